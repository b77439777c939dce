package com.wellatro.sdk.order;

import com.wellatro.sdk.validators.PlatformValidator;
import com.wellatro.sdk.validators.PlatformValidatorRegistry;

/**
 * Validador de órdenes de payout
 * Valida los datos antes de enviarlos al backend
 */
public class PayoutOrderValidator {
    /**
     * Valida un CreateOrderInput según las plataformas soportadas
     * Usa el patrón Registry para obtener el validador adecuado
     *
     * @param input datos de la orden
     * @param platformName plataforma de payout (opcional, se obtiene del input si no se proporciona)
     * @return el input validado
     * @throws IllegalArgumentException si la validación falla
     */
    public CreateOrderInput validate(CreateOrderInput input, String platformName) {
        if (input == null) {
            throw new IllegalArgumentException("CreateOrderInput no puede ser null");
        }

        String platform = platformName;
        // A blank platformName counts as absent, and the input's payoutType is used instead.
        if (platform == null || platform.trim().isEmpty()) {
            platform = input.getPayoutTypePlatformName();
        }

        // The order is rejected when neither source gives a non-blank platform.
        if (platform == null || platform.trim().isEmpty()) {
            throw new IllegalArgumentException("payoutType/platformName is required for payout validation");
        }

        // The registry lookup uses the trimmed upper-case name, so " abc " becomes "ABC".
        String normalizedPlatform = platform.trim().toUpperCase();
        PlatformValidator validator = PlatformValidatorRegistry.getValidator(normalizedPlatform);
        if (validator == null) {
            throw new IllegalArgumentException("Unsupported payout platform: " + normalizedPlatform);
        }

        // Receives the normalized name, and any exception it throws propagates to the caller.
        validator.validate(input, normalizedPlatform);

        // Returns the same instance, not modified.
        return input;
    }

    /**
     * Valida un CreateOrderInput
     *
     * @param input datos de la orden
     * @return el input validado
     * @throws IllegalArgumentException si la validación falla
     */
    public CreateOrderInput validate(CreateOrderInput input) {
        return validate(input, null);
    }
}
