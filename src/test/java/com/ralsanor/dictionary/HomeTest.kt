/*
 * Seeds one category and two words before each test, then opens the home screen and checks both of
 * its lists. It follows each way out of home: a category to its word list, the toolbar add button,
 * a word to its details, and a search typed in the app bar. With this store filled before launch,
 * the app opens on navigation_home rather than the welcome screen.
 */
package com.ralsanor.dictionary

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.ralsanor.dictionary.localdata.ICategoryIconsProvider
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.get
import org.robolectric.Shadows.shadowOf

class HomeTest : ScreenTest() {

    @Before
    fun storeWords() = store {
        addCategory(WordCategoryEntity(id = 1, name = "Animals", iconName = "sock"))
        addWord(WordEntity(id = 11, name = "cat", definition = "a small pet", category = listOf(1), timeAdded = 1000))
        addWord(WordEntity(id = 12, name = "apple", definition = "a fruit", timeAdded = 2000))
    }

    @Test
    fun homeShowsCategoriesAndLatestWordsAndOpensThem() {
        val activity = launch()
        assertEquals("navigation_home", activity.screen())

        val categories = R.id.home_recycler_view_categories
        assertEquals(listOf("All words", "Animals"), activity.texts(categories, 2, R.id.list_item_category_minimal_title))
        // createdFromResId gives the drawable resource each icon was loaded from: open_book for
        // All words and sock, the stored icon name, for Animals.
        val icons = activity.rows(categories, 2) { shadowOf(it.findViewById<ImageView>(R.id.list_item_category_minimal_image).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.open_book, R.drawable.sock), icons)
        // The expected card colour comes from the same icon provider the app uses, looked up by
        // the icon name sock.
        val colour = onIo { get<ICategoryIconsProvider>().getIconBackgroundColor("sock") }
        assertEquals(
            listOf(R.color.all_words_category_color, colour).map { ContextCompat.getColor(app, it) },
            activity.rows(categories, 2) { it.findViewById<CardView>(R.id.wrapper_layout).cardBackgroundColor.defaultColor }
        )
        // Latest words are newest first: apple (2000) before cat (1000).
        assertEquals(listOf("apple", "cat"), activity.texts(R.id.home_recycler_view_words, 2, R.id.list_item_word_name))

        activity.row(categories, 2, 1).performClick()
        settle(5)
        assertEquals("navigation_word_list", activity.screen())
        assertEquals("Animals", activity.text(R.id.word_list_display_lbl))
        assertEquals(listOf("cat"), activity.texts(R.id.words_recycler_view, 1, R.id.list_item_word_name))
        activity.back()

        // Back from a word list, the bottom bar is still there and the toolbar's add button still works.
        assertTrue(activity.findViewById<View>(R.id.nav_view).isShown)
        activity.click(R.id.app_bar_add_btn)
        assertEquals("navigation_add_word", activity.screen())
        activity.back()

        // Row 1 of the latest words is cat, so the details screen must show cat.
        activity.row(R.id.home_recycler_view_words, 2, 1).performClick()
        settle(5)
        assertEquals("wordDetailsFragment", activity.screen())
        waitUntil { activity.text(R.id.word_detail_name) == "cat" }
        activity.back()

        // Passing true to setQuery submits it, which opens the word list filtered to apple.
        activity.appBarSearchView!!.setQuery("apple", true)
        settle(5)
        assertEquals("navigation_word_list", activity.screen())
        assertEquals(listOf("apple"), activity.texts(R.id.words_recycler_view, 1, R.id.list_item_word_name))
    }
}
