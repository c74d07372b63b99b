// Stand-in for the Google Mobile Ads SDK (AdMob), which serves ads from Google's servers: every
// load fills at once with a test ad, and a shown ad is closed by the player straight away.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /**
     * Calls the listener synchronously; the SDK calls it later.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
        Log.i("MobileAds", "Mobile Ads SDK initialized");
    }
}
