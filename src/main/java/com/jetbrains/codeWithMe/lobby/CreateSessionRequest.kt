/*
 * Holds a host's session-creation request as one serializable value: its build, fingerprint and
 * platform, an optional existing session id with update token, and its connection endpoints,
 * features and metadata.
 */
package com.jetbrains.codeWithMe.lobby

import kotlinx.serialization.Serializable

/**
 * When decoding, only the five properties without defaults are required; any other property
 * missing from the input takes its default.
 */
@Serializable
data class CreateSessionRequest(
  val hostBuildNumber: String,

  val hostFingerprint: String,

  val hostPlatform: CodeWithMePlatform,

  val sessionId: String? = null,

  val sessionUpdateToken: String? = null,

  val hostProjectName: HideableString,

  val hostUserMoniker: HideableString,

  val hostUseRelay: Boolean = false,

  val hostDirectTcpEndpoints: List<HideableString>? = null,

  val hostPeer2PeerQuicEndpoint: HideableString? = null,

  val hostTurnAllocationInfo: TurnAllocationInfo? = null,

  val enabledHostFeatures: Set<CodeWithMeFeature>? = null,

  val eventsLogging: Boolean? = null,

  val forceRegion: String? = null,

  val metadata: Map<String, String>? = null,

  val licenseKey: String? = null,

  val newUI: Boolean? = null
)
