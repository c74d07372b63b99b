package org.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.cpp.Achievement.Achievement;
import org.cocos2dx.cpp.AdmobAds.AdmobAds;
import org.cocos2dx.cpp.AgeSignal.AgeSignal;
import org.cocos2dx.cpp.Cloud.Cloud;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. Cloud extends this class, so the bridges are created here in onCreate
 * and never from a constructor or a field initialiser.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first, so the bridges below are built on an activity the engine has already
        // started.
        super.onCreate(savedInstanceState);
        new AdmobAds(this);
        new Cloud(this);
        new Achievement(this);
        // Its request goes out at every launch; the tests read the result from the log.
        new AgeSignal(this);
    }
}
