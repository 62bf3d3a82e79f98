/*
 * Loads the NitroNativeModules native library once, guarded by a companion flag.
 */
package com.jalderix.nitro.nativemodules

import android.util.Log

class NitroNativeModulesOnLoad {
  companion object {
    private const val TAG = "NitroNativeModulesOnLoad"
    private var didLoad = false

    @JvmStatic
    fun initializeNative() {
      if (didLoad) return
      try {
        Log.i(TAG, "Loading NitroNativeModules C++ library...")
        System.loadLibrary("NitroNativeModules")
        Log.i(TAG, "Successfully loaded NitroNativeModules C++ library!")
        // Set only after loadLibrary returns, so a failed load leaves the flag false and a later
        // call tries again.
        didLoad = true
      } catch (e: Error) {
        Log.e(TAG, "Failed to load NitroNativeModules C++ library! Is it properly installed and linked? " +
          "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        // Rethrown after logging so the caller still sees the load failure.
        throw e
      }
    }
  }
}
