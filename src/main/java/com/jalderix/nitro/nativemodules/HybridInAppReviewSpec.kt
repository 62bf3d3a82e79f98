package com.jalderix.nitro.nativemodules

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * A Kotlin class representing the InAppReview HybridObject.
 * Implement this abstract class to create Kotlin-based instances of InAppReview.
 */
@Keep
@DoNotStrip
abstract class HybridInAppReviewSpec: HybridObject() {
  companion object {
    protected const val TAG = "HybridInAppReviewSpec"
  }

  // C++ part
  @Keep
  @DoNotStrip
  open class CxxPart(javaPart: com.jalderix.nitro.nativemodules.HybridInAppReviewSpec): HybridObject.CxxPart(javaPart) {
    /**
     * Implemented in native code; links this Kotlin object to the C++ part made by createCxxPart.
     */
    external override fun initHybrid(): HybridData
  }

  // Methods
  @Keep
  @DoNotStrip
  abstract fun requestReview(): Promise<InAppReviewResult>

  // Creates the C++ part
  override fun createCxxPart(): CxxPart = CxxPart(this)

  // Other
  override fun toString(): String {
    // Fixed text naming the type; it does not identify the instance.
    return "[HybridObject InAppReview]"
  }
}
