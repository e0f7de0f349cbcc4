/*
 * Shows the words of one category as a single-column list and lets the user re-sort them or open
 * one word's details. bindData reads the category id and title from the navigation arguments and
 * builds the adapter. It then observes the view model's words state and asks the view model for
 * the words. The app bar's more button opens a popup whose two entries change the view model's
 * sort filter. Item taps come back through onReady, which navigates to the details screen.
 */
package com.ralsanor.dictionary.ui.minidictionary.wordslist

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.apprepo.SortFilter
import com.ralsanor.dictionary.extensions.setItemSpacing
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.generic.ResultCallback
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.ui.words.wordslist.WordListAdapter
import com.ralsanor.dictionary.ui.words.wordslist.WordListItemViewData
import com.ralsanor.dictionary.ui.words.wordslist.WordListItemViewFactory
import kotlinx.android.synthetic.main.fragment_word_list.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Passing this fragment as the adapter's ResultCallback is what routes item taps to onReady.
 */
class MiniDictionaryWordListFragment : BaseFragment(R.layout.fragment_word_list) , ResultCallback<WordListItemViewData> {
    private val viewModel : MiniDictionaryWordListViewModel by viewModel()
    private val args: MiniDictionaryWordListFragmentArgs by navArgs()
    private val tts: TextToSpeech by inject()

    /**
     * Both are created in bindData, so they must not be touched before onViewCreated runs.
     */
    private lateinit var adapter: WordListAdapter
    private lateinit var wordListViewFactory: WordListItemViewFactory



    override fun getAppConf(): AppMainViewConf  = AppMainViewConf(
            isAppBarVisible = true,
            isBottomNavBarVisible = true,
            isMoreVisible = true
    )


    /**
     * bindData runs before setupListeners, so the adapter and observer exist before any menu
     * action can change the sort.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindData()
        setupListeners()
    }

    internal fun setOrderAlpahbetical() {
        viewModel.changeSortFilter( SortFilter.ALPHABETICAL)
    }

    internal fun setOrderDateAdded(){
        viewModel.changeSortFilter( SortFilter.DATE_ADDED)
    }

    private fun setupListeners(){
        // The safe calls mean that if there is no parent activity or more button, no menu is
        // attached and nothing fails.
        getParentAcitivy()?.appBarMoreBtn?.setOnClickListener {
            // The ContextThemeWrapper gives the popup the R.style.PopupMenu style instead of the
            // fragment's own theme.
            val wrapper: Context = ContextThemeWrapper(context, R.style.PopupMenu)
            PopupMenu(wrapper, getParentAcitivy()?.appBarMoreBtn, Gravity.START ).apply {
                menuInflater.inflate(R.menu.word_list_menu, menu)
                // Any other item id does nothing, but the listener still returns true, so the
                // click counts as handled.
                setOnMenuItemClickListener {
                    when(it.itemId){
                        R.id.action_sort_alphabetically -> setOrderAlpahbetical()
                        R.id.action_sort_date_added -> setOrderDateAdded()
                    }

                    true
                }
                show()
            }
        }
    }

    private fun bindData() {
        // The view model's categoryId is set before getWords is called, and onReady reads it again
        // later; it is 0 when no argument was passed.
        viewModel.categoryId = args.categoryId
        word_list_display_lbl.text = args.displayName

        wordListViewFactory = WordListItemViewFactory(requireContext(), tts)
        adapter = WordListAdapter(factory = wordListViewFactory, resultCallback = this).also {
            words_recycler_view.adapter = it
        }
        // A span count of 1 lays the grid out as one column.
        words_recycler_view.layoutManager = GridLayoutManager(requireContext(), 1)
        words_recycler_view.setItemSpacing()

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        // Each state replaces the adapter data. It shows no_results_label only for an empty list
        // and shows the delete-confirm button only in delete mode.
        viewModel.wordsViewState.observe(viewLifecycleOwner, Observer {
            adapter.updateData(it.wordList)
            no_results_label.visibility = if(it.wordList.isEmpty()) View.VISIBLE else View.GONE
            word_confirm_deleting_btn.visibility = if(it.deleteMode) View.VISIBLE else View.GONE

        })
        viewModel.getWords()
    }

    /**
     * The Int ids are widened to Long to fit the action's parameters; position is the tapped
     * item's index, and lastPos comes from the view model.
     */
    override fun onReady(value: WordListItemViewData, position: Int) {
        findNavController().navigate(MiniDictionaryWordListFragmentDirections.actionMiniDictionaryWordListFragmentToMiniDictionaryWordDetailsFragment(
            value.wordEntity.id.toLong(), viewModel.categoryId.toLong(), viewModel.lastPos, position))
    }


}
