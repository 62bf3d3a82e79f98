package com.moengage.core.internal.model.initialisation;

import kotlin.enums.EnumEntries;

import l8.a_2;

/**
 * Two sources only; declaration order fixes ordinal() and the $ENTRIES order.
 */
public enum InitialisationConfigSource {
    SOURCE_CODE,
    FILE;

    private static final EnumEntries $ENTRIES = a_2.a(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
