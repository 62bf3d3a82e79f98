// Stand-in for the MoEngage core SDK's debugger validation: reports a misuse to the Android log.
package com.moengage.core.internal.debugger

import android.util.Log

internal fun validate(throwable: Throwable) {
    Log.e("MoEngage_Validator", throwable.message, throwable)
}
