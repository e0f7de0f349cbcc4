/*
 * Shows the contact form and checks its three inputs when send is pressed, then hands the work to
 * ContactUsViewModel. Every edit is trimmed and pushed into the view model as it happens, so the
 * view model already holds the current text when sending starts. Pressing send runs every
 * registered validator first, and only a full pass starts submission. The result comes back as a
 * boolean on stateChangeLive: true shows a toast and leaves the screen, and false shows an error
 * alert.
 */
package com.ralsanor.dictionary.ui.profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.extensions.errAlert
import com.ralsanor.dictionary.extensions.toastl
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import com.ralsanor.dictionary.validators.InputValidator
import com.ralsanor.dictionary.validators.InputValidatorManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactusFragment : BaseFragment(R.layout.fragment_suggest_feature) {
    private val viewModel by viewModel<ContactUsViewModel>()
    /**
     * Holds the validators registered in bindUI. sendReview consults them before every submission.
     */
    private val inputValidatorManager = InputValidatorManager()

    override fun getAppConf(): AppMainViewConf {
        return AppMainViewConf(
            isBottomNavBarVisible = true,
            isSearchVisible = false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindUI()
    }

    fun sendReview() {
        // If any validation fails, no request is made and the view model is not asked to send.
        if (inputValidatorManager.runValidations()) {
            viewModel.sendReview()
        }
    }

    /**
     * Registers validators in this order: name must be non-empty, email must be a valid email, and
     * message must be non-empty. It also wires the send button, observes the send result and
     * mirrors each field into the view model.
     */
    private fun bindUI() {
        inputValidatorManager.addInputValidator(
            InputValidator.nonEmptyValidator(
                requireView().findViewById<TextInputEditText>(R.id.concact_us_name_input),
                requireContext()
            )
        )
        inputValidatorManager.addInputValidator(
            InputValidator.validEmail(
                requireView().findViewById<TextInputEditText>(R.id.concact_us_email_input),
                requireContext()
            )
        )
        inputValidatorManager.addInputValidator(
            InputValidator.nonEmptyValidator(
                requireView().findViewById<TextInputEditText>(R.id.contact_us_message_input),
                requireContext()
            )
        )
        requireView().findViewById<Button>(R.id.send_suggestion_btn).setOnClickListener {
            sendReview()
        }
        // Observing with viewLifecycleOwner means the toast, navigation and alert only run while
        // this view exists.
        viewModel.stateChangeLive.observe(viewLifecycleOwner) { stateChanged ->
            if (stateChanged) {
                toastl(getString(R.string.review_sent))
                // Goes back to the previous destination once the feedback has been accepted.
                findNavController().navigateUp()

            } else {
                errAlert(getString(R.string.cant_send_review))
            }
        }
        requireView().findViewById<TextInputEditText>(R.id.concact_us_name_input)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                // Only afterTextChanged does any work. The trimmed text replaces the stored name,
                // so leading and trailing spaces are never submitted.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setName(s.toString().trim())

                }

            })
        requireView().findViewById<TextInputEditText>(R.id.concact_us_email_input)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setEmai(s.toString().trim())

                }

            })
        requireView().findViewById<TextInputEditText>(R.id.contact_us_message_input)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The message is trimmed here as well. Line breaks inside it are kept, and
                    // only the outer whitespace is removed.
                    viewModel.setMessage(s.toString().trim())

                }

            })
    }


}
