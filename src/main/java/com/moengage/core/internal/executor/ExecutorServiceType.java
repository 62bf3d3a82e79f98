/*
 * Names three kinds of executor pool; getEntries returns a list of the constants, built once from
 * values() in declaration order.
 */
package com.moengage.core.internal.executor;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ExecutorServiceType {
    UNRESTRICTED_POOL_SIZE,
    RESTRICTED_POOL_SIZE,
    SCHEDULED_POOL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
