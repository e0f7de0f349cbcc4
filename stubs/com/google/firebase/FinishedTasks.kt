// Helper of the Firebase stand-ins (for Google's Firebase services, not reachable here): the
// finished play-services Tasks that their calls return, since their in-memory work is done at once.
// Own code.
package com.google.firebase

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

internal object FinishedTasks {
    /** A successful Task with [result], which may be null (e.g. a `Task<Void>`). */
    fun <T> success(result: T?): Task<T> = TaskCompletionSource<T>().apply { setResult(result) }.task

    fun done(): Task<Void> = success(null)

    fun <T> failure(exception: Exception): Task<T> = TaskCompletionSource<T>().apply { setException(exception) }.task
}
