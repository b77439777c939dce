/*
 * The two states a payout route's status field may hold.
 */
package com.wellatro.sdk.account;

public enum PayoutRouteStatus {
    ACTIVE,
    INACTIVE
}
