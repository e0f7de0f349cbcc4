// Stand-in for the account records of Firebase Authentication (Google's sign-in service): the
// "server" side of the FirebaseAuth stand-in, kept in memory for the whole process. Own code.
package com.google.firebase.auth

import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

internal object Accounts {

    class Account(val uid: String, var email: String, var passwordHash: String, var displayName: String? = null)

    private val byUid = LinkedHashMap<String, Account>()
    private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    @Synchronized
    fun create(email: String, password: String): Account {
        val normalized = checkEmail(email)
        checkStrength(password)
        if (findByEmail(normalized) != null) throw emailInUse()
        /**
         * The uid is 28 hex characters taken from a random UUID, so it has the service's uid
         * length but only the characters 0-9 and a-f, unlike the service's mixed-case uids.
         */
        val uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28)
        val account = Account(uid, normalized, hash(uid, password))
        byUid[uid] = account
        return account
    }

    @Synchronized
    fun checkPassword(email: String, password: String): Account {
        val account = byEmail(email)
        if (account.passwordHash != hash(account.uid, password)) {
            throw FirebaseAuthException(
                "The password is invalid or the user does not have a password."
            )
        }
        return account
    }

    @Synchronized
    fun byEmail(email: String): Account =
        findByEmail(checkEmail(email)) ?: throw FirebaseAuthException(
            "There is no user record corresponding to this identifier. The user may have been deleted."
        )

    @Synchronized
    fun byUid(uid: String): Account? = byUid[uid]

    @Synchronized
    fun setDisplayName(uid: String, displayName: String?) {
        account(uid).displayName = displayName
    }

    @Synchronized
    fun setEmail(uid: String, email: String) {
        val normalized = checkEmail(email)
        val owner = findByEmail(normalized)
        if (owner != null && owner.uid != uid) throw emailInUse()
        account(uid).email = normalized
    }

    @Synchronized
    fun setPassword(uid: String, password: String) {
        checkStrength(password)
        account(uid).passwordHash = hash(uid, password)
    }

    private fun account(uid: String): Account =
        byUid[uid] ?: throw FirebaseAuthException(
            "There is no user record corresponding to this identifier. The user may have been deleted."
        )

    private fun findByEmail(normalized: String): Account? = byUid.values.firstOrNull { it.email == normalized }

    /** The service compares e-mail addresses without regard to case. */
    private fun checkEmail(email: String): String {
        val normalized = email.trim().lowercase(Locale.ROOT)
        if (!emailPattern.matches(normalized)) {
            throw FirebaseAuthException("The email address is badly formatted.")
        }
        return normalized
    }

    private fun checkStrength(password: String) {
        if (password.length < 6) {
            throw FirebaseAuthException(
                "The given password is invalid. [ Password should be at least 6 characters ]"
            )
        }
    }

    /**
     * Every failure here is a plain FirebaseAuthException with a message only, whereas the real
     * client throws subclasses with error codes, such as FirebaseAuthUserCollisionException or
     * FirebaseAuthWeakPasswordException.
     */
    private fun emailInUse() =
        FirebaseAuthException("The email address is already in use by another account.")

    private fun hash(salt: String, password: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest("$salt:$password".toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
