// Stand-in for Nitro Modules' com.jalderix.nitro.core.HybridObject (the JS/C++ bridge base class);
// no native code is loaded and initHybrid is never called.
package com.jalderix.nitro.core

import com.facebook.jni.HybridData

abstract class HybridObject {
    /** Size the host reports to the JS garbage collector. */
    open val memorySize: Long
        get() = 0L

    /** The part the host binds to C++; the host makes it with createCxxPart. */
    abstract class CxxPart(val javaPart: HybridObject) {
        abstract fun initHybrid(): HybridData
    }

    abstract fun createCxxPart(): CxxPart
}
