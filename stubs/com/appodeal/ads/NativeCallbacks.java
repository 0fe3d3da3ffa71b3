package com.appodeal.ads;

/** Stand-in for Appodeal's native ad callbacks; called on the main looper. */
public interface NativeCallbacks {

    void onNativeLoaded();

    void onNativeFailedToLoad();

    void onNativeShown(NativeAd nativeAd);

    void onNativeClicked(NativeAd nativeAd);

    void onNativeExpired();
}
