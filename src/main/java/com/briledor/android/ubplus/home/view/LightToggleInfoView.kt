/*
 * Turns the speaker light off or on from a switch whose sides carry the localized off and on
 * strings. Left sends setLight(false) and right sends setLight(true) to the device last given to
 * update().
 */
package com.briledor.android.ubplus.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.briledor.android.ubplus.R
import com.briledor.android.ubplus.databinding.ViewInfoToggleLightBinding

internal class LightToggleInfoView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : InfoView(context, attrs, defStyleAttr), SwitchView.Listener {
    
    private val binding = ViewInfoToggleLightBinding.inflate(LayoutInflater.from(context), this)
    
    init {
        binding.lightToggleSwitchView.run {
            setListener(this@LightToggleInfoView)
            setIcon(R.drawable.ic_info_light)
            val off = context.getString(R.string.ubplus_off)
            val on =context.getString(R.string.ubplus_on)
            setStartEndTexts(off, on)
        }
    }
    
    /**
     * Because of the safe calls on speakerDevice and light, a tap before the first update() sends
     * nothing.
     */
    override fun onCheckedLeftListener(switchView: SwitchView) {
        speakerDevice?.light?.setLight(false)
    }
    
    override fun onCheckedRightListener(switchView: SwitchView) {
        speakerDevice?.light?.setLight(true)
    }
}
