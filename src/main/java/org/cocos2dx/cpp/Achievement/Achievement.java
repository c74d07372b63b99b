/*
 * Unlocks achievements through the Play Games achievements client; the constructor must run first,
 * because Unlock uses the activity it stores in a static field.
 */
package org.cocos2dx.cpp.Achievement;

import com.google.android.gms.games.PlayGames;

import org.cocos2dx.cpp.AppActivity;

public class Achievement {
    private static AppActivity m_appActivity;
    private static Achievement m_pThis;
    public Achievement(AppActivity _appActivity)
    {
        m_pThis = this;
        m_appActivity = _appActivity;
    }


    public static void Unlock(String _AchievementID)
    {
        PlayGames.getAchievementsClient(m_appActivity).unlock(_AchievementID);
    }
}
