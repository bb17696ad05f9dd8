// The start under the Android host, Robolectric, which stands in for a device here. Run it as
//   mvn -q test -Dtest=Start -Dbook=N
// It starts the replacement book server (stubs/books) on 127.0.0.1, points BText at it through the
// SET_URL setting, opens List (the launcher), taps book N (default 1), waits until BText has loaded
// it, prints the header title and the lines that the screen shows, and writes target/list.png and
// target/btext.png. For a book that the server does not hold it shows the failure path: the toast,
// then the dialog after 7777 ms.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dordalor.ce.e003.BText;
import com.dordalor.ce.e003.List;
import com.dordalor.ce.e003.R;

import bookserver.BookServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        BookServer server = new BookServer(Paths.get(System.getProperty("books.dir")));
        try {
            List list = launch(server.url());
            shoot(list, "target/list.png");
            BText bt = tap(list, Integer.getInteger("book", 1) - 1);
            System.out.println("Title: " + ((TextView) bt.findViewById(R.id.txv_ctn)).getText());
            for (String line : lines(bt)) System.out.println("  " + line);
            shoot(bt, "target/btext.png");
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                ShadowLooper.idleMainLooper(7777, TimeUnit.MILLISECONDS);
                System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            }
        } finally {
            server.stop();
        }
    }

    /** Points BText at the book server and opens the launcher. */
    public static List launch(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences("SET_BOOK", Context.MODE_PRIVATE)
                .edit().putString("SET_URL", url).commit();
        return Robolectric.buildActivity(List.class).setup().get();
    }

    /** Taps row n of List and opens BText with the intent it sends, then waits for the download. */
    public static BText tap(List list, int n) throws InterruptedException {
        ListView lsv = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        lsv.performItemClick(null, n, n);
        BText bt = Robolectric.buildActivity(BText.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View psb = bt.findViewById(R.id.psb_tdl);
        for (long end = System.currentTimeMillis() + 10000; psb.getVisibility() != View.GONE && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return bt;
    }

    /** The text of each row that BText's list lays out on the screen. */
    public static ArrayList<String> lines(BText bt) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        ListView lsv = bt.findViewById(R.id.lsv_txt);
        ArrayList<String> al = new ArrayList<String>();
        for (int i = 0; i < lsv.getChildCount(); i++) {
            al.add(((TextView) lsv.getChildAt(i).findViewById(R.id.txv_tc_ite)).getText().toString());
        }
        return al;
    }

    private static void shoot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
