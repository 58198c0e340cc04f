package com.jetbrains.codeWithMe.lobby

import java.net.URI
import kotlinx.serialization.Serializable

/** Where the host connects to the lobby's WebSocket relay, and the token it connects with. */
@Serializable
data class WsRelayHostConnectionData(
  @Serializable(with = UriAsStringSerializer::class)
  val relayUri: URI,
  val token: HideableString
)
