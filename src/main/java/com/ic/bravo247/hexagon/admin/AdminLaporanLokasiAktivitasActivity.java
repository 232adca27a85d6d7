/*
 * A menu screen with a toolbar and two buttons, each opening one report list. btnProses starts
 * AdminLaporanLokasiAktivitasProsesActivity and btnSelesai starts
 * AdminLaporanLokasiAktivitasSelesaiActivity. Neither intent carries extras, and this screen is
 * not finished, so it stays beneath the list on the back stack.
 */
package com.ic.bravo247.hexagon.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.ic.bravo247.R;

public class AdminLaporanLokasiAktivitasActivity extends AppCompatActivity {

    Button btnProses, btnSelesai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_laporan_lokasi_aktivitas);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the toolbar's up arrow. It relies on the layout providing R.id.toolbar, since
        // setSupportActionBar must run first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnProses = (Button) findViewById(R.id.btnProses);
        btnSelesai = (Button) findViewById(R.id.btnSelesai);

        btnProses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An explicit intent with no extras; the target screen gets nothing from this one.
                Intent intent = new Intent(AdminLaporanLokasiAktivitasActivity.this, AdminLaporanLokasiAktivitasProsesActivity.class);
                startActivity(intent);
            }
        });

        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminLaporanLokasiAktivitasActivity.this, AdminLaporanLokasiAktivitasSelesaiActivity.class);
                startActivity(intent);
            }
        });
    }
}
