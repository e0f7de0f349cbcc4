package com.ralsanor.dictionary.generic.RecyclableList

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralsanor.dictionary.generic.ResultCallback

/**
 * Rows come from the factory; a tapped row reports its element and position to resultCallback.
 * A null list shows no rows.
 */
open class ListAdapter<Element>(
    private var data: List<Element>?,
    private val factory: ElementViewFactory<Element>,
    private val resultCallback: ResultCallback<Element>? = null
) : RecyclerView.Adapter<ListAdapter.ElementHolder<Element, ElementView<Element>>>() {

    class ElementHolder<Element, View : ElementView<Element>>(val view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = data?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElementHolder<Element, ElementView<Element>> {
        // The layout manager gives the row its default size: full width in a vertical list.
        return ElementHolder(factory.generateView())
    }

    override fun onBindViewHolder(holder: ElementHolder<Element, ElementView<Element>>, position: Int) {
        val element = data?.get(position) ?: return
        holder.view.setData(element)
        holder.view.setOnClickListener { resultCallback?.onReady(element, position) }
    }

    fun updateData(newData: List<Element>?) {
        data = newData
        notifyDataSetChanged()
    }
}
