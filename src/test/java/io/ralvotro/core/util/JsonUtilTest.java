/*
 * Checks that JsonUtil parses a web view crash JSON into a WebViewCrashDump equal to one built
 * field by field. It also checks that truncated input throws SerializationException, and that a
 * plain string comes back quoted with its inner quote escaped.
 */
package io.ralvotro.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import io.ralvotro.core.crash.data.WebViewCrashDump;

import kotlinx.serialization.SerializationException;

import org.junit.Test;

public class JsonUtilTest {

    @Test
    public void readsAWebViewCrashAndQuotesAString() {
        String json = "{\"errorname\":\"TypeError\",\"file\":\"https://app.local/main.js\",\"linenum\":12,"
                + "\"column\":7,\"crash_callstack\":\"TypeError: x is undefined\\n    at f (main.js:12:7)\","
                + "\"lastactivity\":\"WebActivity\",\"errorclassname\":\"main.js\",\"webviewTxId\":\"tx-1\"}";

        WebViewCrashDump dump = JsonUtil.INSTANCE.webViewCrashDumpFromJson(json);

        assertEquals(new WebViewCrashDump("TypeError", "https://app.local/main.js", 12, 7,
                "TypeError: x is undefined\n    at f (main.js:12:7)", "WebActivity", "main.js", "tx-1"), dump);
        // Cut off after its first field, the input is not complete JSON.
        assertThrows(SerializationException.class, () -> JsonUtil.INSTANCE.webViewCrashDumpFromJson("{\"errorname\":\"TypeError\""));
        // The string a"b comes out with outer quotes and its inner quote escaped.
        assertEquals("\"a\\\"b\"", JsonUtil.INSTANCE.toJson("a\"b"));
    }
}
