package com.ic.bravo247.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.Toolbar;

import com.daimajia.slider.library.SliderLayout;
import com.ic.bravo247.R;
import com.ic.bravo247.ServerTest;
import com.ic.bravo247.hexagon.admin.AdminKelolaBeritaTambahActivity;
import com.ic.bravo247.hexagon.admin.AdminKelolaBeritaTambahSlider3Activity;
import com.ic.bravo247.hexagon.admin.AdminKelolaBeritaTambahSlider4Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import jp.wasabeef.richeditor.RichEditor;
import stubserver.StubServer;

public class Menu2ActivityTest extends ServerTest {

    @Test
    public void newsMadeByAdminOpensDetailWithSliderAndViewerAndGoesBack() throws Exception {
        // The StubServer lists are static and shared by every test, so each access here holds the
        // StubServer.class lock. Clearing leaves the news made below as the only row, which lets
        // get(0) and waitForRows(menu, 1) refer to it.
        synchronized (StubServer.class) {
            StubServer.berita.clear();
        }
        // made through the admin screens: slide 3 uploaded, slide 4 skipped, slides 1 and 2 never uploaded
        AdminKelolaBeritaTambahActivity t = Robolectric.buildActivity(AdminKelolaBeritaTambahActivity.class).setup().get();
        type(t, R.id.etJudul, "Panen Raya");
        ((RichEditor) t.findViewById(R.id.editor)).setHtml("<b>Panen</b>");
        click(t, R.id.btnSimpan);
        // Granted before the slide screen is built. Without them, that screen starts with btnKirim
        // disabled and asks for the permissions instead.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each screen is built from the intent its predecessor started, so extras such as
        // KirimIdBerita carry through the chain.
        AdminKelolaBeritaTambahSlider3Activity s3 = Robolectric.buildActivity(AdminKelolaBeritaTambahSlider3Activity.class, started(t)).setup().get();
        pickPhoto(s3);
        click(s3, R.id.btnKirim);
        AdminKelolaBeritaTambahSlider4Activity s4 = Robolectric.buildActivity(AdminKelolaBeritaTambahSlider4Activity.class, started(s3)).setup().get();
        click(s4, R.id.btnLewati);
        String photo;
        synchronized (StubServer.class) {
            photo = StubServer.berita.get(0).get("slide_poto3");
        }
        // The URL is passed as the failure message so a wrong value shows up in the report.
        assertTrue(photo, photo.startsWith("https://server.example/uploads/"));

        Menu2Activity menu = Robolectric.buildActivity(Menu2Activity.class).setup().get();
        // The list fills in the background, so this waits for the one row made above.
        ListView list = waitForRows(menu, 1);
        assertEquals("Panen Raya", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvJudul)).getText().toString());
        shadowOf(list).performItemClick(0);
        BeritaDetailActivity d = Robolectric.buildActivity(BeritaDetailActivity.class, started(menu)).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the slider lays out and loads its slides
        assertEquals("Panen Raya", ((TextView) d.findViewById(R.id.tvJudul)).getText().toString());
        RichEditor editor = (RichEditor) d.findViewById(R.id.editor);
        assertEquals("<b>Panen</b>", editor.getHtml());
        // The WebView never loads a page under Robolectric, so the page-finished callback is fired
        // by hand.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html"); // page loaded
        // Runs main-looper tasks one at a time until some script is evaluated. The cap of 50 stops
        // the test from hanging if none is ever queued.
        for (int i = 0; i < 50 && shadowOf(editor).getLastEvaluatedJavascript() == null; i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        // The detail screen shows the news read-only.
        assertEquals("javascript:RE.setInputEnabled(false)", shadowOf(editor).getLastEvaluatedJavascript());

        SliderLayout slider = (SliderLayout) d.findViewById(R.id.slider);
        assertEquals("Slide3", slider.getCurrentSlider().getBundle().getString("extra")); // the empty slots get no slide
        // Tapping a slide hands its photo URL to a viewer as a JPEG.
        slider.getCurrentSlider().getView().performClick();
        Intent view = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(photo, view.getDataString());
        assertEquals("image/jpeg", view.getType());

        // Both the back key and the toolbar's up button start Menu2Activity; they don't just
        // finish.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Menu2Activity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        Toolbar toolbar = (Toolbar) d.findViewById(R.id.toolbar);
        // The up button has no id here, so it is found as the toolbar's ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertEquals(Menu2Activity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }
}
