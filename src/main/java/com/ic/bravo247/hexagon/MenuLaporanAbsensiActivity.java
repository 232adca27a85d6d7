/*
 * Lists the signed-in user's own attendance records. onCreate reads the email saved under the
 * "email" key of the session preferences and sends it URL-encoded as a query parameter through
 * PostResponseAsyncTask. processFinish receives the response text, converts it to Absensi objects
 * and binds each one to a row showing the name and the departure, return and leave times. The back
 * key is overridden to open Menu7Activity instead of simply finishing.
 */
package com.ic.bravo247.hexagon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.ic.bravo247.R;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.kosalgeek.android.json.JsonConverter;

import java.util.ArrayList;

public class MenuLaporanAbsensiActivity extends AppCompatActivity implements AsyncResponse{

    /**
     * Empty string when no email has been stored, in which case the request goes out with an empty
     * parameter.
     */
    String email;
    final String LOG = MenuLaporanAbsensiActivity.class.getSimpleName();
    SharedPreferences pref;

    private ListView lvAbsensi;
    /**
     * Replaced with a new list on each response rather than updated in place.
     */
    private ArrayList<Absensi> absensiArrayList;
    private FunDapter<Absensi> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_laporan_absensi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!ConnectivityHelper.isConnectedToNetwork(this)){//ketika tidak ada koneksi
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ERROR");
            builder.setMessage("Check your internet connection and try again ?");

            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Same preferences file and key that MenuLaporanLokasiActivity reads the email from.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email", ""));
        email = pref.getString("email","");

        lvAbsensi = (ListView) findViewById(R.id.listView);

        // This activity is both the context and the AsyncResponse, so the reply comes back through
        // processFinish below.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this,this);
        // Uri.encode escapes reserved characters in the email, for example "a+b" becomes "a%2Bb",
        // so the value stays intact inside the query string.
        task.execute("https://reports-server.example/android/list_laporan_absensi_sendiri.php?email="+Uri.encode(email));
    }

    @Override
    public void processFinish(String s) {
        // The response text is parsed into a list of Absensi, one per JSON entry, and that list
        // backs the adapter built below.
        absensiArrayList = new JsonConverter<Absensi>().toArrayList(s, Absensi.class);

        // Each entry pairs a view id in layout_list_absensi with the text shown for a record;
        // FunDapter calls the extractor for each row with that row's record and position.
        BindDictionary<Absensi> dictionary = new BindDictionary<Absensi>();
        dictionary.addStringField(R.id.tvNama, new StringExtractor<Absensi>() {
            @Override
            public String getStringValue(Absensi absensi, int position) {
                return absensi.nama;
            }
        });
        dictionary.addStringField(R.id.tvWaktuBerangkat, new StringExtractor<Absensi>() {
            @Override
            public String getStringValue(Absensi absensi, int position) {
                // A null field is concatenated as the text "null", so a missing time shows as
                // "Absensi Berangkat : null".
                return "Absensi Berangkat : " + absensi.waktu_absensi;
            }
        });
        dictionary.addStringField(R.id.tvWaktuPulang, new StringExtractor<Absensi>() {
            @Override
            public String getStringValue(Absensi absensi, int position) {
                return "Absensi Pulang : " + absensi.waktu_absensi_pulang;
            }
        });

        dictionary.addStringField(R.id.tvWaktuIzin, new StringExtractor<Absensi>() {
            @Override
            public String getStringValue(Absensi absensi, int position) {
                return "Absensi Izin : " + absensi.waktu_absensi_izin;
            }
        });

        adapter = new FunDapter<Absensi>(this, absensiArrayList,R.layout.layout_list_absensi, dictionary);
        lvAbsensi.setAdapter(adapter);
    }


    //KEMBALI KEHALAMAN SEBELUMNYA , MENU7
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts a new Menu7Activity and returns true so the default back handling, which would
        // finish this screen, does not run; this screen stays in the back stack underneath.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, Menu7Activity.class);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
