package com.google.android.gms.ads.formats;

/** Stand-in for AdMob's UnifiedNativeAd: the text assets and icon of a native ad. */
public abstract class UnifiedNativeAd extends NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
