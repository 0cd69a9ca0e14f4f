/*
 * Shows a radio's program list in a RecyclerView and gives the live program its own layout.
 * getItemViewType returns a layout resource id, which onCreateViewHolder inflates directly and
 * wraps in the same holder class for both layouts. Binding copies title, subtitle and hour into
 * the row. updateContent replaces the whole list.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.radio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.data.local.Program

class RadioScheduleAdapter(
    private var list: List<Program>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun updateContent(list: List<Program>) {
        this.list = list
        // No diff is computed, so every row is redrawn and counts and view types are read again
        // from the new list.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Because viewType is a layout id, it can be passed straight to inflate; any other value
        // throws below.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return when (viewType) {
            R.layout.item_radio_schedule -> ItemViewHolder(view)
            R.layout.item_radio_schedule_now -> ItemViewHolder(view)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> holder.bind(list[position], position)
            else -> throw IllegalArgumentException()
        }
    }

    // The view type is the layout to inflate: live programs use the "now" layout
    override fun getItemViewType(position: Int): Int {
        return if (list[position].live) R.layout.item_radio_schedule_now else R.layout.item_radio_schedule

    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(program: Program, position: Int) {
            // Keeps the bound Program reachable from the row view itself.
            itemView.tag = program

            itemView.findViewById<TextView>(R.id.titleTextView).text = program.title
            itemView.findViewById<TextView>(R.id.subtitleTextView).text = program.subtitle
            itemView.findViewById<TextView>(R.id.hourTextView).text = program.hour

        }

    }

}
