/*
 * Walks from the main menu's eighth row to QuotesActivity and checks that its list shows
 * R.array.status_lines entry for entry, in order. It also checks that tapping a row shares that
 * row's text as plain text through a chooser.
 */
package com.seltevik.info.quotes;

import android.content.Intent;
import android.widget.ListView;

import com.seltevik.info.ultimatephotoblendermixer.R;
import com.seltevik.info.ultimatephotoblendermixer.UPB_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.seltevik.info.ultimatephotoblendermixer.UPB_Run.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuotesActivityTest {

    @Test
    public void all_status_from_the_menu() {
        UPB_MainActivity main = start_main();
        click_row(main, 7);
        QuotesActivity quotes = next(QuotesActivity.class);
        String[] lines = quotes.getResources().getStringArray(R.array.status_lines);
        ListView listview = (ListView) quotes.findViewById(R.id.listview);
        assertEquals(lines.length, listview.getCount());
        for (int i = 0; i < lines.length; i++) {
            assertEquals(lines[i], listview.getItemAtPosition(i));
        }

        // Row 2 is clicked by position and id 2. The started intent is the chooser, and the SEND
        // intent sits inside it under EXTRA_INTENT, carrying lines[2] as its text.
        listview.performItemClick(listview.getChildAt(2), 2, 2);
        Intent chooser = shadowOf(quotes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(lines[2], send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
