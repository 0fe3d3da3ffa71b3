/*
 * Callback a caller implements in order to be handed a support-library Fragment once it is ready.
 */
package com.fenritor.profileviewer.helper;

import android.support.v4.app.Fragment;

public interface FragmentListener {
    void onFragmentReady(Fragment fragment);
}
