/*
 * Declares the suspending call that sends a filled-in feedback form.
 */
package com.ralsanor.dictionary.remoteapi.feedback

import com.ralsanor.dictionary.ui.profile.FeedbackForm

interface IFeedbackRepo {
    suspend fun submitFeedback(form: FeedbackForm)
}
