/*
 * Stores push-notification tokens locally and mirrors them into Firestore, in one document per
 * user whose path depends on the user type. newTokenGenerated only updates preferences.
 * uploadToken writes the token wrapped in Single, and removeToken deletes the same document; both
 * suspend until the Firestore task completes.
 */
package com.ralsanor.dictionary.notification

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.iid.FirebaseInstanceId
import com.ralsanor.dictionary.localdata.preferences.IAppPreferences
import com.ralsanor.dictionary.ui.onboarding.UserType
import kotlinx.coroutines.tasks.await

class RemoteNotificationService(
    private val appPreferences: IAppPreferences,
    private val fireStore: FirebaseFirestore
) : IRemoteNotificationService {
    override fun newTokenGenerated(newToken: String) {
        appPreferences.notificationToken = newToken
    }

    override suspend fun uploadToken(userType: UserType, userUUID: String, token: String?) {
        // Without a given token, the current instance id token is uploaded
        val tokenToUpload: String = token ?: getNotificationToken()
        // An empty token skips the write, leaving any stored document unchanged.
        if (tokenToUpload.isEmpty()) return

        // set replaces the whole document at this path, so each user keeps one Android token.
        fireStore.document(pathOfUser(userType, userUUID))
            .set(Single(tokenToUpload)).await()
    }

    override suspend fun removeToken(userType: UserType, userUUID: String) {
        fireStore.document(pathOfUser(userType, userUUID))
            .delete().await()
    }


    /**
     * Guests and normal users live in separate top-level collections, e.g. NORMAL with "abc" gives
     * users/abc/tokens/android-token.
     */
    private fun pathOfUser(userType: UserType, userUUID: String): String {
        return when (userType) {
            UserType.GUEST -> "guests/$userUUID/tokens/android-token"
            UserType.NORMAL -> "users/$userUUID/tokens/android-token"
        }
    }

    private suspend fun getNotificationToken(): String {
        return FirebaseInstanceId.getInstance().instanceId.await().token
    }
}
