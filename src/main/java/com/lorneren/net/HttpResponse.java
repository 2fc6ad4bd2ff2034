/*
 * An immutable pair of status code and body text made by HttpClient.execute; the body is "" when
 * the server sent none.
 */
package com.lorneren.net;

public class HttpResponse {
    private final int responseCode;
    private final String responseBody;

    public HttpResponse(int responseCode, String responseBody) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }

    public int getResponseCode() { return responseCode; }

    public String getResponseBody() { return responseBody; }

    @Override
    public String toString() {
        // The body is inserted unescaped, so a quote in it breaks the JSON-like form.
        return "{\"code\":" + responseCode + ",\"body\":\"" + responseBody + "\"}";
    }
}
