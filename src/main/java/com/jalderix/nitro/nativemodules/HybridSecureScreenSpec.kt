/*
 * Abstract SecureScreen contract: subclasses implement blockScreen and unblockScreen, while
 * createCxxPart pairs each instance with a CxxPart whose external initHybrid is implemented in
 * native code through JNI.
 */
package com.jalderix.nitro.nativemodules

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject

/**
 * Keep and DoNotStrip stop code shrinkers from removing or renaming these declarations.
 */
@Keep
@DoNotStrip
abstract class HybridSecureScreenSpec: HybridObject() {
  protected companion object {
    protected const val TAG = "HybridSecureScreenSpec"
  }

  @Keep
  @DoNotStrip
  open class CxxPart(javaPart: HybridSecureScreenSpec): HybridObject.CxxPart(javaPart) {
    external override fun initHybrid(): HybridData
  }

  override fun createCxxPart(): CxxPart {
    return CxxPart(this)
  }

  override fun toString(): String {
    return "[HybridObject SecureScreen]"
  }

  // Abstract methods
  @Keep
  @DoNotStrip
  abstract fun blockScreen()

  @Keep
  @DoNotStrip
  abstract fun unblockScreen()
}
