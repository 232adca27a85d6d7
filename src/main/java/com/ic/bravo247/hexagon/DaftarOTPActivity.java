/*
 * Runs the last sign-up step: it takes the applicant's details from intent extras, asks for two
 * codes (one sent by email, one by SMS), and checks each against a value fetched from a server
 * before it submits the registration. Pressing OK runs the two field checks. Then getData fetches
 * the email code with Volley and showJSON compares it, and getDataSms fetches the SMS code and
 * showJSONSms compares that one. A match starts a chain of PostResponseAsyncTask calls: an account
 * request whose reply status picks one of three branches, each of which posts the full
 * registration. Each step starts only from the previous step's callback, so nesting fixes the
 * order, and later callbacks read the registration, code and account-reply fields kept on the
 * activity.
 */
package com.ic.bravo247.hexagon;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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

/**
 * Screen that collects and verifies the two codes and then sends the registration. All network
 * replies come back through callbacks, which read and write the fields below.
 */
public class DaftarOTPActivity extends AppCompatActivity {
    /**
     * Log tag, the class's simple name, used for every Log.d call in the callbacks below.
     */
    final String LOG = DaftarOTPActivity.class.getSimpleName();

    /**
     * etValidasiOTP takes the emailed code and etValidasiOTPSms the SMS code; the layouts show the
     * validation errors for each.
     */
    EditText etValidasiOTP, etValidasiOTPSms;
    TextInputLayout input_layout_validasi_otp, input_layout_validasi_otp_sms;
    TextView tvPesan, tvPesanOTP, tvOTPSms, tvRequestOTPSms;
    Button btnOK;
    /**
     * Two separate dialogs, so that each Volley callback dismisses the one its own request opened.
     */
    private ProgressDialog loading,loadingsms;
    /**
     * Created lazily by the first getData or getDataSms call, shared by both, and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Codes parsed from the latest server replies; each is reset to "" before its parse, so a
     * failed parse never leaves an older code in place.
     */
    String otp,otpsms;
    /**
     * Registration values copied from the launching intent; they stay null when there are no
     * extras or a key is absent, and are later sent as post fields.
     */
    String getId, getJabatan, getNickName, getName, getIdentityCard, getStatusIdentityCard, getAddressIdentityCard, getAddressNow, getPekerjaan, getGolonganDarah, getPassword, getEmailDaftar, getTelephoneNumber, getBankAccount, getBankAccountNumber, getReferensi;

    /**
     * Filled from the account reply's "data" object and read later by nested callbacks; message is
     * also sent to the failure-log endpoint in two of the branches.
     */
    String status, virtual_account, va_status, type, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_otp);

        // Locks the screen to portrait, so a rotation never recreates the activity while dialogs
        // and timers are running.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a network, a dialog that cannot be cancelled offers only a retry. Setup below
        // still runs, so the fields are bound either way.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(DaftarOTPActivity.this);
            alertDialog.setTitle("ERROR");
            alertDialog.setMessage("Check your internet connection and try again ?");
            alertDialog.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Closes this instance and relaunches with the same intent, so all the
                    // registration extras carry over to the retry.
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // Every value is read with a cast to String, so a non-String extra under one of these keys
        // would throw ClassCastException here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getId = (String) bundle.get("KirimId");
            getJabatan = (String) bundle.get("KirimJabatan");
            getNickName = (String) bundle.get("KirimNickName");
            getName = (String) bundle.get("KirimName");
            getIdentityCard = (String) bundle.get("KirimIdentityCard");
            getStatusIdentityCard = (String) bundle.get("KirimStatusIdentityCard");
            getAddressIdentityCard = (String) bundle.get("KirimAddressIdentityCard");
            getAddressNow = (String) bundle.get("KirimAddressNow");
            getPekerjaan = (String) bundle.get("KirimPekerjaan");
            getGolonganDarah = (String) bundle.get("KirimGolonganDarah");
            getPassword = (String) bundle.get("KirimPassword");
            getEmailDaftar = (String) bundle.get("KirimEmailDaftar");
            getTelephoneNumber = (String) bundle.get("KirimTelephoneNumber");
            getBankAccount = (String) bundle.get("KirimBankAccount");
            getBankAccountNumber = (String) bundle.get("KirimBankAccountNumber");
            getReferensi = (String) bundle.get("KirimReferensi");
        } else {
            // With no extras, every registration field stays null and the login screen is started,
            // but this activity is not finished.
            Toast.makeText(DaftarOTPActivity.this, "Gagal,PID Daftar Email", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(DaftarOTPActivity.this, LoginActivity.class);
            startActivity(intent);
        }

        input_layout_validasi_otp = (TextInputLayout) findViewById(R.id.input_layout_validasi_otp);
        input_layout_validasi_otp_sms = (TextInputLayout) findViewById(R.id.input_layout_validasi_otp_sms);

        etValidasiOTP = (EditText) findViewById(R.id.etValidasiOTP);
        etValidasiOTPSms = (EditText) findViewById(R.id.etValidasiOTPSms);

        tvPesan = (TextView) findViewById(R.id.tvPesan);
        tvPesanOTP = (TextView) findViewById(R.id.tvPesanOTP);
        // The prompt is built once from the extras, so a null email or phone number shows up as
        // the text "null".
        tvPesanOTP.setText("- Lihat Kode PID di email " + getEmailDaftar + " ,silahkan cek inbox/spam email Anda\n\n" +
                "- Lihat Kode OTP di nomor telepon " + getTelephoneNumber + "\n " +
                "Jika belum menerima Kode OTP, klik menu 'Request OTP SMS'");

        tvOTPSms = (TextView) findViewById(R.id.tvOTPSms);
        tvRequestOTPSms = (TextView) findViewById(R.id.tvRequestOTPSms);
        // Requests a new SMS code for the phone number from the extras. While a 60-second
        // countdown runs, the link is hidden so it can't be pressed again.
        tvRequestOTPSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> nilai = new HashMap<>();
                nilai.put("txtTelepon",getTelephoneNumber);
                nilai.put("mobile", "android");
                // The map and the URL given to execute are handed to PostResponseAsyncTask, and
                // the server's reply string arrives in processFinish.
                PostResponseAsyncTask postOTPSmsTask = new PostResponseAsyncTask(DaftarOTPActivity.this, nilai, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG,s);
                        // The reply is treated as success when it contains the substring "success"
                        // anywhere; it is not parsed as JSON.
                        if(s.contains("success")) {
                            // Ticks about once a second for 60 seconds. Integer division turns,
                            // for example, 42700 ms left into 42, so the label counts down roughly
                            // from 59 to 1.
                            new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Visibility is set again on every tick, so the label stays
                                    // shown and the link hidden for the whole countdown.
                                    tvOTPSms.setVisibility(View.VISIBLE);
                                    tvRequestOTPSms.setVisibility(View.GONE);
                                    tvOTPSms.setText("Request OTP SMS: " + millisUntilFinished / 1000);
                                }

                                @Override
                                public void onFinish() {
                                    // Once time runs out, the label is hidden and the request link
                                    // returns, so another SMS can be asked for.
                                    tvOTPSms.setVisibility(View.GONE);
                                    tvRequestOTPSms.setVisibility(View.VISIBLE);
                                }
                            }.start();
                        }else{
                            // A failed SMS request sends the user to the login screen instead of
                            // leaving them here.
                            Toast.makeText(DaftarOTPActivity.this, "Gagal, ada masalah pada server !", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(DaftarOTPActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                postOTPSmsTask.execute("https://app.example/ic/smartvillage-android/smartdesa/insert_user_otp_tahap_1_sms.php");
            }
        });

        btnOK = (Button) findViewById(R.id.btnOK);
        // The email field is checked first and the SMS field only if that passes, so at most one
        // new error shows per press; getData runs only when both pass.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateOTP()) {
                    return;
                }
                if (!validateOTPSMS()) {
                    return;
                }

                getData();
            }
        });
    }

    /**
     * Returns true only for a non-empty email code with no space inside it. Trimming comes first,
     * so " 1234 " passes as "1234" while "12 34" is rejected.
     */
    private boolean validateOTP() {
        String getOTP = etValidasiOTP.getText().toString().trim();
        // The space check runs before the empty check; an empty string has no space, so it falls
        // through to the "Kosong" error.
        if (getOTP.contains(" ")) {
            input_layout_validasi_otp.setError("Tidak ada spasi yang diizinkan");
            return false;
        }
        if (getOTP.isEmpty()) {
            input_layout_validasi_otp.setError("Kode PID Email Kosong");
            return false;
        }
        // Clears any error left over from an earlier failed attempt.
        input_layout_validasi_otp.setErrorEnabled(false);

        return true;
    }

    /**
     * Same rules as validateOTP, applied to the SMS code field and its layout.
     */
    private boolean validateOTPSMS() {
        String getOTPSms = etValidasiOTPSms.getText().toString().trim();
        if (getOTPSms.contains(" ")) {
            input_layout_validasi_otp_sms.setError("Tidak ada spasi yang diizinkan");
            return false;
        }
        if (getOTPSms.isEmpty()) {
            input_layout_validasi_otp_sms.setError("Kode OTP SMS Kosong");
            return false;
        }
        input_layout_validasi_otp_sms.setErrorEnabled(false);

        return true;
    }

    /**
     * First network step. It fetches the latest emailed code for the registration email, and
     * showJSON then decides whether the SMS step runs.
     */
    private void getData() {
        //Showing a progress dialog while our app fetches the data from url
        loading = ProgressDialog.show(this, "Mohon tunggu", "......", false, false);
        //Creating a string request
        String url = "https://app.example/ic/smartvillage-android/smartdesa/insert_user_otp_tahap_2_email.php?email=" + Uri.encode(getEmailDaftar);
        // A StringRequest built with only a URL and two listeners is a GET. Uri.encode escapes the
        // email for the query, so "@" becomes "%40".
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Dismissing the progress dialog
                        loading.dismiss();
                        //calling the method showJSON to parse json data.
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //If any error occurs displaying the error as toast
                        loading.dismiss();
                        // String.valueOf keeps the toast from failing when the error has no
                        // message; it then shows "null". The user stays here and can press OK
                        // again.
                        Toast.makeText(DaftarOTPActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        //Creating the request queue once
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a reply shaped like {"result":[{"otp":"..."}]}. A missing key, an empty array or
     * non-JSON text throws JSONException, which shows a toast and stops the flow.
     */
    private void showJSON(String json) {
        otp = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject user = result.getJSONObject(0);

            // The key is lowercase "otp" here, while showJSONSms reads uppercase "OTP"; JSON keys
            // are case-sensitive.
            otp = user.getString("otp");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(DaftarOTPActivity.this, "Gagal, Terjadi masalah Server !", Toast.LENGTH_SHORT).show();
            return;
        }

        // The field is read now, when the reply arrives, not when OK was pressed. The comparison
        // is exact and case-sensitive after trimming.
        if (otp.equals(etValidasiOTP.getText().toString().trim())) {
            getDataSms();
        } else {
            // On a mismatch the message stays visible and nothing more is sent; the user can
            // correct the code and press OK again.
            tvPesan.setVisibility(View.VISIBLE);
            tvPesan.setText("Kode PID Email Terbaru tidak cocok");
        }
    }

    /**
     * Second network step, reached only after the email code matches. It fetches the latest SMS
     * code for the phone number.
     */
    private void getDataSms() {
        //Showing a progress dialog while our app fetches the data from url
        loadingsms = ProgressDialog.show(this, "Mohon tunggu", "......", false, false);
        //Creating a string request
        String url = "https://app.example/ic/smartvillage-android/smartdesa/insert_user_otp_tahap_2_sms.php?telepon=" + Uri.encode(getTelephoneNumber);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Dismissing the progress dialog
                        loadingsms.dismiss();
                        //calling the method showJSONSms to parse json data.
                        showJSONSms(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //If any error occurs showing a toast and going back to login
                        loadingsms.dismiss();
                        // Unlike the email step, a failed request here sends the user back to the
                        // login screen.
                        Toast.makeText(DaftarOTPActivity.this, "Gagal, Terjadi masalah Server !", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DaftarOTPActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });

        //Creating the request queue once
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the SMS-code reply the same way as showJSON and, on a match, starts the account
     * request that leads to the registration post.
     */
    private void showJSONSms(String json) {
        otpsms = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject user = result.getJSONObject(0);

            // Reads uppercase "OTP"; a reply holding only lowercase "otp" throws JSONException and
            // ends with the server-error toast.
            otpsms = user.getString("OTP");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(DaftarOTPActivity.this, "Gagal, Terjadi masalah Server !", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(LOG, "otpsms received");
        // Compared with the trimmed SMS field at reply time; only an exact match goes on to the
        // account request.
        if (otpsms.equals(etValidasiOTPSms.getText().toString().trim())) {
            tvPesan.setVisibility(View.VISIBLE);
            tvPesan.setText("Berhasil");
            // ------    VA
            HashMap<String, String> postVA = new HashMap<>();
            postVA.put("CUSTOMER_NAME", getName);
            postVA.put("CUSTOMER_EMAIL", getNickName + "@mail.example");
            postVA.put("CUSTOMER_PHONE", getTelephoneNumber);
            PostResponseAsyncTask nilaiVA = new PostResponseAsyncTask(DaftarOTPActivity.this, postVA, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(LOG, "s :" + s);
                    try {
                        // The reply must be a JSON object; anything else is caught below and shows
                        // "Gagal, Daftar !".
                        JSONObject jsonVA = new JSONObject(s);

                        // Without a "data" object no registration is posted; the user only sees a
                        // failure toast.
                        if (jsonVA.has("data")) {
                            JSONObject dataVA = jsonVA.getJSONObject("data");
                            // optString with a "" default means a missing key never throws. A
                            // missing "status" becomes "", which is neither "000" nor "200" and so
                            // takes the first branch.
                            status = dataVA.optString("status", "");
                            virtual_account = dataVA.optString("virtual_account", "");
                            va_status = dataVA.optString("va_status", "");
                            type = dataVA.optString("type", "");
                            message = dataVA.optString("message", "");

                            Log.d(LOG, "message: " + message);

                            // Three-way choice on status. Any value other than "000" or "200"
                            // takes this branch, "200" takes the next, and only "000" reaches the
                            // final else. The first two branches also post a failure log before
                            // moving on; the "000" branch does not.
                            if (!status.equals("000") && !status.equals("200")) {
                                tvPesan.setVisibility(View.INVISIBLE);
                                HashMap<String, String> postValues = new HashMap<>();
                                // Prefixing "" turns every value into a String, so a null extra is
                                // sent as the text "null".
                                postValues.put("txtId", "" + getId);
                                postValues.put("txtJabatan", "" + getJabatan);
                                postValues.put("txtNickName", "" + getNickName);
                                postValues.put("txtName", "" + getName);
                                postValues.put("txtIdentityCard", "" + getIdentityCard);
                                postValues.put("txtStatusIdentityCard", "" + getStatusIdentityCard);
                                postValues.put("txtAddressIdentityCard", "" + getAddressIdentityCard);
                                postValues.put("txtAddressNow", "" + getAddressNow);
                                postValues.put("txtPekerjaan", "" + getPekerjaan);
                                postValues.put("txtGolonganDarah", "" + getGolonganDarah);
                                postValues.put("txtPassword", "" + getPassword);
                                postValues.put("txtEmailDaftar", "" + getEmailDaftar);
                                postValues.put("txtTelephoneNumber", "" + getTelephoneNumber);
                                postValues.put("txtBankAccount", "" + getBankAccount);
                                postValues.put("txtBankAccountNumber", "" + getBankAccountNumber);
                                // The account reply's fields are sent under these keys: va_status
                                // as txtVanumber, type as txtVanumberKoperasi, and virtual_account
                                // as txtVanumberBni.
                                postValues.put("txtVanumber", "" + va_status);
                                postValues.put("txtVanumberKoperasi", "" + type);
                                postValues.put("txtVanumberBni", "" + virtual_account);
                                postValues.put("txtReferensi", "" + getReferensi);
                                postValues.put("mobile", "android");
                                // Posts the full registration. Everything after it runs only when
                                // the reply contains "success".
                                PostResponseAsyncTask task = new PostResponseAsyncTask(DaftarOTPActivity.this, postValues, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);
                                        if (s.contains("success")) {
                                            HashMap<String, String> postCheckValues = new HashMap<>();
                                            // The identity-card value is sent under the
                                            // txtEmailHakAkses key with txtAplikasi "1"; the
                                            // insert below sends the same pair.
                                            postCheckValues.put("txtEmailHakAkses", "" + getIdentityCard);
                                            postCheckValues.put("txtAplikasi", "1");
                                            // First queries the check endpoint. Only when its
                                            // reply lacks "success" does it post to the insert
                                            // endpoint. Both results are only logged and never
                                            // shown to the user.
                                            PostResponseAsyncTask taskCheck = new PostResponseAsyncTask(DaftarOTPActivity.this, postCheckValues, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);
                                                    if (s.contains("success")) {
                                                        Log.d(LOG, "Cashless Ada");
                                                    } else {
                                                        HashMap<String, String> postHakAkses = new HashMap<>();
                                                        postHakAkses.put("txtEmailHakAkses", "" + getIdentityCard);
                                                        postHakAkses.put("txtAplikasi", "1");
                                                        postHakAkses.put("mobile", "android");
                                                        PostResponseAsyncTask taskHakAkses = new PostResponseAsyncTask(DaftarOTPActivity.this, postHakAkses, new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String s) {
                                                                Log.d(LOG, s);
                                                                if (s.contains("success")) {
                                                                    Log.d(LOG, "Cashless BERHASIL");
                                                                } else {
                                                                    Log.d(LOG, "Cashless GAGAL");
                                                                }
                                                            }
                                                        });

                                                        taskHakAkses.execute("https://app.example/ic/smartvillage-android/smartdesa/insert_hakakses.php");
                                                    }
                                                }
                                            });
                                            // Started without waiting for its reply, so it runs
                                            // alongside the failure-log post below, and the next
                                            // screen may open before the check finishes.
                                            taskCheck.execute("https://app.example/ic/smartvillage-android/smartdesa/cekhakakses.php");

                                            // Posts the account reply's message, prefixed with
                                            // "Error: ", together with name, phone and email.
                                            // Unlike the registration map, these values have no ""
                                            // prefix.
                                            HashMap<String, String> postfailed = new HashMap<>();
                                            postfailed.put("txtNama", getName);
                                            postfailed.put("txtTelepon", getTelephoneNumber);
                                            postfailed.put("txtEmail", getEmailDaftar);
                                            postfailed.put("txtPesan", "Error: " + message);
                                            postfailed.put("mobile", "android");
                                            PostResponseAsyncTask nilaifailed = new PostResponseAsyncTask(DaftarOTPActivity.this, postfailed, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);
                                                    // Starts only after the log post replies, whatever
                                                    // that reply says, and hands over the registration
                                                    // email and an in-process message.
                                                    Intent intent = new Intent(DaftarOTPActivity.this, DaftarFotoActivity.class);
                                                    intent.putExtra("KirimFoto", "" + getEmailDaftar);
                                                    intent.putExtra("KirimPesan", "Daftar Berhasil,\nID Anda dalam proses registrasi !");
                                                    startActivity(intent);
                                                }
                                            });
                                            nilaifailed.execute("https://app.example/ic/smartvillage-android/smartdesa/insert_log_daftar_gagal.php");
                                        } else {
                                            // A registration post whose reply lacks "success"
                                            // keeps the user on this screen with a toast.
                                            Toast.makeText(DaftarOTPActivity.this, "Gagal, Daftar !", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                task.execute("https://app.example/ic/smartvillage-android/smartdesa/insert_user_bravo_v3.php");
                            } else if (status.equals("200")) {
                                tvPesan.setVisibility(View.INVISIBLE);
                                HashMap<String, String> postValues = new HashMap<>();
                                postValues.put("txtId", "" + getId);
                                postValues.put("txtJabatan", "" + getJabatan);
                                postValues.put("txtNickName", "" + getNickName);
                                postValues.put("txtName", "" + getName);
                                postValues.put("txtIdentityCard", "" + getIdentityCard);
                                postValues.put("txtStatusIdentityCard", "" + getStatusIdentityCard);
                                postValues.put("txtAddressIdentityCard", "" + getAddressIdentityCard);
                                postValues.put("txtAddressNow", "" + getAddressNow);
                                postValues.put("txtPekerjaan", "" + getPekerjaan);
                                postValues.put("txtGolonganDarah", "" + getGolonganDarah);
                                postValues.put("txtPassword", "" + getPassword);
                                postValues.put("txtEmailDaftar", "" + getEmailDaftar);
                                postValues.put("txtTelephoneNumber", "" + getTelephoneNumber);
                                postValues.put("txtBankAccount", "" + getBankAccount);
                                postValues.put("txtBankAccountNumber", "" + getBankAccountNumber);
                                postValues.put("txtVanumber", "" + va_status);
                                postValues.put("txtVanumberKoperasi", "" + type);
                                postValues.put("txtVanumberBni", "" + virtual_account);
                                postValues.put("txtReferensi", "" + getReferensi);
                                postValues.put("mobile", "android");
                                // The same registration post and follow-up chain as task; only the
                                // variable name differs.
                                PostResponseAsyncTask task200 = new PostResponseAsyncTask(DaftarOTPActivity.this, postValues, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);
                                        if (s.contains("success")) {
                                            HashMap<String, String> postCheckValues = new HashMap<>();
                                            postCheckValues.put("txtEmailHakAkses", "" + getIdentityCard);
                                            postCheckValues.put("txtAplikasi", "1");
                                            PostResponseAsyncTask taskCheck = new PostResponseAsyncTask(DaftarOTPActivity.this, postCheckValues, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);
                                                    if (s.contains("success")) {
                                                        Log.d(LOG, "Cashless Ada");
                                                    } else {
                                                        HashMap<String, String> postHakAkses = new HashMap<>();
                                                        postHakAkses.put("txtEmailHakAkses", "" + getIdentityCard);
                                                        postHakAkses.put("txtAplikasi", "1");
                                                        postHakAkses.put("mobile", "android");
                                                        PostResponseAsyncTask taskHakAkses = new PostResponseAsyncTask(DaftarOTPActivity.this, postHakAkses, new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String s) {
                                                                Log.d(LOG, s);
                                                                if (s.contains("success")) {
                                                                    Log.d(LOG, "Cashless BERHASIL");
                                                                } else {
                                                                    Log.d(LOG, "Cashless GAGAL");
                                                                }
                                                            }
                                                        });

                                                        taskHakAkses.execute("https://app.example/ic/smartvillage-android/smartdesa/insert_hakakses.php");
                                                    }
                                                }
                                            });
                                            taskCheck.execute("https://app.example/ic/smartvillage-android/smartdesa/cekhakakses.php");

                                            HashMap<String, String> postfailed = new HashMap<>();
                                            postfailed.put("txtNama", getName);
                                            postfailed.put("txtTelepon", getTelephoneNumber);
                                            postfailed.put("txtEmail", getEmailDaftar);
                                            postfailed.put("txtPesan", "Error: " + message);
                                            postfailed.put("mobile", "android");
                                            PostResponseAsyncTask nilaifailed = new PostResponseAsyncTask(DaftarOTPActivity.this, postfailed, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);
                                                    Intent intent = new Intent(DaftarOTPActivity.this, DaftarFotoActivity.class);
                                                    intent.putExtra("KirimFoto", "" + getEmailDaftar);
                                                    intent.putExtra("KirimPesan", "Daftar Berhasil,\nID Anda dalam proses registrasi !");
                                                    startActivity(intent);
                                                }
                                            });
                                            // As in the first branch, the next screen opens only
                                            // after this log post replies.
                                            nilaifailed.execute("https://app.example/ic/smartvillage-android/smartdesa/insert_log_daftar_gagal.php");

                                        } else {
                                            Toast.makeText(DaftarOTPActivity.this, "Gagal, Daftar !", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                task200.execute("https://app.example/ic/smartvillage-android/smartdesa/insert_user_bravo_v3.php");
                            } else {
                                // Reached only when status is exactly "000", because the first
                                // branch takes every other value except "200".
                                tvPesan.setVisibility(View.INVISIBLE);
                                HashMap<String, String> postValues = new HashMap<>();
                                postValues.put("txtId", "" + getId);
                                postValues.put("txtJabatan", "" + getJabatan);
                                postValues.put("txtNickName", "" + getNickName);
                                postValues.put("txtName", "" + getName);
                                postValues.put("txtIdentityCard", "" + getIdentityCard);
                                postValues.put("txtStatusIdentityCard", "" + getStatusIdentityCard);
                                postValues.put("txtAddressIdentityCard", "" + getAddressIdentityCard);
                                postValues.put("txtAddressNow", "" + getAddressNow);
                                postValues.put("txtPekerjaan", "" + getPekerjaan);
                                postValues.put("txtGolonganDarah", "" + getGolonganDarah);
                                postValues.put("txtPassword", "" + getPassword);
                                postValues.put("txtEmailDaftar", "" + getEmailDaftar);
                                postValues.put("txtTelephoneNumber", "" + getTelephoneNumber);
                                postValues.put("txtBankAccount", "" + getBankAccount);
                                postValues.put("txtBankAccountNumber", "" + getBankAccountNumber);
                                postValues.put("txtVanumber", "" + va_status);
                                postValues.put("txtVanumberKoperasi", "" + type);
                                postValues.put("txtVanumberBni", "" + virtual_account);
                                postValues.put("txtReferensi", "" + getReferensi);
                                postValues.put("mobile", "android");
                                // Registration post for the "000" case. On success it runs the
                                // check and insert chain but posts no failure log.
                                PostResponseAsyncTask task000 = new PostResponseAsyncTask(DaftarOTPActivity.this, postValues, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);
                                        if (s.contains("success")) {
                                            HashMap<String, String> postCheckValues = new HashMap<>();
                                            postCheckValues.put("txtEmailHakAkses", "" + getIdentityCard);
                                            postCheckValues.put("txtAplikasi", "1");
                                            PostResponseAsyncTask taskCheck = new PostResponseAsyncTask(DaftarOTPActivity.this, postCheckValues, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);
                                                    if (s.contains("success")) {
                                                        Log.d(LOG, "Cashless Ada");
                                                    } else {
                                                        HashMap<String, String> postHakAkses = new HashMap<>();
                                                        postHakAkses.put("txtEmailHakAkses", "" + getIdentityCard);
                                                        postHakAkses.put("txtAplikasi", "1");
                                                        postHakAkses.put("mobile", "android");
                                                        PostResponseAsyncTask taskHakAkses = new PostResponseAsyncTask(DaftarOTPActivity.this, postHakAkses, new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String s) {
                                                                Log.d(LOG, s);
                                                                if (s.contains("success")) {
                                                                    Log.d(LOG, "Cashless BERHASIL");
                                                                } else {
                                                                    Log.d(LOG, "Cashless GAGAL");
                                                                }
                                                            }
                                                        });

                                                        taskHakAkses.execute("https://app.example/ic/smartvillage-android/smartdesa/insert_hakakses.php");
                                                    }
                                                }
                                            });
                                            taskCheck.execute("https://app.example/ic/smartvillage-android/smartdesa/cekhakakses.php");

                                            // Opened at once, right after the check request is
                                            // started, without waiting for the check or the insert
                                            // to reply.
                                            Intent intent = new Intent(DaftarOTPActivity.this, DaftarFotoActivity.class);
                                            intent.putExtra("KirimFoto", "" + getEmailDaftar);
                                            // Only this branch passes the plain success message;
                                            // the other two pass the in-process text.
                                            intent.putExtra("KirimPesan", "Daftar Berhasil !");
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(DaftarOTPActivity.this, "Gagal, Daftar !", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                task000.execute("https://app.example/ic/smartvillage-android/smartdesa/insert_user_bravo_v3.php");
                            }
                        } else {
                            // The reply parsed as JSON but had no "data" object.
                            Toast.makeText(DaftarOTPActivity.this, "Gagal, Daftar !", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Covers a reply that is not valid JSON, or whose "data" value is not an
                        // object.
                        Toast.makeText(DaftarOTPActivity.this, "Gagal, Daftar !", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Starts the account request. All the registration work above is its callback, so
            // nothing is posted until this reply arrives.
            nilaiVA.execute("https://va.example/STBC/api/createva3/BANSIU");

            // ------    VA
        } else {
            // An SMS code mismatch shows this message and stops the flow; the email code has
            // already matched by this point.
            tvPesan.setVisibility(View.VISIBLE);
            tvPesan.setText("Kode OTP SMS Terbaru tidak cocok");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the details screen again rather than only closing this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(DaftarOTPActivity.this, DaftarActivity.class);
            startActivity(intent);
        }
        // Calling super keeps the platform's default back handling, so this screen still closes as
        // usual.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatching when the activity goes away; it is null if no
        // request was ever made.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
