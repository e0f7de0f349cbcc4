/*
 * Holds the sign-up screen's current phase, signed-in user and error text.
 */
package com.ralsanor.dictionary.ui.auth

import com.google.firebase.auth.FirebaseUser

data class SignUpModel(
    var state: SignUpViewState = SignUpViewState.IDLE,
    var user: FirebaseUser? = null,
    var errorMsg: String? = null
)
