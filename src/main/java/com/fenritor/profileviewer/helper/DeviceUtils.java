/*
 * Static checks for whether a path exists on disk and whether the device's SDK level is at least
 * N_MR1 or O.
 */
package com.fenritor.profileviewer.helper;

import android.os.Build;

import java.io.File;

public class DeviceUtils {
    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    public static boolean isNougatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
