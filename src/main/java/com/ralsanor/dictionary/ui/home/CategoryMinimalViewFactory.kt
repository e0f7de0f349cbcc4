/*
 * Supplies the list framework with new CategoryMinimalView instances, each built with the context
 * given here.
 */
package com.ralsanor.dictionary.ui.home

import android.content.Context

import com.ralsanor.dictionary.generic.RecyclableList.ElementView
import com.ralsanor.dictionary.generic.RecyclableList.ElementViewFactory
import com.ralsanor.dictionary.ui.words.categorieslist.CategoryViewData

class CategoryMinimalViewFactory(context: Context) : ElementViewFactory<CategoryViewData>(context) {
    override fun generateView(): ElementView<CategoryViewData> {
        // Every call builds a fresh view, and none is cached here.
        return CategoryMinimalView(context)
    }

}
