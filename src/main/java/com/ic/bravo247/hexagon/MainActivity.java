/*
 * Home screen that LoginActivity opens after a successful sign-in. Each of its four buttons opens
 * one screen with a plain intent and no extras: btnBerita opens the Menu2Activity news list,
 * btnAbsensi the Menu5Activity attendance choices, btnLaporan Menu7Activity and btnAdmin
 * AdminActivity.
 */
package com.ic.bravo247.hexagon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.ic.bravo247.R;
import com.ic.bravo247.hexagon.admin.AdminActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Unlike the Menu2 and Menu5 screens, this one does not enable the home-as-up arrow on its
        // toolbar.
        setSupportActionBar(toolbar);

        Button btnBerita = (Button) findViewById(R.id.btnBerita);
        Button btnAbsensi = (Button) findViewById(R.id.btnAbsensi);
        Button btnLaporan = (Button) findViewById(R.id.btnLaporan);
        Button btnAdmin = (Button) findViewById(R.id.btnAdmin);
        btnBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Menu2Activity.class));
            }
        });
        btnAbsensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Menu5Activity.class));
            }
        });
        btnLaporan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Menu7Activity.class));
            }
        });
        btnAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AdminActivity.class));
            }
        });
    }
}
