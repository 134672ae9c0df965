// Stand-in for Google Play services Tasks, which is not served here: a task that already holds its
// result and hands it to each success listener on the main thread.
package com.google.android.gms.tasks

import android.app.Activity
import android.os.Handler
import android.os.Looper

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

class Task<T>(private val result: T) {
    fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in T>): Task<T> {
        Handler(Looper.getMainLooper()).post {
            if (!activity.isDestroyed) listener.onSuccess(result)
        }
        return this
    }
}
