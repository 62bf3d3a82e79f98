// Stand-in for the MoEngage core SDK's Job (the SDK is not served).
package com.moengage.core.internal.executor

/**
 * A unit of work for the task handler. An [isSynchronous] job is not queued again while a job
 * with the same [tag] is still waiting to run.
 */
class Job(val tag: String, val isSynchronous: Boolean, val runnable: Runnable)
