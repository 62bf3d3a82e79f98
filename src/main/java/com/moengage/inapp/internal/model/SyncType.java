/*
 * Names when a sync runs, on app open or immediately; getEntries lists both constants.
 */
package com.moengage.inapp.internal.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum SyncType {
    APP_OPEN,
    IMMEDIATE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
