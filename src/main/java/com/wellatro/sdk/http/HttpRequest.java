package com.wellatro.sdk.http;

import java.util.Map;

/**
 * Requisição a ser executada por {@link HttpClient#req(HttpRequest)}.
 */
public final class HttpRequest {

    private final HttpMethod method;
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, Object> query;
    private final Object body;

    public HttpRequest(HttpMethod method, String url, Map<String, String> headers,
                       Map<String, Object> query, Object body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.query = query;
        this.body = body;
    }

    public HttpMethod getMethod() { return method; }
    public String getUrl() { return url; }
    public Map<String, String> getHeaders() { return headers; }
    public Map<String, Object> getQuery() { return query; }
    public Object getBody() { return body; }
}
