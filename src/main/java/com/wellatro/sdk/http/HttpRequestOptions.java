package com.wellatro.sdk.http;

import java.util.Map;

/**
 * Opções de uma requisição: headers, query string e timeout.
 */
public final class HttpRequestOptions {

    private final Map<String, String> headers;
    private final Map<String, Object> query;
    private final Integer timeoutMs;

    private HttpRequestOptions(Builder builder) {
        this.headers = builder.headers;
        this.query = builder.query;
        this.timeoutMs = builder.timeoutMs;
    }

    public Map<String, String> getHeaders() { return headers; }
    public Map<String, Object> getQuery() { return query; }
    public Integer getTimeoutMs() { return timeoutMs; }

    /**
     * Builder de HttpRequestOptions; o que não for informado fica null.
     */
    public static class Builder {
        private Map<String, String> headers;
        private Map<String, Object> query;
        private Integer timeoutMs;

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder query(Map<String, Object> query) {
            this.query = query;
            return this;
        }

        public Builder timeoutMs(Integer timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public HttpRequestOptions build() {
            return new HttpRequestOptions(this);
        }
    }

    /**
     * Factory method para criar um builder.
     */
    public static Builder builder() {
        return new Builder();
    }
}
