/*
 * Base for fragments that list a view model's elements in a RecyclerView with a vertical linear
 * layout. After the base class has handled view creation, initialize finds the RecyclerView by id
 * and fills the adapter with the view model's initial data. It then observes the view model's list
 * state to push each new list into the adapter, and finally asks for more data.
 */
package com.ralsanor.dictionary.generic.RecyclableList

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsanor.dictionary.generic.BaseFragment

abstract class RecyclerListFragment<Element>(layoutId: Int, private val recyclerViewId: Int) : BaseFragment(layoutId) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var listAdapter: ListAdapter<Element>
    private lateinit var linearLayoutManager: LinearLayoutManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
    }

    protected open fun initialize() {
        // If the id is not found or there is no context, nothing is set up and the lateinit fields
        // stay uninitialized.
        this.view?.findViewById<RecyclerView>(recyclerViewId)?.let {
            recyclerView = it
            context?.let {
                linearLayoutManager = LinearLayoutManager(context)
                recyclerView.layoutManager = linearLayoutManager
                listAdapter = ListAdapter(getVModel().getInitialData(), getElementViewFactory())
                recyclerView.adapter = listAdapter

                // Tied to the view's lifecycle, so updates stop once the view is destroyed.
                getVModel().getRecyclerListState().observe(viewLifecycleOwner, Observer { recyclerListState ->
                    listAdapter.updateData(recyclerListState.data)
                })

                // Starts loading; the results reach the adapter through the observer registered
                // above.
                getVModel().requestMoreData()

            }
        }
    }

    protected abstract fun getVModel() : RecyclerListViewModel<Element>

    protected abstract fun getElementViewFactory() : ElementViewFactory<Element>

}
