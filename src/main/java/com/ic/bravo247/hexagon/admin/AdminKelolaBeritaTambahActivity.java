/*
 * Form for writing a news item: a plain title field and a rich-text body editor. On save the
 * title, the body as HTML and a fixed mobile marker go to the insert script; a reply containing
 * success moves on to the slide-photo upload screen with the new news id, otherwise a toast
 * reports the failure.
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

import jp.wasabeef.richeditor.RichEditor;

public class AdminKelolaBeritaTambahActivity extends AppCompatActivity {
    final String LOG = AdminKelolaBeritaTambahActivity.class.getSimpleName();
    EditText et_Judul;
    private RichEditor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_berita_tambah);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Same no-network guard as the list: the dialog cannot be dismissed, and TRY AGAIN
        // restarts this screen from its own intent.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaBeritaTambahActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaBeritaTambahActivity.this);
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

        et_Judul = (EditText) findViewById(R.id.etJudul);
        mEditor = (RichEditor) findViewById(R.id.editor);
        Button btn_Simpan = (Button) findViewById(R.id.btnSimpan);
        btn_Simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = new HashMap<>();
                param.put("txtJudul", et_Judul.getText().toString());
                // Concatenating with an empty string turns a null HTML value into the text null,
                // so the map never holds a null body.
                param.put("txtIsi", "" + mEditor.getHtml());
                param.put("mobile", "android");
                new PostResponseAsyncTask(AdminKelolaBeritaTambahActivity.this, param, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // Success is a substring test on the whole reply, not a parse of
                        // structured output.
                        if (output.contains("success")) {
                            Intent intent = new Intent(AdminKelolaBeritaTambahActivity.this, AdminKelolaBeritaTambahSlider3Activity.class);
                            // The id is whatever follows the first colon, trimmed: a reply of
                            // success: 42 gives 42. With no colon indexOf returns -1, the start
                            // becomes 0 and the whole reply is passed on as the id.
                            intent.putExtra("KirimIdBerita", output.substring(output.indexOf(':') + 1).trim());
                            intent.putExtra("KirimPesanSlider2", "Berita berhasil disimpan, silahkan upload Slide Photo 3");
                            // This screen is not finished, so it stays in the back stack beneath
                            // the slider screen.
                            startActivity(intent);
                        } else {
                            Toast.makeText(AdminKelolaBeritaTambahActivity.this, "Gagal, Simpan Berita", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute("https://backend.example/app-android/admin_insert_berita.php");
            }
        });
    }
}
