package com.google.android.gms.ads;

/** Stand-in for AdMob's AdSize: a width and height in dp. */
public class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
