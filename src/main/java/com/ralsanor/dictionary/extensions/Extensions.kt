package com.ralsanor.dictionary.extensions

import android.content.Context
import android.graphics.Rect
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralsanor.dictionary.R

/**
 * Current wall-clock time in milliseconds, the unit of every timeAdded field.
 */
fun now(): Long = System.currentTimeMillis()

/**
 * Shows msg in an alert with a single OK button.
 */
fun Context.errAlert(msg: String) {
    AlertDialog.Builder(this)
        .setMessage(msg)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

fun Fragment.errAlert(msg: String) = requireContext().errAlert(msg)

/**
 * Long toast.
 */
fun Context.toastl(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_LONG).show()

fun Fragment.toastl(msg: String) = requireContext().toastl(msg)

/**
 * Speaks text at once, dropping anything still queued.
 */
fun TextToSpeech.say(text: String) {
    speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
}

/**
 * Leaves normal_padding around every item of the list.
 */
fun RecyclerView.setItemSpacing() {
    val spacing = resources.getDimensionPixelSize(R.dimen.normal_padding) / 2
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(spacing, spacing, spacing, spacing)
        }
    })
}
