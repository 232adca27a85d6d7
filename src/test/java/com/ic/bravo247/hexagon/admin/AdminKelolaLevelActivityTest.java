package com.ic.bravo247.hexagon.admin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class AdminKelolaLevelActivityTest extends ServerTest {

    static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String cell(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void eachLevelListsItsAdminsAndLevel1TambahSearchesUsers() {
        synchronized (StubServer.class) {
            StubServer.users.removeIf(u -> !u.getOrDefault("level", "").isEmpty());
            for (String lv : new String[]{"1", "2", "3"})
                for (String k : new String[]{"a", "b"})
                    StubServer.users.add(row("name", "Andi Kelolalevel" + lv + k, "level", lv,
                            "email", "x" + lv + k + ".adminkelolalevelactivitytest@mail.example"));
        }
        Activity menu = Robolectric.buildActivity(AdminKelolaLevelActivity.class).setup().get();
        Class<?>[] screens = {AdminKelolaLevel1Activity.class, AdminKelolaLevel2Activity.class, AdminKelolaLevel3Activity.class};
        int[] buttons = {R.id.btnLevel1, R.id.btnLevel2, R.id.btnlevel3};
        Activity level1 = null;
        for (int k = 0; k < 3; k++) {
            click(menu, buttons[k]);
            Activity level = open(screens[k].asSubclass(Activity.class), started(menu));
            ListView list = waitForRows(level, 2);
            assertEquals("Andi Kelolalevel" + (k + 1) + "b", cell(list, 1, R.id.tvNama));
            assertEquals("x" + (k + 1) + "b.adminkelolalevelactivitytest@mail.example", cell(list, 1, R.id.tvAlamat));
            if (k == 0) level1 = level;
        }

        click(level1, R.id.fab);
        Activity tambah = open(AdminKelolaLevel1TambahActivity.class, started(level1));
        TextView hasil = (TextView) tambah.findViewById(R.id.tvHasil);
        type(tambah, R.id.etNama, "kelolalevel2");
        click(tambah, R.id.btnCari);
        ListView found = waitForRows(tambah, 2);
        assertEquals("Hasil Cari : ditemukan !!", hasil.getText().toString());
        assertEquals("Andi Kelolalevel2a", cell(found, 0, R.id.tvNama));

        type(tambah, R.id.etNama, "Tidakadayangbernamaini");
        click(tambah, R.id.btnCari);
        waitUntil(() -> hasil.getText().toString().equals("Hasil Cari : tidak temukan !!"));
        assertEquals("", ((TextView) tambah.findViewById(R.id.etNama)).getText().toString());
    }
}
