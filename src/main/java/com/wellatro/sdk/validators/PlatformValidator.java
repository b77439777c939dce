package com.wellatro.sdk.validators;

import com.wellatro.sdk.order.CreateOrderInput;

/**
 * Checks an order against the rules of one payout platform; throws IllegalArgumentException.
 */
public interface PlatformValidator {
    void validate(CreateOrderInput request, String platformName);
}
