package com.moengage.core.internal.notifier.appstate;

import kotlin.enums.EnumEntries;

import l8.a_2;

/**
 * Exactly two states; declaration order fixes ordinal() and entry order.
 */
public enum AppState {
    ON_FOREGROUND,
    ON_BACKGROUND;

    private static final EnumEntries $ENTRIES = a_2.a(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
