/*
 * Wraps the welcome screen's two actions, neither taking arguments, as typed directions that match
 * the ids WelcomeFragment navigates by.
 */
package com.ralsanor.dictionary.ui.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralsanor.dictionary.R

/**
 * Never instantiated; use the companion functions.
 */
class WelcomeFragmentDirections private constructor() {
  companion object {
    fun actionWelcomeFragmentToEmptyHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_welcomeFragment_to_emptyHomeFragment)

    fun actionWelcomeFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_welcomeFragment_to_loginFragment)
  }
}
