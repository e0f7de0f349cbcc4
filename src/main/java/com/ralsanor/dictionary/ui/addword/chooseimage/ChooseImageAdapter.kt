/*
 * Shows ImageMinimal items as rows inflated from one layout and hands each row, along with the
 * shared click listener, to its view holder. The list starts as whatever the caller passes, and
 * updateData replaces it whole.
 */
package com.ralsanor.dictionary.ui.addword.chooseimage

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralsanor.dictionary.R

class ChooseImageAdapter(var items: List<ImageMinimal>,
                         val context: Context,
                         private val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<ImageMinimalViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageMinimalViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_image_minimal, parent, false)
        return ImageMinimalViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageMinimalViewHolder, position: Int) {
        val item = items[position]
        holder.setData(item, onItemClickListener)
    }

    fun updateData(newList: List<ImageMinimal>) {
        items = newList
        // Every row is redrawn, since no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }

}
