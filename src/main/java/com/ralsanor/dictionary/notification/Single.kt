/*
 * Wrapper that Firestore serializes as a document with one value field.
 */
package com.ralsanor.dictionary.notification

data class Single(val value: String)
