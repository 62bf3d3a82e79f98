/*
 * Names the ways a JWT can fail: timing, decryption, header type, missing payload, bad signature,
 * identifier mismatch, unknown cause, or no token at all.
 */
package com.moengage.core.model.authentication;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum JwtError {
    TIME_CONSTRAINT_FAILURE,
    DECRYPTION_FAILED,
    HEADER_TYPE_INCOMPATIBLE,
    PAYLOAD_CONTENT_MISSING,
    INVALID_SIGNATURE,
    IDENTIFIER_MISMATCH,
    UNKNOWN,
    TOKEN_NOT_AVAILABLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
