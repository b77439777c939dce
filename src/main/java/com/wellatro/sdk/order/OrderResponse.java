/*
 * Read-only view of a payout order returned by the backend. OrderClient builds it with
 * ObjectMapper.convertValue from the response map, after a create that returns 200 or 201 or a
 * lookup that returns 200. Unknown keys are dropped because of ignoreUnknown, and fields absent
 * from the response end up null.
 */
package com.wellatro.sdk.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Respuesta completa de una orden de payout
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class OrderResponse {
    @JsonProperty("id")
    private final Integer id;

    @JsonProperty("status")
    private final String status;

    @JsonProperty("currency")
    private final String currency;

    /**
     * Boxed Double, so a missing amount reads as null rather than 0.0.
     */
    @JsonProperty("providerAmount")
    private final Double providerAmount;

    @JsonProperty("externalId")
    private final String externalId;

    @JsonProperty("payoutOrderBackendId")
    private final String payoutOrderBackendId;

    @JsonProperty("quotationBackendId")
    private final String quotationBackendId;

    /**
     * Timestamps are kept as the raw strings the backend sends; no date parsing happens here.
     */
    @JsonProperty("createdTime")
    private final String createdTime;

    @JsonProperty("updatedTime")
    private final String updatedTime;

    public OrderResponse(
            @JsonProperty("id") Integer id,
            @JsonProperty("status") String status,
            @JsonProperty("currency") String currency,
            @JsonProperty("providerAmount") Double providerAmount,
            @JsonProperty("externalId") String externalId,
            @JsonProperty("payoutOrderBackendId") String payoutOrderBackendId,
            @JsonProperty("quotationBackendId") String quotationBackendId,
            @JsonProperty("createdTime") String createdTime,
            @JsonProperty("updatedTime") String updatedTime
    ) {
        this.id = id;
        this.status = status;
        this.currency = currency;
        this.providerAmount = providerAmount;
        this.externalId = externalId;
        this.payoutOrderBackendId = payoutOrderBackendId;
        this.quotationBackendId = quotationBackendId;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
    }

    // Getters
    public Integer getId() { return id; }
    public String getStatus() { return status; }
    public String getCurrency() { return currency; }
    public Double getProviderAmount() { return providerAmount; }
    public String getExternalId() { return externalId; }
    public String getPayoutOrderBackendId() { return payoutOrderBackendId; }
    public String getQuotationBackendId() { return quotationBackendId; }
    public String getCreatedTime() { return createdTime; }
    public String getUpdatedTime() { return updatedTime; }
}
