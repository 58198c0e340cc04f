/*
 * Each constant is serialized under its name, so JSON carries WINDOWS, MAC or LINUX.
 */
package com.jetbrains.codeWithMe.lobby

import kotlinx.serialization.Serializable

/** The operating system the host runs on. */
@Serializable
enum class CodeWithMePlatform {
  WINDOWS,
  MAC,
  LINUX
}
