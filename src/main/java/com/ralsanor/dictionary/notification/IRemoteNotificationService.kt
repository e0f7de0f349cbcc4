/*
 * Defines how the push token is registered and removed remotely, keyed by user type and user UUID.
 * In uploadToken the token argument defaults to null.
 */
package com.ralsanor.dictionary.notification

import com.ralsanor.dictionary.ui.onboarding.UserType

interface IRemoteNotificationService {

    suspend fun uploadToken(userType: UserType, userUUID: String, token: String? = null)
    fun newTokenGenerated(newToken: String)
    suspend fun removeToken(userType: UserType, userUUID: String)
}
