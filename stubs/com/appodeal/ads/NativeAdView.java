/** Stand-in for Appodeal's NativeAdView: holds the asset views and the ad registered on them. */
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    private NativeIconView iconView;
    private View titleView;
    private View descriptionView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeIconView(NativeIconView view) {
        iconView = view;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setDescriptionView(View view) {
        descriptionView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void registerView(NativeAd ad) {
        // Only stores the ad; the real view registers it for impression and click tracking.
        nativeAd = ad;
    }
}
