/*
 * Marks whether an initialisation setting came from source code or from a file; getEntries lists
 * both constants.
 */
package com.moengage.core.internal.model.initialisation;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum InitialisationConfigSource {
    SOURCE_CODE,
    FILE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
