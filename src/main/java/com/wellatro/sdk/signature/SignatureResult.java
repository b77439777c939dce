package com.wellatro.sdk.signature;

/**
 * Nonce y firma en Base64, enviados en los headers "nonce" y "signature".
 */
public final class SignatureResult {

    private final String nonce;
    private final String signature;

    public SignatureResult(String nonce, String signature) {
        this.nonce = nonce;
        this.signature = signature;
    }

    public String getNonce() { return nonce; }
    public String getSignature() { return signature; }
}
