/*
 * Immutable holder for the totalBalance number Jackson reads from a balance JSON object; other
 * keys are ignored, and a missing key leaves null.
 */
package com.wellatro.sdk.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class BalanceResponse {

    @JsonProperty("totalBalance")
    private final Double totalBalance;

    public BalanceResponse(
            @JsonProperty("totalBalance") Double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public Double getTotalBalance() { return totalBalance; }
}
