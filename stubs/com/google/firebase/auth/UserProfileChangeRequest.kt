// Stand-in for UserProfileChangeRequest of Firebase Authentication (Google's sign-in service): the
// profile fields to change on a FirebaseUser. Own code, written from the app's calls.
package com.google.firebase.auth

class UserProfileChangeRequest private constructor(
    val displayName: String?,
    internal val displayNameSet: Boolean
) {
    class Builder {
        private var displayName: String? = null
        private var displayNameSet = false

        fun setDisplayName(displayName: String?): Builder {
            this.displayName = displayName
            displayNameSet = true
            return this
        }

        fun build(): UserProfileChangeRequest = UserProfileChangeRequest(displayName, displayNameSet)
    }
}
