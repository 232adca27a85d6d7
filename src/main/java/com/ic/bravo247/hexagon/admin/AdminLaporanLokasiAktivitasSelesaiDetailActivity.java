/*
 * Shows one finished location report read-only, together with its solution and the times the
 * report and the solution were made. onCreate takes the Lokasi from the "lokasi" extra, fills the
 * fields from it and calls getData. getData fetches the reporter's profile by email with Volley
 * and passes the body to showJSON, which fills the name and phone labels. Tapping the location
 * image opens a dialog with a map of the report's coordinates, and onDestroy stops the queue that
 * getData made.
 */
package com.ic.bravo247.hexagon.admin;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ic.bravo247.R;
import com.ic.bravo247.hexagon.ConnectivityHelper;
import com.ic.bravo247.hexagon.Lokasi;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminLaporanLokasiAktivitasSelesaiDetailActivity extends AppCompatActivity {

    final String LOG = AdminLaporanLokasiAktivitasSelesaiDetailActivity.class.getSimpleName();

    /**
     * Set in onCreate and read again later by the map listener.
     */
    private Lokasi lokasi;
    /**
     * Reset to empty by showJSON before each parse, then filled from the profile reply.
     */
    String NameRegister, TelephoneNumberRegister;

    TextView tvNamaPelapor, tvTeleponPelapor, tvWaktuBuat, tvWaktuSolusi;
    ImageView ivDimana, ivFoto;
    EditText etNamaKategori, etApa, etDimana, etKapan, etMengapa, etBagaimana, etSolusi;

    /**
     * Shown by getData and dismissed by whichever Volley listener runs.
     */
    private ProgressDialog loading;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_laporan_lokasi_aktivitas_selesai_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Null when the intent has no "lokasi" extra; the else branch below sends the admin back
        // to the list.
        lokasi = (Lokasi) getIntent().getSerializableExtra("lokasi");

        // The offline dialog does not stop onCreate, so the fields and the profile request are
        // still set up beneath it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ERROR"); // Judul Dialog
            builder.setMessage("Check your internet connection and try again ?"); // Pesan
            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // The restart reuses this screen's intent, so the same report extra is
                    // delivered again and the connectivity check repeats.
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show(); //menampilkan dialog
        }
        tvNamaPelapor = (TextView) findViewById(R.id.tvNamaPelapor);
        tvTeleponPelapor = (TextView) findViewById(R.id.tvTeleponPelapor);
        tvWaktuBuat = (TextView) findViewById(R.id.tvWaktuBuat);
        tvWaktuSolusi = (TextView) findViewById(R.id.tvWaktuSolusi);
        ivDimana = (ImageView) findViewById(R.id.ivDimana);
        ivFoto = (ImageView) findViewById(R.id.ivFoto);
        etNamaKategori = (EditText) findViewById(R.id.etNamaKategori);
        etApa = (EditText) findViewById(R.id.etApa);
        etDimana = (EditText) findViewById(R.id.etDimana);
        etKapan = (EditText) findViewById(R.id.etKapan);
        etMengapa = (EditText) findViewById(R.id.etMengapa);
        etBagaimana = (EditText) findViewById(R.id.etBagaimana);
        etSolusi = (EditText) findViewById(R.id.etSolusi);

        if (lokasi != null) {
            // getData reads lokasi.email, so it runs only when lokasi is present.
            getData();
            Picasso.with(getApplicationContext())
                    .load(lokasi.foto)
                    .into(ivFoto);
            etNamaKategori.setText(lokasi.nama_kategori);
            etApa.setText(lokasi.apa);
            etDimana.setText(lokasi.dimana);
            etKapan.setText(lokasi.kapan);
            etMengapa.setText(lokasi.mengapa);
            etBagaimana.setText(lokasi.bagaimana);
            // The solution comes from the passed report itself; no extra request is made for it.
            etSolusi.setText(lokasi.solusi);
            // The times are shown as the server sent them, after a fixed label prefix.
            tvWaktuBuat.setText("Waktu buat laporan : " + lokasi.waktu_buat);
            tvWaktuSolusi.setText("Waktu buat solusi : " + lokasi.waktu_solusi);
        } else {
            Toast.makeText(getApplicationContext(), "Gagal ke halaman detail", Toast.LENGTH_SHORT).show();
            // This screen is finished too, so its map listener, which needs lokasi, cannot be
            // reached by going back from the list.
            startActivity(new Intent(this, AdminLaporanLokasiAktivitasSelesaiActivity.class));
            finish();
        }


        ivDimana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Objek dialog
                final AlertDialog dialog = new AlertDialog.Builder(AdminLaporanLokasiAktivitasSelesaiDetailActivity.this).setView(R.layout.dialog_map).setTitle("Lokasi Laporan").create();

                //Menampilkan Dialog
                dialog.show();

                //Mulai set komponen map
                MapView mmap = (MapView) dialog.findViewById(R.id.map);
                // Maps must be initialized before the MapView's onCreate is called.
                MapsInitializer.initialize(AdminLaporanLokasiAktivitasSelesaiDetailActivity.this);
                // The MapView is driven by hand because the activity does not forward lifecycle
                // calls to views inside a dialog.
                mmap.onCreate(dialog.onSaveInstanceState());
                mmap.onResume();

                mmap.getMapAsync(new OnMapReadyCallback() {

                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // Both coordinate strings must parse as doubles; "106.8" becomes 106.8,
                        // and an empty value throws NumberFormatException inside this callback.
                        LatLng loc = new LatLng(Double.parseDouble(lokasi.latitude_lokasi), Double.parseDouble(lokasi.longitude_lokasi));
                        googleMap.addMarker(new MarkerOptions().position(loc).title("Lokasi Laporan"));
                        // The camera first jumps to the point, then zoom level 15 is animated on
                        // the same target.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(loc));
                        googleMap.getUiSettings().setZoomControlsEnabled(true);
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(loc).zoom(15).build()));
                    }
                });

                // Found after show(), since the dialog builds its content view only then.
                Button btnKeluar = (Button) dialog.findViewById(R.id.btnKeluar);

                btnKeluar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void getData() {
        // Not cancellable, so the admin waits until the profile reply or an error arrives.
        loading = ProgressDialog.show(this, "Mohon tunggu", "......", false, false);
        // The email goes into the query URL-encoded.
        String url = "https://server.example/ic/smartvillage-android/smartdesa/profileuser.php?email=" + Uri.encode(lokasi.email);

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a parse failure in showJSON still leaves
                        // the dialog closed.
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // A null error message is shown as the text "null" through String.valueOf.
                        Toast.makeText(AdminLaporanLokasiAktivitasSelesaiDetailActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        // Each getData call makes its own queue; onDestroy stops it when set.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Only the first element of the "result" array is read. A JSONException from bad JSON, an
     * empty array or a missing key leads to a toast and leaves any value not yet read empty.
     */
    private void showJSON(String response) {
        NameRegister = "";
        TelephoneNumberRegister = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject user = result.getJSONObject(0);
            NameRegister = user.getString("name");
            TelephoneNumberRegister = user.getString("telephone_number");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminLaporanLokasiAktivitasSelesaiDetailActivity.this, "Gagal, Lihat Profil Pelapor", Toast.LENGTH_LONG).show();
        }
        // The labels are set after the try, so they are always updated, with empty values on
        // failure.
        tvNamaPelapor.setText("Nama Pelapor : " + NameRegister);
        tvTeleponPelapor.setText("No.Telepon Pelapor : " + TelephoneNumberRegister);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where lokasi was null and getData never made a queue.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
