/*
 * Manages the app user's account with Firebase Authentication. It also keeps the user's remote
 * data path, the shared dictionary and the notification token in step with whether someone is
 * signed in. A signed-out user is treated as a guest, identified by a UUID from preferences, while
 * a signed-in user is identified by the Firebase uid. Construction starts a background job that
 * refreshes the shared dictionary and then listens for word-added events. Sign-up and login both
 * end in userDidLogin, which repoints the user database and moves the notification token from the
 * guest id to the account; logout moves it back. Callback-based Firebase tasks are wrapped in
 * suspendCancellableCoroutine so callers can await them.
 */
package com.ralsanor.dictionary.remoteapi.firebase

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralsanor.dictionary.EmptyResponse
import com.ralsanor.dictionary.localdata.preferences.IAppPreferences
import com.ralsanor.dictionary.notification.IRemoteNotificationService
import com.ralsanor.dictionary.remoteapi.sync.IFirebaseDatabase
import com.ralsanor.dictionary.tracking.AppEvent
import com.ralsanor.dictionary.tracking.IAppEventTracker
import com.ralsanor.dictionary.ui.onboarding.UserType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UserRepository(
    private val firebaseAuth: FirebaseAuth,
    private val userFirebaseDB: IFirebaseDatabase,
    private val sharedFirebaseDB: IFirebaseDatabase,
    private val appPreferences: IAppPreferences,
    private val firebaseNotifications: IRemoteNotificationService,
    private val remoteConfig: FirebaseRemoteConfig,
    private val evenTracker: IAppEventTracker? = null
) : IUserRepository {

    /**
     * IO-dispatched scope for fire-and-forget work started by the constructor, by login and by
     * token updates; nothing here ever cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Logs any exception thrown inside the init job, so a failed download or token upload does not
     * crash the app.
     */
    private val errorHandler = CoroutineExceptionHandler { _, e ->
        Timber.e(e)
    }

    init {
        // The user's remote path is handed on before anything else runs: the hourly job may sync
        // as soon as this repository exists, long before the shared dictionary below is fetched.
        userFirebaseDB.updateRemoteDBPath("$userType/$userUID")
        scope.launch(errorHandler) {
            // Refresh the shared dictionary when the remote version differs or nothing is stored locally
            val remoteDBVersion = sharedFirebaseDB.getVersion()
            val localDBVersion = appPreferences.sharedDBVersion

            if (localDBVersion != remoteDBVersion || sharedFirebaseDB.isLocalDataEmpty()) {
                sharedFirebaseDB.downloadData()
            }
            // Only reached when the download above did not throw; on failure the old version stays
            // stored and the next start compares again. Example: local 3 and remote 4 downloads
            // and stores 4; local 4 and remote 4 with data present skips the download.
            appPreferences.sharedDBVersion = remoteDBVersion
            firebaseNotifications.uploadToken(userType, userUID)
            // Collecting suspends this coroutine for as long as the events channel stays open, so
            // it has to be the last step; each WORD_ADDED event marks the user database.
            evenTracker?.eventsChannel?.asFlow()?.filter { it == AppEvent.WORD_ADDED }?.collect {
                userFirebaseDB.markWordAdded()
            }
        }
    }

    /**
     * Recomputed on every read, so it follows the current sign-in state rather than the state at
     * construction.
     */
    private val userType: UserType
        get() = if (isLoggedIn) UserType.NORMAL else UserType.GUEST

    private val userUID: String
        get() = if (isLoggedIn) firebaseAuth.currentUser!!.uid else appPreferences.guestUUID

    /**
     * Only the admin publishes the shared dictionary. The version is raised after the upload so
     * that other devices, whose init compares versions, fetch the new data.
     */
    override suspend fun syncSharedDict() {
        if (!isAdmin()) return

        sharedFirebaseDB.uploadLocalData()
        sharedFirebaseDB.incrementVersion()
    }

    /**
     * Resolves only after both account creation and the display-name update succeed; a failure in
     * either resumes the caller with that exception.
     */
    override suspend fun signUp(name: String, email: String, password: String): FirebaseUser =
        suspendCancellableCoroutine { continuation ->
            firebaseAuth.createUserWithEmailAndPassword(email, password)
                .addOnSuccessListener {
                    firebaseAuth.currentUser!!.updateProfile(
                        UserProfileChangeRequest.Builder().setDisplayName(name).build()
                    )
                        .addOnSuccessListener {
                            evenTracker?.reportSignUp()
                            // A new account is signed in at once: its data and token move to it as on login.
                            userDidLogin()
                            continuation.resume(firebaseAuth.currentUser!!)
                        }
                        .addOnFailureListener(continuation::resumeWithException)
                }
                .addOnFailureListener(continuation::resumeWithException)
        }

    private fun userDidLogin() {
        // Without a signed-in user there is nothing to move, so the path and tokens stay on the
        // guest.
        val firebaseUser = firebaseAuth.currentUser ?: return
        evenTracker?.reportLogin()

        userFirebaseDB.updateRemoteDBPath("users/${firebaseUser.uid}")
        // The guest token is removed before the account token is uploaded, so the guest entry is
        // cleared before the account entry is written.
        scope.launch {
            firebaseNotifications.removeToken(UserType.GUEST, appPreferences.guestUUID)
            firebaseNotifications.uploadToken(UserType.NORMAL, firebaseUser.uid)
        }
    }

    override suspend fun login(email: String, password: String): FirebaseUser =
        suspendCancellableCoroutine { continuation ->
            firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        userDidLogin()
                        continuation.resume(firebaseAuth.currentUser!!)
                    } else {
                        // A failed task that carries no exception still resumes with an error, so
                        // the caller never hangs.
                        continuation.resumeWithException(it.exception ?: EmptyResponse())
                    }
                }
        }

    /**
     * Must be called while signed in, or the !! throws. Tokens are swapped before signOut because
     * the account uid is read from the current user.
     */
    override suspend fun logout() {
        firebaseNotifications.removeToken(UserType.NORMAL, firebaseAuth.currentUser!!.uid)
        firebaseNotifications.uploadToken(UserType.GUEST, appPreferences.guestUUID)
        firebaseAuth.signOut()
    }

    override suspend fun sendResetPassword(email: String) = suspendCancellableCoroutine<Unit> { continuation ->
        firebaseAuth.sendPasswordResetEmail(email)
            .addOnSuccessListener { continuation.resume(Unit) }
            .addOnFailureListener(continuation::resumeWithException)
    }

    override fun getCurrentUser(): FirebaseUser? = firebaseAuth.currentUser

    override val isLoggedIn: Boolean
        get() = firebaseAuth.currentUser != null

    override suspend fun syncData() {
        // Guests keep their data only locally; the sync runs just for signed-in users.
        if (!isLoggedIn) return
        userFirebaseDB.syncData()
    }

    override suspend fun downloadData() {
    }

    override fun updateNotificationToken(newToken: String) {
        // The token is stored even for guests, but only a signed-in user gets it uploaded here.
        appPreferences.notificationToken = newToken
        if (!isLoggedIn) return
        scope.launch { firebaseNotifications.uploadToken(userType, userUID, newToken) }
    }

    override suspend fun isAdmin(): Boolean {
        if (!isLoggedIn) return false
        // Fetch the remote config only when the admin id is not available yet
        if (remoteConfig.getString("admin_id").isEmpty()) {
            // A failed fetch is swallowed, and the comparison below uses whatever config is
            // active.
            runCatching {
                remoteConfig.fetchAndActivate().await()
            }
        }
        return remoteConfig.getString("admin_id") == userUID
    }

    private suspend fun updateName(newName: String) {
        val currentUser = firebaseAuth.currentUser ?: return
        // Skips the request when the name is unchanged, avoiding a needless profile update.
        if (currentUser.displayName == newName) return

        return suspendCancellableCoroutine { continuation ->
            currentUser.updateProfile(
                UserProfileChangeRequest.Builder().setDisplayName(newName).build()
            )
                .addOnSuccessListener {
                    continuation.resume(Unit)
                }
                .addOnFailureListener { continuation.resumeWithException(it) }
        }
    }

    private suspend fun updateEmail(newEmail: String) {
        val currentUser = firebaseAuth.currentUser ?: return
        if (currentUser.email == newEmail) return

        return suspendCancellableCoroutine { continuation ->
            currentUser.updateEmail(newEmail)
                .addOnSuccessListener { continuation.resume(Unit) }
                .addOnFailureListener { continuation.resumeWithException(it) }
        }
    }

    override suspend fun updateNameAndEmail(
        newName: String,
        newEmail: String
    ) {
        // The name is updated first, so if the email update then fails, the new name is already
        // saved.
        updateName(newName)
        updateEmail(newEmail)
    }

    private suspend fun updatePassword(newPassword: String) {
        val currentUser = firebaseAuth.currentUser ?: return

        return suspendCancellableCoroutine { continuation ->
            currentUser.updatePassword(newPassword)
                .addOnSuccessListener { continuation.resume(Unit) }
                .addOnFailureListener { continuation.resumeWithException(it) }
        }
    }

    override suspend fun updatePassword(
        oldPassword: String,
        newPassword: String
    ) {
        val user = firebaseAuth.currentUser ?: return
        // Re-authenticates with the old password before the change. This goes through login, so
        // userDidLogin runs again, reports a login and re-uploads the token. If the old password
        // is wrong, login throws and the password stays unchanged.
        val email = user.email!!
        login(email, oldPassword)
        updatePassword(newPassword)
    }
}
