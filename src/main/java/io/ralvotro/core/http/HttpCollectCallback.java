/*
 * Receives each HttpData that HttpCollector.collect hands to its registered callbacks.
 */
package io.ralvotro.core.http;

public interface HttpCollectCallback {
    void call(HttpData httpData);
}
