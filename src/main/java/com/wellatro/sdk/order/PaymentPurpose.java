/*
 * Fixed set of payment purposes; each constant's name() gives its text, such as "FAMILY_SUPPORT".
 */
package com.wellatro.sdk.order;

/**
 * Propósito del pago
 */
public enum PaymentPurpose {
    FAMILY_SUPPORT,
    PAYMENT_OF_BILLS,
    PURCHASE_OF_GOODS,
    PROFESSIONAL_SERVICES,
    RENTAL_OF_SPACES,
    INVESTMENTS,
    COMMISSIONS_LOANS_CAPITAL_INCREASE,
    TRANSPORTATION_COSTS,
    FEES
}
