/*
 * Menu screen with a toolbar and two buttons. One button opens AdminLaporanLokasiKategoriActivity
 * and the other opens AdminLaporanLokasiAktivitasActivity; neither passes any extras.
 */
package com.ic.bravo247.hexagon.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.ic.bravo247.R;

public class AdminKelolaLaporanLokasiActivity extends AppCompatActivity {

    Button btnKategoriLaporan, btnAktivitasLaporan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_laporan_lokasi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The support action bar was installed on the line above, so it is present here to show
        // the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnKategoriLaporan = (Button) findViewById(R.id.btnKategoriLaporan);
        btnAktivitasLaporan = (Button) findViewById(R.id.btnAktivitasLaporan);

        // Each button opens its own screen on top of this one and leaves this screen in the back
        // stack.
        btnKategoriLaporan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaLaporanLokasiActivity.this, AdminLaporanLokasiKategoriActivity.class);
                startActivity(intent);
            }
        });

        btnAktivitasLaporan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaLaporanLokasiActivity.this, AdminLaporanLokasiAktivitasActivity.class);
                startActivity(intent);
            }
        });
        
    }
}
