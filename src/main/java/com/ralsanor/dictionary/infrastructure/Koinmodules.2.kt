package com.ralsanor.dictionary.infrastructure

import com.google.firebase.auth.FirebaseAuth
import com.ralsanor.dictionary.apprepo.DictionaryRepository
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.localdata.database.IAppDataBase
import com.ralsanor.dictionary.localdata.database.shareddb.SharedDatabase
import com.ralsanor.dictionary.localdata.database.userdb.AppDataBase
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import com.ralsanor.dictionary.remoteapi.firebase.UserRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Qualifiers that tell the per-user and shared definitions of the same type apart
val UserDBName = named("user-db")
val SharedDBName = named("shared-db")
val UserRepositoryName = named("user-rep")
val SharedRepositoryName = named("shared-rep")
val UserFirebaseDatabase = named("user-firebase-db")
val SharedFirebaseDatabase = named("shared-firebase-db")
val UserAddCategoryViewModel = named("user-add-category-viewmodel")
val SharedAddCategoryViewModel = named("shared-add-category-viewmodel")

val viewModelsModule = module {
    DictionaryModules.defineViewModels(this)
}

val wordsRemoteModules = module {
    WordsRemoteModule.defineWordsRemote(this)
}

val imagesRemoteModules = module {
    ImagesRemoteModule.defineImagesRemote(this)
}

val appDatabaseModule = module {
    // Both definitions bind IAppDataBase, so only the qualifier tells them apart. An unqualified
    // get<IAppDataBase>() matches neither and fails to resolve.
    single<IAppDataBase>(UserDBName) { AppDataBase(androidContext()) }
    single<IAppDataBase>(SharedDBName) { SharedDatabase(androidContext()) }
}

val dictionaryRepoModule = module {
    // Both repositories use the same implementation and differ only in the qualified database. The
    // unqualified get() must resolve to one unnamed definition registered in some loaded module.
    single<IDictionaryRepository>(UserRepositoryName) { DictionaryRepository(get(UserDBName), get()) }
    single<IDictionaryRepository>(SharedRepositoryName) { DictionaryRepository(get(SharedDBName), get()) }
}

val iconsProviderModule = module {
    CustomIconProviderModule.defineIconsProvider(this)
}

val ttsModule = module {
    TtsModule.defineTts(this)
}

val viewFactoriesModule = module {
    ViewFactoriesModule.defineViewFactories(this)
}

val firebaseAuthModule = module {
    // single keeps one FirebaseAuth instance for every injection site.
    single { FirebaseAuth.getInstance() }
    single<IUserRepository> {
        // Arguments are positional. The two Firebase databases are requested by qualifier, user
        // first and shared second, so swapping them would still compile but cross the data
        // sources.
        UserRepository(
            get(),
            get(UserFirebaseDatabase),
            get(SharedFirebaseDatabase),
            get(),
            get(),
            get(),
            get()
        )
    }
}

val firebaseDBModule = module {
    FirebaseDBModule.defineFirebaseDB(this)
}

val firebaseTracking = module {
    FirebaseTrackingModule.defineFirebaseTracking(this)
}

val preferencesModule = module {
    PreferencesModule.definePreferences(this)
}

val notificationsModule = module {
    NotificationsModule.defineNotifications(this)
}
