/*
 * Shows the news list. onCreate starts a request with no form data. processFinish, this activity's
 * AsyncResponse, turns the JSON response into Berita objects and binds each title and publish time
 * into layout_list_berita rows through a FunDapter. A tap then opens BeritaDetailActivity with
 * that item's fields as extras.
 */
package com.ic.bravo247.hexagon;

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
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.kosalgeek.android.json.JsonConverter;

import java.util.ArrayList;

public class Menu2Activity extends AppCompatActivity implements AsyncResponse {
    final String LOG = Menu2Activity.class.getSimpleName();

    private ListView lvBerita;

    /**
     * Both fields are filled in processFinish; until the response arrives the list view has no
     * adapter.
     */
    private FunDapter<Berita> adapter;
    private ArrayList<Berita> beritaArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Non-cancelable offline dialog. The request below is still issued while it shows.
        if (!ConnectivityHelper.isConnectedToNetwork(Menu2Activity.this)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(Menu2Activity.this);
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

        lvBerita = (ListView) findViewById(R.id.listView);
        // This two-argument task gets no post data, and its result comes back to processFinish on
        // this activity.
        PostResponseAsyncTask task = new PostResponseAsyncTask(Menu2Activity.this, this);
        task.execute("https://server.example/ic/bravo247-android/list_berita.php");
    }

    @Override
    public void processFinish(String s) {
        JsonConverter<Berita> jsonConverter = new JsonConverter<Berita>();
        // Replaces the field on every response, and the item click handler reads this field. Row
        // positions therefore index the same list the adapter was built from.
        beritaArrayList = jsonConverter.toArrayList(s, Berita.class);
        BindDictionary<Berita> dictionary = new BindDictionary<Berita>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.judul_berita;
            }
        });
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.waktu_publish;
            }
        });
        // The adapter is created fresh from the new list each time, rather than refreshed with
        // notifyDataSetChanged.
        adapter = new FunDapter<Berita>(Menu2Activity.this, beritaArrayList, R.layout.layout_list_berita, dictionary);
        lvBerita.setAdapter(adapter);
        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Berita berita = beritaArrayList.get(position);
                Intent intent = new Intent(Menu2Activity.this, BeritaDetailActivity.class);
                // The "" + prefix turns id_berita into a String whatever its field type. A null id
                // is sent as the text "null".
                intent.putExtra(Config.KEY_IDBERITA, "" + berita.id_berita);
                intent.putExtra(Config.KEY_JUDULBERITA, berita.judul_berita);
                intent.putExtra(Config.KEY_ISIBERITAHTML, berita.isi_berita_html);
                intent.putExtra(Config.KEY_WAKTUPUBLISH, berita.waktu_publish);
                intent.putExtra(Config.KEY_SLIDERPOTO1, berita.slide_poto1);
                intent.putExtra(Config.KEY_SLIDERPOTO2, berita.slide_poto2);
                intent.putExtra(Config.KEY_SLIDERPOTO3, berita.slide_poto3);
                intent.putExtra(Config.KEY_SLIDERPOTO4, berita.slide_poto4);
                startActivity(intent);
            }
        });
    }
}
