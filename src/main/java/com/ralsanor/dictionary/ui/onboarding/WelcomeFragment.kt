/*
 * Shows the welcome screen with two buttons. One continues to an empty home screen and the other
 * opens login.
 */
package com.ralsanor.dictionary.ui.onboarding

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.findNavController
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.infrastructure.AppMainViewConf

class WelcomeFragment : BaseFragment(R.layout.fragment_welcome) {
    override fun getAppConf(): AppMainViewConf = AppMainViewConf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super so the view exists; setupListeners reaches it through requireView,
        // which throws if there is no view.
        setupListeners()
    }

    /**
     * Each listener navigates by raw action id, so the action must exist from the current
     * destination or navigate throws.
     */
    private fun setupListeners() {
        requireView().findViewById<Button>(R.id.get_started_btn).setOnClickListener {
            findNavController().navigate(R.id.action_welcomeFragment_to_emptyHomeFragment)
        }

        requireView().findViewById<Button>(R.id.welcome_log_in_btn).setOnClickListener {
            findNavController().navigate(R.id.action_welcomeFragment_to_loginFragment)
        }
    }
}
