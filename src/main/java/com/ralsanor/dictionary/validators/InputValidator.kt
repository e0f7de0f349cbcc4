/*
 * Checks one EditText against one text rule and sets or clears that field's error message to
 * match. The companion functions build common rules, with their messages taken from string
 * resources.
 */
package com.ralsanor.dictionary.validators

import android.content.Context
import android.util.Patterns
import android.widget.EditText
import com.ralsanor.dictionary.R

/**
 * One rule on one field: validate() shows the rule's error on the field when its text breaks the rule.
 */
class InputValidator(
    internal val field: EditText,
    private val errorMsg: String,
    private val rule: (String) -> Boolean
) {

    fun validate(): Boolean {
        // The text is trimmed before the rule sees it, so a field holding only spaces fails the
        // non-empty rule.
        val isValid = rule(field.text.toString().trim())
        field.error = if (isValid) null else errorMsg
        return isValid
    }

    fun reset() {
        field.error = null
    }

    companion object {
        fun nonEmptyValidator(field: EditText, context: Context) =
            InputValidator(field, context.getString(R.string.field_cant_be_empty)) { it.isNotEmpty() }

        fun validEmail(field: EditText, context: Context) =
            InputValidator(field, context.getString(R.string.invalid_email)) { Patterns.EMAIL_ADDRESS.matcher(it).matches() }

        fun atLeastNCharacters(field: EditText, n: Int, context: Context) =
            InputValidator(field, context.getString(R.string.at_least_n_characters, n)) { it.length >= n }
    }
}
