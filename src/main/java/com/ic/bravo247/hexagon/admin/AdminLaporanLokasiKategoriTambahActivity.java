/*
 * Adds a location report category: the admin types a name, and the save button posts it to the
 * insert endpoint. Whatever the reply, a toast reports the outcome and a new list screen is
 * opened, which requests the list again and so shows the server's current categories.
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

public class AdminLaporanLokasiKategoriTambahActivity extends AppCompatActivity {
    final String LOG = AdminLaporanLokasiKategoriTambahActivity.class.getSimpleName();
    Button btn_Simpan;
    EditText et_Judul;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_laporan_lokasi_kategori_tambah);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Same offline dialog as the other category screens; retry finishes and relaunches this
        // screen with the same intent, so the check runs again.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminLaporanLokasiKategoriTambahActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminLaporanLokasiKategoriTambahActivity.this);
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

        // Holds the new category name; its text is sent unchanged, including when empty.
        et_Judul = (EditText) findViewById(R.id.etJudul);
        btn_Simpan = (Button) findViewById(R.id.btnSimpan);
        btn_Simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = new HashMap<>();
                // Here the name goes under the key txtJudul, while the update request sends it as
                // txtNamaKategori.
                param.put("txtJudul", et_Judul.getText().toString());
                param.put("mobile", "android");
                // The reply arrives in this anonymous callback rather than in the activity, which
                // does not implement AsyncResponse.
                new PostResponseAsyncTask(AdminLaporanLokasiKategoriTambahActivity.this, param, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // A reply counts as success if it contains the substring "success"
                        // anywhere; the reply is logged before the check.
                        if (output.contains("success")) {
                            Toast.makeText(AdminLaporanLokasiKategoriTambahActivity.this, "Berhasil...!", Toast.LENGTH_SHORT).show();
                            // Unlike the detail screen, no CLEAR_TOP is set, so this screen and
                            // the list that opened it remain on the back stack beneath the new
                            // list; that list's back key still jumps to the management screen with
                            // CLEAR_TOP.
                            Intent i = new Intent(AdminLaporanLokasiKategoriTambahActivity.this, AdminLaporanLokasiKategoriActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(AdminLaporanLokasiKategoriTambahActivity.this, "Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(AdminLaporanLokasiKategoriTambahActivity.this, AdminLaporanLokasiKategoriActivity.class);
                            startActivity(i);
                        }
                    }
                }).execute("https://backend.example/android/admin_insert_laporan_lokasi_kategori.php");
            }
        });
    }
}
