/*
 * Process-wide holder of the icon Typeface loaded from the app's assets; getTypeface returns null
 * until loadTypeface has run.
 */
package com.fenritor.profileviewer.helper;

import android.content.Context;
import android.graphics.Typeface;

public class IconFont {
    private static final IconFont INSTANCE = new IconFont();

    private Typeface typeface;

    private IconFont() {
    }

    public void loadTypeface(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public static IconFont getInstance() {
        return INSTANCE;
    }
}
