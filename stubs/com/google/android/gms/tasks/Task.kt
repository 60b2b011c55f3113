// Stand-in for Play services' com.google.android.gms.tasks.Task (not served outside Google's
// repository): an already finished task that runs each completion listener at once.
package com.google.android.gms.tasks

class Task<T> private constructor(private val value: T?, val exception: Exception?) {
    val isSuccessful: Boolean get() = exception == null

    val result: T
        get() {
            // Wraps the failure in IllegalStateException; Play services throws
            // RuntimeExecutionException here.
            exception?.let { throw IllegalStateException(it) }
            @Suppress("UNCHECKED_CAST")
            return value as T
        }

    fun addOnCompleteListener(listener: (Task<T>) -> Unit): Task<T> = apply { listener(this) }

    fun addOnFailureListener(listener: (Exception) -> Unit): Task<T> = apply { exception?.let(listener) }

    companion object {
        fun <T> forResult(value: T?): Task<T> = Task(value, null)
        fun <T> forException(e: Exception): Task<T> = Task(null, e)
    }
}
