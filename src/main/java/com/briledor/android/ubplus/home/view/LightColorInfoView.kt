/*
 * Changes the light colour from a switch that shows its line view and has no start or end labels
 * set. Either side sends the same lightModeSwitchColor() command to the stored device.
 */
package com.briledor.android.ubplus.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.briledor.android.ubplus.R
import com.briledor.android.ubplus.databinding.ViewInfoColorLightBinding

internal class LightColorInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : InfoView(context, attrs, defStyleAttr), SwitchView.Listener {

    private val binding = ViewInfoColorLightBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.lightColorSwitchView.run {
            setListener(this@LightColorInfoView)
            isLineViewVisible = true
            setIcon(R.drawable.ic_info_color_light, 0)
        }
    }
    
    override fun onCheckedLeftListener(switchView: SwitchView) {
        speakerDevice?.light?.lightModeSwitchColor()
    }

    override fun onCheckedRightListener(switchView: SwitchView) {
        // Right delegates to left, so both directions advance the colour mode in the same way;
        // nothing is sent until update() has stored a device.
        this.onCheckedLeftListener(switchView)
    }

}
