/*
 * Shows the signed-in user's report history as a list and opens a detail screen when a report is
 * tapped. onCreate reads the session email and starts an async request for that user's reports.
 * Because this activity is passed to the task as its AsyncResponse, the reply arrives in
 * processFinish. processFinish parses the reply into Lokasi objects, binds them to the list rows
 * and sets the click handler. The parsed list is kept in a field so the click handler can map a
 * row position back to its report.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.ic.bravo247.R;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.kosalgeek.android.json.JsonConverter;

import java.util.ArrayList;

public class MenuLaporanLokasiHistoriActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = MenuLaporanLokasiHistoriActivity.class.getSimpleName();

    private ListView lvLokasi;

    private FunDapter<Lokasi> adapter;
    private ArrayList<Lokasi> lokasiArrayList;

    String email;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_laporan_lokasi_histori);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not end onCreate, so the code below still runs and the request is still
        // sent. TRY AGAIN finishes this instance and restarts it with the same intent, so the
        // connectivity check runs again.
        if (!ConnectivityHelper.isConnectedToNetwork(MenuLaporanLokasiHistoriActivity.this)) {

            AlertDialog.Builder alert = new AlertDialog.Builder(MenuLaporanLokasiHistoriActivity.this);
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

        // The email comes from the session preferences file, whose name is a string resource. A
        // missing key yields an empty string, which is still sent as the query value.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        PostResponseAsyncTask task = new PostResponseAsyncTask(MenuLaporanLokasiHistoriActivity.this, this);
        // Uri.encode escapes the email for the query string, so a+b@c becomes a%2Bb%40c before it
        // is appended.
        task.execute("https://server.example/ic/bravo247-android/list_laporan_lokasi_histori.php?email="+Uri.encode(email));
        lvLokasi = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String s) {
        JsonConverter<Lokasi> jsonConverter = new JsonConverter<Lokasi>();
        // Replaces the stored list with the parsed reply. The same list instance is handed to the
        // adapter, so row positions and list indexes match.
        lokasiArrayList = jsonConverter.toArrayList(s, Lokasi.class);
        BindDictionary<Lokasi> dictionary = new BindDictionary<Lokasi>();
        // Each row shows three Lokasi fields, apa, kapan and dimana, bound by view id to tvJudul,
        // tvKapan and tvDimana.
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                return lokasi.apa;
            }
        });
        dictionary.addStringField(R.id.tvKapan, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                return lokasi.kapan;
            }
        });
        dictionary.addStringField(R.id.tvDimana, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                return lokasi.dimana;
            }
        });
        adapter = new FunDapter<Lokasi>(MenuLaporanLokasiHistoriActivity.this, lokasiArrayList, R.layout.layout_list_lokasi_aktivitas, dictionary);
        lvLokasi.setAdapter(adapter);
        // A tap looks the report up by position in lokasiArrayList and passes the whole object as
        // the "lokasi" extra, which the detail screen reads back with getSerializableExtra.
        lvLokasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Lokasi lokasi = lokasiArrayList.get(position);
                Intent intent = new Intent(MenuLaporanLokasiHistoriActivity.this, MenuLaporanLokasiHistoriDetailActivity.class);
                intent.putExtra("lokasi", lokasi);
                startActivity(intent);
            }
        });
    }
}
