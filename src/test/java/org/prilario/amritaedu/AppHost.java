package org.prilario.amritaedu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * The host's part for the start and the tests: one stub server per JVM, the settings pointed at
 * it, and waiting on the main looper.
 */
public final class AppHost {
    /** The site folder that the tests serve and write their feeds into. */
    public static final Path TEST_SITE = Paths.get("target", "test-site");
    public static StubServer server;

    /** Starts the stub server over site, unless it runs, and points the app's settings at it. */
    public static StubServer start(Path site) throws Exception {
        if (server == null) {
            server = new StubServer(site, 0);
            System.setProperty("amritaedu.site", server.url());
            System.setProperty("amritaedu.push", server.url() + "/PushNotification/send.php");
        }
        return server;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Adds the text of each TextView under view to texts. */
    public static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), texts);
        return texts;
    }
}
