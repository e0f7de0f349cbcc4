// Stand-in for the view properties that the kotlin-android-extensions compiler plugin would
// generate for res/layout/fragment_login.xml (the plugin can't run with this Kotlin version).
// Like the plugin's, each property looks its view up by id in the fragment's view, typed as the
// layout declares it; only the views that LoginFragment uses are here.
package kotlinx.android.synthetic.main.fragment_login

import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.ralsanor.dictionary.R

val Fragment.forgot_pass_btn: Button
    get() = requireView().findViewById<Button>(R.id.forgot_pass_btn)!!

val Fragment.login_btn: Button
    get() = requireView().findViewById<Button>(R.id.login_btn)!!

val Fragment.login_email_field: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.login_email_field)!!

val Fragment.login_password_field: TextInputEditText
    get() = requireView().findViewById<TextInputEditText>(R.id.login_password_field)!!

val Fragment.sign_up_btn: Button
    get() = requireView().findViewById<Button>(R.id.sign_up_btn)!!
