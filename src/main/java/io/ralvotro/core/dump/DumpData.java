package io.ralvotro.core.dump;

import org.json.JSONObject;

/**
 * A record that is written to the dump files as one JSON object.
 */
public interface DumpData {
    JSONObject getDumpData();
}
