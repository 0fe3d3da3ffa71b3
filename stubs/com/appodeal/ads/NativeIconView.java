/** Stand-in for Appodeal's NativeIconView: a plain ImageView (placeholder ads have no icon). */
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NativeIconView extends ImageView {

    public NativeIconView(Context context) {
        super(context);
    }

    public NativeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
