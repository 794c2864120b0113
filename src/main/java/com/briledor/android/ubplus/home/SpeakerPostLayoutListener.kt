/*
 * Shrinks and shifts carousel items according to their distance from the centre. It also passes
 * that distance to each child, which must be a SpeakerView or the cast throws.
 */
package com.briledor.android.ubplus.home

import android.view.View
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.ItemTransformation
import kotlin.math.abs

class SpeakerPostLayoutListener(private val scaleMultiplier: Float = 0.3f) :
    CarouselLayoutManager.PostLayoutListener() {
    override fun transformChild(
        child: View,
        itemPositionToCenterDiff: Float,
        orientation: Int
    ): ItemTransformation {
        // With the default of 0.3, an item one position away is scaled to 0.7 and one two
        // positions away to 0.4.
        val scale = 1.0f - scaleMultiplier * abs(itemPositionToCenterDiff)

        (child as SpeakerView).updateView(itemPositionToCenterDiff)

        val dx = child.measuredWidth * (1 - scale) / 2.0f
        val signum = Math.signum(itemPositionToCenterDiff)
        // For a width of 200 at scale 0.7, dx is 30, so the item moves 60 pixels in the direction
        // given by the sign of its offset.
        val translateX = (signum * 2.0f * dx)
        return ItemTransformation(scale, scale, translateX, 0.0f)
    }
}
