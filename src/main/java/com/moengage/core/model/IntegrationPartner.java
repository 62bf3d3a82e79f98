package com.moengage.core.model;

import kotlin.enums.EnumEntries;

import l8.a_2;

/**
 * The wire value differs from name(), for example M_PARTICLE becomes "mparticle", so use getValue.
 */
public enum IntegrationPartner {
    SEGMENT("segment"),
    M_PARTICLE("mparticle");

    private static final EnumEntries $ENTRIES = a_2.a(values());
    private final String value;

    IntegrationPartner(String str) {
        this.value = str;
    }

    public final String getValue$core_defaultRelease() {
        return this.value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
