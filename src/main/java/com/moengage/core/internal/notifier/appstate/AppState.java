/*
 * Marks whether the app moved to the foreground or the background; getEntries lists both constants
 * in order.
 */
package com.moengage.core.internal.notifier.appstate;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AppState {
    ON_FOREGROUND,
    ON_BACKGROUND;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
