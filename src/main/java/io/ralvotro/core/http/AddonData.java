/*
 * Contract for an add-on value holder: a settable data string plus request and response key
 * strings.
 */
package io.ralvotro.core.http;

public interface AddonData {
    public String getData();
    public void setData(String data);
    public String getRequestKey();
    public String getResponseKey();
}
