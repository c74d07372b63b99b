// Stand-in for the Play age-signals client (under the shrunk names the app calls) and the Play
// Store service behind it, which only a device has: the service gives one answer, a verified adult.
package x0;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.playcore_age_signals.zzo;
import com.google.android.gms.internal.playcore_age_signals.zzr;

import java.util.Locale;

/** The age-signals manager: its service is there only when the Play Store is installed. */
public class h_2 {
    public static final Logger c = new Logger();

    public final zzo b;

    public h_2(Context context) {
        b = zzr.zza(context) > 0 ? new zzo() : null;
    }

    public static final class Logger {
        public void zza(String format, Object[] args) {
            Log.i("AgeSignals", String.format(Locale.US, format, args));
        }
    }
}
