// Stand-in for the view properties that the kotlin-android-extensions compiler plugin would
// generate for res/layout/fragment_add_word.xml (the plugin can't run with this Kotlin version).
// Like the plugin's, each property looks its view up by id in the fragment's view, typed as the
// layout declares it; only the views that AddWordFragment uses are here.
package kotlinx.android.synthetic.main.fragment_add_word

import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.ralsanor.dictionary.R

val Fragment.add_category_btn: CardView
    get() = requireView().findViewById<CardView>(R.id.add_category_btn)!!

val Fragment.add_image_lbl: TextView
    get() = requireView().findViewById<TextView>(R.id.add_image_lbl)!!

val Fragment.add_word_btn: Button
    get() = requireView().findViewById<Button>(R.id.add_word_btn)!!

val Fragment.search_word_btn: ImageButton
    get() = requireView().findViewById<ImageButton>(R.id.search_word_btn)!!

val Fragment.word_category_input: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.word_category_input)!!

val Fragment.word_definition_input: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.word_definition_input)!!

val Fragment.word_examples_input: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.word_examples_input)!!

val Fragment.word_image_minimal: ImageView
    get() = requireView().findViewById<ImageView>(R.id.word_image_minimal)!!

val Fragment.word_name_input: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.word_name_input)!!

val Fragment.word_pronunciation_input: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.word_pronunciation_input)!!
