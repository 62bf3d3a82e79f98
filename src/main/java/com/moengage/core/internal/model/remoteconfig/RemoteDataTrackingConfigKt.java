/*
 * Each call builds a new default tracking config from fixed values. Its mutable sets are fresh per
 * call, and the default flush events are copied into a new set, so edits to one config do not
 * reach another.
 */
package com.moengage.core.internal.model.remoteconfig;

import com.moengage.core.internal.remoteconfig.RemoteConfigDefaultKt;

import kotlin.collections.SetsKt;

import java.util.HashSet;

public final class RemoteDataTrackingConfigKt {
    public static final RemoteDataTrackingConfig getDefaultRemoteDataTrackingConfig() {
        return new RemoteDataTrackingConfig(1800000L, 60L, 30, new HashSet(), new HashSet(RemoteConfigDefaultKt.getDEFAULT_FLUSH_EVENTS()), 43200L, new HashSet(), new HashSet(), true, new HashSet(), 43200L, 1000, false, 3L, SetsKt.emptySet(), SetsKt.emptySet(), 43200L, SetsKt.emptySet());
    }
}
