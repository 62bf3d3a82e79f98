/*
 * Abstract Security contract: subclasses implement getSecurityStatus, which returns a Promise of
 * SecurityStatus rather than a direct value, and createCxxPart pairs each instance with a CxxPart
 * whose external initHybrid is implemented in native code.
 */
package com.jalderix.nitro.nativemodules

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

@Keep
@DoNotStrip
abstract class HybridSecuritySpec: HybridObject() {
  protected companion object {
    protected const val TAG = "HybridSecuritySpec"
  }

  @Keep
  @DoNotStrip
  open class CxxPart(javaPart: HybridSecuritySpec): HybridObject.CxxPart(javaPart) {
    external override fun initHybrid(): HybridData
  }

  override fun createCxxPart(): CxxPart {
    return CxxPart(this)
  }

  override fun toString(): String {
    return "[HybridObject Security]"
  }

  // Abstract methods
  @Keep
  @DoNotStrip
  abstract fun getSecurityStatus(): Promise<SecurityStatus>
}
