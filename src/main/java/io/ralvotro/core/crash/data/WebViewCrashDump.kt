/*
 * Holds one WebView crash report as a serializable data class, mapping the lower-case or
 * snake-case keys onto camel-case property names.
 */
package io.ralvotro.core.crash.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebViewCrashDump(
    @SerialName("errorname")
    val errorName: String,
    val file: String,
    @SerialName("linenum")
    val lineNumber: Int,
    val column: Int,
    @SerialName("crash_callstack")
    val crashCallStack: String,
    @SerialName("lastactivity")
    val lastActivity: String,
    @SerialName("errorclassname")
    val errorClassName: String,
    val webviewTxId: String
)
