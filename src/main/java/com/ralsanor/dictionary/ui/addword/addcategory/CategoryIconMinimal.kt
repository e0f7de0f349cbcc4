package com.ralsanor.dictionary.ui.addword.addcategory

/*
this is the minimal data model which we need to populate data for each imageview in the list of icons to choose from
 */
data class CategoryIconMinimal(val name:String,val drawableId:Int,var isSelected:Boolean = false)
