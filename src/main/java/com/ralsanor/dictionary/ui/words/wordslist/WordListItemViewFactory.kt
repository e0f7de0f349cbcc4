/*
 * Creates word rows for the list and hands each new row the single TextToSpeech passed in, so
 * every row speaks through the same engine.
 */
package com.ralsanor.dictionary.ui.words.wordslist

import android.content.Context
import android.speech.tts.TextToSpeech
import com.ralsanor.dictionary.generic.RecyclableList.ElementView
import com.ralsanor.dictionary.generic.RecyclableList.ElementViewFactory

class WordListItemViewFactory(context: Context, private val textToSpeech: TextToSpeech) : ElementViewFactory<WordListItemViewData> (
    context
) {
    override fun generateView(): ElementView<WordListItemViewData> {
        val itemView = WordListItemView(context)
        // This must happen before the row is used, because tts is lateinit and a play click reads
        // it.
        itemView.tts = textToSpeech
        return itemView
    }
}
