package com.wellatro.sdk.credentials;

/**
 * Credenciales del cliente: clientId, clientSecret y la llave privada RSA en PEM (PKCS#8).
 */
public final class CredentialsInput {
    private final String clientId;
    private final String clientSecret;
    private final String privateKey;

    public CredentialsInput(String clientId, String clientSecret, String privateKey) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.privateKey = privateKey;
    }

    public String getClientId() { return clientId; }
    public String getClientSecret() { return clientSecret; }
    public String getPrivateKey() { return privateKey; }
}
