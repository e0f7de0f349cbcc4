/*
 * Tests FirebaseNotificationService by starting it through Robolectric with the intents the
 * messaging client sends. One intent carries a new token; the others carry a message with title
 * and body extras. The token test first waits for the guest token upload from start-up. It then
 * creates an account, which signs that user in, so the new token is expected under the user's
 * path. Notifications are read through the shadow of the system NotificationManager.
 */
package com.ralsanor.dictionary

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessagingService
import com.ralsanor.dictionary.localdata.preferences.AppPreferences
import com.ralsanor.dictionary.notification.FirebaseNotificationService
import com.ralsanor.dictionary.remoteapi.firebase.IUserRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Push messages: FirebaseNotificationService started with a new token or a message, as the messaging client does. */
class PushTest : AppTest() {

    /**
     * A getter, so each test reads the shadow of the current application's manager.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Delivers [intent] to the service as the messaging client does: the service is started with it. */
    private fun deliver(intent: Intent) {
        // create followed by startCommand hands the intent to the service's start handling, with
        // flags 0 and start id 1.
        Robolectric.buildService(FirebaseNotificationService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Null when the document or its value field does not exist yet.
     */
    private fun tokenOf(path: String) = FirebaseFirestore.getInstance().document(path).get().result.data?.get("value")

    @Test
    fun newTokenIsStoredAndUploadedForTheSignedInUser() {
        // Start-up first (as a guest: its own token upload goes under guests/), then the user signs in.
        get<IUserRepository>()
        // Waiting for the guest upload keeps that start-up write from racing with the user's token
        // upload below.
        waitUntil { tokenOf("guests/${AppPreferences(app).guestUUID}/tokens/android-token") != null }
        // Creating the account also signs it in; a random UUID keeps the email unique.
        val user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("push-${UUID.randomUUID()}@mail.com", "secret1").result.user!!

        deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "token-1"))
        // The token is already in preferences when deliver returns, before any cloud write is
        // awaited.
        assertEquals("token-1", AppPreferences(app).notificationToken)
        // The upload goes under the signed-in user's uid, not the guest path used at start-up.
        waitUntil { tokenOf("users/${user.uid}/tokens/android-token") == "token-1" }
    }

    @Test
    fun messageWithTitleAndBodyIsShown() {
        deliver(Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("title", "New words").putExtra("body", "Ten new words to learn"))
        val shown = shadowOf(notifications.allNotifications.single())
        // Comparing a pair reports both fields in one failure message.
        assertEquals("New words" to "Ten new words to learn", shown.contentTitle to shown.contentText)
    }

    @Test
    fun messageMissingTitleOrBodyShowsNothing() {
        deliver(Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("title", "New words"))
        deliver(Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("body", "Ten new words to learn"))
        // Each message lacks one of the two fields, and neither posts a notification.
        assertEquals(0, notifications.allNotifications.size)
    }
}
