/*
 * Checks that the attendance report screen lists only the rows of the user stored in the "session"
 * preferences. It seeds three attendance rows, two for that user and one for another, and waits
 * for the list to show two rows. It then reads each row's labels through the adapter. Each time
 * field is shown with its own label prefix.
 */
package com.ic.bravo247.hexagon;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class MenuLaporanAbsensiActivityTest extends ServerTest {

    /**
     * Reads the text of one labelled view inside a list row view built by the adapter.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOnlyTheSessionUsersAttendance() {
        String me = "sari.menulaporanabsensi@mail.example";
        synchronized (StubServer.class) {
            // The first own row has a departure and a return, the second own row only a leave
            // (izin) time, and the other user's row sits between them and must be filtered out.
            StubServer.absensi.add(row("id_absensi", "8101", "nama", "SARI", "email", me, "tanggal", "2024-03-01",
                    "waktu_absensi", "2024-03-01 07:30:00", "waktu_absensi_pulang", "2024-03-01 16:00:00", "waktu_absensi_izin", ""));
            StubServer.absensi.add(row("id_absensi", "8102", "nama", "JOKO", "email", "joko.menulaporanabsensi@mail.example",
                    "tanggal", "2024-03-01", "waktu_absensi", "2024-03-01 07:10:00", "waktu_absensi_pulang", "", "waktu_absensi_izin", ""));
            StubServer.absensi.add(row("id_absensi", "8103", "nama", "SARI", "email", me, "tanggal", "2024-03-02",
                    "waktu_absensi", "", "waktu_absensi_pulang", "", "waktu_absensi_izin", "2024-03-02 08:00:00"));
        }
        // The session email selects the user; commit() makes it readable before the activity
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE)
                .edit().putString("email", me).commit();

        MenuLaporanAbsensiActivity a = Robolectric.buildActivity(MenuLaporanAbsensiActivity.class).setup().get();
        ListView list = waitForRows(a, 2);
        // getView with a null convertView inflates a fresh row, so each row can be read without
        // the list being laid out on screen.
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        assertEquals("SARI", text(first, R.id.tvNama));
        // Each time is shown behind its label, e.g. "Absensi Berangkat : " followed by the stored
        // "2024-03-01 07:30:00".
        assertEquals("Absensi Berangkat : 2024-03-01 07:30:00", text(first, R.id.tvWaktuBerangkat));
        assertEquals("Absensi Pulang : 2024-03-01 16:00:00", text(first, R.id.tvWaktuPulang));
        assertEquals("SARI", text(second, R.id.tvNama));
        // The second row is the leave entry, so only the izin label is checked there.
        assertEquals("Absensi Izin : 2024-03-02 08:00:00", text(second, R.id.tvWaktuIzin));
    }
}
