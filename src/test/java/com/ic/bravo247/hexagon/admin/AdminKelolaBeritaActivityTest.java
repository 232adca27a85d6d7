/*
 * Checks the admin news tools. The news list loads from the server. Adding a story saves its title
 * and rich-editor HTML, then passes the new id through the slide 3 and slide 4 upload screens.
 * Slide 4 can be skipped back to the list. The open helper asserts that an intent targets the
 * expected screen before building it. Other tests cover a slide upload with no photo and slide
 * screens that ask for camera and storage permissions themselves.
 */
package com.ic.bravo247.hexagon.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;
import stubserver.StubServer;

public class AdminKelolaBeritaActivityTest extends ServerTest {

    /**
     * Fails the test when the intent points at another screen, so each step of the flow is checked
     * before it is built.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void listsNewsAddsOneWithSlide3ThenSkipsSlide4BackToTheList() throws Exception {
        synchronized (StubServer.class) {
            // Clears the news list so the two seeded stories are rows 0 and 1 and the new story
            // becomes index 2.
            StubServer.berita.clear();
            StubServer.berita.add(row("id_berita", "901", "judul_berita", "Berita Satu", "waktu_publish", "2020-01-01 08:00:00"));
            StubServer.berita.add(row("id_berita", "902", "judul_berita", "Berita Dua", "waktu_publish", "2020-01-02 08:00:00"));
        }
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        click(admin, R.id.btnKelolaBerita);
        AdminKelolaBeritaActivity list = open(AdminKelolaBeritaActivity.class, shadowOf(admin).getNextStartedActivity());
        ListView lv = waitForRows(list, 2);
        assertEquals("Berita Dua", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvJudul)).getText().toString());

        click(list, R.id.btnTambah);
        AdminKelolaBeritaTambahActivity t = open(AdminKelolaBeritaTambahActivity.class, shadowOf(list).getNextStartedActivity());
        type(t, R.id.etJudul, "Rapat Akbar Berita");
        ((RichEditor) t.findViewById(R.id.editor)).setHtml("<p>Isi <b>rapat</b></p>");
        click(t, R.id.btnSimpan);
        Intent i = started(t);
        // The new story's id is carried from screen to screen as the "KirimIdBerita" extra.
        String id = i.getStringExtra("KirimIdBerita");
        assertEquals("Berita berhasil disimpan, silahkan upload Slide Photo 3", i.getStringExtra("KirimPesanSlider2"));

        // Permissions are granted before the slide screens are built, so sending is enabled on
        // them from the start.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdminKelolaBeritaTambahSlider3Activity s3 = open(AdminKelolaBeritaTambahSlider3Activity.class, i);
        pickPhoto(s3);
        click(s3, R.id.btnKirim);
        i = started(s3);
        assertEquals(id, i.getStringExtra("KirimIdBerita"));
        AdminKelolaBeritaTambahSlider4Activity s4 = open(AdminKelolaBeritaTambahSlider4Activity.class, i);
        click(s4, R.id.btnLewati);
        list = open(AdminKelolaBeritaActivity.class, shadowOf(s4).getNextStartedActivity());
        // Three rows mean the new story is on the server next to the two seeded ones.
        waitForRows(list, 3);

        synchronized (StubServer.class) {
            Map<String, String> b = StubServer.berita.get(2);
            assertEquals(id, b.get("id_berita"));
            assertEquals("Rapat Akbar Berita", b.get("judul_berita"));
            assertEquals("<p>Isi <b>rapat</b></p>", b.get("isi_berita_html"));
            String url = b.get("slide_poto3");
            assertTrue(url, url.startsWith("https://server.example/uploads/"));
            // The upload URL ends in a file name that must be a key in StubServer.photos, so the
            // photo itself was stored and not only its link.
            assertNotNull(StubServer.photos.get(url.substring(url.lastIndexOf('/') + 1)));
            // Skipping slide 4 leaves that field unset.
            assertNull(b.get("slide_poto4"));
        }
    }

    @Test
    public void slideUploadWithoutPhotoIsRefused() {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The screen is opened with a made-up id, since it is refused before anything is sent.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AdminKelolaBeritaTambahSlider3Activity.class)
                .putExtra("KirimIdBerita", "903").putExtra("KirimPesanSlider2", "Berita berhasil disimpan");
        AdminKelolaBeritaTambahSlider3Activity s3 = open(AdminKelolaBeritaTambahSlider3Activity.class, i);
        click(s3, R.id.btnKirim);
        assertTrue(ShadowToast.showedToast("Please upload Photo Slide 3"));
        // The missing photo is shown both as a toast and as the error on the photo input layout.
        assertEquals("Please upload Photo Slide 3", ((TextInputLayout) s3.findViewById(R.id.input_layout_foto)).getError().toString());
        assertNull(shadowOf(s3).getNextStartedActivity());
    }

    @Test
    public void slidePhotosAreSentOncePermissionsAreGrantedOnTheScreen() throws Exception {
        synchronized (StubServer.class) {
            StubServer.berita.add(row("id_berita", "904", "judul_berita", "Berita Izin"));
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AdminKelolaBeritaTambahSlider3Activity.class).putExtra("KirimIdBerita", "904");
        AdminKelolaBeritaTambahSlider3Activity s3 = open(AdminKelolaBeritaTambahSlider3Activity.class, i);
        // The slide 4 intent is a copy of the slide 3 one with its target changed, so both screens
        // carry id 904.
        AdminKelolaBeritaTambahSlider4Activity s4 = open(AdminKelolaBeritaTambahSlider4Activity.class, new Intent(i).setClass(s3, AdminKelolaBeritaTambahSlider4Activity.class));
        // Without the permissions, sending starts out disabled.
        assertFalse(s3.findViewById(R.id.btnKirim).isEnabled());
        for (Activity s : new Activity[]{s3, s4}) // each screen asks for the permissions
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(s).getNextStartedActivity().getAction());
        String[] p = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        grant(p);
        // new int[3] holds three zeros, one PERMISSION_GRANTED per permission, and the request
        // code is the one each screen exposes.
        s3.onRequestPermissionsResult(AdminKelolaBeritaTambahSlider3Activity.RequestPermissionCode, p, new int[3]); // 0: granted
        s4.onRequestPermissionsResult(AdminKelolaBeritaTambahSlider4Activity.RequestPermissionCode, p, new int[3]);
        pickPhoto(s3);
        click(s3, R.id.btnKirim);
        assertEquals("904", started(s3).getStringExtra("KirimIdBerita"));
        pickPhoto(s4);
        click(s4, R.id.btnKirim);
        assertEquals(AdminKelolaBeritaActivity.class.getName(), started(s4).getComponent().getClassName());
        synchronized (StubServer.class) {
            // The story added at the start of this test is read as the last row, and both slide
            // fields must be set.
            Map<String, String> b = StubServer.berita.get(StubServer.berita.size() - 1);
            assertNotNull(b.get("slide_poto3"));
            assertNotNull(b.get("slide_poto4"));
        }
    }
}
