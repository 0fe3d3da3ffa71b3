/*
 * Checks a fresh start: the application object is App, and MainActivity shows three tabs named
 * Search, Queue and History in that order. The balance starts at 10, both in CoinManager and in
 * the balance text.
 */
package com.fenritor.profileviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.fenritor.profileviewer.helper.CoinManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTest {

    @Test
    public void appStartsWithThreeTabsAndTenCoins() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = startMain();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Search", tabs.getTabAt(0).getText());
        assertEquals("Queue", tabs.getTabAt(1).getText());
        assertEquals("History", tabs.getTabAt(2).getText());
        // Holds in every test because AppTest resets CoinManager's fields before each one.
        assertEquals(10, CoinManager.getInstance().getCoins());
        assertEquals("You have 10 coins", ((TextView) activity.findViewById(R.id.balanceText)).getText().toString());
    }
}
