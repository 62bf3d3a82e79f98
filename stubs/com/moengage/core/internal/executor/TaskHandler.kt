// Stand-in for the MoEngage core SDK's task handler (the SDK is not served).
package com.moengage.core.internal.executor

import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

/** Runs an instance's jobs one after another on its own background thread. */
class TaskHandler(private val sdkInstance: SdkInstance) {

    private val executor =
        Executors.newSingleThreadExecutor(getThreadFactoryForInstance("TaskHandler", sdkInstance))
    private val queuedTags = mutableSetOf<String>()
    private val lock = Object()
    private var pending = 0

    fun execute(job: Job): Boolean = submit(job)

    /** Returns false when the job was not queued: a synchronous job with its tag is waiting. */
    fun submit(job: Job): Boolean {
        if (job.isSynchronous) {
            synchronized(queuedTags) { if (!queuedTags.add(job.tag)) return false }
        }
        submitRunnable {
            if (job.isSynchronous) synchronized(queuedTags) { queuedTags.remove(job.tag) }
            job.runnable.run()
        }
        return true
    }

    fun submitRunnable(runnable: Runnable) {
        synchronized(lock) { pending++ }
        executor.submit {
            try {
                runnable.run()
            } catch (t: Throwable) {
                sdkInstance.logger.log(Logger.ERROR, t) { "Core_TaskHandler submitRunnable() : " }
            } finally {
                synchronized(lock) {
                    pending--
                    lock.notifyAll()
                }
            }
        }
    }

    /** Blocks until every queued job, and each job those jobs queue, has run. */
    fun awaitIdle() = synchronized(lock) {
        while (pending > 0) lock.wait()
    }
}

/** Daemon threads named after the instance, so pending work never keeps the process alive. */
fun getThreadFactoryForInstance(name: String, sdkInstance: SdkInstance): ThreadFactory =
    ThreadFactory { runnable ->
        Thread(runnable, "MoEngage_${sdkInstance.instanceMeta.instanceId}_$name").apply {
            isDaemon = true
        }
    }
