package com.moengage.inapp.internal.model.enums;

import kotlin.enums.EnumEntries;

import l8.a_2;

public enum InAppStaticImageType {
    MUTE,
    UNMUTE,
    PLAY,
    PAUSE,
    MINIMIZE,
    MAXIMIZE;

    private static final EnumEntries $ENTRIES = a_2.a(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
