/*
 * Shows one location report category received from the list screen and lets the admin rename or
 * delete it. onCreate reads the Lokasi extra, fills the name field and wires both buttons; each
 * button posts the category id to its own endpoint and then returns to the list, whatever the
 * reply says. The lokasi field is set once in onCreate and read by both click handlers. If the
 * extra is missing, the screen shows a message, opens the list and finishes.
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

public class AdminLaporanLokasiKategoriDetailActivity extends AppCompatActivity {

    final String LOG = AdminLaporanLokasiKategoriDetailActivity.class.getSimpleName();
    Button btnUpdate, btnHapus;
    EditText etNamaKategori;
    /**
     * Taken from the "lokasi" extra put in by the list screen; null if that extra is absent.
     */
    private Lokasi lokasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_laporan_lokasi_kategori_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lokasi = (Lokasi) getIntent().getSerializableExtra("lokasi");

        // Retry relaunches with getIntent(), so the "lokasi" extra survives the restart.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminLaporanLokasiKategoriDetailActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminLaporanLokasiKategoriDetailActivity.this);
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

        etNamaKategori = (EditText) findViewById(R.id.etNamaKategori);

        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnHapus = (Button) findViewById(R.id.btnHapus);

        // Only the name is editable; the id stays inside the Lokasi object and is sent with each
        // request.
        if (lokasi != null) {
            etNamaKategori.setText(lokasi.nama_kategori);
        } else {
            Toast.makeText(getApplicationContext(), "Gagal ke halaman detail", Toast.LENGTH_SHORT).show();
            // The new list screen is started without CLEAR_TOP before this one finishes, so the
            // list screen that opened this one stays beneath it.
            startActivity(new Intent(AdminLaporanLokasiKategoriDetailActivity.this, AdminLaporanLokasiKategoriActivity.class));
            finish();
        }

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = new HashMap<>();
                // Prefixing the empty string turns a null id into the text "null".
                param.put("txtIdKategori", "" + lokasi.id_laporan_lokasi_kategori);
                // The name is sent exactly as typed, so an empty field sends an empty string.
                param.put("txtNamaKategori", etNamaKategori.getText().toString());
                // Each update, delete and add request in these screens sends "mobile" set to
                // "android"; the list request sends no parameters at all.
                param.put("mobile", "android");

                // The reply arrives in this anonymous callback rather than in the activity, which
                // does not implement AsyncResponse itself.
                new PostResponseAsyncTask(AdminLaporanLokasiKategoriDetailActivity.this, param, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // The reply is logged first, then judged by substring: any reply
                        // containing "success" counts as done and anything else as failed, for
                        // example an empty reply.
                        if (output.contains("success")) {
                            Toast.makeText(AdminLaporanLokasiKategoriDetailActivity.this, "Berhasil, Update !", Toast.LENGTH_SHORT).show();
                            // Both outcomes open a new list activity, which sends a fresh list
                            // request, so the list reflects the server's current state; CLEAR_TOP
                            // closes this screen and the old list beneath it.
                            Intent i = new Intent(AdminLaporanLokasiKategoriDetailActivity.this, AdminLaporanLokasiKategoriActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        } else {
                            Toast.makeText(AdminLaporanLokasiKategoriDetailActivity.this, "Gagal, Update !", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(AdminLaporanLokasiKategoriDetailActivity.this, AdminLaporanLokasiKategoriActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    }
                }).execute("https://backend.example/android/admin_update_laporan_lokasi_kategori.php");
            }
        });

        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting asks for confirmation first; the request is only sent from the YA
                // button.
                AlertDialog.Builder builder = new AlertDialog.Builder(AdminLaporanLokasiKategoriDetailActivity.this);
                builder.setMessage("Apakah Anda yakin hapus data ini ?");
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Delete sends only the id, not the text in the name field, so edits that
                        // were not saved with update are dropped.
                        HashMap<String, String> param = new HashMap<>();
                        param.put("txtIdKategori", "" + lokasi.id_laporan_lokasi_kategori);
                        param.put("mobile", "android");
                        new PostResponseAsyncTask(AdminLaporanLokasiKategoriDetailActivity.this, param, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                // Same substring rule and same CLEAR_TOP return to the list as the
                                // update reply.
                                if (s.contains("success")) {
                                    Toast.makeText(AdminLaporanLokasiKategoriDetailActivity.this, "Berhasil , Hapus !", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(AdminLaporanLokasiKategoriDetailActivity.this, AdminLaporanLokasiKategoriActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                } else {
                                    Toast.makeText(AdminLaporanLokasiKategoriDetailActivity.this, "Gagal, Hapus !", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AdminLaporanLokasiKategoriDetailActivity.this, AdminLaporanLokasiKategoriActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }
                        }).execute("https://backend.example/android/admin_hapus_laporan_lokasi_kategori.php");
                    }
                });
                // A null listener means TIDAK just dismisses the dialog without sending anything.
                builder.setNegativeButton("TIDAK", null);
                builder.show();
            }
        });

    }
}
