// Stand-in for Play Core's task type (not served outside Google's repository): the same finished
// task as the Play services stand-in.
package com.google.android.play.core.tasks

/**
 * Same class here; Play Core's Task is distinct from Play services'.
 */
typealias Task<T> = com.google.android.gms.tasks.Task<T>
