/*
 * Robolectric tests that drive BText from end to end. Each test gets a fresh local BookServer over
 * the books.dir folder, opens List through Start, taps a book and waits for its download. It then
 * checks the screen, the SET_BOOK preferences, toasts, dialogs and started intents. The helpers
 * find rows as they are laid out, click views by id, read the drawable a background was loaded
 * from, imitate slider drags and key presses, and catch System.exit. A test that replaces the
 * server stops the old one first, because @After stops only the one the field points to.
 */
package com.dordalor.ce.e003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import bookserver.BookServer;
import launcher.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BTextTest {
    private BookServer server;

    @Before
    public void serve() throws Exception {
        // The books.dir system property must be set by the build; Paths.get throws on null.
        server = new BookServer(Paths.get(System.getProperty("books.dir")));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * book is the zero-based List row; launch stores SET_URL before List opens, and tap polls for
     * up to 10 s until psb_tdl is GONE.
     */
    private BText open(int book) throws Exception {
        return Start.tap(Start.launch(server.url()), book);
    }

    private static SharedPreferences sp() {
        // The same file name and mode that Start.launch writes SET_URL into, so reads here see
        // what BText stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SET_BOOK", Context.MODE_PRIVATE);
    }

    private static ListView list(BText bt) {
        return bt.findViewById(R.id.lsv_txt);
    }

    /** Row i of the list as laid out on the screen. */
    private static View row(BText bt, int i) {
        // Idling 100 ms lets pending layout run first; getChildAt indexes only laid-out children,
        // so the first visible position is subtracted (row 1000 after setSelection(1000) is child
        // 0), and a row off the screen gives null.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return list(bt).getChildAt(i - list(bt).getFirstVisiblePosition());
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    private static void click(BText bt, int id) {
        // Searches the whole window, so it reaches views outside the list such as imv_tbg, imv_pst
        // or imv_set.
        click(bt.getWindow().getDecorView(), id);
    }

    private static int art(View parent, int id) {
        // Icons are compared by the drawable resource their background was created from, e.g. tol4
        // against tol41, not by pixels.
        return shadowOf(parent.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static Intent started(BText bt) {
        // Each call takes the next queued intent off the queue, and returns null when nothing was
        // started.
        return shadowOf(bt).getNextStartedActivity();
    }

    /** A drag on a slider that ends at progress. */
    private static void drag(BText bt, int id, int progress) {
        SeekBar skb = bt.findViewById(id);
        // setProgress alone fires only onProgressChanged; wrapping it in start and stop tracking
        // imitates a finger drag, and the slider test shows values are stored only at the stop.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(skb).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(skb);
        skb.setProgress(progress);
        listener.onStopTrackingTouch(skb);
    }

    private static void key(BText bt, int keyCode) {
        // Only ACTION_DOWN is sent, no matching ACTION_UP.
        bt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** Runs action, which must end the process; System.exit is refused for that call alone. */
    private static void exits(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        // checkExit throws, so System.exit becomes a SecurityException with message "exit";
        // checkPermission allows every other check so the test runtime keeps working.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            // Runs work posted to the main looper, so an exit that is posted rather than called at
            // once is still caught; if none comes, fail raises an AssertionError, which the catch
            // below does not take.
            shadowOf(Looper.getMainLooper()).idle();
            fail("the process was not ended");
        } catch (SecurityException e) {
            // Proves the exception came from checkExit and not from some other security check.
            assertEquals("exit", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void opensBookByLinesThenSentences() throws Exception {
        BText bt = open(0);
        assertEquals(View.GONE, bt.findViewById(R.id.psb_tdl).getVisibility());
        // In line mode one row can hold two sentences.
        assertEquals("On the last rock of the northern coast stood a white lighthouse. Its keeper was an old man named Tobias, and he was never alone.",
                Start.lines(bt).get(0));
        ListView lsv = list(bt);
        // Line mode gives 8 rows for book 0.
        assertEquals(8, lsv.getCount());
        // a break after a letter becomes a space; breaks after ':', '"' and '?' stay
        assertEquals("A grey cat lived with him in the tower. She slept on the warm floor of the lamp room and watched the ships pass in the night.", lsv.getItemAtPosition(1));
        assertEquals("Every evening Tobias climbed the stairs and asked the same question:", lsv.getItemAtPosition(2));
        assertEquals("\"Will the sea be kind tonight?\"", lsv.getItemAtPosition(3));
        assertTrue(((String) lsv.getItemAtPosition(5)).endsWith("the wind howled around the glass. Who would warn the fishing boats now?"));

        // imv_tbg switches to sentence mode, which gives 15 rows; a sentence keeps the space that
        // followed the previous one, as row 1 shows.
        click(bt.getWindow().getDecorView(), R.id.imv_tbg);
        assertEquals(15, lsv.getCount());
        assertEquals("On the last rock of the northern coast stood a white lighthouse.", lsv.getItemAtPosition(0));
        assertEquals(" Its keeper was an old man named Tobias, and he was never alone.", lsv.getItemAtPosition(1));
        assertEquals("\"Will the sea be kind tonight?\"", lsv.getItemAtPosition(5));
        assertEquals("\"You were listening all along.\"", lsv.getItemAtPosition(13));
        assertEquals(" Tobias smiled and lit the lamp, and the boats came home safely.", lsv.getItemAtPosition(14));
        // A load that succeeds raises no dialog, even after the 7777 ms that the failure dialog
        // needs.
        ShadowLooper.idleMainLooper(7777, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loadFailureToastsThenDialogOkReturnsToList() throws Exception {
        // Book 5 is one the folder does not hold, so the load fails.
        final BText bt = open(5);
        assertEquals(bt.getString(R.string.nlg), ShadowToast.getTextOfLatestToast());
        // The dialog is not up at 7000 ms but is up by 7777 ms.
        ShadowLooper.idleMainLooper(7000, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(777, TimeUnit.MILLISECONDS);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(bt.getString(R.string.nlg), shadowOf(dialog).getTitle());
        // OK first starts List, then ends the process.
        exits(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals(List.class.getName(), started(bt).getComponent().getClassName());
    }

    @Test
    public void slowDownloadGetsTheDialogOnlyWhenItFails() throws Exception {
        // BText is built by hand below, which skips Start.launch, so SET_URL is written here.
        sp().edit().putString("SET_URL", server.url()).commit();
        for (int book : new int[] {0, 5}) {
            ArrayList<Runnable> held = new ArrayList<Runnable>();
            // AsyncTask work is queued into held rather than run, so the download is still pending
            // while 8000 ms pass; no dialog may appear in that time.
            ShadowPausedAsyncTask.overrideExecutor(held::add);
            BText bt = Robolectric.buildActivity(BText.class, new Intent().putExtra("bn", "b" + book).putExtra("bs", "")).setup().get();
            ShadowLooper.idleMainLooper(8000, TimeUnit.MILLISECONDS);
            assertNull(ShadowDialog.getLatestDialog());
            // The first held task is run by hand; the download result then decides the rows and
            // the dialog (book 0: 8 rows and no dialog, book 5: none and a dialog).
            held.get(0).run();
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            assertEquals(book == 0 ? 8 : 0, list(bt).getCount());
            assertEquals(book == 5, ShadowDialog.getLatestDialog() != null);
        }
    }

    @Test
    public void textWithNoBreakCountsAsFailure() throws Exception {
        Path dir = Files.createTempDirectory("books");
        // The file name is the prefix, then sa_Idb[0], then .txt, which BookServer maps the id to;
        // the text has no ㋣ between lines, unlike the file built in
        // bookmarksPastRow999KeepTheirWholeIndex.
        Files.write(dir.resolve("0B78vvqs9Q-0u" + BText.sa_Idb[0] + ".txt"), "<t>One line. No break.".getBytes(StandardCharsets.UTF_8));
        // The old server is stopped before it is replaced, so that @After stops the new one.
        server.stop();
        server = new BookServer(dir);
        BText bt = open(0);
        assertEquals(bt.getString(R.string.nlg), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(7777, TimeUnit.MILLISECONDS);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void linesAndSentencesKeepTheirOwnMarksAndBookmarks() throws Exception {
        BText bt = open(0);
        click(row(bt, 0), R.id.imv_iB);
        click(row(bt, 0), R.id.imv_ibi);
        // Line marks go under "Note_b0" plus the row index, as six ‡-separated flags: bold sets
        // the first flag, the bookmark the fourth. Bookmarks go under "Ins_b0" as ‡ plus a
        // three-digit row.
        assertEquals("1‡0‡0‡1‡0‡0", sp().getString("Note_b00", null));
        assertEquals("‡000", sp().getString("Ins_b0", null));
        click(bt, R.id.imv_tbg);
        // Sentence mode shows its own unmarked icons (tol6, tol7), because line marks do not carry
        // over.
        assertEquals(R.drawable.tol6, art(row(bt, 0), R.id.imv_iB));
        assertEquals(R.drawable.tol7, art(row(bt, 0), R.id.imv_ibi));
        click(row(bt, 0), R.id.imv_ibi);
        // Sentence mode writes to the separate keys Notes_ and Inss_.
        assertEquals("0‡0‡0‡1‡0‡0", sp().getString("Notes_b00", null));
        assertEquals("‡000", sp().getString("Inss_b0", null));
        click(row(bt, 0), R.id.imv_ibi);
        // A second click removes the sentence bookmark and leaves the line bookmark in Ins_b0.
        assertEquals("", sp().getString("Inss_b0", null));
        assertEquals("‡000", sp().getString("Ins_b0", null));
        click(bt, R.id.imv_tbg);
        // Back in line mode the bold icon shows its marked form; an added 1 means on, as tol41 and
        // tol4 show for underline.
        assertEquals(R.drawable.tol61, art(row(bt, 0), R.id.imv_iB));
    }

    @Test
    public void toolBarShowsAndHidesAndMarksShowAtTheNextStart() throws Exception {
        BText bt = open(0);
        View r = row(bt, 1);
        View bar = r.findViewById(R.id.rl_ites);
        // A tap on the row shows its tool bar, and a tap on the bar hides it again.
        r.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        click(r, R.id.imv_iB);
        click(r, R.id.imv_iI);
        click(r, R.id.imv_iU);
        assertEquals(R.drawable.tol41, art(r, R.id.imv_iU));
        click(r, R.id.imv_iU);
        assertEquals(R.drawable.tol4, art(r, R.id.imv_iU));
        // Underline was clicked twice, so it is off again; only bold and italic stay set.
        assertEquals("1‡1‡0‡0‡0‡0", sp().getString("Note_b01", null));

        // Opens a fresh List and BText that read the same stored flags.
        r = row(open(0), 1);
        assertEquals(R.drawable.tol61, art(r, R.id.imv_iB));
        assertEquals(R.drawable.tol51, art(r, R.id.imv_iI));
        assertEquals(R.drawable.tol4, art(r, R.id.imv_iU));
        Spanned text = (Spanned) ((TextView) r.findViewById(R.id.txv_tc_ite)).getText();
        StyleSpan[] styles = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(2, styles.length);
        // The span order is not fixed, so the sum BOLD + ITALIC (1 + 2) checks both styles in
        // either order.
        assertEquals(Typeface.BOLD + Typeface.ITALIC, styles[0].getStyle() + styles[1].getStyle());
        assertEquals(0, text.getSpans(0, text.length(), UnderlineSpan.class).length);
    }

    @Test
    public void bookmarksAreListedJumpedToRemovedAndAddedAgain() throws Exception {
        BText bt = open(0);
        ListView lsv = list(bt);
        click(bt, R.id.imv_pst);
        // With no bookmarks imv_pst only shows the bks toast.
        assertEquals(bt.getString(R.string.bks), ShadowToast.getTextOfLatestToast());
        click(row(bt, 0), R.id.imv_ibi);
        click(row(bt, 2), R.id.imv_ibi);
        // Bookmarks are appended in click order.
        assertEquals("‡000‡002", sp().getString("Ins_b0", null));

        click(bt, R.id.imv_pst);
        assertEquals(2, lsv.getCount());
        // Each bookmark entry reads as the three-digit row, two spaces, then the line text.
        assertEquals("002  Every evening Tobias climbed the stairs and asked the same question:", lsv.getItemAtPosition(1));
        View entry = row(bt, 0);
        assertEquals(R.drawable.tol71, art(entry, R.id.imv_ent));
        click(entry, R.id.imv_ent);
        // imv_ent on entry 0 removes bookmark 000 from Ins_b0, clears the fourth flag of its line
        // and switches the icon from tol71 to tol7.
        assertEquals("‡002", sp().getString("Ins_b0", null));
        assertEquals("0‡0‡0‡0‡0‡0", sp().getString("Note_b00", null));
        assertEquals(R.drawable.tol7, art(entry, R.id.imv_ent));
        click(entry, R.id.imv_ent);
        // Adding it back appends it, so the stored order follows the clicks, not the rows.
        assertEquals("‡002‡000", sp().getString("Ins_b0", null));
        assertEquals("0‡0‡0‡1‡0‡0", sp().getString("Note_b00", null));
        click(bt, R.id.imv_pst);
        // A second imv_pst returns to the 8 lines.
        assertEquals(8, lsv.getCount());

        click(bt, R.id.imv_pst);
        row(bt, 0).performClick();
        assertEquals(8, lsv.getCount());
        // Entries follow the stored order, so entry 0 is now row 002, and tapping it selects
        // position 2.
        assertEquals(2, lsv.getSelectedItemPosition());
    }

    @Test
    public void bookmarksPastRow999KeepTheirWholeIndex() throws Exception {
        StringBuilder text = new StringBuilder("<t>");
        // 1002 lines, each ended by ㋣, so row indexes reach four digits.
        for (int i = 0; i < 1002; i++) text.append("Line ").append(i).append(".㋣");
        Path dir = Files.createTempDirectory("books");
        Files.write(dir.resolve("0B78vvqs9Q-0u" + BText.sa_Idb[0] + ".txt"), text.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new BookServer(dir);
        BText bt = open(0);
        // Scrolls row 1000 onto the screen so that row() finds it.
        list(bt).setSelection(1000);
        click(row(bt, 1000), R.id.imv_ibi);
        // The row is stored whole as "1000", not cut to three digits as getIntFmtStr("1234", 3)
        // would cut it.
        assertEquals("‡1000", sp().getString("Ins_b0", null));
        click(bt, R.id.imv_pst);
        assertEquals("1000  Line 1000.", list(bt).getItemAtPosition(0));
        click(row(bt, 0), R.id.imv_ent);
        assertEquals("", sp().getString("Ins_b0", null));
        assertEquals("0‡0‡0‡0‡0‡0", sp().getString("Note_b01000", null));
        click(row(bt, 0), R.id.imv_ent);
        row(bt, 0).performClick();
        assertEquals(1000, list(bt).getSelectedItemPosition());
    }

    @Test
    public void readsLinesAloudOnlyWhileTheBoxIsChecked() throws Exception {
        // Makes the TextToSpeech shadow report US English as available.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        BText bt = open(0);
        View r = row(bt, 0);
        r.performClick();
        r.performClick();
        TextToSpeech ts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test fires the init callback itself with SUCCESS; only after it is the row text
        // spoken.
        shadowOf(ts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(list(bt).getItemAtPosition(0), shadowOf(ts).getLastSpokenText());
        // imv_isn reads another row through a new TextToSpeech instance.
        click(row(bt, 1), R.id.imv_isn);
        ts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(ts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(list(bt).getItemAtPosition(1), shadowOf(ts).getLastSpokenText());

        CheckBox ckb = bt.findViewById(R.id.ckb_rd);
        assertTrue(ckb.isChecked());
        ckb.performClick();
        // Unchecking ckb_rd stops speech and stores RD as false.
        assertTrue(shadowOf(ts).isStopped());
        assertFalse(sp().getBoolean("RD", true));
        r.performClick();
        // While the box is unchecked, a row tap creates no new TextToSpeech instance.
        assertSame(ts, ShadowTextToSpeech.getLastTextToSpeechInstance());
        // A new BText reads RD back and starts unchecked.
        assertFalse(((CheckBox) open(0).findViewById(R.id.ckb_rd)).isChecked());
    }

    @Test
    public void translateOpensTheLineInTheDeviceLanguage() throws Exception {
        BText bt = open(0);
        click(row(bt, 3), R.id.imv_its);
        Intent it = started(bt);
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        // The device locale en_US fills both hl and the target language, and the line goes in with
        // its quotes and is not URL-encoded.
        assertEquals("https://translate.google.com/?hl=en_US#en/en_US/\"Will the sea be kind tonight?\"", it.getDataString());
    }

    @Test
    public void shareOffersTheLineAndTheStoreLink() throws Exception {
        BText bt = open(0);
        click(row(bt, 2), R.id.imv_isr);
        Intent chooser = started(bt);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose text holds both the line and the store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text.contains("Every evening Tobias climbed the stairs and asked the same question:"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.dordalor.ce.e003"));
    }

    @Test
    public void settingsPanelStoresADragAndAppliesItWhenClosed() throws Exception {
        BText bt = open(0);
        View screen = bt.findViewById(R.id.activity_btext);
        // the first start swaps the stored white background for 238/187/136
        assertEquals(Color.rgb(238, 187, 136), ((ColorDrawable) screen.getBackground()).getColor());
        // The first start stores red 238 in SET_BR and shows 238/187/136.
        assertEquals(238, sp().getInt("SET_BR", 0));
        click(bt, R.id.imv_set);
        assertEquals(View.VISIBLE, bt.findViewById(R.id.rl_set).getVisibility());
        drag(bt, R.id.skb_r, 100);
        drag(bt, R.id.skb_sz, 5);
        drag(bt, R.id.skb_mk, 6);
        // Each drag is stored as soon as it ends, while the panel is still open.
        assertEquals(100, sp().getInt("SET_BR", 0));
        assertEquals(5, sp().getInt("SET_siz", 0));
        assertEquals(6, sp().getInt("Tbg", 0));
        click(bt, R.id.imv_set);
        assertEquals(View.GONE, bt.findViewById(R.id.rl_set).getVisibility());
        // Closing the panel applies the stored values: red 100 with green and blue kept, and the
        // header background #99FFFFFF after Tbg 6.
        assertEquals(Color.rgb(100, 187, 136), ((ColorDrawable) screen.getBackground()).getColor());
        assertEquals(Color.parseColor("#99FFFFFF"), ((ColorDrawable) bt.findViewById(R.id.txv_ctn).getBackground()).getColor());
        float sp = bt.getResources().getDisplayMetrics().scaledDensity;
        // Size step 5 gives 27 sp; the value is compared in pixels through scaledDensity, with a
        // tolerance of 0.01.
        assertEquals(27 * sp, ((TextView) row(bt, 0).findViewById(R.id.txv_tc_ite)).getTextSize(), 0.01);
    }

    @Test
    public void slidersFollowTheCheckedColourAndAreWrittenOnlyWhenADragEnds() throws Exception {
        BText bt = open(0);
        click(bt, R.id.imv_set);
        // rdb_tc makes the sliders edit the text colour.
        click(bt, R.id.rdb_tc);
        SeekBar skb_g = bt.findViewById(R.id.skb_g);
        skb_g.setProgress(200);
        // setProgress alone updates the txv_tw preview to (0, 200, 0) and writes nothing.
        assertEquals(Color.rgb(0, 200, 0), ((TextView) bt.findViewById(R.id.txv_tw)).getCurrentTextColor());
        assertFalse(sp().contains("SET_TG"));
        drag(bt, R.id.skb_g, 200);
        assertEquals(200, sp().getInt("SET_TG", 0));
        // The background green keeps its 187.
        assertEquals(187, sp().getInt("SET_BG", 0));
        click(bt, R.id.rdb_bg);
        // Switching to rdb_bg moves skb_g to the stored background green.
        assertEquals(187, skb_g.getProgress());
    }

    @Test
    public void speechSettingsButtonOpensTheSystemSettings() throws Exception {
        BText bt = open(0);
        click(bt, R.id.btn_ss);
        Intent it = started(bt);
        assertEquals("com.android.settings.TTS_SETTINGS", it.getAction());
        // The flags must equal FLAG_ACTIVITY_NEW_TASK alone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, it.getFlags());
    }

    @Test
    public void keysChangeVolumeCloseSettingsThenReturnToList() throws Exception {
        final BText bt = open(0);
        AudioManager am = (AudioManager) bt.getSystemService(Context.AUDIO_SERVICE);
        // A start at 5 leaves room for one step up and one step down.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        key(bt, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(volume + 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(bt, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(volume, am.getStreamVolume(AudioManager.STREAM_MUSIC));

        click(bt, R.id.imv_set);
        key(bt, KeyEvent.KEYCODE_BACK);
        // With the settings panel open, back only closes the panel and starts nothing.
        assertEquals(View.GONE, bt.findViewById(R.id.rl_set).getVisibility());
        assertNull(started(bt));
        // no ad is loaded, so back leaves for List
        exits(() -> key(bt, KeyEvent.KEYCODE_BACK));
        assertEquals(List.class.getName(), started(bt).getComponent().getClassName());
    }

    @Test
    public void intFmtStrKeepsTheLastDigitsZeroPadded() {
        assertEquals("007", BText.getIntFmtStr("7", 3));
        assertEquals("234", BText.getIntFmtStr("1234", 3));
    }
}
