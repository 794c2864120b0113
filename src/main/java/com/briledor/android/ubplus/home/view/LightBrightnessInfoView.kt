/*
 * Steps the light brightness from a two-sided switch labelled minus and plus. The init block sets
 * the icon, the labels and itself as listener. Each side then lowers or raises the intensity of
 * the device stored by InfoView.update().
 */
package com.briledor.android.ubplus.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.briledor.android.ubplus.R
import com.briledor.android.ubplus.databinding.ViewInfoBrightnessLightBinding

internal class LightBrightnessInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : InfoView(context, attrs, defStyleAttr), SwitchView.Listener {
    
    private val binding = ViewInfoBrightnessLightBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.lightBrightnessSwitchView.run {
            setIcon(R.drawable.ic_info_brightness_light)
            setStartEndTexts("-", "+")
            setListener(this@LightBrightnessInfoView)
        }
    }

    override fun onCheckedLeftListener(switchView: SwitchView) {
        // Before the first update() speakerDevice is null, so a tap sends nothing; the same holds
        // when light is null.
        speakerDevice?.light?.previousIntensity()
    }

    override fun onCheckedRightListener(switchView: SwitchView) {
        speakerDevice?.light?.nextIntensity()
    }
}
