/*
 * Names the authentication schemes; JWT is the only constant, so getEntries yields one element.
 */
package com.moengage.core.model.authentication;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AuthenticationType {
    JWT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
