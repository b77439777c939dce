package com.wellatro.sdk.validators;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellatro.sdk.order.CreateOrderInput;
import com.wellatro.sdk.order.PaymentInstructions;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Required-field checks shared by the platform validators. Fields are named by their JSON
 * property names, e.g. "beneficiaryNames" or "accountNumber".
 */
public final class ValidationUtils {

    private static final ObjectMapper objectMapper = new ObjectMapper();

    private ValidationUtils() {
    }

    public static void validateRequiredFields(CreateOrderInput request, List<String> fieldNames) {
        requireFields(request, fieldNames, "");
    }

    /**
     * Missing instructions fail on the first required field.
     */
    public static void validatePaymentInstructionFields(PaymentInstructions instructions, List<String> fieldNames) {
        requireFields(instructions, fieldNames, "paymentInstructions.");
    }

    // A field is missing when it is null, or a string that is empty or only whitespace.
    @SuppressWarnings("unchecked")
    private static void requireFields(Object source, List<String> fieldNames, String prefix) {
        Map<String, Object> values = source != null
                ? objectMapper.convertValue(source, Map.class)
                : Collections.emptyMap();
        for (String field : fieldNames) {
            Object value = values.get(field);
            if (value == null || value.toString().trim().isEmpty()) {
                throw new IllegalArgumentException(prefix + field + " is required");
            }
        }
    }
}
