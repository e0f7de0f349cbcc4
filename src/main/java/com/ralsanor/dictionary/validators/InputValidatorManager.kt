package com.ralsanor.dictionary.validators

/**
 * Runs every added validator, so each failing field shows its error at once.
 */
class InputValidatorManager {

    private val validators = mutableListOf<InputValidator>()

    fun addInputValidator(validator: InputValidator) {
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
