/*
 * Drives the add-word screen end to end under Robolectric: each test launches MainActivity, seeds
 * the user repository off the main thread with onIo where needed, taps and types through the real
 * views, then waits for toasts, alerts or field text and checks what the repositories stored.
 * Tests that search words or images first touch AppTest.apiServerUrl so the test server is running
 * and its URL is set as a system property before the app builds its API clients. ScreenUi holds
 * the view helpers: finding the shown fragment and its bottom sheets, laying out list rows and
 * ticking category rows.
 */
package com.ralsanor.dictionary

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralsanor.dictionary.ScreenUi.alert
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
import com.ralsanor.dictionary.ui.addword.chooseimage.ChooseImageAdapter
import com.ralsanor.dictionary.ui.addword.chooseimage.ChooseImageBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** Add word, edit word and add category, through the add-word screen as the app opens it. */
class AddWordTest : AppTest() {

    /**
     * A getter, so the repository is fetched from Koin on every use and always comes from the Koin
     * started for the current test.
     */
    private val userRepo get() = get<IDictionaryRepository>(userRepositoryName)

    @Test
    fun searchFillsKnownWordWarnsOnUnknownAndSkipsBlank() {
        // Reading the lazy value starts the server once and sets wordsapi.url, which
        // WordsDictionaryAPIClient reads when it is built, so this must come before the activity
        // launches.
        AppTest.apiServerUrl
        val activity = openAddWord()
        activity.type(R.id.word_name_input, "  ")
        activity.click(R.id.search_word_btn)
        // A blank name must trigger nothing, so there is no condition to wait for; a few fixed
        // rounds give any request time to show a dialog before checking that none appeared.
        settle(5)
        assertNull("a blank name searches nothing", ShadowDialog.getLatestDialog())

        activity.type(R.id.word_name_input, "cat")
        activity.click(R.id.search_word_btn)
        // Waiting on one field and then reading the others relies on the search filling them
        // together.
        waitUntil { activity.text(R.id.word_pronunciation_input) == "kæt" }
        assertEquals("a small furry animal with whiskers, often kept as a pet", activity.text(R.id.word_definition_input))
        assertEquals("the cat slept on the sofa\nour cat chases mice", activity.text(R.id.word_examples_input))

        activity.type(R.id.word_name_input, "catz")
        activity.click(R.id.search_word_btn)
        waitUntil { alert() == "Word not found" }
        // An unknown word only raises the alert: the typed name stays and the fields filled by the
        // earlier "cat" search keep their values.
        assertEquals("catz", activity.text(R.id.word_name_input))
        assertEquals("kæt", activity.text(R.id.word_pronunciation_input))
    }

    @Test
    fun pickedImageAndTickedCategoryAreSavedAndCountsRaised() {
        AppTest.apiServerUrl
        // Two categories are seeded so the count check below can show that only the ticked one
        // changes.
        onIo {
            userRepo.addCategory(WordCategoryEntity(id = 1, name = "Animals", iconName = "parrot"))
            userRepo.addCategory(WordCategoryEntity(id = 2, name = "Food", iconName = "cheese"))
        }
        val activity = launch()
        activity.click(R.id.app_bar_add_btn)
        assertEquals("navigation_add_word", activity.screen())
        activity.type(R.id.word_name_input, "cat")
        activity.type(R.id.word_pronunciation_input, "kat")
        activity.type(R.id.word_definition_input, "a pet")

        activity.click(R.id.add_category_btn)
        // Tapping add_category_btn opens the image chooser, found among the current fragment's
        // child fragments.
        val images = activity.current().sheet<ChooseImageBottomSheet>()
        val list = images.dialogView.findViewById<RecyclerView>(R.id.imagesRecyclerView)
        // A row bound again to an image with no preview shows the placeholder, not its old picture.
        val preview = { list.row(0).findViewById<ImageView>(R.id.image_minimal_preview).drawable?.let { shadowOf(it).createdFromResId } }
        // Waits until row 0 shows a loaded picture, neither nothing nor the placeholder, so the
        // placeholder checked next is a real change.
        waitUntil { preview() !in listOf(null, R.drawable.word_image_placeholder) }
        val adapter = list.adapter as ChooseImageAdapter
        adapter.updateData(adapter.items.mapIndexed { i, image -> if (i == 0) image.copy(link = null) else image })
        assertEquals(R.drawable.word_image_placeholder, preview())
        val row = list.row(1)
        assertEquals("cat, kitten, cute", row.findViewById<TextView>(R.id.image_minimal_title).text)
        row.performClick()
        waitUntil { activity.text(R.id.add_image_lbl) == "" }

        activity.chooseCategory("Animals")

        activity.click(R.id.add_word_btn)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Word added" }
        // single() fails the test if the save stored no word or more than one.
        val saved = onIo { userRepo.getAllWords() }.single()
        assertEquals(listOf("cat", "kat", "a pet", listOf(1)), listOf(saved.name, saved.pronunciation, saved.definition, saved.category))
        assertTrue(saved.imageLink.endsWith("/previews/102.png"))
        // Only the ticked category's nrWords goes from 0 to 1; Food stays at 0.
        assertEquals(mapOf("Animals" to 1, "Food" to 0), onIo { userRepo.getAllCategories() }.associate { it.name to it.nrWords })
        // After a save the form clears, the category field included, and the button keeps its
        // add-mode label.
        waitUntil { activity.text(R.id.word_name_input) == "" && activity.text(R.id.word_category_input) == "" }
        assertEquals("Add word", activity.findViewById<Button>(R.id.add_word_btn).text)
    }

    @Test
    fun imageSheetMadeAgainWithItsScreenStillSearches() {
        AppTest.apiServerUrl
        // The controller is kept so the same activity can be recreated below while the image sheet
        // is open.
        val controller = start()
        openAddWord(controller.get()).apply {
            type(R.id.word_name_input, "cat")
            click(R.id.add_category_btn)
        }
        // Recreating the activity, as a rotation does, rebuilds the add-word screen and its image
        // sheet; the row checked next shows the rebuilt sheet still lists results for "cat".
        controller.recreate()
        val images = controller.get().current().sheet<ChooseImageBottomSheet>()
        val row = images.dialogView.findViewById<RecyclerView>(R.id.imagesRecyclerView).row(1)
        assertEquals("cat, kitten, cute", row.findViewById<TextView>(R.id.image_minimal_title).text)
    }

    @Test
    fun addWordShownAgainStillSaves() {
        onIo {
            userRepo.addCategory(WordCategoryEntity(id = 3, name = "Travel", iconName = "sock"))
            userRepo.addWord(WordEntity(id = 5, name = "red", category = listOf(3)))
        }
        val activity = launch()
        val bottomBar = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        // Visits add word, then profile, then goes back, so the add-word screen is shown again
        // from the back stack rather than opened fresh.
        bottomBar.selectedItemId = R.id.navigation_add_word
        idle()
        bottomBar.selectedItemId = R.id.navigation_profile
        idle()
        activity.onBackPressed()
        idle()
        assertEquals("navigation_add_word", activity.screen())
        activity.type(R.id.word_name_input, "boat")
        activity.type(R.id.word_pronunciation_input, "bəʊt")
        activity.type(R.id.word_definition_input, "a small ship")
        activity.chooseCategory("Travel")

        activity.click(R.id.add_word_btn)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Word added" }
        // The expected order, new word first, is the order getAllWords returns; the seeded word
        // with id 5 must survive the save.
        assertEquals(listOf("boat", "red"), onIo { userRepo.getAllWords() }.map { it.name })
    }

    @Test
    fun requiredFieldsShowTheirErrorAndSaveNothing() {
        val activity = openAddWord()
        activity.click(R.id.add_word_btn)
        val fields = listOf(R.id.word_name_input, R.id.word_pronunciation_input, R.id.word_definition_input, R.id.word_category_input)
        // An empty form flags all four required fields at once, since the validator manager runs
        // every validator.
        assertEquals(List(4) { "This field can't be empty" }, fields.map { activity.findViewById<EditText>(it).error?.toString() })

        activity.type(R.id.word_name_input, "cat")
        activity.type(R.id.word_pronunciation_input, "kat")
        activity.type(R.id.word_definition_input, "a pet")
        activity.click(R.id.add_word_btn)
        // With three fields filled, only the category error remains and the save is still refused.
        assertEquals(listOf(null, null, null, "This field can't be empty"), fields.map { activity.findViewById<EditText>(it).error?.toString() })
        // Nothing should be saved, so there is nothing to wait on; fixed rounds pass before the
        // repository is read.
        settle(5)
        assertTrue(onIo { userRepo.getAllWords() }.isEmpty())
    }

    @Test
    fun newCategoryNeedsIconAndNameAndComesBackToTheWord() {
        val activity = openAddWord()
        activity.click(R.id.word_category_input)
        val choose = activity.current().sheet<ChooseCategoryBottomSheet>()
        choose.requireView().findViewById<Button>(R.id.add_new_category_btn).performClick()
        idle()
        // The add-category sheet is a child of the choose-category sheet, not of the screen
        // fragment.
        val add = choose.sheet<AddCategoryBottomSheetFragment>().requireView()
        add.findViewById<Button>(R.id.save_category_btn).performClick()
        // The icon is checked before the name: saving with neither shows the icon alert, not the
        // name error.
        waitUntil { alert() == "You must select an icon" }

        // Row 0 of the icon list is the one expected below as "pencil".
        add.findViewById<RecyclerView>(R.id.categories_icons_recycler_view).row(0).performClick()
        add.findViewById<Button>(R.id.save_category_btn).performClick()
        assertEquals("The category name can't be empty", add.findViewById<EditText>(R.id.category_name_input).error)

        add.findViewById<EditText>(R.id.category_name_input).setText("Verbs")
        add.findViewById<Button>(R.id.save_category_btn).performClick()
        // Saving returns to the word with the new category already in the category field.
        waitUntil { activity.text(R.id.word_category_input) == "Verbs" }
        assertEquals("Category saved", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Verbs" to "pencil"), onIo { userRepo.getAllCategories() }.map { it.name to it.iconName })
        // The new category goes to the user repository only; the shared repository stays empty.
        assertTrue(onIo { get<IDictionaryRepository>(sharedRepositoryName).getAllCategories() }.isEmpty())
    }

    @Test
    fun detailsMenuEditLoadsUpdatesAndGoesBack() {
        onIo {
            userRepo.addCategory(WordCategoryEntity(id = 7, name = "Fruit", iconName = "cheese"))
            userRepo.addWord(WordEntity(id = 42, name = "apple", pronunciation = "ap", definition = "a fruit", category = listOf(7)))
        }
        // The word-id extra makes the app open straight on that word's details screen.
        val activity = launch(Intent(app, MainActivity::class.java).putExtra("word-id", 42))
        waitUntil { activity.screen() == "wordDetailsFragment" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.app_bar_more_btn).visibility)
        activity.click(R.id.app_bar_more_btn)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup is not tapped; its item listener is called directly through the shadow with
        // the edit item.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_word_edit))
        idle()
        assertEquals("navigation_add_word", activity.screen())
        waitUntil { activity.text(R.id.word_name_input) == "apple" }
        assertEquals("Fruit", activity.text(R.id.word_category_input))
        // Edit mode shows the stored word with its category name, and the button reads "Update
        // word".
        assertEquals("Update word", activity.findViewById<Button>(R.id.add_word_btn).text)

        activity.type(R.id.word_definition_input, "a round fruit")
        activity.click(R.id.add_word_btn)
        waitUntil { activity.screen() == "wordDetailsFragment" }
        assertEquals("Word updated", ShadowToast.getTextOfLatestToast())
        val words = onIo { userRepo.getAllWords() }
        // The update keeps id 42 and changes its definition in place; no second word is stored.
        assertEquals(listOf(42 to "a round fruit"), words.map { it.id to it.definition })
    }

    /** Ticks [name] in the choose-category sheet and waits for the field to show it. */
    private fun MainActivity.chooseCategory(name: String) {
        click(R.id.word_category_input)
        val sheet = current().sheet<ChooseCategoryBottomSheet>()
        sheet.requireView().checkRow(name)
        sheet.requireView().findViewById<Button>(R.id.done_button).performClick()
        waitUntil { text(R.id.word_category_input) == name }
    }

    /**
     * Defaults to a fresh launch; from the welcome screen it goes through get_started_btn and the
     * onboarding add button, then asserts the add-word destination.
     */
    private fun openAddWord(activity: MainActivity = launch()): MainActivity = activity.apply {
        click(R.id.get_started_btn)
        click(R.id.onboarding_add_btn)
        assertEquals("navigation_add_word", screen())
    }
}

/** Screen helpers of AddWordTest and MiniDictionaryTest (in an object so their names clash with no other test file's). */
internal object ScreenUi {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Message of the latest dialog on show. */
    fun alert() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The fragment of the destination on show. */
    fun MainActivity.current(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** The bottom sheet of type [T] that this fragment showed. */
    inline fun <reified T : Fragment> Fragment.sheet(): T {
        // The looper runs first so a sheet shown by the last tap is committed before the fragments
        // are listed; single() fails on none or several.
        idle()
        return childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** Row [position] of the list once its data has arrived. */
    fun RecyclerView.row(position: Int): View {
        // Waits for more items than position, e.g. at least 2 for row 1.
        AppTest.waitUntil { (adapter?.itemCount ?: 0) > position }
        // Measuring and laying out at a fixed 1080 by 1920 makes the list create view holders for
        // its visible rows; without a layout pass the lookup below can return null.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Ticks the row named [name] of a choose-category sheet, once the rows are there. */
    fun View.checkRow(name: String) {
        val list = findViewById<LinearLayout>(R.id.available_categories_list)
        // A lambda, so the children are read again on each check while the list fills in the
        // background.
        val rows = { (0 until list.childCount).map { list.getChildAt(it) } }
        AppTest.waitUntil { rows().any { it.findViewById<TextView>(R.id.category_checkbox_text).text == name } }
        // The first row whose text matches gets its checkbox clicked, and the looper then runs the
        // resulting updates.
        rows().first { it.findViewById<TextView>(R.id.category_checkbox_text).text == name }
            .findViewById<CheckBox>(R.id.category_checkbox).performClick()
        idle()
    }
}
