/*
 * Extends the generic list adapter for categories so that each bound row view gets the edit and
 * delete handler its popup menu calls.
 */
package com.ralsanor.dictionary.ui.words.categorieslist

import com.ralsanor.dictionary.generic.RecyclableList.ElementView
import com.ralsanor.dictionary.generic.RecyclableList.ElementViewFactory
import com.ralsanor.dictionary.generic.RecyclableList.ListAdapter
import com.ralsanor.dictionary.generic.ResultCallback

import java.lang.ref.WeakReference

class CategoriesListAdpapter(data: List<CategoryViewData>? = emptyList(),
                             factory: ElementViewFactory<CategoryViewData>,
                             resultCallback: ResultCallback<CategoryViewData>? = null,
                             private val modifyCategory: IModifyCategory? = null) : ListAdapter<CategoryViewData>(data, factory, resultCallback) {
    override fun onBindViewHolder(holder: ElementHolder<CategoryViewData, ElementView<CategoryViewData>>, position: Int) {
        // Base binding is kept first. The handler is then attached only when the holder's view is
        // a CategoriesListItemView, and other view types are left alone.
        super.onBindViewHolder(holder, position)
        (holder.view as? CategoriesListItemView)?.modifyCategory = WeakReference(modifyCategory)
    }
}
