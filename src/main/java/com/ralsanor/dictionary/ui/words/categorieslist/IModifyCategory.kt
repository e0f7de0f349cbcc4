/*
 * Declares three callbacks, each given a CategoryViewData, for editing, renaming or deleting that
 * category.
 */
package com.ralsanor.dictionary.ui.words.categorieslist

interface IModifyCategory {
    fun editCategory(categoryViewData: CategoryViewData)
    fun renameCategory(categoryViewData: CategoryViewData)
    fun deleteCategory(categoryViewData: CategoryViewData)
}
