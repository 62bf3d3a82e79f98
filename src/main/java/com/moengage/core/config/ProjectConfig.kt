/*
 * Serializable holder of a project id, whose default instance carries an empty id.
 */
package com.moengage.core.config

import kotlinx.serialization.Serializable

@Serializable
internal data class ProjectConfig(
    val projectId: String
) {
    internal companion object {
        fun defaultConfig() = ProjectConfig(projectId = "")
    }
}
