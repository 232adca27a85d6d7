/*
 * Admin home screen: it installs the toolbar, then wires six buttons through buka so that each one
 * opens its own management screen. buka is called once per button after setContentView, because it
 * looks each button up in the inflated layout.
 */
package com.ic.bravo247.hexagon.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.ic.bravo247.R;

public class AdminActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        buka(R.id.btnKelolaBerita, AdminKelolaBeritaActivity.class);
        buka(R.id.btnLaporanAbsensi, AdminKelolaLaporanAbsensiActivity.class);
        buka(R.id.btnLaporanLokasi, AdminKelolaLaporanLokasiActivity.class);
        buka(R.id.btnLevel, AdminKelolaLevelActivity.class);
        buka(R.id.btnTentang, AdminKelolaTentangActivity.class);
        buka(R.id.btnTitikAbsensi, AdminKelolaTitikAbsensiActivity.class);
    }

    /**
     * Binds one button id to one target activity; tujuan is final so the anonymous listener can
     * capture it, and each click starts a new instance of that target.
     */
    private void buka(int id, final Class<?> tujuan) {
        Button button = (Button) findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminActivity.this, tujuan));
            }
        });
    }
}
