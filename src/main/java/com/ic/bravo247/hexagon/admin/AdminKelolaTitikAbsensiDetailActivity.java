/*
 * Edits or deletes one Lokasi entry passed in as the serializable lokasi extra. onCreate reads
 * that extra, applies the network guard, shows the entry's nama and alamat in two fields and wires
 * update and delete. Both actions post the entry id to a script and then return to the
 * AdminKelolaTitikAbsensiActivity list with CLEAR_TOP, whatever the reply; delete waits for a
 * confirmation. The lokasi field is the state shared by onCreate and both handlers.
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
import com.ic.bravo247.hexagon.Lokasi;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class AdminKelolaTitikAbsensiDetailActivity extends AppCompatActivity {

    final String LOG = AdminKelolaTitikAbsensiDetailActivity.class.getSimpleName();
    Button btnUpdate, btnHapus;
    EditText etNama, etAlamat;
    private Lokasi lokasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_titik_absensi_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing lokasi extra yields null; the branch below catches that before the fields are
        // filled.
        lokasi = (Lokasi) getIntent().getSerializableExtra("lokasi");

        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaTitikAbsensiDetailActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaTitikAbsensiDetailActivity.this);
            builder.setTitle("ERROR");
            builder.setMessage("Check your internet connection and try again ?");
            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The relaunch reuses getIntent, so the lokasi extra reaches the new instance
                    // unchanged.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        etNama = (EditText) findViewById(R.id.etNama);
        etAlamat = (EditText) findViewById(R.id.etAlamat);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnHapus = (Button) findViewById(R.id.btnHapus);

        if (lokasi != null) {
            // These use the nama and alamat fields of Lokasi, while the admin level lists read
            // name and email from the same class.
            etNama.setText(lokasi.nama);
            etAlamat.setText(lokasi.alamat);
        } else {
            Toast.makeText(getApplicationContext(), "Gagal ke halaman detail", Toast.LENGTH_SHORT).show();
            // Falls back to the list when no entry arrived; onCreate still runs on after finish
            // and attaches the listeners.
            startActivity(new Intent(AdminKelolaTitikAbsensiDetailActivity.this, AdminKelolaTitikAbsensiActivity.class));
            finish();
        }

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = new HashMap<>();
                // The id always comes from the received lokasi, so editing the fields never
                // changes which entry is updated; a null id is sent as the text null.
                param.put("txtIdTitik", "" + lokasi.id_titik_absensi);
                param.put("txtNama", etNama.getText().toString());
                // txtNama and txtAlamat carry the edited text as it is at click time.
                param.put("txtAlamat", etAlamat.getText().toString());
                param.put("mobile", "android");
                // The task takes the map and passes the reply text to the processFinish below.
                new PostResponseAsyncTask(AdminKelolaTitikAbsensiDetailActivity.this, param, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // A plain substring test decides the toast; no other part of the reply is
                        // read.
                        if (output.contains("success")) {
                            Toast.makeText(AdminKelolaTitikAbsensiDetailActivity.this, "Berhasil, Update !", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AdminKelolaTitikAbsensiDetailActivity.this, "Gagal, Update !", Toast.LENGTH_SHORT).show();
                        }
                        // CLEAR_TOP clears this screen and anything else above an existing list
                        // instance rather than stacking a new list over it.
                        startActivity(new Intent(AdminKelolaTitikAbsensiDetailActivity.this, AdminKelolaTitikAbsensiActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }).execute("https://server.example/ic/bravo247-android/admin_update_titik_absensi.php");
            }
        });

        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until YA is chosen in this dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaTitikAbsensiDetailActivity.this);
                builder.setMessage("Apakah Anda yakin hapus data ini ?");
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HashMap<String, String> param = new HashMap<>();
                        // Only the id and the mobile marker are needed for a delete.
                        param.put("txtIdTitik", "" + lokasi.id_titik_absensi);
                        param.put("mobile", "android");
                        new PostResponseAsyncTask(AdminKelolaTitikAbsensiDetailActivity.this, param, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if (s.contains("success")) {
                                    Toast.makeText(AdminKelolaTitikAbsensiDetailActivity.this, "Berhasil , Hapus !", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(AdminKelolaTitikAbsensiDetailActivity.this, "Gagal, Hapus !", Toast.LENGTH_SHORT).show();
                                }
                                // Same exit as update, taken after both a successful and a failed
                                // delete.
                                startActivity(new Intent(AdminKelolaTitikAbsensiDetailActivity.this, AdminKelolaTitikAbsensiActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        }).execute("https://server.example/ic/bravo247-android/admin_hapus_titik_absensi.php");
                    }
                });
                // TIDAK has no listener, so it just closes the dialog.
                builder.setNegativeButton("TIDAK", null);
                builder.show();
            }
        });
    }
}
