/*
 * Checks that typing into the search box lists the matching users from the users file, with an ad
 * row at every fifth position, and that clearing the box empties the list.
 */
package com.fenritor.profileviewer;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SearchTest extends AppTest {

    @Test
    @Config(qualifiers = "h2000dp")
    public void typingListsMatchingUsersWithAdRowsAtEveryFifth() throws Exception {
        // zed does not contain "user", so it is the one entry the query must drop.
        StringBuilder users = new StringBuilder("[{\"pk\":\"99\",\"username\":\"zed\",\"full_name\":\"Zed\"}");
        for (int i = 1; i <= 11; i++) {
            // Odd i is verified, so user01, user03 and so on show the badge.
            users.append(String.format(",{\"pk\":\"%d\",\"username\":\"user%02d\",\"full_name\":\"Name %d\",\"is_verified\":%b}", i, i, i, i % 2 == 1));
        }
        Files.write(usersFile, (users + "]").getBytes(StandardCharsets.UTF_8));
        MainActivity main = startMain();
        consent(AlertDialog.BUTTON_POSITIVE);
        RecyclerView list = main.findViewById(R.id.rv_search_result);
        EditText box = main.findViewById(R.id.search_box);
        box.setText("user");
        // Eleven users plus ad rows at 0, 5 and 10 give fourteen.
        waitFor("results", () -> list.getChildCount() == 14);
        int user = 0;
        for (int i = 0; i < 14; i++) {
            View row = list.getChildAt(i);
            if (i % 5 == 0) {
                assertEquals("Ad", ((TextView) row.findViewById(R.id.ad_title)).getText().toString());
            } else {
                user++;
                assertEquals(String.format("user%02d", user), ((TextView) row.findViewById(R.id.username)).getText().toString());
                assertEquals("Name " + user, ((TextView) row.findViewById(R.id.name)).getText().toString());
                assertEquals(user % 2 == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.badge).getVisibility());
            }
        }
        box.setText("");
        waitFor("cleared", () -> list.getChildCount() == 0);
    }
}
