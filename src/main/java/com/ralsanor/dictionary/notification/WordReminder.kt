/*
 * Broadcast receiver that, on every broadcast, loads a random word from the Koin-injected
 * repository and posts a notification for it.
 */
package com.ralsanor.dictionary.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.infrastructure.userRepositoryName
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class WordReminder : BroadcastReceiver(), KoinComponent {

    private val repo: IDictionaryRepository by inject(userRepositoryName)

    override fun onReceive(context: Context, intent: Intent) {
        // onReceive returns at once while this coroutine does the repository call; if the
        // repository returns null, nothing is shown.
        GlobalScope.launch {
            val word = repo.getRandomWord()
            if (word != null)
                NotificationHelper(context).createNotification(word)
        }
    }
}
