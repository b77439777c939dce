/*
 * The server and the client options both receive CLIENT_ID and CLIENT_SECRET. The client signs
 * requests with stubs/client-private.pem, while the server verifies them with
 * stubs/client-public.pem. Those two files must stay a matching key pair, or every request after
 * the token request fails with 401.
 */
package com.wellatro.sdk;

import com.wellatro.sdk.config.LoggingLevel;
import com.wellatro.sdk.core.RetornaClient;
import com.wellatro.sdk.core.RetornaClientOptions;
import com.wellatro.sdk.order.CreateOrderInput;
import com.wellatro.sdk.order.PaymentInstructions;
import payoutsapi.PayoutsApiStandIn;

import java.nio.file.Files;
import java.nio.file.Path;

/** Starts the payouts API stand-in from stubs/ on a free port, and builds clients and orders. */
final class StandInFixture {

    static final String CLIENT_ID = "test-client";
    static final String CLIENT_SECRET = "test-secret";
    /**
     * BANK fills the account fields that BANK_TRANSFER requires, while PHONE fills only the bank
     * name and the phone number, which is all P2P_PHONE_TRANSFER requires.
     */
    static final PaymentInstructions BANK = new PaymentInstructions("Banesco", "01340000000000000001", "SAVINGS", null, null);
    static final PaymentInstructions PHONE = new PaymentInstructions("Banesco", null, null, "+58-4141234567", null);

    private StandInFixture() {
    }

    static PayoutsApiStandIn start(long tokenLifetimeSeconds) throws Exception {
        // Port 0 lets the OS choose the port, and baseUrl reads the real port back afterwards. The
        // paths are relative, so tests must run from the project root.
        PayoutsApiStandIn api = new PayoutsApiStandIn(0, "/api", CLIENT_ID, CLIENT_SECRET,
                tokenLifetimeSeconds, Path.of("stubs/payouts.json"), Path.of("stubs/client-public.pem"));
        api.start();
        return api;
    }

    static RetornaClientOptions.Builder options(PayoutsApiStandIn api) throws Exception {
        // Logging is off so test output stays quiet, and the builder is returned unbuilt so a
        // caller can set more options before building.
        return RetornaClientOptions.builder()
                .loggingLevel(LoggingLevel.NONE)
                .baseUrl(api.baseUrl())
                .clientId(CLIENT_ID)
                .clientSecret(CLIENT_SECRET)
                .privateKey(Files.readString(Path.of("stubs/client-private.pem")));
    }

    static RetornaClient client(PayoutsApiStandIn api) throws Exception {
        return RetornaClient.create(options(api).build());
    }

    static CreateOrderInput order(String externalId, String platform, PaymentInstructions instructions,
                                  String beneficiaryNames) {
        // 77 is the quotation id that OrderTest expects back, and the fixed sender and beneficiary
        // fields make orders differ only in the parameters passed.
        return new CreateOrderInput(77, externalId, platform,
                "Juan", "Pérez", "juan@example.com", "+56911112222", "12345678", "DNI", "CL",
                "VE", beneficiaryNames, "Gómez", "ana@example.com", "+584141234567", "V1234567", "CI",
                instructions, "FAMILY_SUPPORT");
    }
}
