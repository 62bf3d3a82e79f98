package com.moengage.core.model.authentication;

import kotlin.enums.EnumEntries;

import l8.a_2;

/**
 * TOKEN_NOT_AVAILABLE follows UNKNOWN, so code relying on ordinals must not assume UNKNOWN is
 * last.
 */
public enum JwtError {
    TIME_CONSTRAINT_FAILURE,
    DECRYPTION_FAILED,
    HEADER_TYPE_INCOMPATIBLE,
    PAYLOAD_CONTENT_MISSING,
    INVALID_SIGNATURE,
    IDENTIFIER_MISMATCH,
    UNKNOWN,
    TOKEN_NOT_AVAILABLE;

    private static final EnumEntries $ENTRIES = a_2.a(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
