/*
 * Holds the user's feedback fields, with device OS and app version prefilled by default.
 */
package com.ralsanor.dictionary.ui.profile

data class FeedbackForm(
    var name: String = "",
    var email: String = "",
    var message: String = "",
    var deviceOS: String = "Android",
    var appVersion: String = "Version 1.38 (38)",
)
