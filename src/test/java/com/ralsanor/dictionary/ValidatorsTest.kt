package com.ralsanor.dictionary

import android.widget.EditText
import com.ralsanor.dictionary.validators.InputValidator
import com.ralsanor.dictionary.validators.InputValidatorManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidatorsTest : AppTest() {

    private fun field(text: String) = EditText(app).apply { setText(text) }

    @Test
    fun eachRuleShowsItsErrorOnTheField() {
        val blank = field("   ")
        val email = field("ann@example")
        val password = field("12345")
        assertFalse(InputValidator.nonEmptyValidator(blank, app).validate())
        assertFalse(InputValidator.validEmail(email, app).validate())
        assertFalse(InputValidator.atLeastNCharacters(password, 6, app).validate())
        assertEquals(listOf("This field can't be empty", "Invalid email", "At least 6 characters"),
            listOf(blank, email, password).map { it.error?.toString() })

        blank.setText("Ann")
        email.setText(" ann@example.com ")
        password.setText("123456")
        assertTrue(InputValidator.nonEmptyValidator(blank, app).validate())
        assertTrue(InputValidator.validEmail(email, app).validate())
        assertTrue(InputValidator.atLeastNCharacters(password, 6, app).validate())
        assertEquals(listOf(null, null, null), listOf(blank, email, password).map { it.error })
    }

    @Test
    fun managerPassesOnlyWhenAllPassAndResetClearsErrors() {
        val name = field("")
        val email = field("ann@example.com")
        val password = field("123")
        val manager = InputValidatorManager().apply {
            addInputValidator(InputValidator.nonEmptyValidator(name, app))
            addInputValidator(InputValidator.validEmail(email, app))
            addInputValidator(InputValidator.atLeastNCharacters(password, 6, app))
        }
        assertFalse(manager.runValidations())
        // Every failing field shows its error, not only the first one.
        assertEquals("This field can't be empty", name.error?.toString())
        assertEquals("At least 6 characters", password.error?.toString())
        assertNull(email.error)

        manager.reset()
        assertNull(name.error)
        assertNull(password.error)

        name.setText("Ann")
        password.setText("123456")
        assertTrue(manager.runValidations())
    }
}
