/*
 * Implements a horizontal drag switch: the user drags a button image left or right inside this
 * frame, and the background tint moves from the start colour toward the end colour as the button
 * leaves the centre. On each move, the touch listener repositions the button and sets a flag once
 * the offset passes 99 percent on either side. On release, the button animates back to the centre,
 * and each flag that was set fires its Listener callback once and is then cleared. The other
 * setters configure the texts, text size, padding and icon of the inflated child views.
 */
package com.briledor.android.ubplus.home.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.MarginLayoutParamsCompat
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.briledor.android.ubplus.R
import com.briledor.android.ubplus.databinding.ViewSwitchBinding
import kotlin.math.roundToInt

class SwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the release callbacks; while null, a completed drag is silently ignored.
     */
    private var listener : Listener? = null
    /**
     * Once set, this flag stays set for the rest of the drag, so dragging back toward the centre
     * before release still fires the right callback.
     */
    private var touchedRightTo100Percent = false
    /**
     * If one drag passes both ends, both flags are set and release fires the right callback first,
     * then the left.
     */
    private var touchedLeftTo100Percent = false

    /**
     * Passing this view as the parent attaches the inflated children directly to the frame.
     */
    private val binding = ViewSwitchBinding.inflate(LayoutInflater.from(context), this)

    var isLineViewVisible : Boolean
        get() {
            return ( binding.lineView.visibility == View.VISIBLE )
        }
        set(value) {
            binding.lineView.visibility = if ( value ) View.VISIBLE else View.GONE
        }

    companion object {
        /**
         * The tint at the centre position (0 percent), and again after the reset animation ends.
         */
        private val startBackgroundColor = android.graphics.Color.parseColor("#77CECBCC")
        /**
         * The tint reached at either end (100 percent) of the button's travel.
         */
        private val endBackgroundColor = android.graphics.Color.parseColor("#77666666")
    }


    init {
        background = ContextCompat.getDrawable( context, R.drawable.background_switch )

        // Returning true consumes every event, so the button receives the whole gesture.
        binding.buttonImageView.setOnTouchListener { _, event ->
            when(event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> {
                    // Whether or not an end was reached, the button always animates back to the
                    // centre.
                    resetViewPosition()
                    if ( touchedRightTo100Percent ) {
                        listener?.onCheckedRightListener( this@SwitchView )
                        touchedRightTo100Percent = false
                    }
                    if ( touchedLeftTo100Percent ) {
                        listener?.onCheckedLeftListener( this@SwitchView )
                        touchedLeftTo100Percent = false
                    }
                }

                // The offset reads the button's x from the previous move, before this event moves
                // it. Example: width 400, button 100, x 300 gives (300 − 150) × 100 / 150 = 100.
                MotionEvent.ACTION_MOVE -> {
                    // Button offset from the center, as a percentage of half the button's travel
                    val floatPercent = ((( binding.buttonImageView.x - (width - binding.buttonImageView.width) / 2) * 100) / ((this@SwitchView.width - binding.buttonImageView.width) / 2))
                    // Chooses the left edge that centres the button under the finger: the screen x
                    // minus half the button width, minus this view's end margin when its layout
                    // params carry margins.
                    val pivotX = (event.rawX - binding.buttonImageView.width / 2) - ((layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0)
                    var futurX = pivotX
                    // Clamps the button to [0, width − buttonWidth]. Example: width 400, button
                    // 100, rawX 480, margin 0 gives 430, clamped to 300.
                    if ( (futurX + binding.buttonImageView.width) > this@SwitchView.width ) {
                        futurX = (this@SwitchView.width - binding.buttonImageView.width).toFloat()
                    }else if ( futurX < 0 ){
                        futurX = 0f
                    }
                    binding.buttonImageView.x = futurX

                    // Takes the absolute fraction for the colour blend, so −50 percent gives 0.5,
                    // the same as +50 percent.
                    val percentage = if (floatPercent < 0) -1 * floatPercent / 100 else floatPercent / 100
                    val tintColor = ArgbEvaluatorCompat().evaluate(percentage, startBackgroundColor, endBackgroundColor)

                    // Every move replaces the background with a newly wrapped and tinted drawable.
                    val drawable = AppCompatResources.getDrawable(context,R.drawable.background_switch)
                    val drawableCompat = DrawableCompat.wrap(drawable!!)
                    DrawableCompat.setTint(drawableCompat, tintColor)
                    background = drawableCompat

                    // Strictly beyond 99 on either side counts as a full drag.
                    if ( floatPercent > 99 ) {
                        touchedRightTo100Percent = true
                    }else if ( floatPercent < -99 ) {
                        touchedLeftTo100Percent = true
                    }
                }
            }
            true
        }
    }


    fun setListener( listener: Listener? ) {
        this.listener = listener
    }

    /**
     * Slides the button back to the horizontal centre over 500 ms with a mild overshoot and keeps
     * its y; the background tint returns to the start colour only when the animation ends.
     */
    private fun resetViewPosition() {
        binding.buttonImageView.animate()
            .x((width / 2 - (binding.buttonImageView.width / 2)).toFloat())
            .y(binding.buttonImageView.y)
            .setDuration(500)
            .setInterpolator(OvershootInterpolator(1f))
            .withEndAction {
                val drawable = AppCompatResources.getDrawable(context,R.drawable.background_switch)
                val drawableCompat = DrawableCompat.wrap(drawable!!)
                DrawableCompat.setTint(drawableCompat, startBackgroundColor)
                background = drawableCompat
            }
            .start()
    }


    /**
     * With the default arguments, both labels are cleared to empty text.
     */
    fun setStartEndTexts( startText: String = "", endText: String = "" ) {
        binding.startTextView.text = startText
        binding.endTextView.text = endText
    }

    /**
     * A null id leaves that label unchanged.
     */
    fun setStartEndTexts( @StringRes startText: Int? = null, @StringRes endText: Int? = null ) {
        if ( startText != null ) {
            binding.startTextView.setText( startText )
        }
        if ( endText != null ) {
            binding.endTextView.setText( endText )
        }
    }

    /**
     * The size is read as scaled pixels.
     */
    fun setStartEndTextsSize( size:Float ) {
        binding.startTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, size )
        binding.endTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, size )
    }

    /**
     * Changes only the outer edges, the left padding of the start label and the right padding of
     * the end label.
     */
    fun setStartEndTextsPadding( size:Int ) {
        binding.startTextView.setPadding( size, binding.startTextView.paddingTop,
            binding.startTextView.paddingEnd, binding.startTextView.paddingBottom )
        binding.endTextView.setPadding( binding.endTextView.paddingStart, binding.endTextView.paddingTop,
            size , binding.endTextView.paddingBottom)
    }

    fun setIcon( @DrawableRes drawableRes : Int, padding: Int?=null ) {
        // Without a padding argument, 10 dp is used, converted to pixels; at density 2 that is 20
        // px on every side.
        val paddingFinal = padding ?: TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics ).roundToInt()
        binding.buttonImageView.setPadding( paddingFinal, paddingFinal, paddingFinal, paddingFinal )
        binding.buttonImageView.setImageResource( drawableRes )
    }


    /**
     * Called only from the release handler, after the button passed 99 percent toward that side.
     */
    interface Listener {
        /**
         * Notify the consumer when The button position is at 100% to RIGHT side
         */
        fun onCheckedRightListener( switchView: SwitchView )

        /**
         * Notify the consumer when The button position is at 100% to LEFT side
         */
        fun onCheckedLeftListener( switchView: SwitchView )
    }
}
