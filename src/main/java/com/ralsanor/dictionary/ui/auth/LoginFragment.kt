/*
 * Shows the login screen and drives it from the activity-wide UserViewModel: button clicks send
 * trimmed credentials or a recovery email to the view model, and one observer turns each emitted
 * view state into an error alert, a toast, the loading indicator or navigation home. onViewCreated
 * wires the click listeners first, then subscribes with viewLifecycleOwner, so the observer lives
 * only as long as the current view. Password recovery goes through a MaterialDialog with a single
 * input field.
 */
package com.ralsanor.dictionary.ui.auth

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.errAlert
import com.ralsanor.dictionary.extensions.toastl
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.localdata.preferences.AppPreferences
import com.ralsanor.dictionary.ui.onboarding.LoadingState
import com.ralsanor.dictionary.ui.onboarding.UserViewModel
import kotlinx.android.synthetic.main.fragment_login.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LoginFragment : BaseFragment(R.layout.fragment_login) {


    /**
     * Activity-scoped through Koin, so this is the same UserViewModel instance that SignUpFragment
     * marks as logged in.
     */
    private val viewModel: UserViewModel by sharedViewModel()

    override fun getAppConf(): AppMainViewConf {
        // With forced login the bottom bar is hidden too, so the user cannot leave this screen
        // through it; the back button is hidden in both cases.
        val forceLogin = AppPreferences(requireContext()).isForceLogin
        return AppMainViewConf(forceHideBack = true, isBottomNavBarVisible = !forceLogin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        subsribeUI()
    }

    private fun subsribeUI() {
        viewModel.viewStateLive.observe(viewLifecycleOwner, Observer {
            it.errorMsg?.let { errAlert(msg = it) }
            // A non-null firebaseUser in the state counts as a finished login and triggers
            // navigation home.
            it.firebaseUser?.let { user ->
                toastl("logged in ${user.email}")
                findNavController().navigate(R.id.action_loginFragment_to_navigation_home)
            }
            // Every state other than LOADING hides the indicator, including error and success
            // states.
            if (it.loadingState == LoadingState.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }


            it.successMsg?.let {
                toastl(it)
            }

        })
    }

    private fun setupListeners() {
        login_btn.setOnClickListener {
            // Only trimming is done here; checking the values is left to loginUser.
            val email = login_email_field.text.toString().trim()
            val pass = login_password_field.text.toString().trim()
            viewModel.loginUser(email, pass)
        }

        sign_up_btn.setOnClickListener {
            findNavController().navigate(R.id.action_loginFragment_to_signUpFragment)
        }
        forgot_pass_btn.setOnClickListener {
            MaterialDialog(requireContext()).show {
                input()
                title(R.string.your_email)
                positiveButton(R.string.recover) { dialog ->


                    val email = dialog.getInputField().text.toString().trim()
                    // Blank input is not sent on; the field shows the invalid-email error instead,
                    // and that error is cleared once a non-blank value is accepted.
                    if (email.isNotBlank()) {
                        dialog.getInputField().error = null
                        recoverPass(email)

                    } else {
                        dialog.getInputField().error = getString(R.string.invalid_email)
                    }

                }
                negativeButton(R.string.cancel)
            }
        }
    }

    internal fun recoverPass(email: String) {
        viewModel.recoverPassword(email)
    }

}
