// Stand-in for Google's User Messaging Platform (consent service): the player's region asks
// consent, the consent form is shown once and the player consents.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.INSTANCE;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        if (!ConsentInformation.INSTANCE.consentGiven) {
            Log.i("UMP", "consent form shown; the player consents");
            // The player always consents here; under UMP they may decline.
            ConsentInformation.INSTANCE.consentGiven = true;
        }
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        Log.i("UMP", "privacy options form shown");
        listener.onConsentFormDismissed(null);
    }
}
