/*
 * Declares a Throwable subclass with no message, cause or extra fields.
 */
package com.ralsanor.dictionary

class EmptyResponse: Throwable()
