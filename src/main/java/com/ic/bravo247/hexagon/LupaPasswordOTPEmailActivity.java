/*
 * Asks for the OTP sent to the email in the "KirimEmail" extra and checks it against the code the
 * server has stored for that email. A tap runs validateOTP, and getData then queues a Volley GET
 * on a lazily created queue under a blocking progress dialog. The success listener passes the body
 * to showJSON, which reads result[0].otp and, when it exactly matches the trimmed input, opens
 * LupaPasswordGantiActivity with the same email. The queue is stopped in onDestroy.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LupaPasswordOTPEmailActivity extends AppCompatActivity {
    final String LOG = LupaPasswordOTPEmailActivity.class.getSimpleName();

    Button btnOK;
    EditText etValidasiOTP;
    TextInputLayout input_layout_validasi_otp;
    TextView tvPesan,tvPesanOTP;
    /**
     * Created in getData and dismissed by both Volley listeners, so it closes after either a reply
     * or an error.
     */
    private ProgressDialog loading;
    /**
     * Null until the first getData call, reused by later taps, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * The last code read from the server; it is reset to "" at the start of each showJSON.
     */
    String otp;
    String getEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lupa_password_otpemail);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(!ConnectivityHelper.isConnectedToNetwork(LupaPasswordOTPEmailActivity.this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(LupaPasswordOTPEmailActivity.this);
            builder.setTitle("ERROR");
            builder.setMessage("Check your internet connection and try again ?");
            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());

                }
            });


            builder.setCancelable(false);
            builder.show();
        }

        // Without extras a toast is shown and the first reset screen is started, but onCreate
        // continues and getEmail stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            getEmail = (String) extras.get("KirimEmail");
        }else{
            Toast.makeText(LupaPasswordOTPEmailActivity.this,"Gagal,Lupa Password OTP Email", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(LupaPasswordOTPEmailActivity.this, LupaPasswordActivity.class));
        }

        input_layout_validasi_otp = (TextInputLayout) findViewById(R.id.input_layout_validasi_otp);
        etValidasiOTP = (EditText) findViewById(R.id.etValidasiOTP);
        tvPesan = (TextView) findViewById(R.id.tvPesan);
        tvPesanOTP = (TextView) findViewById(R.id.tvPesanOTP);

        tvPesanOTP.setText("Kami telah mengirimkan Kode OTP ke email " +getEmail+" ,silahkan masukkan kode tersebut pada kotak isian dibawah ini.");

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
     * Trims the input, then rejects any remaining inner space, then an empty value; unlike the
     * other screens, it does not move focus. For example, " 12 34 " trims to "12 34" and fails the
     * space test.
     */
    private boolean validateOTP() {
        String kodeotp = etValidasiOTP.getText().toString().trim();
        if (kodeotp.contains(" ")) {
            input_layout_validasi_otp.setError("Tidak ada spasi yang diizinkan");
            return false;
        }
        else if(kodeotp.isEmpty()) {
            input_layout_validasi_otp.setError("Kode OTP Kosong");
            return false;
        } else
        {
            input_layout_validasi_otp.setErrorEnabled(false);
        }

        return true;
    }

    // fetches the OTP stored for this email and compares it with the entered code
    private void getData() {
        // Both flags are false, so the dialog is neither indeterminate-off nor cancelable, and the
        // user cannot dismiss it while the request runs.
        loading = ProgressDialog.show(this,"Mohon tunggu","......",false,false);
        // Uri.encode escapes characters such as '@' and '+' so that the email travels as one query
        // value.
        String url = "https://village-api.example/ic/smartvillage-android/smartdesa/lupa_password_tahap_3.php?email="+Uri.encode(getEmail);

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // String.valueOf turns a null error message into the text "null" instead
                        // of passing null to the toast.
                        Toast.makeText(LupaPasswordOTPEmailActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void showJSON(String response) {
        // Reset first, so a code from an earlier reply is never kept; the catch also returns
        // before any comparison.
        otp = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expects {"result":[{"otp":...}]}; a missing key, an empty array or a non-JSON body
            // throws JSONException and ends in the server-error toast.
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject user = result.getJSONObject(0);
            otp = user.getString("otp");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LupaPasswordOTPEmailActivity.this, "Gagal, Terjadi masalah Server !", Toast.LENGTH_SHORT).show();
            return;
        }

        // Exact string comparison against the trimmed input, so leading zeros count: "000042" does
        // not match "42".
        if(otp.equals(etValidasiOTP.getText().toString().trim()))
        {
            tvPesan.setVisibility(View.INVISIBLE);
            Intent i = new Intent(LupaPasswordOTPEmailActivity.this, LupaPasswordGantiActivity.class);
            i.putExtra("KirimEmail",getEmail);
            startActivity(i);
        } else
        {
            tvPesan.setVisibility(View.VISIBLE);
            tvPesan.setText("Kode OTP tidak cocok");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns to the first reset screen and then lets the default handling run.
            startActivity(new Intent(LupaPasswordOTPEmailActivity.this, LupaPasswordActivity.class));
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // stop ends the queue's dispatcher threads so they do not outlive the activity; it is
        // skipped when getData never ran.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
