/*
 * Immutable daily, weekly and monthly limit values of a payout route, read by Jackson from the
 * route's limits object through the annotated constructor.
 */
package com.wellatro.sdk.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class PayoutRouteLimits {

    @JsonProperty("dailyLimit")
    private final Double dailyLimit;

    @JsonProperty("weeklyLimit")
    private final Double weeklyLimit;

    @JsonProperty("monthlyLimit")
    private final Double monthlyLimit;

    /**
     * Every parameter is a nullable Double, so any limit missing from the JSON stays null rather
     * than becoming zero.
     */
    public PayoutRouteLimits(
            @JsonProperty("dailyLimit") Double dailyLimit,
            @JsonProperty("weeklyLimit") Double weeklyLimit,
            @JsonProperty("monthlyLimit") Double monthlyLimit) {
        this.dailyLimit = dailyLimit;
        this.weeklyLimit = weeklyLimit;
        this.monthlyLimit = monthlyLimit;
    }

    public Double getDailyLimit() { return dailyLimit; }
    public Double getWeeklyLimit() { return weeklyLimit; }
    public Double getMonthlyLimit() { return monthlyLimit; }
}
