// Stand-in for the view properties that the kotlin-android-extensions compiler plugin would
// generate for res/layout/fragment_sign_up.xml (the plugin can't run with this Kotlin version).
// Like the plugin's, each property looks its view up by id in the fragment's view, typed as the
// layout declares it; only the views that SignUpFragment uses are here.
package kotlinx.android.synthetic.main.fragment_sign_up

import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.ralsanor.dictionary.R

val Fragment.sign_up_action_finish: Button
    get() = requireView().findViewById<Button>(R.id.sign_up_action_finish)!!

val Fragment.sign_up_email_field: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.sign_up_email_field)!!

val Fragment.sign_up_go_back_btn: Button
    get() = requireView().findViewById<Button>(R.id.sign_up_go_back_btn)!!

val Fragment.sign_up_name_field: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.sign_up_name_field)!!

val Fragment.sign_up_password_field: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.sign_up_password_field)!!
