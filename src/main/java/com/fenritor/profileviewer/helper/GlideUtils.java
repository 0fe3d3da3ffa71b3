/*
 * Casts Glide's request manager for the given context to GlideRequests, so load calls made on it
 * return GlideRequestBuilder.
 */
package com.fenritor.profileviewer.helper;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideUtils {
    public static GlideRequests getGlide(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
