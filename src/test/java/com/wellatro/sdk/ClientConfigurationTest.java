package com.wellatro.sdk;

import com.wellatro.sdk.config.Environment;
import com.wellatro.sdk.config.LoggingLevel;
import com.wellatro.sdk.config.SDKConfig;
import com.wellatro.sdk.core.RetornaClient;
import com.wellatro.sdk.core.RetornaClientOptions;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ClientConfigurationTest {

    @Test
    void createWiresTheClientsFromTheOptions() {
        RetornaClient client = RetornaClient.create(RetornaClientOptions.builder()
                .environment(Environment.STAGING)
                .loggingLevel(LoggingLevel.DEBUG)
                .clientId("id").clientSecret("secret").privateKey("key")
                .build());
        assertNotNull(client.account);
        assertNotNull(client.quotation);
        assertNotNull(client.order);
        assertEquals("https://staging-gateway.example/staging", client.getConfig().getBaseUrl());
        assertEquals(LoggingLevel.DEBUG, client.getLogger().getLevel());

        RetornaClient byDefault = RetornaClient.create(RetornaClientOptions.builder()
                .baseUrl("http://127.0.0.1:1/api").build());
        assertEquals(Environment.DEVELOP, byDefault.getConfig().getEnvironment());
        assertEquals("http://127.0.0.1:1/api", byDefault.getConfig().getBaseUrl());
        assertEquals("test/full_access", byDefault.getConfig().getScope());
    }

    @Test
    void sdkConfigResolvesBaseUrlAndScopePerEnvironment() {
        SDKConfig production = SDKConfig.builder().environment(Environment.PRODUCTION).build();
        assertEquals("https://production-gateway.example/production", production.getBaseUrl());
        assertEquals("prod/full_access", production.getScope());
        SDKConfig develop = SDKConfig.builder().baseUrl("").build();
        assertEquals("https://develop-gateway.example/develop", develop.getBaseUrl());
        assertEquals(LoggingLevel.ERROR, develop.getLoggingLevel());
    }

    @Test
    void environmentAndLoggingLevelParse() {
        assertEquals(Environment.STAGING, Environment.fromString(" staging "));
        assertEquals(Environment.PRODUCTION, Environment.fromString("Production"));
        assertThrows(IllegalArgumentException.class, () -> Environment.fromString(""));
        assertThrows(IllegalArgumentException.class, () -> Environment.fromString("qa"));

        assertEquals(LoggingLevel.DEBUG, LoggingLevel.fromString("debug"));
        assertEquals(LoggingLevel.ERROR, LoggingLevel.fromString(null));
        assertEquals(LoggingLevel.ERROR, LoggingLevel.fromString("verbose"));
    }
}
