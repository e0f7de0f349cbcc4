/*
 * Runs the user repository's data sync as a background WorkManager job, with the repository
 * injected by Koin.
 */
package com.ralsanor.dictionary.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

class UploadDataJob(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams), KoinComponent {
    private val userRepo: IUserRepository by inject()

    override suspend fun doWork(): Result {
        return try {
            userRepo.syncData()
            Result.success()
        } catch (t: Throwable) {
            Result.failure()
        }
    }

}
