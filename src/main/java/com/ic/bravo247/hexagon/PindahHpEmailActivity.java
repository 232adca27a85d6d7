/*
 * Second step of the flow: tells the user where the code was sent, takes the typed code, and
 * completes the change only when it matches the code the server returns. onCreate reads the
 * nickname, email, phone and IMEI extras sent by PindahHpActivity and wires the OK button. A tap
 * validates the input, getData fetches the stored code for the email with Volley, and showJSON
 * compares the two. On a match two posts run in sequence, the second only after the first reports
 * success, and the user is then sent to LoginActivity.
 */
package com.ic.bravo247.hexagon;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.bravo247.R;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PindahHpEmailActivity extends AppCompatActivity {


    final String LOG = PindahHpEmailActivity.class.getSimpleName();

    TextView tvPesan;
    TextView tvPesanOTP;
    TextInputLayout input_layout_validasi_otp;
    EditText etValidasiOTP;
    /**
     * Reset at the start of showJSON, so a failed parse never compares against a code from an
     * earlier tap.
     */
    String otp;

    String getEmail;
    String getNickname;
    String getTelepon;
    String getImei1;
    String getImei2;

    Button btnOK;

    /**
     * Shown at the start of each getData call and dismissed in both the success and the error
     * listener.
     */
    private ProgressDialog loading;
    /**
     * Created on the first request, reused for later taps, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pindah_hp_email);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Same retry dialog as the first screen; relaunching keeps the intent and its extras.
        if (!ConnectivityHelper.isConnectedToNetwork(PindahHpEmailActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PindahHpEmailActivity.this);

            builder.setTitle("ERROR");
            builder.setMessage("Check your internet connection and try again ?");
            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Without extras the user is sent to LupaPasswordActivity and this activity finishes, but
        // onCreate keeps going, so getEmail is null in the message text below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getNickname = (String) extras.get("KirimNickname");
            getEmail = (String) extras.get("KirimEmail");
            getTelepon = (String) extras.get("KirimTelepon");
            getImei1 = (String) extras.get("KirimImei1");
            getImei2 = (String) extras.get("KirimImei2");
        } else {
            Toast.makeText(PindahHpEmailActivity.this, "Gagal,Lupa Password OTP Email", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(PindahHpEmailActivity.this, LupaPasswordActivity.class));
            finish();
        }

        input_layout_validasi_otp = (TextInputLayout) findViewById(R.id.input_layout_validasi_otp);
        etValidasiOTP = (EditText) findViewById(R.id.etValidasiOTP);
        tvPesan = (TextView) findViewById(R.id.tvPesan);
        tvPesanOTP = (TextView) findViewById(R.id.tvPesanOTP);

        tvPesanOTP.setText("Kami telah mengirimkan Kode OTP ke email " + getEmail + " ,silahkan masukkan kode OTP terbaru tersebut pada kotak isian dibawah ini.");

        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateOTP()) {
                    return;
                }

                getData();

            }
        });
    }

    /**
     * Rejects an inner space left after trimming and an empty entry. Unlike the validators on the
     * first screen, it does not move focus.
     */
    private boolean validateOTP() {
        String kodeotp = etValidasiOTP.getText().toString().trim();

        if (kodeotp.contains(" ")) {
            input_layout_validasi_otp.setError("Tidak ada spasi yang diizinkan");
            return false;
        } else if (kodeotp.isEmpty()) {
            input_layout_validasi_otp.setError("Kode OTP Kosong");
            return false;
        } else {
            input_layout_validasi_otp.setErrorEnabled(false);
        }

        return true;
    }

    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "......", false, false);
        String urlSuffix = "?email=" + Uri.encode(getEmail);
        String url = "https://backend.example/ic/smartvillage-android/smartdesa/pindahhp_tahap_3.php" + urlSuffix;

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
                // String.valueOf keeps the toast working when the error carries no message; it
                // shows "null" instead.
                Toast.makeText(PindahHpEmailActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a reply shaped like {"result":[{"otp":"..."}]} and reads the first element.
     * Malformed JSON, a missing key or an empty array all raise JSONException and end here with a
     * message and no further requests.
     */
    private void showJSON(String response) {
        otp = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject user = result.getJSONObject(0);
            otp = user.getString("otp");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(PindahHpEmailActivity.this, "Gagal, Terjadi masalah Server !", Toast.LENGTH_SHORT).show();
            return;
        }

        // Compares against the trimmed input, so spaces around the typed code do not cause a
        // mismatch; the comparison is exact and case-sensitive.
        if (otp.equals(etValidasiOTP.getText().toString().trim())) {
            tvPesan.setVisibility(View.INVISIBLE);

            // All collected fields and both IMEIs go to pindahhp_tahap_4.php; the next post runs
            // only if this reply contains "success".
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("txtNickname", getNickname);
            urlParams.put("txtEmail", getEmail);
            urlParams.put("txtTelepon", getTelepon);
            urlParams.put("txtImei1", getImei1);
            urlParams.put("txtImei2", getImei2);
            urlParams.put("mobile", "android");

            new PostResponseAsyncTask(PindahHpEmailActivity.this, urlParams, new AsyncResponse() {
                @Override
                public void processFinish(String output) {
                    Log.d(LOG, output);

                    if (output.contains("success")) {
                        // The second post sends only the email to delete_user.php on the push
                        // host. Success there shows the success message and opens LoginActivity.
                        HashMap<String, String> urlParams = new HashMap<>();
                        urlParams.put("txtEmail", getEmail);
                        urlParams.put("mobile", "android");

                        new PostResponseAsyncTask(PindahHpEmailActivity.this, urlParams, new AsyncResponse() {
                            @Override
                            public void processFinish(String output) {
                                Log.d(LOG, output);

                                if (output.contains("success")) {
                                    Toast.makeText(PindahHpEmailActivity.this, "Berhasil, Verifikasi Akun Anda", Toast.LENGTH_LONG).show();

                                    Intent intent = new Intent(PindahHpEmailActivity.this, LoginActivity.class);
                                    startActivity(intent);

                                } else {
                                    Toast.makeText(PindahHpEmailActivity.this, "Gagal, Verifikasi Akun Anda", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).execute("http://push.example/aplikasi_firebase/fcm_smartvillage/delete_user.php");
                    } else {
                        Toast.makeText(PindahHpEmailActivity.this, "Gagal, Verifikasi Akun Anda", Toast.LENGTH_LONG).show();
                    }
                }
            }).execute("https://backend.example/ic/smartvillage-android/smartdesa/pindahhp_tahap_4.php");

        } else {
            // A mismatch keeps the user on this screen with a visible message. The fetched code is
            // not kept, so the next tap fetches it again.
            tvPesan.setVisibility(View.VISIBLE);
            tvPesan.setText("Kode OTP tidak cocok");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens LupaPasswordActivity and then hands the event to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(PindahHpEmailActivity.this, LupaPasswordActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if getData ran at least once, hence the null check before stopping
        // it.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
