package com.wellatro.sdk.signature;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellatro.sdk.credentials.CredentialStore;
import com.wellatro.sdk.http.HttpClient;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;

/**
 * Firma las requests con la llave privada RSA del cliente (PEM PKCS#8), SHA256withRSA.
 *
 * <p>Cada llamada genera un nonce nuevo (UUID). El texto firmado, en UTF-8, es
 * {@code nonce + "\n" + payload}, donde payload es:</p>
 * <ul>
 *   <li>GET: el path con la query tal como HttpClient la agrega a la URL,
 *       p. ej. {@code /accounts/routes?status=ACTIVE}; sin query, solo el path.</li>
 *   <li>POST: el body tal como HttpClient lo envía: un String sin cambios; otro objeto, su JSON
 *       de Jackson con los enteros sin ".0"; sin body, el texto vacío.</li>
 * </ul>
 * <p>La firma va en Base64 en el header "signature" y el nonce en el header "nonce".</p>
 */
public class SignatureService {

    private final CredentialStore credentials;
    private final ObjectMapper objectMapper;

    public SignatureService(CredentialStore credentials) {
        this.credentials = credentials;
        this.objectMapper = new ObjectMapper();
    }

    public SignatureResult signGet(SignGetInput input) throws GeneralSecurityException {
        return sign(HttpClient.buildUrl(input.getPath(), input.getQuery()));
    }

    public SignatureResult signPost(SignPostInput input) throws GeneralSecurityException, JsonProcessingException {
        Object body = input.getBody();
        String payload;
        if (body == null) {
            payload = "";
        } else if (body instanceof String) {
            payload = (String) body;
        } else {
            payload = HttpClient.toJsonBody(objectMapper, body);
        }
        return sign(payload);
    }

    private SignatureResult sign(String payload) throws GeneralSecurityException {
        String nonce = UUID.randomUUID().toString();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(loadPrivateKey());
        signer.update((nonce + "\n" + payload).getBytes(StandardCharsets.UTF_8));
        return new SignatureResult(nonce, Base64.getEncoder().encodeToString(signer.sign()));
    }

    // Una llave ilegible falla con InvalidKeySpecException, que ErrorHandler reporta como AUTH.
    private PrivateKey loadPrivateKey() throws GeneralSecurityException {
        String base64 = credentials.getPrivateKey()
                .replace("-----BEGIN PRIVATE KEY-----", "")
                .replace("-----END PRIVATE KEY-----", "")
                .replaceAll("\\s", "");
        byte[] der;
        try {
            der = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new InvalidKeySpecException("Llave privada PKCS#8 con Base64 inválido", e);
        }
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }
}
