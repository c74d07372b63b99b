// Stand-in for the game's native side of Cloud: records each native callback (NativeCalls).
package org.cocos2dx.nativeside;

import java.nio.charset.StandardCharsets;

import org.cocos2dx.cpp.Cloud.Cloud;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric these replace Cloud's methods, so no native code runs; a load records its
 * first length bytes as UTF-8 text.
 */
@Implements(Cloud.class)
public class ShadowCloud {

    @Implementation
    protected static void CloudLoginSuccessful() {
        NativeCalls.record("CloudLoginSuccessful");
    }

    @Implementation
    protected static void CloudLoginUnsuccessful() {
        NativeCalls.record("CloudLoginUnsuccessful");
    }

    @Implementation
    protected static void CloudSaveSuccessful() {
        NativeCalls.record("CloudSaveSuccessful");
    }

    @Implementation
    protected static void CloudSaveUnsuccessful(String message) {
        NativeCalls.record("CloudSaveUnsuccessful " + message);
    }

    @Implementation
    protected static void CloudLoadSuccessful(byte[] loadData, int length) {
        NativeCalls.record("CloudLoadSuccessful "
                + new String(loadData, 0, length, StandardCharsets.UTF_8) + " " + length);
    }

    @Implementation
    protected static void CloudLoadUnsuccessful(String message) {
        NativeCalls.record("CloudLoadUnsuccessful " + message);
    }

    @Implementation
    protected static void CloudNoChangePending() {
        NativeCalls.record("CloudNoChangePending");
    }

    @Implementation
    protected static void CloudChangePending() {
        NativeCalls.record("CloudChangePending");
    }
}
