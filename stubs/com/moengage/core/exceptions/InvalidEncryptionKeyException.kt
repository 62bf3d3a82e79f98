// Stand-in for the MoEngage core SDK's exception (the SDK is not served).
package com.moengage.core.exceptions

class InvalidEncryptionKeyException(message: String) : Exception(message)
