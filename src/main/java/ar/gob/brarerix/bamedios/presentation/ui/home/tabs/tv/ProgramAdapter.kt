/*
 * Binds a list of TV programs into list rows, and each row shows the program's title and its image
 * from Firebase Storage. The row's view tag holds the bound program. The click listener reads it
 * back, and so does the asynchronous image callback, which checks that a finished download still
 * belongs to the row's current program. updateContent replaces the list and redraws every row.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.data.local.TvProgram

import com.facebook.drawee.view.SimpleDraweeView
import com.google.firebase.storage.FirebaseStorage

class ProgramAdapter(private var list: List<TvProgram>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the clicked program and its adapter position. When it is null, clicks are ignored.
     */
    var showDetail: ((TvProgram, Int) -> Unit)? = null

    fun updateContent(list: List<TvProgram>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            // The view type equals the layout id inflated above, and any other value throws.
            R.layout.item_program -> ItemViewHolder(v)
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

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_program
    }

    inner class ItemViewHolder internal constructor(
            view: View
    ) : RecyclerView.ViewHolder(view) {

        init {
            itemView.setOnClickListener {
                // The cast expects bind to have already stored a TvProgram in the tag.
                showDetail?.invoke(itemView.tag as TvProgram, adapterPosition)
            }
        }

        fun bind(it: TvProgram, position: Int) {

            val program = itemView.tag as? TvProgram
            // The placeholder is set only when the avatar differs from the previous binding, so
            // rebinding a row to the same avatar keeps its current image.
            if (program?.avatar != it.avatar) {
                itemView.findViewById<SimpleDraweeView>(R.id.programImageView).setActualImageResource(R.drawable.logo_placeholder)
            }

            // Stored before the download starts so the callback compares against the most recent
            // binding.
            itemView.tag = it

            itemView.findViewById<TextView>(R.id.programTextView).text = it.title

            if (it.avatar != null) {
                FirebaseStorage.getInstance().getReference().child(it.avatar)
                        .downloadUrl.addOnSuccessListener { uri ->
                            itemView.findViewById<SimpleDraweeView>(R.id.programImageView).setImageURI(uri.toString())
                            // The holder may have been rebound meanwhile; only keep the image if it matches the current avatar
                            val currentProgram = itemView.tag as? TvProgram
                            // The downloaded image is kept only if the row is still bound to a
                            // program whose avatar occurs in the URI's path. Otherwise the
                            // placeholder replaces it.
                            if (currentProgram == null || currentProgram.avatar == null || uri.path?.contains(currentProgram.avatar) != true) {
                                itemView.findViewById<SimpleDraweeView>(R.id.programImageView).setActualImageResource(R.drawable.logo_placeholder)
                            } else {
                                itemView.findViewById<SimpleDraweeView>(R.id.programImageView).setImageURI(uri.toString())
                            }
                        }
            } else {
                // Without an avatar no download is started and the placeholder is shown.
                itemView.findViewById<SimpleDraweeView>(R.id.programImageView).setActualImageResource(R.drawable.logo_placeholder)
            }
        }
    }
}
