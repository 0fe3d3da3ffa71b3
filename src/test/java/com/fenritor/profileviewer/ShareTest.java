/*
 * Checks that a text/plain ACTION_SEND resolves to ShareActivity, that starting it with that
 * intent logs the shared text under tag ###, and that an image/png share resolves to nothing.
 */
package com.fenritor.profileviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class ShareTest extends AppTest {

    @Test
    public void sharedTextOpensShareActivityWhichLogsIt() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "see @alice");
        ResolveInfo target = packages.resolveActivity(share, 0);
        assertEquals(ShareActivity.class.getName(), target.activityInfo.name);
        // setClassName makes the intent explicit, as it is after the system has resolved it.
        Robolectric.buildActivity(ShareActivity.class, share.setClassName(target.activityInfo.packageName, target.activityInfo.name)).setup();
        assertEquals("see @alice", ShadowLog.getLogsForTag("###").get(0).msg);
        assertNull(packages.resolveActivity(new Intent(Intent.ACTION_SEND).setType("image/png"), 0));
    }
}
