/*
 * Drives the mini dictionary tab over two repositories taken from Koin, the shared one and the
 * user's own. It browses the shared category and its words, sorts them both ways, and steps
 * through word details. It then copies a word into the user's category and, signed in as an admin,
 * renames a shared category. fillDictionaries seeds Animals with three words in the shared store
 * and only Mine in the user store, so each action is checked against the store it should change
 * and the one it should leave alone. menu answers the latest popup by calling its listener
 * directly.
 */
package com.ralsanor.dictionary

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.ralsanor.dictionary.ScreenUi.checkRow
import com.ralsanor.dictionary.ScreenUi.current
import com.ralsanor.dictionary.ScreenUi.idle
import com.ralsanor.dictionary.ScreenUi.row
import com.ralsanor.dictionary.ScreenUi.sheet
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.infrastructure.sharedRepositoryName
import com.ralsanor.dictionary.infrastructure.userRepositoryName
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.ui.addword.addcategory.AddCategoryBottomSheetFragment
import com.ralsanor.dictionary.ui.addword.choosecategory.ChooseCategoryBottomSheet
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.core.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.util.UUID

/** The shared dictionary's categories, words and details, and copying a word to the user's own dictionary. */
class MiniDictionaryTest : AppTest() {

    /**
     * Getters rather than stored values, so each use asks Koin for the repository again.
     */
    private val sharedRepo get() = get<IDictionaryRepository>(sharedRepositoryName)
    private val userRepo get() = get<IDictionaryRepository>(userRepositoryName)

    private fun fillDictionaries() = onIo {
        sharedRepo.addCategory(WordCategoryEntity(id = 10, name = "Animals", iconName = "parrot"))
        // Ids run 100 to 102; the times are out of name order, so date sorting gives dog, bird,
        // cat while name sorting gives bird, cat, dog.
        listOf("cat" to 1000L, "dog" to 3000L, "bird" to 2000L).forEachIndexed { i, (name, time) ->
            sharedRepo.addWord(WordEntity(id = 100 + i, name = name, definition = "a $name", category = listOf(10), timeAdded = time))
        }
        userRepo.addCategory(WordCategoryEntity(id = 1, name = "Mine", iconName = "pencil"))
    }

    /**
     * Launches the app, selects the mini dictionary tab, calls idle and checks the screen before
     * returning the activity together with its categories list.
     */
    private fun openMiniDictionary(): Pair<MainActivity, RecyclerView> {
        val activity = launch()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_mini_dictionary
        idle()
        assertEquals("navigation_mini_dictionary", activity.screen())
        return activity to activity.findViewById(R.id.categories_recycler_list)
    }

    /**
     * Reads the TextView at every adapter position, from 0 up to itemCount, not only the rows
     * currently on screen.
     */
    private fun RecyclerView.names(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

    /**
     * Invokes the latest popup's click listener with the found item instead of clicking a view,
     * then calls idle.
     */
    private fun MainActivity.menu(id: Int) {
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
        idle()
    }

    @Test
    fun browsesSharedWordsAndCopiesOneToOwnDictionary() {
        fillDictionaries()
        val (activity, categories) = openMiniDictionary()
        waitUntil { categories.adapter!!.itemCount == 2 }
        assertEquals(listOf("All words", "Animals"), categories.names(R.id.category_name_lbl))
        // A plain user gets no menu button on a shared category.
        assertEquals(View.GONE, categories.row(1).findViewById<View>(R.id.category_item_menu_btn).visibility)

        categories.row(1).performClick()
        idle()
        assertEquals("miniDictionaryWordListFragment", activity.screen())
        val words = activity.findViewById<RecyclerView>(R.id.words_recycler_view)
        waitUntil { words.adapter!!.itemCount == 3 }
        assertEquals(listOf("bird", "cat", "dog"), words.names(R.id.list_item_word_name))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.app_bar_more_btn).visibility)
        activity.click(R.id.app_bar_more_btn)
        activity.menu(R.id.action_sort_date_added)
        // Newest first: dog (3000), bird (2000), cat (1000).
        waitUntil { words.names(R.id.list_item_word_name) == listOf("dog", "bird", "cat") }
        activity.click(R.id.app_bar_more_btn)
        activity.menu(R.id.action_sort_alphabetically)
        waitUntil { words.names(R.id.list_item_word_name) == listOf("bird", "cat", "dog") }

        words.row(1).performClick()
        idle()
        assertEquals("miniDictionaryWordDetailsFragment", activity.screen())
        waitUntil { activity.text(R.id.word_detail_name) == "cat" }
        // From cat, next reaches dog, the last word, so the next button is disabled there.
        activity.click(R.id.btn_next)
        waitUntil { activity.text(R.id.word_detail_name) == "dog" }
        assertFalse(activity.findViewById<Button>(R.id.btn_next).isEnabled)
        activity.click(R.id.btn_previous)
        waitUntil { activity.text(R.id.word_detail_name) == "cat" }

        activity.click(R.id.copy_your_dict_btn)
        // Picking Mine in the choose-category sheet must copy cat with its definition into
        // category 1 of the user's store.
        activity.current().sheet<ChooseCategoryBottomSheet>().requireView().checkRow("Mine")
        waitUntil { onIo { userRepo.getAllWords() }.isNotEmpty() }
        val copied = onIo { userRepo.getAllWords() }.single()
        assertEquals(listOf("cat", "a cat", listOf(1)), listOf(copied.name, copied.definition, copied.category))
        // The copy raises Mine's word count to 1.
        assertEquals(1, onIo { userRepo.getAllCategories() }.single().nrWords)
    }

    @Test
    fun adminEditsASharedCategory() {
        val email = "admin-${UUID.randomUUID()}@example.com"
        // Creates a new account; its uid is the value written as admin_id below.
        val uid = onIo { FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").await().user!!.uid }
        // Writes admin_id with this uid to a temporary JSON file, deleted on exit, and sets the
        // remoteconfig.file property to its path before the app is launched.
        val config = File.createTempFile("remote-config", ".json").apply { writeText("{\"admin_id\": \"$uid\"}"); deleteOnExit() }
        System.setProperty("remoteconfig.file", config.path)
        fillDictionaries()
        val (activity, categories) = openMiniDictionary()
        waitUntil { categories.adapter!!.itemCount == 2 }
        // Even as admin, All words has no menu button, while the shared Animals row does.
        assertEquals(View.GONE, categories.row(0).findViewById<View>(R.id.category_item_menu_btn).visibility)
        assertEquals(View.VISIBLE, categories.row(1).findViewById<View>(R.id.category_item_menu_btn).visibility)

        categories.row(1).findViewById<View>(R.id.category_item_menu_btn).performClick()
        activity.menu(R.id.action_edit_category)
        val sheet = activity.current().sheet<AddCategoryBottomSheetFragment>().requireView()
        val name = sheet.findViewById<EditText>(R.id.category_name_input)
        waitUntil { name.text.toString() == "Animals" }
        name.setText("Wild animals")
        sheet.findViewById<Button>(R.id.save_category_btn).performClick()
        waitUntil { categories.adapter!!.itemCount == 2 && categories.names(R.id.category_name_lbl)[1] == "Wild animals" }
        // The rename lands in the shared store and keeps the icon parrot, while the user's store
        // still holds only Mine.
        assertEquals(listOf("Wild animals" to "parrot"), onIo { sharedRepo.getAllCategories() }.map { it.name to it.iconName })
        assertEquals(listOf("Mine"), onIo { userRepo.getAllCategories() }.map { it.name })
    }
}
