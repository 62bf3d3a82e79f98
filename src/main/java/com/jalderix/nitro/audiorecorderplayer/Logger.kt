package com.jalderix.nitro.audiorecorderplayer

import android.util.Log

/**
 * Logger for NitroSound
 */
object Logger {
  private const val TAG = "NitroSound"

  /**
   * Passes an error message to the logger
   *
   * @param message The error message to log
   * @param throwable Optional throwable to include in the log
   */
  @JvmStatic
  fun e(message: String, throwable: Throwable? = null) {
    // Priority is an android.util.Log level constant, such as Log.ERROR here.
    log(Log.ERROR, message, throwable)
  }

  /**
   * Passes a debug message to the logger
   *
   * @param message The debug message to log
   * @param throwable Optional throwable to include in the log
   */
  @JvmStatic
  fun d(message: String, throwable: Throwable? = null) {
    log(Log.DEBUG, message, throwable)
  }

  /**
   * Passes an info message to the logger
   *
   * @param message The info message to log
   * @param throwable Optional throwable to include in the log
   */
  @JvmStatic
  fun i(message: String, throwable: Throwable? = null) {
    log(Log.INFO, message, throwable)
  }

  /**
   * Passes a warning message to the logger
   *
   * @param message The warning message to log
   * @param throwable Optional throwable to include in the log
   */
  @JvmStatic
  fun w(message: String, throwable: Throwable? = null) {
    log(Log.WARN, message, throwable)
  }

  /**
   * Every level funnels here and the body is empty, so messages and throwables passed to e, d, i
   * and w are discarded whatever their priority.
   */
  private fun log(priority: Int, message: String, throwable: Throwable?) {
    // Output is disabled in this build
  }
}
