package com.unity3d.services.nativeads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad service's native ad manager, which can't be had here: a load fails for a null
 * or empty ad unit id and succeeds otherwise, and showing an ad shows nothing. Each call is logged.
 */
public class NativeAdsManager {

    public static final String TAG = "NativeAdsManager";

    private static final NativeAdsManager instance = new NativeAdsManager();

    public static NativeAdsManager Instance() {
        return instance;
    }

    public void LoadNativeAds(Activity activity, String adUnitId, int network, String placement,
                              Callbacks.NativeAdsCallback callback) {
        Log.d(TAG, "load " + network + " " + adUnitId);
        if (adUnitId == null || adUnitId.isEmpty()) {
            callback.OnLoadFail();
        } else {
            callback.OnLoaded();
        }
    }

    public void ShowNativeAds(String adUnitId, Activity activity, float x, float y, float scale, int network) {
        Log.d(TAG, "show " + network + " " + adUnitId);
    }
}
