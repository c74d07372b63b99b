/*
 * Launches the game and reads the age-signals result from the log. The launch runs once with no
 * Play Store package and once with each of two version codes.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The age-signals request that the start sends, with and without a Play Store that can answer it. */
@RunWith(RobolectricTestRunner.class)
public class AgeSignalTest {

    /**
     * Registers the Play Store package with the given version code in Robolectric's package
     * manager, so the next launch can find it.
     */
    private static void installPlayStore(int versionCode) {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playStore);
    }

    @Test
    public void currentPlayStoreAnswersTheGame() throws Exception {
        // With this version code the request is answered with status 0, and nothing is logged
        // under the failure tag.
        installPlayStore(83000000);
        Game.launch();
        assertEquals("answer: status 0", Game.lastLog("AgeSignals"));
        assertNull(Game.lastLog("AGE_SIGNAL"));
    }

    @Test
    public void failuresAreLoggedWithTheirCode() throws Exception {
        Game.launch();
        // With no Play Store installed the code is -2.
        assertEquals("Age signals failed: Age signals error code: -2", Game.lastLog("AGE_SIGNAL"));
        installPlayStore(82370000);
        // The relaunch with the lower version code logs -6. lastLog reads the newest entry, so the
        // earlier -2 does not hide it.
        Game.launch();
        assertEquals("Age signals failed: Age signals error code: -6", Game.lastLog("AGE_SIGNAL"));
    }
}
