/*
 * Edits or deletes one about entry handed over as the serializable tentang extra. onCreate reads
 * the extra, runs the network guard, fills the two text fields and wires update and delete; both
 * buttons post the entry id to a script and, whatever the reply, return to the about list with
 * CLEAR_TOP. The tentang field is shared by onCreate and both click handlers, which read its id at
 * click time. Delete asks for confirmation first.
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
import com.ic.bravo247.hexagon.Tentang;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class AdminKelolaTentangDetailActivity extends AppCompatActivity {

    final String LOG = AdminKelolaTentangDetailActivity.class.getSimpleName();
    Button btnUpdate, btnHapus;
    EditText etNamaKategori, etKeterangan;
    private Tentang tentang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_tentang_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getSerializableExtra returns null when the extra is absent, which the branch below
        // handles.
        tentang = (Tentang) getIntent().getSerializableExtra("tentang");

        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaTentangDetailActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaTentangDetailActivity.this);
            builder.setTitle("ERROR");
            builder.setMessage("Check your internet connection and try again ?");
            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Relaunching with getIntent carries the same tentang extra into the new
                    // instance.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        etNamaKategori = (EditText) findViewById(R.id.etNamaKategori);
        etKeterangan = (EditText) findViewById(R.id.etKeterangan);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnHapus = (Button) findViewById(R.id.btnHapus);

        // Only a present entry fills the fields; without one a toast is shown, the list is started
        // and this screen is finished.
        if (tentang != null) {
            etNamaKategori.setText(tentang.nama_kategori);
            etKeterangan.setText(tentang.keterangan);
        } else {
            Toast.makeText(getApplicationContext(), "Gagal ke halaman detail", Toast.LENGTH_SHORT).show();
            // finish only schedules the close, so onCreate continues and the button listeners
            // below are still attached.
            startActivity(new Intent(AdminKelolaTentangDetailActivity.this, AdminKelolaTentangActivity.class));
            finish();
        }

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = new HashMap<>();
                // The id comes from the extra, not from a field, so editing cannot change which
                // entry is targeted; concatenation turns a null id into the text null.
                param.put("txtIdTentang", "" + tentang.id_tentang);
                param.put("txtNamaKategori", etNamaKategori.getText().toString());
                param.put("txtKeterangan", etKeterangan.getText().toString());
                param.put("mobile", "android");
                // The task gets the map and reports the server reply text to the anonymous
                // processFinish below.
                new PostResponseAsyncTask(AdminKelolaTentangDetailActivity.this, param, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // Success is any reply containing the word success; either outcome is only
                        // reported by a toast.
                        if (output.contains("success")) {
                            Toast.makeText(AdminKelolaTentangDetailActivity.this, "Berhasil, Update !", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AdminKelolaTentangDetailActivity.this, "Gagal, Update !", Toast.LENGTH_SHORT).show();
                        }
                        // CLEAR_TOP removes the activities above an existing list instance, this
                        // screen included, instead of stacking another list on top.
                        startActivity(new Intent(AdminKelolaTentangDetailActivity.this, AdminKelolaTentangActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }).execute("https://server.example/ic/bravo247-android/admin_update_tentang.php");
            }
        });

        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only from the YA button of this confirmation.
                AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaTentangDetailActivity.this);
                builder.setMessage("Apakah Anda yakin hapus data ini ?");
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HashMap<String, String> param = new HashMap<>();
                        // Delete sends just the id and the mobile marker.
                        param.put("txtIdTentang", "" + tentang.id_tentang);
                        param.put("mobile", "android");
                        new PostResponseAsyncTask(AdminKelolaTentangDetailActivity.this, param, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if (s.contains("success")) {
                                    Toast.makeText(AdminKelolaTentangDetailActivity.this, "Berhasil , Hapus !", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(AdminKelolaTentangDetailActivity.this, "Gagal, Hapus !", Toast.LENGTH_SHORT).show();
                                }
                                // Same return path as update, so the list comes back after a
                                // delete whether it succeeded or not.
                                startActivity(new Intent(AdminKelolaTentangDetailActivity.this, AdminKelolaTentangActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        }).execute("https://server.example/ic/bravo247-android/admin_hapus_tentang.php");
                    }
                });
                // A null listener on TIDAK simply dismisses the dialog and sends nothing.
                builder.setNegativeButton("TIDAK", null);
                builder.show();
            }
        });
    }
}
