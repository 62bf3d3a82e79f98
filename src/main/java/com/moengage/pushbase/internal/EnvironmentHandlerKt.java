package com.moengage.pushbase.internal;

import B8.A_2;
import B8.D_2;

public final class EnvironmentHandlerKt {
    /**
     * Returns true only when the "_DEBUG" check on a non-null environment agrees with
     * isDebugBuild. Every other case returns false.
     */
    public static final boolean canShowCampaignInEnvironment(String environment, boolean isDebugBuild, boolean unusedFlag) {
        if (environment != null && !D_2.g0(environment)) {
            if (A_2.z(environment, "_DEBUG", false, 2, null) && isDebugBuild) {
                return true;
            }
            if (!A_2.z(environment, "_DEBUG", false, 2, null) && !isDebugBuild) {
                return true;
            }
        }
        return false;
    }
}
