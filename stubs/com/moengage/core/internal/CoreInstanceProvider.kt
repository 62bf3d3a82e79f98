// Stand-in for the MoEngage core SDK's CoreInstanceProvider: hands out the core repository of an SDK instance.
package com.moengage.core.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.repository.CoreRepository

internal object CoreInstanceProvider {

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): CoreRepository =
        CoreRepository(context, sdkInstance)
}
