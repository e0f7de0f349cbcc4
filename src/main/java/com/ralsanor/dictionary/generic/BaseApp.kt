/*
 * Sets up the application when its process starts. onCreate first starts Koin dependency injection
 * with the app's modules and creates the root scope. It then schedules a recurring upload job
 * through WorkManager and builds a notification through a builder that Koin injects. The injected
 * builder is looked up lazily, so Koin must already be running before anything reads it.
 */
package com.ralsanor.dictionary.generic

import android.app.Application
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.ralsanor.dictionary.infrastructure.appDatabaseModule
import com.ralsanor.dictionary.infrastructure.dictionaryRepoModule
import com.ralsanor.dictionary.infrastructure.firebaseAuthModule
import com.ralsanor.dictionary.infrastructure.firebaseDBModule
import com.ralsanor.dictionary.infrastructure.firebaseTracking
import com.ralsanor.dictionary.infrastructure.iconsProviderModule
import com.ralsanor.dictionary.infrastructure.imagesRemoteModules
import com.ralsanor.dictionary.infrastructure.notificationsModule
import com.ralsanor.dictionary.infrastructure.preferencesModule
import com.ralsanor.dictionary.infrastructure.ttsModule
import com.ralsanor.dictionary.infrastructure.viewFactoriesModule
import com.ralsanor.dictionary.infrastructure.viewModelsModule
import com.ralsanor.dictionary.infrastructure.wordsRemoteModules
import com.ralsanor.dictionary.notification.NotificationBuilder
import com.ralsanor.dictionary.workmanager.UploadDataJob
import com.smartlook.sdk.smartlook.Smartlook
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

/**
 * As the Configuration.Provider, it lets WorkManager start on first use, with no start-up provider.
 */
class BaseApp : Application(), Configuration.Provider {
    /**
     * Looked up in Koin on first read, which happens in registerNotification; reading it before
     * startKoin has run would fail.
     */
    private val notificationBuilder: NotificationBuilder by inject()

    override fun onCreate() {
        super.onCreate()
        // Must come first in onCreate, because registerNotification below reads a dependency from
        // the Koin context started here.
        startKoin {
            // use AndroidLogger as Koin Logger
            androidLogger()

            // use the Android context given there
            androidContext(this@BaseApp)

            // module list
            koin.loadModules(listOf(viewModelsModule, wordsRemoteModules, imagesRemoteModules, appDatabaseModule, dictionaryRepoModule, iconsProviderModule,
                    ttsModule, viewFactoriesModule, firebaseAuthModule, firebaseDBModule, firebaseTracking, preferencesModule, notificationsModule))

            koin.createRootScope()
        }
        registerWorker()
        registerNotification()
    }

    private fun registerWorker() {
        // Repeats every hour, and WorkManager may run each execution at any point inside that
        // one-hour window.
        val request = PeriodicWorkRequest.Builder(UploadDataJob::class.java, 1, TimeUnit.HOURS)
                .build()
        // The unique name with REPLACE makes every app start cancel any scheduled UploadData work
        // and enqueue this request again, so one such job exists at a time and its period restarts
        // from launch.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("UploadData", ExistingPeriodicWorkPolicy.REPLACE, request)
    }

    private fun registerNotification() {
        notificationBuilder.buildNotification()
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    @Throws(IOException::class)
    private fun registerTrackingSmartLook() {
        Smartlook.setupAndStartRecording("YOUR_SMARTLOOK_API_KEY")
    }
}
