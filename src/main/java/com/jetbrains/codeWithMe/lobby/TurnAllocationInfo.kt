package com.jetbrains.codeWithMe.lobby

import kotlinx.serialization.Serializable

/** A relayed endpoint that the host allocated on a TURN server. */
@Serializable
data class TurnAllocationInfo(
  val server: StunTurnServer,
  val relayedEndpoint: HideableString
)
