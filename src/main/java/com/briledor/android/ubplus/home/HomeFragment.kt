/*
 * Shows Bluetooth scan results as a horizontal carousel of speakers, and the connecting, controls
 * or connection-failed panels for the speaker under the carousel's center. Scan updates arrive
 * through scanLiveData and go to onScanUpdate, which either fills the adapter or picks the
 * scanning or retry panel. A change of centered item goes to selectSpeaker, which stores the
 * device in the view model and observes its liveData. updateSpeakerUi turns the device's ble.state
 * into panel visibility. The view model's speakerDevice is shared across view recreation; onResume
 * and onPause start and stop scanning or the connection.
 */
package com.briledor.android.ubplus.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.briledor.android.ubplus.MainActivity
import com.briledor.android.ubplus.R
import com.briledor.android.ubplus.SpeakerDevice
import com.briledor.android.ubplus.ble.BleScanner
import com.briledor.android.ubplus.databinding.FragmentHomeBinding
import com.briledor.android.ubplus.home.view.InfoView
import com.briledor.android.ubplus.home.view.SwitchView
import com.briledor.android.ubplus.home.view.hide
import com.briledor.android.ubplus.home.view.hideAnimated
import com.briledor.android.ubplus.home.view.showAnimated
import timber.log.Timber

class HomeFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so no view is held after the view is
     * destroyed.
     */
    private var _binding: FragmentHomeBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so speakerDevice and currentSpeakerList outlive the view and are
     * read again in onResume.
     */
    private val viewModel by viewModels<HomeViewModel>()
    /**
     * Assigned in onViewCreated after the scan observer is registered. LiveData delivers only once
     * the view lifecycle is started, after onViewCreated returns, so it is set before onScanUpdate
     * uses it.
     */
    private lateinit var adapter: SpeakerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Uses the fragment's own layoutInflater and no container, so the root is not attached
        // here.
        _binding = FragmentHomeBinding.inflate(layoutInflater)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        viewModel.scanLiveData.observe(viewLifecycleOwner, object : Observer<HomeViewModel.ScanResult> {
            override fun onChanged(t: HomeViewModel.ScanResult?) {
                Timber.d("observe $t")
                // The value must be non-null; a null posted to scanLiveData would throw on the
                // assertion.
                onScanUpdate(t!!)
            }
        })

        adapter = SpeakerAdapter(emptyList())

        val manager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL)
        manager.setPostLayoutListener(SpeakerPostLayoutListener())
        // Fires when a different item settles at the carousel center; that adapter position
        // selects the speaker.
        manager.addOnItemSelectionListener(object :CarouselLayoutManager.OnCenterItemSelectionListener {
            override fun onCenterItemChanged(adapterPosition: Int) {
                selectSpeaker(adapterPosition)
            }
        })
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.setHasFixedSize(true)
        // Snaps the nearest item to the center when scrolling stops, which in turn triggers the
        // selection listener.
        binding.recyclerView.addOnScrollListener(CenterScrollListener())
        binding.recyclerView.adapter = adapter

        // Both sides of the switch run the same action, so either direction starts a new scan.
        with(binding.speakerRetryScan.retryScanSwitchView) {
            setIcon(R.drawable.ic_ble_ico, 0)
            setStartEndTexts(null, R.string.ubplus_search)
            setListener(object : SwitchView.Listener {
                override fun onCheckedLeftListener(switchView: SwitchView) {
                    retryScan()
                }

                override fun onCheckedRightListener(switchView: SwitchView) {
                    retryScan()
                }

            })
        }

        with(binding.speakerConnectionFailed.retryConnectionSwitchView) {
            setIcon(R.drawable.ic_power)
            setStartEndTexts(null, R.string.ubplus_connect)
            setListener(object : SwitchView.Listener {
                override fun onCheckedLeftListener(switchView: SwitchView) {
                    // Does nothing when no speaker has been selected yet.
                    viewModel.speakerDevice?.let {
                        it.ble.bleConnect()
                    }
                }

                override fun onCheckedRightListener(switchView: SwitchView) {
                    viewModel.speakerDevice?.let {
                        it.ble.bleConnect()
                    }                }

            })
        }

           // Consumes the long press by returning true; the cast throws if the host activity is
           // not MainActivity.
           binding.ubplusButton.setOnLongClickListener(object : View.OnLongClickListener{
               override fun onLongClick(v: View?): Boolean {
                   (activity as MainActivity).onUbplusButtonClick()
                   return true
               }

           })


        // Both scan panels start hidden until the first scan update picks one.
        binding.speakerRetryScan.root.hide()
        binding.speakerScanning.root.hide()


    }

    private fun retryScan() {
        viewModel.startScan()
    }

    private fun onScanUpdate(scanResult: HomeViewModel.ScanResult) {
        Timber.d("scanResult $scanResult")
        // Only read in the empty-list branch, to choose between the scanning and retry panels.
        val isScanning = scanResult.scannerState == BleScanner.State.SCANNING

        // With speakers found, only the carousel and scan panels change; speaker panels are left
        // to updateSpeakerUi. With none, every speaker panel is hidden. For example,
        // ScanResult(empty, TIMEOUT) shows the retry panel and hides the scanning one.
        if (scanResult.speakers.isNotEmpty()) {
            binding.recyclerView.showAnimated()
            binding.carouselBackground.showAnimated()
            binding.speakerScanning.root.hideAnimated()
            binding.speakerRetryScan.root.hideAnimated()
            adapter.swap(scanResult.speakers)

        } else {
            binding.recyclerView.hide()
            binding.carouselBackground.hide()

            binding.speakerConnecting.root.hide()

            binding.speakerControls.root.hide()
            binding.controlsBackground.hide()

            binding.speakerConnectionFailed.root.hide()
            binding.tripod.hide()

            when {
                isScanning -> {
                    binding.speakerRetryScan.root.hideAnimated()
                    binding.speakerScanning.root.showAnimated()


                }
                else -> {
                    binding.speakerRetryScan.root.showAnimated()
                    binding.speakerScanning.root.hideAnimated()

                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the panels for a speaker kept in the view model. Then it scans when none is
        // kept, or reconnects it, undoing the disconnect done in onPause.
        updateSpeakerUi(viewModel.speakerDevice)

        when {
            viewModel.speakerDevice == null -> {
                viewModel.startScan()

            }
            else -> {
                viewModel.speakerDevice?.also {
                    it.ble.bleConnect()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Scanning and the connection are held only while the fragment is resumed.
        viewModel.stopScan()

        viewModel.speakerDevice?.also {
            it.ble.bleDisconnect()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun selectSpeaker(position: Int) {
        Timber.d("selectSpeaker $position")
        // The carousel position is only valid if currentSpeakerList holds the same items, in the
        // same order, as the list last passed to adapter.swap.
        selectSpeaker(viewModel.currentSpeakerList[position])
    }

    private fun selectSpeaker(speakerDevice: SpeakerDevice) {
        Timber.d("selectSpeaker $speakerDevice")
        // Drops this owner's observers on the previous device, so its state changes no longer
        // drive the panels.
        viewModel.speakerDevice?.liveData?.removeObservers(viewLifecycleOwner)

        viewModel.speakerDevice = speakerDevice
        updateSpeakerUi(speakerDevice)


        speakerDevice.liveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                Timber.d("observe $t")
                // Reads the current speakerDevice rather than the captured one, so the panels
                // always follow the selected device.
                updateSpeakerUi(viewModel.speakerDevice)
            }
        })
        // Skips connecting when a connection is already up or in progress, so selecting the same
        // speaker again does not start a second attempt.
        if (speakerDevice.ble.state != SpeakerDevice.BleState.Connected
            && speakerDevice.ble.state != SpeakerDevice.BleState.Connecting
            ) {
            speakerDevice.ble.bleConnect()
        }
    }

    private fun updateSpeakerUi(speakerDevice: SpeakerDevice?) {
        Timber.d("updateSpeakerUi speakerDevice.ble.state ${speakerDevice?.ble?.state}")
        // With no selected speaker, the panels are left as they are.
        if (speakerDevice == null) {
            return
        }
        val state = speakerDevice.ble.state

        val isConnecting = state == SpeakerDevice.BleState.Connecting
        if (isConnecting) {
            binding.speakerConnecting.root.showAnimated()
        } else {
            binding.speakerConnecting.root.hideAnimated()
        }

        val isConnected = state == SpeakerDevice.BleState.Connected
        if (isConnected) {
            // Speakers with the light feature get the controls background; others get the tripod
            // image.
            if (speakerDevice.type.hasLightFeature) {
                binding.controlsBackground.showAnimated()
                binding.tripod.hideAnimated()
            } else {
                binding.controlsBackground.hideAnimated()
                binding.tripod.showAnimated()
            }
            binding.speakerControls.root.showAnimated()



            binding.batteryInfo.update(speakerDevice)
            binding.powerInfo.update(speakerDevice)

            // Each InfoView child is visible only for light-feature types and is refreshed; other
            // children are not touched.
            binding.speakerControls.speakerControlsLayout.children.forEach { view ->
                (view as? InfoView)?.let {
                    view.visibility = if (speakerDevice.type.hasLightFeature) View.VISIBLE else View.GONE
                    it.update(speakerDevice)
                }
            }


        } else {
            binding.speakerControls.root.hideAnimated()
            binding.controlsBackground.hideAnimated()
            binding.tripod.hideAnimated()
            binding.batteryInfo.hideAnimated()
            binding.powerInfo.hideAnimated()
        }

        // A plain Disconnected state also shows the failed panel, so its connect switch can be
        // used to retry.
        val isFailed = state == SpeakerDevice.BleState.ConnectionFailed || state == SpeakerDevice.BleState.Disconnected
        if (isFailed) {
            binding.speakerConnectionFailed.root.showAnimated()
        } else {
            binding.speakerConnectionFailed.root.hideAnimated()
        }
    }

    //region debug
    fun debugShowScanning() {
        // Clears the selection and list, then feeds a synthetic result through the normal scan
        // path.
        viewModel.speakerDevice = null
        viewModel.currentSpeakerList = emptyList()
        onScanUpdate(HomeViewModel.ScanResult(emptyList(), BleScanner.State.SCANNING))

    }

    fun debugShowTimeout() {
        viewModel.speakerDevice = null
        viewModel.currentSpeakerList = emptyList()
        onScanUpdate(HomeViewModel.ScanResult(emptyList(), BleScanner.State.TIMEOUT))
    }


    fun debugShowSpeakers(speakerDeviceList: List<SpeakerDevice>) {
        viewModel.speakerDevice = null
        viewModel.currentSpeakerList = speakerDeviceList
        onScanUpdate(HomeViewModel.ScanResult(speakerDeviceList, BleScanner.State.IDLE))
        // Selects the first speaker directly; an empty list throws here.
        selectSpeaker(speakerDeviceList[0])
    }
    //endregion
}
