/*
 * Fills one grid cell with an image's caption and preview, and sends taps on the cell to the
 * listener.
 */
package com.ralsanor.dictionary.ui.addword.chooseimage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsanor.dictionary.R
import com.squareup.picasso.Picasso

class ImageMinimalViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun setData(data: ImageMinimal, listener: OnItemClickListener) {
        // This runs on every bind, so the caption, the picture and the click listener are all
        // reset for whichever item the recycled cell now shows.
        view.findViewById<TextView>(R.id.image_minimal_title).text = data.name
        // With a null link no load starts, and the placeholder replaces a recycled row's picture.
        data.link?.let {
            Picasso.get().load(it).into(view.findViewById<ImageView>(R.id.image_minimal_preview))
        } ?: view.findViewById<ImageView>(R.id.image_minimal_preview).setImageResource(R.drawable.word_image_placeholder)
        view.setOnClickListener {
            listener.onItemClicked(data)
        }
    }

}
