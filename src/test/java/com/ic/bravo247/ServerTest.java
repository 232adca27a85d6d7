package com.ic.bravo247;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * Base of the tests: starts the stand-in server once, drives the real activities and idles the main looper
 * until the server's reply has been handled.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS reaches the stand-in server
public abstract class ServerTest {

    /**
     * Runs once for each test class. The trust store path and password come from JVM system
     * properties, so the test run must set both.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(System.getProperty("javax.net.ssl.trustStore"), System.getProperty("javax.net.ssl.trustStorePassword"));
    }

    /** Idles the main looper until the condition holds (replies arrive on worker threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            // Gives up after 200 rounds of idle plus a 50 ms sleep, about 10 s. The condition is
            // checked after each idle, before the sleep.
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(50);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** The next activity the given one starts, once the server's reply has led to it. */
    public static Intent started(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns. Each call therefore gives
                // the next start, and the result stays null until one happens.
                return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        return next[0];
    }

    public static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    public static ListView waitForRows(final Activity activity, final int count) {
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Only an exact count ends the wait. A list with more or fewer rows times out.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A record as the server keeps it, from key/value pairs. */
    public static Map<String, String> row(String... keyValues) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        // Arguments are read as key, value pairs, and LinkedHashMap keeps their order. An odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) row.put(keyValues[i], keyValues[i + 1]);
        return row;
    }

    public static void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Picks a real JPEG through the screen's gallery button, as a user would. */
    public static void pickPhoto(Activity activity) throws Exception {
        File file = File.createTempFile("foto", ".jpg");
        // A real 64x48 RGB JPEG, so the screen reads and sends actual image data.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        click(activity, R.id.ivFoto);
        // The dialog opened by ivFoto must be the latest one and hold btnGaleri.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGaleri).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(gallery);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(activity).getNextStartedActivity(); // the gallery intent also sits in the started list
    }

    public static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
