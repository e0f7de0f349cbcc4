package com.ralsanor.dictionary

import android.view.View
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import org.junit.Assert.assertEquals
import org.junit.Test

class WordListTest : ScreenTest() {

    private val list = R.id.words_recycler_view

    private fun MainActivity.names(count: Int) = texts(list, count, R.id.list_item_word_name)

    @Test
    fun allWordsSortDeleteModeAndOpen() {
        store {
            listOf("dog", "ant", "cat", "zebra").forEachIndexed { i, name ->
                addWord(WordEntity(id = i + 1, name = name, timeAdded = 1000L * (i + 1)))
            }
        }
        val activity = launch()
        activity.row(R.id.home_recycler_view_categories, 1, 0).performClick()
        settle(5)
        assertEquals("navigation_word_list", activity.screen())
        assertEquals(listOf("zebra", "cat", "ant", "dog"), activity.names(4))

        activity.pickFromMoreMenu(R.id.action_sort_alphabetically)
        waitUntil { activity.names(4) == listOf("ant", "cat", "dog", "zebra") }
        activity.pickFromMoreMenu(R.id.action_sort_date_added)
        waitUntil { activity.names(4) == listOf("zebra", "cat", "ant", "dog") }

        activity.pickFromMoreMenu(R.id.action_delete_mode)
        waitUntil { activity.findViewById<View>(R.id.word_confirm_deleting_btn).isShown }
        listOf(1, 3).forEach { activity.row(list, 4, it).findViewById<View>(R.id.delete_word_btn).performClick() }
        activity.click(R.id.word_confirm_deleting_btn)
        waitUntil { activity.names(2) == listOf("zebra", "ant") }
        assertEquals(listOf("ant", "zebra"), store { getAllWords().map { it.name } })

        activity.row(list, 2, 1).performClick()
        settle(5)
        assertEquals("wordDetailsFragment", activity.screen())
        waitUntil { activity.text(R.id.word_detail_name) == "ant" }
        activity.back()

        activity.click(R.id.app_bar_add_btn)
        assertEquals("navigation_add_word", activity.screen())
    }
}
