package com.ic.bravo247.hexagon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.wasabeef.richeditor.RichEditor;
import stubserver.StubServer;

public class Menu2ActivityTest extends ServerTest {
    static final String U = "https://server.example/uploads/m2-";

    @Test
    public void newsListOpensDetailWithSliderAndViewerAndGoesBack() {
        synchronized (StubServer.class) {
            StubServer.berita.clear();
            StubServer.berita.add(row("id_berita", "901", "judul_berita", "Rapat", "isi_berita_html", "<p>a</p>",
                    "waktu_publish", "2024-01-01 08:00:00", "slide_poto1", "", "slide_poto2", "", "slide_poto3", "", "slide_poto4", ""));
            StubServer.berita.add(row("id_berita", "902", "judul_berita", "Panen Raya", "isi_berita_html", "<b>Panen</b>",
                    "waktu_publish", "2024-02-02 09:00:00", "slide_poto1", U + "1.jpg", "slide_poto2", U + "2.jpg",
                    "slide_poto3", U + "3.jpg", "slide_poto4", U + "4.jpg"));
        }
        Menu2Activity menu = Robolectric.buildActivity(Menu2Activity.class).setup().get();
        ListView list = waitForRows(menu, 2);
        assertEquals("Rapat", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvJudul)).getText().toString());
        shadowOf(list).performItemClick(1);
        Intent next = started(menu);
        assertEquals("902", next.getStringExtra("id_berita"));

        BeritaDetailActivity d = Robolectric.buildActivity(BeritaDetailActivity.class, next).setup().get();
        assertEquals("Panen Raya", ((TextView) d.findViewById(R.id.tvJudul)).getText().toString());
        assertEquals("2024-02-02 09:00:00", ((TextView) d.findViewById(R.id.tvWaktuPublish)).getText().toString());
        RichEditor editor = (RichEditor) d.findViewById(R.id.editor);
        assertEquals("<b>Panen</b>", editor.getHtml());
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html"); // page loaded
        for (int i = 0; i < 50 && shadowOf(editor).getLastEvaluatedJavascript() == null; i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:RE.setInputEnabled(false)", shadowOf(editor).getLastEvaluatedJavascript());

        SliderLayout slider = (SliderLayout) d.findViewById(R.id.slider);
        Set<String> urls = new HashSet<String>();
        for (int i = 0; i < 4; i++) {
            urls.add(slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        assertEquals(new HashSet<String>(Arrays.asList(U + "1.jpg", U + "2.jpg", U + "3.jpg", U + "4.jpg")), urls);

        String url = slider.getCurrentSlider().getUrl();
        slider.getCurrentSlider().getView().performClick();
        Intent view = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertEquals("image/jpeg", view.getType());

        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Menu2Activity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        Toolbar toolbar = (Toolbar) d.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertEquals(Menu2Activity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }
}
