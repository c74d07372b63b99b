package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** What the host and the game's native side do around the bridges, for the start and the tests. */
final class Game {

    /**
     * Static helpers only.
     */
    private Game() {
    }

    /** Launches the activity that the manifest names as the launcher, as Android does. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // If the manifest names no launcher activity, the intent is null and the next line throws
        // NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the activity is in the foreground, as an ad
        // needs for its show.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Runs what is waiting on the main thread, where the bridges hear their results. */
    static void idle() {
        // Robolectric's main looper runs posted work only when told to, so the callbacks arrive
        // here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Retries, as the game does, until the condition holds; false after five seconds. */
    static boolean retry(BooleanSupplier condition) throws InterruptedException {
        // 500 tries with a 10 ms sleep each gives about five seconds.
        for (int i = 0; i < 500; i++) {
            idle();
            // The check runs after idle, so callbacks posted since the last try are counted.
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The last message logged under the tag, null when there is none. */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Logs build up across launches in one test, so this is the newest message only.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }
}
