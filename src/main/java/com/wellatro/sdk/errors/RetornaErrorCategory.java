package com.wellatro.sdk.errors;

/**
 * Categorías de error de un {@link RetornaErrorReport}.
 */
public enum RetornaErrorCategory {
    VALIDATION,
    AUTH,
    NETWORK,
    HTTP,
    UNEXPECTED
}
