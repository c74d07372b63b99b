// Stand-in for Play Games Services v2 (a Google sign-in and saved-games service): one player,
// signed in only by signIn() in this process; saved games are kept in memory by name.
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final String name;
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    public Snapshot(String name, SnapshotMetadata metadata, SnapshotContents contents) {
        this.name = name;
        this.metadata = metadata;
        this.contents = contents;
    }

    public String getName() {
        return name;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
