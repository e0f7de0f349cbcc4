/*
 * Presents a full-height bottom sheet that searches images for a keyword and lets the user pick
 * one. onCreateDialog builds the view. bindData wires the header, the close button and a
 * two-column grid to the view model's list and starts the fetch. onStart opens the sheet fully. A
 * tap on a cell returns through onItemClicked, which hands the image to pickImageDelegate and
 * closes the sheet.
 */
package com.ralsanor.dictionary.ui.addword.chooseimage

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.ui.addword.IPickImage

import org.koin.android.ext.android.inject

class ChooseImageBottomSheet : BottomSheetDialogFragment(), OnItemClickListener {

    /**
     * Must be set before the dialog is created, since bindData reads it there. It is kept in the
     * arguments, so a sheet that the system makes again still has it.
     */
    var searchKeyword: String
        get() = requireArguments().getString("searchKeyword")!!
        set(value) { arguments = Bundle().apply { putString("searchKeyword", value) } }
    private lateinit var mBehavior: BottomSheetBehavior<*>
    private val viewModel by inject<ChooseImageViewModel>()
    lateinit var dialogView: View
    private lateinit var adapter: ChooseImageAdapter
    /**
     * This delegate receives at most one pick, because onItemClicked clears it after the first
     * call.
     */
    var pickImageDelegate: IPickImage? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialogView = View.inflate(context, R.layout.fragment_bottom_choose_image, null)
        val root = dialogView.findViewById<LinearLayout>(R.id.root)
        // The root is sized to the full display height in pixels, as getScreenHeight reports it.
        val params = root.layoutParams
        params.height = getScreenHeight() // Height
        root.layoutParams = params
        dialog.setContentView(dialogView)
        bindData()
        // The content view has this parent only after setContentView has run, so the behavior
        // lookup must come after it.
        val parent = dialogView.parent as View
        mBehavior = BottomSheetBehavior.from(parent)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindData()
    }

    override fun onStart() {
        super.onStart()
        // mBehavior is set in onCreateDialog, which runs before onStart. Setting the state here
        // opens the sheet expanded rather than collapsed.
        mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun bindData() {
        viewModel.searchKeyWord = searchKeyword
        // For example, the keyword "tree" shows as "tree " followed by the lowercased definition
        // string.
        val text = "$searchKeyword ${getString(R.string.definition).lowercase()}"
        dialogView.findViewById<TextView>(R.id.search_keyword).text = text
        dialogView.findViewById<ImageButton>(R.id.close_sheet_btn).setOnClickListener {
            dismiss()
        }
        val rv = dialogView.findViewById<RecyclerView>(R.id.imagesRecyclerView)
        adapter = ChooseImageAdapter(emptyList(),requireContext(), this)
        rv.layoutManager = GridLayoutManager(context, 2)
        rv.adapter = adapter
        // Each list the view model posts replaces the grid's contents. The observer is tied to
        // this fragment's lifecycle.
        viewModel.imageList.observe(this) {
            adapter.updateData(it)
        }
        viewModel.getData()
    }

    fun getScreenHeight(): Int { return Resources.getSystem().displayMetrics.heightPixels }

    override fun onItemClicked(imageMinimal: ImageMinimal) {
        pickImageDelegate?.didPickImage(imageMinimal)
        pickImageDelegate = null
        dismiss()
    }

}
