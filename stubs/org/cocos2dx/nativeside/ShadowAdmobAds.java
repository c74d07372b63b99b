// Stand-in for the game's native side of AdmobAds: records each native callback (NativeCalls).
package org.cocos2dx.nativeside;

import org.cocos2dx.cpp.AdmobAds.AdmobAds;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric these replace AdmobAds' methods: no native code runs, each call is only
 * recorded.
 */
@Implements(AdmobAds.class)
public class ShadowAdmobAds {

    @Implementation
    protected static void NativeonDismissScreen() {
        NativeCalls.record("NativeonDismissScreen");
    }

    @Implementation
    protected static void NativeonUserEarnedReward() {
        NativeCalls.record("NativeonUserEarnedReward");
    }

    @Implementation
    protected static void NativeonFailedToShow() {
        NativeCalls.record("NativeonFailedToShow");
    }

    @Implementation
    protected static void NativeonAdLoaded() {
        NativeCalls.record("NativeonAdLoaded");
    }

    @Implementation
    protected static void NativeonAdFailedToLoad(String error) {
        NativeCalls.record("NativeonAdFailedToLoad " + error);
    }
}
