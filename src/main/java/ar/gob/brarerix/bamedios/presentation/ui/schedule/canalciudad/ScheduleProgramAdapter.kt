/*
 * Shows a list of programs in a RecyclerView, giving live programs their own row layout with a
 * watch-now area and all others a plain hour-and-title row. The layout resource id is used as the
 * view type, so onCreateViewHolder can inflate it directly and choose the holder from it, and
 * onBindViewHolder dispatches on the holder class. Each holder keeps its bound Program in
 * itemView.tag, so click listeners set once at creation report whatever row the holder currently
 * shows. The host reacts to taps by assigning the showDetail and watchProgram callbacks.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.data.local.Program

class ScheduleProgramAdapter(private var list: List<Program>):RecyclerView.Adapter<ViewHolder>() {
    /**
     * Called with the tapped program and its adapter position; while null, taps do nothing.
     */
    var showDetail: ((Program, Int)->Unit)? = null
    var watchProgram: ((Program, Int) -> Unit)? = null

    /**
     * Swaps the whole list and redraws every row, since notifyDataSetChanged gives no per-item
     * change information.
     */
    fun updateContent(list: List<Program>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating viewType directly works only because getItemViewType returns layout ids.
        val layout = LayoutInflater
            .from(parent.context)
            .inflate(viewType, parent, false)
        return when(viewType){
            R.layout.item_tv_schedule ->{
                ItemViewHolder(layout)
            }
            R.layout.item_tv_schedule_now ->{
                ItemSelectedViewHolder(layout)
            }
            else -> throw IllegalArgumentException("Invalid view type")

        }
    }

    override fun getItemCount() = list.size

    /**
     * The holder class always matches getItemViewType for this position, so the live flag decides
     * which branch runs.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int){
        when(holder){
            is ItemViewHolder ->{
                holder.bind(list[position], position)
            }
            is ItemSelectedViewHolder ->{
                holder.bind(list[position], position)
            }
            else -> throw IllegalArgumentException()
        }
    }

    // The layout resource id doubles as the view type
    override fun getItemViewType(position: Int) = when(list[position].live){
        // Live program: highlighted layout with a watch-now area.
        true ->  R.layout.item_tv_schedule_now
        false ->  R.layout.item_tv_schedule
    }

    inner class ItemViewHolder(view: View): RecyclerView.ViewHolder(view){
        init {
            // Registered once per holder; it reads the tag rather than a captured program because
            // the holder is rebound to other rows while scrolling.
            itemView.setOnClickListener {
                showDetail?.invoke(itemView.tag as Program, adapterPosition)
            }
        }

        fun bind(program: Program, position: Int){
            // The tag must be set here before any tap, since the listener's cast of a null tag to
            // Program would throw.
            itemView.tag = program
            itemView.findViewById<TextView>(R.id.hourTextView).text = program.hour
            itemView.findViewById<TextView>(R.id.programTextView).text = program.title
        }
    }

    inner class ItemSelectedViewHolder(view: View): RecyclerView.ViewHolder(view){
        init {
            itemView.setOnClickListener {
                showDetail?.invoke(itemView.tag as Program, adapterPosition)
            }
            // The watch-now area has its own listener, so taps on it go to watchProgram instead of
            // showDetail.
            itemView.findViewById<ConstraintLayout>(R.id.watchNowView).setOnClickListener {
                watchProgram?.invoke(itemView.tag as Program, adapterPosition)
            }
        }

        fun bind(program: Program, position: Int){
            itemView.tag = program
            itemView.findViewById<TextView>(R.id.hourTextView).text = program.hour
            itemView.findViewById<TextView>(R.id.programTextView).text = program.title
        }
    }
}
