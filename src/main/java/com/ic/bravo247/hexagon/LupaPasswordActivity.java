/*
 * Collects a nickname, email and phone number, checks them locally, and runs a two-step
 * password-reset request before opening the OTP screen. A six-digit code is drawn once in onCreate
 * and kept in generatedOTP. The button handler posts the three fields to the first endpoint, and
 * only when that reply contains "success" does the nested callback post the email and that same
 * code to the second endpoint. A second "success" starts LupaPasswordOTPEmailActivity with the
 * email under the "KirimEmail" extra. The validators write errors into the TextInputLayouts and
 * move focus through requestFocus, and the nickname validator also runs on every edit through
 * MyTextWatcher.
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

public class LupaPasswordActivity extends AppCompatActivity {
    /**
     * Tag for the Log.d calls that print both server replies.
     */
    final String LOG = LupaPasswordActivity.class.getSimpleName();

    Button btnOK;
    EditText etNickname,etEmail,etNomerTelepon;
    TextInputLayout input_layout_nickname,input_layout_email,input_layout_telephone_number;
    /**
     * Drawn once per activity instance, so repeated taps on OK in the same instance send the same
     * code; a relaunch through the connectivity dialog draws a new one.
     */
    String generatedOTP;
    Random random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lupa_password);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no network, a dialog that cannot be cancelled is shown, and its only button
        // finishes and relaunches this activity with the same intent; onCreate does not return
        // here, so the views below are still wired while the dialog is up.
        if(!ConnectivityHelper.isConnectedToNetwork(LupaPasswordActivity.this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(LupaPasswordActivity.this);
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

        input_layout_nickname = (TextInputLayout) findViewById(R.id.input_layout_nickname);
        input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        input_layout_telephone_number = (TextInputLayout) findViewById(R.id.input_layout_telephone_number);

        etNickname = (EditText) findViewById(R.id.etNickname);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etNomerTelepon = (EditText) findViewById(R.id.etNomerTelepon);

        btnOK = (Button) findViewById(R.id.btnOK);

        // Only the nickname is validated while typing; email and phone are checked only when OK is
        // tapped.
        etNickname.addTextChangedListener(new MyTextWatcher(etNickname));

        // six-digit code that is mailed to the user in the second step
        random = new SecureRandom();
        // nextInt(1000000) yields 0 to 999999 and %06d pads with zeros, so 42 becomes "000042" and
        // the code is always six characters long.
        generatedOTP = String.format("%06d", random.nextInt(1000000));

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The validators run in order and stop at the first failure, so each tap shows at
                // most one new error and moves focus to that field.
                if (!validateNickName()) {
                    return;
                }
                if (!validateEmail()) {
                    return;
                }
                if(!validateTelephoneNumber()) {
                    return;
                }

                // The raw field text is sent, not the trimmed strings the validators checked, so
                // surrounding spaces reach the server.
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtNickname", etNickname.getText().toString());
                postData.put("txtEmail", etEmail.getText().toString());
                postData.put("txtTelepon", etNomerTelepon.getText().toString());

                // first step checks the account data, second step sends the OTP by email
                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(LupaPasswordActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Any reply containing the substring "success" counts as a match; the
                        // second request is issued only from inside this callback, so it never
                        // starts before the first has answered.
                        if(s.contains("success")){
                            // This new map shadows the outer postData; only the email, the code
                            // from onCreate and a fixed platform flag go to step two.
                            HashMap<String, String> postData = new HashMap<String, String>();
                            postData.put("txtEmail", etEmail.getText().toString());
                            postData.put("txtOTP", generatedOTP);
                            postData.put("mobile", "android");

                            PostResponseAsyncTask taskRead = new PostResponseAsyncTask(LupaPasswordActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if(s.contains("success")){

                                        Toast.makeText(LupaPasswordActivity.this, "Berhasil, Mengirim Kode OTP ke email " + etEmail.getText().toString(), Toast.LENGTH_LONG).show();
                                        Intent i = new Intent(LupaPasswordActivity.this, LupaPasswordOTPEmailActivity.class);
                                        // The OTP screen reads the email back from the
                                        // "KirimEmail" extra; this activity is not finished, so it
                                        // stays on the back stack.
                                        i.putExtra("KirimEmail", etEmail.getText().toString());
                                        startActivity(i);
                                    }else{
                                        Toast.makeText(LupaPasswordActivity.this, "Gagal, Mengirim Kode OTP", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            taskRead.execute("https://village-api.example/ic/smartvillage-android/smartdesa/lupa_password_tahap_2.php");
                        }else{
                            Toast.makeText(LupaPasswordActivity.this, "Maaf, Validasi tidak cocok", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                taskRead.execute("https://village-api.example/ic/smartvillage-android/smartdesa/lupa_password_tahap_1.php");

            }
        });


    }

    /**
     * Checks the trimmed nickname in a fixed order: inner space, empty, longer than 20, then
     * characters outside the allowed set; the first failing test sets its message, focuses the
     * field and returns false. Because trim removes outer spaces and the first test rejects inner
     * ones, the space that isValidNickname permits never gets through: " ab cd " trims to "ab cd"
     * and fails the space test.
     */
    private boolean validateNickName() {
        String nn = etNickname.getText().toString().trim();

        if (nn.contains(" ")) {
            input_layout_nickname.setError("Tidak ada spasi yang diizinkan");
            requestFocus(etNickname);
            return false;
        }else if (nn.isEmpty()) {
            input_layout_nickname.setError("Nickname Kosong");
            requestFocus(etNickname);
            return false;
        } else if(nn.length()>20){
            input_layout_nickname.setError("Tidak boleh dari 20 digit");
            requestFocus(etNickname);
            return false;
        } else if(!isValidNickname(nn)) {
            input_layout_nickname.setError("Hanya boleh Huruf/Angka/Simbol '@'");
            requestFocus(etNickname);
            return false;
        }
        else {
            // setErrorEnabled(false) clears the message and the error area left by an earlier
            // failure.
            input_layout_nickname.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Rejects an empty trimmed email first, then anything isValidEmail refuses; on success it
     * clears the layout's error.
     */
    private boolean validateEmail() {
        String email = etEmail.getText().toString().trim();

        if (email.isEmpty()) {
            input_layout_email.setError("Email Kosong");
            requestFocus(etEmail);
            return false;
        } else if(!isValidEmail(email))
        {
            input_layout_email.setError("Email tidak valid");
            requestFocus(etEmail);
            return false;
        } else {
            input_layout_email.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Accepts only trimmed lengths 11 and 12: under 11 or over 13 fails the range test, and
     * exactly 13 passes it but is caught by the next branch. Only the length is checked here, not
     * which characters are used.
     */
    private boolean validateTelephoneNumber() {
        String nomerTelepon = etNomerTelepon.getText().toString().trim();

        if (nomerTelepon.isEmpty()) {
            input_layout_telephone_number.setError("Nomer Telepon Kosong");
            requestFocus(etNomerTelepon);
            return false;
        } else if(nomerTelepon.length() < 11 || nomerTelepon.length() > 13)
        {
            input_layout_telephone_number.setError("Minimal 11 Angka dan Maksimal 13 Angka");
            requestFocus(etNomerTelepon);
            return false;
        } else if(nomerTelepon.length() == 13)
        {
            // a 13-digit number is taken to still carry the leading 0
            input_layout_telephone_number.setError("Silahkan hilangkan angka 0 di depan nomer telepon Anda");
            requestFocus(etNomerTelepon);
            return false;
        } else {
            input_layout_telephone_number.setErrorEnabled(false);
        }

        return true;
    }

    private static boolean isValidEmail(String email)
    {
        // TextUtils.isEmpty short-circuits, so an empty string returns false without reaching the
        // Patterns.EMAIL_ADDRESS matcher.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password)
    {
        // The two lookaheads need at least one digit and one uppercase ASCII letter anywhere, and
        // .{8,} needs eight or more characters: "Abcdefg1" matches, while "abcdefg1" fails for
        // lacking an uppercase letter.
        String passwordRegex = "^(?=.*[0-9])(?=.*[A-Z]).{8,}$";
        Pattern pattern = Pattern.compile(passwordRegex);
        Matcher matcher = pattern.matcher(password);

        return matcher.matches();
    }

    public static boolean isValidNickname(String nickname)
    {
        // The star quantifier lets the empty string match. The allowed set is ASCII letters,
        // digits, '@', '.', '?' and space, and the pattern is compiled again on each call.
        String nicknameregex = "[a-zA-Z0-9@.? ]*";
        Pattern pattern = Pattern.compile(nicknameregex);
        Matcher matcher = pattern.matcher(nickname);

        return matcher.matches();
    }

    /**
     * Re-runs the validator for the view it was built with after each edit; only etNickname has a
     * case, so any other view id does nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etNickname:
                    validateNickName();
                    break;
            }
        }
    }

    /**
     * The soft input mode is switched to keep the keyboard visible only when the view actually
     * takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens LoginActivity and then falls through to the default handling, which normally
        // finishes this activity, so the login screen ends up on top.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(LupaPasswordActivity.this, LoginActivity.class));
        }

        return super.onKeyDown(keyCode, event);
    }

}
