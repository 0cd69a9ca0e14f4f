/*
 * Binds a list of TV programs into grid cells, and each cell shows the program's image from
 * Firebase Storage. The cell's view tag holds the bound program. Both the click listener and the
 * asynchronous image callback read that tag back, so a reused cell can tell when a finished
 * download belongs to an earlier binding. updateContent replaces the whole list and redraws every
 * cell.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.data.local.TvProgram

import com.facebook.drawee.view.SimpleDraweeView
import com.google.firebase.storage.FirebaseStorage

import java.net.URLDecoder

class GridProgramAdapter(private var list: List<TvProgram>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called with the clicked program and its adapter position. While it is null, clicks do
     * nothing.
     */
    var showDetail: ((TvProgram, Int) -> Unit)? = null

    fun updateContent(list: List<TvProgram>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * The view type is the layout resource itself, so it can be inflated directly. Any layout
     * other than the grid item throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_grid_program -> ItemViewHolder(v)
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
        return R.layout.item_grid_program
    }

    inner class ItemViewHolder internal constructor(
            view: View
    ) : RecyclerView.ViewHolder(view) {

        init {
            itemView.setOnClickListener {
                // The cast reads the program that bind stored in the tag, so the cell must be
                // bound before it can be clicked.
                showDetail?.invoke(itemView.tag as TvProgram, adapterPosition)
            }
        }

        fun bind(it: TvProgram, position: Int) {

            val program = itemView.tag as? TvProgram
            // The placeholder is reset only when the avatar differs from the previous binding, so
            // rebinding a cell to the same avatar keeps its image.
            if (program?.avatar != it.avatar) {
                itemView.findViewById<SimpleDraweeView>(R.id.programImageView).setActualImageResource(R.drawable.logo_placeholder)
            }

            // The tag is stored before the download starts, so the callback compares against the
            // latest binding.
            itemView.tag = it

            if (it.avatar != null) {
                // The avatar is used as a child path under the storage root, and its download URL
                // is resolved asynchronously.
                FirebaseStorage.getInstance().getReference().child(it.avatar)
                        .downloadUrl.addOnSuccessListener { uri ->
                            itemView.findViewById<SimpleDraweeView>(R.id.programImageView).setImageURI(uri.toString())
                            // The holder may have been rebound meanwhile; only keep the image if it matches the current avatar
                            val currentProgram = itemView.tag as? TvProgram
                            // The image is kept if the avatar appears in the URI path, in the
                            // URL-decoded full URL, or in the raw URL. Decoding lets an avatar
                            // whose characters are percent-encoded in the URL still match. The
                            // placeholder is shown instead if none of these match or if the tag
                            // now holds no program or no avatar.
                            if (currentProgram == null || currentProgram.avatar == null ||
                                    !((uri.path?.contains(currentProgram.avatar) == true)
                                            || URLDecoder.decode(uri.toString(), "UTF-8").contains(currentProgram.avatar)
                                            || uri.toString().contains(currentProgram.avatar))
                            ) {
                                itemView.findViewById<SimpleDraweeView>(R.id.programImageView).setActualImageResource(R.drawable.logo_placeholder)
                            } else {
                                itemView.findViewById<SimpleDraweeView>(R.id.programImageView).setImageURI(uri.toString())
                            }
                        }
            } else {
                // A program without an avatar starts no download and shows the placeholder.
                itemView.findViewById<SimpleDraweeView>(R.id.programImageView).setActualImageResource(R.drawable.logo_placeholder)
            }
        }
    }
}
