/*
 * Reads the shared text from the launching intent and writes it to the debug log; a missing extra
 * is logged as the string null.
 */
package com.fenritor.profileviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ShareActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        Log.d("###", String.valueOf(text));
    }
}
