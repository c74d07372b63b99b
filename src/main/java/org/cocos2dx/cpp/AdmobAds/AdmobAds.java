/*
 * Wraps the Google Mobile Ads and User Messaging Platform SDKs behind static entry points for the
 * game, and each one is routed to the instance stored in m_pThis. Init first requests consent
 * information. Once consent allows ad requests, it updates Firebase Analytics consent and
 * initializes the ads SDK on a background thread, which sets m_initialized. Interstitial, rewarded
 * and rewarded interstitial ads each keep a loading flag and a ready flag, shared by the load,
 * show and full-screen callbacks. Load and show work is posted to the UI thread, and every native
 * notification is posted back to the GL thread.
 */
package org.cocos2dx.cpp.AdmobAds;

import android.app.Activity;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * All ad objects and state flags are static, so a second instance would share them; the
 * constructor also replaces m_pThis, which every static entry point dereferences.
 */
public class AdmobAds extends AdListener {

    static AdmobAds m_pThis;
    final AppActivity m_appActivity;
    /**
     * Set in onAdLoaded and cleared on dismissal, on a failed show or on a failed load, so it is
     * non-null only between a successful load and the end of that ad's showing.
     */
    private static InterstitialAd mInterstitialAd;

    private static RewardedAd mRewardedAd;
    private static RewardedInterstitialAd mRewardedInterstitialAd;
    /**
     * Set while MobileAds.initialize is pending, so a second call to initializeMobileAdsSdk does
     * not start another initialization.
     */
    private static boolean m_initializing = false;
    /**
     * Becomes true only in the initialization-complete callback. Once it is set, Init returns at
     * once; before it is set, ShowAdsR, ShowAdsIR, jnicall_LoadAdsI and jnicall_LoadAdsR do
     * nothing.
     */
    private static boolean m_initialized = false;

    /**
     * Flags for interstitials: loading is true from the start of a load until its callback, and
     * ready is true from a successful load until the ad is dismissed or fails to show. A load
     * request is ignored while either flag is true.
     */
    private static boolean m_IsLoadingI = false;
    private static boolean m_IsReadyI = false;


    /**
     * The same loading/ready rule applies to rewarded ads, except that a dismissal or a failed
     * show also starts the next load.
     */
    private static boolean m_IsLoadingR = false;
    private static boolean m_IsReadyR = false;


    /**
     * The same rule applies to rewarded interstitials, but ready is cleared, and the next load
     * started, as soon as the ad shows.
     */
    private static boolean m_IsLoadingIR = false;
    private static boolean m_IsReadyIR = false;


    /**
     * Assigned in Init and read by the consent helpers; IsGDPRRequired only touches it after
     * isConsentInfoInitialized is set.
     */
    private static ConsentInformation consentInformation;

    /**
     * True once consent information is known to be usable: it is set in Init when ads can already
     * be requested, or when the consent update succeeds.
     */
    private static boolean isConsentInfoInitialized = false;

    public AdmobAds(AppActivity _appActivity) {
        m_pThis = this;
        m_appActivity = _appActivity;
    }

    /**
     * Starts the consent flow. The update request completes asynchronously, so the canRequestAds
     * check below runs before that update reports back; if it already allows ads, the SDK starts
     * now instead of waiting for the form.
     */
    private void Init() {
        if (m_initialized)
            return;

        // These parameters mark the user as not under the age of consent.
        ConsentRequestParameters params =
                new ConsentRequestParameters
                        .Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(m_appActivity);
        // On success, onConsentInfoUpdated shows the form if it is required. The error callback is
        // empty, so after a failed update only the canRequestAds check below can start the ads SDK
        // in this call.
        consentInformation.requestConsentInfoUpdate(
                m_appActivity,
                params,
                () -> AdmobAds.onConsentInfoUpdated(this),
                formError -> {
                });

        // Both this path and onConsentFormDismissed may call initializeMobileAdsSdk; its
        // m_initializing and m_initialized guards make the later call return.
        if (consentInformation.canRequestAds()) {
            isConsentInfoInitialized = true;
            updateFirebaseConsent();
            initializeMobileAdsSdk();
        }
    }

    /**
     * Returns false until consent information has been initialized; after that, returns true only
     * when the privacy options requirement status is REQUIRED.
     */
    private boolean IsGDPRRequired() {
        if (isConsentInfoInitialized)
            return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        return false;
    }

    private boolean IsReadyI() {
        return m_IsReadyI;
    }


    private boolean IsReadyR() {

       return m_IsReadyR;

    }

    private boolean IsReadyIR() {
        return m_IsReadyIR;
    }


    /**
     * Runs the load on the UI thread, so the flag checks and updates inside happen there. Example:
     * a first call sets loading, and a second call before the callback returns at the loading
     * check. After onAdLoaded, loading is false and ready is true, so further calls return at the
     * ready check until the ad is dismissed or fails to show.
     */
    private void LoadAdsR() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_IsLoadingR)
                    return;
                if (m_IsReadyR)
                    return;
                m_IsLoadingR = true;
                m_IsReadyR = false;
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(Cocos2dxHelper.getActivity(), "YOUR_REWARDED_AD_UNIT_ID",
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error.
                                myonAdFailedToLoad(loadAdError.getMessage());
                                // Clearing both flags lets the next LoadAdsR call retry the load.
                                mRewardedAd = null;
                                m_IsLoadingR = false;
                                m_IsReadyR = false;

                            }

                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                MyonAdLoaded();
                                mRewardedAd = rewardedAd;
                                m_IsLoadingR = false;
                                m_IsReadyR = true;
                                // The full-screen callback decides what happens after a show:
                                // dismissal and a failed show both drop the ad, clear ready and
                                // request the next rewarded ad at once, then notify native code.
                                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        mRewardedAd = null;
                                        m_IsReadyR = false;
                                        // This call runs inside the earlier load's callback, yet
                                        // it passes the loading/ready checks because loading was
                                        // cleared on load and ready was just cleared.
                                        LoadAdsR();

                                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                NativeonDismissScreen();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        mRewardedAd = null;
                                        m_IsReadyR = false;
                                        LoadAdsR();

                                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                NativeonFailedToShow();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                    }
                                });
                            }
                        });
            }
        });

    }

    /**
     * Follows the same load pattern as LoadAdsR. Unlike the other two formats, a successful load
     * here does not call MyonAdLoaded, so native code gets no load notification for this format.
     */
    private void LoadAdsIR() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_IsLoadingIR)
                    return;
                if (m_IsReadyIR)
                    return;
                m_IsLoadingIR = true;
                m_IsReadyIR = false;

                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(Cocos2dxHelper.getActivity(), "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID",
                        adRequest,new RewardedInterstitialAdLoadCallback() {
                            public void onAdLoaded(RewardedInterstitialAd ad) {
                                mRewardedInterstitialAd = ad;
                                m_IsLoadingIR = false;
                                m_IsReadyIR = true;
                                mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        mRewardedInterstitialAd = null;
                                        // Here the ad is dropped and reloaded as soon as it is
                                        // shown, not on dismissal, so the dismissal handler leaves
                                        // the state alone.
                                        m_IsReadyIR = false;
                                        LoadAdsIR();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when ad fails to show.
                                        mRewardedInterstitialAd = null;
                                        m_IsReadyIR = false;
                                        LoadAdsIR();
                                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                NativeonFailedToShow();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when ad is dismissed.
                                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                NativeonDismissScreen();
                                            }
                                        });
                                    }
                                });

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                // Clearing the flags below lets a later LoadAdsIR call retry the
                                // load.
                                myonAdFailedToLoad(adError.getMessage());
                                mRewardedInterstitialAd = null;
                                m_IsLoadingIR = false;
                                m_IsReadyIR = false;
                            }
                        }
                        );
            }});
    }

    /**
     * Uses the same load guard as LoadAdsR, but interstitials are not reloaded automatically.
     * After a dismissal or a failed show, ready is false, and the next ad loads only when
     * jnicall_LoadAdsI is called again.
     */
    private void LoadAdsI() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_IsLoadingI)
                    return;
                if (m_IsReadyI)
                    return;
                m_IsLoadingI = true;
                m_IsReadyI = false;

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(Cocos2dxHelper.getActivity(), "YOUR_INTERSTITIAL_AD_UNIT_ID",
                        adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.

                                MyonAdLoaded();
                                mInterstitialAd = interstitialAd;
                                m_IsLoadingI = false;
                                m_IsReadyI = true;
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        mInterstitialAd = null;
                                        m_IsReadyI = false;
                                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                NativeonDismissScreen();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        mInterstitialAd = null;
                                        m_IsReadyI = false;
                                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                                                                         @Override
                                                                         public void run() {
                                                                             NativeonFailedToShow();
                                                                         }
                                                                     });

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                myonAdFailedToLoad(loadAdError.getMessage());
                                mInterstitialAd = null;
                                m_IsLoadingI = false;
                                m_IsReadyI = false;
                            }
                        });
            }
        });

    }


    /**
     * Checks initialization and readiness on the calling thread, then shows on the UI thread; the
     * null check there covers the ad being dropped between the ready check and the posted Runnable
     * running.
     */
    private void ShowAdsIR() {
        if (!m_initialized)
            return;
        if (!IsReadyIR())
            return;
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedInterstitialAd != null) {
                    Activity activityContext = Cocos2dxHelper.getActivity();
                    OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
                        // The reward is reported to native code on the GL thread, separately from
                        // the dismissal notification, which arrives through the full-screen
                        // callback.
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    NativeonUserEarnedReward();
                                }
                            });
                        }
                    };
                    mRewardedInterstitialAd.show(activityContext, onUserEarnedRewardListener);

                } else {
                    Log.d("TAG", "The rewarded ad wasn't ready yet.");
                }
            }
        });
    }


    /**
     * Follows the same flow as ShowAdsIR for rewarded ads; the reward listener passed to show is
     * the only place NativeonUserEarnedReward is triggered for this format.
     */
    private void ShowAdsR() {
        if (!m_initialized)
            return;
        if (!IsReadyR())
            return;
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedAd != null) {
                    Activity activityContext = Cocos2dxHelper.getActivity();
                    OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    NativeonUserEarnedReward();
                                }
                            });
                        }
                    };
                    mRewardedAd.show(activityContext, onUserEarnedRewardListener);

                } else {
                    Log.d("TAG", "The rewarded ad wasn't ready yet.");
                }
            }
        });

    }

    /**
     * Interstitials give no reward, so show takes only the activity; the ad reference is read on
     * the UI thread when the posted Runnable runs.
     */
    private void ShowAdsI() {
        if (!IsReadyI())
            return;

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.show(Cocos2dxHelper.getActivity());
            }
        });
    }

    /**
     * Opens the privacy options form on the UI thread with the activity held by m_pThis. Its
     * dismissal callback is empty, so changes made in the form neither refresh Firebase consent
     * nor start the ads SDK here.
     */
    public static void GDPRLink() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserMessagingPlatform.showPrivacyOptionsForm(m_pThis.m_appActivity, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(@Nullable FormError formError) {
                    }
                });
            }
        });
    }

    /**
     * Static bridge that the consent update callback in Init uses to reach the instance passed in.
     */
    public static void onConsentInfoUpdated(final AdmobAds _AdmobAds) {
        _AdmobAds.showConsentFormIfRequired();
    }

    private static int getVersionFromPackageManager(
            Context context) {
        FeatureInfo[] featureInfos = context.getPackageManager().getSystemAvailableFeatures();
        if (featureInfos != null && featureInfos.length > 0) {
            for (FeatureInfo featureInfo : featureInfos) {
                // Null feature name means this feature is the open gl es version feature.
                if (featureInfo.name == null) {
                    if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                        return featureInfo.reqGlEsVersion;
                    } else {
                        return 1; // Lack of property means OpenGL ES version 1
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Two guards: m_initialized stops calls after initialization has completed, and m_initializing
     * stops calls made while it is still pending.
     */
    private void initializeMobileAdsSdk() {
        if (m_initialized)
            return;


        if(m_initializing)
            return;

        m_initializing = true;
        Thread newThread = new Thread() {
            @Override
            public void run() {
                // Initialize the Google Mobile Ads SDK on a background thread.
                MobileAds.initialize(m_appActivity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                        // initialization complete
                        m_initialized = true;
                        m_initializing = false;
                    }
                });

            }
        };
        newThread.start();
    }

    /**
     * These native callbacks are invoked only from Runnables posted with
     * Cocos2dxHelper.runOnGLThread, so they run on the GL thread and not on the thread that
     * received the ad callback.
     */
    private static native void NativeonDismissScreen();

    private static native void NativeonAdLeftApplication();

    private static native void NativeonAdOpened();

    private static native void NativeonAdClosed();

    private static native void NativeonAdClicked();

    private static native void NativeonUserEarnedReward();

    private static native void NativeonFailedToShow();

    /**
     * Posts the load notification to the GL thread; it is called from the interstitial and
     * rewarded load callbacks.
     */
    public void MyonAdLoaded() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeonAdLoaded();
            }
        });
    }

    private static native void NativeonAdLoaded();

    /**
     * Passes the SDK's error message to native code on the GL thread; it is called from all three
     * load-failure callbacks.
     */
    public void myonAdFailedToLoad(final String _error) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeonAdFailedToLoad(_error);
            }
        });
    }

    private static native void NativeonAdFailedToLoad(String error);

    /**
     * Entry points for the game. Requests to load interstitial and rewarded ads are ignored until
     * the ads SDK has finished initializing.
     */
    public static void jnicall_LoadAdsI() {
        if (!m_initialized)
            return;
        m_pThis.LoadAdsI();
    }

    public static void jnicall_LoadAdsR() {
        if (!m_initialized)
            return;
        m_pThis.LoadAdsR();
    }

    public static void jnicall_LoadAdsIR() {
        m_pThis.LoadAdsIR();
    }

    /**
     * Return the ready flags as last written by the load and full-screen callbacks, without going
     * through the UI thread.
     */
    public static boolean jnicall_IsReadyI() {
        return m_pThis.IsReadyI();
    }

    public static boolean jnicall_IsReadyR() {
        return m_pThis.IsReadyR();
    }

    public static boolean jnicall_IsReadyIR() {
        return m_pThis.IsReadyIR();
    }

    public static void jnicall_ShowAdsI() {
        m_pThis.ShowAdsI();
    }

    public static void jnicall_ShowAdsR() {
        m_pThis.ShowAdsR();
    }

    public static void jnicall_ShowAdsIR() {
        m_pThis.ShowAdsIR();
    }

    /**
     * Must run after the instance is constructed, since it dereferences m_pThis; calling it again
     * after the SDK is initialized does nothing.
     */
    public static void jnicall_Init() {
        m_pThis.Init();
    }

    /**
     * Returns false until consent information has been initialized, so calls made right after
     * jnicall_Init may report false.
     */
    public static boolean jnicall_IsGDPRRequired() {
        return m_pThis.IsGDPRRequired();
    }

    public static void jnicall_GDPRLink() {
        GDPRLink();
    }

    /**
     * Runs after the consent form closes or turns out not to be needed: Firebase consent is
     * refreshed from canRequestAds, and the ads SDK starts only if ads may now be requested.
     */
    private void onConsentFormDismissed(FormError formError) {
        updateFirebaseConsent();
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }
    /**
     * Marks consent information as usable, so IsGDPRRequired starts reading the privacy options
     * status, then lets the platform decide whether to show a form.
     */
    private void showConsentFormIfRequired() {
        isConsentInfoInitialized = true;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                m_appActivity,
                formError -> onConsentFormDismissed(formError));
    }

    /**
     * Ad storage and analytics storage both follow canRequestAds: true grants both and false
     * denies both, so analytics consent never differs from ad consent.
     */
    private void updateFirebaseConsent() {
        boolean canRequestAds = consentInformation.canRequestAds();

        Map<ConsentType, ConsentStatus> consentMap = new HashMap<>();
        consentMap.put(ConsentType.AD_STORAGE, canRequestAds ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
        consentMap.put(ConsentType.ANALYTICS_STORAGE, canRequestAds ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
        FirebaseAnalytics.getInstance(m_appActivity).setConsent(consentMap);
    }
}
