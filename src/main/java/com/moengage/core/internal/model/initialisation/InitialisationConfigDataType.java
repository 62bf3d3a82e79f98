/*
 * Names the value kinds an initialisation setting can hold, from strings and numbers to string
 * collections, drawables and colors; getEntries returns them in declaration order.
 */
package com.moengage.core.internal.model.initialisation;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum InitialisationConfigDataType {
    STRING,
    INTEGER,
    LONG,
    BOOLEAN,
    STRING_LIST,
    STRING_SET,
    DRAWABLE,
    COLOR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
