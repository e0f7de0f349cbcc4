package com.ralsanor.dictionary

import android.speech.tts.TextToSpeech
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.infrastructure.sharedAddCategoryViewModel
import com.ralsanor.dictionary.infrastructure.sharedFirebaseDatabase
import com.ralsanor.dictionary.infrastructure.sharedRepositoryName
import com.ralsanor.dictionary.infrastructure.userAddCategoryViewModel
import com.ralsanor.dictionary.infrastructure.userFirebaseDatabase
import com.ralsanor.dictionary.infrastructure.userRepositoryName
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.notification.IRemoteNotificationService
import com.ralsanor.dictionary.notification.NotificationBuilder
import com.ralsanor.dictionary.remoteapi.feedback.IFeedbackRepo
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import com.ralsanor.dictionary.remoteapi.imagesapi.IWordImageRepository
import com.ralsanor.dictionary.remoteapi.sync.IFirebaseDatabase
import com.ralsanor.dictionary.remoteapi.wordsapi.IWordsDictionaryRepository
import com.ralsanor.dictionary.ui.addword.WordViewModel
import com.ralsanor.dictionary.ui.addword.addcategory.AddCategoryViewModel
import com.ralsanor.dictionary.ui.addword.choosecategory.CategoryViewModel
import com.ralsanor.dictionary.ui.addword.chooseimage.ChooseImageViewModel
import com.ralsanor.dictionary.ui.auth.SignUpViewModel
import com.ralsanor.dictionary.ui.minidictionary.categorieslist.MiniDictionaryCategoriestListViewModel
import com.ralsanor.dictionary.ui.minidictionary.worddetails.MiniDictionaryWordDetailsViewModel
import com.ralsanor.dictionary.ui.minidictionary.wordslist.MiniDictionaryWordListViewModel
import com.ralsanor.dictionary.ui.onboarding.UserViewModel
import com.ralsanor.dictionary.ui.profile.ContactUsViewModel
import com.ralsanor.dictionary.ui.words.categorieslist.CategoriesListViewModel
import com.ralsanor.dictionary.ui.words.worddetails.WordDetailsViewModel
import com.ralsanor.dictionary.ui.words.wordslist.WordListItemViewFactory
import com.ralsanor.dictionary.ui.words.wordslist.WordListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.koin.core.get

/** The Koin graph BaseApp starts: everything the app asks for resolves, and the two dictionaries stay apart. */
class KoinGraphTest : AppTest() {

    @Test
    fun everythingTheAppInjectsResolves() {
        get<WordViewModel>(); get<ChooseImageViewModel>(); get<CategoryViewModel>()
        assertNotSame(get<AddCategoryViewModel>(userAddCategoryViewModel), get<AddCategoryViewModel>(sharedAddCategoryViewModel))
        get<CategoriesListViewModel>(); get<WordListViewModel>(); get<WordDetailsViewModel>(); get<UserViewModel>()
        get<SignUpViewModel>(); get<ContactUsViewModel>(); get<MiniDictionaryCategoriestListViewModel>()
        get<MiniDictionaryWordListViewModel>(); get<MiniDictionaryWordDetailsViewModel>()
        get<TextToSpeech>(); get<IUserRepository>(); get<IFeedbackRepo>(); get<NotificationBuilder>()
        get<IRemoteNotificationService>(); get<WordListItemViewFactory>(); get<IWordsDictionaryRepository>()
        get<IWordImageRepository>()
        assertNotSame(get<IDictionaryRepository>(userRepositoryName), get<IDictionaryRepository>(sharedRepositoryName))
        assertNotSame(get<IFirebaseDatabase>(userFirebaseDatabase), get<IFirebaseDatabase>(sharedFirebaseDatabase))
    }

    @Test
    fun userAndSharedDictionariesAreSeparateDatabases() {
        val user = get<IDictionaryRepository>(userRepositoryName)
        val shared = get<IDictionaryRepository>(sharedRepositoryName)
        onIo { user.addWord(WordEntity(id = 1, name = "mine")) }
        onIo { shared.addWord(WordEntity(id = 2, name = "everyone's")) }
        assertEquals(listOf("mine"), onIo { user.getAllWords() }.map { it.name })
        assertEquals(listOf("everyone's"), onIo { shared.getAllWords() }.map { it.name })
    }
}
