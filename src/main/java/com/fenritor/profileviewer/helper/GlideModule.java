/*
 * Registers the application's Glide module through the annotation and adds no custom
 * configuration.
 */
package com.fenritor.profileviewer.helper;

import com.bumptech.glide.module.AppGlideModule;

@com.bumptech.glide.annotation.GlideModule
public class GlideModule extends AppGlideModule {
}
