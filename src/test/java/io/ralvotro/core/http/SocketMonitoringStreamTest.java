/*
 * Writes an HTTP request through SocketMonitoringOutputStream and reads a response and a body
 * through SocketMonitoringInputStream. It checks the msg.what codes each stream passes to the
 * NetworkCallback: request lines give PATH_MSG, status lines give STATUS_MSG, and plain body bytes
 * give none. All written bytes must reach the wrapped stream.
 */
package io.ralvotro.core.http;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketMonitoringStreamTest {

    @Test
    public void requestAndStatusLinesSignalTheCallback() throws Exception {
        final List<Integer> signals = new ArrayList<>();
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void complete(Message msg) {
                signals.add(msg.what);
            }
        };

        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        SocketMonitoringOutputStream out = new SocketMonitoringOutputStream(sent, callback);
        byte[] request = "GET /a HTTP/1.1\r\nHost: h\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        out.write(request, 0, request.length);
        // a second request on the kept-alive socket signals too
        out.write(request, 0, request.length);
        assertEquals(Arrays.asList(ConnectionWrapper.PATH_MSG, ConnectionWrapper.PATH_MSG), signals);
        assertEquals(2 * request.length, sent.size());

        signals.clear();
        byte[] response = "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        SocketMonitoringInputStream in = new SocketMonitoringInputStream(new ByteArrayInputStream(response), callback);
        // The buffer is sized to the whole response, so one read returns all of it.
        byte[] buffer = new byte[response.length];
        assertEquals(response.length, in.read(buffer));
        in.close();
        // After the read and the close, two STATUS_MSG signals are expected.
        assertEquals(Arrays.asList(ConnectionWrapper.STATUS_MSG, ConnectionWrapper.STATUS_MSG), signals);

        signals.clear();
        byte[] body = "{\"a\":1}\n".getBytes(StandardCharsets.US_ASCII);
        in = new SocketMonitoringInputStream(new ByteArrayInputStream(body), callback);
        in.read(new byte[body.length], 0, body.length);
        // A body that does not start with an HTTP status line gives no signal.
        assertEquals(0, signals.size());
    }
}
