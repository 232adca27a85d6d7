/*
 * Lists Lokasi records from a server endpoint, showing each record's nama and alamat. A floating
 * button opens the add screen and a tap opens a record's details. onCreate sets up the toolbar and
 * the add button, warns when offline, looks up the list view and then starts the request with the
 * activity as callback. processFinish turns the reply into Lokasi objects, keeps them in a field
 * and binds them through a FunDapter. A tap passes the chosen object to
 * AdminKelolaTitikAbsensiDetailActivity under the "lokasi" key.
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

public class AdminKelolaTitikAbsensiActivity extends AppCompatActivity implements AsyncResponse{

    final String LOG = AdminKelolaTitikAbsensiActivity.class.getSimpleName();
    /**
     * Replaced on every reply by a new adapter built from the parsed list.
     */
    private FunDapter<Lokasi> adapter;
    private ListView lvLokasi;
    /**
     * Kept so the click listener can turn a row position back into its record; it is null until
     * the first reply arrives.
     */
    private ArrayList<Lokasi> lokasiArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_titik_absensi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add screen opens on top of this one; the list is not fetched again on
                // return, since the request is sent only from onCreate.
                Intent intent = new Intent(AdminKelolaTitikAbsensiActivity.this, AdminKelolaTitikAbsensiTambahActivity.class);
                startActivity(intent);
            }
        });

        //Cek Koneksi Internet
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaTitikAbsensiActivity.this)) {
            // Showing the dialog does not return from onCreate, so the list request below is still
            // sent while offline.
            AlertDialog.Builder dialog = new AlertDialog.Builder(AdminKelolaTitikAbsensiActivity.this);
            dialog.setTitle("ERROR");
            dialog.setMessage("Check your internet connection and try again ?");
            dialog.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and restarting with the same intent reruns onCreate, the check and
                    // the request.
                    AdminKelolaTitikAbsensiActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so the retry button is the only way to dismiss it.
            dialog.setCancelable(false);
            dialog.show();
        }

        // Assigned before the request is sent, because processFinish uses it.
        lvLokasi = (ListView) findViewById(R.id.listView);


        // Passing this activity as the second argument routes the reply to processFinish below.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaTitikAbsensiActivity.this, AdminKelolaTitikAbsensiActivity.this);
        task.execute("https://server.example/ic/bravo247-android/admin_list_titik_absensi.php");

    }

    @Override
    public void processFinish(String s) {
        JsonConverter<Lokasi> converter = new JsonConverter<Lokasi>();
        // Each JSON object in the reply becomes one Lokasi, in the order the server sent them.
        lokasiArrayList = converter.toArrayList(s, Lokasi.class);
        BindDictionary<Lokasi> dict = new BindDictionary<Lokasi>();

        dict.addStringField(R.id.tvNama, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                // Here the nama and alamat fields are shown, unlike the admin-level screens,
                // which read name and email from the same type.
                return lokasi.nama;
            }
        });

        dict.addStringField(R.id.tvAlamat, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                return lokasi.alamat;
            }
        });


        // Uses the same row layout as the level list screens, whose tvNama and tvAlamat ids are
        // filled by the extractors above.
        adapter = new FunDapter<Lokasi>(AdminKelolaTitikAbsensiActivity.this, lokasiArrayList,
                R.layout.layout_list_titik_absensi_admin, dict);
        lvLokasi.setAdapter(adapter);
        lvLokasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Lokasi lokasi = lokasiArrayList.get(position);
                Intent intent = new Intent(AdminKelolaTitikAbsensiActivity.this, AdminKelolaTitikAbsensiDetailActivity.class);
                // The receiver gets the Lokasi object itself rather than a position in this list,
                // so Lokasi has to be Serializable or Parcelable for this putExtra overload.
                intent.putExtra("lokasi", lokasi);
                startActivity(intent);
            }
        });
    }

}
