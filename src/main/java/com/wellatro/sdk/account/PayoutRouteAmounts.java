/*
 * Immutable daily, weekly and monthly amount figures of a payout route, filled by Jackson from the
 * route's amounts object; unknown keys are ignored.
 */
package com.wellatro.sdk.account;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class PayoutRouteAmounts {

    @JsonProperty("dailyAmount")
    private final Double dailyAmount;

    @JsonProperty("weeklyAmount")
    private final Double weeklyAmount;

    /**
     * Reads either monthlyAmount or montlyAmount from the JSON, so both spellings fill this one
     * field; the constructor parameter repeats the alias because Jackson builds the object through
     * it.
     */
    @JsonProperty("monthlyAmount")
    @JsonAlias("montlyAmount")
    private final Double monthlyAmount;

    public PayoutRouteAmounts(
            @JsonProperty("dailyAmount") Double dailyAmount,
            @JsonProperty("weeklyAmount") Double weeklyAmount,
            @JsonProperty("monthlyAmount") @JsonAlias("montlyAmount") Double monthlyAmount) {
        this.dailyAmount = dailyAmount;
        this.weeklyAmount = weeklyAmount;
        this.monthlyAmount = monthlyAmount;
    }

    public Double getDailyAmount() { return dailyAmount; }
    public Double getWeeklyAmount() { return weeklyAmount; }
    public Double getMonthlyAmount() { return monthlyAmount; }
}
