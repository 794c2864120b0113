/*
 * Shows the speaker's battery level as an icon and shows the view only while a level is reported.
 * It calls hide() at construction, and each update() records the device, sets visibility, then
 * picks the icon.
 */
package com.briledor.android.ubplus.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.briledor.android.ubplus.R
import com.briledor.android.ubplus.SpeakerDevice
import com.briledor.android.ubplus.databinding.ViewInfoBatteryBinding

internal class BatteryInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : InfoView(context, attrs, defStyleAttr) {
    
    private val binding = ViewInfoBatteryBinding.inflate(LayoutInflater.from(context), this)
    
    init {
        hide()
    }
    
    override fun update(speakerDevice: SpeakerDevice) {
        super.update(speakerDevice)
        
        // A null level means no battery data, so the view animates out. Any non-null value shows
        // it, even one with no icon.
        if (speakerDevice.power.batteryLevel == null) {
            hideAnimated()
        } else {
            showAnimated()
        }
        
        // Only levels 0 to 5 have an icon: 3 selects ic_battery_03, while null or a value such as
        // 6 leaves the previous icon in place.
        when (speakerDevice.power.batteryLevel) {
            0 -> binding.batteryIcon.setImageResource(R.drawable.ic_battery_00)
            1 -> binding.batteryIcon.setImageResource(R.drawable.ic_battery_01)
            2 -> binding.batteryIcon.setImageResource(R.drawable.ic_battery_02)
            3 -> binding.batteryIcon.setImageResource(R.drawable.ic_battery_03)
            4 -> binding.batteryIcon.setImageResource(R.drawable.ic_battery_04)
            5 -> binding.batteryIcon.setImageResource(R.drawable.ic_battery_05)
        }
    }
}
