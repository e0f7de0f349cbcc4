/*
 * Creates the app's single TextToSpeech engine from the Android context, with TtsInitListener
 * receiving its asynchronous initialisation status.
 */
package com.ralsanor.dictionary.infrastructure

import android.speech.tts.TextToSpeech
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TtsFactory:(Scope, DefinitionParameters) -> TextToSpeech {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TextToSpeech {
        return TextToSpeech(scope.androidContext(), TtsInitListener)
    }
}
