/*
 * Creates a new CategoriesListItemView from the factory's context on each generateView call.
 */
package com.ralsanor.dictionary.ui.words.categorieslist

import android.content.Context

import com.ralsanor.dictionary.generic.RecyclableList.ElementView
import com.ralsanor.dictionary.generic.RecyclableList.ElementViewFactory

class CategoriesListItemViewFactory(context: Context): ElementViewFactory<CategoryViewData>(context) {
    override fun generateView(): ElementView<CategoryViewData> {
        return CategoriesListItemView(context)
    }
}
