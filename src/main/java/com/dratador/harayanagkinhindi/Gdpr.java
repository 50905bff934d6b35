/*
 * Asks the User Messaging Platform for the user's consent status and shows its consent form when
 * the library reports that one is needed. requestConsentForm moves to the activity's UI thread,
 * requestConsentInfoUpdate sends the request, and its success callback chains into
 * loadAndShowConsentFormIfRequired. Errors at each stage are logged under the tag Gdpr.
 */
package com.dratador.harayanagkinhindi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Gdpr {
    private final Activity activity;

    public Gdpr(Activity activity) {
        this.activity = activity;
    }

 
    /**
     * Each call makes a one-shot single-thread executor, whose task hands the request to the main
     * thread that the consent library requires. shutdown lets the task finish and frees the thread.
     */
    public void requestConsentForm() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> activity.runOnUiThread(this::requestConsentInfoUpdate));
        executor.shutdown();
    }

    private void requestConsentInfoUpdate() {
        // Every request marks the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        try {
            // The two lambdas run later, when the library replies, and the form is offered only
            // from the success path.
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    () -> showConsentFormIfRequired(consentInformation),
                    Gdpr::logConsentRequestError
            );

            // Posted as soon as the request is sent, not when it succeeds, and only when the call
            // itself did not throw.
            new Handler(Looper.getMainLooper()).post(Gdpr::onConsentRequestSuccess);

        } catch (Exception e) {
            Log.w("Gdpr", "Error during consent info update: " + e.getMessage());

            new Handler(Looper.getMainLooper()).post(Gdpr::onConsentRequestFailure);
        }
    }

    private void showConsentFormIfRequired(ConsentInformation consentInformation) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                loadAndShowError -> {
                    handleConsentFormError(consentInformation, loadAndShowError);
                }
        );
    }

    /**
     * A null error means the form step finished without error, whether or not a form was shown.
     * canRequestAds is then queried.
     */
    private static void handleConsentFormError(ConsentInformation consentInformation, FormError error) {
        if (error != null) {
            Log.w("Gdpr", "Error loading consent form: " + error.getMessage());

        } else {
            consentInformation.canRequestAds();
        }
    }

    private static void logConsentRequestError(FormError error) {
        Log.w("Gdpr", "Consent request error: " + error.getMessage());

    }

    private static void onConsentRequestSuccess() {

    }

    private static void onConsentRequestFailure() {

    }
}
