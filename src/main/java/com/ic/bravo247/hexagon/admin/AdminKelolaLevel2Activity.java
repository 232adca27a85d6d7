/*
 * Lists admin accounts of one level: the level string picks both the toolbar title and the list
 * script, and the reply is shown as name and email rows. Subclasses change only level, so the same
 * onCreate and processFinish serve every level.
 */
package com.ic.bravo247.hexagon.admin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

/**
 * Lists the admins of one level, as AdminKelolaLevel1Activity lists level 1; AdminKelolaLevel3Activity is this
 * screen for level 3.
 */
public class AdminKelolaLevel2Activity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaLevel2Activity.class.getSimpleName();
    /**
     * Kept as a string and set before onCreate runs; a subclass constructor body runs after this
     * initializer and can override it, so both the title and the request use the new value.
     */
    String level = "2";
    private ListView lvLokasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_level2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Admin Level " + level);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // No-network guard: the dialog has one button, which finishes and relaunches this screen
        // with its own intent, so a subclass is relaunched as itself.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLevel2Activity.this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(AdminKelolaLevel2Activity.this);
            dialog.setTitle("ERROR");
            dialog.setMessage("Check your internet connection and try again ?");
            dialog.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AdminKelolaLevel2Activity.this.finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        lvLokasi = (ListView) findViewById(R.id.listView);

        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLevel2Activity.this, AdminKelolaLevel2Activity.this);
        // The script name ends in the level, so level 3 requests the level-3 list with no other
        // change.
        task.execute("https://server.example/ic/bravo247-android/admin_list_admin_level" + level + ".php");
    }

    @Override
    public void processFinish(String s) {
        // The rows reuse the Lokasi model and the layout_list_titik_absensi_admin row layout:
        // tvNama shows name and tvAlamat shows email, not an address.
        BindDictionary<Lokasi> dict = new BindDictionary<Lokasi>();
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
        // The JSON reply is parsed inline; each reply replaces the adapter and so the whole list.
        lvLokasi.setAdapter(new FunDapter<Lokasi>(AdminKelolaLevel2Activity.this,
                new JsonConverter<Lokasi>().toArrayList(s, Lokasi.class),
                R.layout.layout_list_titik_absensi_admin, dict));
    }
}
