/** Stand-in for AdMob's AdLoader: serves placeholder native ads, each delivered on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /** Posts count placeholder ads to the listener, one call each. */
    public void loadAds(AdRequest request, int count) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Always delivers exactly count ads; the real loader fetches them over the network and may
        // deliver fewer or fail.
        for (int i = 0; i < count; i++) {
            handler.post(() -> {
                if (listener != null) listener.onUnifiedNativeAdLoaded(new PlaceholderAd());
            });
        }
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        /**
         * adUnitId is ignored; the real builder requests ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }

    private static class PlaceholderAd extends UnifiedNativeAd {

        @Override
        public String getHeadline() {
            return "Ad";
        }

        @Override
        public String getBody() {
            return "Placeholder ad";
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        /** No icon, so the app shows its own placeholder drawable. */
        @Override
        public NativeAd.Image getIcon() {
            return null;
        }
    }
}
