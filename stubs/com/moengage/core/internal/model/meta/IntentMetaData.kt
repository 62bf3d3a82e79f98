// Stand-in for the MoEngage core SDK's intent meta data (the SDK is not served).
package com.moengage.core.internal.model.meta

import android.net.Uri

/** What the SDK hands its modules about an intent the app received. */
class IntentMetaData(val intentUri: Uri?)
