// Stand-in for the MoEngage core SDK's BaseRequest (the SDK is not served).
package com.moengage.core.internal.model.network

/** What every API request starts from; [networkDataEncryptionKey] is null when not encrypting. */
open class BaseRequest(val networkDataEncryptionKey: String?) {
    constructor(request: BaseRequest) : this(request.networkDataEncryptionKey)
}
