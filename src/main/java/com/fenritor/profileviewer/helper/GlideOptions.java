/*
 * Subclass of Glide's RequestOptions in which every override calls the parent and casts the result
 * back to GlideOptions, so chained option calls keep the subclass type. Each cast relies on the
 * parent returning either this object or a clone of it, and both are GlideOptions at runtime.
 * GlideRequests and GlideRequestBuilder convert any plain RequestOptions into this type, so their
 * stored options can be cast here too.
 */
package com.fenritor.profileviewer.helper;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls keep returning {@link GlideOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public final GlideOptions sizeMultiplier(float value) {
        // Glide accepts only values from 0 to 1; for example, 0.5 loads the image at half the
        // target's width and height.
        return (GlideOptions) super.sizeMultiplier(value);
    }

    @Override
    public final GlideOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    public final GlideOptions skipMemoryCache(boolean flag) {
        return (GlideOptions) super.skipMemoryCache(flag);
    }

    @Override
    public final GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public final GlideOptions signature(Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    @Override
    public final GlideOptions decode(Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @Override
    public final <T> GlideOptions set(Option<T> option, T value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public final GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    public final GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public final GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    @Override
    public final GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    public final GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @Override
    public final GlideOptions apply(RequestOptions options) {
        return (GlideOptions) super.apply(options);
    }

    @Override
    public final GlideOptions lock() {
        return (GlideOptions) super.lock();
    }

    @Override
    public final GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }
}
