/*
 * Immutable description of one payout route, built by Jackson from a JSON object through the
 * annotated constructor. Plain fields are read directly, while status, limits and amounts are
 * mapped into their own types, so a route carries nested objects for its daily, weekly and monthly
 * figures. Unknown keys are skipped and absent keys become null.
 */
package com.wellatro.sdk.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class PayoutRoute {

    @JsonProperty("id")
    private final Integer id;

    @JsonProperty("name")
    private final String name;

    /**
     * Jackson matches this against the enum constant names; by default a status string outside
     * them fails the whole conversion.
     */
    @JsonProperty("status")
    private final PayoutRouteStatus status;

    @JsonProperty("country")
    private final String country;

    @JsonProperty("currency")
    private final String currency;

    /**
     * Wrapper Double rather than double, so a route without minAmount or maxAmount keeps null
     * instead of zero.
     */
    @JsonProperty("minAmount")
    private final Double minAmount;

    @JsonProperty("maxAmount")
    private final Double maxAmount;

    @JsonProperty("platformName")
    private final String platformName;

    /**
     * Nested objects; each is null when the JSON has no limits or amounts object.
     */
    @JsonProperty("limits")
    private final PayoutRouteLimits limits;

    @JsonProperty("amounts")
    private final PayoutRouteAmounts amounts;

    public PayoutRoute(
            @JsonProperty("id") Integer id,
            @JsonProperty("name") String name,
            @JsonProperty("status") PayoutRouteStatus status,
            @JsonProperty("country") String country,
            @JsonProperty("currency") String currency,
            @JsonProperty("minAmount") Double minAmount,
            @JsonProperty("maxAmount") Double maxAmount,
            @JsonProperty("platformName") String platformName,
            @JsonProperty("limits") PayoutRouteLimits limits,
            @JsonProperty("amounts") PayoutRouteAmounts amounts) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.country = country;
        this.currency = currency;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.platformName = platformName;
        this.limits = limits;
        this.amounts = amounts;
    }

    public Integer getId() { return id; }
    public String getName() { return name; }
    public PayoutRouteStatus getStatus() { return status; }
    public String getCountry() { return country; }
    public String getCurrency() { return currency; }
    public Double getMinAmount() { return minAmount; }
    public Double getMaxAmount() { return maxAmount; }
    public String getPlatformName() { return platformName; }
    public PayoutRouteLimits getLimits() { return limits; }
    public PayoutRouteAmounts getAmounts() { return amounts; }
}
