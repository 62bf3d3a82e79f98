// Stands in for MoEngage core SDK code: the device type sent with in-app campaign requests.
package com.moengage.core.internal.model

enum class DeviceType
