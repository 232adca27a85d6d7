/*
 * Shows one entry handed over as Intent extras: title and publish time go to text views, the HTML
 * body to a read-only RichEditor, and up to four photo URLs to an auto-cycling image slider.
 * onCreate reads the extras first, then AddImagesUrlOnline copies the photo fields into an ordered
 * map, and the slider is built from that map, so this order must hold. Tapping a slide hands its
 * URL to another app through ACTION_VIEW, while Back and the toolbar arrow both start
 * Menu2Activity and finish this screen.
 */
package com.ic.bravo247.hexagon;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.ic.bravo247.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import jp.wasabeef.richeditor.RichEditor;

public class BeritaDetailActivity extends AppCompatActivity implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener{

    final String LOG = BeritaDetailActivity.class.getSimpleName();
    SliderLayout sliderLayout;
    /**
     * Maps slide caption to image URL and is replaced whole by AddImagesUrlOnline; values may be
     * null and are skipped when slides are built.
     */
    HashMap<String, String> HashMapForURL;
    TextView tv_judul, tv_waktu;
    private RichEditor mEditor;
    private String id_berita, judul_berita, isi_berita_html, waktu_publish, slide_poto1, slide_poto2, slide_poto3, slide_poto4;
    /**
     * Set on each slide tap from the URL extension; it is null when the extension is unknown, and
     * the intent then goes out with no type.
     */
    private String mimetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The arrow starts a fresh Menu2Activity rather than popping back, then finishes this one,
        // the same as Back in onKeyDown.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BeritaDetailActivity.this, Menu2Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // Being offline only adds a dialog: builder.show() does not block, so the rest of onCreate
        // still builds the screen beneath it.
        if (ConnectivityHelper.isConnectedToNetwork(this)){
            Log.d(LOG, "connected: ");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ERROR");
            builder.setMessage("Check your internet connection and try again ?");
            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Relaunches with the same Intent and extras, so onCreate runs again and
                    // rechecks the connection; the dialog can't be cancelled, which leaves this
                    // button as its only exit.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }


        tv_judul = (TextView) findViewById(R.id.tvJudul);
        tv_waktu = (TextView) findViewById(R.id.tvWaktuPublish);
        mEditor = (RichEditor) findViewById(R.id.editor);
        sliderLayout = (SliderLayout) findViewById(R.id.slider);

        // A missing key gives null, which the String cast lets through; a non-String value under
        // one of these keys would throw ClassCastException.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_berita = (String) extras.get(Config.KEY_IDBERITA);
            judul_berita = (String) extras.get(Config.KEY_JUDULBERITA);
            isi_berita_html = (String) extras.get(Config.KEY_ISIBERITAHTML);
            waktu_publish = (String) extras.get(Config.KEY_WAKTUPUBLISH);
            slide_poto1 = (String) extras.get(Config.KEY_SLIDERPOTO1);
            slide_poto2 = (String) extras.get(Config.KEY_SLIDERPOTO2);
            slide_poto3 = (String) extras.get(Config.KEY_SLIDERPOTO3);
            slide_poto4 = (String) extras.get(Config.KEY_SLIDERPOTO4);

            // Input is turned off so the body can only be read, not edited.
            mEditor.setInputEnabled(false);
            mEditor.setHtml(isi_berita_html);

        } else {
            // Without extras every field stays null, so the code below still runs and yields an
            // empty title, time and slider.
            Toast.makeText(this, "Gagal, Lihat Detail Berita", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, Menu2Activity.class);
            startActivity(intent);
        }

        // A null value here shows as empty.
        tv_judul.setText(judul_berita);
        tv_waktu.setText(waktu_publish);

        // Must follow the extras block, as it copies the slide fields as they are at this moment.
        AddImagesUrlOnline();

        // The map keeps insertion order, so the slides appear Slide1 to Slide4; an empty slot gets
        // no slide, as there is no image to show or open.
        for (String name : HashMapForURL.keySet()) {
            if (HashMapForURL.get(name) == null) continue;
            TextSliderView textSliderView = new TextSliderView(BeritaDetailActivity.this);
            textSliderView
                    .description(name)
                    .image(HashMapForURL.get(name))
                    .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                    .setOnSliderClickListener(this);
            // The bundle carries caption and URL with the slide; onSliderClick reads the URL back
            // under "image".
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra", name);
            textSliderView.getBundle().putString("image", HashMapForURL.get(name));
            sliderLayout.addSlider(textSliderView);
        }

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.DepthPage);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // 3000 ms between automatic slide changes.
        sliderLayout.setDuration(3000);
        // Of these callbacks only onPageSelected acts, and it just logs the new position.
        sliderLayout.addOnPageChangeListener(this);
    }

    protected void onRestart() {
        super.onRestart();
        sliderLayout.startAutoCycle();
    }

    protected void onStop() {
        // Auto-cycling is stopped so the slider does not keep advancing while the activity is
        // hidden; onRestart starts it again.
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Open the slide image in an external viewer, typed by its file extension
        String extension = MimeTypeMap.getFileExtensionFromUrl(""+slider.getBundle().get("image"));
        // For example, a URL ending in photo.jpg gives extension jpg and type image/jpeg; the ""+
        // above turns a missing URL into the text null.
        mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(""+slider.getBundle().get("image")), mimetype);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Always puts exactly four entries, in slide order; a slot without a photo holds null.
     */
    public void AddImagesUrlOnline(){
        // A new LinkedHashMap is made on each call, so a repeat call replaces the slots rather
        // than adding to them, and iteration follows put order.
        HashMapForURL = new LinkedHashMap<String, String>();
        HashMapForURL.put("Slide1", slide_poto1);
        HashMapForURL.put("Slide2", slide_poto2);
        HashMapForURL.put("Slide3", slide_poto3);
        HashMapForURL.put("Slide4", slide_poto4);
    }


    /**
     * Back opens the menu screen and closes this one; every other key keeps its default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //replaces the default 'Back' button action
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(this, Menu2Activity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
