// Stand-in for the Play age-signals client (under the shrunk names the app calls) and the Play
// Store service behind it, which only a device has: the service gives one answer, a verified adult.
package x0;

import com.google.android.gms.tasks.TaskCompletionSource;

/** One request, completed with the service's answer when run. */
public class f_2 implements Runnable {
    private static final int VERIFIED = 0;

    private final TaskCompletionSource<c_2> source;

    public f_2(h_2 manager, TaskCompletionSource<c_2> source, TaskCompletionSource<c_2> result, b_2 listener) {
        this.source = source;
    }

    @Override
    public void run() {
        h_2.c.zza("answer: status %d", new Object[]{VERIFIED});
        source.trySetResult(new i_2(VERIFIED));
    }
}
