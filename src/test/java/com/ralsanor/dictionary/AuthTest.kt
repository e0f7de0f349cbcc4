/*
 * Drives log-in, sign-up and edit-profile through MainActivity against Firebase Authentication,
 * and each test checks the rejected input before the accepted path. Each test makes its own
 * account from newEmail, whose random suffix gives every run a fresh address. Failures surface in
 * three places, and the helpers read each one: the field's error text through fieldError, the
 * showing AlertDialog's message through alertMessage, and toasts through ShadowToast. Firebase
 * calls made by the test itself are awaited inside onIo. Results the app produces later are polled
 * with waitUntil before any assertion reads them.
 */
package com.ralsanor.dictionary

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

class AuthTest : AppTest() {

    private fun newEmail() = "user${UUID.randomUUID().toString().take(8)}@example.com"

    /**
     * Gives null when the field shows no error, so assertEquals reports a missing message instead
     * of throwing.
     */
    private fun MainActivity.fieldError(id: Int) = findViewById<EditText>(id).error?.toString()

    /** The message of the error alert on show. */
    private fun alertMessage(): String? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .lastOrNull { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun wrongPasswordIsShownAndForgotPasswordSendsReset() {
        val email = newEmail()
        // Creates the account with the right password, secret1, so the later log-in fails only
        // because of the password and not because the address is unknown.
        onIo { FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").await() }
        // Signing out before launch means the later assertNull on currentUser checks the failed
        // log-in rather than a session left over from account creation.
        FirebaseAuth.getInstance().signOut()
        val activity = launch()
        activity.click(R.id.welcome_log_in_btn)

        activity.type(R.id.login_email_field, email)
        activity.type(R.id.login_password_field, "wrong-pass")
        activity.click(R.id.login_btn)
        // The alert only appears once the sign-in attempt has answered, so its text is polled
        // before it is compared.
        waitUntil { alertMessage() != null }
        assertEquals("The password is invalid or the user does not have a password.", alertMessage())
        // A failed log-in must leave the app on loginFragment with nobody signed in.
        assertEquals("loginFragment", activity.screen())
        assertNull(FirebaseAuth.getInstance().currentUser)

        // Forgot-password opens a MaterialDialog with an input field, which is filled with the
        // same address before its positive button is pressed.
        activity.click(R.id.forgot_pass_btn)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getInputField().setText(email)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // The toast is the only visible sign that the reset request went through.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Password reset email sent" }
    }

    @Test
    fun signUpChecksFieldsThenCreatesAccount() {
        val activity = launch()
        activity.click(R.id.get_started_btn)
        activity.openProfile()
        activity.click(R.id.profile_sign_up_btn)
        activity.type(R.id.sign_up_name_field, "Ann")
        activity.type(R.id.sign_up_email_field, "ann-at-example.com")
        activity.type(R.id.sign_up_password_field, "12345")
        // Both bad fields are submitted together: 'ann-at-example.com' has no @, and '12345' has
        // five characters, one short of the six the error asks for.
        activity.click(R.id.sign_up_action_finish)
        settle()
        assertEquals("Invalid email", activity.fieldError(R.id.sign_up_email_field))
        assertEquals("At least 6 characters", activity.fieldError(R.id.sign_up_password_field))
        // Rejected input must keep the sign-up screen and create no account.
        assertEquals("signUpFragment", activity.screen())
        assertNull(FirebaseAuth.getInstance().currentUser)

        val email = newEmail()
        // Only email and password are retyped; the name Ann typed earlier stays in its field and
        // becomes the account's display name.
        activity.type(R.id.sign_up_email_field, email)
        activity.type(R.id.sign_up_password_field, "123456")
        activity.click(R.id.sign_up_action_finish)
        waitUntil { activity.screen() == "emptyHomeFragment" }
        val user = FirebaseAuth.getInstance().currentUser!!
        assertEquals("Ann", user.displayName)
        // From now on the new user's data goes to the user's own place in the cloud.
        waitUntil { FirebaseFirestore.getInstance().document("users/${user.uid}/events/enteredAndroidApp").get().result.exists() }
        activity.openProfile()
        // The profile label is filled in asynchronously, so it is polled rather than read once.
        waitUntil { activity.findViewById<TextView>(R.id.profile_email_lbl).text.toString() == email }
        assertEquals("Ann", activity.findViewById<TextView>(R.id.profile_name_lbl).text.toString())
    }

    @Test
    fun editProfileChangesNameEmailAndPassword() {
        // The account is created but not signed out, so the app launches with this user already
        // signed in.
        onIo { FirebaseAuth.getInstance().createUserWithEmailAndPassword(newEmail(), "secret1").await() }
        val activity = launch()
        activity.click(R.id.get_started_btn)
        activity.openProfile()
        activity.click(R.id.profile_edit_btn)
        assertEquals("editProfileFragment", activity.screen())

        val email = newEmail()
        activity.type(R.id.edit_profile_name_input, "Bea")
        activity.type(R.id.edit_profile_email_input, email)
        // Only the email save button is clicked, yet the display name becomes Bea, so saving the
        // email also saves the typed name.
        activity.click(R.id.profile_details_save_email)
        waitUntil { FirebaseAuth.getInstance().currentUser!!.email == email }
        assertEquals("Bea", FirebaseAuth.getInstance().currentUser!!.displayName)

        // A wrong old password makes the change fail with the same invalid-password alert that
        // log-in shows.
        activity.type(R.id.edit_profile_old_pass, "not-it")
        activity.type(R.id.edit_profile_new_password, "secret2")
        activity.click(R.id.profile_details_save_password)
        waitUntil { alertMessage() != null }
        assertEquals("The password is invalid or the user does not have a password.", alertMessage())

        activity.type(R.id.edit_profile_old_pass, "secret1")
        activity.type(R.id.edit_profile_new_password, "secret2")
        activity.click(R.id.profile_details_save_password)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Password changed" }
        // Signing out and back in with the new address and secret2 proves both changes reached the
        // account; await throws, failing the test, if either did not.
        FirebaseAuth.getInstance().signOut()
        onIo { FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret2").await() }
    }
}
