/*
 * Tests the word details screen. It covers the fields, category chips and text-to-speech, plus
 * previous and next within the list a word was opened from. It also opens a category from a chip
 * and deletes a word from the more menu. A word opened from search must show no previous and next
 * bar. Data is stored with ScreenTest's store, list rows are read with row and texts, and menu
 * items are picked through the shadow popup menu.
 */
package com.ralsanor.dictionary

import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WordDetailsTest : ScreenTest() {

    /**
     * One chip per child of the categories layout, each holding an outlined button, in layout
     * order.
     */
    private fun MainActivity.chips() =
        findViewById<LinearLayout>(R.id.word_detail_categories_list).children.map { it.findViewById<Button>(R.id.outlined_button) }.toList()

    @Test
    fun detailsShowSpeakBrowseOpenCategoryAndDelete() {
        store {
            addCategory(WordCategoryEntity(id = 1, name = "Animals", iconName = "sock"))
            addCategory(WordCategoryEntity(id = 2, name = "Pets", iconName = "cheese"))
            addWord(WordEntity(id = 11, name = "cat", category = listOf(1), timeAdded = 1000))
            addWord(WordEntity(id = 12, name = "dog", pronunciation = "dɒɡ", definition = "a loyal pet",
                examples = listOf("the dog barks", "walk the dog"), category = listOf(1, 2),
                imageLink = "${AppTest.apiServerUrl}previews/102.png", timeAdded = 2000))
            addWord(WordEntity(id = 13, name = "ant", category = listOf(1), timeAdded = 3000))
        }
        val activity = launch()
        // Row 1 of the three home category rows opens a list of all three words.
        activity.row(R.id.home_recycler_view_categories, 3, 1).performClick()
        settle(5)
        // Newest first by timeAdded: ant 3000, dog 2000, cat 1000.
        assertEquals(listOf("ant", "dog", "cat"), activity.texts(R.id.words_recycler_view, 3, R.id.list_item_word_name))
        activity.row(R.id.words_recycler_view, 3, 1).performClick()
        settle(5)
        assertEquals("wordDetailsFragment", activity.screen())
        waitUntil { activity.text(R.id.word_detail_name) == "dog" }
        // The two examples are joined with a blank line.
        assertEquals(listOf("dɒɡ", "a loyal pet", "the dog barks\n\nwalk the dog"),
            listOf(R.id.word_detail_pronunciation, R.id.word_detail_definition, R.id.word_detail_examples).map { activity.text(it) })
        assertEquals(listOf("Animals", "Pets"), activity.chips().map { it.text.toString() })

        activity.click(R.id.play_audio_btn)
        // The TextToSpeech instance comes from Koin, and its shadow records what was last spoken.
        assertEquals("dog", shadowOf(get<TextToSpeech>()).lastSpokenText)

        // Previous / next walk the list the word was opened from, and stop at its ends.
        assertTrue(activity.findViewById<View>(R.id.llPrevNext).isShown)
        val image = { activity.findViewById<ImageView>(R.id.word_detail_image).drawable?.let { shadowOf(it).createdFromResId } }
        // Waits until dog's server image has replaced any placeholder, so seeing the placeholder
        // for ant below proves a change.
        waitUntil { image() !in listOf(null, R.drawable.word_image_placeholder) }
        activity.click(R.id.btn_previous)
        waitUntil { activity.text(R.id.word_detail_name) == "ant" }
        assertEquals("a word with no image shows the placeholder", R.drawable.word_image_placeholder, image())
        // ant is first in the list, so previous is disabled.
        assertFalse(activity.findViewById<View>(R.id.btn_previous).isEnabled)
        activity.click(R.id.btn_next)
        waitUntil { activity.text(R.id.word_detail_name) == "dog" }
        activity.click(R.id.btn_next)
        waitUntil { activity.text(R.id.word_detail_name) == "cat" }
        // cat is last, so next is disabled.
        assertFalse(activity.findViewById<View>(R.id.btn_next).isEnabled)
        activity.click(R.id.btn_previous)
        waitUntil { activity.text(R.id.word_detail_name) == "dog" }

        // The second chip is Pets, whose list holds only dog.
        activity.chips()[1].performClick()
        settle(5)
        assertEquals("navigation_word_list", activity.screen())
        assertEquals("Pets", activity.text(R.id.word_list_display_lbl))
        assertEquals(listOf("dog"), activity.texts(R.id.words_recycler_view, 1, R.id.list_item_word_name))
        // Back returns to dog's details from the category list.
        activity.back()

        waitUntil { activity.text(R.id.word_detail_name) == "dog" }
        // Deleting returns to the word list with the two remaining words and a toast.
        activity.pickFromMoreMenu(R.id.action_word_delete)
        waitUntil { activity.screen() == "navigation_word_list" }
        assertEquals(app.getString(R.string.word_deleted), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("ant", "cat"), activity.texts(R.id.words_recycler_view, 2, R.id.list_item_word_name))
        // The word is also gone from the repository.
        assertEquals(null, store { getWordById(12) })
    }

    @Test
    fun searchResultOpensWithoutPreviousNext() {
        store {
            addWord(WordEntity(id = 1, name = "red", timeAdded = 1000))
            addWord(WordEntity(id = 2, name = "train", timeAdded = 2000))
        }
        val activity = launch()
        // Submits the query, as pressing search on the keyboard would.
        activity.appBarSearchView!!.setQuery("red", true)
        settle(5)
        activity.row(R.id.words_recycler_view, 1, 0).performClick()
        settle(5)
        waitUntil { activity.text(R.id.word_detail_name) == "red" }
        // A word opened from search results has no list to walk, so the previous and next bar is
        // hidden.
        assertFalse(activity.findViewById<View>(R.id.llPrevNext).isShown)
    }
}
