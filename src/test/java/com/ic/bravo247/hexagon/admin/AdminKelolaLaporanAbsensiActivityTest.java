/*
 * Checks the admin attendance report menu. Each button opens a dialog to pick a day, or a month
 * and year. The per-person reports also take an employee number. Filtering fetches totals from the
 * server and then opens a printable report URL that carries them. setUp replaces the 1999 fixture
 * rows and opens the screen through AdminActivity. The dialog and print helpers fill a dialog and
 * read back the opened URL. The tests check the totals for each period, that a failed totals
 * request closes its progress dialog, and that a per-person report needs a known employee number.
 */
package com.ic.bravo247.hexagon.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class AdminKelolaLaporanAbsensiActivityTest extends ServerTest {
    /**
     * Common prefix of every report URL; each test appends the page name and query.
     */
    static final String P = "https://absensi-server.example/ic/bravo247-android/printlaporan/laporan_absensi_";
    static final String A = "ani.adminkelolalaporanabsensi@mail.example", B = "bob.adminkelolalaporanabsensi@mail.example";
    /**
     * The report screen under test, rebuilt for each test by setUp.
     */
    AdminKelolaLaporanAbsensiActivity a;

    @Before
    public void setUp() {
        synchronized (StubServer.class) {
            // Rows dated 1999 and users with ids starting "K1999" are removed first, so rerunning
            // setUp does not double the totals.
            StubServer.absensi.removeIf(r -> r.getOrDefault("tanggal", "").startsWith("1999-"));
            StubServer.users.removeIf(u -> u.getOrDefault("id", "").startsWith("K1999"));
            StubServer.users.add(row("id", "K1999A", "email", A, "name", "ANI"));
            StubServer.users.add(row("id", "K1999B", "email", B, "name", "BOB"));
            rec(A, "1999-03-05", "07:00", "16:00", "");
            rec(B, "1999-03-05", "07:10", "", "");
            rec(B, "1999-03-06", "", "", "09:00");
            rec(A, "1999-03-12", "07:00", "", "");
            rec(A, "1999-03-13", "", "", "08:00");
            rec(B, "1999-03-20", "07:05", "16:05", "");
            rec(A, "1999-04-01", "07:00", "16:00", "");
        }
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        click(admin, R.id.btnLaporanAbsensi);
        a = Robolectric.buildActivity(AdminKelolaLaporanAbsensiActivity.class, shadowOf(admin).getNextStartedActivity()).setup().get();
    }

    static void rec(String email, String tanggal, String berangkat, String pulang, String izin) {
        // An empty time stays empty; any other time is prefixed with the date, e.g. "1999-03-05"
        // and "07:00" give "1999-03-05 07:00".
        StubServer.absensi.add(row("email", email, "tanggal", tanggal, "waktu_absensi", berangkat.isEmpty() ? "" : tanggal + " " + berangkat,
                "waktu_absensi_pulang", pulang.isEmpty() ? "" : tanggal + " " + pulang, "waktu_absensi_izin", izin.isEmpty() ? "" : tanggal + " " + izin));
    }

    /** Opens the report's dialog; picks the day with the DatePicker, or month and year; types the employee number. */
    Dialog dialog(int button, int day, int month, String nomor) {
        click(a, button);
        Dialog d = ShadowDialog.getLatestDialog();
        if (day > 0) {
            d.findViewById(R.id.Tgl).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from 0, so 2 is March, e.g. day 5 selects 1999-03-05.
            picker.updateDate(1999, 2, day);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the dialog's button message sets the date
        } else {
            ((Spinner) d.findViewById(R.id.sp_bulan)).setSelection(month - 1);
            ((EditText) d.findViewById(R.id.etTahun)).setText("1999");
        }
        // A null number leaves the field untouched for the company-wide reports; the field with id
        // etEmail takes the employee number.
        if (nomor != null) ((EditText) d.findViewById(R.id.etEmail)).setText(nomor);
        return d;
    }

    /**
     * Submits the filled dialog and returns the URL of the ACTION_VIEW intent it opened.
     */
    String print(int button, int day, int month, String nomor) {
        dialog(button, day, month, nomor).findViewById(R.id.btnFilter).performClick();
        Intent i = started(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getData().toString();
    }

    @Test
    public void companyWideDailyWeeklyMonthlyTotals() {
        // On 1999-03-05 two departures (both users), one return and no leave were seeded, hence
        // tb=2, tp=1, ti=0.
        assertEquals(P + "harian.php?input1=1999-03-05&tb=2&tp=1&ti=0", print(R.id.btnHarian, 5, 0, null));
        // a week from the 28th runs into the next month
        assertEquals(P + "mingguan.php?input1=1999-03-28&input2=1999-04-04&tb=1&tp=1&ti=0", print(R.id.btnMingguan, 28, 0, null));
        // March holds four departures (03-05 twice, 03-12, 03-20), two returns (03-05, 03-20) and
        // two leaves (03-06, 03-13).
        assertEquals(P + "bulanan.php?input1=03&input2=1999&input3=MARET&tb=4&tp=2&ti=2", print(R.id.btnBulanan, 0, 3, null));
    }

    @Test
    public void perPersonDailyWeeklyMonthlyTotals() {
        // The employee number is resolved to the user's email for orang=, and only this user's
        // 03-05 departure and return are counted.
        assertEquals(P + "harian_orang.php?input1=1999-03-05&tb=1&tp=1&ti=0&orang=" + A, print(R.id.btnHarianPerOrang, 5, 0, "K1999A"));
        assertEquals(P + "mingguan_orang.php?input1=1999-03-28&input2=1999-04-04&tb=1&tp=1&ti=0&orang=" + A, print(R.id.btnMingguanPerOrang, 28, 0, "K1999A"));
        // For this user in March: departures 03-05 and 03-12, return 03-05 and leave 03-13, hence
        // tb=2, tp=1, ti=1.
        assertEquals(P + "bulanan_orang.php?input1=03&input2=1999&input3=MARET&tb=2&tp=1&ti=1&orang=" + A, print(R.id.btnBulananPerOrang, 0, 3, "K1999A"));
    }

    @Test
    public void failedTotalsRequestClosesItsProgressDialog() {
        // Marks the daily totals page as down on the stub server so that the request fails.
        StubServer.down.add("lihat_total_absensi_harian.php");
        try {
            dialog(R.id.btnHarian, 5, 0, null).findViewById(R.id.btnFilter).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            // The progress dialog is shown once the request starts.
            assertTrue(loading instanceof ProgressDialog && loading.isShowing());
            waitUntil(() -> !loading.isShowing()); // the error reply has no message
            // After the failure no report URL is opened.
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            // The page is marked up again even when an assertion fails, so later tests reach it.
            StubServer.down.remove("lihat_total_absensi_harian.php");
        }
    }

    @Test
    public void perPersonReportNeedsAKnownEmployeeNumber() {
        // An empty number is refused in the dialog itself, which stays open for another try.
        Dialog d = dialog(R.id.btnHarianPerOrang, 5, 0, "");
        d.findViewById(R.id.btnFilter).performClick();
        assertTrue(ShadowToast.showedToast("Nomor Induk Karyawan masih Kosong !"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(d.isShowing());

        ((EditText) d.findViewById(R.id.etEmail)).setText("K1999X");
        d.findViewById(R.id.btnFilter).performClick();
        waitForToast("Nomor Induk Karyawan Tidak Ditemukan !");
        assertTrue(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount()); // the empty number sent nothing
    }
}
