/*
 * Shows one word as a list row: an image from its link, or a placeholder when the link is blank,
 * plus name, pronunciation, definition, a speak button and a delete toggle. setData binds
 * everything. A delete click flips the flag on the data object and calls updateViewState, which
 * swaps only the icon.
 */
package com.ralsanor.dictionary.ui.words.wordslist

import android.content.Context
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.say
import com.ralsanor.dictionary.generic.RecyclableList.ElementView
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.squareup.picasso.Picasso

class WordListItemView(context: Context) : ElementView<WordListItemViewData>(context) {
  /**
   * WordListItemViewFactory sets this right after construction. Reading a lateinit property before
   * assignment throws, so a play click on an unset row would fail.
   */
  lateinit var tts: TextToSpeech

  override fun setData(data: WordListItemViewData) {
    val wordEntity: WordEntity = data.wordEntity
    if (!wordEntity.imageLink.isBlank()) {
        Picasso.get().load(wordEntity.imageLink).into(this.findViewById<ImageView>(R.id.list_item_word_image))
    } else {
        this.findViewById<ImageView>(R.id.list_item_word_image).setImageResource(R.drawable.word_image_placeholder)
    }
    this.findViewById<TextView>(R.id.list_item_word_name).text = wordEntity.name
    this.findViewById<TextView>(R.id.list_item_word_pronunciation).text = wordEntity.pronunciation
    this.findViewById<TextView>(R.id.list_item_word_definition).text = wordEntity.definition
    // The listener captures this binding's wordEntity. A later setData replaces it with the new
    // word.
    this.findViewById<ImageButton>(R.id.play_audio_btn).setOnClickListener { this.tts.say(wordEntity.name) }

    this.findViewById<ImageButton>(R.id.delete_word_btn).visibility =
        if (data.deleteMode) View.VISIBLE else View.GONE
    // The flag lives on the data object itself, so the choice survives when the row is bound again
    // to the same item. For example, false becomes true and the checked icon appears.
    this.findViewById<ImageButton>(R.id.delete_word_btn).setOnClickListener {
        data.isCheckedForDelete = !data.isCheckedForDelete
        this.updateViewState(data)
    }

    // The icon is set on every bind, so a reused row never keeps the previous item's checked
    // state.
    if (data.isCheckedForDelete) {
        this.findViewById<ImageButton>(R.id.delete_word_btn)
      .setImageResource(R.drawable.delete_checked_icon)
    } else {
        this.findViewById<ImageButton>(R.id.delete_word_btn)
      .setImageResource(R.drawable.delete_unchecked_icon)
    }
  }

  /**
   * Only the delete icon changes; the image and texts stay as they are.
   */
  fun updateViewState(data: WordListItemViewData) {
    if (data.isCheckedForDelete) {
        this.findViewById<ImageButton>(R.id.delete_word_btn)
      .setImageResource(R.drawable.delete_checked_icon)
    } else {
        this.findViewById<ImageButton>(R.id.delete_word_btn)
                .setImageResource(R.drawable.delete_unchecked_icon)
    }
  }

  override fun getLayoutId(): Int = R.layout.list_item_word_view
}
