/*
 * Lists the phases a sign-up passes through on screen.
 */
package com.ralsanor.dictionary.ui.auth

enum class SignUpViewState {
    IDLE, SUCCESS, ERROR, LOADING
}
