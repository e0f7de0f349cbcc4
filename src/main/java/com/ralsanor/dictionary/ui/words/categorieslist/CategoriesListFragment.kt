/*
 * Shows the categories from CategoriesListViewModel in a two-column grid and routes the row
 * actions. The adapter gets a tap callback that navigates to the word list, and this fragment as
 * its IModifyCategory, so each row's menu calls back into editCategory, renameCategory or
 * deleteCategory. Every change to the list arrives through categoriesListLive, which replaces the
 * adapter's data; getData is what triggers a load.
 */
package com.ralsanor.dictionary.ui.words.categorieslist

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.setItemSpacing
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.generic.ResultCallback
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.ui.addword.addcategory.AddCategoryBottomSheetFragment
import com.ralsanor.dictionary.ui.addword.addcategory.IAddNewCategory
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lists "All words" and the user's categories with their word counts; each category can be
 * edited, renamed or deleted from its menu.
 */
class CategoriesListFragment : BaseFragment(R.layout.categories_list_fragment), IModifyCategory {

    private val viewModel: CategoriesListViewModel by viewModel()
    /**
     * Created in onViewCreated with an empty list and filled only by the observer below, so it
     * must not be used before that.
     */
    private lateinit var adapter: CategoriesListAdpapter

    override fun getAppConf(): AppMainViewConf = AppMainViewConf(
        isAppBarVisible = true,
        appBarTitle = getString(R.string.categories_fragment_title),
        isAddVisible = true
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tapped category opens its word list; "All words" carries the id -1.
        adapter = CategoriesListAdpapter(emptyList(), CategoriesListItemViewFactory(requireContext()), object : ResultCallback<CategoryViewData> {
            override fun onReady(value: CategoryViewData, position: Int) {
                // The word-list action takes the category id and name, with null as its third
                // argument.
                findNavController().navigate(CategoriesListFragmentDirections
                    .actionNavigationCategoriesListToNavigationWordList(value.categoryEntity.id, value.categoryEntity.name, null))
            }
        }, this)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.categories_recycler_list)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // Each item gets half of normal_padding on every side, so neighbouring items end up a full
        // normal_padding apart.
        recyclerView.setItemSpacing()

        viewModel.categoriesListLive.observe(viewLifecycleOwner) {
            adapter.updateData(it)
        }
        // Called after the observer is attached; rows appear when the view model posts to
        // categoriesListLive.
        viewModel.getData()

        // The app bar's add button belongs to the activity, so this listener is set again each
        // time this view is created and leads to the add-word screen.
        getParentAcitivy()?.appBarAddBtn?.setOnClickListener {
            findNavController().navigate(CategoriesListFragmentDirections.actionNavigationCategoriesListToNavigationAddWord())
        }
    }

    override fun onResume() {
        super.onResume()
        getParentAcitivy()?.setupBottomNavigationView()
    }

    override fun editCategory(categoryViewData: CategoryViewData) {
        val dialog = AddCategoryBottomSheetFragment()
        dialog.openMode = AddCategoryBottomSheetFragment.OpenMode.EDIT
        dialog.wordType = AddCategoryBottomSheetFragment.WordType.PERSONAL
        dialog.categoryEntity = categoryViewData.categoryEntity
        dialog.notifiyAddCateogry = object : IAddNewCategory {
            override fun didAddNewCategory(cat: WordCategoryEntity) {
                // The sheet reports a saved edit through this callback; getData reloads and
                // replaces the whole list.
                viewModel.getData()
            }
        }
        dialog.show(childFragmentManager, "None")
    }

    override fun renameCategory(categoryViewData: CategoryViewData) {
        MaterialDialog(requireContext()).show {
            input(prefill = categoryViewData.categoryEntity.name) { _, text ->
                val newName = text.toString().trim()
                // The input is trimmed, e.g. "  Food " is saved as "Food", and a name that is
                // blank after trimming is dropped without a message.
                if (newName.isNotBlank()) viewModel.renamteCategory(categoryViewData, newName)
            }
            positiveButton(android.R.string.ok)
            negativeButton(R.string.cancel)
        }
    }

    override fun deleteCategory(categoryViewData: CategoryViewData) {
        // Deletion goes straight to the view model, with no confirmation dialog here.
        viewModel.deleteCategory(categoryViewData)
    }
}
