/*
 * Lets the user change their display name, email and password through a UserViewModel shared with
 * the hosting activity. Each view state refills the name and email fields from the signed-in user,
 * shows its success message as a toast and shows its error message as an alert. The two save
 * buttons read the current field text when clicked and pass it to updateNameAndEmail or
 * updatePassword.
 */
package com.ralsanor.dictionary.ui.profile

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.google.android.material.textfield.TextInputEditText
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.errAlert
import com.ralsanor.dictionary.extensions.toastl
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.ui.onboarding.UserViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EditProfileFragment : BaseFragment(R.layout.fragment_edit_profile_details) {
    /**
     * sharedViewModel returns the activity-scoped instance, so this screen sees the same user
     * state as other fragments of the same activity.
     */
    private val viewModel: UserViewModel by sharedViewModel()


    override fun getAppConf(): AppMainViewConf {
        return AppMainViewConf(
            isBottomNavBarVisible = true,
            isSearchVisible = false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every new view state rewrites both fields with setText, which replaces any unsaved
        // typing in them. A null user leaves both fields empty.
        viewModel.viewStateLive.observe(viewLifecycleOwner) { viewState ->
            requireView().findViewById<TextInputEditText>(R.id.edit_profile_email_input)
                .setText(viewState.firebaseUser?.email)
            requireView().findViewById<TextInputEditText>(R.id.edit_profile_name_input)
                .setText(viewState.firebaseUser?.displayName)
            viewState.successMsg?.let {
                toastl(it)
            }
            viewState.errorMsg?.let {
                errAlert(it)
            }
        }
        requireView().findViewById<Button>(R.id.profile_details_save_email).setOnClickListener {
            // Both values are sent exactly as typed, with no trimming or validation in this
            // fragment.
            val names = requireView().findViewById<TextInputEditText>(R.id.edit_profile_name_input).text.toString()
            val email = requireView().findViewById<TextInputEditText>(R.id.edit_profile_email_input).text.toString()
            viewModel.updateNameAndEmail(names, email)
        }
        requireView().findViewById<Button>(R.id.profile_details_save_password).setOnClickListener {
            // The old and new passwords are read only at click time and passed straight to the
            // view model.
            val oldPass = requireView().findViewById<TextInputEditText>(R.id.edit_profile_old_pass).text.toString()
            val newPass = requireView().findViewById<TextInputEditText>(R.id.edit_profile_new_password).text.toString()
            viewModel.updatePassword(oldPass, newPass)
        }
    }


}
