/*
 * Obtains an OAuth2 access token with the client-credentials grant: the client id and secret from
 * the credential store go in an HTTP Basic header, the request goes to /oauth2/token under the
 * configured base URL, and the JSON reply becomes an AuthTokenResponse. Each call makes a fresh
 * request and keeps no token; logging is optional.
 */
package com.wellatro.sdk.auth;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellatro.sdk.config.SDKConfig;
import com.wellatro.sdk.credentials.CredentialStore;
import com.wellatro.sdk.http.HttpClient;
import com.wellatro.sdk.http.HttpRequestOptions;
import com.wellatro.sdk.http.HttpResponse;
import com.wellatro.sdk.logging.SdkLogger;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class AuthService {

    private final HttpClient http;
    private final CredentialStore credentials;
    private final SDKConfig config;
    private final ObjectMapper objectMapper;
    private final SdkLogger logger;

    public AuthService(HttpClient http, CredentialStore credentials, SDKConfig config) {
        // Same service without logging; with a null logger every debug call is skipped.
        this(http, credentials, config, null);
    }

    public AuthService(HttpClient http, CredentialStore credentials, SDKConfig config, SdkLogger logger) {
        this.http = http;
        this.credentials = credentials;
        this.config = config;
        this.objectMapper = new ObjectMapper();
        this.logger = logger;
    }

    public AuthTokenResponse requestToken() throws Exception {
        if (logger != null) logger.debug("Solicitando nuevo token de acceso...");

        String url = config.getBaseUrl() + "/oauth2/token";
        String basicAuth = buildBasicAuthHeader(credentials.getClientId(), credentials.getClientSecret());

        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("grant_type", "client_credentials");
        bodyMap.put("scope", config.getScope());

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", basicAuth);
        headers.put("Content-Type", "application/json");

        HttpRequestOptions opts = HttpRequestOptions.builder()
                .headers(headers)
                .build();

        HttpResponse<Object> res = http.post(url, bodyMap, opts);

        // Any status other than 200, including other 2xx codes, throws with the status and the raw
        // body.
        if (res.getStatus() != 200) {
            throw new RuntimeException("Error al obtener token: " + res.getStatus() + " - " + res.getRaw());
        }

        if (res.getData() instanceof Map) {
            Map<String, Object> dataMap = (Map<String, Object>) res.getData();
            if (logger != null) logger.debug("Token de acceso recibido (expira en %ss)", dataMap.get("expires_in"));
            // Only an object reply is accepted; expires_in goes through toString so a JSON number
            // or a numeric string both work, e.g. 3600 or "3600" gives 3600, and when absent it
            // stays null.
            return new AuthTokenResponse(
                    (String) dataMap.get("access_token"),
                    (String) dataMap.get("token_type"),
                    dataMap.get("expires_in") != null ? Integer.valueOf(dataMap.get("expires_in").toString()) : null
            );
        }

        throw new RuntimeException("Formato de respuesta de token inesperado");
    }

    /**
     * Joins id and secret with a colon and Base64-encodes the UTF-8 bytes, e.g. id a and secret b
     * give "a:b" and then "Basic YTpi".
     */
    private String buildBasicAuthHeader(String clientId, String clientSecret) {
        String credentials = clientId + ":" + clientSecret;
        String encoded = Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        return "Basic " + encoded;
    }
}
