/*
 * Volley connection factory that passes every new connection through ConnectionWrapper before
 * Volley uses it.
 */
package io.ralvotro.core.http;

import com.android.volley.toolbox.HurlStack;

import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class IMQAHurlStack extends HurlStack {
    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        // Only the "http" scheme, compared in lowercase, takes the plain branch; every other
        // scheme is cast to HttpsURLConnection.
        if( "http".equals( url.getProtocol().toLowerCase() ) ){
            connection = ( HttpURLConnection ) ConnectionWrapper.wrap( connection );
        }else{
            connection = ( HttpsURLConnection ) ConnectionWrapper.wrap( ( HttpsURLConnection ) connection );
        }
        // This is set after wrapping so that it applies to the returned object, using the
        // process-wide default.
        connection.setInstanceFollowRedirects( HttpURLConnection.getFollowRedirects() );
        Logger.d("VOLLEY", "HURL STACK INJECTED");
        return connection;
    }
}
