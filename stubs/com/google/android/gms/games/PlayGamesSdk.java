// Stand-in for Play Games Services v2 (a Google sign-in and saved-games service): one player,
// signed in only by signIn() in this process; saved games are kept in memory by name.
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {

    public static void initialize(Context context) {
        // The stand-in has no connection to set up.
    }
}
