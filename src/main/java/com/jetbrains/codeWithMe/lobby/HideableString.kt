/*
 * Equality and hashing follow the wrapped value, so data classes that hold it still compare by
 * content; only toString differs.
 */
package com.jetbrains.codeWithMe.lobby

import kotlinx.serialization.Serializable

/** A string sent as a plain JSON string, kept out of logs: toString does not show it. */
@Serializable
@JvmInline
value class HideableString(val value: String) {
  override fun toString(): String = "<hidden>"
}
