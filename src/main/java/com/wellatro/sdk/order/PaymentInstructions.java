/*
 * Payout destination details nested inside CreateOrderInput. With NON_NULL, any field left null is
 * omitted from the JSON instead of being sent as null. For example, instructions built with only
 * phoneNumber set serialize to a single key.
 */
package com.wellatro.sdk.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Instrucciones de pago
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class PaymentInstructions {
    @JsonProperty("bankName")
    private final String bankName;

    @JsonProperty("accountNumber")
    private final String accountNumber;

    @JsonProperty("accountType")
    private final String accountType;

    @JsonProperty("phoneNumber")
    private final String phoneNumber;

    @JsonProperty("branchId")
    private final String branchId;

    public PaymentInstructions(
            @JsonProperty("bankName") String bankName,
            @JsonProperty("accountNumber") String accountNumber,
            @JsonProperty("accountType") String accountType,
            @JsonProperty("phoneNumber") String phoneNumber,
            @JsonProperty("branchId") String branchId
    ) {
        this.bankName = bankName;
        this.accountNumber = accountNumber;
        this.accountType = accountType;
        this.phoneNumber = phoneNumber;
        this.branchId = branchId;
    }

    public String getBankName() { return bankName; }
    public String getAccountNumber() { return accountNumber; }
    public String getAccountType() { return accountType; }
    public String getPhoneNumber() { return phoneNumber; }
    public String getBranchId() { return branchId; }
}
