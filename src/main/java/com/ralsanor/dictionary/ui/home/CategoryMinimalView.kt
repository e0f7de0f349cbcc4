/*
 * Fills one compact list item with a category's name, icon and faintly tinted card colour. A
 * factory creates the view, and setData binds each entry's data.
 */
package com.ralsanor.dictionary.ui.home

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.generic.RecyclableList.ElementView
import com.ralsanor.dictionary.ui.words.categorieslist.CategoryViewData

class CategoryMinimalView(context: Context) : ElementView<CategoryViewData>(context) {
    override fun getLayoutId(): Int = R.layout.list_item_category_minimal_view

    override fun setData(data: CategoryViewData) {
        //find views
        val title: TextView = findViewById(R.id.list_item_category_minimal_title)
        val imageView : ImageView = findViewById(R.id.list_item_category_minimal_image)
        val wrapperLayout: CardView = findViewById(R.id.wrapper_layout)


        title.text = data.categoryEntity.name
        imageView.setImageResource(data.drawableId)
        // The colour id is a resource, resolved against this view's context.
        wrapperLayout.setCardBackgroundColor(ContextCompat.getColor(context, data.drawableBackgroundColorId))
        // At 20 of 255, the card colour shows only as a faint tint behind the icon and title.
        wrapperLayout.background.alpha = 20
    }
}
