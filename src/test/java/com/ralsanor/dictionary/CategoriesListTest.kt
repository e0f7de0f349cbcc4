/*
 * Exercises the categories tab over a store seeded with two categories and three words. It checks
 * each row's name and word count, opening a category's word list, and the toolbar add button. It
 * also edits and deletes a category through each row's popup menu. The list starts with an All
 * words row ahead of the stored categories, so stored category n sits at row n. The edit sheet is
 * found among the child fragments of whichever screen the navigation host is showing.
 */
package com.ralsanor.dictionary

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.ui.addword.addcategory.AddCategoryBottomSheetFragment
import com.ralsanor.dictionary.ui.addword.addcategory.AddCategoryBottomSheetFragment.OpenMode
import com.ralsanor.dictionary.ui.addword.addcategory.AddCategoryBottomSheetFragment.WordType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CategoriesListTest : ScreenTest() {

    private val list = R.id.categories_recycler_list

    /**
     * Opens the popup from the menu button of the given row and picks item; count is the number of
     * rows the list is expected to hold.
     */
    private fun MainActivity.pickFromMenu(row: Int, count: Int, item: Int) =
        pickFromMenu(row(list, count, row).findViewById(R.id.category_item_menu_btn), item)

    /**
     * Treats the first child of the nav host's fragment manager as the screen on show; the edit
     * sheet is then looked up among that screen's own children.
     */
    private fun MainActivity.shownFragment(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first()

    @Test
    fun categoriesListShowsCountsOpensWordListAndEditsAndDeletes() {
        store {
            addCategory(WordCategoryEntity(id = 1, name = "Animals", iconName = "sock"))
            addCategory(WordCategoryEntity(id = 2, name = "Food", iconName = "cheese"))
            addWord(WordEntity(id = 11, name = "cat", category = listOf(1), timeAdded = 1000))
            addWord(WordEntity(id = 12, name = "dog", category = listOf(1), timeAdded = 2000))
            addWord(WordEntity(id = 13, name = "bread", category = listOf(2), timeAdded = 3000))
        }
        val activity = launch()
        val bottomBar = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertTrue(bottomBar.isShown)
        bottomBar.selectedItemId = R.id.navigation_categories_list
        settle(5)
        assertEquals("navigation_categories_list", activity.screen())
        assertEquals(listOf("All words", "Animals", "Food"), activity.texts(list, 3, R.id.category_name_lbl))
        // All words counts all three words, while Food with a single word still reads '1 words'.
        assertEquals(listOf("3 words", "2 words", "1 words"), activity.texts(list, 3, R.id.category_nr_words))

        activity.row(list, 3, 1).performClick()
        settle(5)
        assertEquals("navigation_word_list", activity.screen())
        // Animals lists dog (timeAdded 2000) before cat (1000), newest first.
        assertEquals(listOf("dog", "cat"), activity.texts(R.id.words_recycler_view, 2, R.id.list_item_word_name))
        activity.back()

        activity.click(R.id.app_bar_add_btn)
        assertEquals("navigation_add_word", activity.screen())
        activity.back()

        // Row 2 is Food, and the sheet must open in EDIT mode for a personal category.
        activity.pickFromMenu(2, 3, R.id.action_edit_category)
        val sheet = activity.shownFragment().childFragmentManager.fragments.filterIsInstance<AddCategoryBottomSheetFragment>().single()
        assertEquals(OpenMode.EDIT to WordType.PERSONAL, sheet.openMode to sheet.wordType)
        val name = sheet.requireView().findViewById<EditText>(R.id.category_name_input)
        waitUntil { name.text.toString() == "Food" }
        val save = sheet.requireView().findViewById<View>(R.id.save_category_btn)
        // An empty name is refused with the inline error and nothing is saved, which the later
        // rename to Meals then confirms.
        name.setText("")
        save.performClick()
        assertEquals(app.getString(R.string.category_name_cant_empty), name.error)
        name.setText("Meals")
        save.performClick()
        waitUntil { activity.texts(list, 3, R.id.category_name_lbl) == listOf("All words", "Animals", "Meals") }

        // Row 1 is Animals; after removal two rows remain, and the store keeps only the renamed
        // Meals.
        activity.pickFromMenu(1, 3, R.id.action_remove_category)
        waitUntil { activity.texts(list, 2, R.id.category_name_lbl) == listOf("All words", "Meals") }
        assertEquals(listOf("Meals"), store { getAllCategories().map { it.name } })
    }
}
