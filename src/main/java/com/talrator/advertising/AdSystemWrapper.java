/*
 * Adapts the ad SDK to the IAdSystem interface. initialize hands the context to a shared init
 * object. The rewarded-video and interstitial getters each build one wrapper on first request,
 * reading the app and placement IDs from the application's manifest meta-data, and return that
 * same object afterwards. Because of this caching, a later call with a different activity still
 * gets the wrapper built with the first activity. destroy releases only the interstitial, and the
 * rewarded video stays cached.
 */
package com.talrator.advertising;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talrator.common.Log;
import com.talrator.services.utils;

public class AdSystemWrapper extends IAdSystem {

    private TencentRewardedVideo videoAd;
    private TencentInterstitial interstitial;

    @Override
    public void initialize(Context context) {
        TencentAdInit.INSTANCE.initialize(context);
    }

    @Override
    public RewardedVideoAd getRewardedVideoAdInstance(Activity activity) {
        Log.i("MySDK_Ads", "AdSystemWrapper: Asking for Rewarded Video Instance.");
        // On the first call the wrapper is built, and its constructor already starts loading an
        // ad, so the ad may be ready by the time show is called.
        if (this.videoAd == null) {
            Log.i("MySDK_Ads", "AdSystemWrapper: Rewarded Video Instance does not exist. Going to create new Instance and return it.");
            videoAd = new TencentRewardedVideo(activity,
                    getValueFromManifest(activity.getApplication(), "ads_app_id"),
                    getValueFromManifest(activity.getApplication(), "ads_video_id"));
        } else {
            Log.i("MySDK_Ads", "AdSystemWrapper: Returning existing Rewarded Video Instance.");
        }

        return this.videoAd;
    }

    @Override
    public InterstitialAd getInterstitialAdInstance(Activity activity) {
        Log.i("MySDK_Ads", "AdSystemWrapper: Asking for Interstitial ad Instance.");
        // This uses the same lazy rule as the rewarded video, but reads the interstitial placement
        // key instead.
        if (this.interstitial == null) {
            Log.i("MySDK_Ads", "AdSystemWrapper: Interstitial Instance does not exist. Going to create new Instance and return it.");
            interstitial = new TencentInterstitial(activity,
                    getValueFromManifest(activity.getApplication(), "ads_app_id"),
                    getValueFromManifest(activity.getApplication(), "ads_interstitial_id"));
        } else {
            Log.i("MySDK_Ads", "AdSystemWrapper: Returning existing Interstitial Instance.");
        }
        return interstitial;
    }

    @Override
    public BannerAd getBannerAdInstance(final Activity activity) {
        // A new object is returned on every call, and neither of its methods does anything.
        return new BannerAd() {
            @Override
            public void show() {

            }

            @Override
            public void setBannerAdListener(InterstitialAdListener listener) {

            }
        };
    }

    @Override
    public void onActivityLifeCycle(int activityLifeCycleReason, Context context) {
    }

    @Override
    public void destroy() {
        Log.i("MySDK_Ads", "AdSystemWrapper: destroy() called.");
        // The field is cleared after destroy so that the next getInterstitialAdInstance builds a
        // fresh wrapper rather than returning a destroyed one.
        if (this.interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    public static String getValueFromManifest(Application app, String key) {
        return utils.getMetaData(app, key);
    }
}
