package com.wellatro.sdk.signature;

import java.util.Map;

/**
 * Datos a firmar de un GET: el path relativo (sin base URL) y la query que se envía.
 */
public final class SignGetInput {

    private final String path;
    private final Map<String, Object> query;

    public SignGetInput(String path, Map<String, Object> query) {
        this.path = path;
        this.query = query;
    }

    public String getPath() { return path; }
    public Map<String, Object> getQuery() { return query; }
}
