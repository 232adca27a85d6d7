/*
 * Drives the employee attendance flow end to end against the stub server: the Menu5 screen opens
 * the point picker, the picker opens the attendance form, and sending the form writes a row into
 * StubServer.absensi. setUp seeds two attendance points. The helpers register the session user and
 * read that user's attendance row back. One test records a "Pulang" at the second point. The other
 * checks that a second "Berangkat" on a day that already has one is refused and leaves the stored
 * row as it was.
 */
package com.ic.bravo247.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Map;

import stubserver.StubServer;

public class Menu5ActivityTest extends ServerTest {

    /**
     * The point list is cleared before seeding, so the picker always shows exactly these two rows,
     * 551 first and 552 second, whatever earlier tests added.
     */
    @Before
    public void setUp() {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        synchronized (StubServer.class) {
            StubServer.titikAbsensi.clear();
            StubServer.titikAbsensi.add(row("id_titik_absensi", "551", "nama", "Kantor Pusat", "alamat", "Jl. Merdeka 1"));
            StubServer.titikAbsensi.add(row("id_titik_absensi", "552", "nama", "Gudang", "alamat", "Jl. Industri 9"));
        }
    }

    /**
     * Registers a user row on the server and makes the same email the logged-in session, since the
     * screens read the user from the "session" preferences.
     */
    private static void user(String email) {
        synchronized (StubServer.class) {
            StubServer.users.add(row("email", email, "name", "EKO"));
        }
        // commit() writes synchronously, so the email is already stored when the activity is built
        // on the next line of the test.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE)
                .edit().putString("email", email).commit();
    }

    /**
     * Returns the first attendance row whose email matches, or null when the user has none; the
     * tests use a distinct email each, so at most one row is expected.
     */
    private static Map<String, String> record(String email) {
        synchronized (StubServer.class) {
            for (Map<String, String> r : StubServer.absensi) if (email.equals(r.get("email"))) return r;
        }
        return null;
    }

    @Test
    public void pulangAtAChosenPointIsRecordedAndMenu5Opens() throws Exception {
        String me = "dewi.menu5@mail.example";
        user(me);
        // Building with setup() runs the activity through create, start and resume, so its buttons
        // are wired before the click.
        Menu5Activity menu = Robolectric.buildActivity(Menu5Activity.class).setup().get();
        click(menu, R.id.btnPulang);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals("Pulang", next.getStringExtra("nama_menu"));

        MenuPilihTitikAbsensiActivity pilih = Robolectric.buildActivity(MenuPilihTitikAbsensiActivity.class, next).setup().get();
        // waitForRows holds until the list has both points, which arrive asynchronously from the
        // server.
        ListView list = waitForRows(pilih, 2);
        assertEquals("Jl. Merdeka 1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvAlamat)).getText().toString());
        // Position 1 is the second seeded point, so the form should carry id 552 ("Gudang").
        shadowOf(list).performItemClick(1);
        next = started(pilih);

        MenuAbsensiActivity a = Robolectric.buildActivity(MenuAbsensiActivity.class, next).setup().get();
        assertEquals("Pulang", ((TextView) a.findViewById(R.id.tvNamaMenu)).getText().toString());
        // The point label joins name and address with " - ", e.g. "Gudang" and "Jl. Industri 9"
        // give "Gudang - Jl. Industri 9".
        assertEquals("Gudang - Jl. Industri 9", ((TextView) a.findViewById(R.id.tvTitik)).getText().toString());
        pickPhoto(a);
        click(a, R.id.btnKirim);
        assertEquals(Menu5Activity.class.getName(), started(a).getComponent().getClassName());

        Map<String, String> r = record(me);
        assertEquals("552", r.get("id_titik_absensi"));
        // A "Pulang" leaves the departure time empty and fills only waktu_absensi_pulang, whose
        // first ten characters are today's yyyy-MM-dd date.
        assertEquals("", r.get("waktu_absensi"));
        assertEquals(LocalDate.now().toString(), r.get("waktu_absensi_pulang").substring(0, 10));
    }

    @Test
    public void secondBerangkatOnTheSameDayIsRefused() throws Exception {
        String me = "eko.menu5@mail.example";
        user(me);
        synchronized (StubServer.class) {
            // Seeds a departure already recorded today at 06:00, so the next "Berangkat" for this
            // user hits the one-per-day rule.
            StubServer.absensi.add(row("id_absensi", "5501", "nama", "EKO", "email", me, "tanggal", LocalDate.now().toString(),
                    "id_titik_absensi", "551", "waktu_absensi", "06:00", "waktu_absensi_pulang", "", "waktu_absensi_izin", ""));
        }
        Lokasi titik = new Lokasi();
        titik.id_titik_absensi = "551";
        // The form's intent is built by hand with only the point id set on the Lokasi extra,
        // skipping the menu and picker screens.
        Intent intent = new Intent().putExtra("nama_menu", "Berangkat").putExtra("absensi", titik);
        MenuAbsensiActivity a = Robolectric.buildActivity(MenuAbsensiActivity.class, intent).setup().get();
        pickPhoto(a);
        click(a, R.id.btnKirim);
        waitForToast("Gagal, Absensi");
        assertNull(shadowOf(a).getNextStartedActivity());
        // The existing departure time is still 06:00, so the refused request changed nothing.
        assertEquals("06:00", record(me).get("waktu_absensi"));
    }
}
