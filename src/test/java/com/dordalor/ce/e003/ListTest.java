/*
 * Checks that List shows one row for each sa_Idb entry, and that a tap on row 2 sends BText "b2"
 * and the title "Book 3", which BText puts in its header.
 */
package com.dordalor.ce.e003;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import launcher.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

    @Test
    public void rowOpensItsBook() {
        // no server on this port: the download that BText starts stays on this machine
        List list = Start.launch("http://127.0.0.1:1");
        // List sets a bare ListView as its content view, so it is the first child of
        // android.R.id.content.
        ListView lsv = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(BText.sa_Idb.length, lsv.getCount());
        // Position 2 becomes "b2", and the title uses position + 1, so it reads "Book 3".
        lsv.performItemClick(null, 2, 2);
        Intent it = shadowOf(list).getNextStartedActivity();
        assertEquals(BText.class.getName(), it.getComponent().getClassName());
        assertEquals("b2", it.getStringExtra("bn"));
        assertEquals("Book 3", it.getStringExtra("bs"));
        // BText is built from the captured intent without waiting for the download; only the
        // header is checked.
        BText bt = Robolectric.buildActivity(BText.class, it).setup().get();
        assertEquals("Book 3", ((TextView) bt.findViewById(R.id.txv_ctn)).getText().toString());
    }
}
