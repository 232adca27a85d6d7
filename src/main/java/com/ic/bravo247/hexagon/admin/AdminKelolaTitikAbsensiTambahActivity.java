/*
 * Shows a form with two text fields and, when the save button is pressed, posts their current text
 * plus a fixed "mobile" entry to a server script through PostResponseAsyncTask. The reply string
 * decides which of two toasts appears. After either toast the screen starts
 * AdminKelolaTitikAbsensiActivity. The connectivity check in onCreate raises a blocking dialog
 * whose button relaunches this activity, and onCreate still goes on to wire the button below it.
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

public class AdminKelolaTitikAbsensiTambahActivity extends AppCompatActivity {
    /**
     * Log tag built from the class's simple name and used to log the raw server reply before it is
     * inspected.
     */
    final String LOG = AdminKelolaTitikAbsensiTambahActivity.class.getSimpleName();
    /**
     * Kept as fields so the click listener reads the text present at click time, not at creation.
     */
    EditText et_Nama, et_Alamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_titik_absensi_tambah);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just given the
        // layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaTitikAbsensiTambahActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaTitikAbsensiTambahActivity.this);
            builder.setTitle("ERROR");
            builder.setMessage("Check your internet connection and try again ?");
            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish followed by startActivity(getIntent()) relaunches the same screen
                    // with the same intent, so onCreate runs the connectivity check again.
                    finish();
                    startActivity(getIntent());
                }
            });
            // With cancel disabled, back or an outside touch cannot dismiss the dialog; only the
            // button leaves it.
            builder.setCancelable(false);
            builder.show();
        }

        et_Nama = (EditText) findViewById(R.id.etNama);
        et_Alamat = (EditText) findViewById(R.id.etAlamat);
        Button btn_Simpan = (Button) findViewById(R.id.btnSimpan);
        btn_Simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map keys are the POST field names; the map is handed to
                // PostResponseAsyncTask as the request body.
                HashMap<String, String> param = new HashMap<>();
                param.put("txtNama", et_Nama.getText().toString());
                param.put("txtAlamat", et_Alamat.getText().toString());
                param.put("mobile", "android");
                new PostResponseAsyncTask(AdminKelolaTitikAbsensiTambahActivity.this, param, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // This is a substring match, so any reply containing "success" anywhere
                        // counts as saved. Every other reply, including an empty one, gets the
                        // second toast.
                        if (output.contains("success")) {
                            Toast.makeText(AdminKelolaTitikAbsensiTambahActivity.this, "Berhasil...!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AdminKelolaTitikAbsensiTambahActivity.this, "Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                        // This runs after either toast, so the list screen opens whether or not
                        // the reply contained "success".
                        startActivity(new Intent(AdminKelolaTitikAbsensiTambahActivity.this, AdminKelolaTitikAbsensiActivity.class));
                    }
                }).execute("https://server.example/ic/bravo247-android/admin_insert_titik_absensi.php");
            }
        });
    }
}
