/*
 * Holds a session-creation reply that kotlinx.serialization maps to and from structured data, with
 * both URI fields carried as plain strings.
 */
package com.jetbrains.codeWithMe.lobby

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * Fields with a null default may be missing from the input, but sessionId, both URIs,
 * hostFeaturesToEnable and stunTurnServers have no default, so decoding fails without them.
 */
@Serializable
data class CreateSessionResponse(
  val sessionId: String,
  val sessionUpdateToken: String? = null,
  @Serializable(with = UriAsStringSerializer::class)
  val joinUrl: URI,
  @Serializable(with = UriAsStringSerializer::class)
  val listenForClientConnectionEndpoint: URI,
  val wsRelay: WsRelayHostConnectionData? = null,
  val hostFeaturesToEnable: Set<CodeWithMeFeature>,
  val jitsiRoomUrl: String? = null,
  val stunTurnServers: List<StunTurnServer>,
  val nextHeartbeatIntervalMs: Int? = null,
  val sessionOwnerToken: HideableString? = null,
)
