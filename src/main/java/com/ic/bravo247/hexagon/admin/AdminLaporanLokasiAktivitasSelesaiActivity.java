/*
 * Lists the admin's finished location reports and opens the detail screen for the one the admin
 * taps. onCreate starts PostResponseAsyncTask against the finished-report list script with this
 * activity as the callback, so the reply arrives in processFinish. processFinish converts the JSON
 * reply into Lokasi objects and binds their apa, kapan and dimana fields to each row through a
 * FunDapter. It then sets a click listener that passes the chosen Lokasi to the detail screen
 * under the "lokasi" extra.
 */
package com.ic.bravo247.hexagon.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

public class AdminLaporanLokasiAktivitasSelesaiActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminLaporanLokasiAktivitasSelesaiActivity.class.getSimpleName();

    private ListView lvLokasi;
    /**
     * Filled by processFinish and read by the row click listener by position.
     */
    private ArrayList<Lokasi> lokasiArrayList;

    //fundapter object
    private FunDapter<Lokasi> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_laporan_lokasi_aktivitas_selesai);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, the retry dialog restarts this screen with its own intent, and the list
        // request below is still started beneath the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ERROR"); // Judul Dialog
            builder.setMessage("Check your internet connection and try again ?"); // Pesan
            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show(); //menampilkan dialog
        }

        // This activity is both the context and the AsyncResponse, so the reply body comes back to
        // processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminLaporanLokasiAktivitasSelesaiActivity.this, AdminLaporanLokasiAktivitasSelesaiActivity.this);
        task.execute("https://server.example/ic/bravo247-android/admin_list_laporan_lokasi_selesai.php");

        // Assigned in onCreate, so the list view is ready when processFinish sets its adapter.
        lvLokasi = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String output) {
        // The adapter is built from this same list, so a row's position is also its index here.
        lokasiArrayList = new JsonConverter<Lokasi>().toArrayList(output, Lokasi.class);

        BindDictionary<Lokasi> bindDictionary = new BindDictionary<Lokasi>();
        bindDictionary.addStringField(R.id.tvJudul, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                return lokasi.apa;
            }
        });
        bindDictionary.addStringField(R.id.tvKapan, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                return lokasi.kapan;
            }
        });

        bindDictionary.addStringField(R.id.tvDimana, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                return lokasi.dimana;
            }
        });
        // Each row uses layout_list_lokasi_aktivitas, with tvJudul, tvKapan and tvDimana filled by
        // the extractors above.
        adapter = new FunDapter<Lokasi>(this, lokasiArrayList, R.layout.layout_list_lokasi_aktivitas, bindDictionary);
        lvLokasi.setAdapter(adapter);
        lvLokasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                Lokasi lokasi = lokasiArrayList.get(position);
                Intent mIntent = new Intent(AdminLaporanLokasiAktivitasSelesaiActivity.this, AdminLaporanLokasiAktivitasSelesaiDetailActivity.class);
                // Passed as a Serializable extra, which the detail screen reads back with
                // getSerializableExtra under the same key.
                mIntent.putExtra("lokasi", lokasi);
                startActivity(mIntent);
            }
        });
    }
}
