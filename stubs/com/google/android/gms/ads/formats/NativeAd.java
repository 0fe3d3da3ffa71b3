package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Stand-in for AdMob's NativeAd base class. */
public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
