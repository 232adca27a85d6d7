package com.ic.bravo247.hexagon.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;
import com.ic.bravo247.hexagon.Lokasi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class AdminLaporanLokasiKategoriActivityTest extends ServerTest {

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String names() {
        synchronized (StubServer.class) {
            StringBuilder b = new StringBuilder();
            for (java.util.Map<String, String> k : StubServer.kategori) b.append(k.get("nama_kategori")).append(';');
            return b.toString();
        }
    }

    @Test
    public void listsAddsUpdatesAndDeletesCategories() {
        synchronized (StubServer.class) {
            StubServer.kategori.clear();
            StubServer.kategori.add(row("id_laporan_lokasi_kategori", "701", "nama_kategori", "Jalan Rusak"));
            StubServer.kategori.add(row("id_laporan_lokasi_kategori", "702", "nama_kategori", "Banjir"));
        }
        AdminKelolaLaporanLokasiActivity menu = Robolectric.buildActivity(AdminKelolaLaporanLokasiActivity.class).setup().get();
        click(menu, R.id.btnKategoriLaporan);
        AdminLaporanLokasiKategoriActivity list = open(AdminLaporanLokasiKategoriActivity.class, shadowOf(menu).getNextStartedActivity());
        ListView lv = waitForRows(list, 2);
        assertEquals("Banjir", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvJudul)).getText().toString());

        click(list, R.id.btnTambah);
        AdminLaporanLokasiKategoriTambahActivity tambah = open(AdminLaporanLokasiKategoriTambahActivity.class, shadowOf(list).getNextStartedActivity());
        type(tambah, R.id.etJudul, "Lampu Mati");
        click(tambah, R.id.btnSimpan);
        list = open(AdminLaporanLokasiKategoriActivity.class, started(tambah));
        assertEquals("Jalan Rusak;Banjir;Lampu Mati;", names());

        lv = waitForRows(list, 3);
        shadowOf(lv).performItemClick(2);
        AdminLaporanLokasiKategoriDetailActivity detail = open(AdminLaporanLokasiKategoriDetailActivity.class, shadowOf(list).getNextStartedActivity());
        EditText nama = (EditText) detail.findViewById(R.id.etNamaKategori);
        assertEquals("Lampu Mati", nama.getText().toString());
        nama.setText("Lampu Jalan Mati");
        click(detail, R.id.btnUpdate);
        open(AdminLaporanLokasiKategoriActivity.class, started(detail));
        assertEquals("Jalan Rusak;Banjir;Lampu Jalan Mati;", names());

        click(detail, R.id.btnHapus);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(open(AdminLaporanLokasiKategoriActivity.class, started(detail)), 2);
        assertEquals("Jalan Rusak;Banjir;", names());
        assertEquals("Berhasil , Hapus !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateOfUnknownCategoryFails() {
        Lokasi l = new Lokasi();
        l.id_laporan_lokasi_kategori = "79999";
        l.nama_kategori = "Hilang";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AdminLaporanLokasiKategoriDetailActivity.class).putExtra("lokasi", l);
        AdminLaporanLokasiKategoriDetailActivity detail = open(AdminLaporanLokasiKategoriDetailActivity.class, i);
        click(detail, R.id.btnUpdate);
        open(AdminLaporanLokasiKategoriActivity.class, started(detail));
        assertEquals("Gagal, Update !", ShadowToast.getTextOfLatestToast());
    }
}
