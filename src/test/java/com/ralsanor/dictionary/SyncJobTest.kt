package com.ralsanor.dictionary

import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.infrastructure.userRepositoryName
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.core.get
import java.util.UUID
import java.util.concurrent.TimeUnit

/** The hourly UploadDataJob that BaseApp enqueues, run by WorkManager. (Sync rules and guests: SyncTest.) */
class SyncJobTest : AppTest() {

    private val cloud = FirebaseFirestore.getInstance()
    private val repo get() = get<IDictionaryRepository>(userRepositoryName)

    private fun cloudNames(path: String) = cloud.collection(path).get().result.map { it.data!!["name"] }.toSet()

    @Test
    fun hourlyJobSyncsASignedInUsersWordsAndCategoriesBothWays() {
        // The app has just started for a user still signed in, with words on the device and in the cloud.
        // Nothing here runs the main looper, so the job BaseApp enqueued has not run yet.
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("sync-${UUID.randomUUID()}@mail.com", "secret1").result.user!!.uid
        runBlocking {
            repo.addCategory(WordCategoryEntity(id = 1, name = "home"))
            repo.addWord(WordEntity(id = 11, name = "lamp", category = listOf(1)))
        }
        cloud.document("users/$uid/categories/2").set(WordCategoryEntity(id = 2, name = "nature", timeAdded = 1_000))
        cloud.document("users/$uid/words/21").set(WordEntity(id = 21, name = "river", category = listOf(2), timeAdded = 1_000))
        val work = WorkManagerImpl.getInstance(app)
        val info = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UploadData").get().single()
        assertFalse(info.state.isFinished)
        val spec = runBlocking(Dispatchers.IO) { work.workDatabase.workSpecDao().getWorkSpec(info.id.toString()) }
        assertEquals(TimeUnit.HOURS.toMillis(1), spec.intervalDuration)

        // WorkManager runs the job's first period at once; the sync stamps its end.
        waitUntil { cloud.document("users/$uid/sync/timestamp").get().result.exists() }
        assertEquals(setOf("lamp", "river"), runBlocking { repo.getAllWordsForSync().map { it.name }.toSet() })
        assertEquals(setOf("lamp", "river"), cloudNames("users/$uid/words"))
        assertEquals(setOf("home", "nature"), runBlocking { repo.getAllCategoriesForSync().map { it.name }.toSet() })
        assertEquals(setOf("home", "nature"), cloudNames("users/$uid/categories"))
    }
}
