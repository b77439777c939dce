/*
 * Tests PayoutOrderValidator directly, with no server. Complete orders pass for each supported
 * platform. Each kind of incomplete or invalid order fails with an exact IllegalArgumentException
 * message, and ErrorHandler classes that exception as a validation error. assertRejected holds the
 * checks the failing cases share, so any change to a validator message must be matched here.
 */
package com.wellatro.sdk;

import com.wellatro.sdk.errors.ErrorHandler;
import com.wellatro.sdk.errors.RetornaErrorCategory;
import com.wellatro.sdk.order.CreateOrderInput;
import com.wellatro.sdk.order.PaymentInstructions;
import com.wellatro.sdk.order.PayoutOrderValidator;
import org.junit.jupiter.api.Test;

import static com.wellatro.sdk.StandInFixture.BANK;
import static com.wellatro.sdk.StandInFixture.PHONE;
import static com.wellatro.sdk.StandInFixture.order;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class PayoutOrderValidatorTest {

    private final PayoutOrderValidator validator = new PayoutOrderValidator();

    @Test
    void acceptsCompleteOrdersForEachPlatform() {
        CreateOrderInput bank = order("e1", "BANK_TRANSFER", BANK, "Ana");
        // assertSame proves that validate returns the very object it was given.
        assertSame(bank, validator.validate(bank));
        // The override is matched after trimming and without regard to case, so this selects the
        // P2P rules, which PHONE satisfies.
        validator.validate(order("e2", "BANK_TRANSFER", PHONE, "Ana"), " p2p_phone_transfer ");
        validator.validate(order("e3", "CASH_PICKUP_USD_VE", null, "Ana"));
    }

    @Test
    void rejectsIncompleteOrInvalidOrdersAsValidationErrors() {
        // A name made only of spaces counts as missing.
        assertRejected(order("e", "BANK_TRANSFER", BANK, "  "), null, "beneficiaryNames is required");
        assertRejected(order("e", "BANK_TRANSFER", PHONE, "Ana"), null, "paymentInstructions.accountNumber is required");
        // With null instructions, bankName is the first field the P2P rules report.
        assertRejected(order("e", "P2P_PHONE_TRANSFER", null, "Ana"), null, "paymentInstructions.bankName is required");
        // This number differs from PHONE only in the two digits after +58-4 (13 rather than 14),
        // so the validator checks those digits and not just the length.
        assertRejected(order("e", "P2P_PHONE_TRANSFER",
                        new PaymentInstructions("Banesco", null, null, "+58-4131234567", null), "Ana"), null,
                "Invalid phoneNumber for P2P_PHONE_TRANSFER. Expected format: +58-4XXYYYYYYY");
        // An unknown platform in the override is rejected even though the order is valid as a bank
        // transfer.
        assertRejected(order("e", "BANK_TRANSFER", BANK, "Ana"), "CASH_PICKUP_MX", "Unsupported payout platform: CASH_PICKUP_MX");
        assertRejected(order("e", " ", BANK, "Ana"), null, "payoutType/platformName is required for payout validation");
    }

    /**
     * A null platform falls back to the order's own payoutType, as the cases passing null above
     * show.
     */
    private void assertRejected(CreateOrderInput input, String platform, String message) {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> validator.validate(input, platform));
        assertEquals(message, error.getMessage());
        // The one-argument normalizeSdkError classes a plain IllegalArgumentException as
        // VALIDATION.
        assertEquals(RetornaErrorCategory.VALIDATION, ErrorHandler.normalizeSdkError(error).getCategory());
    }
}
