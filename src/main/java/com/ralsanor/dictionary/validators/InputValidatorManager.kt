package com.ralsanor.dictionary.validators

/**
 * Runs every added validator, so each failing field shows its error at once. A validator added for a
 * field replaces the one held for a field with the same id, so a view made again binds its own fields.
 */
class InputValidatorManager {

    private val validators = mutableListOf<InputValidator>()

    fun addInputValidator(validator: InputValidator) {
        validators.removeAll { it.field.id == validator.field.id }
        validators.add(validator)
    }

    fun runValidations(): Boolean = validators.map { it.validate() }.all { it }

    /**
     * Clears the errors shown on the fields; the validators stay.
     */
    fun reset() {
        validators.forEach { it.reset() }
    }
}
