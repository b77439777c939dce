package com.wellatro.sdk.credentials;

/**
 * Almacén en memoria de las credenciales pre-cargadas.
 * NUNCA expone una interfaz para leer credenciales del entorno.
 */
public final class CredentialStore {
    private final String clientId;
    private final String clientSecret;
    private final String privateKey;

    public CredentialStore(CredentialsInput input) {
        // Only the input object is checked here; clientId, clientSecret or privateKey may still be
        // null. The values are read once, in this constructor.
        if (input == null) {
            throw new IllegalArgumentException("CredentialsInput no puede ser null");
        }
        this.clientId = input.getClientId();
        this.clientSecret = input.getClientSecret();
        this.privateKey = input.getPrivateKey();
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getPrivateKey() {
        return privateKey;
    }
}
