package com.ralsanor.dictionary

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.infrastructure.sharedRepositoryName
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.localdata.preferences.AppPreferences
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.koin.core.get
import java.io.File
import java.util.UUID

/** The shared dictionary: downloaded by UserRepository's start-up, uploaded by an admin's syncSharedDict. */
class SharedDictionaryTest : AppTest() {

    private val cloud = FirebaseFirestore.getInstance()
    private val version = cloud.document("sharedWords/container1/settings/current_version")
    private fun remoteVersion() = (version.get().result.data?.get("value") as Long?) ?: 0L
    private val shared get() = get<IDictionaryRepository>(sharedRepositoryName)
    private val tag = UUID.randomUUID().toString().take(8)

    /** The cloud's shared dictionary is read by every start-up: what these tests put there goes again. */
    @After
    fun removeUploads() = listOf("categories", "words").forEach { collection ->
        cloud.collection("sharedWords/container1/$collection").get().result
            .filter { (it.data!!["name"] as? String)?.endsWith(tag) == true }.forEach { it.reference.delete() }
    }

    @Test
    fun whatAnAdminUploadsFillsAnEmptySharedStoreAtStartUp() {
        val admin = FirebaseAuth.getInstance().createUserWithEmailAndPassword("admin-${UUID.randomUUID()}@mail.com", "secret1").result.user!!
        val config = File.createTempFile("remote-config", ".json").apply { deleteOnExit(); writeText("""{"admin_id": "${admin.uid}"}""") }
        System.setProperty("remoteconfig.file", config.path)

        // The admin's start-up has run (it ends with the token upload); then the admin edits the shared store and uploads it.
        get<IUserRepository>()
        waitUntil { cloud.document("users/${admin.uid}/tokens/android-token").get().result.exists() }
        val before = remoteVersion()
        onIo {
            val category = WordCategoryEntity(name = "fruit-$tag", iconName = "ic_apple")
            shared.addCategory(category)
            shared.addWord(WordEntity(name = "apple-$tag", definition = "a fruit", category = listOf(category.id)))
            get<IUserRepository>().syncSharedDict()
        }

        // Another start with an empty shared store: the start-up downloads what the admin uploaded
        // and records the version the upload raised.
        onIo { shared.deleteAll() }
        stopApp()
        app.onCreate()
        launch()
        waitUntil { AppPreferences(app).sharedDBVersion == before + 1 }
        val (category, word) = onIo {
            shared.getAllCategories().single { it.name == "fruit-$tag" } to shared.searchWords("apple-$tag").single()
        }
        assertEquals(listOf(category.id), word.category)
        assertEquals("a fruit", word.definition)
    }

    @Test
    fun anEmptySharedStoreIsFilledEvenWhenItsVersionIsTheRemoteOne() {
        // This device has recorded the remote version, yet its shared store is empty.
        AppPreferences(app).sharedDBVersion = remoteVersion()
        cloud.document("sharedWords/container1/words/$tag").set(WordEntity(id = 7, name = "pear-$tag", definition = "a fruit"))

        get<IUserRepository>()
        waitUntil { cloud.document("guests/${AppPreferences(app).guestUUID}/tokens/android-token").get().result.exists() }
        assertEquals("a fruit", onIo { shared.searchWords("pear-$tag") }.single().definition)
    }
}
