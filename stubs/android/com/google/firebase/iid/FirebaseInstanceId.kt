// Stand-in for Firebase Instance ID, which is not served here: it makes one random token per
// process instead of asking Google's servers for one.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task

import java.util.UUID

class InstanceIdResult(val token: String)

class FirebaseInstanceId private constructor() {
    private val token = UUID.randomUUID().toString()

    val instanceId: Task<InstanceIdResult>
        get() = Task(InstanceIdResult(token))

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}
