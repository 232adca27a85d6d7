package com.ic.bravo247.hexagon.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

public class AdminKelolaTitikAbsensiActivityTest extends ServerTest {

    @Before
    public void setUp() {
        synchronized (StubServer.class) {
            StubServer.titikAbsensi.clear();
            StubServer.titikAbsensi.add(row("id_titik_absensi", "t4-1", "nama", "Kantor Pusat", "alamat", "Jl. Merdeka 1"));
            StubServer.titikAbsensi.add(row("id_titik_absensi", "t4-2", "nama", "Gudang", "alamat", "Jl. Raya 9"));
        }
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Map<String, String> point(String id) {
        synchronized (StubServer.class) {
            for (Map<String, String> t : StubServer.titikAbsensi) if (t.get("id_titik_absensi").equals(id)) return t;
            return null;
        }
    }

    @Test
    public void pointIsUpdatedDeletedAndAdded() {
        Activity list = Robolectric.buildActivity(AdminKelolaTitikAbsensiActivity.class).setup().get();
        ListView lv = waitForRows(list, 2);
        assertEquals("Jl. Raya 9", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvAlamat)).getText().toString());
        shadowOf(lv).performItemClick(1);
        Activity detail = open(AdminKelolaTitikAbsensiDetailActivity.class, started(list));
        assertEquals("Gudang", ((TextView) detail.findViewById(R.id.etNama)).getText().toString());
        type(detail, R.id.etNama, "Gudang Utara");
        click(detail, R.id.btnUpdate);
        open(AdminKelolaTitikAbsensiActivity.class, started(detail));
        waitForToast("Berhasil, Update !");
        assertEquals("Gudang Utara", point("t4-2").get("nama"));
        assertEquals("Jl. Raya 9", point("t4-2").get("alamat"));

        click(detail, R.id.btnHapus);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        open(AdminKelolaTitikAbsensiActivity.class, started(detail));
        waitForToast("Berhasil , Hapus !");
        assertNull(point("t4-2"));

        click(list, R.id.fab);
        Activity tambah = open(AdminKelolaTitikAbsensiTambahActivity.class, started(list));
        type(tambah, R.id.etNama, "Cabang Selatan");
        type(tambah, R.id.etAlamat, "Jl. Sudirman 5");
        click(tambah, R.id.btnSimpan);
        waitForRows(open(AdminKelolaTitikAbsensiActivity.class, started(tambah)), 2);
        synchronized (StubServer.class) {
            assertEquals("Cabang Selatan", StubServer.titikAbsensi.get(1).get("nama"));
            assertEquals("Jl. Sudirman 5", StubServer.titikAbsensi.get(1).get("alamat"));
        }
    }

    @Test
    public void offlineListOffersTryAgainThatRestartsTheScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminKelolaTitikAbsensiActivity.class).putExtra("asal", "t4");
        Activity list = Robolectric.buildActivity(AdminKelolaTitikAbsensiActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Check your internet connection and try again ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent again = started(list);
        assertTrue(list.isFinishing());
        assertTrue(again.filterEquals(intent));
        assertEquals("t4", again.getStringExtra("asal"));
    }
}
