/*
 * Screen for entering a dictionary word's name, pronunciation, definition, examples, image and
 * categories, either as a new word or as an edit of an existing one. Each text field pushes its
 * text into the shared WordViewModel after every change, and every viewState emission writes the
 * whole word back into the fields, so input and rendering form a loop through the view model. The
 * search button asks the view model for details of the typed name and keeps a progress dialog up
 * until the next viewState emission. The image and category pickers are bottom sheets that report
 * back through didPickImage and onReady. Saving runs the non-empty validators first, and
 * wordViewResult then reports ADDED, UPDATED or SYNC.
 */
package com.ralsanor.dictionary.ui.addword

import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.material.textfield.TextInputEditText
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.errAlert
import com.ralsanor.dictionary.extensions.toastl
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.generic.ResultCallback
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.ui.addword.choosecategory.ChooseCategoryBottomSheet
import com.ralsanor.dictionary.ui.addword.chooseimage.ChooseImageBottomSheet
import com.ralsanor.dictionary.ui.addword.chooseimage.ImageMinimal
import com.ralsanor.dictionary.validators.InputValidator
import com.ralsanor.dictionary.validators.InputValidatorManager
import com.squareup.picasso.Picasso

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.fragment_add_word.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddWordFragment : BaseFragment(R.layout.fragment_add_word), IPickImage,
    ResultCallback<List<WordCategoryEntity>> {
    /**
     * Assigned in onCreate and replaced in configureForUpdateMode, so getAppConf throws if it is
     * read before onCreate has run.
     */
    private lateinit var appBarconf: AppMainViewConf
    /**
     * Koin's sharedViewModel scopes this to the host activity, so its state outlives the fragment;
     * that is why onDetach resets it.
     */
    private val viewModel by sharedViewModel<WordViewModel>()
    private val args : AddWordFragmentArgs by navArgs()
    /**
     * Lazy, so requireContext is only called when the dialog is first shown or dismissed, which
     * happens after the fragment is attached.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(requireContext()).also {
            it.setMessage(getString(R.string.search_for_word))
        }
    }
    /**
     * Holds the four non-empty checks registered in initlalizeValidators.
     */
    private val validator = InputValidatorManager()

    override fun getAppConf(): AppMainViewConf = appBarconf

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getParentAcitivy()?.setupBottomNavigationView()
        appBarconf = AppMainViewConf(true, getString(R.string.add_new_word_fragment_title))
    }

    /**
     * The observers and text watchers are set up before resolveArguments switches to update mode,
     * so the edited word is rendered and fed back into the view model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindData()
        setupListeners()
        bindInputs()
        initlalizeValidators()
        resolveArguments()
    }

    private fun resolveArguments() {
        // A wordId of -1 means no word was passed, so the screen stays in adding mode.
        if (args.wordId == -1) return
        viewModel.setUpdataMode(args.wordId)
        configureForUpdateMode()
    }

    private fun configureForUpdateMode() {
            // Replaces the configuration built in onCreate with the edit title, and applyViewConf
            // makes the new one take effect on the already created screen.
            appBarconf = AppMainViewConf(true, getString(R.string.edit_word_fragment_title), false, false, false, false, true, false)
            applyViewConf()
    }

    private fun setupListeners() {
        // Blank names are ignored; otherwise the dialog stays open until the viewState observer
        // dismisses it.
        requireView().findViewById<ImageButton>(R.id.search_word_btn).setOnClickListener {
            val wordName = word_name_input.text.toString().trim()
            if (wordName.isNotBlank()) {
                search_word_btn.alpha = 1f
                progressDialog.show()
                viewModel.getWordDetails(wordName)
            }
        }

        // The add_category_btn card opens the image chooser, while the category field opens the
        // category chooser.
        requireView().findViewById<CardView>(R.id.add_category_btn).setOnClickListener {
            openChooseImage()
        }

        add_word_btn.setOnClickListener {
            saveWord()
        }

        word_category_input.setOnClickListener {
            openChooseCategory()
        }
    }

    private fun openChooseCategory() {
        ChooseCategoryBottomSheet().also {
            // The sheet holds the fragment only weakly and hands the chosen list back through
            // onReady.
            it.callback = WeakReference(this)
        }
                .show(childFragmentManager, "None")
    }

    private fun openChooseImage() {
        // The typed word is used as the image search keyword, so nothing opens while the name is
        // blank.
        val word = requireView().findViewById<TextInputEditText>(R.id.word_name_input).text.toString().trim()
        if (word.isNotBlank()) {
            ChooseImageBottomSheet().also {
                it.searchKeyword = word
                it.pickImageDelegate = this
            }.show(childFragmentManager, "None")
        }
    }




    /**
     * Each watcher forwards the full text, including text set by the viewState observer, so the
     * view model always mirrors the fields.
     */
    private fun bindInputs() {
        requireView().findViewById<TextInputEditText>(R.id.word_name_input).addTextChangedListener(
                object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        viewModel.setName(s.toString())
                    }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {    }
                }
        )

        requireView().findViewById<TextInputEditText>(R.id.word_pronunciation_input).addTextChangedListener(
                object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        viewModel.setPronunciation(s.toString())
                    }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {    }
                }
        )

        word_definition_input.addTextChangedListener(
                object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        viewModel.setDefinition(s.toString())
                    }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {    }
                }
        )

        requireView().findViewById<TextInputEditText>(R.id.word_examples_input).addTextChangedListener(
                object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        viewModel.setExamples(s.toString())
                    }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {    }
                }
        )
    }

    private fun textInputsAreValid(): Boolean {
        return validator.runValidations()
    }

    private fun wordImageAdded(): Boolean {
        return if (!viewModel.wordHasImage()) {
            requireView().findViewById<TextView>(R.id.add_image_lbl).error = getString(R.string.must_choose_image)
            requireView().findViewById<TextView>(R.id.add_image_lbl).text = getString(R.string.must_choose_image)
            false
        } else {
            requireView().findViewById<TextView>(R.id.add_image_lbl).error = null
            requireView().findViewById<TextView>(R.id.add_image_lbl).text = "Add Image"
            true
        }
    }

    /**
     * If any validator fails, nothing is saved; success is reported later through wordViewResult.
     */
    private fun saveWord() {
        if (textInputsAreValid()) {
            viewModel.saveWord()
        }
    }

    private fun initlalizeValidators() {
        validator.addInputValidator(
                InputValidator.nonEmptyValidator(word_name_input, requireContext()))
        validator.addInputValidator(
                InputValidator.nonEmptyValidator(word_pronunciation_input, requireContext()))
        validator.addInputValidator(
                InputValidator.nonEmptyValidator(word_definition_input, requireContext()))
        // The category field is checked too, although only the category chooser fills it.
        validator.addInputValidator(
                InputValidator.nonEmptyValidator(word_category_input, requireContext()))

        validator.reset()
    }

    private fun bindData() {
        viewModel.viewState.observe(viewLifecycleOwner, Observer {
            // Dismissed on every emission, whether it came from a search or from an ordinary field
            // edit.
            progressDialog.dismiss()
            word_name_input.setText(it.wordEntity.name)
            word_pronunciation_input.setText(it.wordEntity.pronunciation)
            word_definition_input.setText(it.wordEntity.definition)
            // Examples are shown one per line, and that joined text is what setExamples receives
            // back through the watcher.
            word_examples_input.setText(it.wordEntity.examples.joinToString ("\n"))
            // With an image, the card has zero padding so the picture fills it; without one, it
            // shows the add icon with normal padding.
            if (it.wordEntity.imageLink.isNotBlank()) {
                Picasso.get().load(it.wordEntity.imageLink).into(word_image_minimal)
                add_category_btn.setContentPadding(0,0, 0, 0)
            } else {
                word_image_minimal.setImageResource(R.drawable.ic_add_black_24dp)
                val padding = resources.getDimensionPixelSize(R.dimen.normal_padding)
                add_category_btn.setContentPadding(padding, padding, padding, padding)
            }
            // Whatever errorMsg holds, only the generic word-not-found alert is shown.
            if (it.errorMsg != null) {
                context?.errAlert(getString(R.string.word_not_found))
            }

            // For example, categories named Noun and Verb show as "Noun, Verb" with the colored
            // add icon.
            if (it.categories.isNotEmpty()) {
                word_category_input.setText(
                        it.categories.map { category -> category.name }.joinToString(", ")
                )
                word_category_input.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_add_colored_24dp, 0
                )
            } else {
                word_category_input.setText(null)
                word_category_input.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_add_black_24dp, 0
                )
            }

            // The hint label disappears once any image link is set.
            if (it.wordEntity.imageLink.isEmpty()) {
                add_image_lbl.text = getString(R.string.add_image)
            } else {
                add_image_lbl.text = ""
            }

            // States other than ADDING and UPDATING leave the button text unchanged.
            if (it.state == WordViewState.ADDING) {
                add_word_btn.text = getString(R.string.add_word)
            }

            if (it.state == WordViewState.UPDATING) {
                add_word_btn.text = getString(R.string.update_word)
            }
        })

        viewModel.wordViewResult.observe(viewLifecycleOwner, Observer {
            // Runs for every result, including SYNC.
            validator.reset()

            // After an add the screen stays open for another word; after an update it navigates
            // back to the previous screen.
            if (it == WordViewState.ADDED) {
                context?.toastl(getString(R.string.word_added))
                viewModel.resetState()
            }

            if (it == WordViewState.UPDATED) {
                context?.toastl(getString(R.string.word_updated))
                findNavController().navigateUp()
                viewModel.resetState()
            }

            // SYNC only shows a toast and does not reset the view model.
            if (it == WordViewState.SYNC) {
                context?.toastl(getString(R.string.data_synced))
            }
        })
    }

    /**
     * The shared view model outlives this fragment, so its state is reset when the fragment
     * detaches.
     */
    override fun onDetach() {
        super.onDetach()
        viewModel.resetState()
    }

    override fun didPickImage(imageMinimal: ImageMinimal) {
        // A null link becomes an empty string, which the viewState observer renders as no image.
        viewModel.setImageLink(imageMinimal.link.orEmpty())
    }

    /**
     * The position argument is ignored; the whole list replaces the word's categories.
     */
    override fun onReady(value: List<WordCategoryEntity>, position: Int) {
        viewModel.setCategories(value)
    }


}
