/*
 * Supplies the navigation actions that leave the profile screen, one factory per destination. Each
 * one wraps a fixed action id from the navigation graph and carries no arguments, ready for
 * NavController.navigate.
 */
package com.ralsanor.dictionary.ui.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralsanor.dictionary.R

/**
 * The private constructor leaves the companion functions as the only entry point, since there is
 * no state worth an instance.
 */
class ProfileFragmentDirections private constructor() {
  companion object {
    fun actionNavigationProfileToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_profile_to_loginFragment)

    fun actionNavigationProfileToAboutUsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_profile_to_aboutUsFragment)

    fun actionNavigationProfileToContactusFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_profile_to_contactusFragment)

    fun actionNavigationProfileToEditProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_profile_to_editProfileFragment)

    fun actionNavigationProfileToSignUpFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_profile_to_signUpFragment)

    fun actionNavigationProfileToWelcomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_profile_to_welcomeFragment)
  }
}
