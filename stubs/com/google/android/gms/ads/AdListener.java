package com.google.android.gms.ads;

/** Stand-in for AdMob's AdListener; placeholder ads never fail, so it is never called. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
