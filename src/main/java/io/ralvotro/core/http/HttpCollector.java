/*
 * Hands each HttpData passed to collect to every callback added, in the order they were added. A
 * callback added twice is called twice.
 */
package io.ralvotro.core.http;

import java.util.ArrayList;

public class HttpCollector {
    private static ArrayList<HttpCollectCallback> callbackList = new ArrayList<>();

    public static void collect(HttpData httpData){
        for(HttpCollectCallback callback: callbackList){
            callback.call(httpData);
        }
    }

    public static void addCallback(HttpCollectCallback callback){
        callbackList.add(callback);
    }
}
