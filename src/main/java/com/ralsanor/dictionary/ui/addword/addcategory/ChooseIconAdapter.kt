/*
 * Feeds CategoryIconMinimal items into a RecyclerView of icon cells and passes each tap to the
 * caller's callback. Selection is kept in the items' own isSelected flags: markSelected clears
 * every flag, sets it on each item whose name matches, and then redraws the whole list.
 */
package com.ralsanor.dictionary.ui.addword.addcategory

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.generic.ResultCallback

class ChooseIconAdapter(
    var items:List<CategoryIconMinimal>,
    val context: Context,
    private val resultCallback: ResultCallback<CategoryIconMinimal>
): RecyclerView.Adapter<CategoryIconMinimalViewHolder>(){

    override fun getItemCount(): Int {
        return items.size
    }
    fun updateData(newList:List<CategoryIconMinimal>){
        // Only the list reference is replaced, so later markSelected calls change the objects in
        // the list the caller passed in.
        items=newList
        notifyDataSetChanged()
    }
    private fun markAllAsUnselected() {
        items.forEach {
            it.isSelected = false
        }
    }
    fun markSelected(name:String) {
        markAllAsUnselected()
        items.forEach {
            if(it.name == name){
                it.isSelected = true
            }
        }
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryIconMinimalViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_select_category_icon,parent,false)
        return CategoryIconMinimalViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryIconMinimalViewHolder, position: Int) {
        holder.setData(items[position],resultCallback,position)
    }
}
