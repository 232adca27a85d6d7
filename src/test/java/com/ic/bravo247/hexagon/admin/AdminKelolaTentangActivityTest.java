package com.ic.bravo247.hexagon.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

public class AdminKelolaTentangActivityTest extends ServerTest {

    @Before
    public void setUp() {
        synchronized (StubServer.class) {
            StubServer.tentang.clear();
            StubServer.tentang.add(row("id_tentang", "t4-1", "nama_kategori", "Visi", "keterangan", "Maju"));
            StubServer.tentang.add(row("id_tentang", "t4-2", "nama_kategori", "Misi", "keterangan", "Melayani"));
        }
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Map<String, String> entry(String id) {
        synchronized (StubServer.class) {
            for (Map<String, String> t : StubServer.tentang) if (t.get("id_tentang").equals(id)) return t;
            return null;
        }
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** The list's second row opens its detail. */
    static Activity detail() {
        Activity list = Robolectric.buildActivity(AdminKelolaTentangActivity.class).setup().get();
        ListView lv = waitForRows(list, 2);
        shadowOf(lv).performItemClick(1);
        return open(AdminKelolaTentangDetailActivity.class, started(list));
    }

    @Test
    public void entryIsUpdatedDeletedAndAdded() {
        Activity detail = detail();
        assertEquals("Misi", ((TextView) detail.findViewById(R.id.etNamaKategori)).getText().toString());
        type(detail, R.id.etKeterangan, "Melayani warga");
        click(detail, R.id.btnUpdate);
        open(AdminKelolaTentangActivity.class, started(detail));
        waitForToast("Berhasil, Update !");
        assertEquals("Melayani warga", entry("t4-2").get("keterangan"));

        click(detail, R.id.btnHapus);
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity list = open(AdminKelolaTentangActivity.class, started(detail));
        assertNull(entry("t4-2"));

        click(list, R.id.btnTambah);
        Activity tambah = open(AdminKelolaTentangTambahActivity.class, started(list));
        type(tambah, R.id.etNamaKategori, "Sejarah");
        type(tambah, R.id.etKeterangan, "Berdiri 2010");
        click(tambah, R.id.btnSimpan);
        waitForRows(open(AdminKelolaTentangActivity.class, started(tambah)), 2);
        synchronized (StubServer.class) {
            assertEquals("Sejarah", StubServer.tentang.get(1).get("nama_kategori"));
            assertEquals("Berdiri 2010", StubServer.tentang.get(1).get("keterangan"));
        }
    }

    @Test
    public void tidakKeepsTheEntryAndADetailWithoutItsExtraReturnsToTheList() throws Exception {
        Activity detail = detail();
        click(detail, R.id.btnHapus);
        answer(DialogInterface.BUTTON_NEGATIVE);
        Thread.sleep(300);
        waitUntil(() -> true);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("Misi", entry("t4-2").get("nama_kategori"));

        Activity empty = Robolectric.buildActivity(AdminKelolaTentangDetailActivity.class).setup().get();
        assertEquals("Gagal ke halaman detail", ShadowToast.getTextOfLatestToast());
        open(AdminKelolaTentangActivity.class, shadowOf(empty).getNextStartedActivity());
    }
}
