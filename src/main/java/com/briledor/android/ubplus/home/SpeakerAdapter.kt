/*
 * Shows SpeakerDevice entries in a RecyclerView, one SpeakerView per item, each with the device
 * name and the icon for its type. swap replaces the whole list with a copy of its input and
 * redraws every item.
 */
package com.briledor.android.ubplus.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briledor.android.ubplus.R
import com.briledor.android.ubplus.SpeakerDevice

class SpeakerAdapter(list: List<SpeakerDevice>) :
    RecyclerView.Adapter<SpeakerAdapter.SpeakerViewHolder>() {

    private var speakerList: List<SpeakerDevice> = list

    /**
     * Only the name view is cached here; the image view is looked up again on each bind.
     */
    class SpeakerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val speakerName: TextView = itemView.findViewById(R.id.speakerName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerViewHolder {
        // Items are built in code as SpeakerView rather than inflated from a layout, and only the
        // parent's context is used.
        val speakerView = SpeakerView(parent.context)
        return SpeakerViewHolder(speakerView)
    }

    override fun onBindViewHolder(holder: SpeakerViewHolder, position: Int) {
        holder.speakerName.text = speakerList[position].name
        holder.itemView.findViewById<ImageView>(R.id.speakerImage).setImageResource(speakerList[position].type.iconRes)
    }

    override fun getItemCount(): Int {
        return speakerList.size
    }

    fun swap(list: List<SpeakerDevice>) {
        // A copy is kept so that later changes to the caller's list cannot make getItemCount
        // disagree with the items shown.
        speakerList = list.toList()
        notifyDataSetChanged()
    }
}
