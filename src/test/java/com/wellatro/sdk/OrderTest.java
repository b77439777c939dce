/*
 * Runs the order client end to end against a local PayoutsApiStandIn server that is started once
 * for the whole class. The tests create a payout order and read it back, let a platform name
 * override the payout type during validation, and turn 404 and 409 responses into HTTP error
 * reports. All tests share one server and one client, and the server keeps orders in memory
 * between tests. JUnit does not fix the test order, so each test uses its own externalIds to avoid
 * a 409 caused by another test.
 */
package com.wellatro.sdk;

import com.wellatro.sdk.core.RetornaClient;
import com.wellatro.sdk.errors.ErrorHandler;
import com.wellatro.sdk.errors.RetornaErrorCategory;
import com.wellatro.sdk.errors.RetornaErrorReport;
import com.wellatro.sdk.http.HttpError;
import com.wellatro.sdk.order.OrderResponse;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import payoutsapi.PayoutsApiStandIn;

import static com.wellatro.sdk.StandInFixture.BANK;
import static com.wellatro.sdk.StandInFixture.PHONE;
import static com.wellatro.sdk.StandInFixture.order;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class OrderTest {

    private static PayoutsApiStandIn api;
    private static RetornaClient client;

    @BeforeAll
    static void start() throws Exception {
        // Tokens issued by this server stay valid for 3600 seconds, well past the length of these
        // tests.
        api = StandInFixture.start(3600);
        client = StandInFixture.client(api);
    }

    @AfterAll
    static void stop() {
        api.stop();
    }

    @Test
    void createsAnOrderAndReadsItBack() throws Exception {
        OrderResponse created = client.order.createPayoutOrder(order("order-1", "BANK_TRANSFER", BANK, "Ana"));
        assertNotNull(created.getId());
        assertEquals("order-1", created.getExternalId());
        // The server takes the currency from the first route in its data file whose platformName
        // equals the payoutType, so this check depends on that file mapping BANK_TRANSFER to VES.
        assertEquals("VES", created.getCurrency());
        // The server stores the request's pogQuotationId as a string, so the 77 that
        // StandInFixture.order passes comes back as "77".
        assertEquals("77", created.getQuotationBackendId());

        // The padded id still finds the order, so getOrderById must trim it before building the
        // path, because the server matches the path segment exactly against the ids it stored.
        OrderResponse read = client.order.getOrderById(" " + created.getId() + " ");
        assertEquals(created.getId(), read.getId());
        assertEquals(created.getCreatedTime(), read.getCreatedTime());
    }

    @Test
    void platformNameOverridesThePayoutTypeForValidation() throws Exception {
        // Valid as a P2P order, though its payoutType names a bank transfer.
        OrderResponse created = client.order.createPayoutOrder(
                order("order-2", "BANK_TRANSFER", PHONE, "Ana"), "P2P_PHONE_TRANSFER");
        assertEquals("order-2", client.order.getOrderById(String.valueOf(created.getId())).getExternalId());

        // Without the override, the BANK_TRANSFER rules apply, and PHONE has no account number, so
        // the client rejects the order with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> client.order.createPayoutOrder(
                order("order-3", "BANK_TRANSFER", PHONE, "Ana")));
        // Server ids are numbers counted up from 1000, so an externalId used as an id never
        // matches an order.
        HttpError missing = assertThrows(HttpError.class, () -> client.order.getOrderById("order-3"));
        assertEquals(404, missing.getStatusCode());
    }

    @Test
    void apiErrorsBecomeHttpReports() throws Exception {
        // The server's id counter starts at 1000 and adds one per order, so it never reaches
        // 999999 in these tests.
        HttpError notFound = assertThrows(HttpError.class, () -> client.order.getOrderById("999999"));
        RetornaErrorReport report = ErrorHandler.normalizeSdkError(notFound, "get_order");
        assertEquals(RetornaErrorCategory.HTTP, report.getCategory());
        assertEquals(404, report.getStatusCode());
        assertEquals("Order not found", report.getApiMessage());
        assertEquals("ORDER_NOT_FOUND", report.getErrorCode());

        // Cash pickup passes validation with null instructions, so the first create succeeds and
        // the second one collides on externalId.
        client.order.createPayoutOrder(order("order-dup", "CASH_PICKUP_USD_VE", null, "Ana"));
        HttpError conflict = assertThrows(HttpError.class,
                () -> client.order.createPayoutOrder(order("order-dup", "CASH_PICKUP_USD_VE", null, "Ana")));
        // With a null context, logSdkError still returns the report, and its message joins the
        // status, the API message, the errorCode and the raw response body.
        report = ErrorHandler.logSdkError(conflict, null);
        assertEquals(RetornaErrorCategory.HTTP, report.getCategory());
        assertEquals(409, report.getStatusCode());
        assertEquals("DUPLICATE_EXTERNAL_ID", report.getErrorCode());
        assertEquals("HTTP 409: externalId already used: order-dup | errorCode=DUPLICATE_EXTERNAL_ID | response="
                + conflict.getResponseBody(), report.getMessage());
    }
}
