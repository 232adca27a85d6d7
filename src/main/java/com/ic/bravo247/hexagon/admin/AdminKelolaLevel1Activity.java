/*
 * Shows a list of records fetched from a server endpoint, each row giving the record's name and
 * email fields. onCreate sets up the toolbar and a floating button that opens
 * AdminKelolaLevel1TambahActivity, and warns with a dialog when there is no network. It then
 * starts a PostResponseAsyncTask with the activity itself as the callback. When the reply arrives,
 * processFinish parses the JSON into Lokasi objects and binds them to the list view through a
 * FunDapter. It keeps the parsed list in a field so a tap can look up its row by position.
 */
package com.ic.bravo247.hexagon.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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

/**
 * Implements AsyncResponse so this same instance can be handed to the list request as its
 * callback; processFinish then receives the raw reply body.
 */
public class AdminKelolaLevel1Activity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaLevel1Activity.class.getSimpleName();
    /**
     * Replaced on every reply: a new adapter is built from the parsed list rather than the old one
     * being updated.
     */
    private FunDapter<Lokasi> adapter;
    private ListView lvLokasi;
    /**
     * Holds the rows of the last reply so the click listener can map a position back to its
     * record; it is null until the first reply is parsed.
     */
    private ArrayList<Lokasi> lokasiArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_level1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaLevel1Activity.this, AdminKelolaLevel1TambahActivity.class);
                startActivity(intent);
            }
        });

        // The check only shows a dialog and does not return, so the rest of onCreate, including
        // the request below, still runs while offline.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLevel1Activity.this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(AdminKelolaLevel1Activity.this);
            dialog.setTitle("ERROR");
            dialog.setMessage("Check your internet connection and try again ?");
            dialog.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then starting the same intent restarts the screen, which runs
                    // the connectivity check and the list request again.
                    AdminKelolaLevel1Activity.this.finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so neither back nor a tap outside dismisses it; the retry button is
            // the only way out.
            dialog.setCancelable(false);
            dialog.show();
        }

        // The list view must be looked up before the request is sent, because processFinish uses
        // it.
        lvLokasi = (ListView) findViewById(R.id.listView);

        // The first argument is the context and the second the callback; passing this activity
        // routes the reply to processFinish below.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLevel1Activity.this, AdminKelolaLevel1Activity.this);
        task.execute("https://server.example/ic/bravo247-android/admin_list_admin_level1.php");

    }

    @Override
    public void processFinish(String s) {
        JsonConverter<Lokasi> converter = new JsonConverter<Lokasi>();
        // Each JSON object in the reply becomes one Lokasi, kept in the order the server sent
        // them.
        lokasiArrayList = converter.toArrayList(s, Lokasi.class);
        BindDictionary<Lokasi> dict = new BindDictionary<Lokasi>();

        // tvNama and tvAlamat are ids inside the row layout given to the adapter; each extractor
        // is called once per row with that row's item.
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


        adapter = new FunDapter<Lokasi>(AdminKelolaLevel1Activity.this, lokasiArrayList,
                R.layout.layout_list_titik_absensi_admin, dict);
        lvLokasi.setAdapter(adapter);
        // The position indexes into lokasiArrayList, which is the same list the adapter shows, so
        // positions line up one to one.
        lvLokasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Lokasi lokasi = lokasiArrayList.get(position);
            }
        });
    }

}
