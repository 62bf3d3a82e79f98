// Stand-in for the MoEngage core SDK's user attribute model.
package com.moengage.core.internal.model

/** A tracked user attribute; [isPortfolioLevel] marks one set for the whole portfolio. */
internal data class Attribute(
    val name: String,
    val value: Any,
    val isPortfolioLevel: Boolean = false
)

/** Kinds of attribute values. */
internal enum class DataTypes {
    STRING,
    NUMBER,
    BOOLEAN,
    OTHER
}
