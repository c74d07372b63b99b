/*
 * Starts one age-signals request when constructed and sends the outcome to a success or a failure
 * handler. The constructor picks the Task three ways: it uses a failed task with code -2 when the
 * manager has no service, and a failed task with code -6 when zzr.zza reports a value below
 * 82380000. Otherwise it uses a task from a TaskCompletionSource that is handed to the service
 * call. Failures are logged under the AGE_SIGNAL tag.
 */
package org.cocos2dx.cpp.AgeSignal;

import android.util.Log;

import com.google.android.gms.internal.playcore_age_signals.zzo;
import com.google.android.gms.internal.playcore_age_signals.zzr;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.cocos2dx.cpp.AppActivity;

import x0.a;
import x0.b_2;
import x0.c_2;
import x0.f_2;
import x0.h_2;
import x0.i_2;

public class AgeSignal {
	public AgeSignal(AppActivity pActivity) {
        m_pThis = this;
        m_appActivity = pActivity;

		h_2 agesignalsManager = new h_2(pActivity);

        b_2 successListener = new b_2();

        // Make the API request
        zzo service = agesignalsManager.b;
        Task<c_2> task;
        if (service != null) {
            if (zzr.zza(pActivity) < 82380000) {
                h_2.c.zza("onError(%d)", new Object[]{-6});
                task = Tasks.forException(new a(-6));
            } else {
                TaskCompletionSource<c_2> source = new TaskCompletionSource<>();
                service.zzt(new f_2(agesignalsManager, source, source, successListener), source);
                task = source.getTask();
            }
        } else {
            h_2.c.zza("onError(%d)", new Object[]{-2});
            task = Tasks.forException(new a(-2));
        }

        // The listeners attach only after a branch has chosen the task. So the two already-failed
        // tasks reach logError in the same way as a request that fails later.
        task.addOnSuccessListener(response -> {
                    checkAgeGroup(response);
                })
                .addOnFailureListener(error -> {
                    logError(error);
                });
    }

	private static void checkAgeGroup(c_2 response) {
		i_2 s = (i_2) response;
		if (s.a_2.equals(3)) {
		}
	}

	private static void logError(Exception e) {
		Log.e("AGE_SIGNAL", "Age signals failed: " + e.getMessage(), e);
	}

	private static AgeSignal m_pThis;
    private final AppActivity m_appActivity;
}
