/*
 * Names the integration partners, each with a lowercase string returned by getValue; getEntries
 * lists them.
 */
package com.moengage.core.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum IntegrationPartner {
    SEGMENT("segment"),
    M_PARTICLE("mparticle");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Set once by the constructor, so M_PARTICLE always holds mparticle.
     */
    private final String value;

    IntegrationPartner(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
