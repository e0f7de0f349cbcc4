/*
 * Declares the account operations: sign-up and login return the signed-in FirebaseUser, and there
 * are also logout, password reset and change, profile edits, admin check, data sync and download,
 * and token update.
 */
package com.ralsanor.dictionary.remoteapi.firebase

import com.google.firebase.auth.FirebaseUser

interface IUserRepository {
    suspend fun signUp(name : String, email : String, password: String) : FirebaseUser
    suspend fun login(email: String, password : String) : FirebaseUser
    suspend fun logout()
    suspend fun sendResetPassword(email: String)
    suspend fun syncData()
    suspend fun syncSharedDict()
    suspend fun updatePassword(oldPassword : String, newPassword : String)
    suspend fun updateNameAndEmail(newName: String, newEmail: String)
    suspend fun isAdmin() : Boolean
    fun updateNotificationToken(newToken: String)
    suspend fun downloadData()
    val isLoggedIn : Boolean
    /**
     * Nullable, so callers must handle having no signed-in user.
     */
    fun getCurrentUser() : FirebaseUser?
}
