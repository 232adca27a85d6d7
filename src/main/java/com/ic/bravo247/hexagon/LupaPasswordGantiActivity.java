/*
 * Lets the user set a new password for the email passed in the "KirimEmail" extra, as the last
 * screen of the reset flow. On each tap the new password is validated, then the confirmation, and
 * only if both pass are the password and email posted to the update endpoint. A reply containing
 * "success" opens LoginActivity. Errors are written into the two TextInputLayouts, and the failing
 * field takes focus through requestFocus.
 */
package com.ic.bravo247.hexagon;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ic.bravo247.R;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LupaPasswordGantiActivity extends AppCompatActivity {
    final String LOG = LupaPasswordGantiActivity.class.getSimpleName();

    Button btnUpdate;
    EditText etPasswordBaru, etPasswordBaru2, etPasswordLama;
    TextInputLayout input_layout_password_baru, input_layout_password_baru2;

    /**
     * Email of the account being reset; it is set only from the launching intent's extras and sent
     * as the user key in the update request.
     */
    String getEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lupa_password_ganti);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Same connectivity guard as the first reset screen: the dialog's button relaunches this
        // activity with its original intent, extras included.
        if (!ConnectivityHelper.isConnectedToNetwork(LupaPasswordGantiActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LupaPasswordGantiActivity.this);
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

        // Without extras a toast is shown and the first reset screen is started, but this activity
        // is not finished and onCreate continues with getEmail still null. With extras but no
        // "KirimEmail" key, Bundle.get also yields null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getEmail = (String) extras.get("KirimEmail");
        } else {
            Toast.makeText(LupaPasswordGantiActivity.this, "Gagal, Ganti Password", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(LupaPasswordGantiActivity.this, LupaPasswordActivity.class));
        }

        input_layout_password_baru = (TextInputLayout) findViewById(R.id.input_layout_password_baru);
        input_layout_password_baru2 = (TextInputLayout) findViewById(R.id.input_layout_password_baru2);

        etPasswordBaru = (EditText) findViewById(R.id.etPasswordBaru);
        etPasswordBaru2 = (EditText) findViewById(R.id.etPasswordBaru2);

        btnUpdate = (Button) findViewById(R.id.btnUpdate);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new password is checked before the confirmation, and the handler stops at
                // the first failure.
                if (!validatePasswordBaru()) {
                    return;
                }
                if (!validatePasswordBaru2()) {
                    return;
                }
                HashMap<String, String> postData = new HashMap<String, String>();
                // The untrimmed text of the first field is sent, together with the email and a
                // fixed platform flag.
                postData.put("txtPassword", etPasswordBaru.getText().toString());
                postData.put("txtUser", getEmail);
                postData.put("mobile", "android");

                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(LupaPasswordGantiActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Any reply containing "success" counts as done; anything else, including
                        // an error page, shows the generic failure toast.
                        if (s.contains("success")) {
                            Toast.makeText(LupaPasswordGantiActivity.this, "Berhasil, Ganti Password", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(LupaPasswordGantiActivity.this, LoginActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(LupaPasswordGantiActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                taskRead.execute("https://village-api.example/ic/smartvillage-android/smartdesa/update_password.php");
            }
        });
    }

    /**
     * The trimmed value must be non-empty, at least 8 characters long, and pass isValidPassword.
     * The explicit length test gives its own message first, so "Ab1" reports the length rule and
     * not the digit or uppercase rule.
     */
    private boolean validatePasswordBaru() {
        String password = etPasswordBaru.getText().toString().trim();

        if (password.isEmpty()) {
            input_layout_password_baru.setError("Password Kosong");
            requestFocus(etPasswordBaru);
            return false;
        } else if (password.length() < 8) {
            input_layout_password_baru.setError("Password minimal 8 karakter");
            requestFocus(etPasswordBaru);
            return false;
        } else if (!isValidPassword(password)) {
            input_layout_password_baru.setError("Password harus ada 1 angka , 1 huruf besar");
            requestFocus(etPasswordBaru);
            return false;
        } else {
            input_layout_password_baru.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Equality with the first field is tested before anything else, so a mismatch is reported even
     * when this field is empty. The click handler calls this only after validatePasswordBaru has
     * passed, so once the two trimmed values are equal, the later branches repeat checks that have
     * already succeeded.
     */
    private boolean validatePasswordBaru2() {
        String password2 = etPasswordBaru2.getText().toString().trim();
        if (!password2.equals(etPasswordBaru.getText().toString().trim())) {
            input_layout_password_baru2.setError("Password tidak sama");
            requestFocus(etPasswordBaru2);
            return false;
        } else if (password2.isEmpty()) {
            input_layout_password_baru2.setError("Password Kosong");
            requestFocus(etPasswordBaru2);
            return false;
        } else if (password2.length() < 8) {
            input_layout_password_baru2.setError("Password minimal 8 karakter");
            requestFocus(etPasswordBaru2);
            return false;
        } else if (!isValidPassword(password2)) {
            input_layout_password_baru2.setError("Password harus ada 1 angka , 1 huruf besar");
            requestFocus(etPasswordBaru2);
            return false;
        } else {
            input_layout_password_baru2.setErrorEnabled(false);
        }

        return true;
    }

    public static boolean isValidPassword(String password) {
        // Requires at least one digit, at least one uppercase ASCII letter and a length of at
        // least 8: "Password1" matches, while "password1" does not.
        String passwordRegex = "^(?=.*[0-9])(?=.*[A-Z]).{8,}$";
        Pattern pattern = Pattern.compile(passwordRegex);
        Matcher matcher = pattern.matcher(password);

        return matcher.matches();
    }

    /**
     * The keyboard is forced visible only when the view actually accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back starts the first reset screen and then lets the default handling run, which
        // normally finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(LupaPasswordGantiActivity.this, LupaPasswordActivity.class));
        }

        return super.onKeyDown(keyCode, event);
    }
}
