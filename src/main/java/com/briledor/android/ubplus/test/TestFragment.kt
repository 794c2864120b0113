/*
 * Shows a test screen that forwards button presses to the currently selected SpeakerDevice's
 * power, light, audio, Bluetooth and BLE controllers, and shows that device's state as text. The
 * view model supplies the device through deviceLiveData. selectSpeaker then moves the device
 * observer to the new device, starts an A2dpListener for it, turns on auto power and connects over
 * BLE. Every device or status emission calls updateUi, which rebuilds all labels from the BLE
 * state. onResume scans or reconnects, onPause stops scanning and drops BLE, and onDestroyView
 * forgets the device along with the binding.
 */
package com.briledor.android.ubplus.test

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.briledor.android.ubplus.SpeakerDevice
import com.briledor.android.ubplus.SpeakerDevice.BleState
import com.briledor.android.ubplus.a2dp.A2dpListener
import com.briledor.android.ubplus.ble.BleCommand
import com.briledor.android.ubplus.ble.BleSpeakerDevice
import com.briledor.android.ubplus.ble.request.RequestFactory
import com.briledor.android.ubplus.databinding.FragmentTestBinding
import kotlinx.coroutines.launch
import timber.log.Timber

class TestFragment : Fragment() {

    private var _binding: FragmentTestBinding? = null
    /**
     * Created in selectSpeaker for each selected device, and stopped before it is replaced or when
     * the view is destroyed.
     */
    private var a2dpListener: A2dpListener? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Scoped to the fragment rather than the view, so it outlives view recreation and keeps
     * serving deviceLiveData, statusLiveData and the scan calls.
     */
    private val viewModel: FastBleViewModel by viewModels()

    /**
     * Stays null until deviceLiveData emits. Every handler reaches the device through safe calls,
     * so a press before a device is selected does nothing.
     */
    private var speakerDevice : SpeakerDevice? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and no parent, so the root is returned
        // unattached for the fragment to add.
        _binding = FragmentTestBinding.inflate(layoutInflater)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        binding.bondButton.setOnClickListener {
            speakerDevice?.bluetooth?.startPairing()
        }
        binding.bleConnectButton.setOnClickListener {
            // A Connected device is disconnected, and any other state is connected. With no
            // device, the else branch's safe calls do nothing.
            when(speakerDevice?.ble?.state) {
                BleState.Connected -> speakerDevice?.ble?.bleDisconnect()
                else -> speakerDevice?.ble?.bleConnect()
            }
        }
        binding.btConnectButton.setOnClickListener {
            // Runs in the view model's scope, so the connect call is not cancelled when this view
            // is destroyed, only when the view model is cleared.
            viewModel.viewModelScope.launch {
                speakerDevice?.bluetooth?.btConnect()
            }
        }
        binding.powerButton.setOnClickListener {
            speakerDevice?.power?.togglePower()
        }
        binding.powerButtonOn.setOnClickListener {
            speakerDevice?.power?.setPower(true)
        }
        binding.powerButtonOff.setOnClickListener {
            speakerDevice?.power?.setPower(false)
        }
        binding.getPower.setOnClickListener {
            speakerDevice?.power?.getPowerStatus()
        }
        binding.volDownButton.setOnClickListener {
            speakerDevice?.audioControl?.onVolumeDown()
        }
        binding.volUpButton.setOnClickListener {
            speakerDevice?.audioControl?.onVolumeUp()
        }
        binding.toggleLightStatus.setOnClickListener {
            speakerDevice?.light?.toggleLight()
        }
        binding.lightModeSwitchColor.setOnClickListener {
            speakerDevice?.light?.lightModeSwitchColor()
        }
        binding.nextIntensity.setOnClickListener {
            speakerDevice?.light?.nextIntensity()
        }
        binding.previousIntensity.setOnClickListener {
            speakerDevice?.light?.previousIntensity()
        }
        binding.getLightStatus.setOnClickListener {
            speakerDevice?.light?.getLightStatus()
        }
        binding.toggleTws.setOnClickListener {
            speakerDevice?.audioSettings?.toggleTws()
        }
        binding.toggle3d.setOnClickListener {
            speakerDevice?.audioSettings?.toggle3d()
        }

        binding.toggleBoostBass.setOnClickListener {
            speakerDevice?.audioSettings?.toggleBassBoost()
        }
        binding.getBassBoost.setOnClickListener {
            speakerDevice?.audioSettings?.getBassBoost()
        }
        binding.toggleEqualizer.setOnClickListener {
            speakerDevice?.audioSettings?.toggleEqualizer()
        }
        binding.getEqualizer.setOnClickListener {
            speakerDevice?.audioSettings?.getEqualizer()
        }
        binding.toggleBitPool.setOnClickListener {
            (speakerDevice as? BleSpeakerDevice)?.let {
                // Sends the inverse of the cached flag: true sends 0 and false sends 1. It then
                // asks for the current value. Devices that are not a BleSpeakerDevice are ignored.
                it.sendRequest(RequestFactory.create(BleCommand.COMMAND_SET_BITPOOL_CONTROL, if (it.audioSettings.hasBitPoolControl) 0 else 1))
                it.sendRequest(RequestFactory.create(BleCommand.COMMAND_GET_BITPOOL_CONTROL))
            }
        }
        binding.getAudio.setOnClickListener {
            (speakerDevice as? BleSpeakerDevice)?.sendRequest(RequestFactory.create(BleCommand.COMMAND_GET_AUDIO_SOURCE))
        }
        binding.getSelectedAudio.setOnClickListener {
            (speakerDevice as? BleSpeakerDevice)?.sendRequest(RequestFactory.create(BleCommand.COMMAND_GET_SELECT_AUDIO))
        }
        binding.getPdlSize.setOnClickListener {
            speakerDevice?.bluetooth?.getPdlSize()
        }
        binding.getAddressName.setOnClickListener {
            // A missing device or missing pdlSize gives -1, which skips the loop. The range is
            // inclusive, so a size of 3 requests indices 0 through 3, which is four calls.
            val size = speakerDevice?.bluetooth?.pdlSize ?: -1
            if (size >= 0) {
                for (i in 0..size)
                    speakerDevice?.bluetooth?.getAddressName(i)
            }
        }
        binding.establish.setOnClickListener {
            // Empty or non-numeric text sends nothing.
            binding.establishEditText.text.toString().toIntOrNull()?.let { speakerDevice?.bluetooth?.establishSlc(it) }
        }
        binding.play.setOnClickListener {
            speakerDevice?.audioControl?.play()
        }
        binding.pause.setOnClickListener {
            speakerDevice?.audioControl?.pause()
        }
        binding.stop.setOnClickListener {
            speakerDevice?.audioControl?.stop()
        }
        binding.next.setOnClickListener {
            speakerDevice?.audioControl?.next()
        }
        binding.previous.setOnClickListener {
            speakerDevice?.audioControl?.previous()
        }

        // Bound to the view's lifecycle, so a recreated view gets the last device again. Because
        // onDestroyView nulls speakerDevice, that device is selected anew, while repeat emissions
        // of the current device are ignored.
        viewModel.deviceLiveData.observe(viewLifecycleOwner, {
            Timber.d("observe $it")
            if (speakerDevice != it)
                selectSpeaker(it)
        })

        viewModel.statusLiveData.observe(viewLifecycleOwner, {
            Timber.d("observe $it")
            updateUi(speakerDevice)
            // Powers the speaker on whenever a status emission finds BLE connected and power
            // explicitly false. A null power state does not trigger it.
            if (speakerDevice?.ble?.state == BleState.Connected && speakerDevice?.power?.isPowered == false) {
                speakerDevice?.power?.setPower(true)
            }

        })

    }

    override fun onResume() {
        super.onResume()

        // A fragment without a device scans for one. Otherwise it restores the BLE link that
        // onPause dropped.
        updateUi(speakerDevice)
        if (speakerDevice == null)
            viewModel.startScan()
        else
            speakerDevice?.ble?.bleConnect()

    }

    override fun onPause() {
        super.onPause()
        // Keeps scanning and the BLE connection limited to the time the screen is resumed.
        viewModel.stopScan()
        speakerDevice?.ble?.bleDisconnect()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener belongs to the view's lifetime; the binding is cleared afterwards, and the
        // binding getter throws until the next onCreateView. The device is forgotten with the
        // view's observers, so a new view selects it again.
        a2dpListener?.stop()
        speakerDevice = null
        _binding = null
    }

    private fun selectSpeaker(device : SpeakerDevice) {
        // Must run before the reassignment below, since it removes the observers of the previous
        // device so it can no longer refresh this UI.
        speakerDevice?.liveData?.removeObservers(viewLifecycleOwner)
        speakerDevice = device
        updateUi(device)
        // The observer reads the speakerDevice field rather than device, so it always renders
        // whichever device is current.
        speakerDevice!!.liveData.observe(viewLifecycleOwner, {
            Timber.d("observe $it")
            updateUi(speakerDevice)
        })
        // The old listener is stopped before a new one is built for this device. The new one is
        // then started and asked to monitor A2DP.
        a2dpListener?.stop()
        a2dpListener = A2dpListener(requireContext(),speakerDevice!!)
        a2dpListener?.start()
        a2dpListener?.monitorA2dp()
        // Auto power is enabled before bleConnect is called, so it is already set when the
        // connection begins.
        speakerDevice?.power?.isAutoPower = true
        speakerDevice?.ble?.bleConnect()
    }

    private fun updateUi(speakerDevice: SpeakerDevice?) {
        Timber.d("updateUi")
        // Three independent passes over the BLE state set the status text, the connection labels
        // and the button captions. A null state here means no device is selected, and in the
        // non-null branches speakerDevice is smart-cast to non-null.
        when(speakerDevice?.ble?.state) {
            null -> {
                binding.deviceStatus.text = "Not found"
                binding.deviceStatus2.text = ""
            }
            BleState.Connected -> {
                // The full battery, playback and audio details appear only while BLE is Connected.
                // Other states show just the name.
                binding.deviceStatus.text =
                    "${speakerDevice.name} \nbatteryLevel ${speakerDevice.power.batteryLevel}\n isPlaying ${speakerDevice.audioControl.isPlaying}"
                binding.deviceStatus2.text =
                    "selectedAudio ${speakerDevice.audioControl.selectedAudio}\n audio $${speakerDevice.audioControl.audio} "
            }
            else -> {
                binding.deviceStatus.text = speakerDevice.name
                binding.deviceStatus2.text = ""
            }
        }
        when(speakerDevice?.ble?.state) {
            null -> {
                binding.a2dpConnect.text = ""
                binding.bleConnect.text = ""
                binding.bonded.text = ""
            }
            else -> {
                // Shown for every non-null BLE state, even when disconnected, since these values
                // come from the Bluetooth controller rather than BLE.
                binding.a2dpConnect.text = when ( speakerDevice.bluetooth.isA2dpConnected ) {
                    true -> "Connected"
                    false -> "Disconnected"
                }
                binding.bleConnect.text = speakerDevice.ble.state.toString()
                binding.bonded.text = when ( speakerDevice.bluetooth.isBonded ) {
                    true -> "Bonded"
                    false ->  "Not bonded"
                }
            }
        }
        when(speakerDevice?.ble?.state) {
            BleState.Connected -> {
                binding.powerButton.text =
                    when ( speakerDevice.power.isPowered ) {
                        true ->  "Toggle power (on)"
                        false ->  "Toggle power (off)"
                        else ->  "Toggle power (null)"
                    }
                binding.getBassBoost.text =
                    when ( speakerDevice.audioSettings.hasBassBoost ) {
                        true ->  "get Bass boost (on)"
                        else ->  "get Bass boost (off)"
                    }
                binding.getEqualizer.text =
                    when ( speakerDevice.audioSettings.hasEqualizerControl ) {
                        true ->  " get equalizer (on)"
                        else ->  "get equalizer (off)"
                    }
                binding.toggleLightStatus.text =
                    when ( speakerDevice.light.isLightOn ) {
                        true ->  "Toggle Light status (on)"
                        false ->  "Toggle Light status (off)"
                        else ->  "Toggle Light status (null)"
                    }
            }
            else -> {
                // Outside Connected, captions drop their state suffix because the cached values
                // may be stale.
                binding.powerButton.text = "Toggle power"
                binding.getBassBoost.text = "get Bass boost"
                binding.getEqualizer.text = "get equalizer"
                binding.toggleLightStatus.text = "Toggle Light status"
            }
        }
    }

    companion object {

        /**
         * Creates the fragment with no arguments, since it reads all of its state from the view
         * model.
         */
        fun newInstance(): TestFragment = TestFragment()
    }
}
