/*
 * Signs a user in by posting email, password and up to two device IMEIs, then branches on the
 * response text. READ_PHONE_STATE is requested at start, and getImei yields "" for a slot whenever
 * the permission or the reading is unavailable. A response containing "success" saves the email
 * under "email" in the session preferences, which MenuAbsensiActivity later reads, and opens
 * MainActivity. One containing "imei" opens PindahHpActivity with both IMEIs; anything else shows
 * a failure toast.
 */
package com.ic.bravo247.hexagon;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ic.bravo247.R;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity {
    final String LOG = LoginActivity.class.getSimpleName();
    /**
     * Request code for the phone-state permission. No result callback is overridden here, so
     * getImei simply checks the grant again on each login.
     */
    private static final int REQUEST_PHONE_STATE = 1;

    EditText etEmail, etPassword;
    TextInputLayout input_layout_email, input_layout_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Non-cancelable offline dialog; TRY AGAIN restarts the activity with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(LoginActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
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

        // The request is asynchronous. A login tapped before the user answers sends "" for both
        // IMEIs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        }

        input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        input_layout_password = (TextInputLayout) findViewById(R.id.input_layout_password);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        TextView tvDaftar = (TextView) findViewById(R.id.tvDaftar);
        TextView tvLupaPassword = (TextView) findViewById(R.id.tvLupaPassword);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is checked before password, and only the first empty field gets an error
                // and focus. Both checks trim, so whitespace alone counts as empty, but the
                // untrimmed text is what gets posted.
                if (!validateEmail()) {
                    return;
                }
                if (!validatePassword()) {
                    return;
                }

                // Slots 0 and 1 are read separately. A slot that yields no IMEI becomes "" rather
                // than null, so the map never holds null values.
                final String imei1 = getImei(0);
                final String imei2 = getImei(1);

                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtEmail", etEmail.getText().toString());
                postData.put("txtPassword", etPassword.getText().toString());
                postData.put("txtImei1", imei1);
                postData.put("txtImei2", imei2);
                postData.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(LoginActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // "success" is tested before "imei", so a response containing both words
                        // is treated as a successful login.
                        if (s.contains("success")) {
                            SharedPreferences pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
                            // The email is read from the field when the response arrives, not when
                            // the button was tapped.
                            pref.edit().putString("email", etEmail.getText().toString()).apply();
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        } else if (s.contains("imei")) {
                            // Both IMEIs captured at click time are passed on, so the next screen
                            // gets the same values that were sent.
                            Intent intent = new Intent(LoginActivity.this, PindahHpActivity.class);
                            intent.putExtra("KirimImei1", imei1);
                            intent.putExtra("KirimImei2", imei2);
                            startActivity(intent);
                        } else {
                            Toast.makeText(LoginActivity.this, "Gagal, Email atau Password salah", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://server.example/ic/bravo247-android/login.php");
            }
        });

        tvDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, DaftarActivity.class));
            }
        });

        tvLupaPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LupaPasswordActivity.class));
            }
        });
    }

    /**
     * Returns "" when the permission is not granted, when the telephony service returns null for
     * the slot, or when it throws SecurityException.
     */
    private String getImei(int slot) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getImei(slot);
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * An error is set on the layout when the field is blank. On success it is cleared with
     * setErrorEnabled(false), which also drops any earlier message.
     */
    private boolean validateEmail() {
        if (etEmail.getText().toString().trim().isEmpty()) {
            input_layout_email.setError("Email Kosong");
            etEmail.requestFocus();
            return false;
        }
        input_layout_email.setErrorEnabled(false);
        return true;
    }

    private boolean validatePassword() {
        if (etPassword.getText().toString().trim().isEmpty()) {
            input_layout_password.setError("Password Kosong");
            etPassword.requestFocus();
            return false;
        }
        input_layout_password.setErrorEnabled(false);
        return true;
    }
}
