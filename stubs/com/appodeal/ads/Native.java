package com.appodeal.ads;

/** Stand-in for Appodeal's Native settings holder. */
public class Native {

    private Native() {
    }

    public enum MediaAssetType {
        ICON, IMAGE, ALL
    }
}
