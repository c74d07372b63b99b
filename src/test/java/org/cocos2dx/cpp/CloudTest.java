/*
 * Signs in before each test, then saves and loads named slots and reads back the player details.
 * The helpers idle the main looper so that results arrive before a test takes the native
 * callbacks.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.cocos2dx.cpp.Achievement.Achievement;
import org.cocos2dx.cpp.Cloud.Cloud;
import org.cocos2dx.nativeside.NativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {

    /**
     * Each test starts signed in. Idling delivers the sign-in result and take drains it.
     */
    @Before
    public void signIn() throws Exception {
        Game.launch();
        Cloud.jnicall_Signin();
        Game.idle();
        NativeCalls.take();
    }

    /**
     * Saves the slot's UTF-8 bytes and idles, leaving the save notice queued for the caller to
     * drain or check.
     */
    private static void save(String slot, String data) {
        Cloud.jnicall_Save(slot, data.getBytes(StandardCharsets.UTF_8));
        Game.idle();
    }

    /**
     * Returns only this load's callbacks, since it idles and then drains.
     */
    private static List<String> load(String slot) {
        Cloud.jnicall_Load(slot);
        Game.idle();
        return NativeCalls.take();
    }

    @Test
    public void signedInPlayerIsKnown() {
        assertTrue(Cloud.jnicall_IsSignedIn());
        assertEquals("Player One", Cloud.jnicall_GetDisplayName());
        assertEquals("g01234567890123456", Cloud.jnicall_GetPlayerID());
        assertNull(Cloud.jnicall_GetPlayerEmail());
    }

    @Test
    public void saveIsReported() {
        save("save", "progress");
        assertEquals(List.of("CloudSaveSuccessful"), NativeCalls.take());
    }

    @Test
    public void loadGivesBackItsOwnSlotAndTheSaveTime() {
        // Taken in seconds, because that is the unit GetLastBackupTime returns.
        long before = System.currentTimeMillis() / 1000;
        save("first", "hello");
        save("second", "brave new world");
        // Drains the two CloudSaveSuccessful notices before the loads.
        NativeCalls.take();
        // The result lists the slot's data and then its byte length: "hello" is 5 and "brave new
        // world" is 15.
        assertEquals(List.of("CloudLoadSuccessful hello 5"), load("first"));
        long backup = Cloud.jnicall_GetLastBackupTime();
        assertTrue(backup >= before && backup <= System.currentTimeMillis() / 1000);
        assertEquals(List.of("CloudLoadSuccessful brave new world 15"), load("second"));
        // A slot never saved still loads successfully, with empty data and length 0, hence the two
        // spaces.
        assertEquals(List.of("CloudLoadSuccessful  0"), load("never saved"));
        // Loading "first" again after the other slots gives the same result, so a load neither
        // consumes nor mixes slots.
        assertEquals(List.of("CloudLoadSuccessful hello 5"), load("first"));
    }

    @Test
    public void savedSlotHasNoChangePending() {
        save("pending", "data");
        NativeCalls.take();
        Cloud.jnicall_HasChangePending("pending");
        Game.idle();
        assertEquals(List.of("CloudNoChangePending"), NativeCalls.take());
        // The check closed the slot; while the load holds it open, a second check answers once.
        Cloud.jnicall_Load("pending");
        Cloud.jnicall_HasChangePending("pending");
        Game.idle();
        // The pending answer is heard before the load result, even though the load was issued
        // first.
        assertEquals(List.of("CloudNoChangePending", "CloudLoadSuccessful data 4"), NativeCalls.take());
    }

    @Test
    public void achievementIsUnlocked() {
        Achievement.Unlock("first_win");
        assertEquals("achievement unlocked in org.cocos2dx.cpp: first_win",
                Game.lastLog("PlayGames"));
    }
}
