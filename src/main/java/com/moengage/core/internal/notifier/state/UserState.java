/*
 * Names user lifecycle events: logout start and completion, deletion, registration and
 * unregistration, session change, and setting or updating identity or unique id; getEntries lists
 * them.
 */
package com.moengage.core.internal.notifier.state;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum UserState {
    LOGOUT_STARTED,
    LOGOUT_COMPLETED,
    USER_DELETED,
    USER_REGISTERED,
    USER_UN_REGISTERED,
    SESSION_CHANGED,
    USER_IDENTITY_SET,
    USER_IDENTITY_UPDATED,
    USER_UNIQUE_ID_SET;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
