package io.ralvotro.core.util

/**
 * Singleton object that declares no members and holds no state.
 */
object JsonUtil {
}
