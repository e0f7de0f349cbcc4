/*
 * Tests IUserRepository.syncData for a signed-in user and for a guest. The first test seeds the
 * local repository and the user's Firestore collections with clashing words and categories. It
 * runs one sync and then reads both sides. The second test checks that a guest's cloud path gets
 * neither words nor a sync stamp. Cloud documents are read by taking the Task result directly and
 * mapping it with toObject.
 */
package com.ralsanor.dictionary

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.infrastructure.userRepositoryName
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.localdata.preferences.AppPreferences
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import com.ralsanor.dictionary.remoteapi.sync.SyncState
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import kotlin.random.Random

/** Cloud sync of the signed-in user's words and categories (UserRepository.syncData -> FirebaseDatabase.syncData). */
class SyncTest : AppTest() {

    /**
     * Getters, so each use asks Koin again for the current instances.
     */
    private val firestore: FirebaseFirestore get() = get()
    private val local: IDictionaryRepository get() = get(userRepositoryName)

    /**
     * Null when the document does not exist.
     */
    private fun <T : Any> remote(path: String, type: Class<T>): T? = firestore.document(path).get().result.toObject(type)

    @Test
    fun signedInSyncMergesBothWaysAndNewerWins() {
        // A random number from 0 to 999999 keeps the address apart from earlier runs.
        val email = "sync${Random.nextInt(1_000_000)}@example.com"
        // The start-up run of the hourly sync (as a guest) is over before the user signs in.
        waitForStartupSync()
        // Creating the account on IO and awaiting it gives the uid that the cloud paths are built
        // from.
        val uid = onIo { FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").await().user!!.uid }
        val users = get<IUserRepository>()
        // Login comes before seeding, so the sync reads and writes under users/uid.
        onIo { users.login(email, "secret1") }
        val root = "users/$uid"
        onIo {
            local.addCategory(WordCategoryEntity(id = 10, name = "Animals"))
            local.addCategory(WordCategoryEntity(id = 11, name = "Food", iconName = "old"))
            local.addCategory(WordCategoryEntity(id = 12, name = "Home", iconName = "mine"))
            // Only cat is local-only; it should go up.
            local.addWord(WordEntity(id = 1, name = "cat"))
            // Cloud dog is stamped 200 against local 100, so the cloud's "new" wins. Local sun is
            // stamped 300 against the cloud's 100, so "mine" stays and goes up.
            local.addWord(WordEntity(id = 3, name = "dog", definition = "old", timeAdded = 100))
            local.addWord(WordEntity(id = 4, name = "sun", definition = "mine", timeAdded = 300))
            // bed sits in local category 12, Home, which the cloud holds as id 22.
            local.addWord(WordEntity(id = 5, name = "bed", category = listOf(12)))
        }
        firestore.collection("$root/categories").apply {
            // Colors exists only in the cloud, so it should come down.
            document("13").set(WordCategoryEntity(id = 13, name = "Colors", timeAdded = 50))
            // Categories are stamped with the time they were added or changed: this one changed later elsewhere.
            // Categories are matched by name, though stored under other ids.
            document("21").set(WordCategoryEntity(id = 21, name = "Food", iconName = "new", timeAdded = System.currentTimeMillis() + 3_600_000))
            // The cloud's Home is stamped 1 and loses to the local copy. The assertions expect the
            // local icon stored under the cloud's id 22.
            document("22").set(WordCategoryEntity(id = 22, name = "Home", iconName = "theirs", timeAdded = 1))
        }
        firestore.collection("$root/words").apply {
            // book exists only in the cloud, so it should come down.
            document("2").set(WordEntity(id = 2, name = "book", definition = "pages", timeAdded = 50))
            document("3").set(WordEntity(id = 3, name = "dog", definition = "new", timeAdded = 200))
            document("4").set(WordEntity(id = 4, name = "sun", definition = "theirs", timeAdded = 100))
        }

        // One call merges words and categories in both directions and writes the sync stamp.
        onIo { users.syncData() }

        assertEquals("cat", remote("$root/words/1", WordEntity::class.java)?.name)
        assertEquals("pages", onIo { local.getWordById(2) }?.definition)
        assertEquals("new", onIo { local.getWordById(3) }?.definition)
        assertEquals("mine", remote("$root/words/4", WordEntity::class.java)?.definition)
        assertEquals("Animals", remote("$root/categories/10", WordCategoryEntity::class.java)?.name)
        // Four names, not six: Food and Home each merge across their two ids.
        val categories = onIo { local.getAllCategories() }.associateBy { it.name }
        assertEquals(setOf("Animals", "Colors", "Food", "Home"), categories.keys)
        // The cloud's Food was stamped an hour ahead, so its icon replaces the local "old".
        assertEquals("new", categories.getValue("Food").iconName)
        assertEquals("mine" to 22, remote("$root/categories/22", WordCategoryEntity::class.java)?.let { it.iconName to it.id })
        // The local category's words now name the cloud's id of it too.
        assertTrue(remote("$root/words/5", WordEntity::class.java)!!.category.contains(22))
        // The stamp names the android device and must be less than 60 seconds old.
        val stamp = remote("$root/sync/timestamp", SyncState::class.java)!!
        assertEquals("android", stamp.device)
        assertTrue(System.currentTimeMillis() - stamp.timestamp < 60_000)
    }

    @Test
    fun guestsAreNotSynced() {
        val users = get<IUserRepository>()
        val root = "guests/${AppPreferences(app).guestUUID}"
        // The start-up of the user repository points the user's cloud data at the guest's path.
        waitUntil { firestore.document("$root/events/enteredAndroidApp").get().result.exists() }
        // A word is stored locally while signed in as a guest.
        onIo { local.addWord(WordEntity(id = 1, name = "cat")) }
        // The sync is run even so, to show it writes nothing for a guest.
        onIo { users.syncData() }
        // Nothing goes under the guest path: neither the stamp nor the stored word.
        assertFalse(firestore.document("$root/sync/timestamp").get().result.exists())
        assertTrue(firestore.collection("$root/words").get().result.documents.isEmpty())
    }
}
