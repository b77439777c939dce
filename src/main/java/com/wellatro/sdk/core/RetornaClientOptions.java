package com.wellatro.sdk.core;

import com.wellatro.sdk.config.Environment;
import com.wellatro.sdk.config.LoggingLevel;

/**
 * Opciones para {@link RetornaClient#create(RetornaClientOptions)}: entorno, logging, base URL
 * opcional, credenciales y un access token inicial opcional.
 */
public final class RetornaClientOptions {

    private final Environment environment;
    private final LoggingLevel loggingLevel;
    private final String baseUrl;
    private final String clientId;
    private final String clientSecret;
    private final String privateKey;
    private final String initialAccessToken;

    private RetornaClientOptions(Builder builder) {
        this.environment = builder.environment;
        this.loggingLevel = builder.loggingLevel;
        this.baseUrl = builder.baseUrl;
        this.clientId = builder.clientId;
        this.clientSecret = builder.clientSecret;
        this.privateKey = builder.privateKey;
        this.initialAccessToken = builder.initialAccessToken;
    }

    public Environment getEnvironment() { return environment; }
    public LoggingLevel getLoggingLevel() { return loggingLevel; }
    public String getBaseUrl() { return baseUrl; }
    public String getClientId() { return clientId; }
    public String getClientSecret() { return clientSecret; }
    public String getPrivateKey() { return privateKey; }
    public String getInitialAccessToken() { return initialAccessToken; }

    /**
     * Builder de RetornaClientOptions, con los mismos valores por defecto que SDKConfig.Builder.
     */
    public static class Builder {
        private Environment environment = Environment.DEVELOP;
        private LoggingLevel loggingLevel = LoggingLevel.ERROR;
        private String baseUrl;
        private String clientId;
        private String clientSecret;
        private String privateKey;
        private String initialAccessToken;

        public Builder environment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder loggingLevel(LoggingLevel loggingLevel) {
            this.loggingLevel = loggingLevel;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder clientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        public Builder privateKey(String privateKey) {
            this.privateKey = privateKey;
            return this;
        }

        public Builder initialAccessToken(String initialAccessToken) {
            this.initialAccessToken = initialAccessToken;
            return this;
        }

        public RetornaClientOptions build() {
            return new RetornaClientOptions(this);
        }
    }

    /**
     * Factory method para crear un builder.
     */
    public static Builder builder() {
        return new Builder();
    }
}
