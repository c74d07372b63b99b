/*
 * Launches the game's activity and walks through every bridge entry point in the order the game
 * uses them. Each call runs, the main looper is idled, and then its return value and the native
 * callbacks heard are printed. Log output is streamed to stdout once the launch is done. Ads calls
 * come first, with Init and a retried load. Cloud sign-in, saves and loads, the pending check and
 * an achievement unlock follow.
 */
package org.cocos2dx.cpp;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.cocos2dx.cpp.Achievement.Achievement;
import org.cocos2dx.cpp.AdmobAds.AdmobAds;
import org.cocos2dx.cpp.Cloud.Cloud;
import org.cocos2dx.nativeside.NativeCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (Robolectric) launches the game's activity from the manifest, then this plays
 * the game's native part, calling the bridges' entry points and printing each native callback.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Game.launch();
        // The launch's age-signals result is printed by hand, because log streaming starts only on
        // the next line.
        System.out.println("AgeSignal, sent by the start: " + Game.lastLog("AGE_SIGNAL"));
        // From here every log line is echoed to stdout along with the printed calls.
        ShadowLog.stream = System.out;
        // Called before and after Init, which shows the GDPR answer changing once the ads SDK has
        // started.
        call("AdmobAds.jnicall_IsGDPRRequired()", AdmobAds::jnicall_IsGDPRRequired);
        call("AdmobAds.jnicall_Init()", () -> { AdmobAds.jnicall_Init(); return null; });
        call("AdmobAds.jnicall_IsGDPRRequired()", AdmobAds::jnicall_IsGDPRRequired);
        call("AdmobAds.jnicall_GDPRLink()", () -> { AdmobAds.jnicall_GDPRLink(); return null; });
        // retry returns a Boolean, so call prints whether the interstitial loaded within the
        // retries.
        call("AdmobAds.jnicall_LoadAdsI(), retried until the ads SDK is up", () -> Game.retry(() -> {
            AdmobAds.jnicall_LoadAdsI();
            return AdmobAds.jnicall_IsReadyI();
        }));
        call("AdmobAds.jnicall_ShowAdsI()", () -> { AdmobAds.jnicall_ShowAdsI(); return null; });
        call("AdmobAds.jnicall_LoadAdsR()", () -> { AdmobAds.jnicall_LoadAdsR(); return null; });
        call("AdmobAds.jnicall_IsReadyR()", AdmobAds::jnicall_IsReadyR);
        call("AdmobAds.jnicall_ShowAdsR()", () -> { AdmobAds.jnicall_ShowAdsR(); return null; });
        call("AdmobAds.jnicall_LoadAdsIR()", () -> { AdmobAds.jnicall_LoadAdsIR(); return null; });
        call("AdmobAds.jnicall_IsReadyIR()", AdmobAds::jnicall_IsReadyIR);
        call("AdmobAds.jnicall_ShowAdsIR()", () -> { AdmobAds.jnicall_ShowAdsIR(); return null; });

        // Init runs before Signin, so in this fresh process the silent login is heard failing, as
        // FirstRunTest expects.
        call("Cloud.jnicall_Init()", () -> { Cloud.jnicall_Init(); return null; });
        call("Cloud.jnicall_Signin()", () -> { Cloud.jnicall_Signin(); return null; });
        call("Cloud.jnicall_IsSignedIn()", Cloud::jnicall_IsSignedIn);
        call("Cloud.jnicall_GetDisplayName()", Cloud::jnicall_GetDisplayName);
        call("Cloud.jnicall_GetPlayerID()", Cloud::jnicall_GetPlayerID);
        call("Cloud.jnicall_GetPlayerEmail()", Cloud::jnicall_GetPlayerEmail);
        // Saves two slots of different lengths, so the loads that follow show each slot's own data
        // and byte count.
        for (String[] slot : new String[][] {{"slot1", "hello"}, {"slot2", "brave new world"}}) {
            call("Cloud.jnicall_Save(\"" + slot[0] + "\", \"" + slot[1] + "\")", () -> {
                Cloud.jnicall_Save(slot[0], slot[1].getBytes(StandardCharsets.UTF_8));
                return null;
            });
        }
        for (String slot : new String[] {"slot1", "slot2"}) {
            call("Cloud.jnicall_Load(\"" + slot + "\")", () -> { Cloud.jnicall_Load(slot); return null; });
            // Printed after each load, so each load is paired with its backup time.
            call("Cloud.jnicall_GetLastBackupTime()", Cloud::jnicall_GetLastBackupTime);
        }
        // A slot never saved loads with empty data and length 0.
        call("Cloud.jnicall_Load(\"new slot\")", () -> { Cloud.jnicall_Load("new slot"); return null; });
        call("Cloud.jnicall_HasChangePending(\"slot1\")", () -> { Cloud.jnicall_HasChangePending("slot1"); return null; });
        call("Achievement.Unlock(\"first_win\")", () -> { Achievement.Unlock("first_win"); return null; });
    }

    /** Calls one entry point as the game does, then prints what it returned and heard. */
    private static void call(String entry, Callable<Object> call) throws Exception {
        System.out.println("> " + entry);
        // Runs the entry point. Lambdas for void entries return null, so nothing is printed for
        // their result.
        Object result = call.call();
        // Idling first runs the results posted to the main thread, so their callbacks are ready to
        // be drained.
        Game.idle();
        if (result != null) {
            System.out.println("  returns " + result);
        }
        // Prints what the native side heard during this call and clears it, so the next call
        // starts empty.
        for (String heard : NativeCalls.take()) {
            System.out.println("  native hears " + heard);
        }
    }
}
