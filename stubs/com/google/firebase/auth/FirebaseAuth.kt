// Stand-in for FirebaseAuth of Firebase Authentication (Google's sign-in service, not reachable
// here). Own code, written from the app's calls: e-mail / password accounts kept in memory for the
// whole process, failing with the service's messages on a taken e-mail, an unknown e-mail or a
// wrong password. The signed-in user belongs to the running application (see PerApplication).
package com.google.firebase.auth

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.FinishedTasks
import com.google.firebase.PerApplication

class FirebaseAuth private constructor() {

    @Volatile
    private var signedInUser: FirebaseUser? = null

    /** The signed-in user, or null when nobody is signed in. */
    val currentUser: FirebaseUser?
        get() = signedInUser

    /** Creates the account and signs it in, as the service does. */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        requireNotEmpty(email)
        requireNotEmpty(password)
        return completed {
            val account = Accounts.create(email, password)
            signIn(account.uid)
        }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        requireNotEmpty(email)
        requireNotEmpty(password)
        return completed {
            val account = Accounts.checkPassword(email, password)
            signIn(account.uid)
        }
    }

    fun signOut() {
        signedInUser = null
    }

    /** No mail leaves this machine: the reset is logged for the account that exists. */
    fun sendPasswordResetEmail(email: String): Task<Void> {
        requireNotEmpty(email)
        return completed {
            val account = Accounts.byEmail(email)
            Log.i(TAG, "Password reset e-mail sent to ${account.email}")
            null
        }
    }

    private fun signIn(uid: String): AuthResult {
        val user = FirebaseUser(uid)
        signedInUser = user
        return object : AuthResult {
            override val user: FirebaseUser = user
        }
    }

    companion object {
        private const val TAG = "FirebaseAuth"
        private val instance = PerApplication { FirebaseAuth() }

        /** The one instance of the running application. */
        @JvmStatic
        fun getInstance(): FirebaseAuth = instance.get()
    }
}

/** What a sign-in or a sign-up gives back. */
interface AuthResult {
    val user: FirebaseUser?
}

/** The failure of an account operation; the message reads as the service's. */
class FirebaseAuthException(message: String) : Exception(message)

/** Empty e-mails and passwords are refused before any request, as the real client does. */
internal fun requireNotEmpty(value: String?) {
    require(!value.isNullOrEmpty()) { "Given String is empty or null" }
}

/** Runs [block] now and wraps its result, or the exception it throws, in a finished Task. */
internal fun <T> completed(block: () -> T?): Task<T> =
    try {
        FinishedTasks.success(block())
    } catch (e: FirebaseAuthException) {
        FinishedTasks.failure(e)
    }
