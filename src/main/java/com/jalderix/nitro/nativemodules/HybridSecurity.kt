/*
 * Builds a SecurityStatus inside Promise.async from reads of /proc/self, file probes, class
 * lookups, Build fields, global settings and the package's signing info. The process memory map is
 * read once, lowered, and shared by the Frida check and the suspicious-library check. The Frida
 * and Xposed results feed the hook flag, which together with a non-zero tracer PID sets
 * hasRuntimeManipulation. readProc, classExists and isSignatureValid turn failures into an empty
 * string or false, while a missing application context throws inside the async block.
 */
package com.jalderix.nitro.nativemodules

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Debug
import android.provider.Settings
import com.jalderix.nitro.NitroModules
import com.jalderix.nitro.core.Promise
import java.io.File

/**
 * Device and process checks behind SecurityStatus; the iOS-only fields are always false.
 */
class HybridSecurity : HybridSecuritySpec() {
  companion object {
    /**
     * The rooted flag is set if any of these paths exists as a file.
     */
    private val SU_PATHS = listOf(
      "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su",
      "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    )
    /**
     * Each name is matched as a substring of the lowered maps text, so any mapped path containing
     * it, in any case, counts.
     */
    private val SUSPICIOUS_LIBS = listOf("frida", "xposed", "substrate", "lsposed", "riru", "zygisk", "magisk")
  }

  override fun getSecurityStatus(): Promise<SecurityStatus> = Promise.async {
    val context = NitroModules.applicationContext ?: throw Exception("Application context not available")
    val maps = readProc("maps").lowercase()
    val frida = "frida" in maps || File("/data/local/tmp/frida-server").exists()
    val xposed = classExists("de.robv.android.xposed.XposedBridge") ||
      File("/system/framework/XposedBridge.jar").exists()
    val hooked = frida || xposed || classExists("com.saurik.substrate.MS")
    // A status line "TracerPid:\t1234" yields 1234. A missing line or an unreadable file yields 0,
    // which counts as no tracer.
    val tracerPid = Regex("TracerPid:\\s*(\\d+)").find(readProc("status"))?.groupValues?.get(1)?.toInt() ?: 0
    SecurityStatus(
      isJailBroken = false,
      isRooted = Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() },
      isEmulator = isEmulator(),
      isSimulator = false,
      isDebugging = Debug.isDebuggerConnected() || Debug.waitingForDebugger(),
      isDeveloperModeEnabled = globalSetting(context, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED),
      isAdbEnabled = globalSetting(context, Settings.Global.ADB_ENABLED),
      isFridaDetected = frida,
      isXposedDetected = xposed,
      isHooked = hooked,
      hasSuspiciousLibraries = SUSPICIOUS_LIBS.any { it in maps },
      isSignatureValid = isSignatureValid(context),
      hasRuntimeManipulation = hooked || tracerPid != 0
    )
  }

  private fun globalSetting(context: Context, name: String): Boolean =
    Settings.Global.getInt(context.contentResolver, name, 0) != 0

  private fun readProc(name: String): String =
    try { File("/proc/self/$name").readText() } catch (e: Exception) { "" }

  /**
   * Throwable is caught because Class.forName can also fail with linkage or initializer errors,
   * not only ClassNotFoundException.
   */
  private fun classExists(name: String): Boolean =
    try { Class.forName(name); true } catch (e: Throwable) { false }

  private fun isEmulator(): Boolean =
    Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
      Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
      Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion") ||
      Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") ||
      Build.PRODUCT.contains("sdk") || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")

  /** Valid when the installed package is signed by exactly one certificate. */
  @Suppress("DEPRECATION")
  private fun isSignatureValid(context: Context): Boolean = try {
    val pm = context.packageManager
    // From API 28 the signing info must exist, must not report multiple signers, and must list
    // exactly one APK content signer.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val signing = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo
      signing != null && !signing.hasMultipleSigners() && signing.apkContentsSigners.size == 1
    } else {
      // A null signatures array makes the comparison null == 1, which is false.
      pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures?.size == 1
    }
  } catch (e: Exception) {
    // Any lookup failure, such as the package not being found, counts as an invalid signature.
    false
  }
}
