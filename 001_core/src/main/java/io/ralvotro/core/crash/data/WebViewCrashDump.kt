package io.ralvotro.core.crash.data

/**
 * Equality and hashCode use all eight fields, so identical dumps compare equal.
 */
data class WebViewCrashDump (
    val errorName: String,
    val file: String,
    val lineNumber: Int,
    val column: Int,
    val crashCallStack: String,
    val lastActivity: String,
    val errorClassName: String,
    val webviewTxId: String,
)
