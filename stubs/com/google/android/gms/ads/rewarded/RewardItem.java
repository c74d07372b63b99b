// Stand-in for the Google Mobile Ads SDK (AdMob), which serves ads from Google's servers: every
// load fills at once with a test ad, and a shown ad is closed by the player straight away.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
