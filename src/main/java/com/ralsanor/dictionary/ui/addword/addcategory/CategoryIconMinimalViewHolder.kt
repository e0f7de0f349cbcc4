/*
 * Binds one icon cell: shows the item's drawable, uses isSelected to pick between the selected and
 * plain rounded backgrounds, and passes a tap, with the item and its position, to the callback.
 */
package com.ralsanor.dictionary.ui.addword.addcategory

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.generic.ResultCallback

class CategoryIconMinimalViewHolder(private val view: View) :RecyclerView.ViewHolder(view){
    fun setData(data: CategoryIconMinimal, resultCallback: ResultCallback<CategoryIconMinimal>,position:Int){
        view.findViewById<ImageView>(R.id.choose_category_icon_image).setImageResource(data.drawableId)

        // The listener is set again on each bind, so a recycled view reports the item it now
        // shows.
        view.setOnClickListener { resultCallback.onReady(data,position) }
        if(data.isSelected)
            view.findViewById<ImageView>(R.id.choose_category_icon_image).setBackgroundResource(R.drawable.round_corners_gray_selected)
        else
            view.findViewById<ImageView>(R.id.choose_category_icon_image).setBackgroundResource(R.drawable.round_corners_gray)

    }
}
