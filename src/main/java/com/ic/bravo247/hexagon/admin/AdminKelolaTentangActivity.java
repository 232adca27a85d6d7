/*
 * Lists Tentang records from a server endpoint, showing each one's nama_kategori. The user can
 * open a detail screen for a record or add a new one. onCreate locks the screen to portrait, sets
 * up the toolbar, warns when offline, wires the add button and starts the list request with the
 * activity as callback. processFinish parses the reply into Tentang objects and binds them to the
 * list. A tap passes the chosen object to AdminKelolaTentangDetailActivity as the "tentang" extra,
 * and the back key is overridden to open AdminActivity.
 */
package com.ic.bravo247.hexagon.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.ic.bravo247.hexagon.Tentang;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.kosalgeek.android.json.JsonConverter;

import java.util.ArrayList;

public class AdminKelolaTentangActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaTentangActivity.class.getSimpleName();
    private FunDapter<Tentang> adapter;
    private ArrayList<Tentang> tentangArrayList;
    private ListView lvTentang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_tentang);
        // Locking to portrait keeps rotation from recreating the activity, which would otherwise
        // rerun onCreate and send the list request again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Cek Koneksi Internet
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaTentangActivity.this)) {
            // The dialog does not stop onCreate, so the add button and the list request below are
            // still set up while offline.
            AlertDialog.Builder dialog = new AlertDialog.Builder(AdminKelolaTentangActivity.this);
            dialog.setTitle("ERROR");
            dialog.setMessage("Check your internet connection and try again ?");
            dialog.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and restarting with the same intent reruns onCreate, including
                    // this check and the request.
                    AdminKelolaTentangActivity.this.finish();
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
                Intent intent = new Intent(AdminKelolaTentangActivity.this, AdminKelolaTentangTambahActivity.class);
                startActivity(intent);
            }
        });


        // The activity itself is the callback, so the reply lands in processFinish below.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaTentangActivity.this,
                AdminKelolaTentangActivity.this);
        task.execute("https://server.example/ic/bravo247-android/admin_list_tentang.php");



        lvTentang = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String s) {
        JsonConverter<Tentang> converter = new JsonConverter<Tentang>();
        // Each JSON object in the reply becomes one Tentang, in the order the server sent them.
        tentangArrayList = converter.toArrayList(s, Tentang.class);
        BindDictionary<Tentang> dict = new BindDictionary<Tentang>();

        // tvJudul is the only field bound in each layout_list_tentang row, and it shows
        // nama_kategori.
        dict.addStringField(R.id.tvJudul, new StringExtractor<Tentang>() {
            @Override
            public String getStringValue(Tentang tentang, int position) {
                return tentang.nama_kategori;
            }
        });


        // A new adapter is built on every reply, so a later reply replaces the whole list.
        adapter = new FunDapter<Tentang>(AdminKelolaTentangActivity.this, tentangArrayList,
                R.layout.layout_list_tentang, dict);
        lvTentang.setAdapter(adapter);
        lvTentang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tentang tentang = tentangArrayList.get(position);
                Intent intent = new Intent(AdminKelolaTentangActivity.this, AdminKelolaTentangDetailActivity.class);
                // The whole object is passed, not its position, so Tentang has to be Serializable
                // or Parcelable for this putExtra overload to accept it.
                intent.putExtra("tentang", tentang);
                startActivity(intent);
            }
        });
    }

    /**
     * Catches the back key and opens AdminActivity instead of letting the system finish this
     * screen; returning true marks the key as handled, and this method does not finish the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(AdminKelolaTentangActivity.this, AdminActivity.class);
                startActivity(intent);
                return true;
        }
        // Every other key falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
