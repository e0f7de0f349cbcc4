package com.ralsanor.dictionary

import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.util.UUID
import java.util.concurrent.TimeUnit

/** The hourly UploadDataJob that BaseApp enqueues, run by WorkManager. (Sync rules and guests: SyncTest.) */
class SyncJobTest : AppTest() {

    @Test
    fun hourlyJobSyncsASignedInUser() {
        // The app has just started for a user still signed in.
        // Nothing here runs the main looper, so the job BaseApp enqueued has not run yet.
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("sync-${UUID.randomUUID()}@mail.com", "secret1").result.user!!.uid
        val work = WorkManagerImpl.getInstance(app)
        val info = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UploadData").get().single()
        assertFalse(info.state.isFinished)
        val spec = runBlocking(Dispatchers.IO) { work.workDatabase.workSpecDao().getWorkSpec(info.id.toString()) }
        assertEquals(TimeUnit.HOURS.toMillis(1), spec.intervalDuration)

        // WorkManager runs the job's first period at once; the sync stamps its end.
        waitUntil { FirebaseFirestore.getInstance().document("users/$uid/sync/timestamp").get().result.exists() }
    }
}
