/*
 * Shows the news list for admins. onCreate sets up the toolbar, warns when there is no network,
 * wires the add button to the news form and starts an async request for the list. The activity is
 * its own AsyncResponse, so the reply comes back to processFinish, which parses the JSON into
 * Berita objects and binds title and publish time into each row. lvBerita is assigned before the
 * task starts because processFinish writes the adapter into it.
 */
package com.ic.bravo247.hexagon.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.ic.bravo247.R;
import com.ic.bravo247.hexagon.Berita;
import com.ic.bravo247.hexagon.ConnectivityHelper;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.kosalgeek.android.json.JsonConverter;

import java.util.ArrayList;

public class AdminKelolaBeritaActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaBeritaActivity.class.getSimpleName();
    private ListView lvBerita;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_berita);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no network a non-cancelable dialog appears; its only button finishes this screen
        // and relaunches it with the same intent, which runs this check again.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaBeritaActivity.this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(AdminKelolaBeritaActivity.this);
            dialog.setTitle("ERROR");
            dialog.setMessage("Check your internet connection and try again ?");
            dialog.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AdminKelolaBeritaActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        Button btnTambah = (Button) findViewById(R.id.btnTambah);
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaBeritaActivity.this, AdminKelolaBeritaTambahActivity.class);
                startActivity(intent);
            }
        });

        lvBerita = (ListView) findViewById(R.id.listView);

        // Passing this activity twice makes it both the task's context and the receiver of the
        // reply; no parameter map is given.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaBeritaActivity.this,
                AdminKelolaBeritaActivity.this);
        task.execute("https://server.example/ic/bravo247-android/list_berita.php");
    }

    @Override
    public void processFinish(String s) {
        // The reply text is parsed as a JSON array into Berita objects; each call builds a new
        // adapter, replacing whatever list was shown before.
        ArrayList<Berita> beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
        BindDictionary<Berita> dict = new BindDictionary<Berita>();
        dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.judul_berita;
            }
        });
        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.waktu_publish;
            }
        });
        // FunDapter fills layout_list_berita rows from the list, using dict to map each view id to
        // the field it shows.
        lvBerita.setAdapter(new FunDapter<Berita>(AdminKelolaBeritaActivity.this, beritaArrayList,
                R.layout.layout_list_berita, dict));
    }
}
