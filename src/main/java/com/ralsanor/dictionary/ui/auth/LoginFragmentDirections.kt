/*
 * Typed wrappers for the login fragment's two navigation actions; each returns argument-free
 * NavDirections built from that action's resource id.
 */
package com.ralsanor.dictionary.ui.auth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralsanor.dictionary.R

public class LoginFragmentDirections private constructor() {
  public companion object {
    public fun actionLoginFragmentToNavigationHome(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_navigation_home)

    public fun actionLoginFragmentToSignUpFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_signUpFragment)
  }
}
