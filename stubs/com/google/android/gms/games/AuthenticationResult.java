// Stand-in for Play Games Services v2 (a Google sign-in and saved-games service): one player,
// signed in only by signIn() in this process; saved games are kept in memory by name.
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
