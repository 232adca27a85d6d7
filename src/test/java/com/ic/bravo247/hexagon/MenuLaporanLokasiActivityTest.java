/*
 * Checks the location report form, which takes the GPS position handed over by Menu7, a category
 * from a spinner filled from the server, a required photo and four text answers. A valid send
 * stores a report row for the session user and returns to Menu7. setUp removes this user's earlier
 * reports and seeds two categories. open() reaches the form the same way the app does and waits
 * for the categories. reports() collects the stored rows for the assertions. The tests cover a
 * full send, a first launch that must be granted camera and storage permissions before sending,
 * and a send without a photo.
 */
package com.ic.bravo247.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.Spinner;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

public class MenuLaporanLokasiActivityTest extends ServerTest {
    /**
     * The one session email used by every test here; reports are matched by it.
     */
    static final String ME = "andi.menulaporanlokasi@mail.example";

    @Before
    public void setUp() {
        // Location permission lets Menu7 forward the fix; the camera and storage grants let the
        // form enable sending at once, except in the test that denies them again.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        synchronized (StubServer.class) {
            // reports() returns a new list, so removeAll does not iterate the list it removes
            // from; the nested lock on StubServer.class is reentrant and does not deadlock.
            StubServer.lokasi.removeAll(reports());
            // The category list is replaced so spinner position 1 is always category 62
            // ("Sampah").
            StubServer.kategori.clear();
            StubServer.kategori.add(row("id_laporan_lokasi_kategori", "61", "nama_kategori", "Jalan"));
            StubServer.kategori.add(row("id_laporan_lokasi_kategori", "62", "nama_kategori", "Sampah"));
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE)
                .edit().putString("email", ME).commit();
    }

    /** The form as Menu7Activity opens it after a GPS fix. */
    private MenuLaporanLokasiActivity open() {
        // Simulates a GPS fix at -7.25, 112.75 before Menu7 is built, so its location entry passes
        // the coordinates on to the form.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(-7.25);
        l.setLongitude(112.75);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        Menu7Activity menu = Robolectric.buildActivity(Menu7Activity.class).setup().get();
        click(menu, R.id.btnLaporanLokasi);
        Intent next = shadowOf(menu).getNextStartedActivity();
        final MenuLaporanLokasiActivity a = Robolectric.buildActivity(MenuLaporanLokasiActivity.class, next).setup().get();
        // The categories load asynchronously; waiting until the spinner holds both makes
        // setSelection(1) in the tests land on the second one.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((Spinner) a.findViewById(R.id.spinnerKategori)).getCount() == 2;
            }
        });
        return a;
    }

    /**
     * Copies the matching rows into a new list under the server lock, so callers can read or pass
     * it on without holding the lock.
     */
    private static List<Map<String, String>> reports() {
        List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
        synchronized (StubServer.class) {
            for (Map<String, String> r : StubServer.lokasi) if (ME.equals(r.get("email"))) mine.add(r);
        }
        return mine;
    }

    @Test
    public void reportWithPhotoAndSecondCategoryIsStoredAndMenu7Opens() throws Exception {
        MenuLaporanLokasiActivity a = open();
        ((Spinner) a.findViewById(R.id.spinnerKategori)).setSelection(1);
        // Called before the button is clicked, since a send without a photo is refused.
        pickPhoto(a);
        type(a, R.id.etApa, "Sampah menumpuk");
        type(a, R.id.etDimana, "Pasar Baru");
        type(a, R.id.etMengapa, "Belum diangkut");
        type(a, R.id.etBagaimana, "Bau");
        click(a, R.id.btnKirim);
        assertEquals(Menu7Activity.class.getName(), started(a).getComponent().getClassName());

        Map<String, String> r = reports().get(0);
        // Spinner position 1 maps to id 62, the second seeded category.
        assertEquals("62", r.get("id_laporan_lokasi_kategori"));
        assertEquals("Sampah menumpuk", r.get("apa"));
        // The coordinates stored on the server are the strings Menu7 put into the intent.
        assertEquals("-7.25", r.get("latitude_lokasi"));
        assertEquals("112.75", r.get("longitude_lokasi"));
    }

    @Test
    public void firstLaunchAsksForPhotoPermissionsAndSendsOnceGranted() throws Exception {
        // Revokes the three permissions that setUp granted, so the form starts as on a first
        // launch.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MenuLaporanLokasiActivity a = open();
        // Sending stays disabled until the permission answer comes back.
        assertFalse(a.findViewById(R.id.btnKirim).isEnabled());
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Both reads discard the permission prompt from the started-activity queues, so started(a)
        // later finds the return to Menu7.
        shadowOf(a).getNextStartedActivityForResult(); // the system's permission dialog
        shadowOf(a).getNextStartedActivity();
        grant(asked.requestedPermissions);
        // The answer is delivered by hand; each 0 is PackageManager.PERMISSION_GRANTED, one per
        // requested permission.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0});
        assertTrue(a.findViewById(R.id.btnKirim).isEnabled());
        pickPhoto(a);
        click(a, R.id.btnKirim);
        assertEquals(Menu7Activity.class.getName(), started(a).getComponent().getClassName());
        // Exactly one report exists, so the grant path sends once.
        assertEquals(1, reports().size());
    }

    @Test
    public void reportWithoutPhotoIsRefusedAndNothingPosted() throws Exception {
        MenuLaporanLokasiActivity a = open();
        type(a, R.id.etApa, "Lampu mati");
        click(a, R.id.btnKirim);
        // The missing photo is reported both as a toast and as the error on the photo input
        // layout.
        assertEquals("Please upload a photo", ShadowToast.getTextOfLatestToast());
        assertEquals("Please upload a photo", ((TextInputLayout) a.findViewById(R.id.input_layout_foto)).getError().toString());
        // Waits and drains the main looper so that any request or navigation queued by the click
        // would have run before the checks below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, reports().size());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
