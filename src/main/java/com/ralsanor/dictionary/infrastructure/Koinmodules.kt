package com.ralsanor.dictionary.infrastructure

import android.speech.tts.TextToSpeech
import com.ralsanor.dictionary.localdata.ICategoryIconsProvider
import com.ralsanor.dictionary.localdata.preferences.IAppPreferences
import com.ralsanor.dictionary.notification.IRemoteNotificationService
import com.ralsanor.dictionary.notification.NotificationBuilder
import com.ralsanor.dictionary.remoteapi.imagesapi.IImagesAPIClient
import com.ralsanor.dictionary.remoteapi.imagesapi.IWordImageRepository
import org.koin.dsl.module

/**
 * single() keeps one instance per Koin container, so every get() of these interfaces returns the
 * same object.
 */
val iconsProviderModule = module {
    single<ICategoryIconsProvider>(definition = IconsProviderFactory::invoke)
}

val imagesRemoteModules = module {
    single<IImagesAPIClient>(definition = ImagesApiClientFactory::invoke)

    single<IWordImageRepository>(definition = WordImageRepositoryFactory::invoke)
}

/**
 * Both factories resolve IAppPreferences, and the remote service also needs a FirebaseFirestore
 * definition, so both must be loaded before either is requested.
 */
val notificationsModule = module {
    single<NotificationBuilder>(definition = NotificationBuilderFactory::invoke)

    single<IRemoteNotificationService>(definition = RemoteNotificationServiceFactory::invoke)
}

val preferencesModule = module {
    single<IAppPreferences>(definition = AppPreferencesFactory::invoke)
}

/**
 * One TextToSpeech for the whole app, built on first get().
 */
val ttsModule = module {
    single<TextToSpeech>(definition = TtsFactory::invoke)
}
