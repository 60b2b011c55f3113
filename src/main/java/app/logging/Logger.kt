/*
 * Writes to Android's log at debug, verbose, info or error level, all under one tag. log, d and
 * debug all write at debug level.
 */
package app.logging

import android.util.Log

/**
 * The app's one logger, writing to the Android log under one tag.
 */
object Logger {
    private const val TAG = "Soundbox"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    /**
     * d is the only debug call that takes a throwable, and it may be null.
     */
    fun d(message: String, throwable: Throwable? = null) {
        Log.d(TAG, message, throwable)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun verbose(message: String) {
        Log.v(TAG, message)
    }

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    /**
     * The throwable is required here, so error always logs one.
     */
    fun error(message: String, throwable: Throwable) {
        Log.e(TAG, message, throwable)
    }
}
