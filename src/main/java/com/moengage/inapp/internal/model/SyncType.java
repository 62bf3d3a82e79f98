package com.moengage.inapp.internal.model;

import kotlin.enums.EnumEntries;

import l8.a_2;

public enum SyncType {
    APP_OPEN,
    IMMEDIATE;

    private static final EnumEntries $ENTRIES = a_2.a(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
