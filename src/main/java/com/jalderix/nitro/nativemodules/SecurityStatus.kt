package com.jalderix.nitro.nativemodules

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * isSignatureValid is the only field where true is the good case; for every other field true means
 * something was detected.
 */
@Keep
@DoNotStrip
data class SecurityStatus(
  /**
   * Indicates if the device is jailbroken (iOS)
   */
  @Keep
  @DoNotStrip
  val isJailBroken: Boolean,
  /**
   * Indicates if the device is rooted (Android)
   */
  @Keep
  @DoNotStrip
  val isRooted: Boolean,
  /**
   * Indicates if the app is running on an emulator
   */
  @Keep
  @DoNotStrip
  val isEmulator: Boolean,
  /**
   * Indicates if the app is running on a simulator (iOS)
   */
  @Keep
  @DoNotStrip
  val isSimulator: Boolean,
  /**
   * Indicates if a debugger is attached to the application
   */
  @Keep
  @DoNotStrip
  val isDebugging: Boolean,
  /**
   * Indicates if developer mode is enabled
   */
  @Keep
  @DoNotStrip
  val isDeveloperModeEnabled: Boolean,
  /**
   * Indicates if ADB (Android Debug Bridge) is enabled (Android)
   */
  @Keep
  @DoNotStrip
  val isAdbEnabled: Boolean,
  /**
   * Indicates if Frida instrumentation framework is detected
   */
  @Keep
  @DoNotStrip
  val isFridaDetected: Boolean,
  /**
   * Indicates if Xposed framework is detected (Android)
   */
  @Keep
  @DoNotStrip
  val isXposedDetected: Boolean,
  /**
   * Indicates if the application is hooked by a framework
   */
  @Keep
  @DoNotStrip
  val isHooked: Boolean,
  /**
   * Indicates if suspicious libraries are loaded into the application
   */
  @Keep
  @DoNotStrip
  val hasSuspiciousLibraries: Boolean,
  /**
   * Indicates if the application signature is valid
   */
  @Keep
  @DoNotStrip
  val isSignatureValid: Boolean,
  /**
   * Indicates if runtime manipulation is detected
   */
  @Keep
  @DoNotStrip
  val hasRuntimeManipulation: Boolean
) {
  companion object {
    /**
     * Native code calls this with thirteen Booleans by position. Reordering parameters or fields
     * would swap meanings silently, since every type is the same.
     */
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(
      isJailBroken: Boolean,
      isRooted: Boolean,
      isEmulator: Boolean,
      isSimulator: Boolean,
      isDebugging: Boolean,
      isDeveloperModeEnabled: Boolean,
      isAdbEnabled: Boolean,
      isFridaDetected: Boolean,
      isXposedDetected: Boolean,
      isHooked: Boolean,
      hasSuspiciousLibraries: Boolean,
      isSignatureValid: Boolean,
      hasRuntimeManipulation: Boolean
    ): SecurityStatus {
      return SecurityStatus(isJailBroken, isRooted, isEmulator, isSimulator, isDebugging, isDeveloperModeEnabled, isAdbEnabled, isFridaDetected, isXposedDetected, isHooked, hasSuspiciousLibraries, isSignatureValid, hasRuntimeManipulation)
    }
  }
}
