/*
 * Offers typed navigation directions for the three splash actions, none taking arguments, matching
 * the ids SplashFragment navigates by directly.
 */
package com.ralsanor.dictionary.ui.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralsanor.dictionary.R

/**
 * Private constructor, so only the companion functions are used.
 */
class SplashFragmentDirections private constructor() {
  companion object {
    fun actionSplashFragmentToNavigationHome(): NavDirections = ActionOnlyNavDirections(R.id.action_splashFragment_to_navigation_home)

    fun actionSplashFragmentToWelcomeFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_splashFragment_to_welcomeFragment)

    fun actionSplashFragmentToLoginFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_splashFragment_to_loginFragment)
  }
}
