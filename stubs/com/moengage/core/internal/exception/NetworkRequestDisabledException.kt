// Stand-in for the MoEngage core SDK's exception (the SDK is not served).
package com.moengage.core.internal.exception

class NetworkRequestDisabledException(message: String) : Exception(message)
