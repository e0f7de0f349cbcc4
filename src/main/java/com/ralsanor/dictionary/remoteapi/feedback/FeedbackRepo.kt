/*
 * Saves a feedback form to Firestore and suspends the caller until the write has either succeeded
 * or failed.
 */
package com.ralsanor.dictionary.remoteapi.feedback

import com.google.firebase.firestore.FirebaseFirestore
import com.ralsanor.dictionary.ui.profile.FeedbackForm
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FeedbackRepo(private val firebaseFirestore: FirebaseFirestore) : IFeedbackRepo {
    override suspend fun submitFeedback(form: FeedbackForm) = suspendCancellableCoroutine<Unit> { continuation ->
        firebaseFirestore.collection("feedback").document(form.email).set(form).addOnSuccessListener {
            // On failure, the Firestore exception is thrown at the suspended call instead.
            continuation.resume(Unit)
        }.addOnFailureListener { exception ->
            continuation.resumeWithException(exception)
        }
    }
}
