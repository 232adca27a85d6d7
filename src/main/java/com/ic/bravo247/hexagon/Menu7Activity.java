/*
 * Hub screen with three buttons: one opens the attendance report list, one opens the location
 * report history, and one reads the device's last known location through the fused location client
 * and passes it as "lat" and "lon" string extras to the location report form. The location button
 * needs fine-location permission first; if it is missing, the permission is requested, and the
 * result handler only shows a toast on denial, so after granting the user taps the button again. A
 * null last location is treated as location being switched off and leads to a dialog offering the
 * system location settings.
 */
package com.ic.bravo247.hexagon;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ic.bravo247.R;

public class Menu7Activity extends AppCompatActivity {

    /**
     * Created in onCreate before any click can reach it, and used only by the location button to
     * call getLastLocation.
     */
    private FusedLocationProviderClient client;
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 1;
    /**
     * Hold the last fix as text only long enough to copy it into the intent extras for the report
     * form.
     */
    String lat;
    String lon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu7);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no network a non-cancelable dialog is shown, but onCreate does not return here and
        // still wires up the buttons below.
        if (!ConnectivityHelper.isConnectedToNetwork(this)){//ketika tidak ada koneksi
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ERROR");
            builder.setMessage("Check your internet connection and try again ?");

            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // finish followed by startActivity(getIntent()) relaunches this screen with
                    // the same intent, so the connectivity check runs again from the start.
                    startActivity(getIntent());
                }
            });
            // Being non-cancelable, back or an outside tap cannot dismiss the dialog, so TRY AGAIN
            // is the only way out.
            builder.setCancelable(false);
            builder.show();
        }

        Button btnLaporanAbsensi = (Button) findViewById(R.id.btnLaporanAbsensi);
        Button btnLaporanLokasi = (Button) findViewById(R.id.btnLaporanLokasi);
        Button btnHistoriLaporanLokasi = (Button) findViewById(R.id.btnHistoriLaporanLokasi);

        btnLaporanAbsensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentLaporanAbsensi = new Intent(Menu7Activity.this,MenuLaporanAbsensiActivity.class);
                startActivity(intentLaporanAbsensi);
            }
        });

        //permission untuk location
        client = LocationServices.getFusedLocationProviderClient(this);
        //kirim lokasi
        btnLaporanLokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission is checked on every tap because it can be revoked while the screen is
                // open.
                if (ContextCompat.checkSelfPermission(Menu7Activity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Menu7Activity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                } else {
                    // The last location is a cached fix, so the callback can receive null even
                    // with permission granted; the listener is bound to this activity, so the
                    // Tasks API drops it when the activity stops.
                    client.getLastLocation().addOnSuccessListener(Menu7Activity.this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {

                                // Double.toString keeps full precision, for example a latitude of
                                // -6.2 becomes "-6.2"; the form reads these back as strings under
                                // the same keys.
                                lat = Double.toString(location.getLatitude());
                                lon = Double.toString(location.getLongitude());

                                Intent intentLaporanLokasi = new Intent(Menu7Activity.this,MenuLaporanLokasiActivity.class);
                                intentLaporanLokasi.putExtra("lat",lat);
                                intentLaporanLokasi.putExtra("lon",lon);
                                startActivity(intentLaporanLokasi);

                            } else {//ketika GPS belum di ON kan, maka tampilkan dialog GPS

                                // This dialog uses the framework AlertDialog rather than the
                                // support one; "Settings" opens the system location source screen
                                // and "Cancel" only closes the dialog, so the user must tap the
                                // button again afterwards.
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Menu7Activity.this);
                                builder.setTitle("GPS is settings");
                                builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");

                                builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                });
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }
                    });
                }
            }
        });


        btnHistoriLaporanLokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentHistoriLaporanLokasi = new Intent(Menu7Activity.this,MenuLaporanLokasiHistoriActivity.class);
                startActivity(intentHistoriLaporanLokasi);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                // An empty result array means the request was interrupted, and it is handled the
                // same as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
