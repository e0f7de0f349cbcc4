/*
 * Pairs a word category entity with integer drawable and background color ids; editing is enabled
 * unless false is passed.
 */
package com.ralsanor.dictionary.ui.words.categorieslist

import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity

data class CategoryViewData(
    val categoryEntity: WordCategoryEntity,
    val drawableId: Int,
    val drawableBackgroundColorId: Int,
    val isEditEnabled: Boolean = true
)
