// Stand-in for Nitro Modules' com.jalderix.nitro.core.Promise: the block runs on a coroutine and
// the caller awaits it or reads its value or error.
package com.jalderix.nitro.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

@OptIn(ExperimentalCoroutinesApi::class)
class Promise<T> private constructor(private val deferred: Deferred<T>) {
    suspend fun await(): T = deferred.await()

    val isSettled: Boolean get() = deferred.isCompleted

    /** Null until settled, and when rejected. */
    val value: T? get() = if (isSettled && error == null) deferred.getCompleted() else null

    val error: Throwable? get() = if (isSettled) deferred.getCompletionExceptionOrNull() else null

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        fun <T> async(block: suspend () -> T): Promise<T> = Promise(scope.async { block() })
    }
}
