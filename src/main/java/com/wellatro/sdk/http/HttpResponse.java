package com.wellatro.sdk.http;

import java.util.Map;

/**
 * Representa a resposta padronizada do cliente HTTP.
 * 
 * Contém status HTTP, dados processados, headers e resposta bruta.
 *
 * @param <T> Tipo do dado retornado no campo {@code data}
 */
public final class HttpResponse<T> {
    
    private final int status;
    private final T data;
    private final Map<String, String> headers;
    /**
     * From HttpClient this is the unparsed body String. It can be null or empty while data is
     * null.
     */
    private final Object raw;

    /**
     * Construtor da resposta HTTP.
     * 
     * @param status Código de status HTTP (ex: 200, 201, 400, etc.)
     * @param data Dados processados (geralmente Map ou List após parsing JSON)
     * @param headers Headers da resposta HTTP
     * @param raw Resposta bruta (String ou objeto não processado)
     */
    public HttpResponse(int status, T data, Map<String, String> headers, Object raw) {
        this.status = status;
        this.data = data;
        // The map is stored as given, not copied. HttpClient passes a mutable HashMap with the
        // first value of each header.
        this.headers = headers;
        this.raw = raw;
    }

    /**
     * Código de status HTTP da resposta.
     * 
     * @return Código HTTP (ex: 200, 201, 400, 401, 500)
     */
    public int getStatus() {
        return status;
    }

    /**
     * Dados processados da resposta (geralmente parsed JSON).
     * 
     * @return Dados da resposta ou null se não houver
     */
    public T getData() {
        return data;
    }

    /**
     * Headers da resposta HTTP.
     * 
     * @return Mapa com headers HTTP
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Resposta bruta, tal como recebida pelo cliente HTTP.
     * 
     * @return Resposta bruta
     */
    public Object getRaw() {
        return raw;
    }
}
