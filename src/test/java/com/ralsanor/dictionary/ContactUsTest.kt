/*
 * Reaches the contact-us screen from the profile and checks that a malformed email is refused on
 * its field. It then sends a valid message and reads the name, email and message back from the
 * Firestore document keyed by that address under feedback. The random suffix gives each run a
 * document of its own.
 */
package com.ralsanor.dictionary

import android.widget.EditText
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get
import org.robolectric.shadows.ShadowToast
import java.util.UUID

class ContactUsTest : AppTest() {

    @Test
    fun messageIsStoredUnderTheSenderEmail() {
        val activity = launch()
        activity.click(R.id.get_started_btn)
        activity.openProfile()
        activity.click(R.id.profile_contact_us_btn)
        assertEquals("contactusFragment", activity.screen())

        val email = "ann${UUID.randomUUID().toString().take(8)}@example.com"
        // The reference is built before sending but only read once the app has returned to the
        // profile screen.
        val stored = get<FirebaseFirestore>().document("feedback/$email")
        activity.type(R.id.concact_us_name_input, "Ann")
        activity.type(R.id.concact_us_email_input, "ann.example.com")
        activity.type(R.id.contact_us_message_input, "More words, please")
        activity.click(R.id.send_suggestion_btn)
        settle()
        // 'ann.example.com' lacks an @, so the form stays open with the error on that field.
        assertEquals("Invalid email", activity.findViewById<EditText>(R.id.concact_us_email_input).error?.toString())
        assertEquals("contactusFragment", activity.screen())

        activity.type(R.id.concact_us_email_input, email)
        activity.click(R.id.send_suggestion_btn)
        waitUntil { activity.screen() == "navigation_profile" }
        assertEquals("Thank you, your message was sent", ShadowToast.getTextOfLatestToast())
        val fields = stored.get().result.data!!
        assertEquals(listOf("Ann", email, "More words, please"), listOf(fields["name"], fields["email"], fields["message"]))
    }
}
