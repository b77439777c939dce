/*
 * Holds the SDK's immutable settings (environment, logging level, base URL and scope), which can
 * only be built through the nested Builder. The Builder starts from DEVELOP and ERROR. Its build()
 * fills a missing or empty base URL and scope from the chosen environment, then copies every field
 * into the final instance. Because defaults are resolved only inside build(), the setters may be
 * called in any order.
 */
package com.wellatro.sdk.config;

/**
 * Configuración del SDK (entorno, logging y overrides opcionales).
 * Clase final que expone propiedades y builder para construir configuración.
 */
public final class SDKConfig {

    private final Environment environment;
    private final LoggingLevel loggingLevel;
    private final String baseUrl;
    private final String scope;

    private SDKConfig(Builder builder) {
        this.environment = builder.environment;
        this.loggingLevel = builder.loggingLevel;
        this.baseUrl = builder.baseUrl;
        this.scope = builder.scope;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public LoggingLevel getLoggingLevel() {
        return loggingLevel;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getScope() {
        return scope;
    }

    /**
     * Builder para construir SDKConfig con valores por defecto según el entorno.
     */
    public static class Builder {
        private Environment environment = Environment.DEVELOP;
        private LoggingLevel loggingLevel = LoggingLevel.ERROR;
        private String baseUrl;
        private String scope;

        /**
         * The environment set here drives both resolveBaseUrl() and resolveScope(), but only for
         * values the caller left null or empty.
         */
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

        public Builder scope(String scope) {
            this.scope = scope;
            return this;
        }

        public SDKConfig build() {

            // Resolver baseUrl por entorno si no fue proporcionada
            if (baseUrl == null || baseUrl.isEmpty()) {
                // The resolved value is written back into the builder itself. Once a build() has
                // run, a later environment() change followed by another build() keeps the earlier
                // URL and scope.
                baseUrl = resolveBaseUrl();
            }
            // Resolver scope por entorno si no fue proporcionado
            if (scope == null || scope.isEmpty()) {
                scope = resolveScope();
            }
            return new SDKConfig(this);
        }

        private String resolveBaseUrl() {
            // This switch expression has no default branch, so every Environment constant needs a
            // case here. Adding a constant without one stops compilation.
            return switch (environment) {
                case DEVELOP -> "https://develop-gateway.example/develop";
                case STAGING -> "https://staging-gateway.example/staging";
                case PRODUCTION -> "https://production-gateway.example/production";
            };
        }

        private String resolveScope() {
            return switch (environment) {
                // DEVELOP and STAGING share the test scope. For example, a STAGING build with no
                // scope set ends with "test/full_access".
                case DEVELOP, STAGING -> "test/full_access";
                case PRODUCTION -> "prod/full_access";
            };
        }
    }

    /**
     * Factory method para crear un builder.
     */
    public static Builder builder() {
        return new Builder();
    }
}
