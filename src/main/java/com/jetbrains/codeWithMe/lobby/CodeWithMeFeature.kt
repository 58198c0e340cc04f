/*
 * kotlinx.serialization writes each constant under its name, so renaming a constant changes the
 * JSON this enum reads and writes.
 */
package com.jetbrains.codeWithMe.lobby

import kotlinx.serialization.Serializable

/** The connection kinds and services a host enables and the lobby lets it use. */
@Serializable
enum class CodeWithMeFeature {
  RELAY,
  DIRECT_TCP,
  PEER_TO_PEER_QUIC,
  TURN,
  CALLS,
  EVENTS_LOGGING
}
