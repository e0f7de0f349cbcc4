/*
 * Builds a feedback form one field at a time through its setters, and on sendReview submits it
 * through the feedback repository. The outcome is posted to stateChangeLive as true on success or
 * false on failure.
 */
package com.ralsanor.dictionary.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralsanor.dictionary.generic.BaseViewModel
import com.ralsanor.dictionary.remoteapi.feedback.IFeedbackRepo
import kotlinx.coroutines.launch

class ContactUsViewModel(
    private val feedbackRepo: IFeedbackRepo,
) : BaseViewModel() {
    /**
     * One form object is reused and changed in place by the setters and is never reset, so a
     * second send submits whatever was last set.
     */
    private var feedBackForm = FeedbackForm()
    val stateChangeLive = MutableLiveData<Boolean>()

    fun setName(str: String) {
        feedBackForm.name = str
    }

    fun setEmai(str: String) {
        feedBackForm.email = str
    }

    fun setMessage(str: String) {
        feedBackForm.message = str
    }

    fun sendReview() {
        viewModelScope.launch {
            // runCatching turns an exception from submitFeedback into a failed Result instead of
            // ending the coroutine, so exactly one of the two posts below runs.
            val response = runCatching {
                feedbackRepo.submitFeedback(feedBackForm)
            }
            if (response.isSuccess) {
                stateChangeLive.postValue(true)
            }
            if (response.isFailure) {
                stateChangeLive.postValue(false)
            }
        }
    }

}
