package com.moengage.core.internal.executor;

import kotlin.enums.EnumEntries;

import l8.a_2;

/**
 * Constant order sets ordinal() and entry order; append new types rather than reordering.
 */
public enum ExecutorServiceType {
    UNRESTRICTED_POOL_SIZE,
    RESTRICTED_POOL_SIZE,
    SCHEDULED_POOL;

    private static final EnumEntries $ENTRIES = a_2.a(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
