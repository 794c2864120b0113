/*
 * Base for the home info panels: a ConstraintLayout that keeps the last SpeakerDevice passed to
 * update(), which subclass listeners read when sending commands.
 */
package com.briledor.android.ubplus.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import com.briledor.android.ubplus.SpeakerDevice

internal abstract class InfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    var speakerDevice: SpeakerDevice? = null
    
    /**
     * Subclasses must call super so speakerDevice stays current.
     */
    @CallSuper
    open fun update(speakerDevice: SpeakerDevice) {
        this.speakerDevice = speakerDevice
    }
}
