/*
 * Matches a campaign environment to the build type: names ending in _DEBUG fit debug builds, and
 * other non-blank names fit release builds.
 */
package com.moengage.pushbase.internal;

import kotlin.text.StringsKt;

public final class EnvironmentHandlerKt {
    public static final boolean canShowCampaignInEnvironment(String environment, boolean isDebugBuild, boolean unusedFlag) {
        // Null or blank returns false; the suffix test is case-sensitive, so STAGE_debug needs a
        // release build.
        if (environment != null && !StringsKt.isBlank(environment)) {
            if (StringsKt.endsWith(environment, "_DEBUG", false) && isDebugBuild) {
                return true;
            }
            if (!StringsKt.endsWith(environment, "_DEBUG", false) && !isDebugBuild) {
                return true;
            }
        }
        return false;
    }
}
