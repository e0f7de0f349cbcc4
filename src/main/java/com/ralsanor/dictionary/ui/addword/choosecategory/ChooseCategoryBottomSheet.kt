/*
 * Shows a bottom sheet with one checkbox row per category and sends the user's choices to a weakly
 * held callback. When the view is created, it asks the view model to load the categories and then
 * observes the result to rebuild the rows. Each checkbox change updates the view model's selection
 * and sends out the whole selection. Adding a category through a child sheet instead sends only
 * that new category and closes this sheet.
 */
package com.ralsanor.dictionary.ui.addword.choosecategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.generic.ResultCallback
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.ui.addword.addcategory.AddCategoryBottomSheetFragment
import com.ralsanor.dictionary.ui.addword.addcategory.IAddNewCategory
import org.koin.android.ext.android.inject
import java.lang.ref.WeakReference

class ChooseCategoryBottomSheet : BottomSheetDialogFragment(), IAddNewCategory {
    private val viewModel: CategoryViewModel by inject()
    /**
     * Held weakly, so once the receiver has been collected, or if it was never set, results are
     * dropped without notice.
     */
    var callback: WeakReference<ResultCallback<List<WordCategoryEntity>>>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_bottom_sheet_choose_category, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts before the observer is registered, but LiveData still delivers the latest
        // posted list to the observer added in bindData.
        viewModel.getData()
        bindData()
    }

    internal fun updateCategories() {
        callback?.get()?.onReady(viewModel.getSelectedCategories(), 0)
    }

    private fun bindData() {
        viewModel.categoriesLive.observe(viewLifecycleOwner) {
            // Clearing first means each new list replaces the rows instead of adding a second copy
            // of them.
            requireView().findViewById<LinearLayout>(R.id.available_categories_list).removeAllViews()

            it.forEach { entity ->
                val view = layoutInflater.inflate(R.layout.list_item_select_category, null)
                val nameText = view.findViewById<TextView>(R.id.category_checkbox_text)
                nameText.text = entity.name

                view.setOnClickListener {
                    // Tapping anywhere on the row toggles the checkbox, which fires the checked
                    // listener below.
                    view.findViewById<CheckBox>(R.id.category_checkbox).performClick()
                }

                view.findViewById<CheckBox>(R.id.category_checkbox)
                    .setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked)
                            viewModel.addSelectedCategory(entity)
                        else
                            viewModel.removeSelectedCategory(entity)

                        // Every toggle sends the full current selection, whether the box was
                        // checked or unchecked. For example, checking A and then B sends [A] and
                        // then [A, B].
                        updateCategories()
                    }

                requireView().findViewById<LinearLayout>(R.id.available_categories_list).addView(view)
            }
        }

        requireView().findViewById<Button>(R.id.add_new_category_btn).setOnClickListener {
            openAddNewCategory()
        }

        requireView().findViewById<Button>(R.id.done_button).setOnClickListener {
            dismiss()
        }
    }

    private fun openAddNewCategory() {
        AddCategoryBottomSheetFragment().apply {
            this.notifiyAddCateogry = this@ChooseCategoryBottomSheet
            show(this@ChooseCategoryBottomSheet.childFragmentManager, "None")
        }
    }

    override fun didAddNewCategory(cat: WordCategoryEntity) {
        // Only the new category is sent, not the categories already checked in the list.
        callback?.get()?.onReady(listOf(cat), 0)
        dismiss()
    }
}
