// Stand-in for Google's User Messaging Platform (consent service): the player's region asks
// consent, the consent form is shown once and the player consents.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
