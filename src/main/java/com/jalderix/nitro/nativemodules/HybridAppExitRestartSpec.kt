package com.jalderix.nitro.nativemodules

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject

/**
 * A Kotlin class representing the AppExitRestart HybridObject.
 * Implement this abstract class to create Kotlin-based instances of AppExitRestart.
 */
@Keep
@DoNotStrip
abstract class HybridAppExitRestartSpec: HybridObject() {
  companion object {
    protected const val TAG = "HybridAppExitRestartSpec"
  }

  // C++ part
  @Keep
  @DoNotStrip
  open class CxxPart(javaPart: com.jalderix.nitro.nativemodules.HybridAppExitRestartSpec): HybridObject.CxxPart(javaPart) {
    /**
     * Implemented in native code; links this Kotlin object to the C++ part made by createCxxPart.
     */
    external override fun initHybrid(): HybridData
  }

  // Methods
  @Keep
  @DoNotStrip
  abstract fun appExit(): Unit
  /**
   * Keep and DoNotStrip stop shrinking from removing or renaming methods that are called from
   * native code.
   */
  @Keep
  @DoNotStrip
  abstract fun appRestart(): Unit

  // Creates the C++ part
  override fun createCxxPart(): CxxPart = CxxPart(this)

  // Other
  override fun toString(): String {
    return "[HybridObject AppExitRestart]"
  }
}
