/*
 * Logs at warning level the status code the TextToSpeech engine reports once initialisation
 * finishes.
 */
package com.ralsanor.dictionary.infrastructure

import android.speech.tts.TextToSpeech
import android.util.Log

internal object TtsInitListener:TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        Log.w("qwer", "Text to speech initialized with $status" )
    }
}
