package com.moengage.core.model.authentication;

import kotlin.enums.EnumEntries;

import l8.a_2;

/**
 * JWT is the only type; new types change getEntries() results.
 */
public enum AuthenticationType {
    JWT;

    private static final EnumEntries $ENTRIES = a_2.a(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
