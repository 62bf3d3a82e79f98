/*
 * Asks the Play review service to show an in-app review and returns the outcome as an
 * InAppReviewResult through a Promise. requestReview first checks that there is a current activity
 * and that Google Play Services is available. It then suspends until two chained Play tasks
 * finish: requestReviewFlow yields a ReviewInfo, which launchReviewFlow uses. Each failure
 * resolves the Promise instead of rejecting it, with a negative code: -1 no activity, -2 no Play
 * Services, -3 null ReviewInfo, -4 launch failed, -5 request failed.
 */
package com.jalderix.nitro.nativemodules

import android.app.Activity
import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.jalderix.nitro.core.Promise
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Keep
@DoNotStrip
class HybridInAppReview : HybridInAppReviewSpec() {
  companion object {
    private const val TAG = "HybridInAppReview"
  }

  private fun getCurrentActivitySafe(): Activity? = ActivityProvider.currentActivity

  @Keep
  @DoNotStrip
  override fun requestReview(): Promise<InAppReviewResult> = Promise.async {
    val activity = getCurrentActivitySafe()
    if (activity == null) {
      return@async InAppReviewResult(false, "No current Activity", -1.0)
    }

    val available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS
    if (!available) {
      return@async InAppReviewResult(false, "Google Play Services not available", -2.0)
    }

    val manager = ReviewManagerFactory.create(activity)

    // suspendCoroutine turns the listener callbacks into one return value; each branch resumes the
    // continuation exactly once, since a second resume would throw.
    return@async suspendCoroutine { continuation ->
      val request = manager.requestReviewFlow()
      request.addOnCompleteListener { task ->
        if (task.isSuccessful) {
          val reviewInfo = task.result
          if (reviewInfo == null) {
            continuation.resume(
              InAppReviewResult(false, "ReviewInfo was null", -3.0)
            )
            return@addOnCompleteListener
          }
          val flow = manager.launchReviewFlow(activity, reviewInfo)
          flow.addOnCompleteListener { flowTask ->
            if (flowTask.isSuccessful) {
              // Success only means the launched flow completed; the result carries no message and
              // no code.
              continuation.resume(InAppReviewResult(true, null, null))
            } else {
              continuation.resume(
                InAppReviewResult(false, "Review flow failed", -4.0)
              )
            }
          }
        } else {
          val exception = task.exception
          continuation.resume(
            InAppReviewResult(
              false,
              exception?.localizedMessage ?: "Request review flow failed",
              -5.0
            )
          )
        }
      }
    }
  }
}
