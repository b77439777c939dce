/*
 * Checks a Venezuela order request in three steps: common sender, beneficiary and order fields,
 * then the payment-instruction fields the platform name requires, then the phone format for phone
 * transfers. An unknown platform or a bad phone number throws IllegalArgumentException.
 */
package com.wellatro.sdk.validators;

import com.wellatro.sdk.order.CreateOrderInput;
import com.wellatro.sdk.order.PaymentInstructions;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class VenezuelaValidator implements PlatformValidator {

    private static final List<String> REQUIRED_FIELDS = Arrays.asList(
            "beneficiaryDocumentId", "beneficiaryDocumentType",
            "beneficiaryLastNames", "beneficiaryNames",
            "senderNames", "senderLastNames",
            "senderDocumentId", "senderDocumentType",
            "senderCountry",
            "externalId", "purpose"
    );

    /**
     * Maps each platform name to its required payment-instruction fields; names absent here are
     * rejected, and an empty list skips the payment-field check.
     */
    private static final Map<String, List<String>> PAYMENT_REQUIREMENTS = new HashMap<>();

    static {
        PAYMENT_REQUIREMENTS.put("BANK_TRANSFER", Arrays.asList("bankName", "accountNumber", "accountType"));
        PAYMENT_REQUIREMENTS.put("P2P_PHONE_TRANSFER", Arrays.asList("bankName", "phoneNumber"));
        PAYMENT_REQUIREMENTS.put("CASH_PICKUP_USD_VE", Collections.emptyList());
    }

    /**
     * Example: +58-4241234567 matches; +58-4251234567 fails on the prefix, and a missing dash or
     * an eighth trailing digit also fails.
     */
    private static final Pattern P2P_PHONE_REGEX = Pattern.compile("^\\+58-(424|414|412|426|416)\\d{7}$");

    @Override
    public void validate(CreateOrderInput request, String platformName) {
        ValidationUtils.validateRequiredFields(request, REQUIRED_FIELDS);

        List<String> fields = PAYMENT_REQUIREMENTS.get(platformName);
        if (fields == null)
            throw new IllegalArgumentException("Unsupported platform '" + platformName + "' for Venezuela");

        if (!fields.isEmpty()) {
            ValidationUtils.validatePaymentInstructionFields(request.getPaymentInstructions(), fields);
        }

        if ("P2P_PHONE_TRANSFER".equals(platformName)) {
            PaymentInstructions pi = request.getPaymentInstructions();
            // Missing payment instructions give a null phone, which fails the check below rather
            // than raising a NullPointerException.
            String phone = (pi != null) ? pi.getPhoneNumber() : null;
            if (phone == null || !P2P_PHONE_REGEX.matcher(phone).matches()) {
                throw new IllegalArgumentException("Invalid phoneNumber for P2P_PHONE_TRANSFER. Expected format: +58-4XXYYYYYYY");
            }
        }
    }
}
