/*
 * Contract for a vendor's addon payload text plus its request and response key strings.
 */
package io.ralvotro.core.http;

public interface AddonData{
    void setData(String data);
    String getData();

    String getRequestKey();
    String getResponseKey();
}
