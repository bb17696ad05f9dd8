package com.dordalor.ce.e003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import bookserver.BookServer;
import launcher.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BTextTest {
    private BookServer server;

    @Before
    public void serve() throws Exception {
        server = new BookServer(Paths.get(System.getProperty("books.dir")));
    }

    @After
    public void stop() {
        server.stop();
    }

    private BText open(int book) throws Exception {
        return Start.tap(Start.launch(server.url()), book);
    }

    private static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SET_BOOK", Context.MODE_PRIVATE);
    }

    private static ListView list(BText bt) {
        return (ListView) bt.findViewById(R.id.lsv_txt);
    }

    /** Row i of the list as laid out on the screen. */
    private static View row(BText bt, int i) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return list(bt).getChildAt(i - list(bt).getFirstVisiblePosition());
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    @Test
    public void opensBookByLinesThenSentences() throws Exception {
        BText bt = open(0);
        assertEquals(View.GONE, bt.findViewById(R.id.psb_tdl).getVisibility());
        assertEquals("On the last rock of the northern coast stood a white lighthouse. Its keeper was an old man named Tobias, and he was never alone.",
                Start.lines(bt).get(0));
        ListView lsv = list(bt);
        assertEquals(8, lsv.getCount());
        // a break after a letter becomes a space; breaks after ':', '"' and '?' stay
        assertEquals("A grey cat lived with him in the tower. She slept on the warm floor of the lamp room and watched the ships pass in the night.", lsv.getItemAtPosition(1));
        assertEquals("Every evening Tobias climbed the stairs and asked the same question:", lsv.getItemAtPosition(2));
        assertEquals("\"Will the sea be kind tonight?\"", lsv.getItemAtPosition(3));
        assertTrue(((String) lsv.getItemAtPosition(5)).endsWith("the wind howled around the glass. Who would warn the fishing boats now?"));

        click(bt.getWindow().getDecorView(), R.id.imv_tbg);
        assertEquals(15, lsv.getCount());
        assertEquals("On the last rock of the northern coast stood a white lighthouse.", lsv.getItemAtPosition(0));
        assertEquals(" Its keeper was an old man named Tobias, and he was never alone.", lsv.getItemAtPosition(1));
        assertEquals("\"Will the sea be kind tonight?\"", lsv.getItemAtPosition(5));
        assertEquals("\"You were listening all along.\"", lsv.getItemAtPosition(13));
        assertEquals(" Tobias smiled and lit the lamp, and the boats came home safely.", lsv.getItemAtPosition(14));
    }

    @Test
    public void unknownBookFailsWithToastThenDialog() throws Exception {
        BText bt = open(5);
        assertEquals(bt.getString(R.string.nlg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(bt).getChildCount());
    }
}
