/*
 * Checks which screen MainActivity opens on launch: welcome on a fresh install, login when the
 * force-login preference is set, and home once the user repository holds a word.
 */
package com.ralsanor.dictionary

import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.infrastructure.userRepositoryName
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.localdata.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get

class StartTest : AppTest() {

    @Test
    fun newInstallIsWelcomed() {
        assertEquals("welcomeFragment", launch().screen())
    }

    @Test
    fun forcedLoginStartsAtLogin() {
        // The preference is written before launch, since the start screen is chosen then.
        AppPreferences(app).isForceLogin = true
        assertEquals("loginFragment", launch().screen())
    }

    @Test
    fun storedWordsStartAtHome() {
        onIo { get<IDictionaryRepository>(userRepositoryName).addWord(WordEntity(name = "apple", definition = "a fruit")) }
        assertEquals("navigation_home", launch().screen())
    }
}
