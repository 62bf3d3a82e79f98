// Stand-in for the MoEngage core SDK's SdkInstance and its parts (the SDK is not served).
package com.moengage.core.internal.model

import com.moengage.core.config.ProjectConfig
import com.moengage.core.internal.authorization.AuthenticationHandler
import com.moengage.core.internal.executor.TaskHandler
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.remoteconfig.RemoteConfig

/** One SDK instance: its identity, configuration, logger and task executor. */
class SdkInstance(
    val instanceMeta: InstanceMeta,
    val initConfig: InitConfig,
    var remoteConfig: RemoteConfig = RemoteConfig()
) {
    val logger = Logger("MoEngage_${instanceMeta.instanceId}")
    val taskHandler = TaskHandler(this)
    val authenticationHandler = AuthenticationHandler()
}

class InstanceMeta(val instanceId: String, val isDefaultInstance: Boolean)

/** [baseUrl] is the data server's base URL, e.g. http://127.0.0.1:PORT/. */
class InitConfig(val appId: String, val baseUrl: String) {
    internal var projectConfig: ProjectConfig = ProjectConfig.defaultConfig()
}
