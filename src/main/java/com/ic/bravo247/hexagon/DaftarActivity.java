/*
 * Collects an employee registration form and checks each field on the device. It then asks a
 * server, one request at a time, whether the employee number, nickname, phone number, email and
 * identity number are already taken, and then requests that a one-time code be sent by email and
 * by SMS. Local checks run live through a text watcher on some fields, and again in a fixed order
 * when the submit view is tapped; the first failing check stops submission. Three radio groups
 * form one blood-type choice; the last pick is kept in mCheckedId and turned into text by showType
 * before any request. The final success opens the code-entry screen with every form value attached
 * as intent extras.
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
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ic.bravo247.R;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Keeps all form views in fields so the validators, the watcher and the nested callbacks can read
 * them at any time after onCreate has looked them up.
 */
public class DaftarActivity extends AppCompatActivity {

    /**
     * Tag for every Log.d call below, which logs each raw server response.
     */
    final String LOG = DaftarActivity.class.getSimpleName();

    private TextInputLayout ii_input_layout_id , ii_input_layout_nickname , ii_input_layout_name_register ,
            ii_input_layout_identity_card , ii_input_layout_password , ii_input_layout_email ,
            ii_input_layout_telephone_number , ii_input_layout_password2;
    EditText et_id , et_nickname , et_name , et_identity_card , et_password , et_email ,
            et_telephone_number , et_password2 ,et_jabatan , et_pekerjaan , et_address_identity_card ,
        et_address_now , et_bank_account , et_bank_account_number , et_referensi;
    TextView tv_hasilgd;
    RadioGroup rg_satu , rg_dua , rg_tiga;
    TextView et_daftar;
    Random random;
    /**
     * Six-digit code made once in onCreate and reused by every submit from this instance; it goes
     * to the server with the email request.
     */
    String generatedOTP;
    /**
     * Set to false while one group's listener clears the other two, then back to true at the end
     * of each callback. Clearing also fires the cleared group's listener, which reports -1 and so
     * leaves mCheckedId alone.
     */
    private boolean isChecking = true;
    /**
     * Trimmed main password, written only by validatePassword and read by validatePassword2. Until
     * validatePassword has run it is null, so a confirmation check before then reports a mismatch.
     */
    String password;
    /**
     * Id of the blood-type button last checked in any of the three groups. It starts at the
     * unknown-type button so showType has a value if the user never picks one, and clearing a
     * group does not reset it.
     */
    private int mCheckedId = R.id.typeTidakTahu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);
        // Portrait is fixed, so rotation does not recreate the activity, which would run onCreate
        // again and draw a new code.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar that was just installed as the action bar, so it
        // is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate: the form is still set up behind it. Its only button
        // restarts this activity with its own intent, so the connection check runs again.
        if (!ConnectivityHelper.isConnectedToNetwork(DaftarActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DaftarActivity.this);
            builder.setTitle("ERROR");
            builder.setMessage("Check your internet connection and try again ?");
            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing first and then starting the same intent replaces this screen with
                    // a fresh instance, which also draws a new code.
                    DaftarActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false); // disable dismissing the AlertDialog when touched outside the dialog
            builder.show();
        }

        rg_satu = (RadioGroup) findViewById(R.id.satu_group);
        rg_dua = (RadioGroup) findViewById(R.id.dua_group);
        rg_tiga = (RadioGroup) findViewById(R.id.tiga_group);

        // the three groups act as one: checking a button in one group clears the other two
        rg_satu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // -1 is the value reported after clearCheck, so only a real selection clears the
                // other groups and updates mCheckedId.
                if (checkedId != -1 && isChecking) {
                    isChecking = false;
                    rg_dua.clearCheck();
                    rg_tiga.clearCheck();
                    mCheckedId = checkedId;
                }
                isChecking = true;
            }

        });
        // Same pattern as the first group, here clearing the third and first groups.
        rg_dua.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1 && isChecking) {
                    isChecking = false;
                    rg_tiga.clearCheck();
                    rg_satu.clearCheck();
                    mCheckedId = checkedId;
                }
                isChecking = true;
            }

        });

        // Same pattern again, clearing the first and second groups.
        rg_tiga.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1 && isChecking) {
                    isChecking = false;
                    rg_satu.clearCheck();
                    rg_dua.clearCheck();
                    mCheckedId = checkedId;
                }
                isChecking = true;
            }

        });
        tv_hasilgd = (TextView)findViewById(R.id.tvHasilGD);

        et_daftar = (TextView) findViewById(R.id.etDaftar);
        ii_input_layout_id = (TextInputLayout) findViewById(R.id.input_layout_id);
        ii_input_layout_nickname = (TextInputLayout) findViewById(R.id.input_layout_nickname);
        ii_input_layout_name_register = (TextInputLayout) findViewById(R.id.input_layout_name_register);
        ii_input_layout_identity_card = (TextInputLayout) findViewById(R.id.input_layout_identitycard_register);
        ii_input_layout_password = (TextInputLayout) findViewById(R.id.input_layout_password);
        ii_input_layout_password2 = (TextInputLayout) findViewById(R.id.input_layout_password2);
        ii_input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        ii_input_layout_telephone_number = (TextInputLayout) findViewById(R.id.input_layout_telephone_register);
        et_id = (EditText) findViewById(R.id.etId);
        et_nickname = (EditText) findViewById(R.id.etNickName);
        et_name = (EditText) findViewById(R.id.etNameRegister);
        et_jabatan = (EditText)findViewById(R.id.etJabatan);
        et_identity_card = (EditText) findViewById(R.id.etIdentityCardRegister);
        et_address_identity_card = (EditText)findViewById(R.id.etAddrIdentityCardRegister);
        et_address_now = (EditText)findViewById(R.id.etAddressNow);
        et_pekerjaan = (EditText)findViewById(R.id.etPekerjaan);
        et_password = (EditText) findViewById(R.id.etPassword);
        et_password2 = (EditText) findViewById(R.id.etPassword2);
        et_email = (EditText) findViewById(R.id.etEmail);
        et_telephone_number = (EditText) findViewById(R.id.etTelephoneNumberRegister);
        et_bank_account = (EditText)findViewById(R.id.etBankAccountRegister);
        et_bank_account_number = (EditText)findViewById(R.id.etBankAccountNumberRegister);
        et_referensi = (EditText)findViewById(R.id.etReferensi);

        // Uppercases every character typed into the name as it is entered, so the name extra is
        // always sent in capitals.
        et_name.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Only nickname, both passwords, email and phone have a case in
        // MyTextWatcher.afterTextChanged. The watchers on name and identity card fire but run no
        // check, so those two fields are checked only on submit.
        et_nickname.addTextChangedListener(new MyTextWatcher(et_nickname));
        et_name.addTextChangedListener(new MyTextWatcher(et_name));
        et_identity_card.addTextChangedListener(new MyTextWatcher(et_identity_card));
        et_password.addTextChangedListener(new MyTextWatcher(et_password));
        et_password2.addTextChangedListener(new MyTextWatcher(et_password2));
        et_email.addTextChangedListener(new MyTextWatcher(et_email));
        et_telephone_number.addTextChangedListener(new MyTextWatcher(et_telephone_number));

        random = new SecureRandom();
        // nextInt(1000000) gives 0 to 999999, and %06d pads it to six digits; for example 4217
        // becomes "004217".
        generatedOTP = String.format("%06d", random.nextInt(1000000));

        et_daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and the first failure returns, so only the first
                // failing field gets an error and focus from this tap. validatePassword must run
                // before validatePassword2 because it sets the password field that the latter
                // compares against.
                if (!validateId()) {
                    return;
                }
                if (!validateNickName()) {
                    return;
                }
                if (!validateName()) {
                    return;
                }
                if (!validateNik()) {
                    return;
                }
                if (!validateEmail()) {
                    return;
                }
                if (!validatePassword()) {
                    return;
                }
                if (!validatePassword2()) {
                    return;
                }
                if (!validateTelephoneNumber()) {
                    return;
                }
                // Runs before the requests, so tv_hasilgd already holds the blood-type text when
                // it is copied into the extras at the end of the chain.
                showType();

                // The id is read once at tap time for the first request. The extras at the end
                // read every field again, this one included, when the last callback runs.
                final String id = et_id.getText().toString();
                // Sent as the "mobile" parameter with both send requests.
                final String mobile = "android";

                HashMap<String,String> postDataParams = new HashMap<String,String>();

                postDataParams.put("txtNomorInduk", id);
                // First of five availability checks. For these checks, a response containing
                // "success" means the value is already registered, so a toast is shown and the
                // chain stops.
                PostResponseAsyncTask cek_nomor_induk = new PostResponseAsyncTask(DaftarActivity.this, postDataParams, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // contains is used rather than equals, so any response text that includes
                        // "success" anywhere counts as taken.
                        if (s.contains("success")){
                            Toast.makeText(DaftarActivity.this, "Nomor Induk Karyawan sudah dipakai\nSilahkan hubungi Admin", Toast.LENGTH_SHORT).show();
                        } else{
                            HashMap<String,String> postDataParams = new HashMap<String,String>();

                            postDataParams.put("txtNickName", et_nickname.getText().toString());
                            // Started only from inside the previous callback, so the checks run
                            // strictly one after another and a taken value skips all later
                            // requests.
                            PostResponseAsyncTask cek_nickname = new PostResponseAsyncTask(DaftarActivity.this, postDataParams, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")){
                                        Toast.makeText(DaftarActivity.this, "Nickname sudah dipakai\nSilahkan ganti yang lain", Toast.LENGTH_SHORT).show();
                                    }else{
                                        HashMap<String,String> postDataParams = new HashMap<String,String>();

                                        postDataParams.put("txtTelepon", et_telephone_number.getText().toString());
                                        // Phone check, third in the chain.
                                        PostResponseAsyncTask cek_number = new PostResponseAsyncTask(DaftarActivity.this, postDataParams, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success")){
                                                    Toast.makeText(DaftarActivity.this, "Nomor Telepon sudah dipakai \nSilahkan ganti yang lain", Toast.LENGTH_SHORT).show();
                                                } else{
                                                    HashMap<String,String> postDataParams = new HashMap<String,String>();

                                                    postDataParams.put("txtEmail", et_email.getText().toString());
                                                    // Email check, fourth in the chain.
                                                    PostResponseAsyncTask cek_email = new PostResponseAsyncTask(DaftarActivity.this, postDataParams, new AsyncResponse() {
                                                        @Override
                                                        public void processFinish(String s) {
                                                            Log.d(LOG, s);
                                                            if (s.contains("success")){
                                                                Toast.makeText(DaftarActivity.this, "Email Anda sudah pernah dipakai \nSilahkan ganti yang lain", Toast.LENGTH_SHORT).show();
                                                            } else{
                                                                HashMap<String,String> postDataParams = new HashMap<String,String>();

                                                                postDataParams.put("txtKTP", et_identity_card.getText().toString());
                                                                // Identity number check, the last availability
                                                                // check; when the number is free, the send requests
                                                                // begin.
                                                                PostResponseAsyncTask cek_identity = new PostResponseAsyncTask(DaftarActivity.this, postDataParams, new AsyncResponse() {
                                                                    @Override
                                                                    public void processFinish(String s) {
                                                                        Log.d(LOG, s);
                                                                        if (s.contains("success")){
                                                                            Toast.makeText(DaftarActivity.this, "NIK KTP Anda sudah pernah dipakai \nSilahkan ganti yang lain", Toast.LENGTH_SHORT).show();
                                                                        } else{
                                                                            HashMap<String,String> postDataParams = new HashMap<String,String>();

                                                                            // The code drawn in onCreate goes only in this
                                                                            // request; the later SMS request sends just the
                                                                            // phone number and the platform value.
                                                                            postDataParams.put("txtEmail", et_email.getText().toString());
                                                                            postDataParams.put("txtOTP", generatedOTP);
                                                                            postDataParams.put("mobile", mobile);
                                                                            // For the two send requests the meaning flips:
                                                                            // "success" lets the chain go on, and any other
                                                                            // response is treated as a server failure.
                                                                            PostResponseAsyncTask send_email = new PostResponseAsyncTask(DaftarActivity.this, postDataParams, new AsyncResponse() {
                                                                                @Override
                                                                                public void processFinish(String s) {
                                                                                    Log.d(LOG, s);
                                                                                    if (s.contains("success")){
                                                                                        HashMap<String,String> postDataParams = new HashMap<String,String>();

                                                                                        postDataParams.put("txtTelepon", et_telephone_number.getText().toString());
                                                                                        postDataParams.put("mobile", mobile);
                                                                                        // Second send request; its success is the only path
                                                                                        // to the code-entry screen.
                                                                                        PostResponseAsyncTask send_nomor = new PostResponseAsyncTask(DaftarActivity.this, postDataParams, new AsyncResponse() {
                                                                                            @Override
                                                                                            public void processFinish(String s) {
                                                                                                Log.d(LOG, s);
                                                                                                if (s.contains("success")){
                                                                                                    // Every field is read again here, when the callback
                                                                                                    // runs, and passed as a string extra. The identity
                                                                                                    // status is fixed to the unverified value, and the
                                                                                                    // blood type comes from the text set by showType.
                                                                                                    Intent intent = new Intent(DaftarActivity.this, DaftarOTPActivity.class);
                                                                                                    intent.putExtra("KirimId", et_id.getText().toString());
                                                                                                    intent.putExtra("KirimJabatan", et_jabatan.getText().toString());
                                                                                                    intent.putExtra("KirimNickName", et_nickname.getText().toString());
                                                                                                    intent.putExtra("KirimName", et_name.getText().toString());
                                                                                                    intent.putExtra("KirimPekerjaan", et_pekerjaan.getText().toString());
                                                                                                    intent.putExtra("KirimIdentityCard", et_identity_card.getText().toString());
                                                                                                    intent.putExtra("KirimStatusIdentityCard", "tidak_terverifikasi");
                                                                                                    intent.putExtra("KirimAddressIdentityCard", et_address_identity_card.getText().toString());
                                                                                                    intent.putExtra("KirimAddressNow", et_address_now.getText().toString());
                                                                                                    intent.putExtra("KirimGolonganDarah",tv_hasilgd.getText().toString());
                                                                                                    intent.putExtra("KirimPassword", et_password.getText().toString());
                                                                                                    intent.putExtra("KirimEmailDaftar", et_email.getText().toString());
                                                                                                    intent.putExtra("KirimTelephoneNumber", et_telephone_number.getText().toString());
                                                                                                    intent.putExtra("KirimBankAccount", et_bank_account.getText().toString());
                                                                                                    intent.putExtra("KirimBankAccountNumber",et_bank_account_number.getText().toString());
                                                                                                    intent.putExtra("KirimReferensi", et_referensi.getText().toString());
                                                                                                    startActivity(intent);
                                                                                                }else{
                                                                                                    Toast.makeText(DaftarActivity.this, "Gagal, ada masalah pada server !", Toast.LENGTH_LONG).show();
                                                                                                    Intent intent = new Intent(DaftarActivity.this, LoginActivity.class);
                                                                                                    startActivity(intent);
                                                                                                }
                                                                                            }
                                                                                        });
                                                                                        // execute only starts the request; the callback
                                                                                        // above runs later with the response text.
                                                                                        send_nomor.execute("https://registration.example/api/insert_user_otp_tahap_1_sms.php");

                                                                                    }else{
                                                                                        Toast.makeText(DaftarActivity.this, "Gagal, ada masalah pada server !", Toast.LENGTH_LONG).show();
                                                                                        Intent intent = new Intent(DaftarActivity.this, LoginActivity.class);
                                                                                        startActivity(intent);
                                                                                    }
                                                                                }
                                                                            });
                                                                            send_email.execute("https://registration.example/api/insert_user_otp_tahap_1_email.php");
                                                                        }
                                                                    }
                                                                });
                                                                cek_identity.execute("https://registration.example/api/cekktp.php");
                                                            }
                                                        }
                                                    });
                                                    cek_email.execute("https://registration.example/api/cekemail.php");
                                                }
                                            }
                                        });
                                        cek_number.execute("https://registration.example/api/cektelepon_v10.php");
                                    }
                                }
                            });
                            cek_nickname.execute("https://registration.example/api/ceknickname.php");
                        }
                    }
                });
                // This is the only request started directly by the tap; each later one is started
                // from the callback of the one before it.
                cek_nomor_induk.execute("https://registration.example/api/ceknomorindukkaryawan.php");
            }
        });
    }
    /**
     * Maps the stored button id to blood-type text through an if-else chain; an id that matches
     * none leaves the text unchanged.
     */
    public void showType() {


        if(mCheckedId == R.id.typeOplus) {

            tv_hasilgd.setText("O+");

        } else if(mCheckedId ==  R.id.typeOMin) {

            tv_hasilgd.setText("O-");

        } else if(mCheckedId ==  R.id.typeAplus) {

            tv_hasilgd.setText("A+");

        }else if(mCheckedId ==  R.id.typeAMin) {

            tv_hasilgd.setText("A-");

        }else if(mCheckedId ==  R.id.typeBplus) {

            tv_hasilgd.setText("B+");

        }else if(mCheckedId ==  R.id.typeBMin) {

            tv_hasilgd.setText("B-");

        }else if(mCheckedId ==  R.id.typeABplus) {

            tv_hasilgd.setText("AB+");

        }else if(mCheckedId ==  R.id.typeABMin) {

            tv_hasilgd.setText("AB-");

        }else if(mCheckedId ==  R.id.typeTidakTahu) {

            tv_hasilgd.setText("Tidak Tahu");

        }
    }
    /**
     * Each validator follows one pattern: on failure it sets the layout error, moves focus to the
     * field and returns false; on success it turns the error display off.
     */
    private boolean validateId() {
        // Only a value that is blank after trimming fails; any other text, letters included, is
        // accepted as an employee number.
        if (et_id.getText().toString().trim().isEmpty()) {
            ii_input_layout_id.setError("Nomor Induk Karyawan masih Kosong");
            requestFocus(et_id);
            return false;
        } else {
            ii_input_layout_id.setErrorEnabled(false);
        }

        return true;
    }
    private boolean validateNickName() {
        // Trimming first means only inner spaces reach the space check; for example " ab " passes
        // it while "a b" fails.
        String nickname = et_nickname.getText().toString().trim();

        if (nickname.contains(" ")){
            ii_input_layout_nickname.setError("Tidak ada spasi yang diizinkan");
            requestFocus(et_nickname);
            return false;
        }
        // Order matters: a space is reported before emptiness, and a length over 20 before the
        // character pattern.
        if (nickname.isEmpty()) {
            ii_input_layout_nickname.setError("Nickname Kosong");
            requestFocus(et_nickname);
            return false;
        }else if(nickname.length()>20){
            ii_input_layout_nickname.setError("Tidak boleh dari 20 digit");
            requestFocus(et_nickname);
            return false;
        }else if(!isValidNickname(nickname)){
            ii_input_layout_nickname.setError("Hanya boleh Huruf/Angka/Simbol '_'");
            requestFocus(et_nickname);
            return false;
        }else {
            ii_input_layout_nickname.setErrorEnabled(false);
        }

        return true;
    }
    private boolean validateName() {
        if (et_name.getText().toString().trim().isEmpty()) {
            ii_input_layout_name_register.setError("Nama Kosong");
            requestFocus(et_name);
            return false;
        } else {
            ii_input_layout_name_register.setErrorEnabled(false);
        }

        return true;
    }
    private boolean validateNik() {
        // Length is counted in characters after trimming, so exactly 16 passes; for example 15 or
        // 17 fails with the same message.
        String nik_ktp = et_identity_card.getText().toString().trim();
        if (nik_ktp.isEmpty()) {
            ii_input_layout_identity_card.setError("KTP Kosong");
            requestFocus(et_identity_card);
            return false;
        }else if(nik_ktp.length()!=16) {
            ii_input_layout_identity_card.setError("KTP harus 16 Angka");
            requestFocus(et_identity_card);
            return false;
        }else {
            ii_input_layout_identity_card.setErrorEnabled(false);
        }

        return true;
    }
    private boolean validatePassword() {
        // Stored in the field rather than a local so validatePassword2 can compare against it.
        password = et_password.getText().toString().trim();

        if (password.isEmpty()) {
            ii_input_layout_password.setError("Password Kosong");
            requestFocus(et_password);
            return false;
        }else if(password.length()<8) {
            ii_input_layout_password.setError("Password minimal 8 karakter");
            requestFocus(et_password);
            return false;
        }else if(!isValidPassword(password)){
            ii_input_layout_password.setError("Password harus ada 1 angka , 1 huruf besar");
            requestFocus(et_password);
            return false;
        } else {
            ii_input_layout_password.setErrorEnabled(false);
        }

        return true;
    }
    private boolean validatePassword2() {
        String password2 = et_password2.getText().toString().trim();

        // Equality is checked first, so an empty confirmation against a non-empty password reports
        // a mismatch rather than emptiness. The later checks only matter when both values match,
        // and they repeat the main password's rules.
        if (!password2.equals(password)) {
            ii_input_layout_password2.setError("Password tidak sama");
            requestFocus(et_password2);
            return false;
        } else if (password2.isEmpty()) {
            ii_input_layout_password2.setError("Password Kosong");
            requestFocus(et_password2);
            return false;
        }else if(password2.length()<8) {
            ii_input_layout_password2.setError("Password minimal 8 karakter");
            requestFocus(et_password2);
            return false;
        }else if(!isValidPassword(password2)){
            ii_input_layout_password2.setError("Password harus ada 1 angka , 1 huruf besar");
            requestFocus(et_password2);
            return false;
        } else {
            ii_input_layout_password2.setErrorEnabled(false);
        }

        return true;
    }
    private boolean validateEmail() {
        String email = et_email.getText().toString().trim();

        // Empty input is caught here with its own message before isValidEmail runs.
        if (email.isEmpty()) {
            ii_input_layout_email.setError("Email Kosong");
            requestFocus(et_email);
            return false;
        } else if (!isValidEmail(email)) {
            ii_input_layout_email.setError("Email tidak valid");
            requestFocus(et_email);
            return false;
        } else {
            ii_input_layout_email.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateTelephoneNumber() {
        String telephone_number = et_telephone_number.getText().toString().trim();

        if (telephone_number.isEmpty()) {
            ii_input_layout_telephone_number.setError("Nomer Telepon Kosong");
            requestFocus(et_telephone_number);
            return false;
        } else if (telephone_number.length()<10 || telephone_number.length()>13) {
            ii_input_layout_telephone_number.setError("Minimal 10 Angka dan Maksimal 13 Angka");
            requestFocus(et_telephone_number);
            return false;
        } else {
            ii_input_layout_telephone_number.setErrorEnabled(false);
        }

        return true;
    }

    private static boolean isValidEmail(String email) {
        // Patterns.EMAIL_ADDRESS must match the whole string, because matches is used rather than
        // find.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String s) {
        // The lookaheads require a digit and an uppercase letter anywhere, and .{8,} requires at
        // least eight characters in total; for example "abcdefg1" fails for lack of an uppercase
        // letter while "Abcdefg1" passes.
        Pattern PASSWORD_PATTERN
                = Pattern.compile(
                "^" +
                        "(?=.*[0-9])" +         //at least 1 digit
                        "(?=.*[A-Z])" +         //at least 1 upper case letter
                        ".{8,}" +               //at least 8 characters
                        "$");

        return PASSWORD_PATTERN.matcher(s).matches();
    }

    public static boolean isValidNickname(String s) {
        // Full match over the allowed set; the star also matches an empty string, so emptiness is
        // rejected by the caller, not here.
        Pattern PATTERN
                = Pattern.compile(
                "[a-zA-Z0-9_.? ]*");

        return PATTERN.matcher(s).matches();
    }


    private void requestFocus(View view) {
        // requestFocus returns false when the view cannot take focus, and then the keyboard mode
        // is left alone; otherwise the soft keyboard is set to show.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * One instance per field; it keeps the field so afterTextChanged can pick the matching
     * validator by view id.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Runs after every edit, so errors appear and clear as the user types; fields whose id has
         * no case are ignored.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etNickName:
                    validateNickName();
                    break;
                case R.id.etPassword:
                    // Editing the main password also refreshes the stored password that
                    // validatePassword2 compares against.
                    validatePassword();
                    break;
                case R.id.etPassword2:
                    validatePassword2();
                    break;
                case R.id.etEmail:
                    validateEmail();
                    break;
                case R.id.etTelephoneNumberRegister:
                    validateTelephoneNumber();
                    break;
            }
        }
    }
}
