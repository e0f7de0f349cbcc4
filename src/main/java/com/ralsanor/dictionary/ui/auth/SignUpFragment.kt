/*
 * Shows the sign-up screen: on the finish click the name, email and password fields are checked by
 * InputValidatorManager, and only when they all pass are the trimmed values sent to
 * SignUpViewModel. A single observer on that view model's state toggles the loading indicator,
 * shows an error alert, or on success navigates on and marks the shared UserViewModel as logged
 * in. The validator is a fragment-level field, so it is rebuilt against the current view each time
 * onViewCreated runs.
 */
package com.ralsanor.dictionary.ui.auth

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.errAlert
import com.ralsanor.dictionary.extensions.toastl
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.ui.onboarding.UserViewModel
import com.ralsanor.dictionary.validators.InputValidator
import com.ralsanor.dictionary.validators.InputValidatorManager
import kotlinx.android.synthetic.main.fragment_sign_up.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignUpFragment : BaseFragment(R.layout.fragment_sign_up) {


    private val validator = InputValidatorManager()

    /**
     * The sign-up flow's own state comes from this injected model, while login status goes through
     * the activity-shared userViewModel.
     */
    private val viewModel: SignUpViewModel by inject()

    private val userViewModel: UserViewModel by sharedViewModel()

    override fun getAppConf(): AppMainViewConf {
        return AppMainViewConf(forceHideBack =  true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindUI()
        setupValidator()
    }

    private fun setupValidator() {
        // The validator lives as long as the fragment, while onViewCreated runs for each new view,
        // so earlier errors are cleared and each validator added replaces the old view's one for its field.
        validator.reset()
        validator.addInputValidator(InputValidator.nonEmptyValidator(sign_up_name_field, requireContext()))
        validator.addInputValidator(InputValidator.validEmail(sign_up_email_field, requireContext()))
        // The password needs at least 6 characters, so "abc12" fails and "abc123" passes.
        validator.addInputValidator(InputValidator.atLeastNCharacters(sign_up_password_field, 6, requireContext()))
    }

    private fun bindUI() {
        sign_up_action_finish.setOnClickListener {
            signUp()
        }
        sign_up_go_back_btn.setOnClickListener {
            findNavController().navigateUp()
        }

        viewModel.viewStateLive.observe(viewLifecycleOwner, Observer {
            // The three checks are independent ifs on the same state, so each emission can trigger
            // only the branch matching its state.
            if (it.state == SignUpViewState.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }

            if (it.state == SignUpViewState.SUCCESS) {
                toastl(getString(R.string.user_created_success))
                findNavController().navigate(R.id.action_signUpFragment_to_emptyHomeFragment)
                // Updating the shared model lets other screens that observe UserViewModel see the
                // new logged-in status.
                userViewModel.setLoggedIn()
            }

            if (it.state == SignUpViewState.ERROR) {
                // A null errorMsg falls back to the generic unknown-error text.
                errAlert(msg = it.errorMsg ?: getString(R.string.unkown_error))
            }
        })
    }

    private fun signUp() {
        // If any check fails, nothing is sent to the view model.
        if (validator.runValidations()) {
            val name = sign_up_name_field.text.toString().trim()
            val email = sign_up_email_field.text.toString().trim()
            val password = sign_up_password_field.text.toString().trim()
            viewModel.signUp(name,email,password)
        }
    }
}
