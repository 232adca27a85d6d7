/*
 * Shows one in-process location report to an admin and lets the admin send a solution for it.
 * onCreate reads the Lokasi passed under the "lokasi" extra, fills the report fields from it and
 * calls getData. getData fetches the reporter's profile by email with Volley and hands the body to
 * showJSON, which fills the name and phone labels. The send button posts the solution text with
 * the report id through PostResponseAsyncTask and then reopens the in-process list, whatever the
 * reply. Tapping the location image opens a dialog with a map centred on the report's coordinates,
 * and onDestroy stops the Volley queue that getData made.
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
import android.util.Log;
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
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminLaporanLokasiAktivitasProsesDetailActivity extends AppCompatActivity {

    /**
     * Tag for the debug log of the server reply to the send request.
     */
    final String LOG = AdminLaporanLokasiAktivitasProsesDetailActivity.class.getSimpleName();

    /**
     * Set once in onCreate; the send and map listeners read it later, so they rely on it being
     * non-null.
     */
    private Lokasi lokasi;
    /**
     * Filled by showJSON from the profile reply and reset to empty at the start of each parse.
     */
    String NameRegister, TelephoneNumberRegister;

    private GoogleMap gmap;
    TextView tvNamaPelapor, tvTeleponPelapor;
    ImageView ivDimana, ivFoto;
    EditText etNamaKategori, etApa, etDimana, etKapan, etMengapa, etBagaimana, etSolusi;
    Button btnKirim;

    private ProgressDialog loading;
    /**
     * A new queue is made on each getData call.
     */
    private RequestQueue requestQueue;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_laporan_lokasi_aktivitas_proses_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Null when the starting intent has no "lokasi" extra, a case the else branch below
        // handles.
        lokasi = (Lokasi) getIntent().getSerializableExtra("lokasi");

        // When offline, a dialog that cannot be cancelled is shown, but the rest of onCreate still
        // runs beneath it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ERROR"); // Judul Dialog
            builder.setMessage("Check your internet connection and try again ?"); // Pesan
            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // finish() only schedules the close, so getIntent() still returns this
                    // screen's intent and the restart carries the same "lokasi" extra.
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show(); //menampilkan dialog
        }
        tvNamaPelapor = (TextView) findViewById(R.id.tvNamaPelapor);
        tvTeleponPelapor = (TextView) findViewById(R.id.tvTeleponPelapor);
        ivDimana = (ImageView) findViewById(R.id.ivDimana);
        ivFoto = (ImageView) findViewById(R.id.ivFoto);
        etNamaKategori = (EditText) findViewById(R.id.etNamaKategori);
        etApa = (EditText) findViewById(R.id.etApa);
        etDimana = (EditText) findViewById(R.id.etDimana);
        etKapan = (EditText) findViewById(R.id.etKapan);
        etMengapa = (EditText) findViewById(R.id.etMengapa);
        etBagaimana = (EditText) findViewById(R.id.etBagaimana);
        etSolusi = (EditText) findViewById(R.id.etSolusi);
        btnKirim = (Button) findViewById(R.id.btnKirim);

        if (lokasi != null) {
            // getData builds its URL from lokasi.email, so it is only called inside this non-null
            // branch.
            getData();
            // Picasso loads the photo from lokasi.foto asynchronously and sets it on ivFoto when
            // it arrives.
            Picasso.with(getApplicationContext())
                    .load(lokasi.foto)
                    .into(ivFoto);
            etNamaKategori.setText(lokasi.nama_kategori);
            etApa.setText(lokasi.apa);
            etDimana.setText(lokasi.dimana);
            etKapan.setText(lokasi.kapan);
            etMengapa.setText(lokasi.mengapa);
            etBagaimana.setText(lokasi.bagaimana);
        } else {
            Toast.makeText(getApplicationContext(), "Gagal ke halaman detail", Toast.LENGTH_SHORT).show();
            // This screen is finished too, so its button and map listeners, which need lokasi,
            // cannot be reached by going back from the list.
            startActivity(new Intent(this, AdminLaporanLokasiAktivitasProsesActivity.class));
            finish();
        }

        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys txtSolusi, txtId and mobile are the form field names the server script reads.
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtSolusi", etSolusi.getText().toString());
                // Concatenating with an empty string turns the id into text whatever its declared
                // type.
                postData.put("txtId", "" + lokasi.id_laporan_lokasi);
                postData.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminLaporanLokasiAktivitasProsesDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Any reply that contains the text success anywhere counts as success.
                        // Both branches reopen the in-process list, and only the toast differs.
                        if (s.contains("success")) {
                            Toast.makeText(AdminLaporanLokasiAktivitasProsesDetailActivity.this, "Berhasil, Kirim Solusi Laporan Lokasi Anggota", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AdminLaporanLokasiAktivitasProsesDetailActivity.this, AdminLaporanLokasiAktivitasProsesActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AdminLaporanLokasiAktivitasProsesDetailActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AdminLaporanLokasiAktivitasProsesDetailActivity.this, AdminLaporanLokasiAktivitasProsesActivity.class);
                            startActivity(intent);
                        }
                    }


                });
                // The task posts postData to this script and passes the reply body to
                // processFinish above.
                task.execute("https://server.example/ic/bravo247-android/admin_update_laporan_lokasi.php");
            }
        });

        ivDimana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Objek dialog
                final AlertDialog dialog = new AlertDialog.Builder(AdminLaporanLokasiAktivitasProsesDetailActivity.this).setView(R.layout.dialog_map).setTitle("Lokasi Laporan").create();

                //Menampilkan Dialog
                dialog.show();

                //Mulai set komponen map
                MapView mmap = (MapView) dialog.findViewById(R.id.map);
                // Maps must be initialized before the MapView's onCreate is called.
                MapsInitializer.initialize(AdminLaporanLokasiAktivitasProsesDetailActivity.this);
                // Inside a dialog the MapView gets no lifecycle calls from the activity, so
                // onCreate and onResume are called by hand before getMapAsync.
                mmap.onCreate(dialog.onSaveInstanceState());
                mmap.onResume();

                mmap.getMapAsync(new OnMapReadyCallback() {

                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The coordinates are stored as strings. A value such as "-6.2" parses to
                        // -6.2, while an empty or non-numeric value makes parseDouble throw
                        // NumberFormatException.
                        LatLng loc = new LatLng(Double.parseDouble(lokasi.latitude_lokasi), Double.parseDouble(lokasi.longitude_lokasi));
                        googleMap.addMarker(new MarkerOptions().position(loc).title("Lokasi Laporan"));
                        // moveCamera jumps to the point at once, then animateCamera eases to zoom
                        // level 15 on the same target.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(loc));
                        googleMap.getUiSettings().setZoomControlsEnabled(true);
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(loc).zoom(15).build()));
                    }
                });

                // Looked up only after show(), because the dialog's views exist only once its
                // content has been created.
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
        // The last two arguments make the dialog determinate-free and not cancellable, so it stays
        // until one of the Volley listeners dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "......", false, false);
        // The email is URL-encoded, so characters such as '+' or '&' do not change the query.
        String url = "https://server.example/ic/smartvillage-android/smartdesa/profileuser.php?email=" + Uri.encode(lokasi.email);

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both listeners dismiss the dialog, so it closes whether the request
                        // succeeds or fails.
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // String.valueOf turns a null error message into the text "null" instead
                        // of failing.
                        Toast.makeText(AdminLaporanLokasiAktivitasProsesDetailActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        // The queue is stopped when the screen is destroyed.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a body such as {"result":[{"name":"A","telephone_number":"1"}]} and reads only the
     * first element. Invalid JSON, an empty array or a missing key throws JSONException and shows
     * a toast. Any value not yet read then stays empty, so a reply with a name but no
     * telephone_number keeps the name.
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
            Toast.makeText(AdminLaporanLokasiAktivitasProsesDetailActivity.this, "Gagal, Lihat Profil Pelapor", Toast.LENGTH_LONG).show();
        }
        // Runs after the try in every case, so the labels always get their prefix even when both
        // values are empty.
        tvNamaPelapor.setText("Nama Pelapor : " + NameRegister);
        tvTeleponPelapor.setText("No.Telepon Pelapor : " + TelephoneNumberRegister);
    }

    @Override
    protected void onDestroy() {
        // requestQueue stays null when getData never ran because lokasi was null.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
