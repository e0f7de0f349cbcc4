/*
 * Runs the home screen, which shows a horizontal strip of categories and a single-column list of
 * the latest added words. Each list is fed by a view model whose LiveData is observed for the
 * view's lifetime. Taps on a category, a word, the add button or a submitted search each navigate
 * to another screen through the nav controller. On every resume the screen rebuilds the bottom
 * navigation and opens a word whose id the activity hands over, unless that id is -1.
 */
package com.ralsanor.dictionary.ui.home

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.SearchView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralsanor.dictionary.MainActivity
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.errAlert
import com.ralsanor.dictionary.extensions.setItemSpacing
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.generic.ResultCallback
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.localdata.preferences.AppPreferences
import com.ralsanor.dictionary.ui.words.categorieslist.CategoriesListAdpapter
import com.ralsanor.dictionary.ui.words.categorieslist.CategoriesListViewModel
import com.ralsanor.dictionary.ui.words.categorieslist.CategoryViewData
import com.ralsanor.dictionary.ui.words.wordslist.WordListAdapter
import com.ralsanor.dictionary.ui.words.wordslist.WordListItemViewData
import com.ralsanor.dictionary.ui.words.wordslist.WordListItemViewFactory
import com.ralsanor.dictionary.ui.words.wordslist.WordListViewModel
import org.koin.android.ext.android.inject

/**
 * Implementing ResultCallback for word items lets this fragment pass itself to the word adapter,
 * so word taps arrive in onReady.
 */
class HomeFragment : BaseFragment(R.layout.fragment_home), ResultCallback<WordListItemViewData> {

    /**
     * These lateinit fields are assigned in bindData during onViewCreated, and reading them before
     * then throws.
     */
    private lateinit var categoriesListAdapter: CategoriesListAdpapter
    private lateinit var wordListAdapter: WordListAdapter
    private lateinit var wordListViewFactory: WordListItemViewFactory

    private val categoriesViewModel: CategoriesListViewModel by inject()
    private val wordsListViewModel: WordListViewModel by inject()

    /**
     * The injected TextToSpeech is used only by handing it to the word item factory.
     */
    private val tts: TextToSpeech by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindData()
        setupListeners()
    }

    override fun getAppConf(): AppMainViewConf {
        return AppMainViewConf(
            isAppBarVisible = true,
            appBarTitle = getString(
                R.string.home_fragment_title
            ),
            isAddVisible = true,
            isSearchVisible = true
        )
    }

    /**
     * A value of -1 from the activity means there is no word to open. The cast throws if the host
     * activity is not MainActivity.
     */
    fun checkOpenWordById() {
        val wordId = (activity as MainActivity).getWordIdToOpen()
        if (wordId != -1) {
            val action =
                HomeFragmentDirections.actionNavigationHomeToWordDetailsFragment(
                    wordId
                )
            findNavController().navigate(action)
        }
    }

    override fun onResume() {
        super.onResume()
        getParentAcitivy()?.setupBottomNavigationView()
        checkOpenWordById()
    }

    fun openWordsFragment(categoryViewData: CategoryViewData) {
        val action = HomeFragmentDirections
            .actionNavigationHomeToNavigationWordList(
                categoryViewData.categoryEntity.id,
                categoryViewData.categoryEntity.name,searchQuery = null )
        // navigate can throw, for example when the current destination has no such action after a
        // fast double tap. runCatching turns that into an alert instead of a crash.
        val result = runCatching {
            findNavController().navigate(action)
        }

        if(result.isFailure){
            errAlert("Something went wrong. Please restart the app")
        }
    }

    private fun bindData() {
        // Categories scroll horizontally in normal, not reversed, order.
        val layoutManager = LinearLayoutManager(context,OrientationHelper.HORIZONTAL, false)
        categoriesListAdapter = CategoriesListAdpapter(
            factory = CategoryMinimalViewFactory(requireContext()),
            resultCallback = object : ResultCallback<CategoryViewData> {
                override fun onReady(value: CategoryViewData, position: Int) {
                    openWordsFragment(value)
                }
            })
         requireView().findViewById<RecyclerView>(R.id.home_recycler_view_categories).apply {
            adapter = categoriesListAdapter
             this.layoutManager =  layoutManager
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. getData is
        // called after the observer is attached, so its result reaches the adapter.
        categoriesViewModel.categoriesListLive.observe(viewLifecycleOwner) { categoriesList ->
            categoriesListAdapter.updateData(categoriesList)
        }
        categoriesViewModel.getData()

        //Words List setup
        wordListViewFactory = WordListItemViewFactory(requireContext(), tts)
        wordListAdapter = WordListAdapter(
            factory = wordListViewFactory,
            resultCallback = this
        )
        requireView().findViewById<RecyclerView>(R.id.home_recycler_view_words).apply {
            adapter = wordListAdapter
            // A GridLayoutManager with a span count of 1 lays out the words as one column.
            this.layoutManager = GridLayoutManager(context, 1)
            this.setItemSpacing()
        }

        wordsListViewModel.wordsViewState.observe(viewLifecycleOwner) {
            wordListAdapter.updateData(it.wordList)
        }

        // The word list is loaded only with the latest added words, and the observer above feeds
        // them to the adapter.
        wordsListViewModel.getLatestAddedWords()
    }

    /**
     * Category id 0 and the fixed name go with searchQuery, so the word list shows search results
     * instead of a category.
     */
    fun openWordListFragment(query : String){
        val action = HomeFragmentDirections
            .actionNavigationHomeToNavigationWordList(
                categoryId = 0,
                displayName = "Search Results",
                searchQuery = query)
        findNavController().navigate(action)
    }

    private fun setupListeners() {
        getParentAcitivy()?.appBarAddBtn?.setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_navigation_add_word)
        }

        getParentAcitivy()?.appBarSearchView?.setOnQueryTextListener(object :SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                // The query is trimmed before it is checked and passed on, so "  cat " opens
                // results for "cat". An all-space query returns false, leaving the SearchView's
                // default handling in place.
                if (query != null && query.trim().isNotBlank()) {
                    openWordListFragment(query.trim())
                    return true
                }
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Returning false on every change means nothing is filtered while typing, and only
                // a submit triggers a search.
                return false
            }
        })
    }

    override fun onReady(value: WordListItemViewData, position: Int) {
        val wordId = value.wordEntity.id

        // The isAllWord preference is set to true before every word-details navigation started
        // from this screen.
        AppPreferences(requireContext()).isAllWord = true


        val action = HomeFragmentDirections.actionNavigationHomeToWordDetailsFragment(wordId)
        // As with categories, a failed navigation shows the localized retry message instead of
        // crashing.
        val result = runCatching {
            findNavController().navigate(action)
        }
        if (result.isFailure){
            errAlert(getString(R.string.error_try_again))
        }
    }
}
