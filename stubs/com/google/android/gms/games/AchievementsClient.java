// Stand-in for Play Games Services v2 (a Google sign-in and saved-games service): one player,
// signed in only by signIn() in this process; saved games are kept in memory by name.
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

public class AchievementsClient {
    private final Activity activity;

    AchievementsClient(Activity activity) {
        this.activity = activity;
    }

    public void unlock(String id) {
        Log.i("PlayGames", "achievement unlocked in " + activity.getPackageName() + ": " + id);
    }
}
