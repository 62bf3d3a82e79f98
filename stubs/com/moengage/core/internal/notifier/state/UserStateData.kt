// Stand-in for the MoEngage core SDK's user state notification (the SDK is not served).
package com.moengage.core.internal.notifier.state

import com.moengage.core.internal.collection.Data
import com.moengage.core.internal.notifier.BaseData

internal class UserStateData(val state: UserState, shouldHandleAsync: Boolean, data: Data) :
    BaseData(shouldHandleAsync = shouldHandleAsync, data = data) {

    override fun toString(): String =
        "UserStateData(state=$state, shouldHandleAsync=$shouldHandleAsync, data=$data)"
}
