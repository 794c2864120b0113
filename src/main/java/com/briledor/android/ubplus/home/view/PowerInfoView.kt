/*
 * Shows a power button that reflects and toggles the speaker's power state. update(SpeakerDevice)
 * copies the reported state into isPowered and redraws. A tap inverts isPowered, shows a progress
 * bar in place of the icon, sends setPower, and schedules a re-read of the real state 4000 ms
 * later. Both paths go through the private update(power, waitForUpdate), which hides the view when
 * the state is unknown.
 */
package com.briledor.android.ubplus.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.os.HandlerCompat
import com.briledor.android.ubplus.R
import com.briledor.android.ubplus.SpeakerDevice
import com.briledor.android.ubplus.databinding.ViewInfoPowerBinding

internal class PowerInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : InfoView(context, attrs, defStyleAttr) {
    
    private val binding = ViewInfoPowerBinding.inflate(LayoutInflater.from(context), this)
    
    /**
     * Holds the last known or tapped state; null means unknown and keeps the view hidden.
     */
    private var isPowered: Boolean? = null
    
    init {
        binding.powerButton.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Flips the state: true becomes false. A null state stays null, which hides the
                // view and sends setPower(false).
                val isPowered = isPowered?.not()
                this@PowerInfoView.isPowered = isPowered

                this@PowerInfoView.update(this@PowerInfoView.isPowered, true)
                speakerDevice?.power?.setPower(isPowered == true)
                
                // Re-read the device state after a delay to replace the pending indicator
                handler.removeCallbacksAndMessages(this@PowerInfoView)
                // Callbacks tagged with this view are removed first, so repeated taps keep only
                // one pending re-read, timed from the last tap.
                HandlerCompat.postDelayed(handler, {
                    this@PowerInfoView.isPowered = speakerDevice?.power?.isPowered
                    this@PowerInfoView.update(this@PowerInfoView.isPowered, false)
                }, this@PowerInfoView, 4000L)
            }
        })
        
        hide()
    }
    
    override fun update(speakerDevice: SpeakerDevice) {
        super.update(speakerDevice)
        
        isPowered = speakerDevice.power.isPowered
        
        // A device update during the 4000 ms wait also clears the progress bar early, since it
        // passes waitForUpdate as false.
        update(isPowered, false)
    }
    
    // Private ------------------------------------------------------------------------------------
    
    private fun update(power: Boolean?, waitForUpdate: Boolean) {
        if (power == null) {
            hide()
        } else {
            showAnimated()
            
            binding.powerProgressBar.visibility = if (waitForUpdate) View.VISIBLE else View.GONE
            
            updateIcon(power, waitForUpdate)
        }
    }
    
    private fun updateIcon(power: Boolean?, waitForUpdate: Boolean) {
        // While waiting, the icon and glow are hidden and their animations stopped, so only the
        // progress bar shows.
        if (waitForUpdate) {
            binding.powerIcon.visibility = View.GONE
            binding.powerGlow.visibility = View.GONE
            
            binding.powerGlow.clearAnimation()
            binding.powerIcon.clearAnimation()
        } else {
            if (power == true) {
                binding.powerIcon.setImageResource(R.drawable.ic_power_on)
                binding.powerIcon.visibility = View.VISIBLE
                binding.powerGlow.visibility = View.VISIBLE

                val animation = AnimationUtils.loadAnimation(context, R.anim.slow_blink)
                binding.powerIcon.startAnimation(animation)
                binding.powerGlow.startAnimation(animation)
            } else if (power == false) {
                binding.powerIcon.visibility = View.VISIBLE
                binding.powerGlow.visibility = View.GONE

                binding.powerIcon.clearAnimation()
                binding.powerGlow.clearAnimation()
                
                binding.powerIcon.setImageResource(R.drawable.ic_power_off)
            }
        }
    }
}
