/*
 * Renders one category row: its word count, name, tinted icon card and an optional overflow menu.
 * The menu's edit and remove entries forward to a weakly held IModifyCategory. The adapter assigns
 * modifyCategory on bind, setData fills every view from CategoryViewData, and openMenu is reached
 * only through the menu button's click listener.
 */
package com.ralsanor.dictionary.ui.words.categorieslist

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.generic.RecyclableList.ElementView

import java.lang.ref.WeakReference

class CategoriesListItemView(context: Context) :
    ElementView<CategoryViewData>(context) {
    /**
     * Both the reference and its target may be null. In either case the menu choices are silently
     * ignored.
     */
    var modifyCategory: WeakReference<IModifyCategory?>? = null

    override fun setData(data: CategoryViewData) {
        // A count of 3 shows "3 " followed by the localized word label. A count of zero or less
        // shows a single space instead.
        if (data.categoryEntity.nrWords > 0) {
            findViewById<TextView>(R.id.category_nr_words).text =
                "${data.categoryEntity.nrWords} " + context.getString(R.string.Words)
        } else {
            findViewById<TextView>(R.id.category_nr_words).text = " "
        }
        findViewById<TextView>(R.id.category_name_lbl).text = data.categoryEntity.name
        val backgroundView = findViewById<ConstraintLayout>(R.id.list_item_category_root_view)
        val bgShape = backgroundView.background
        // Only a GradientDrawable background is recolored white. Any other background type keeps
        // its own look.
        if (bgShape is GradientDrawable) {
            bgShape.setColor(ContextCompat.getColor(context, R.color.white))
        }
        findViewById<ImageView>(R.id.category_item_icon_inner).setImageResource(data.drawableId)
        findViewById<CardView>(R.id.category_item_icon_card).setCardBackgroundColor(
            ContextCompat.getColor(
                context,
                data.drawableBackgroundColorId
            )
        )
        val background = findViewById<CardView>(R.id.category_item_icon_card).background
        // An alpha of 20 out of 255, about 8% opacity, leaves the tinted card background faint
        // behind the icon.
        background.alpha = 20
        // The listener is replaced on every bind, so it captures the data currently shown rather
        // than a previously bound item.
        findViewById<ImageButton>(R.id.category_item_menu_btn).setOnClickListener {
            openMenu(data)
        }

        // The menu button is hidden with GONE, not INVISIBLE, when editing is disabled, so it
        // takes no space in the row.
        findViewById<ImageButton>(R.id.category_item_menu_btn).also {
            it.visibility = if (data.isEditEnabled) {
                VISIBLE
            } else {
                GONE
            }
        }
    }

    private fun openMenu(data: CategoryViewData) {
        val wrapper = ContextThemeWrapper(context, R.style.PopupMenu)
        val popup = PopupMenu(wrapper, findViewById(R.id.category_item_menu_btn))
        popup.menuInflater.inflate(R.menu.category_list_item_menu, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_remove_category -> {
                    modifyCategory?.get()?.deleteCategory(data)
                }
                R.id.action_edit_category -> {
                    modifyCategory?.get()?.editCategory(data)
                }
            }
            // Returning true marks every click as handled, including items that match neither
            // case.
            true
        }
        popup.show()
    }

    override fun getLayoutId(): Int = R.layout.list_item_category_view
}
