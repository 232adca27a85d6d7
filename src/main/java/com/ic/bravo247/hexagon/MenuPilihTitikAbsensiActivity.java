/*
 * Fetches a list of Lokasi entries, shows each entry's nama and alamat, and on a tap forwards the
 * chosen entry as "absensi" to MenuAbsensiActivity together with nama_menu. nama_menu arrives as
 * an intent extra in onCreate and is kept in a field for the click handler. The reply reaches
 * processFinish because this activity is passed to the task as its AsyncResponse. The back key is
 * overridden to go to Menu5Activity.
 */
package com.ic.bravo247.hexagon;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.ic.bravo247.R;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.kosalgeek.android.json.JsonConverter;

import java.util.ArrayList;

public class MenuPilihTitikAbsensiActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = MenuPilihTitikAbsensiActivity.class.getSimpleName();

    String nama_menu;
    private ListView lvLokasi;

    private FunDapter<Lokasi> adapter;
    private ArrayList<Lokasi> lokasiArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_pilih_titik_absensi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not end onCreate, so the extras are still read and the request is still
        // sent. TRY AGAIN restarts this screen with the same intent, so nama_menu is kept.
        if (!ConnectivityHelper.isConnectedToNetwork(MenuPilihTitikAbsensiActivity.this)) {

            AlertDialog.Builder alert = new AlertDialog.Builder(MenuPilihTitikAbsensiActivity.this);
            alert.setTitle("ERROR");
            alert.setMessage("Check your internet connection and try again ?");
            alert.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        // nama_menu is read with a cast to String. If the caller put no extras at all,
        // Menu5Activity is started and onCreate still goes on to load the list.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            nama_menu = (String)b.get("nama_menu");
            Log.d(LOG, "nama_menu: " + nama_menu);
            // Concatenating with an empty string turns a null nama_menu into the text "null", so
            // the toast never receives a null message.
            Toast.makeText(getBaseContext(), nama_menu + "", Toast.LENGTH_LONG).show();
        } else {
            startActivity(new Intent(MenuPilihTitikAbsensiActivity.this, Menu5Activity.class));
        }
        lvLokasi = (ListView) findViewById(R.id.listView);
        PostResponseAsyncTask task = new PostResponseAsyncTask(MenuPilihTitikAbsensiActivity.this, this);
        task.execute("https://server.example/ic/bravo247-android/admin_list_titik_absensi.php");
    }

    @Override
    public void processFinish(String s) {
        JsonConverter<Lokasi> jsonConverter = new JsonConverter<Lokasi>();
        // The stored list backs the adapter and is indexed by the click handler, so row positions
        // and list indexes line up.
        lokasiArrayList = jsonConverter.toArrayList(s, Lokasi.class);
        BindDictionary<Lokasi> dictionary = new BindDictionary<Lokasi>();
        dictionary.addStringField(R.id.tvNama, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                return lokasi.nama;
            }
        });
        dictionary.addStringField(R.id.tvAlamat, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                return lokasi.alamat;
            }
        });
        adapter = new FunDapter<Lokasi>(MenuPilihTitikAbsensiActivity.this, lokasiArrayList, R.layout.layout_list_titik_absensi, dictionary);
        lvLokasi.setAdapter(adapter);
        // The chosen entry goes under "absensi", and nama_menu is forwarded exactly as received,
        // which means it is null when no extras came in.
        lvLokasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Lokasi lokasi = lokasiArrayList.get(position);
                Intent intent = new Intent(MenuPilihTitikAbsensiActivity.this, MenuAbsensiActivity.class);
                intent.putExtra("nama_menu", nama_menu);
                intent.putExtra("absensi", lokasi);
                startActivity(intent);
            }
        });
    }

    // Back key returns to the main menu and closes this screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu5Activity is opened first, then this screen is finished. Returning true consumes the
        // back press, so the default handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(MenuPilihTitikAbsensiActivity.this, Menu5Activity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
