/*
 * Shows one dictionary word with its pronunciation, definition, examples, image and category
 * buttons, and lets the user step to the previous or next word, hear the word spoken, and delete
 * or edit it from the app bar menu. In onViewCreated the navigation arguments are copied into the
 * injected view model before bindData runs, so the view model already holds them when getData is
 * first called. Every view state emission redraws all fields and the previous/next buttons.
 * Stepping changes viewModel.pos and calls getAllWord, and its result comes back through the same
 * observer.
 */
package com.ralsanor.dictionary.ui.words.worddetails

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.errAlert
import com.ralsanor.dictionary.extensions.say
import com.ralsanor.dictionary.extensions.toastl
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.preferences.AppPreferences
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.inject

class WordDetailsFragment : BaseFragment(R.layout.fragment_word_details) {
    private val viewModel by inject<WordDetailsViewModel>()
    /**
     * Read lazily from the fragment's arguments bundle through WordDetailsFragmentArgs.fromBundle,
     * so any missing key arrives as 0.
     */
    private val args: WordDetailsFragmentArgs by navArgs()

    /**
     * Used only by the play button, which speaks the current word name.
     */
    private val textToSpeech: TextToSpeech by inject()

    /**
     * Shows the app bar with its more button; setListeners attaches the delete/edit popup to that
     * button.
     */
    override fun getAppConf(): AppMainViewConf {
        return AppMainViewConf(
            isAppBarVisible = true,
            isMoreVisible = true,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.wordId = args.wordId
        viewModel.categoryID=args.categoryId
        // sortId is passed as received; with no argument it is 0.
        viewModel.changeSortFilter(args.sortId)

        // Without a category (-1) all words are browsed; otherwise the stored preference decides
        if(viewModel.categoryID==-1){
            viewModel.isAllWords = true
        }else{
            viewModel.isAllWords = AppPreferences(requireContext()).isAllWord
        }

        viewModel.updatePos()
        bindData()
        setListeners()

        // Lets the examples text scroll inside its own bounds when the joined examples are longer
        // than the view.
        requireView().findViewById<TextView>(R.id.word_detail_examples).movementMethod = ScrollingMovementMethod()
    }

    /**
     * The screen is not left here; that happens when the observer in bindData sees the DELETED
     * state, which shows a toast and navigates up.
     */
    fun deleteWord() {
        viewModel.deleteWord()
    }

    /**
     * Opens the add-word screen with viewModel.wordId so that screen works on the current word.
     */
    fun editWord() {
        val action =
            WordDetailsFragmentDirections.actionWordDetailsFragmentToNavigationAddWord(
                viewModel.wordId
            )
        findNavController().navigate(action)
    }

    private fun setListeners() {
        // If the parent activity or its button is null, no menu is attached; setting the listener
        // replaces any earlier one on the shared app bar button.
        getParentAcitivy()?.appBarMoreBtn?.setOnClickListener { view ->
            val wrapper = ContextThemeWrapper(context, R.style.PopupMenu)
            // The popup is anchored to the app bar's add button, not to the more button that opens
            // it.
            val popupMenu = PopupMenu(wrapper, getParentAcitivy()?.appBarAddBtn)
            popupMenu.menuInflater.inflate(R.menu.word_detail_menu, popupMenu.menu)

            popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
                when (menuItem.itemId) {
                    R.id.action_word_delete -> deleteWord()
                    R.id.action_word_edit -> editWord()
                }
                // Returning true marks every click as handled, including item ids that match
                // neither branch.
                true
            }

            popupMenu.show()
        }
    }

    private fun bindData() {
        // Bound to the view lifecycle, so emissions stop once the view is destroyed and
        // requireView() is not reached without a view.
        viewModel.viewState.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.word_detail_name).text =
                it.wordEntity.name

            requireView().findViewById<TextView>(R.id.word_detail_pronunciation).text =
                it.wordEntity.pronunciation

            requireView().findViewById<TextView>(R.id.word_detail_definition).text =
                it.wordEntity.definition

            // Examples are separated by a blank line, for example ["a", "b"] becomes "a\n\nb"; an
            // empty list gives empty text.
            requireView().findViewById<TextView>(R.id.word_detail_examples).text =
                it.wordEntity.examples.joinToString(separator = "\n\n")

            // Blank links are not loaded because Picasso rejects an empty path with an exception;
            // the placeholder replaces the previous word's image.
            if (!it.wordEntity.imageLink.isBlank()) {
                Picasso.get().load(it.wordEntity.imageLink)
                    .into(requireView().findViewById<ImageView>(R.id.word_detail_image))
            } else {
                requireView().findViewById<ImageView>(R.id.word_detail_image).setImageResource(R.drawable.word_image_placeholder)
            }

            completeCategoriesList(it.categoris)

            if (it.state == WordDetailsViewState.DELETED) {
                context?.toastl(getString(R.string.word_deleted))
                findNavController().navigateUp()
            }
            if (it.state == WordDetailsViewState.SYNC) {
                context?.toastl(getString(R.string.data_synced))
            }

            // Both buttons are reset to enabled and opaque first because an earlier emission may
            // have disabled them; for example, with pos 0 and lastpos 3 only previous ends up
            // disabled at alpha 0.5.
            requireView().findViewById<Button>(R.id.btn_previous).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_previous).alpha =1f
            requireView().findViewById<Button>(R.id.btn_next).alpha=1f
            if(viewModel.pos==0){
                requireView().findViewById<Button>(R.id.btn_previous).isEnabled = false
                requireView().findViewById<Button>(R.id.btn_previous).alpha =0.5f
            }
            if(viewModel.pos==viewModel.lastpos){
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = false
                requireView().findViewById<Button>(R.id.btn_next).alpha =0.5f
            }
            // A lastpos of 0 leaves a single position and -1 (an empty list, as for a search result
            // or a word opened by its id) none, so the whole previous/next row is hidden.
            if(viewModel.lastpos<=0){
                requireView().findViewById<LinearLayout>(R.id.llPrevNext).visibility =View.GONE
            }
        }

        // Called after the observer is registered, so the first state it produces is drawn.
        viewModel.getData()

        // Speaks whatever text the name view currently shows, which is the last word drawn by the
        // observer.
        requireView().findViewById<ImageButton>(R.id.play_audio_btn).setOnClickListener {
            val text =
                requireView().findViewById<TextView>(R.id.word_detail_name).text.toString()
            textToSpeech.say(text)
        }

        requireView().findViewById<Button>(R.id.btn_previous).setOnClickListener {
            // No bounds check here; pos is kept within 0..lastpos by the observer disabling
            // previous at 0 and next at lastpos.
            viewModel.pos=viewModel.pos-1
            viewModel.getAllWord()
        }
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            viewModel.pos=viewModel.pos+1
            viewModel.getAllWord()
        }
    }

    /**
     * The container is cleared first so that each emission rebuilds the buttons instead of
     * appending duplicates.
     */
    private fun completeCategoriesList(categories: List<WordCategoryEntity>) {
        requireView().findViewById<LinearLayout>(R.id.word_detail_categories_list)
            .removeAllViews()
        categories.forEach { category ->
            val view =
                layoutInflater.inflate(
                    R.layout.word_detail_category_list_item,
                    null
                )
            view.findViewById<Button>(R.id.outlined_button).text = category.name
            view.findViewById<Button>(R.id.outlined_button).setOnClickListener {
                openWordList(category)
            }
            requireView().findViewById<LinearLayout>(R.id.word_detail_categories_list).addView(
                view
            )
        }
    }

    /**
     * Opens the word list filtered by this category, titled with its name and with no search
     * query.
     */
    fun openWordList(wordCategoryEntity: WordCategoryEntity) {
        val action =
            WordDetailsFragmentDirections.actionWordDetailsFragmentToNavigationWordList(
                categoryId = wordCategoryEntity.id,
                displayName = wordCategoryEntity.name,
                searchQuery = null
            )
        // Any exception thrown by navigate, such as an action that is not valid from the current
        // destination, is shown as an error alert instead of propagating.
        runCatching {
            findNavController().navigate(action)
        }.onFailure {
            errAlert(getString(R.string.error_try_again))
        }
    }

}
