/*
 * Round-trips the lobby messages through kotlinx.serialization's default Json. A request with
 * every hidden field is encoded and decoded back. A fixed response is decoded to check that its
 * URIs come through UriAsStringSerializer. Removing a required field must make decoding fail.
 */
package com.jetbrains.codeWithMe.lobby

import java.net.URI
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class LobbyMessagesTest {
  @Test
  fun `request goes to JSON and back, hiding its secrets from toString only`() {
    val request = CreateSessionRequest(
      hostBuildNumber = "1.2.3",
      hostFingerprint = "fingerprint",
      hostPlatform = CodeWithMePlatform.LINUX,
      hostProjectName = HideableString("secret-project"),
      hostUserMoniker = HideableString("secret-user"),
      hostTurnAllocationInfo = TurnAllocationInfo(
        StunTurnServer(URI("turn:turn.example:3478"), "user", HideableString("secret-credential")),
        HideableString("198.51.100.7:50000")
      ),
      enabledHostFeatures = setOf(CodeWithMeFeature.RELAY, CodeWithMeFeature.TURN)
    )

    val json = Json.encodeToString(CreateSessionRequest.serializer(), request)

    // Equality after the round trip shows that HideableString and the URI serializer read back
    // exactly what they wrote.
    assertEquals(request, Json.decodeFromString(CreateSessionRequest.serializer(), json))
    // In the JSON, the hidden value is a bare, unmasked string.
    assertTrue(json.contains("\"hostProjectName\":\"secret-project\""))
    // The request's toString, nested TURN data included, shows none of the three values that
    // contain "secret".
    assertFalse(request.toString().contains("secret"))
  }

  @Test
  fun `response decodes with its URIs`() {
    val response = Json.decodeFromString(CreateSessionResponse.serializer(), RESPONSE)

    assertEquals(URI("https://lobby.example/join/s1"), response.joinUrl)
    // wsRelay is read with ?., since it is nullable in the response.
    assertEquals(URI("wss://relay.example/s1"), response.wsRelay?.relayUri)
    assertEquals(URI("stun:stun.example:3478"), response.stunTurnServers.single().uri)
  }

  @Test
  fun `response without a required field is refused`() {
    assertThrows<SerializationException> {
      // Removing the key together with its trailing comma keeps the JSON valid, so the failure
      // comes from the missing sessionId and not from broken syntax.
      Json.decodeFromString(CreateSessionResponse.serializer(), RESPONSE.replace("\"sessionId\":\"s1\",", ""))
    }
  }

  private companion object {
    /**
     * A raw string; its line breaks fall between JSON tokens, where the parser accepts whitespace.
     */
    const val RESPONSE = """{"sessionId":"s1","joinUrl":"https://lobby.example/join/s1",
      "listenForClientConnectionEndpoint":"tcp://lobby.example:5990",
      "wsRelay":{"relayUri":"wss://relay.example/s1","token":"t"},
      "hostFeaturesToEnable":["RELAY"],"stunTurnServers":[{"uri":"stun:stun.example:3478"}]}"""
  }
}
