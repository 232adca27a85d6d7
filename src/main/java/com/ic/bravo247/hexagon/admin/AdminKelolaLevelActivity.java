/*
 * Menu screen whose three buttons open the list screens for the three levels:
 * AdminKelolaLevel1Activity, AdminKelolaLevel2Activity and AdminKelolaLevel3Activity. It fetches
 * nothing and keeps no state of its own.
 */
package com.ic.bravo247.hexagon.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.ic.bravo247.R;

public class AdminKelolaLevelActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_level);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button level1 = (Button) findViewById(R.id.btnLevel1);
        Button level2 = (Button) findViewById(R.id.btnLevel2);
        // This id is lowercase, unlike the other two, as the layout names it.
        Button level3 = (Button) findViewById(R.id.btnlevel3);
        // Each listener starts its target with a fresh explicit intent and no extras, so the
        // target screens get no data from this menu.
        level1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaLevelActivity.this, AdminKelolaLevel1Activity.class);
                startActivity(intent);
            }
        });
        level2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaLevelActivity.this, AdminKelolaLevel2Activity.class);
                startActivity(intent);
            }
        });
        level3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaLevelActivity.this, AdminKelolaLevel3Activity.class);
                startActivity(intent);
            }
        });
    }
}
