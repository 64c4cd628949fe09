/*
 * Converts values to and from JSON text with the default kotlinx.serialization configuration.
 */
package io.ralvotro.core.util

import io.ralvotro.core.crash.data.WebViewCrashDump
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object JsonUtil {
    fun toJson(obj: String): String {
        // Produces a quoted, escaped JSON string literal, so ab becomes "ab".
        return Json.encodeToString(obj)
    }

    fun webViewCrashDumpFromJson(json: String): WebViewCrashDump {
        // The default Json throws on malformed text or unknown keys.
        return Json.decodeFromString(WebViewCrashDump.serializer(), json)
    }
}
