// Stand-in for Play Games Services v2 (a Google sign-in and saved-games service): one player,
// signed in only by signIn() in this process; saved games are kept in memory by name.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final long lastModifiedTimestamp;

    public SnapshotMetadata(long lastModifiedTimestamp) {
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    /** Commits are kept at once, so nothing waits to be sent. */
    public boolean hasChangePending() {
        return false;
    }
}
