/*
 * Collects a nickname, email and phone number, checks them locally, and then runs a chain of
 * server posts tied to the two IMEI values from the launching intent. onCreate reads the extras,
 * binds the views, draws a six-digit code once and wires the OK button. Each tap runs the three
 * validators in order and stops at the first failure. The first post checks the IMEI pair, and its
 * reply picks one of two branches: one logs the entered data against the IMEIs, and the other
 * sends the data through a first step, posts the email with the generated code, and opens
 * PindahHpEmailActivity. Each request starts inside the previous request's callback, so the steps
 * run strictly one after another.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ic.bravo247.R;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields are set in onCreate and read later from the network callbacks, so each callback sees
 * whatever the views hold when its reply arrives, not what they held at the tap.
 */
public class PindahHpActivity extends AppCompatActivity{

    final String LOG = PindahHpActivity.class.getSimpleName();
    /**
     * Drawn once per onCreate and reused by every tap, so repeated submits post the same code
     * until the activity is created again.
     */
    String generatedOTP;
    Random random;
    /**
     * Filled from the KirimImei1 and KirimImei2 extras. They stay null when no extras arrived, and
     * the ""+ concatenation then sends the text "null".
     */
    String getImei1;
    String getImei2;

    EditText etNickname;
    EditText etEmail;
    EditText etNomerTelepon;
    TextInputLayout input_layout_email;
    TextInputLayout input_layout_nickname;
    TextInputLayout input_layout_telephone_number;

    Button btnOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pindah_hp);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When the connectivity check fails, a dialog that cannot be cancelled offers a retry. The
        // retry finishes this instance and relaunches it with the same intent and extras. The
        // setup below still runs while the dialog is shown.
        if (!ConnectivityHelper.isConnectedToNetwork(PindahHpActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PindahHpActivity.this);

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

        // Without extras the user is sent to LoginActivity, but the rest of onCreate still runs
        // with both IMEI fields left null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getImei1 = (String) extras.get("KirimImei1");
            getImei2 = (String) extras.get("KirimImei2");
        } else {
            Toast.makeText(PindahHpActivity.this, "Gagal masuk ke Verifikasi Akun Anda", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(PindahHpActivity.this, LoginActivity.class));
        }

        input_layout_nickname = (TextInputLayout) findViewById(R.id.input_layout_nickname);
        input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        input_layout_telephone_number = (TextInputLayout) findViewById(R.id.input_layout_telephone_number);

        etNickname = (EditText) findViewById(R.id.etNickname);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etNomerTelepon = (EditText) findViewById(R.id.etNomerTelepon);
        btnOK = (Button) findViewById(R.id.btnOK);

        // Only the nickname is checked while the user types; email and phone are checked only on
        // submit.
        etNickname.addTextChangedListener(new MyTextWatcher(etNickname));

        // Generate a six-digit OTP
        random = new SecureRandom();
        // nextInt(1000000) gives 0 to 999999, and %06d pads the result to six digits, so 4217
        // becomes "004217".
        generatedOTP = String.format("%06d", random.nextInt(1000000));

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first validator that fails ends the tap, so only that field gets focus and
                // an error message.
                if (!validateNickName()) {
                    return;
                }
                if (!validateEmail()) {
                    return;
                }
                if (!validateTelephoneNumber()) {
                    return;
                }

                // First request: both IMEI values go to cekimei.php, and the reply text decides
                // which branch follows.
                HashMap<String, String> urlParams = new HashMap<>();
                urlParams.put("txtImei1", ""+getImei1);
                urlParams.put("txtImei2", ""+getImei2);

                new PostResponseAsyncTask(PindahHpActivity.this, urlParams, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);

                        // A reply counts as success if it contains "success" anywhere in it; every
                        // callback in this chain uses the same substring test.
                        if (output.contains("success")) {
                            // On this branch the entered data and both IMEIs are posted to
                            // insert_log_imei.php. A message is shown whichever way that reply
                            // goes, and no further screen is opened.
                            HashMap<String, String> urlParams = new HashMap<>();
                            urlParams.put("txtNickname", etNickname.getText().toString());
                            urlParams.put("txtEmail", etEmail.getText().toString());
                            urlParams.put("txtTelepon", etNomerTelepon.getText().toString());
                            urlParams.put("txtImei1", ""+getImei1);
                            urlParams.put("txtImei2", ""+getImei2);

                            new PostResponseAsyncTask(PindahHpActivity.this, urlParams, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {
                                    Log.d(LOG, output);

                                    if (output.contains("success")) {
                                                Toast.makeText(PindahHpActivity.this, "Ini Ponsel sudah digunakan untuk daftar sebelumnya ,\nSilahkan Kontak Admin !", Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(PindahHpActivity.this, "Ini Ponsel sudah digunakan untuk daftar sebelumnya ,\nSilahkan Kontak Admin !", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).execute("https://backend.example/ic/smartvillage-android/smartdesa/insert_log_imei.php");

                        } else {

                            // Otherwise the nickname, email and phone go to pindahhp_tahap_1.php
                            // without the IMEIs.
                            HashMap<String, String> urlParams = new HashMap<>();
                            urlParams.put("txtNickname", etNickname.getText().toString());
                            urlParams.put("txtEmail", etEmail.getText().toString());
                            urlParams.put("txtTelepon", etNomerTelepon.getText().toString());

                            new PostResponseAsyncTask(PindahHpActivity.this, urlParams, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {
                                    Log.d(LOG, output);

                                    if (output.contains("success")) {

                                        // That step succeeded, so the email, the code drawn in
                                        // onCreate and a "mobile" value of android are posted to
                                        // pindahhp_tahap_2.php.
                                        HashMap<String, String> urlParams = new HashMap<>();
                                        urlParams.put("txtEmail", etEmail.getText().toString());
                                        urlParams.put("txtOTP", generatedOTP);
                                        urlParams.put("mobile", "android");

                                        new PostResponseAsyncTask(PindahHpActivity.this, urlParams, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);

                                                if (output.contains("success")) {
                                                    Toast.makeText(PindahHpActivity.this, "Berhasil, Mengirim Kode OTP ke email " + etEmail.getText().toString(), Toast.LENGTH_LONG).show();

                                                    // Passes the entered fields and both IMEIs forward
                                                    // under the Kirim* keys that PindahHpEmailActivity
                                                    // reads. This activity is not finished, so it stays
                                                    // on the back stack.
                                                    Intent intent = new Intent(PindahHpActivity.this, PindahHpEmailActivity.class);
                                                    intent.putExtra("KirimNickname", etNickname.getText().toString());
                                                    intent.putExtra("KirimEmail", etEmail.getText().toString());
                                                    intent.putExtra("KirimTelepon", etNomerTelepon.getText().toString());
                                                    intent.putExtra("KirimImei1", getImei1);
                                                    intent.putExtra("KirimImei2", getImei2);
                                                    startActivity(intent);
                                                } else {
                                                    Toast.makeText(PindahHpActivity.this, "Gagal, Mengirim Kode OTP", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }).execute("https://backend.example/ic/smartvillage-android/smartdesa/pindahhp_tahap_2.php");

                                    } else {
                                        // The first step's reply did not contain "success". A
                                        // dialog is shown and the form keeps its input for another
                                        // try.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(PindahHpActivity.this);
                                        builder.setMessage("Maaf, Validasi tidak cocok !");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, final int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            }).execute("https://backend.example/ic/smartvillage-android/smartdesa/pindahhp_tahap_1.php");


                        }
                    }
                }).execute("https://backend.example/ic/smartvillage-android/smartdesa/cekimei.php");
            }
        });
    }

    /**
     * Checks the trimmed nickname in a fixed order: inner space, empty, longer than 20, then the
     * character pattern. Each failure sets the layout error, focuses the field and returns false.
     * Because of the trim, " ab " passes as "ab", while "a b" fails the space check. A
     * 21-character name fails on length before the pattern is tried.
     */
    private boolean validateNickName() {
        String nickname = etNickname.getText().toString().trim();

        if (nickname.contains(" ")) {
            input_layout_nickname.setError("Tidak ada spasi yang diizinkan");
            requestFocus(etNickname);
            return false;
        } else if (nickname.isEmpty()) {
            input_layout_nickname.setError("Nickname Kosong");
            requestFocus(etNickname);
            return false;
        } else if (nickname.length() > 20) {
            input_layout_nickname.setError("Tidak boleh dari 20 digit");
            requestFocus(etNickname);
            return false;
        } else if (!isValidNickname(nickname)) {
            input_layout_nickname.setError("Hanya boleh Huruf/Angka/Simbol '@'");
            requestFocus(etNickname);
            return false;
        } else {
            // setErrorEnabled(false) removes the message left by an earlier failure.
            input_layout_nickname.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * An empty field gets its own message before the format test; on success any earlier error is
     * cleared.
     */
    private boolean validateEmail() {
        String email = etEmail.getText().toString().trim();

        if (email.isEmpty()) {
            input_layout_email.setError("Email Kosong");
            requestFocus(etEmail);
            return false;
        } else if (!isValidEmail(email)) {
            input_layout_email.setError("Email tidak valid");
            requestFocus(etEmail);
            return false;
        } else {
            input_layout_email.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only lengths 11 and 12 pass. A length of 10 fails the range test. A length of 13 is inside
     * the range but is caught by the next branch with a separate message. No check is made that
     * the characters are digits.
     */
    private boolean validateTelephoneNumber() {
        String telephone_number = etNomerTelepon.getText().toString().trim();

        if (telephone_number.isEmpty()) {
            input_layout_telephone_number.setError("Nomer Telepon Kosong");
            requestFocus(etNomerTelepon);
            return false;
        } else if ((telephone_number.length() < 11) || (telephone_number.length() > 13)) {
            input_layout_telephone_number.setError("Minimal 11 Angka dan Maksimal 13 Angka");
            requestFocus(etNomerTelepon);
            return false;
        } else if ((telephone_number.length() == 13)) {
            input_layout_telephone_number.setError("Silahkan hilangkan angka 0 di depan nomer telepon Anda");
            requestFocus(etNomerTelepon);
            return false;
        } else {
            input_layout_telephone_number.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Matches the whole string against Android's EMAIL_ADDRESS pattern; the empty test makes a
     * blank value false without running the matcher.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Requires at least one digit, at least one uppercase letter and eight or more characters in
     * all, so "Abcdefg1" matches and "abcdefg1" does not. The pattern is compiled on every call.
     */
    public static boolean isValidPassword(String password) {
        Pattern pattern;
        Matcher matcher;
        String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z]).{8,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Accepts letters, digits, '@', '.', '?' and spaces, and the '*' also lets the empty string
     * match. validateNickName rejects spaces and empty names before calling this, so there only
     * the other characters matter, and "ab#c" fails.
     */
    public static boolean isValidNickname(String nickname) {
        Pattern pattern;
        Matcher matcher;
        String NICKNAME_PATTERN = "[a-zA-Z0-9@.? ]*";
        pattern = Pattern.compile(NICKNAME_PATTERN);
        matcher = pattern.matcher(nickname);
        return matcher.matches();
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Watches one view and, after each edit, acts on that view's id. Only etNickname has a case,
     * so attaching this watcher to another view does nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.etNickname:
                    validateNickName();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens LoginActivity and then still falls through to the default handling, so the
        // usual back behaviour also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(PindahHpActivity.this, LoginActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }
}
