/**
 * Stand-in for the Appodeal SDK: serves placeholder ads. Ad types are bit flags; state is static for
 * the process, as in the real SDK. Load and video callbacks are posted to the main looper.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class Appodeal {

    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;
    public static final int MREC = 256;
    public static final int NATIVE = 512;

    private static int autoCacheTypes = ~0;
    private static int loadedTypes;
    private static int bannerViewId;
    private static int mrecViewId;
    private static NativeCallbacks nativeCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    private Appodeal() {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    /**
     * Ignored here; the real SDK leaves the named network out of mediation.
     */
    public static void disableNetwork(Context context, String network) {
    }

    public static void setRequiredNativeMediaAssetType(Native.MediaAssetType type) {
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
        autoCacheTypes = autoCache ? autoCacheTypes | adTypes : autoCacheTypes & ~adTypes;
    }

    public static void setMrecViewId(int viewId) {
        mrecViewId = viewId;
    }

    public static void setBannerViewId(int viewId) {
        bannerViewId = viewId;
    }

    /** Caches each of the given types whose auto-cache is on. */
    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        // Unlike the real SDK, which downloads ads for the app key over the network, this stub
        // ignores the key and consent and marks the types loaded at once.
        cache(activity, adTypes & autoCacheTypes);
    }

    public static void onResume(Activity activity, int adTypes) {
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static boolean isLoaded(int adType) {
        return (loadedTypes & adType) != 0;
    }

    public static void cache(Activity activity, int adTypes) {
        loadedTypes |= adTypes & ~(NATIVE | REWARDED_VIDEO);
        Handler main = new Handler(Looper.getMainLooper());
        if ((adTypes & NATIVE) != 0) {
            loadedTypes |= NATIVE;
            main.post(() -> {
                if (nativeCallbacks != null) nativeCallbacks.onNativeLoaded();
            });
        }
        if ((adTypes & REWARDED_VIDEO) != 0) {
            main.post(() -> {
                loadedTypes |= REWARDED_VIDEO;
                if (rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoLoaded(false);
            });
        }
    }

    /** Returns count placeholder ads once native ads are cached, else an empty list. */
    public static List<NativeAd> getNativeAds(int count) {
        List<NativeAd> ads = new ArrayList<>();
        for (int i = 0; isLoaded(NATIVE) && i < count; i++) {
            ads.add(new PlaceholderNativeAd());
        }
        return ads;
    }

    /**
     * Banner view and MREC: puts a placeholder into the view set with setBannerViewId / setMrecViewId.
     * Rewarded video: when loaded, "plays" it (shown, finished with 10 coins, closed, posted); the
     * next one must be cached again. Returns whether something was shown.
     */
    public static boolean show(Activity activity, int adTypes) {
        boolean shown = false;
        // Only banner view, MREC and rewarded video are handled; INTERSTITIAL and BANNER show
        // nothing and return false here, whereas the real SDK displays them.
        if ((adTypes & BANNER_VIEW) != 0) shown |= showPlaceholder(activity, bannerViewId);
        if ((adTypes & MREC) != 0) shown |= showPlaceholder(activity, mrecViewId);
        if ((adTypes & REWARDED_VIDEO) != 0 && isLoaded(REWARDED_VIDEO)) {
            loadedTypes &= ~REWARDED_VIDEO;
            new Handler(Looper.getMainLooper()).post(() -> {
                RewardedVideoCallbacks callbacks = rewardedVideoCallbacks;
                if (callbacks != null) {
                    callbacks.onRewardedVideoShown();
                    callbacks.onRewardedVideoFinished(10, "coins");
                    callbacks.onRewardedVideoClosed(true);
                }
            });
            shown = true;
        }
        return shown;
    }

    private static boolean showPlaceholder(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (!(view instanceof ViewGroup)) return false;
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        ViewGroup holder = (ViewGroup) view;
        holder.removeAllViews();
        holder.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return true;
    }

    private static class PlaceholderNativeAd implements NativeAd {

        @Override
        public String getTitle() {
            return "Ad";
        }

        @Override
        public String getDescription() {
            return "Placeholder ad";
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }
    }
}
