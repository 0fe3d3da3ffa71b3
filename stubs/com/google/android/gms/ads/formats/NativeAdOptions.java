package com.google.android.gms.ads.formats;

/** Stand-in for AdMob's NativeAdOptions: placeholder ads ignore the options. */
public class NativeAdOptions {

    public static final int ADCHOICES_TOP_RIGHT = 1;

    private NativeAdOptions() {
    }

    public static class Builder {

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
