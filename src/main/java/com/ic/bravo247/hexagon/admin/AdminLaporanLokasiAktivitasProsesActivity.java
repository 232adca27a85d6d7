/*
 * Fetches a JSON list of Lokasi records from a server script as soon as the activity is created
 * and shows them in a ListView. The activity is its own AsyncResponse, so processFinish receives
 * the reply and converts it with JsonConverter into lokasiArrayList. It then builds a FunDapter
 * that binds three Lokasi fields into each row. Tapping a row sends that Lokasi to the detail
 * screen as the "lokasi" extra. The same list backs both the adapter and the click lookup, so rows
 * and items line up by position.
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

/**
 * Implementing AsyncResponse lets the task created in onCreate call processFinish on this
 * instance.
 */
public class AdminLaporanLokasiAktivitasProsesActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminLaporanLokasiAktivitasProsesActivity.class.getSimpleName();

    private ListView lvLokasi;
    /**
     * Assigned only in processFinish. The item click listener is attached in the same call, so no
     * click can read it before a reply has filled it.
     */
    private ArrayList<Lokasi> lokasiArrayList;

    private FunDapter<Lokasi> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_laporan_lokasi_aktivitas_proses);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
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

        // The two-argument constructor takes a context and the callback and passes no POST
        // parameters.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminLaporanLokasiAktivitasProsesActivity.this, AdminLaporanLokasiAktivitasProsesActivity.this);
        task.execute("https://server.example/ic/bravo247-android/admin_list_laporan_lokasi_proses.php");

        // processFinish calls lvLokasi directly, so this lookup has to be done before the reply is
        // handled.
        lvLokasi = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String output) {
        // JsonConverter maps each JSON object onto a Lokasi by field, so an array of three objects
        // becomes three list rows.
        lokasiArrayList = new JsonConverter<Lokasi>().toArrayList(output, Lokasi.class);

        BindDictionary<Lokasi> bindDictionary = new BindDictionary<Lokasi>();
        // Each addStringField pairs a TextView id in layout_list_lokasi_aktivitas with an
        // extractor returning one Lokasi field. The position argument is not used.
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
        // A new adapter is built over the freshly converted list each time a reply is processed.
        adapter = new FunDapter<Lokasi>(this, lokasiArrayList, R.layout.layout_list_lokasi_aktivitas, bindDictionary);
        lvLokasi.setAdapter(adapter);
        lvLokasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // The position indexes lokasiArrayList directly, which is valid because the
                // adapter shows that same list in order.
                Lokasi lokasi = lokasiArrayList.get(position);
                Intent mIntent = new Intent(AdminLaporanLokasiAktivitasProsesActivity.this, AdminLaporanLokasiAktivitasProsesDetailActivity.class);
                // Putting a Lokasi as an extra compiles only if Lokasi is Serializable or
                // Parcelable.
                mIntent.putExtra("lokasi", lokasi);
                startActivity(mIntent);
            }
        });
    }
}
