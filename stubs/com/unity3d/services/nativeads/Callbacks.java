package com.unity3d.services.nativeads;

/**
 * Stand-in for the ad service's callback types, which can't be had here.
 */
public class Callbacks {

    public interface NativeAdsCallback {
        void OnLoaded();

        void OnLoadFail();
    }
}
