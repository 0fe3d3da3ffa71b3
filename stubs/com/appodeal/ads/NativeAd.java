package com.appodeal.ads;

/** Stand-in for Appodeal's NativeAd: the text assets of a native ad. */
public interface NativeAd {

    String getTitle();

    String getDescription();

    String getCallToAction();
}
