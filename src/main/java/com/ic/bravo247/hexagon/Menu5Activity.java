/*
 * Attendance menu. Each of its three buttons opens MenuPilihTitikAbsensiActivity with the same
 * intent shape, and they differ only in the "nama_menu" extra: "Berangkat", "Pulang" or "Izin".
 * MenuAbsensiActivity reads an extra under that same key to title its screen and tag the posted
 * record.
 */
package com.ic.bravo247.hexagon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.ic.bravo247.R;

public class Menu5Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu5);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button btnBerangkat = (Button) findViewById(R.id.btnBerangkat);
        Button btnPulang = (Button) findViewById(R.id.btnPulang);
        Button btnIzin = (Button) findViewById(R.id.btnIzin);

        btnBerangkat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu5Activity.this, MenuPilihTitikAbsensiActivity.class);
                // The value is a literal that goes on to screen text and form data, so changing it
                // changes what the server receives as txtNamaMenu.
                intent.putExtra("nama_menu", "Berangkat");
                startActivity(intent);
            }
        });
        btnPulang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu5Activity.this, MenuPilihTitikAbsensiActivity.class);
                intent.putExtra("nama_menu", "Pulang");
                startActivity(intent);
            }
        });
        btnIzin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu5Activity.this, MenuPilihTitikAbsensiActivity.class);
                intent.putExtra("nama_menu", "Izin");
                startActivity(intent);
            }
        });
    }
}
