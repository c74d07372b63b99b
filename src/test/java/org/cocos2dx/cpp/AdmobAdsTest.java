/*
 * Exercises the three full-screen ad kinds through the game's ads bridge. Each ad load here fills
 * at once and a shown ad closes straight away. Each test checks the native callbacks it hears and
 * the readiness flags.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cocos2dx.cpp.AdmobAds.AdmobAds;
import org.cocos2dx.nativeside.NativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {
    /**
     * Kept so that a test can pause and resume the activity around a show.
     */
    private ActivityController<?> game;

    /** Starts the ads SDK as the game does: Init, then a rewarded load retried until one is taken. */
    @Before
    public void startAds() throws Exception {
        game = Game.launch();
        AdmobAds.jnicall_Init();
        // retry idles and tries the rewarded load up to 500 times, 10 ms apart, until IsReadyR
        // reports an ad.
        assertTrue(Game.retry(() -> {
            AdmobAds.jnicall_LoadAdsR();
            return AdmobAds.jnicall_IsReadyR();
        }));
        // Drains the rewarded load notice, so each test hears only the callbacks of its own calls.
        NativeCalls.take();
    }

    @Test
    public void gdprIsRequiredAndItsLinkShowsThePrivacyOptions() {
        // This holds after Init, while AppActivityTest sees false before it.
        assertTrue(AdmobAds.jnicall_IsGDPRRequired());
        AdmobAds.jnicall_GDPRLink();
        Game.idle();
        assertEquals("privacy options form shown", Game.lastLog("UMP"));
    }

    @Test
    public void interstitialLoadsShowsAndIsNotReloaded() {
        AdmobAds.jnicall_LoadAdsI();
        Game.idle();
        assertTrue(AdmobAds.jnicall_IsReadyI());
        AdmobAds.jnicall_ShowAdsI();
        Game.idle();
        assertEquals(List.of("NativeonAdLoaded", "NativeonDismissScreen"), NativeCalls.take());
        // After one show the interstitial is not ready, so nothing loaded a new one.
        assertFalse(AdmobAds.jnicall_IsReadyI());
    }

    @Test
    public void rewardedPaysTheRewardAndReloads() {
        AdmobAds.jnicall_ShowAdsR();
        Game.idle();
        // This NativeonAdLoaded comes from the reload after the reward, because the setup drained
        // the first load's notice.
        assertEquals(List.of("NativeonUserEarnedReward", "NativeonAdLoaded", "NativeonDismissScreen"),
                NativeCalls.take());
        assertTrue(AdmobAds.jnicall_IsReadyR());
    }

    @Test
    public void rewardedInterstitialPaysTheRewardWithoutALoadNotice() {
        AdmobAds.jnicall_LoadAdsIR();
        Game.idle();
        assertTrue(AdmobAds.jnicall_IsReadyIR());
        AdmobAds.jnicall_ShowAdsIR();
        Game.idle();
        // Loading a rewarded interstitial gives no NativeonAdLoaded, unlike the rewarded kind.
        assertEquals(List.of("NativeonUserEarnedReward", "NativeonDismissScreen"), NativeCalls.take());
    }

    @Test
    public void rewardedInterstitialThatFailsToShowIsReplaced() {
        AdmobAds.jnicall_LoadAdsIR();
        // A paused activity is not resumed, so the first show fails. An ad marks itself used even
        // when it fails, so the show after resuming works only because a new ad replaced it.
        game.pause();
        AdmobAds.jnicall_ShowAdsIR();
        Game.idle();
        game.resume();
        AdmobAds.jnicall_ShowAdsIR();
        Game.idle();
        assertEquals(List.of("NativeonFailedToShow", "NativeonUserEarnedReward", "NativeonDismissScreen"),
                NativeCalls.take());
    }
}
