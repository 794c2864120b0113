/*
 * A composite view for one carousel speaker that reacts to its offset from the centre. As the
 * offset grows it fades the speaker image out and a wire image in, flips both images around the Y
 * axis when the item lies to the left, and slides the name down. Alpha, rotation and translation
 * values are truncated to steps of 1/20. The reset for an offset of exactly zero is queued with
 * post, so it runs after the current pass.
 */
package com.briledor.android.ubplus.home

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.briledor.android.ubplus.R
import kotlin.math.abs
import kotlin.math.min

// Truncates the value down to a multiple of 1 / precision
private fun round(value: Float, precision: Int = 20): Float {
    // For example, 0.37 times 20 is 7.4, which truncates to 7 and gives 0.35; negative values
    // truncate toward zero.
    return (value * precision).toInt() / precision.toFloat()
}

class SpeakerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Init blocks and property initialisers run in declaration order, so this inflation
        // happens before the findViewById calls below, which need it.
        inflate(context, R.layout.view_speaker, this)
    }

    private val speakerName: TextView = findViewById(R.id.speakerName)
    private val speakerImage: ImageView = findViewById(R.id.speakerImage)
    private val speakerWire: ImageView = findViewById(R.id.speakerWire)

    fun updateView(itemPositionToCenterDiff: Float) {
        updateName(itemPositionToCenterDiff)
        updateImage(itemPositionToCenterDiff)
    }

    private fun updateImage(itemPositionToCenterDiff: Float) {
        // An offset of 0.3 gives the image an alpha of 0.7 and the wire 0.3, and any offset of
        // magnitude 1 or more hides the image completely.
        speakerImage.alpha = round(1f - min(abs(itemPositionToCenterDiff), 1f))
        speakerWire.alpha = round(min(abs(itemPositionToCenterDiff), 1f))

        if (itemPositionToCenterDiff == 0f) {
            speakerName.post {
                speakerImage.rotationY = 0f
                // The wire takes this view's own Z rotation rather than zero.
                speakerWire.rotationY = this.rotation
            }

        } else if (itemPositionToCenterDiff <= -0.5f) {

            // Only items at -0.5 or further left flip: an offset of -0.75 gives -180 times 0.5,
            // which is -90, and -1 or beyond gives -180.
            val rotation =
                round(-180 * min(abs((itemPositionToCenterDiff + 0.5f) * 2), 1f))
            speakerImage.rotationY = rotation
            speakerWire.rotationY = rotation
        } else {
            speakerImage.rotationY = 0f
            speakerWire.rotationY = 0f
        }
    }

    private fun updateName(itemPositionToCenterDiff: Float) {
        if (itemPositionToCenterDiff == 0f) {
            speakerName.post {
                speakerName.translationY = 0f
            }
        } else if (itemPositionToCenterDiff > -0.5f && itemPositionToCenterDiff < 0.5f) {
            speakerName.translationY = 0f
        } else {
            // Beyond half a position the name slides down: at an offset of 0.75, ty is 0.5 and the
            // shift is 0.4 of the view height, reaching 0.8 at an offset of 1.
            val ty = min((abs(itemPositionToCenterDiff) - 0.5f) * 2, 1f)
            val translationY = round(ty * height * 0.8f)
            speakerName.translationY = translationY
        }
    }
}
