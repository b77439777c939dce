package com.wellatro.sdk.auth;

/**
 * Respuesta del endpoint de token (access_token, token_type, expires_in en segundos).
 */
public final class AuthTokenResponse {

    private final String accessToken;
    private final String tokenType;
    private final Integer expiresIn;

    public AuthTokenResponse(String accessToken, String tokenType, Integer expiresIn) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() { return accessToken; }
    public Integer getExpiresIn() { return expiresIn; }
}
