package com.jetbrains.codeWithMe.lobby

import java.net.URI
import kotlinx.serialization.Serializable

/** A STUN or TURN server; a TURN server also gives the credentials to allocate with. */
@Serializable
data class StunTurnServer(
  @Serializable(with = UriAsStringSerializer::class)
  val uri: URI,
  val username: String? = null,
  val credential: HideableString? = null
)
