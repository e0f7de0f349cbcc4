/*
 * Shows one mini-dictionary word and lets the user step through neighbouring words or copy the
 * word into their own categories. Navigation arguments seed the view model's word id, category id,
 * pos and lastpos. An observer on the view model's viewState then refills every field and the
 * category buttons on each emission. The previous and next buttons change pos and call getAllWord,
 * and the next emission re-enables or dims them for the new position. Copying opens a category
 * bottom sheet that reports back through onReady, which passes the chosen categories to the view
 * model.
 */
package com.ralsanor.dictionary.ui.minidictionary.worddetails

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.errAlert
import com.ralsanor.dictionary.extensions.say
import com.ralsanor.dictionary.extensions.toastl
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.generic.ResultCallback
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.ui.addword.choosecategory.ChooseCategoryBottomSheet
import com.ralsanor.dictionary.ui.words.worddetails.WordDetailsViewState
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MiniDictionaryWordDetailsFragment : BaseFragment(R.layout.fragment_word_details),
    ResultCallback<List<WordCategoryEntity>> {

    override fun getAppConf(): AppMainViewConf {
        return AppMainViewConf(isAppBarVisible = true)
    }

    private val vModel by viewModel<MiniDictionaryWordDetailsViewModel>()
    private val args by navArgs<MiniDictionaryWordDetailsFragmentArgs>()
    private val textToSpeech by inject<TextToSpeech>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These are set before bindData so that the observer's pos and lastpos checks and the
        // first getData call see the navigation values.
        vModel.wordId = args.wordId.toInt()
        vModel.categoryID = args.categoryId.toInt()
        vModel.lastpos = args.lastpos


        vModel.pos = args.pos
        bindData()

        // The copy button is forced visible on this screen, and tapping it opens the category
        // picker.
        view.findViewById<Button>(R.id.copy_your_dict_btn).visibility=View.VISIBLE
        view.findViewById<Button>(R.id.copy_your_dict_btn).setOnClickListener {
            openChooseCategory()
        }

        val examplesView = view.findViewById<TextView>(R.id.word_detail_examples)
        // ScrollingMovementMethod lets the examples TextView scroll long text inside its own
        // bounds.
        examplesView.movementMethod=ScrollingMovementMethod()

    }

    private fun bindData() {

        // The observer is bound to viewLifecycleOwner, so it stops receiving once the view is
        // destroyed. Each emission rewrites every field from the current model.
        vModel.viewState.observe(viewLifecycleOwner, Observer { model ->
            view!!.findViewById<TextView>(R.id.word_detail_name).text = model.wordEntity.name
            view!!.findViewById<TextView>(R.id.word_detail_pronunciation).text =
                model.wordEntity.pronunciation
            view!!.findViewById<TextView>(R.id.word_detail_definition).text =
                model.wordEntity.definition
            view!!.findViewById<TextView>(R.id.word_detail_examples).text =
                model.wordEntity.examples.joinToString("\n\n")

            // A blank link skips the Picasso load entirely, leaving the image view as it is.
            if (model.wordEntity.imageLink.isNotBlank()) {
                Picasso.get().load(model.wordEntity.imageLink)
                    .into(view!!.findViewById<ImageView>(R.id.word_detail_image))
            }

            completeCategoriesList(model.categoris)

            // The toast and navigateUp run first, but the button updates below still execute in
            // the same callback.
            if (model.state == WordDetailsViewState.DELETED) {
                context?.toastl(getString(R.string.word_deleted))
                findNavController().navigateUp()
            }

            // Both buttons are reset first and then dimmed at the edges. For example, with lastpos
            // 4, pos 0 disables previous and pos 4 disables next. With lastpos 0, both edges apply
            // and the whole row is hidden.
            view!!.findViewById<Button>(R.id.btn_previous).setEnabled(true)
            view!!.findViewById<Button>(R.id.btn_next).setEnabled(true)
            view!!.findViewById<Button>(R.id.btn_previous).alpha =1.0f
            view!!.findViewById<Button>(R.id.btn_next).alpha =1.0f
            if(vModel.pos == 0)
            {
                view!!.findViewById<Button>(R.id.btn_previous).setEnabled(false)
                view!!.findViewById<Button>(R.id.btn_previous).alpha =0.5f
            }
            Log.e("pos  Model---",vModel.lastpos.toString())
            if(vModel.pos == vModel.lastpos)
            {
                view!!.findViewById<Button>(R.id.btn_next).setEnabled(false)
                view!!.findViewById<Button>(R.id.btn_next).alpha =0.5f
            }
            if(vModel.lastpos == 0){
                view!!.findViewById<LinearLayout>(R.id.llPrevNext).visibility = View.GONE
            }
        })
        // This is called only after the observer is registered, so the emission it triggers is
        // rendered.
        vModel.getData()

        view!!.findViewById<ImageButton>(R.id.play_audio_btn).setOnClickListener {

            val word = view!!.findViewById<TextView>(R.id.word_detail_name).text.toString()

            textToSpeech.say(word)
        }

        // The guard repeats the observer's disabling, so pos cannot drop below 0 even if a tap
        // arrives before the buttons update.
        view!!.findViewById<Button>(R.id.btn_previous).setOnClickListener {
            if(vModel.pos != 0)
            {
                vModel.pos =vModel.pos-1
                vModel.getAllWord()
            }

        }

        // Next is bounded the same way, so pos never passes lastpos.
        view!!.findViewById<Button>(R.id.btn_next).setOnClickListener {
            if(vModel.pos != vModel.lastpos)
            {
                vModel.pos =vModel.pos+1
                vModel.getAllWord()
            }
        }


    }

    private fun completeCategoriesList(categories: List<WordCategoryEntity>) {
        // The list is cleared first so that repeated emissions replace the category buttons
        // instead of adding duplicates.
        view!!.findViewById<LinearLayout>(R.id.word_detail_categories_list).removeAllViews()

        // Each category gets its own inflated button. Inflating with a null parent means the
        // item's root layout params are not applied before addView.
        categories.forEach { category ->
            val categoryBtn = layoutInflater.inflate(
                R.layout.word_detail_category_list_item,
                null
            )
            categoryBtn.findViewById<Button>(R.id.outlined_button).text =  category.name

            view!!.findViewById<LinearLayout>(R.id.word_detail_categories_list)
                .addView(categoryBtn)

            categoryBtn.findViewById<Button>(R.id.outlined_button).setOnClickListener {
                openWordList(category)
            }
        }

    }

    fun openWordList(wordCategoryEntity: WordCategoryEntity) {
        val directions =
            MiniDictionaryWordDetailsFragmentDirections.actionMiniDictionaryWordDetailsFragmentToMiniDictionaryWordListFragment(
                wordCategoryEntity.id,
                wordCategoryEntity.name
            )
        // runCatching turns a navigation failure, such as an action that is invalid from the
        // current destination, into an error alert instead of a crash.
        if (runCatching { findNavController().navigate(directions) }.isFailure) {
            errAlert(getString(R.string.error_try_again))
        }
    }

    private fun openChooseCategory() {
        // The callback is held through a WeakReference, so the sheet does not keep this fragment
        // strongly reachable.
        ChooseCategoryBottomSheet().also { dialog ->
            dialog.callback = WeakReference(this)
            dialog.show(childFragmentManager, "None")
        }
    }

    /**
     * The chosen categories go to addWord, and the snackbar is shown right after that call
     * returns.
     */
    override fun onReady(categories: List<WordCategoryEntity>, pos: Int) {

        vModel.addWord(categories)

        Snackbar.make(requireView(), "Word added", Snackbar.LENGTH_LONG).show()

    }

}
