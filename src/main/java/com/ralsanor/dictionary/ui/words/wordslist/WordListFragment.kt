/*
 * Shows a single-column list of words, either for one category or for a search query, and redraws
 * it each time WordListViewModel emits a new wordsViewState. bindData copies the navigation
 * arguments into the view model before it calls getWords. When the search query is not blank, the
 * app bar's add and more buttons are hidden. Otherwise the add button opens the add-word screen,
 * and the more button opens a popup that switches sort order or delete mode. A tapped row comes
 * back through the adapter's result callback to onReady, which opens that word's details.
 */
package com.ralsanor.dictionary.ui.words.wordslist

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Button
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.apprepo.SortFilter
import com.ralsanor.dictionary.extensions.errAlert
import com.ralsanor.dictionary.extensions.setItemSpacing
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.generic.ResultCallback
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.localdata.preferences.AppPreferences
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class WordListFragment : BaseFragment(R.layout.fragment_word_list), ResultCallback<WordListItemViewData> {

    private lateinit var adapter: WordListAdapter
    private lateinit var wordListViewFactory: WordListItemViewFactory
    private val viewModel: WordListViewModel by viewModel()
    /**
     * getAppConf reads these two flags; bindData clears both in query mode and then calls
     * applyViewConf so the app bar is built again with the buttons hidden.
     */
    private var isAddVisisble = true
    private var isMoreVisible = true
    private val args: WordListFragmentArgs by navArgs()
    private val tts : TextToSpeech by inject()

    override fun getAppConf(): AppMainViewConf {
        return AppMainViewConf(
            isAppBarVisible = true,
            isBackButtonVisibile = true,
            isAddVisible = isAddVisisble,
            isMoreVisible = isMoreVisible
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindData()
        setupListeners()
    }

    internal fun setOrderAlpahbetical() = viewModel.changeSortFilter(SortFilter.ALPHABETICAL)

    internal fun setOrderDateAdded() = viewModel.changeSortFilter(SortFilter.DATE_ADDED)

    internal fun deleteMode() = viewModel.triggerDeleteMode()

    private fun setupListeners() {
        getParentAcitivy()?.appBarAddBtn?.setOnClickListener {
            findNavController().navigate(R.id.action_navigation_word_list_to_navigation_add_word)
        }
        getParentAcitivy()?.appBarMoreBtn?.setOnClickListener {
            val wrapper = ContextThemeWrapper(context, R.style.PopupMenu)
            val popup=  PopupMenu(wrapper, getParentAcitivy()?.appBarAddBtn)
            popup.menuInflater.inflate(R.menu.word_list_menu, popup.menu)

            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.action_delete_mode -> deleteMode()
                    R.id.action_sort_alphabetically -> setOrderAlpahbetical()
                    R.id.action_sort_date_added -> setOrderDateAdded()
                }
                // Returning true marks every click as handled, including item ids not matched
                // above.
                true
            }
            popup.show()
        }
        // This button is shown only while the view state reports delete mode, so deleting happens
        // only after delete mode is switched on from the popup.
        requireView().findViewById<Button>(R.id.word_confirm_deleting_btn)
            .setOnClickListener {
                viewModel.deleteSelectedWords()
            }
    }

    private fun bindData() {
        viewModel.categoryId = args.categoryId
        val lblWordDisplay = requireView().findViewById<TextView>(R.id.word_list_display_lbl)
        lblWordDisplay.text = args.displayName
        // Null, empty and whitespace-only queries all leave the screen in category mode with both
        // app bar buttons visible.
        if (!args.searchQuery.isNullOrBlank()) {
            viewModel.let {
                it.searchQuery = args.searchQuery!!
                it.isQueryMOde = true
            }
            isAddVisisble = false
            isMoreVisible = false
            applyViewConf()
        }

        // The row factory gets the injected TextToSpeech instance.
        wordListViewFactory = WordListItemViewFactory(requireContext(), tts)
        adapter = WordListAdapter(factory = wordListViewFactory, resultCallback = this)
        requireView().findViewById<RecyclerView>(R.id.words_recycler_view).adapter = adapter
        // A GridLayoutManager with a span count of 1 lays the rows out in a single column.
        requireView().findViewById<RecyclerView>(R.id.words_recycler_view).layoutManager =
            GridLayoutManager(requireContext(), 1)
        requireView().findViewById<RecyclerView>(R.id.words_recycler_view).setItemSpacing()

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Each state
        // replaces the adapter's rows, shows the no-results label only for an empty list, and
        // shows the confirm button only in delete mode.
        viewModel.wordsViewState.observe(viewLifecycleOwner) { state ->
            adapter.updateData(state.wordList)
            requireView().findViewById<TextView>(R.id.no_results_label).visibility =
                if (state.wordList.isEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<Button>(R.id.word_confirm_deleting_btn).visibility = if (state.deleteMode) View.VISIBLE else View.GONE
        }

        // Called last, after categoryId and any search query have been set on the view model.
        viewModel.getWords()
    }

    override fun onReady(value: WordListItemViewData, position: Int) {
        // While a row is in delete mode, tapping it does not navigate.
        if (value.deleteMode)
            return

        val id = value.wordEntity.id
        val categoryId = viewModel.categoryId
        // The isAllWord preference is cleared before opening details.
        AppPreferences(requireContext()).isAllWord = false
        // The details screen gets the word id, the category and the current sort. If navigate
        // throws, an alert is shown instead.
        runCatching {
            findNavController().navigate(
                WordListFragmentDirections.actionNavigationWordListToWordDetailsFragment(
                    id, categoryId, viewModel.getSort()
                )
            )
        }.onFailure {
            errAlert("Something went wrong. Please try again.")
        }
    }
}
