/*
 * Shows one report that was passed in the intent as the "lokasi" extra: its photo, status, text
 * fields and timestamps. onCreate calls getData only when a report is present. getData fetches the
 * reporter's profile by the report's email with Volley while a progress dialog covers the screen.
 * The reply goes to showJSON, which fills the reporter name and phone labels. The request queue is
 * kept in a field so onDestroy can stop it.
 */
package com.ic.bravo247.hexagon;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.bravo247.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuLaporanLokasiHistoriDetailActivity extends AppCompatActivity {
    final String LOG = MenuLaporanLokasiHistoriDetailActivity.class.getSimpleName();

    TextView tvStatusLaporan, tvNamaPelapor, tvTeleponPelapor, tvWaktuBuat, tvWaktuSolusi;
    ImageView ivFoto;
    EditText etNamaKategori, etApa, etDimana, etKapan, etMengapa, etBagaimana, etSolusi;

    private Lokasi lokasi;

    String NameRegister, TelephoneNumberRegister;

    private ProgressDialog loading;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_laporan_lokasi_histori_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Reads back the Lokasi that the list screen put under "lokasi". The result is null if the
        // extra is absent, which sends the flow to the else branch below.
        lokasi = (Lokasi) getIntent().getSerializableExtra("lokasi");

        // As on the list screen, the dialog does not stop onCreate, so the fields are still filled
        // and the profile request is still sent.
        if (!ConnectivityHelper.isConnectedToNetwork(MenuLaporanLokasiHistoriDetailActivity.this)) {

            AlertDialog.Builder alert = new AlertDialog.Builder(MenuLaporanLokasiHistoriDetailActivity.this);
            alert.setTitle("ERROR");
            alert.setMessage("Check your internet connection and try again ?");
            alert.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        tvStatusLaporan = (TextView) findViewById(R.id.tvStatusLaporan);
        tvNamaPelapor = (TextView) findViewById(R.id.tvNamaPelapor);
        tvTeleponPelapor = (TextView) findViewById(R.id.tvTeleponPelapor);
        tvWaktuBuat = (TextView) findViewById(R.id.tvWaktuBuat);
        tvWaktuSolusi = (TextView) findViewById(R.id.tvWaktuSolusi);
        ivFoto = (ImageView) findViewById(R.id.ivFoto);

        etNamaKategori = (EditText) findViewById(R.id.etNamaKategori);
        etApa = (EditText) findViewById(R.id.etApa);
        etDimana = (EditText) findViewById(R.id.etDimana);
        etKapan = (EditText) findViewById(R.id.etKapan);
        etMengapa = (EditText) findViewById(R.id.etMengapa);
        etBagaimana = (EditText) findViewById(R.id.etBagaimana);
        etSolusi = (EditText) findViewById(R.id.etSolusi);

        // getData reads lokasi.email, so it is called only inside this check. Picasso loads the
        // photo URL into ivFoto in the background, while the text fields are filled at once.
        if (lokasi != null) {
            getData();
            Picasso.with(getApplicationContext()).load(lokasi.foto).into(ivFoto);
            tvStatusLaporan.setText("Status Laporan Lokasi : "+lokasi.status_laporan_lokasi);
            etNamaKategori.setText(lokasi.nama_kategori);
            etApa.setText(lokasi.apa);
            etDimana.setText(lokasi.dimana);
            etKapan.setText(lokasi.kapan);
            etMengapa.setText(lokasi.mengapa);
            etBagaimana.setText(lokasi.bagaimana);
            etSolusi.setText(lokasi.solusi);
            tvWaktuBuat.setText("Waktu buat laporan : "+lokasi.waktu_buat);
            tvWaktuSolusi.setText("Waktu buat solusi : "+lokasi.waktu_solusi);
        } else {
            // Without a report there is nothing to show, so the user gets a toast and the list
            // screen is opened again.
            Toast.makeText(getApplicationContext(), "Gagal ke halaman detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(MenuLaporanLokasiHistoriDetailActivity.this, MenuLaporanLokasiHistoriActivity.class));
        }
    }

    // Loads the reporter's profile to show name and phone number
    private void getData() {
        // The last argument makes the dialog non-cancelable, so each listener below has to dismiss
        // it or it stays on screen.
        loading = ProgressDialog.show(this, "Mohon tunggu", "......", false, false);
        String url = "https://server.example/ic/smartvillage-android/smartdesa/profileuser.php?email=" + Uri.encode(lokasi.email);

        // A StringRequest built from only a URL issues a GET. Volley calls both listeners on the
        // main thread, so they can update views directly.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // String.valueOf turns a null error message into the text "null" instead of
                // passing null to the toast.
                Toast.makeText(MenuLaporanLokasiHistoriDetailActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        // A new queue is created on each call and stored so that onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void showJSON(String response) {
        // Both values are reset first so that, on a parse failure, the labels show empty values.
        NameRegister = "";
        TelephoneNumberRegister = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expects an object whose "result" array holds a user with "name" and
            // "telephone_number", and uses only the first element. An empty array or a missing key
            // throws JSONException, which is handled below with a toast.
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject user = result.getJSONObject(0);
            NameRegister = user.getString("name");
            TelephoneNumberRegister = user.getString("telephone_number");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(MenuLaporanLokasiHistoriDetailActivity.this, "Gagal, Lihat Profil Pelapor", Toast.LENGTH_LONG).show();
        }
        // These lines run on both success and failure, so the labels are always set, with empty
        // values after an error.
        tvNamaPelapor.setText("Nama Pelapor : "+NameRegister);
        tvTeleponPelapor.setText("No.Telepon Pelapor : "+TelephoneNumberRegister);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps queued requests from being processed after the activity is
        // gone. The null check covers the case where getData never ran because no report was
        // passed.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
