/*
 * Typed wrapper for the sign-up fragment's single navigation action, returning argument-free
 * NavDirections for that action id.
 */
package com.ralsanor.dictionary.ui.auth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralsanor.dictionary.R

public class SignUpFragmentDirections private constructor() {
  public companion object {
    public fun actionSignUpFragmentToEmptyHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signUpFragment_to_emptyHomeFragment)
  }
}
