/*
 * Creates a word list item view factory from the Android context and the TextToSpeech single, so
 * resolving it needs ttsModule loaded and Koin started with an Android context.
 */
package com.ralsanor.dictionary.infrastructure

import android.speech.tts.TextToSpeech
import com.ralsanor.dictionary.ui.words.wordslist.WordListItemViewFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WordListItemViewFactoryDefinition: (Scope, DefinitionParameters) -> WordListItemViewFactory {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WordListItemViewFactory {
        return WordListItemViewFactory(scope.androidContext(), scope.get<TextToSpeech>())
    }
}
