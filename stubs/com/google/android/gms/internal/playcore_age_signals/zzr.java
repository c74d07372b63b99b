// Stand-in for the Play age-signals client (under the shrunk names the app calls) and the Play
// Store service behind it, which only a device has: the service gives one answer, a verified adult.
package com.google.android.gms.internal.playcore_age_signals;

import android.content.Context;
import android.content.pm.PackageManager;

public final class zzr {

    /** The Play Store's version code, 0 when it isn't installed. */
    public static int zza(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.android.vending", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
