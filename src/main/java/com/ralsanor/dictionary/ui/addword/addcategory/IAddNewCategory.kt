/*
 * Lets a screen be told about a newly added category.
 */
package com.ralsanor.dictionary.ui.addword.addcategory

import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity

interface IAddNewCategory{
    fun didAddNewCategory(cat:WordCategoryEntity)
}
