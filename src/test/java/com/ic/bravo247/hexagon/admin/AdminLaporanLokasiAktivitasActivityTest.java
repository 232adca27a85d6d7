package com.ic.bravo247.hexagon.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import stubserver.StubServer;

public class AdminLaporanLokasiAktivitasActivityTest extends ServerTest {
    static final String EMAIL = "x.adminlaporanlokasiaktivitasactivitytest@mail.example";

    @Before
    public void setUp() {
        synchronized (StubServer.class) {
            StubServer.users.removeIf(u -> EMAIL.equals(u.get("email")));
            StubServer.users.add(row("email", EMAIL, "name", "SITI", "telephone_number", "0812555", "level", ""));
            StubServer.lokasi.clear();
            String[][] r = {{"t4a", "Proses", "Lampu mati"}, {"t4b", "Proses", "Pohon tumbang"},
                    {"t4c", "Selesai", "Jalan rusak"}, {"t4d", "Selesai", "Banjir"}};
            for (String[] x : r)
                StubServer.lokasi.add(row("id_laporan_lokasi", x[0], "status_laporan_lokasi", x[1], "apa", x[2],
                        "kapan", "Pagi", "dimana", "Blok " + x[0], "email", EMAIL, "nama_kategori", "Umum",
                        "latitude_lokasi", "-6.25", "longitude_lokasi", "106.75", "waktu_buat", "2024-01-02 08:00:00",
                        "solusi", x[1].equals("Selesai") ? "Sudah diperbaiki" : "", "waktu_solusi",
                        x[1].equals("Selesai") ? "2024-01-03 09:00:00" : ""));
        }
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The detail shows the reporter's profile, and the map dialog marks the report's place. */
    static void checkProfileAndMap(Activity detail) {
        waitUntil(() -> text(detail, R.id.tvTeleponPelapor).equals("No.Telepon Pelapor : 0812555"));
        assertEquals("Nama Pelapor : SITI", text(detail, R.id.tvNamaPelapor));
        click(detail, R.id.ivDimana);
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) dialogView(R.id.map)).getMapAsync(g -> map[0] = g);
        assertEquals(-6.25, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(106.75, map[0].getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(-6.25, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map[0].getCameraPosition().zoom, 0f);
    }

    @Test
    public void prosesReportGetsASolutionAndLeavesTheProsesList() {
        Activity menu = Robolectric.buildActivity(AdminKelolaLaporanLokasiActivity.class).setup().get();
        click(menu, R.id.btnAktivitasLaporan);
        Activity aktivitas = open(AdminLaporanLokasiAktivitasActivity.class, started(menu));
        click(aktivitas, R.id.btnProses);
        Activity proses = open(AdminLaporanLokasiAktivitasProsesActivity.class, started(aktivitas));
        ListView list = waitForRows(proses, 2);
        assertEquals("Pohon tumbang", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvJudul)).getText().toString());
        shadowOf(list).performItemClick(1);
        Activity detail = open(AdminLaporanLokasiAktivitasProsesDetailActivity.class, started(proses));
        assertEquals("Pohon tumbang", text(detail, R.id.etApa));
        checkProfileAndMap(detail);

        type(detail, R.id.etSolusi, "Pohon sudah dipotong");
        click(detail, R.id.btnKirim);
        Activity next = open(AdminLaporanLokasiAktivitasProsesActivity.class, started(detail));
        waitForToast("Berhasil, Kirim Solusi Laporan Lokasi Anggota");
        synchronized (StubServer.class) {
            Map<String, String> r = StubServer.lokasi.get(1);
            assertEquals("Selesai", r.get("status_laporan_lokasi"));
            assertEquals("Pohon sudah dipotong", r.get("solusi"));
        }
        waitForRows(next, 1);
    }

    @Test
    public void selesaiReportShowsItsSolutionTimesAndPlace() {
        Activity aktivitas = Robolectric.buildActivity(AdminLaporanLokasiAktivitasActivity.class).setup().get();
        click(aktivitas, R.id.btnSelesai);
        Activity selesai = open(AdminLaporanLokasiAktivitasSelesaiActivity.class, started(aktivitas));
        ListView list = waitForRows(selesai, 2);
        shadowOf(list).performItemClick(1);
        Activity detail = open(AdminLaporanLokasiAktivitasSelesaiDetailActivity.class, started(selesai));
        assertEquals("Banjir", text(detail, R.id.etApa));
        assertEquals("Sudah diperbaiki", text(detail, R.id.etSolusi));
        assertEquals("Waktu buat laporan : 2024-01-02 08:00:00", text(detail, R.id.tvWaktuBuat));
        assertEquals("Waktu buat solusi : 2024-01-03 09:00:00", text(detail, R.id.tvWaktuSolusi));
        checkProfileAndMap(detail);
    }

    @Test
    public void detailOpenedWithoutAReportClosesAndReturnsToItsList() {
        Activity proses = Robolectric.buildActivity(AdminLaporanLokasiAktivitasProsesDetailActivity.class).setup().get();
        assertEquals(AdminLaporanLokasiAktivitasProsesActivity.class.getName(), started(proses).getComponent().getClassName());
        assertTrue(proses.isFinishing());
        assertTrue(Robolectric.buildActivity(AdminLaporanLokasiAktivitasSelesaiDetailActivity.class).setup().get().isFinishing());
    }
}
