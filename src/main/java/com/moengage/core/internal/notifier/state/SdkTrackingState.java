/*
 * Names four tracking states, SDK enabled or disabled and data tracking opted out or in;
 * getEntries lists them in order.
 */
package com.moengage.core.internal.notifier.state;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum SdkTrackingState {
    SDK_ENABLED,
    SDK_DISABLED,
    DATA_TRACKING_OPTED_OUT,
    DATA_TRACKING_OPTED_IN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
