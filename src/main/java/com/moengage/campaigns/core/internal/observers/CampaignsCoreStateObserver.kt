/*
 * Reacts to app, tracking and user state notifications for one SDK instance. It hands universal
 * link click work to UniversalLinkClickHandler and clears stored campaign data. Each of the three
 * onStateChange overloads either runs its matching handler on the calling thread or, when the data
 * sets shouldHandleAsync, submits it to the instance's task handler. Going to the background
 * triggers onAppBackground and coming to the foreground triggers syncUniversalLinkClickData. SDK
 * disable, data tracking opt-out and user unregistration each clear the repository data.
 */
package com.moengage.campaigns.core.internal.observers

import android.content.Context
import com.moengage.campaigns.core.internal.repository.CampaignsCoreRepository
import com.moengage.campaigns.core.internal.ulink.UniversalLinkClickHandler
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.appstate.AppState
import com.moengage.core.internal.notifier.appstate.AppStateData
import com.moengage.core.internal.notifier.appstate.AppStateObserver
import com.moengage.core.internal.notifier.state.SdkTrackingState
import com.moengage.core.internal.notifier.state.SdkTrackingStateData
import com.moengage.core.internal.notifier.state.SdkTrackingStateObserver
import com.moengage.core.internal.notifier.state.UserState
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver

internal class CampaignsCoreStateObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : AppStateObserver, SdkTrackingStateObserver, UserStateObserver {

    private val tag = "CAMPAIGNS_CORE_1.3.0_CampaignsCoreStateObserver"

    override fun onStateChange(data: AppStateData) {
        sdkInstance.logger.log { "$tag onStateChange() : $data" }

        // When async handling is asked for, the work is queued on the task handler, and the early
        // return stops it from also running inline on the calling thread.
        if (data.shouldHandleAsync) {
            sdkInstance.taskHandler.submitRunnable {
                handleAppStateChange(data)
            }
            return
        }

        handleAppStateChange(data)
    }

    override fun onStateChange(data: SdkTrackingStateData) {
        sdkInstance.logger.log { "$tag onStateChange() : " }

        // This follows the same async or inline split as the app state overload, and the handler
        // runs exactly once either way.
        if (data.shouldHandleAsync) {
            sdkInstance.taskHandler.submitRunnable {
                handleSdkTrackingStateChange(data)
            }
            return
        }
        handleSdkTrackingStateChange(data)
    }

    override fun onStateChange(data: UserStateData) {
        sdkInstance.logger.log { "$tag onStateChange() : $data" }

        if (data.shouldHandleAsync) {
            sdkInstance.taskHandler.submitRunnable {
                handleUserStateChange(data)
            }
            return
        }

        handleUserStateChange(data)
    }

    private fun handleAppStateChange(data: AppStateData) {
        sdkInstance.logger.log { "$tag handleAppStateChange() : $data" }
        // The handler is looked up per call through getInstance for this sdkInstance, and it is
        // given the application context rather than the stored context.
        when (data.state) {
            AppState.ON_BACKGROUND -> {
                UniversalLinkClickHandler
                    .getInstance(sdkInstance)
                    .onAppBackground(context.applicationContext)
            }

            AppState.ON_FOREGROUND -> {
                UniversalLinkClickHandler
                    .getInstance(sdkInstance)
                    .syncUniversalLinkClickData(context.applicationContext)
            }
        }
    }

    private fun handleSdkTrackingStateChange(data: SdkTrackingStateData) {
        sdkInstance.logger.log { "$tag handleSdkTrackingStateChange() : ${data.state}" }

        when (data.state) {
            // SDK disable and data tracking opt-out both wipe the campaign data kept by this
            // instance's repository, while every other tracking state leaves it untouched.
            SdkTrackingState.SDK_DISABLED,
            SdkTrackingState.DATA_TRACKING_OPTED_OUT -> {
                CampaignsCoreRepository.repository(sdkInstance, context).clearData()
            }

            else -> return
        }
    }

    private fun handleUserStateChange(data: UserStateData) {
        sdkInstance.logger.log { "$tag handleUserStateChange() : $data" }
        when (data.state) {
            // Only user unregistration clears stored data, and any other user state returns
            // without work.
            UserState.USER_UN_REGISTERED -> {
                CampaignsCoreRepository.repository(sdkInstance, context).clearData()
            }

            else -> return
        }
    }
}
