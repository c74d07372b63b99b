/*
 * Launches the activity from the manifest and checks what the bridges do when the game calls them
 * before Init or sign-in. Ad calls are dropped, and cloud loads and saves report NotInitialized.
 * The pending check and achievement unlocks still answer.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.cocos2dx.cpp.Achievement.Achievement;
import org.cocos2dx.cpp.AdmobAds.AdmobAds;
import org.cocos2dx.cpp.Cloud.Cloud;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.nativeside.NativeCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, and the game's calls made before it starts the ads SDK or signs in (none here does). */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchJoinsTheBridgesToTheActivity() throws Exception {
        android.app.Activity activity = Game.launch().get();
        // Launching through the manifest registers the same activity with Cocos2dxHelper, where
        // the bridges find it.
        assertSame(activity, Cocos2dxHelper.getActivity());
        // No Play Store package is installed here, so the age request fails with code -2.
        assertEquals("Age signals failed: Age signals error code: -2",
                Game.lastLog("AGE_SIGNAL"));

        // This is false because Init has not run.
        assertFalse(AdmobAds.jnicall_IsGDPRRequired());
        Cloud.jnicall_HasChangePending("slot");
        Achievement.Unlock("first_win");
        // The list is taken without idling: the pending check answers at once, and the unlock only
        // logs, so neither needs sign-in.
        assertEquals(List.of("CloudNoChangePending"), NativeCalls.take());
        assertEquals("achievement unlocked in org.cocos2dx.cpp: first_win",
                Game.lastLog("PlayGames"));
    }

    @Test
    public void adsCallsBeforeTheSdkStartsAreIgnored() throws Exception {
        Game.launch();
        AdmobAds.jnicall_LoadAdsI();
        AdmobAds.jnicall_LoadAdsR();
        AdmobAds.jnicall_ShowAdsI();
        AdmobAds.jnicall_ShowAdsR();
        Game.idle();
        // Even after idling, loads and shows made before Init send no callback and leave nothing
        // ready.
        assertEquals(List.of(), NativeCalls.take());
        assertFalse(AdmobAds.jnicall_IsReadyI());
        assertFalse(AdmobAds.jnicall_IsReadyR());
        assertFalse(AdmobAds.jnicall_IsGDPRRequired());
    }

    @Test
    public void cloudCallsBeforeSignInReportIt() throws Exception {
        Game.launch();
        // Clears whatever the launch reported, so that only the cloud calls below are heard.
        NativeCalls.take();
        Cloud.jnicall_Load("slot");
        Cloud.jnicall_Save("slot", new byte[] {1});
        Cloud.jnicall_HasChangePending("slot");
        Game.idle();
        // Load and save report NotInitialized, while the pending check still gives its usual
        // answer.
        assertEquals(List.of("CloudLoadUnsuccessful NotInitialized", "CloudSaveUnsuccessful NotInitialized",
                "CloudNoChangePending"), NativeCalls.take());
        assertFalse(Cloud.jnicall_IsSignedIn());
        assertNull(Cloud.jnicall_GetDisplayName());
        assertNull(Cloud.jnicall_GetPlayerID());
    }
}
