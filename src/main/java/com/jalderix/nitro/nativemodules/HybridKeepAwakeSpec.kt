/*
 * Declares the abstract KeepAwake hybrid object, whose subclasses implement activate and
 * deactivate with no return value. createCxxPart pairs each instance with a CxxPart whose
 * initHybrid is external, implemented in native code through JNI.
 */
package com.jalderix.nitro.nativemodules

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject

/**
 * HybridKeepAwakeSpec - base class for the KeepAwake hybrid object.
 */
@DoNotStrip
@Keep
abstract class HybridKeepAwakeSpec: HybridObject() {

  companion object {
    protected const val TAG = "HybridKeepAwakeSpec"
  }

  @Keep
  @DoNotStrip
  open class CxxPart(javaPart: HybridKeepAwakeSpec): HybridObject.CxxPart(javaPart) {
    /**
     * Returns the HybridData that binds this Kotlin object to its native side.
     */
    override external fun initHybrid(): HybridData
  }

  override fun createCxxPart(): CxxPart {
    return CxxPart(this)
  }

  // Methods to implement
  @DoNotStrip
  @Keep
  abstract fun activate()

  @DoNotStrip
  @Keep
  abstract fun deactivate()

  override fun toString(): String {
    return "[HybridObject KeepAwake]"
  }
}
