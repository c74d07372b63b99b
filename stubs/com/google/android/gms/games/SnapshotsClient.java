// Stand-in for Play Games Services v2 (a Google sign-in and saved-games service): one player,
// signed in only by signIn() in this process; saved games are kept in memory by name.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SnapshotsClient {
    /** A conflict goes to the most recently modified copy (the stand-in never has a conflict). */
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private static final Map<String, Snapshot> saved = new HashMap<>();
    private static final Set<String> open = new HashSet<>();

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    /**
     * Opens a copy of the saved game, or a new empty one when asked to create it. A saved game that
     * is open can't be opened again until it is closed.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        Snapshot stored = saved.get(name);
        if (stored == null && !createIfNotFound) {
            return Tasks.forException(new FileNotFoundException(name));
        }
        if (!open.add(name)) {
            return Tasks.forException(new IllegalStateException(name + " is already open"));
        }
        Snapshot opened = stored == null
                ? new Snapshot(name, new SnapshotMetadata(0), new SnapshotContents(new byte[0]))
                : copy(stored, stored.getMetadata());
        return Tasks.forResult(new DataOrConflict<>(opened));
    }

    /** Keeps what was written to the snapshot's contents, stamped with the time of the commit. */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        // The change is ignored here; Play Games applies its description, played time and cover
        // image.
        SnapshotMetadata metadata = new SnapshotMetadata(System.currentTimeMillis());
        saved.put(snapshot.getName(), copy(snapshot, metadata));
        open.remove(snapshot.getName());
        return Tasks.forResult(metadata);
    }

    /** Closes the saved game and drops what was written to it. */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        open.remove(snapshot.getName());
        return Tasks.forResult(null);
    }

    private static Snapshot copy(Snapshot snapshot, SnapshotMetadata metadata) {
        try {
            return new Snapshot(snapshot.getName(), metadata,
                    new SnapshotContents(snapshot.getSnapshotContents().readFully()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
