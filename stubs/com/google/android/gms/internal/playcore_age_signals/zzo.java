// Stand-in for the Play age-signals client (under the shrunk names the app calls) and the Play
// Store service behind it, which only a device has: the service gives one answer, a verified adult.
package com.google.android.gms.internal.playcore_age_signals;

import com.google.android.gms.tasks.TaskCompletionSource;

/** The Play Store's age-signals service. */
public final class zzo {

    /** Runs the request at once; the request settles the source. */
    public void zzt(Runnable request, TaskCompletionSource<?> source) {
        request.run();
    }
}
