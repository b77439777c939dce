package com.wellatro.sdk;

import com.wellatro.sdk.account.PayoutRoute;
import com.wellatro.sdk.account.PayoutRouteStatus;
import com.wellatro.sdk.core.RetornaClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import payoutsapi.PayoutsApiStandIn;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AccountTest {

    private static PayoutsApiStandIn api;
    private static RetornaClient client;

    @BeforeAll
    static void start() throws Exception {
        api = StandInFixture.start(3600);
        client = StandInFixture.client(api);
    }

    @AfterAll
    static void stop() {
        api.stop();
    }

    @Test
    void listsRoutesWithLimitsAndAmounts() throws Exception {
        List<PayoutRoute> routes = client.account.getRoutes();
        assertEquals(3, routes.size());
        PayoutRoute p2p = routes.get(1);
        assertEquals("P2P_PHONE_TRANSFER", p2p.getPlatformName());
        assertEquals(PayoutRouteStatus.ACTIVE, p2p.getStatus());
        assertEquals(3000.0, p2p.getLimits().getDailyLimit());
        // The data file spells this key "montlyAmount", which the alias accepts.
        assertEquals(2100.0, p2p.getAmounts().getMonthlyAmount());
    }

    @Test
    void routeParamsGoOutSignedInTheQuery() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("status", "ACTIVE");
        params.put("currency", "VES");
        params.put("country", null);
        List<PayoutRoute> routes = client.account.getRoutes(params);
        assertEquals(List.of("BANK_TRANSFER", "P2P_PHONE_TRANSFER"),
                routes.stream().map(PayoutRoute::getPlatformName).toList());

        // A value with spaces is encoded, not left to break the URL.
        assertEquals("CASH_PICKUP_USD_VE", client.account.getRoutes(
                Map.of("name", "Venezuela cash pickup in dollars")).get(0).getPlatformName());
    }

    @Test
    void readsTheBalance() throws Exception {
        assertEquals(15250.75, client.account.getBalance().getTotalBalance());
        assertEquals(15250.75, client.account.getBalance(Map.of("currency", "USD")).getTotalBalance());
    }
}
