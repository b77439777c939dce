package com.wellatro.sdk.auth;

/**
 * Token de acceso en uso. expiresAt está en segundos epoch; null si no se conoce la expiración.
 */
public final class AuthToken {

    private final String token;
    private final Long expiresAt;

    public AuthToken(String token, Long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public String getToken() { return token; }
    public Long getExpiresAt() { return expiresAt; }
}
