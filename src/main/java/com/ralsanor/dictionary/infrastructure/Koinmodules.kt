/*
 * Declares the Koin modules that wire the app's databases, repositories, view models, Firebase
 * services, images API, notifications, preferences and text-to-speech. Most modules register
 * singles whose construction is handed to factory objects taking the scope and definition
 * parameters. The rest pass their module receiver to calls such as ViewModelsModule. The per-user
 * and shared database and repository pairs are told apart by the named qualifiers, and each
 * repository gets the database with the matching qualifier.
 */
package com.ralsanor.dictionary.infrastructure

import android.speech.tts.TextToSpeech
import com.ralsanor.dictionary.apprepo.DictionaryRepository
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.localdata.ICategoryIconsProvider
import com.ralsanor.dictionary.localdata.database.IAppDataBase
import com.ralsanor.dictionary.localdata.database.shareddb.SharedDatabase
import com.ralsanor.dictionary.localdata.database.userdb.AppDataBase
import com.ralsanor.dictionary.localdata.preferences.IAppPreferences
import com.ralsanor.dictionary.notification.IRemoteNotificationService
import com.ralsanor.dictionary.notification.NotificationBuilder
import com.ralsanor.dictionary.remoteapi.imagesapi.IImagesAPIClient
import com.ralsanor.dictionary.remoteapi.imagesapi.IWordImageRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Qualifiers that tell the per-user and shared definitions of the same type apart
val userDBName = named("user-db")
val sharedDBName = named("shared-db")
val userRepositoryName = named("user-rep")
val sharedRepositoryName = named("shared-rep")
val userFirebaseDatabase = named("user-firebase-db")
val sharedFirebaseDatabase = named("shared-firebase-db")
val userAddCategoryViewModel = named("user-add-category-viewmodel")
val sharedAddCategoryViewModel = named("shared-add-category-viewmodel")

val viewModelsModule = module {
    ViewModelsModule(this)
}

val appDatabaseModule = module {
    // Both databases are singles bound to IAppDataBase, so an unqualified request for IAppDataBase
    // matches neither of them.
    single<IAppDataBase>(userDBName) { AppDataBase(androidContext()) }
    single<IAppDataBase>(sharedDBName) { SharedDatabase(androidContext()) }
}

val dictionaryRepoModule = module {
    // The second get() is unqualified, so both repositories receive the same instance for their
    // second parameter, and only the database differs.
    single<IDictionaryRepository>(userRepositoryName) { DictionaryRepository(get(userDBName), get()) }
    single<IDictionaryRepository>(sharedRepositoryName) { DictionaryRepository(get(sharedDBName), get()) }
}

val viewFactoriesModule = module {
    ViewFactoriesModule(this)
}

val firebaseAuthModule = module {
    FirebaseAuthModuleDefinitions(this)
}

val firebaseDBModule = module {
    FirebaseDbModuleDefinitions(this)
}

val firebaseTracking = module {
    FirebaseTrackingModuleDefinitions(this)
}

val iconsProviderModule = module {
    // Passing the factory's invoke as the definition makes Koin call it with the scope and
    // parameters when the single is first requested.
    single<ICategoryIconsProvider>(definition = CategoryIconsProviderFactory::invoke)
}

val imagesRemoteModules = module {
    single<IImagesAPIClient>(definition = ImagesApiClientFactory::invoke)

    single<IWordImageRepository>(definition = WordImageRepositoryFactory::invoke)
}

val notificationsModule = module {
    single<NotificationBuilder>(definition = NotificationBuilderFactory::invoke)

    single<IRemoteNotificationService>(definition = RemoteNotificationServiceFactory::invoke)
}

val preferencesModule = module {
    single<IAppPreferences>(definition = AppPreferencesFactory::invoke)
}

val ttsModule = module {
    single<TextToSpeech>(definition = TtsFactory::invoke)
}
