package com.wellatro.sdk;

import com.wellatro.sdk.core.RetornaClient;
import com.wellatro.sdk.credentials.CredentialStore;
import com.wellatro.sdk.credentials.CredentialsInput;
import com.wellatro.sdk.errors.ErrorHandler;
import com.wellatro.sdk.errors.RetornaErrorCategory;
import com.wellatro.sdk.errors.RetornaErrorReport;
import com.wellatro.sdk.http.HttpClient;
import com.wellatro.sdk.http.HttpError;
import com.wellatro.sdk.http.HttpRequestOptions;
import com.wellatro.sdk.signature.SignPostInput;
import com.wellatro.sdk.signature.SignatureResult;
import com.wellatro.sdk.signature.SignatureService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import payoutsapi.PayoutsApiStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AuthAndSigningTest {

    private PayoutsApiStandIn api;

    @AfterEach
    void stop() {
        if (api != null) {
            api.stop();
        }
    }

    @Test
    void oneTokenServesSeveralCalls() throws Exception {
        api = StandInFixture.start(3600);
        RetornaClient client = StandInFixture.client(api);
        client.account.getBalance();
        client.account.getRoutes();
        client.account.getBalance();
        assertEquals(1, api.tokensIssued());
    }

    @Test
    void refusedInitialTokenIsReplacedAndTheCallRetriedOnce() throws Exception {
        api = StandInFixture.start(3600);
        RetornaClient client = RetornaClient.create(
                StandInFixture.options(api).initialAccessToken("not-issued-by-the-server").build());
        assertEquals(15250.75, client.account.getBalance().getTotalBalance());
        assertEquals(1, api.tokensIssued());
    }

    @Test
    void tokenPastItsLifetimeIsRenewed() throws Exception {
        // A lifetime of 30 s is stale at once after the 30 s skew, so each call needs a new token.
        api = StandInFixture.start(30);
        RetornaClient client = StandInFixture.client(api);
        client.account.getBalance();
        client.account.getBalance();
        assertEquals(2, api.tokensIssued());
    }

    @Test
    void wrongClientSecretEndsInAnAuthReport() throws Exception {
        api = StandInFixture.start(3600);
        RetornaClient client = RetornaClient.create(StandInFixture.options(api).clientSecret("wrong").build());
        HttpError error = assertThrows(HttpError.class, () -> client.account.getBalance());
        RetornaErrorReport report = ErrorHandler.normalizeSdkError(error);
        assertEquals(RetornaErrorCategory.AUTH, report.getCategory());
        assertEquals("INVALID_CLIENT", report.getErrorCode());
        assertEquals(0, api.tokensIssued());
    }

    @Test
    void jsonStringBodyWithEqualsAndAmpersandIsSentAsJson() throws Exception {
        api = StandInFixture.start(3600);
        HttpClient http = new HttpClient(StandInFixture.client(api).getConfig());
        String basic = "Basic " + Base64.getEncoder().encodeToString(
                (StandInFixture.CLIENT_ID + ":" + StandInFixture.CLIENT_SECRET).getBytes(StandardCharsets.UTF_8));
        http.post(api.baseUrl() + "/oauth2/token", "{\"grant_type\":\"client_credentials\",\"scope\":\"a=1&b=2\"}",
                HttpRequestOptions.builder().headers(Map.of("Authorization", basic)).build());
        assertEquals(1, api.tokensIssued());
    }

    @Test
    void signatureFromAnotherKeyIsRefused() throws Exception {
        api = StandInFixture.start(3600);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String otherKey = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n";
        RetornaClient client = RetornaClient.create(StandInFixture.options(api).privateKey(otherKey).build());
        HttpError error = assertThrows(HttpError.class, () -> client.account.getRoutes());
        assertEquals(401, error.getStatusCode());
        assertEquals("INVALID_SIGNATURE", error.getErrorCode());
        // The 401 made the client renew its token once and retry.
        assertEquals(2, api.tokensIssued());
    }

    @Test
    void unreadablePrivateKeyEndsInAnAuthReport() throws Exception {
        api = StandInFixture.start(3600);
        RetornaClient client = RetornaClient.create(StandInFixture.options(api).privateKey("not a key").build());
        Exception error = assertThrows(Exception.class, () -> client.account.getBalance());
        RetornaErrorReport report = ErrorHandler.normalizeSdkError(error);
        assertEquals(RetornaErrorCategory.AUTH, report.getCategory());
        assertTrue(report.getHint().contains("BEGIN/END PRIVATE KEY"));
    }

    @Test
    void postSignatureCoversTheBodyAsHttpClientSendsIt() throws Exception {
        SignatureService service = new SignatureService(new CredentialStore(new CredentialsInput(
                "id", "secret", Files.readString(Path.of("stubs/client-private.pem")))));
        SignatureResult first = service.signPost(new SignPostInput(Map.of("amount", 1000.0)));
        SignatureResult second = service.signPost(new SignPostInput(Map.of("amount", 1000.0)));
        assertNotEquals(first.getNonce(), second.getNonce());

        String pem = Files.readString(Path.of("stubs/client-public.pem")).replaceAll("-----[A-Z ]+-----|\\s", "");
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem))));
        verifier.update((first.getNonce() + "\n{\"amount\":1000}").getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(first.getSignature())));
    }
}
