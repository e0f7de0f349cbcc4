/*
 * Shows a bottom sheet where the user adds or edits a word category by picking an icon from a grid
 * and typing a name. Both values are written into an AddCategoryViewModel, and the save button
 * sends them to it. When ressultLive emits the saved entity, the sheet shows a toast, tells
 * notifiyAddCateogry and dismisses itself. The wordType, openMode and, for edit mode,
 * categoryEntity fields must be set before the view is created, because the observers and the
 * view-model choice read them then.
 */
package com.ralsanor.dictionary.ui.addword.addcategory

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.errAlert
import com.ralsanor.dictionary.extensions.toastl
import com.ralsanor.dictionary.generic.ResultCallback
import com.ralsanor.dictionary.infrastructure.sharedAddCategoryViewModel
import com.ralsanor.dictionary.infrastructure.userAddCategoryViewModel
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AddCategoryBottomSheetFragment : BottomSheetDialogFragment(), ResultCallback<CategoryIconMinimal> {

    /**
     * Receives the entity that ressultLive emits after a successful save, before the sheet is
     * dismissed.
     */
    var notifiyAddCateogry: IAddNewCategory? = null

    /**
     * Both lazies build the same view-model class under different qualifiers, so personal and
     * shared categories keep separate state.
     */
    private val userViewModel : AddCategoryViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<AddCategoryViewModel> (AddCategoryViewModel::class , userAddCategoryViewModel)
    }

    private val sharedVModel : AddCategoryViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<AddCategoryViewModel> (AddCategoryViewModel::class , sharedAddCategoryViewModel)
    }

    /**
     * Must be non-null when openMode is EDIT, since initializeEdit and the update path dereference
     * it with !!.
     */
    var categoryEntity : WordCategoryEntity? = null

    // Personal categories use the user view model, shared ones the shared view model
    private val vModel : AddCategoryViewModel
        get () = if (wordType == WordType.PERSONAL) userViewModel else sharedVModel



    enum class OpenMode {
        ADD,
        EDIT
    }

    enum class WordType {
        PERSONAL,
        SHARED
    }

    var wordType = WordType.PERSONAL
    var openMode = OpenMode.ADD

    private lateinit var adapter : ChooseIconAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = layoutInflater.inflate(R.layout.fragment_bottom_add_category, container)


    /**
     * Setting the text fires the TextWatcher, which copies the name into vModel.categoryName. Only
     * the icon name has to be copied into vModel here, so that isIconSelected passes without a
     * tap.
     */
    private fun initializeEdit() {
        with (requireView()) {
            findViewById<EditText>(R.id.category_name_input).setText(categoryEntity!!.name)
            adapter.markSelected(categoryEntity!!.iconName)
            vModel.iconName = categoryEntity!!.iconName
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ChooseIconAdapter(emptyList<CategoryIconMinimal>(), requireContext(), resultCallback = this)
        requireView().findViewById<RecyclerView>(R.id.categories_icons_recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.categories_icons_recycler_view).layoutManager = GridLayoutManager(context , 5)

        // In edit mode, each icon emission re-runs initializeEdit. markSelected then works on the
        // loaded list, but any name the user typed is reset to the entity's name.
        vModel.iconsLive.observe(viewLifecycleOwner , Observer {
            adapter.updateData(it)
            if (openMode == OpenMode.EDIT)
                initializeEdit()
        })
        // The observer is attached first, so the icons this call delivers reach the adapter.
        vModel.getIcons()

        requireView().findViewById<EditText>(R.id.category_name_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A blank entry is kept too, so saving it shows the empty-name error.
                val name = s.toString().trim()
                vModel.categoryName = name
                if (name.isNotBlank()) {
                    requireView().findViewById<EditText>(R.id.category_name_input).error = null
                }
            }
        })

        requireView().findViewById<Button>(R.id.save_category_btn).setOnClickListener {
            onSaveCategory()
        }

        // Fires only once the view model reports a saved or updated category.
        vModel.ressultLive.observe(viewLifecycleOwner , Observer<WordCategoryEntity> {
            toastl(getString(R.string.cat_added))
            notifiyAddCateogry?.didAddNewCategory(it)
            dismiss()
        })

        vModel.syncResult.observe(viewLifecycleOwner , Observer<Boolean> {
            if (!it!!) {
            }
        })

    }


    /**
     * The icon is checked first, so with no icon and an empty name only the alert appears and the
     * field error is not set.
     */
    private fun isValid() : Boolean {

        if (!vModel.isIconSelected()) {
            context?.errAlert(getString(R.string.must_select_icon))
            return false
        }

        val categoryName = vModel.categoryName
        if (categoryName.trim().isBlank()) {
            requireView().findViewById<EditText>(R.id.category_name_input).error = getString(R.string.category_name_cant_empty)
            return false
        }

        return true
    }

    private fun onSaveCategory() {
        if (isValid()) {
            if (openMode == OpenMode.ADD)
                vModel.saveCategory()
            else
                vModel.updateCategory(categoryEntity!!.id)
        }
    }

    /**
     * Called by ChooseIconAdapter when an icon is tapped; the position is not used, and the
     * selection is keyed by icon name.
     */
    override fun onReady(value: CategoryIconMinimal, position: Int) {
        adapter.markSelected(value.name)
        vModel.iconName = value.name
    }
}
