/*
 * Binds a list of TvProgram entries into item_program_detail rows showing an image, title,
 * subtitle, a schedule summary and an optional cast block. Each row stores its program as the view
 * tag during bind. The click listener, set once per holder, reads that tag back and calls
 * openYoutubeLink with the program and the current adapter position. updateContent swaps the whole
 * list and redraws every row.
 */
package ar.gob.brarerix.bamedios.presentation.ui.detail.tv

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.data.local.TvProgram
import ar.gob.brarerix.bamedios.utils.AppApplication
import ar.gob.brarerix.bamedios.utils.extensions.minutesToHour
import com.facebook.drawee.view.SimpleDraweeView

class ProgramDetailAdapter(private var list: List<TvProgram>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional click handler; clicks are ignored while it is null.
     */
    var openYoutubeLink: ((TvProgram, position: Int) -> Unit)? = null

    fun updateContent(list: List<TvProgram>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * The view type is the layout resource id itself, so it is inflated directly; any other type
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_program_detail -> ItemViewHolder(view)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> holder.bind(list[position], position)
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_program_detail
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The program is read from the tag at click time, so the listener follows whichever
            // program the holder was last bound to.
            itemView.setOnClickListener { v ->
                openYoutubeLink?.invoke(v.tag as TvProgram, adapterPosition)
            }
        }

        fun bind(program: TvProgram, position: Int) {
            itemView.tag = program

            itemView.findViewById<SimpleDraweeView>(R.id.programImageView)
                .setImageURI(program.image)
            itemView.findViewById<TextView>(R.id.programTextView).text = program.title
            itemView.findViewById<TextView>(R.id.subtitleTextView).text = program.subtitle

            // Builds one line per schedule entry, separated by newlines; a null schedule leaves
            // the text empty.
            var text = ""
            program.schedule?.let {

                it.forEach {
                    if(text.isNotEmpty()) {
                        text += "\n"
                    }
                    // When all five weekdays are present, the day list collapses into
                    // R.string.lav; extra days such as Saturday do not change this branch.
                    if (it.days.contains(Day.Monday) &&
                        it.days.contains(Day.Tuesday) &&
                        it.days.contains(Day.Wednesday) &&
                        it.days.contains(Day.Thursday) &&
                        it.days.contains(Day.Friday)
                    ) {
                        // Times are in minutes; for example, startHour 540 and duration 90 give an
                        // end of 630, and minutesToHour then formats both values.
                        text = "$text${AppApplication.instance?.getString(R.string.lav)} ${it.startHour.minutesToHour()} a ${(it.startHour + it.duration).minutesToHour()}"
                    } else {
                        // Otherwise, each Day's title() resource is resolved and the results are
                        // joined with ", ".
                        text = "$text${TextUtils.join(
                            ", ",
                            it.days.map { AppApplication.instance?.getString(it.title()) }
                        )} ${it.startHour.minutesToHour()} a ${(it.startHour + it.duration).minutesToHour()}"
                    }
                }
            }
            itemView.findViewById<TextView>(R.id.scheduleTextView).text = text
            // The cast group is hidden when cast is null or empty, and shown otherwise.
            itemView.findViewById<Group>(R.id.groupCast).visibility =
                when (program.cast.isNullOrEmpty()) {
                    true -> View.GONE
                    false -> View.VISIBLE
                }
            itemView.findViewById<TextView>(R.id.castTextView).text = program.cast
        }
    }
}
