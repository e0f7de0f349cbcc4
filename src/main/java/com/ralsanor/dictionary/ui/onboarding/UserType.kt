/*
 * Lists the two kinds of user, each printing as a lower-case plural label.
 */
package com.ralsanor.dictionary.ui.onboarding

enum class UserType {
    GUEST, NORMAL;

    override fun toString(): String {
        return when (this) {
            GUEST -> "guests"
            NORMAL -> "users"
        }
    }
}
