/*
 * Holds one request for HttpClient.execute: its URL, query, form body, method and tid header.
 */
package com.lorneren.net;

public class HttpRequest {
    private String url;
    private String query;
    private String body;
    /**
     * GET unless set, so a request without a setMethod call never sends its body.
     */
    private RequestMethod method = RequestMethod.GET;
    private String tid;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getQuery() { return query; }
    public void setQuery(String query) { this.query = query; }

    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }

    public RequestMethod getMethod() { return method; }
    public void setMethod(RequestMethod method) { this.method = method; }

    public String getTid() { return tid; }
    public void setTid(String tid) { this.tid = tid; }

    @Override
    public String toString() {
        // Values are inserted unescaped, and unset fields print as null.
        return "{\"method\":\"" + method + "\",\"url\":\"" + url + "\",\"query\":\"" + query + "\",\"body\":\""
                + body + "\",\"tid\":\"" + tid + "\"}";
    }
}
