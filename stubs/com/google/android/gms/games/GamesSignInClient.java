// Stand-in for Play Games Services v2 (a Google sign-in and saved-games service): one player,
// signed in only by signIn() in this process; saved games are kept in memory by name.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private static boolean signedIn;

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        // Never fails here, unlike Play Games sign-in.
        signedIn = true;
        Log.i("PlayGames", Player.ONE.getDisplayName() + " signed in");
        return isAuthenticated();
    }
}
