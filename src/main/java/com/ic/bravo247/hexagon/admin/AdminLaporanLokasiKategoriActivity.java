/*
 * Lists location report categories for an admin: onCreate sends a request to the category list
 * endpoint, and processFinish turns the JSON reply into Lokasi objects and binds them to the
 * ListView. Tapping a row passes that Lokasi to the detail screen, the add button opens the add
 * screen, and the back key goes to the location report management screen. The list and the
 * ListView are fields shared by onCreate, processFinish and the row click listener.
 */
package com.ic.bravo247.hexagon.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

public class AdminLaporanLokasiKategoriActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminLaporanLokasiKategoriActivity.class.getSimpleName();
    private FunDapter<Lokasi> adapter;
    /**
     * Replaced on each processFinish call; the row click listener reads this field when a row is
     * tapped, so taps resolve against the latest reply.
     */
    private ArrayList<Lokasi> lokasiArrayList;
    private ListView lvLokasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_laporan_lokasi_kategori);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a dialog that back and outside touches cannot dismiss offers a retry,
        // which finishes this screen and relaunches it with the same intent so the check runs
        // again.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminLaporanLokasiKategoriActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminLaporanLokasiKategoriActivity.this);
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

        Button btnTambah = (Button) findViewById(R.id.btnTambah);
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(AdminLaporanLokasiKategoriActivity.this, AdminLaporanLokasiKategoriTambahActivity.class);
                startActivity(i);
            }
        });

        // The list request carries no parameters, and this activity is passed as the callback, so
        // the reply arrives in processFinish.
        new PostResponseAsyncTask(this, this).execute("https://backend.example/android/admin_list_laporan_lokasi_kategori.php");
        // processFinish uses lvLokasi, so it must be assigned before a reply is handled.
        lvLokasi = (ListView) findViewById(R.id.listView);

    }

    @Override
    public void processFinish(String output) {
        JsonConverter<Lokasi> converter = new JsonConverter<>();
        // Each element of the JSON reply becomes one Lokasi; an empty array gives an empty list
        // and an empty ListView.
        lokasiArrayList = converter.toArrayList(output, Lokasi.class);

        BindDictionary<Lokasi> dictionary = new BindDictionary<>();
        // Only the tvJudul view of each layout_list_lokasi row is bound, and it shows the category
        // name.
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Lokasi>() {
            @Override
            public String getStringValue(Lokasi lokasi, int position) {
                return lokasi.nama_kategori;
            }
        });

        // A new adapter is built for each reply instead of refreshing the old one, so a later
        // reply replaces the whole list.
        adapter = new FunDapter<>(AdminLaporanLokasiKategoriActivity.this, lokasiArrayList, R.layout.layout_list_lokasi, dictionary);
        lvLokasi.setAdapter(adapter);

        lvLokasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes lokasiArrayList directly, which holds because that
                // same list backs the adapter.
                Lokasi lokasi = lokasiArrayList.get(position);
                Intent intent = new Intent(AdminLaporanLokasiKategoriActivity.this, AdminLaporanLokasiKategoriDetailActivity.class);
                // The detail screen reads this back with getSerializableExtra under the same key,
                // so the key and the Serializable form must stay in step.
                intent.putExtra("lokasi", lokasi);
                startActivity(intent);

            }
        });
    }

    // Back key returns to the location report management screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key opens the management screen anew; CLEAR_TOP closes this screen
        // and the management screen beneath it, so the stack does not grow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, AdminKelolaLaporanLokasiActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
