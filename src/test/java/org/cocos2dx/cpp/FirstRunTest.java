/*
 * Follows first-time jobs after a fresh launch. Ads Init asks for consent, records analytics
 * consent and starts the ads SDK. Silent sign-in succeeds only once an explicit sign-in has run in
 * this process.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cocos2dx.cpp.AdmobAds.AdmobAds;
import org.cocos2dx.cpp.Cloud.Cloud;
import org.cocos2dx.nativeside.NativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs seen from a new process: the first consent and ads start, and the first silent sign-in. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void launch() throws Exception {
        Game.launch();
        // Drains the launch's callbacks so that each test hears only its own.
        NativeCalls.take();
    }

    @Test
    public void initAsksConsentThenStartsTheAdsSdk() throws Exception {
        AdmobAds.jnicall_Init();
        // Waits, within about five seconds, for the ads SDK to log its start.
        assertTrue(Game.retry(() -> Game.lastLog("MobileAds") != null));
        assertEquals("Mobile Ads SDK initialized", Game.lastLog("MobileAds"));
        // The consent form is shown and accepted, and both storage kinds are then granted to
        // analytics.
        assertEquals("consent form shown; the player consents", Game.lastLog("UMP"));
        assertEquals("consent {AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED}",
                Game.lastLog("FirebaseAnalytics"));
    }

    @Test
    public void silentSignInSucceedsOnlyAfterTheSignIn() {
        Cloud.jnicall_Init();
        Game.idle();
        // Before any sign-in the silent login fails. It succeeds after Signin, and again on a
        // later Init.
        assertEquals(List.of("CloudLoginUnsuccessful"), NativeCalls.take());
        Cloud.jnicall_Signin();
        Game.idle();
        assertEquals(List.of("CloudLoginSuccessful"), NativeCalls.take());
        Cloud.jnicall_Init();
        Game.idle();
        assertEquals(List.of("CloudLoginSuccessful"), NativeCalls.take());
    }
}
