package io.ralvotro.core.http;

import android.os.Message;

/**
 * Signal from a traced connection or socket stream: msg.what is ConnectionWrapper.STATUS_MSG (101,
 * the response is there) or ConnectionWrapper.PATH_MSG (102, a request starts).
 */
public interface NetworkCallback {
    void complete(Message msg);
}
