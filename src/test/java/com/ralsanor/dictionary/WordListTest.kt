/*
 * Tests the word list. It covers date and alphabetical sorting, delete mode with several rows
 * marked and then confirmed, and opening a word and the add screen. For a signed-in user it checks
 * that a deleted word and a deleted category leave both the local store and the cloud after they
 * had been synced. Words are seeded with ScreenTest's store, and rows are read and tapped through
 * its row helpers.
 */
package com.ralsanor.dictionary

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get
import kotlin.random.Random

class WordListTest : ScreenTest() {

    /**
     * Both tests read the same recycler view.
     */
    private val list = R.id.words_recycler_view

    /**
     * Names of the first count rows, waiting until the list holds exactly count rows.
     */
    private fun MainActivity.names(count: Int) = texts(list, count, R.id.list_item_word_name)

    @Test
    fun allWordsSortDeleteModeAndOpen() {
        store {
            listOf("dog", "ant", "cat", "zebra").forEachIndexed { i, name ->
                addWord(WordEntity(id = i + 1, name = name, timeAdded = 1000L * (i + 1)))
            }
        }
        val activity = launch()
        // With no categories stored, the home list has one row, and it opens all words.
        activity.row(R.id.home_recycler_view_categories, 1, 0).performClick()
        settle(5)
        assertEquals("navigation_word_list", activity.screen())
        // Newest first: zebra 4000, cat 3000, ant 2000, dog 1000.
        assertEquals(listOf("zebra", "cat", "ant", "dog"), activity.names(4))

        activity.pickFromMoreMenu(R.id.action_sort_alphabetically)
        waitUntil { activity.names(4) == listOf("ant", "cat", "dog", "zebra") }
        activity.pickFromMoreMenu(R.id.action_sort_date_added)
        // Sorting by date again restores the first order.
        waitUntil { activity.names(4) == listOf("zebra", "cat", "ant", "dog") }

        activity.pickFromMoreMenu(R.id.action_delete_mode)
        waitUntil { activity.findViewById<View>(R.id.word_confirm_deleting_btn).isShown }
        // Rows 1 and 3 of zebra, cat, ant, dog mark cat and dog; confirming leaves zebra and ant.
        listOf(1, 3).forEach { activity.row(list, 4, it).findViewById<View>(R.id.delete_word_btn).performClick() }
        activity.click(R.id.word_confirm_deleting_btn)
        waitUntil { activity.names(2) == listOf("zebra", "ant") }
        // The deletion reaches the repository as well as the list.
        assertEquals(listOf("ant", "zebra"), store { getAllWords().map { it.name } })

        // Row 1 of the remaining zebra and ant is ant.
        activity.row(list, 2, 1).performClick()
        settle(5)
        assertEquals("wordDetailsFragment", activity.screen())
        waitUntil { activity.text(R.id.word_detail_name) == "ant" }
        activity.back()

        activity.click(R.id.app_bar_add_btn)
        assertEquals("navigation_add_word", activity.screen())
    }

    @Test
    fun signedInDeletesOfWordAndCategoryStayDeletedAfterTheSync() {
        // The start-up sync ends before login, so it cannot run under the new user.
        waitForStartupSync()
        val email = "del${Random.nextInt(1_000_000)}@example.com"
        val uid = onIo { FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").await().user!!.uid }
        val users = get<IUserRepository>()
        onIo { users.login(email, "secret1") }
        store {
            addCategory(WordCategoryEntity(id = 1, name = "Colors", iconName = "sock"))
            addWord(WordEntity(id = 1, name = "red", category = listOf(1), timeAdded = 1000))
            addWord(WordEntity(id = 2, name = "train", timeAdded = 2000))
        }
        // Both words and the category are uploaded first, so the deletes below have cloud copies
        // to remove.
        onIo { users.syncData() }
        // Reads the name field of each document in the user's collection of the given kind.
        val cloud = { kind: String -> get<FirebaseFirestore>().collection("users/$uid/$kind").get().result.documents.map { it.data!!["name"] } }
        assertEquals(listOf("red", "train"), cloud("words"))

        val activity = launch()
        // Row 0 of the two home rows opens all words, listed as train 2000 then red 1000.
        activity.row(R.id.home_recycler_view_categories, 2, 0).performClick()
        settle(5)
        activity.pickFromMoreMenu(R.id.action_delete_mode)
        waitUntil { activity.findViewById<View>(R.id.word_confirm_deleting_btn).isShown }
        // Row 1 is red.
        activity.row(list, 2, 1).findViewById<View>(R.id.delete_word_btn).performClick()
        activity.click(R.id.word_confirm_deleting_btn)
        settle()
        assertEquals(listOf("train"), activity.names(1))
        assertEquals(listOf("train"), store { getAllWords().map { it.name } })
        // The cloud loses red with no explicit syncData call after the delete.
        assertEquals(listOf("train"), cloud("words"))
        activity.back()

        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_categories_list
        settle(5)
        // Row 1 of the categories list is Colors, behind the All words row; its own menu removes
        // it.
        pickFromMenu(activity.row(R.id.categories_recycler_list, 2, 1).findViewById(R.id.category_item_menu_btn), R.id.action_remove_category)
        settle()
        assertEquals(listOf("All words"), activity.texts(R.id.categories_recycler_list, 1, R.id.category_name_lbl))
        assertEquals(listOf<String>(), store { getAllCategories().map { it.name } })
        // The category is gone from the cloud as well as from local storage.
        assertEquals(listOf<Any?>(), cloud("categories"))
    }
}
