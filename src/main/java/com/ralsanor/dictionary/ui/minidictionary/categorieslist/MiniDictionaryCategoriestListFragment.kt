/*
 * Shows the mini dictionary categories in a two-column grid and lets the user open a category's
 * word list or edit the category. onViewCreated builds the adapter with a tap callback, attaches
 * it to the RecyclerView, and then observes the view model's categories LiveData so that each
 * emitted list replaces the adapter's data. getData then triggers the load. The edit bottom
 * sheet's callback also calls getData, so the grid refreshes through that same observer.
 */
package com.ralsanor.dictionary.ui.minidictionary.categorieslist

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.setItemSpacing
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.generic.ResultCallback
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.ui.addword.addcategory.AddCategoryBottomSheetFragment
import com.ralsanor.dictionary.ui.addword.addcategory.IAddNewCategory
import com.ralsanor.dictionary.ui.words.categorieslist.CategoriesListAdpapter
import com.ralsanor.dictionary.ui.words.categorieslist.CategoriesListItemViewFactory
import com.ralsanor.dictionary.ui.words.categorieslist.CategoryViewData
import com.ralsanor.dictionary.ui.words.categorieslist.IModifyCategory
import org.koin.androidx.viewmodel.ext.android.viewModel

class MiniDictionaryCategoriestListFragment : BaseFragment(R.layout.categories_list_fragment), IModifyCategory {

    private val viewModel:MiniDictionaryCategoriestListViewModel by viewModel()
    private lateinit var adapter:CategoriesListAdpapter



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val context = requireContext()
        val itemViewFactory = CategoriesListItemViewFactory(context)
        // The adapter starts with null data and receives its list only through updateData. The tap
        // callback navigates using the tapped category's id and name.
        adapter = CategoriesListAdpapter(null, itemViewFactory, object:ResultCallback<CategoryViewData>{
            override fun onReady(v: CategoryViewData, position: Int) {
               findNavController().navigate(MiniDictionaryCategoriestListFragmentDirections.
                   actionNavigationMiniDictionaryToMiniDictionaryWordListFragment(v.categoryEntity.id,v.categoryEntity.name))
            }
        }, this)
        requireView().findViewById<RecyclerView>(R.id.categories_recycler_list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.categories_recycler_list).layoutManager = GridLayoutManager(getContext(), 2)

        requireView().findViewById<RecyclerView>(R.id.categories_recycler_list).setItemSpacing()

        // Observing with viewLifecycleOwner ties the observer to the view, so it is dropped when
        // the view is destroyed, even if the fragment survives.
        viewModel.categoriesListLive.observe(viewLifecycleOwner, Observer {
            adapter.updateData(it)
        })


        // The observer is already registered here, so whatever getData publishes reaches the
        // adapter.
        viewModel.getData()
    }

    override fun deleteCategory(categoryViewData: CategoryViewData) {
    }

    override fun editCategory(categoryViewData: CategoryViewData) {
        // The sheet opens in edit mode for a shared category and is prefilled with the tapped
        // category's entity.
        val dialog = AddCategoryBottomSheetFragment()
        dialog.openMode = AddCategoryBottomSheetFragment.OpenMode.EDIT
        dialog.wordType = AddCategoryBottomSheetFragment.WordType.SHARED
        dialog.categoryEntity = categoryViewData.categoryEntity
        dialog.notifiyAddCateogry = object : IAddNewCategory {
            override fun didAddNewCategory(cat: WordCategoryEntity) {
                // After an edit, the whole list is reloaded rather than patching one item.
                viewModel.getData()
            }
        }
        // Using childFragmentManager ties the dialog to this fragment rather than to the activity.
        dialog.show(childFragmentManager, "None")
    }

    override fun renameCategory(categoryViewData: CategoryViewData) {
    }

    override fun getAppConf(): AppMainViewConf {
        return AppMainViewConf(isAppBarVisible = true,
            appBarTitle = getString(R.string.mini_dictionary))
    }

    override fun onResume() {
        super.onResume()
        // The safe call skips bottom navigation setup when getParentAcitivy returns null.
        getParentAcitivy()?.setupBottomNavigationView()
    }
}
