package com.jalderix.nitro.nativemodules

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * errorMessage and errorCode are nullable so a successful result can leave both unset.
 */
@Keep
@DoNotStrip
data class InAppReviewResult(
  /**
   * Indicates whether the review flow was successfully completed
   */
  @Keep
  @DoNotStrip
  val success: Boolean,
  /**
   * Error message if the operation failed
   */
  @Keep
  @DoNotStrip
  val errorMessage: String?,
  /**
   * Error code if the operation failed
   */
  @Keep
  @DoNotStrip
  val errorCode: Double?
) {
  companion object {
    /**
     * Private, yet JvmStatic and kept, so native code can call it by name through JNI.
     */
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(
      success: Boolean,
      errorMessage: String?,
      errorCode: Double?
    ): InAppReviewResult {
      return InAppReviewResult(success, errorMessage, errorCode)
    }
  }
}
