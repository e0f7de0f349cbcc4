// Stand-in for the view properties that the kotlin-android-extensions compiler plugin would
// generate for res/layout/fragment_word_list.xml (the plugin can't run with this Kotlin version).
// Like the plugin's, each property looks its view up by id in the fragment's view, typed as the
// layout declares it; only the views that MiniDictionaryWordListFragment uses are here.
package kotlinx.android.synthetic.main.fragment_word_list

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralsanor.dictionary.R

val Fragment.no_results_label: TextView
    get() = requireView().findViewById<TextView>(R.id.no_results_label)!!

val Fragment.word_confirm_deleting_btn: Button
    get() = requireView().findViewById<Button>(R.id.word_confirm_deleting_btn)!!

val Fragment.word_list_display_lbl: TextView
    get() = requireView().findViewById<TextView>(R.id.word_list_display_lbl)!!

val Fragment.words_recycler_view: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.words_recycler_view)!!
