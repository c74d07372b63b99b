// Stand-in for the game's native (C++) side: the shadows beside this class take the native
// callbacks in its place and record each one here, with its arguments, in the order heard.
package org.cocos2dx.nativeside;

import java.util.ArrayList;
import java.util.List;

public final class NativeCalls {
    private static final List<String> heard = new ArrayList<>();

    private NativeCalls() {
    }

    static synchronized void record(String call) {
        heard.add(call);
    }

    /** Returns what was heard since the last call, and forgets it. */
    public static synchronized List<String> take() {
        List<String> calls = new ArrayList<>(heard);
        heard.clear();
        return calls;
    }
}
