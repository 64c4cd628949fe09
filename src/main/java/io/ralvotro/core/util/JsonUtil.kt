package io.ralvotro.core.util

import io.ralvotro.core.crash.data.WebViewCrashDump
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object JsonUtil {
    /**
     * Output is a quoted, escaped JSON string literal, not an object.
     */
    fun toJson(obj: String): String {
        val json = Json
        return json.encodeToString(obj)
    }

    fun webViewCrashDumpFromJson(json: String): WebViewCrashDump {
        val jsonParser = Json
        // Default Json throws SerializationException on unknown keys or malformed input.
        return jsonParser.decodeFromString(WebViewCrashDump.serializer(), json)
    }
}
