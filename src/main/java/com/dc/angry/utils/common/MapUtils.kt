package com.dc.angry.utils.common

import com.dc.angry.base.task.IAwait
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.api.IDisposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object MapUtils {
    /**
     * Awaits the task from a coroutine: its value is returned and its error thrown.
     */
    suspend fun <T> ITask<T>.forTask(): T = suspendCoroutine { continuation ->
        await(object : IAwait<T> {
            override fun onSuccess(data: T) = continuation.resume(data)
            override fun onError(e: Throwable) = continuation.resumeWithException(e)
            override fun onSubscribe(disposable: IDisposable) {}
        })
    }
}
