/*
 * Declares the abstract InAppUpdate hybrid object, whose subclasses implement checkForUpdate
 * returning a Promise of Boolean. createCxxPart pairs each instance with a CxxPart whose
 * initHybrid is external, implemented in native code through JNI.
 */
package com.jalderix.nitro.nativemodules

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * HybridInAppUpdateSpec - base class for the InAppUpdate hybrid object.
 */
@DoNotStrip
@Keep
abstract class HybridInAppUpdateSpec: HybridObject() {

  companion object {
    protected const val TAG = "HybridInAppUpdateSpec"
  }

  @Keep
  @DoNotStrip
  open class CxxPart(javaPart: HybridInAppUpdateSpec): HybridObject.CxxPart(javaPart) {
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
  abstract fun checkForUpdate(): Promise<Boolean>

  override fun toString(): String {
    return "[HybridObject InAppUpdate]"
  }
}
