/*
 * Carries an app lifecycle state to observers as BaseData, always flagged for asynchronous
 * handling and wrapping the given data.
 */
package com.moengage.core.internal.notifier.appstate

import com.moengage.core.internal.collection.Data
import com.moengage.core.internal.notifier.BaseData

internal class AppStateData(val state: AppState, data: Data) :
    BaseData(shouldHandleAsync = true, data = data) {

    override fun toString(): String {
        return "AppStateData(state=$state, shouldHandleAsync=$shouldHandleAsync, data=$data)"
    }
}
