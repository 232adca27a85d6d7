/*
 * Form for a new about entry: two text fields whose contents, with a fixed mobile marker, go to
 * the insert script when Simpan is pressed. The reply decides only which toast appears; in both
 * cases the about list is opened afterwards.
 */
package com.ic.bravo247.hexagon.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ic.bravo247.R;
import com.ic.bravo247.hexagon.ConnectivityHelper;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class AdminKelolaTentangTambahActivity extends AppCompatActivity {
    final String LOG = AdminKelolaTentangTambahActivity.class.getSimpleName();
    EditText et_NamaKategori, et_Keterangan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_tentang_tambah);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Network guard: the dialog cannot be cancelled and its button finishes and restarts this
        // form from its own intent.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaTentangTambahActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaTentangTambahActivity.this);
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

        et_NamaKategori = (EditText) findViewById(R.id.etNamaKategori);
        et_Keterangan = (EditText) findViewById(R.id.etKeterangan);
        Button btn_Simpan = (Button) findViewById(R.id.btnSimpan);
        btn_Simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is rebuilt on every click, so each press sends the field contents at
                // that moment; pressing twice sends two inserts.
                HashMap<String, String> param = new HashMap<>();
                // The keys txtNamaKategori and txtKeterangan match the update screen, which adds
                // txtIdTentang to them.
                param.put("txtNamaKategori", et_NamaKategori.getText().toString());
                param.put("txtKeterangan", et_Keterangan.getText().toString());
                param.put("mobile", "android");
                // The reply arrives in processFinish; nothing is done with it besides logging and
                // the success check.
                new PostResponseAsyncTask(AdminKelolaTentangTambahActivity.this, param, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // A reply counts as success when it contains the word anywhere.
                        if (output.contains("success")) {
                            Toast.makeText(AdminKelolaTentangTambahActivity.this, "Berhasil...!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AdminKelolaTentangTambahActivity.this, "Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                        // The list is started without CLEAR_TOP and this form is not finished, so
                        // the form stays in the back stack under a new list instance.
                        startActivity(new Intent(AdminKelolaTentangTambahActivity.this, AdminKelolaTentangActivity.class));
                    }
                }).execute("https://server.example/ic/bravo247-android/admin_insert_tentang.php");
            }
        });
    }
}
