/*
 * Searches for a user by the typed name and, on a hit, lists the results below the form. onCreate
 * sets up the toolbar, warns when offline, reads the stored session email and wires the search
 * button. A click posts the name as txtNama, and an inline callback tests whether the reply
 * contains "success". On a hit it starts a second request whose reply goes to the activity's own
 * processFinish, which parses it into Lokasi rows and binds them to the list. On a miss the result
 * label says so and the input is cleared.
 */
package com.ic.bravo247.hexagon.admin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.ic.bravo247.R;
import com.ic.bravo247.hexagon.ConnectivityHelper;
import com.ic.bravo247.hexagon.Lokasi;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.kosalgeek.android.json.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as callback only for the second, list request; the search request has its own anonymous
 * AsyncResponse, so the two replies are handled apart.
 */
public class AdminKelolaLevel1TambahActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaLevel1TambahActivity.class.getSimpleName();
    SharedPreferences pref;
    String email;
    Button btnCari, btnTambah;
    EditText etNama;
    TextView tvHasil;
    private FunDapter<Lokasi> adapter;
    private ListView lvLokasi;
    private ArrayList<Lokasi> lokasiArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_level1_tambah);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Cek Koneksi Internet
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLevel1TambahActivity.this)) {
            // The dialog does not halt onCreate, so the views and the search button are still set
            // up while offline.
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLevel1TambahActivity.this);
            builder.setTitle("ERROR");
            builder.setMessage("Check your internet connection and try again ?");
            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and restarting with the same intent reruns onCreate from the
                    // start, including this check.
                    AdminKelolaLevel1TambahActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // An empty string stands in when no session email is stored.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));
        email = pref.getString("email", "");

        etNama = (EditText) findViewById(R.id.etNama);
        tvHasil = (TextView) findViewById(R.id.tvHasil);
        btnCari = (Button) findViewById(R.id.btnCari);
        btnTambah = (Button) findViewById(R.id.btnTambah);
        lvLokasi = (ListView) findViewById(R.id.listView);

        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // An empty field is still sent; whether it matches is left to the server's reply.
               final String nama = etNama.getText().toString();

                HashMap<String, String> postData = new HashMap<>();
                // The server reads the name from the txtNama form field of the POST body.
                postData.put("txtNama", nama);
                // This task gets the post data map and its own callback, so its reply never
                // reaches the activity's processFinish.
                new PostResponseAsyncTask(AdminKelolaLevel1TambahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // The match is a plain substring test, so any reply that contains the word
                        // success anywhere counts as found.
                        if(s.contains("success")){
                            tvHasil.setText("Hasil Cari : ditemukan !!");
                            // the found users are shown by the activity's own processFinish
                            PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLevel1TambahActivity.this, AdminKelolaLevel1TambahActivity.this);
                            // The list uses the searched name, not the field, which may have been
                            // edited while the search was running. Uri.encode keeps spaces and
                            // symbols in the name from breaking the query string.
                            task.execute("https://server.example/ic/bravo247-android/list_user.php?nama=" + Uri.encode(nama));
                        }else{
                            // On a miss only the label and the input are reset; a list from an
                            // earlier successful search stays on screen.
                            tvHasil.setText("Hasil Cari : tidak temukan !!");
                            etNama.setText("");
                        }
                    }
                }).execute("https://server.example/ic/bravo247-android/cari_user.php");
            }
        });
    }

    @Override
    public void processFinish(String s) {
        JsonConverter<Lokasi> converter = new JsonConverter<Lokasi>();
        // Reached only for the list request that follows a successful search; each JSON object
        // becomes one Lokasi.
        lokasiArrayList = converter.toArrayList(s, Lokasi.class);
        BindDictionary<Lokasi> dict = new BindDictionary<Lokasi>();

        // Rows show the record's name in tvNama and its email in tvAlamat, the same binding as the
        // level list screen.
        dict.addStringField(R.id.tvNama, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                return lokasi.name;
            }
        });

        dict.addStringField(R.id.tvAlamat, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                return lokasi.email;
            }
        });


        // Each successful search builds a new adapter, so the list shows only the latest search's
        // rows.
        adapter = new FunDapter<Lokasi>(AdminKelolaLevel1TambahActivity.this, lokasiArrayList,
                R.layout.layout_list_titik_absensi_admin, dict);
        lvLokasi.setAdapter(adapter);
        // The position indexes into lokasiArrayList, the same list the adapter holds.
        lvLokasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Lokasi lokasi = lokasiArrayList.get(position);
            }
        });
    }

}
