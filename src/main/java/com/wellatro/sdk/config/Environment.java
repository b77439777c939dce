package com.wellatro.sdk.config;

/**
 * Entornos disponibles para el SDK.
 */
public enum Environment {
    DEVELOP("develop"),
    STAGING("staging"),
    PRODUCTION("production");

    private final String value;

    Environment(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Parsea un string a Environment, con validación.
     * Acepta valores en mayúsculas, minúsculas o mezclados.
     *
     * @param env String del environment (ej: "DEVELOP", "develop", "Develop")
     * @return Environment correspondiente
     * @throws IllegalArgumentException si el valor no es válido
     */
    public static Environment fromString(String env) {
        // Null or empty is rejected with an exception, unlike LoggingLevel.fromString, which falls
        // back to a default.
        if (env == null || env.isEmpty()) {
            throw new IllegalArgumentException("Environment no puede ser null o vacío");
        }

        String normalized = env.toUpperCase().trim();

        for (Environment e : values()) {
            // A constant matches by its name after upper-casing and trimming, or by its value
            // ignoring case; e.g. " staging " matches by name.
            if (e.name().equals(normalized) || e.value.equalsIgnoreCase(env)) {
                return e;
            }
        }

        throw new IllegalArgumentException(
                "Environment inválido: '" + env + "'. Valores válidos: DEVELOP, STAGING, PRODUCTION"
        );
    }
}
