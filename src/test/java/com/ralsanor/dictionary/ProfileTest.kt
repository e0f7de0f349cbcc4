/*
 * Tests the profile screen against the sign-in service and the cloud store. It covers a guest who
 * logs in and out, an admin who syncs their own words and then the shared dictionary, and the
 * about-us page. Each test seeds the user word repository through onIo, launches MainActivity and
 * drives views by id. It then waits on label text, screen names, toasts or cloud documents. The
 * account helper creates a fresh sign-in account and signs out again, so a test starts as a guest
 * that already holds working credentials.
 */
package com.ralsanor.dictionary

import android.app.ProgressDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.infrastructure.userRepositoryName
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.UUID

class ProfileTest : AppTest() {

    /**
     * A getter rather than a stored value, so each use asks Koin again for the repository
     * registered under userRepositoryName.
     */
    private val words get() = get<IDictionaryRepository>(userRepositoryName)

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden; unlike isShown, the parents'
     * visibility is not checked.
     */
    private fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** A new account of the sign-in service, signed out again. */
    private fun account(password: String): String {
        // Eight characters of a random UUID keep each address distinct, so account creation does
        // not clash with accounts left by earlier runs.
        val email = "user${UUID.randomUUID().toString().take(8)}@example.com"
        onIo { FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password).await() }
        // The account exists but nobody is signed in, which is the guest state the tests begin
        // from.
        FirebaseAuth.getInstance().signOut()
        return email
    }

    @Test
    fun guestLogsInThenLogsOut() {
        val email = account("secret1")
        onIo { words.addWord(WordEntity(name = "apple", definition = "a fruit")) }
        val activity = launch()
        activity.openProfile(R.id.nav_view)
        // Waiting for the count of the one stored word lets the profile finish loading before the
        // guest name and buttons are checked.
        waitUntil { activity.text(R.id.profile_words_count_lbl) == "1 words" }
        assertEquals("Guest", activity.text(R.id.profile_name_lbl))
        assertFalse(activity.shown(R.id.profile_logout_btn))

        activity.click(R.id.profile_login_btn)
        assertEquals("loginFragment", activity.screen())
        activity.findViewById<EditText>(R.id.login_email_field).setText(email)
        activity.findViewById<EditText>(R.id.login_password_field).setText("secret1")
        activity.click(R.id.login_btn)
        // A successful login returns the app to the home screen.
        waitUntil { activity.screen() == "navigation_home" }

        activity.openProfile(R.id.nav_view)
        waitUntil { activity.text(R.id.profile_email_lbl) == email }
        assertTrue(activity.shown(R.id.profile_logout_btn))
        assertFalse(activity.shown(R.id.profile_login_btn))
        // Lets pending work run first, so a late reveal of the shared-dictionary button would
        // still be caught; this user was never made admin.
        settle()
        assertFalse(activity.shown(R.id.profile_sync_shared_dict_btn))

        activity.click(R.id.profile_logout_btn)
        waitUntil { activity.screen() == "welcomeFragment" }
        // Logout clears both the signed-in user and the local words: one stored word before, zero
        // after.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(0, onIo { words.numberOfWords().first() })
    }

    @Test
    fun adminSyncsWordsAndSharedDictionary() {
        // The start's sync job has made the user repository for a guest; signing in through it
        // moves the cloud path to the user, as the login screen does.
        waitForStartupSync()
        val email = account("secret1")
        onIo { get<IUserRepository>().login(email, "secret1") }
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The temporary JSON names this uid as admin_id, and the system property points at it
        // before launch, so the profile treats the user as admin.
        val config = File.createTempFile("remote", ".json").apply { writeText("{\"admin_id\":\"$uid\"}"); deleteOnExit() }
        System.setProperty("remoteconfig.file", config.path)
        onIo { words.addWord(WordEntity(name = "apple", definition = "a fruit")) }
        val activity = launch()
        activity.openProfile(R.id.nav_view)
        // The shared-dictionary button appearing is the sign that the admin check passed.
        waitUntil { activity.shown(R.id.profile_sync_shared_dict_btn) }

        activity.click(R.id.profile_sync_btn)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Data synced" }
        // Exactly one ProgressDialog was shown during the sync, and it is dismissed by the time
        // the toast appears.
        val loading = ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>().single()
        assertFalse(loading.isShowing)
        val firestore = get<FirebaseFirestore>()
        // The Task result is read directly; these are the names under the signed-in user's words
        // collection.
        val remote = firestore.collection("users/$uid/words").get().result.documents.map { it.data!!["name"] }
        assertEquals(listOf("apple"), remote)

        val version = "sharedWords/container1/settings/current_version"
        // A missing document or field counts as 0. The shared sync must raise the version by
        // exactly one, for example from 4 to 5.
        val before = firestore.document(version).get().result.data?.get("value") as Long? ?: 0L
        activity.click(R.id.profile_sync_shared_dict_btn)
        waitUntil { firestore.document(version).get().result.data?.get("value") == before + 1 }
        settle()
        // The sync was reported once (resetSync), not again on the next state.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun aboutUsIsShownFromProfile() {
        val activity = launch()
        // Leaves the welcome screen first; openProfile is then called without a navigation view
        // id.
        activity.click(R.id.get_started_btn)
        activity.openProfile()
        activity.click(R.id.profile_about_us_btn)
        assertEquals("aboutUsFragment", activity.screen())
        val found = ArrayList<View>()
        activity.findViewById<View>(android.R.id.content)
            .findViewsWithText(found, app.getString(R.string.about_us_text), View.FIND_VIEWS_WITH_TEXT)
        // The about-us text must match exactly one view, and that view must be on screen.
        assertTrue(found.single().isShown)
    }
}
