// Stand-in for FirebaseUser of Firebase Authentication (Google's sign-in service): a signed-in
// account of the in-memory stand-in. Own code, written from the app's calls.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task

/** Reads its e-mail and name from the account record, so updates show at once. */
class FirebaseUser internal constructor(val uid: String) {

    val email: String?
        get() = Accounts.byUid(uid)?.email

    val displayName: String?
        get() = Accounts.byUid(uid)?.displayName

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> = completed {
        if (request.displayNameSet) Accounts.setDisplayName(uid, request.displayName)
        null
    }

    fun updateEmail(email: String): Task<Void> {
        requireNotEmpty(email)
        return completed {
            Accounts.setEmail(uid, email)
            null
        }
    }

    fun updatePassword(password: String): Task<Void> {
        requireNotEmpty(password)
        return completed {
            Accounts.setPassword(uid, password)
            null
        }
    }
}
