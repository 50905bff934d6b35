// Stand-in for Google's User Messaging Platform (consent): an update made on the main thread, as the real one requires, always succeeds, no form is required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

public class ConsentInformation {
    private final SharedPreferences prefs;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    ConsentInformation(Context context) {
        // Kept with the app's data, as the real platform keeps the consent state.
        prefs = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            onFailure.onConsentInfoUpdateFailure(new FormError("Consent must be requested on the main thread"));
            return;
        }
        // Always reports consent not required; the real platform may require it.
        prefs.edit().putBoolean("consent_not_required", true).apply();
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return prefs.getBoolean("consent_not_required", false);
    }
}
