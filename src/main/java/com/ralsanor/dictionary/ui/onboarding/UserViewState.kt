/*
 * Holds one snapshot of user screen state, starting as a guest with no account, no messages and
 * zero words. The default loading flag is FINISHED and the default syncing flag is IDLE.
 */
package com.ralsanor.dictionary.ui.onboarding

import com.google.firebase.auth.FirebaseUser

data class UserViewState(
    val userType: UserType = UserType.GUEST,
    val firebaseUser: FirebaseUser? = null,
    var errorMsg: String? = null,
    var successMsg: String? = null,
    var nrWords: Int = 0,
    var loadingState: LoadingState = LoadingState.FINISHED,
    var syncing: LoadingState = LoadingState.IDLE
)
