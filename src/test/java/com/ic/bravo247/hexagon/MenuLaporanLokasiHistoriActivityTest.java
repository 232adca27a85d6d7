/*
 * Checks the location report history: the list shows only the session user's reports, and choosing
 * one opens a detail screen. That screen shows the report's answers from the intent and then loads
 * the reporter's name and phone number from the user profile. The report helper builds a full
 * report row with every field the screens read; the caller holds the StubServer lock while it
 * runs.
 */
package com.ic.bravo247.hexagon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

public class MenuLaporanLokasiHistoriActivityTest extends ServerTest {

    /**
     * Derives the place and photo file from the id, e.g. id "9101" gives "Blok 9101" and a photo
     * ending in "h9101.jpg"; it must be called under the StubServer lock.
     */
    private static void report(String id, String email, String apa) {
        StubServer.lokasi.add(row("id_laporan_lokasi", id, "id_laporan_lokasi_kategori", "1", "nama_kategori", "Jalan",
                "apa", apa, "dimana", "Blok " + id, "kapan", "2024/04/01 10:00:00", "mengapa", "m", "bagaimana", "b",
                "email", email, "foto", "https://server.example/uploads/h" + id + ".jpg", "status_laporan_lokasi", "Proses",
                "waktu_buat", "2024-04-01 10:00:00", "solusi", "", "waktu_solusi", ""));
    }

    @Test
    public void historyListsOwnReportsAndDetailShowsReporterProfile() {
        final String me = "rina+menulaporanlokasihistori@mail.example";
        synchronized (StubServer.class) {
            // The profile row supplies the name and phone number that the detail screen shows for
            // the reporter.
            StubServer.users.add(row("email", me, "name", "RINA WATI", "telephone_number", "081200009999", "nickname", "rina"));
            report("9101", me, "Jalan rusak");
            // A report by another user sits between the two own reports and must not appear in the
            // list.
            report("9102", "lain.menulaporanlokasihistori@mail.example", "Lampu mati");
            report("9103", me, "Pohon tumbang");
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE)
                .edit().putString("email", me).commit();

        MenuLaporanLokasiHistoriActivity a = Robolectric.buildActivity(MenuLaporanLokasiHistoriActivity.class).setup().get();
        // Two rows are expected because the other user's report is filtered out.
        ListView list = waitForRows(a, 2);
        assertEquals("Jalan rusak", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvJudul)).getText().toString());
        // With 9102 filtered out, position 1 is report 9103, "Pohon tumbang".
        shadowOf(list).performItemClick(1);
        Intent next = started(a);

        final MenuLaporanLokasiHistoriDetailActivity d =
                Robolectric.buildActivity(MenuLaporanLokasiHistoriDetailActivity.class, next).setup().get();
        // The answer text is shown as soon as the detail screen is created.
        assertEquals("Pohon tumbang", ((EditText) d.findViewById(R.id.etApa)).getText().toString());
        // The reporter's name arrives from a separate profile request, so the test waits for the
        // label instead of reading it at once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) d.findViewById(R.id.tvNamaPelapor)).getText().toString().equals("Nama Pelapor : RINA WATI");
            }
        });
        // Once the name is shown, the phone number from the same profile row is expected to be set
        // too.
        assertEquals("No.Telepon Pelapor : 081200009999", ((TextView) d.findViewById(R.id.tvTeleponPelapor)).getText().toString());
    }
}
