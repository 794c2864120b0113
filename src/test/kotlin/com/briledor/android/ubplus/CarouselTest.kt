/*
 * Checks the carousel with three speakers found: scrolling by one item width centres the second
 * speaker. It then becomes the selected speaker and the one the app links to.
 */
package com.briledor.android.ubplus

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test

class CarouselTest : AppTest() {

    @Test
    fun scrollingToTheSecondSpeakerSelectsAndConnectsIt() {
        launch()
        found("00:00:00:00:00:01", "LE_EUPHO ELITE#1")
        found("00:00:00:00:00:02", "LE_EUPHO E2#2")
        found("00:00:00:00:00:03", "LE_EUPHO E3#3")
        val second = Speaker(adapter.getRemoteDevice("00:00:00:00:00:02"))
        // Only the centred speaker gets connected, so the second has no link before the scroll.
        assertEquals(0, second.links.size)

        val recycler = view<RecyclerView>(R.id.recyclerView)
        recycler.scrollBy(recycler.getChildAt(0).width, 0)
        idle()
        assertEquals("LE_EUPHO E2#2", selected.name)
        assertEquals(1, second.links.size)
        val scale = { position: Int -> recycler.findViewHolderForAdapterPosition(position)!!.itemView.scaleX }
        // The centred item is full size and its two neighbours are scaled to 0.7.
        assertEquals(listOf(0.7f, 1f, 0.7f), (0..2).map(scale))
    }
}
