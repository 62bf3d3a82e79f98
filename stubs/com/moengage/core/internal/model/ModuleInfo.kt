// Stand-in for the MoEngage core SDK's module info (the SDK is not served).
package com.moengage.core.internal.model

data class ModuleInfo(val moduleName: String, val version: String, val isEnabled: Boolean)
