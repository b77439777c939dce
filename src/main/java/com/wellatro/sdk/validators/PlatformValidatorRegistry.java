package com.wellatro.sdk.validators;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the validator of a payout platform by its trimmed upper-case name.
 */
public final class PlatformValidatorRegistry {

    private static final Map<String, PlatformValidator> VALIDATORS = new HashMap<>();

    static {
        PlatformValidator venezuela = new VenezuelaValidator();
        VALIDATORS.put("BANK_TRANSFER", venezuela);
        VALIDATORS.put("P2P_PHONE_TRANSFER", venezuela);
        VALIDATORS.put("CASH_PICKUP_USD_VE", venezuela);
    }

    private PlatformValidatorRegistry() {
    }

    /**
     * Returns null for a platform that has no validator.
     */
    public static PlatformValidator getValidator(String platformName) {
        return VALIDATORS.get(platformName);
    }
}
