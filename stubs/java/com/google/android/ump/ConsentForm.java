// Stand-in for Google's User Messaging Platform (consent): the form's dismissal callback.
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
