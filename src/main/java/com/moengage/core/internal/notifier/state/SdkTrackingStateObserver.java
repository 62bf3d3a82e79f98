/*
 * Callback that implementers fill in to receive tracking-state change data.
 */
package com.moengage.core.internal.notifier.state;

public interface SdkTrackingStateObserver {
    void onStateChange(SdkTrackingStateData sdkTrackingStateData);
}
