/*
 * Builds attendance report links for an admin. Six buttons each open a dialog that collects a
 * date, a week start, or a month and year, sometimes with an employee number, and writes the
 * choices into shared fields (cari, cari1 to cari3). A Volley GET then asks the server for totals.
 * The matching showJSON method reads total_berangkat, total_pulang and total_izin from the first
 * "result" element, and an ACTION_VIEW intent opens a print URL that carries the filters and
 * totals. Per-employee reports add two steps first: a POST that checks the employee number, then a
 * lookup of that employee's email, which becomes orang. Each step starts the next only from its
 * success callback, so a chain runs in order and stops at its first failure.
 */
package com.ic.bravo247.hexagon.admin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.bravo247.R;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog input and server results pass between steps through fields, not parameters, so each get
 * method reads whatever the last dialog or callback wrote there. Two report chains running at once
 * would read and write the same fields, and the values each one sends would depend on timing.
 */
public class AdminKelolaLaporanAbsensiActivity extends AppCompatActivity{
    /**
     * Log tag, set to the class's simple name. It is used for the debug output of the chosen
     * filters, the check replies and the print URLs.
     */
    final String LOG = AdminKelolaLaporanAbsensiActivity.class.getSimpleName();

    /**
     * Date field of whichever dialog was opened last. Each date-based dialog reassigns it, and the
     * picker callbacks, Filter handlers and showJSONEmailHarianOrang all read it through this
     * field rather than through a local.
     */
    EditText tgl;
    /**
     * Initial date for the date picker, refreshed to today on every tap of the date field. mMonth
     * is zero-based as Calendar returns it, which is the form DatePickerDialog expects for its
     * month argument.
     */
    private int mYear, mMonth, mDay;

    /**
     * Year input of the latest monthly dialog. Its text is copied into cari2 as typed, with no
     * check that it is a number or non-empty.
     */
    EditText etTahun;
    /**
     * Filter values whose meaning depends on the report. For weekly reports, cari1 and cari2 are
     * the start and end dates in yyyy-MM-dd form. For monthly reports, cari1 is the two-digit
     * month, cari2 the typed year and cari3 the month name from MONTHS. cari3 is written only by
     * the two monthly dialogs.
     */
    String cari1,cari2,cari3;
    /**
     * Text of the selected spinner entry from the bulan_angka array. The Filter handlers parse it
     * with Integer.parseInt and use it as a month number, so each entry has to be a plain number
     * from 1 to 12.
     */
    String itemBulan;
    /**
     * Month names in calendar order, indexed by month number minus one. Month 1 maps to index 0
     * and month 12 to index 11.
     */
    public static final String[] MONTHS = {"JANUARI","FEBRUARI","MARET","APRIL","MEI","JUNI","JULI","AGUSTUS","SEPTEMBER","OKTOBER","NOVEMBER","DESEMBER"};

    /**
     * Single date in yyyy-MM-dd form, used by both daily reports: the whole-company one and the
     * per-employee one.
     */
    String cari;
    /**
     * Totals from the last parsed totals response. Each showJSON method resets them to empty
     * strings before it parses.
     */
    String total_berangkat,total_pulang,total_izin;

    /**
     * Employee number input of the latest per-employee dialog. Its text is both the value posted
     * to the employee check and the key of the email lookup.
     */
    EditText etEmail;
    /**
     * email_orang is the raw value parsed from the email lookup. orang is the copy that goes into
     * per-employee totals queries and print URLs, and it is assigned only after parsing succeeds.
     */
    String orang,email_orang;
    /**
     * One progress dialog per request kind, so each response or error listener dismisses exactly
     * the dialog its own request opened.
     */
    private ProgressDialog loadingHarian,loadingMingguan,loadingBulanan,loadingHarianOrang,loadingMingguanOrang,loadingBulananOrang,loadingEmailHarianOrang,loadingEmailMingguanOrang,loadingEmailBulananOrang;
    /**
     * Created on first use by any get method and stopped in onDestroy. Every request of this
     * screen goes through this one queue.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_laporan_absensi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow returns to AdminActivity, the parent that the manifest declares.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Six report buttons: three for all employees, and three, with PerOrang ids, for a single
        // employee. Each listener below builds its own dialog and wires that dialog's views.
        Button btnHarian = (Button) findViewById(R.id.btnHarian);
        Button btnMingguan = (Button) findViewById(R.id.btnMingguan);
        Button btnBulanan = (Button) findViewById(R.id.btnBulanan);
        Button btnHarianOrang = (Button) findViewById(R.id.btnHarianPerOrang);
        Button btnMingguanOrang = (Button) findViewById(R.id.btnMingguanPerOrang);
        Button btnBulananOrang = (Button) findViewById(R.id.btnBulananPerOrang);

        btnHarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setView with a layout id only inflates the content when the dialog is shown, so
                // findViewById can find those views only after show(). That is why show() comes
                // before the lookups.
                AlertDialog alertDialog = new AlertDialog.Builder(AdminKelolaLaporanAbsensiActivity.this).setView(R.layout.dialog_laporan_absensi_harian).create();
                alertDialog.show();

                // Overwrites the shared field, so the picker callback and Filter handler below use
                // this dialog's view even though they read the field.
                tgl = (EditText)alertDialog.findViewById(R.id.Tgl);
                Button btnFilter = (Button)alertDialog.findViewById(R.id.btnFilter);

                // TYPE_NULL keeps the soft keyboard from appearing. The date can then be set only
                // through the picker, so the field is either empty or in the picker's yyyy-MM-dd
                // form.
                tgl.setInputType(InputType.TYPE_NULL);

                tgl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The picker always opens on today, not on a date picked earlier in this
                        // or another dialog.
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(AdminKelolaLaporanAbsensiActivity.this,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        // DatePicker months are zero-based, so one is added before
                                        // display, and both day and month are padded to two
                                        // digits. For example, day 7 of zero-based month 8 becomes
                                        // day "07" and month "09".
                                        int plusmonth = monthOfYear + 1;

                                        String day = "" + dayOfMonth;
                                        String month = "" + plusmonth;
                                        if (dayOfMonth < 10) {
                                            day = "0" + day;
                                        }
                                        if (plusmonth < 10) {
                                            month = "0" + month;
                                        }
                                        tgl.setText(year + "-" + month + "-" + day);
                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    }
                });

                btnFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no date was picked, cari is an empty string and the request goes out
                        // with it. cari must be set before getTotalHarian runs, because that
                        // method reads it to build its URL.
                        cari = tgl.getText().toString();
                        getTotalHarian();
                        alertDialog.dismiss();
                    }
                });
            }
        });

        btnMingguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The weekly dialog reuses the daily layout. Only the picker callback, which also
                // stores the end date, and the Filter handler differ.
                AlertDialog alertDialog = new AlertDialog.Builder(AdminKelolaLaporanAbsensiActivity.this).setView(R.layout.dialog_laporan_absensi_harian).create();
                alertDialog.show();

                tgl = (EditText)alertDialog.findViewById(R.id.Tgl);
                Button btnFilter = (Button)alertDialog.findViewById(R.id.btnFilter);

                tgl.setInputType(InputType.TYPE_NULL);

                tgl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(AdminKelolaLaporanAbsensiActivity.this,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        int plusmonth = monthOfYear + 1;
                                        // The end date is seven days after the picked day; the
                                        // calendar carries it into the next month when needed.
                                        int plusDay= dayOfMonth + 7;

                                        String day = "" + dayOfMonth;
                                        String month = "" + plusmonth;

                                        if (plusmonth < 10) {
                                            month = "0" + month;
                                        }

                                        if (dayOfMonth < 10) {
                                            day = "0" + day;
                                        }
                                        tgl.setText(year + "-" + month + "-" + day);
                                        // The weekly range is fixed here, in the date callback,
                                        // not when Filter is pressed. The picked day fills both
                                        // tgl and the start date, and cari2 gets the same year and
                                        // month with the day moved forward by seven. For example,
                                        // picking day 5 of month 3 shows "…-03-05" in tgl and
                                        // stores "…-03-12" in cari2; day 28 of month 3 stores
                                        // "…-04-04". If the user presses Filter without picking a
                                        // date, cari2 keeps whatever an earlier dialog left in it.
                                        Calendar end = Calendar.getInstance();
                                        // Calendar fields are lenient by default, so a day past
                                        // the month's end is normalized. From the last days of
                                        // zero-based month 11 it also rolls into the next year:
                                        // day 28 plus 7 gives day 35, which becomes day 4 of month
                                        // 0 of the following year.
                                        end.set(year, monthOfYear, plusDay);
                                        // Each %1$t conversion reuses the single Calendar
                                        // argument. tm and td pad to two digits, so the end date
                                        // has the same yyyy-MM-dd shape as the text in tgl.
                                        cari2 = String.format("%1$tY-%1$tm-%1$td", end);
                                        Log.d(LOG,"cari2: "+cari2);
                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    }
                });

                btnFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cari1 is read from tgl when Filter is pressed, while cari2 was written
                        // when the date was picked. The two describe the same week only if a date
                        // was picked in this dialog.
                        cari1 = tgl.getText().toString();
                        getTotalMingguan();
                        alertDialog.dismiss();
                    }
                });
            }
        });

        btnBulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The monthly dialog has a month spinner and a year field instead of a date field,
                // and it sends no day at all.
                AlertDialog alertDialog = new AlertDialog.Builder(AdminKelolaLaporanAbsensiActivity.this).setView(R.layout.dialog_laporan_absensi_bulanan).create();
                alertDialog.show();

                // As in the date dialogs, the views are found after show(). etTahun is a shared
                // field so that the Filter handler can read it.
                Spinner spn = (Spinner)alertDialog.findViewById(R.id.sp_bulan);
                etTahun = (EditText)alertDialog.findViewById(R.id.etTahun);
                Button btnFilter = (Button)alertDialog.findViewById(R.id.btnFilter);

                // Spinner entries come from the bulan_angka string array. itemBulan changes only
                // through onItemSelected.
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AdminKelolaLaporanAbsensiActivity.this,R.array.bulan_angka, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spn.setAdapter(adapter);

                spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the entry's text, not its position. Filter parses that text into
                        // the month number later.
                        itemBulan = parent.getItemAtPosition(position).toString();
                    }

                    // Nothing is cleared here, so itemBulan keeps its last value, possibly one set
                    // by an earlier monthly dialog.
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                btnFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Example: entry "3" parses to 3, is padded to "03" for cari1 and selects
                        // MONTHS[2] for cari3, while entry "11" stays "11" and selects MONTHS[10].
                        // parseInt throws NumberFormatException on null or non-numeric text, and a
                        // number outside 1 to 12 makes the MONTHS index throw.
                        int intBln = Integer.parseInt(itemBulan);
                        String bulan = ""+intBln;
                        if (intBln < 10){
                            bulan ="0"+intBln;
                        }

                        cari1 = bulan;
                        // The year is taken exactly as typed. An empty field gives an empty cari2
                        // in both the query and the print URL.
                        cari2 = etTahun.getText().toString();
                        cari3 = MONTHS[intBln-1];

                        Log.d(LOG,"cari1: "+cari1);
                        Log.d(LOG,"cari2: "+cari2);
                        Log.d(LOG,"cari3: "+cari3);

                        getTotalBulanan();
                        alertDialog.dismiss();
                    }
                });
            }
        });

        btnHarianOrang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The per-employee daily dialog adds an employee number field to the date field.
                // Its Filter runs the employee check before any report request is sent.
                AlertDialog alertDialog = new AlertDialog.Builder(AdminKelolaLaporanAbsensiActivity.this).setView(R.layout.dialog_laporan_absensi_harian_orang).create();
                alertDialog.show();

                tgl = (EditText)alertDialog.findViewById(R.id.Tgl);
                etEmail= (EditText)alertDialog.findViewById(R.id.etEmail);
                Button btnFilter = (Button)alertDialog.findViewById(R.id.btnFilter);

                tgl.setInputType(InputType.TYPE_NULL);

                tgl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(AdminKelolaLaporanAbsensiActivity.this,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        // Same zero-padded yyyy-MM-dd formatting as the
                                        // whole-company daily dialog. No end date is computed for
                                        // this report.
                                        int plusmonth = monthOfYear + 1;
                                        String day = "" + dayOfMonth;
                                        String month = "" + plusmonth;
                                        if (dayOfMonth < 10) {
                                            day = "0" + day;
                                        }
                                        if (plusmonth < 10) {
                                            month = "0" + month;
                                        }
                                        tgl.setText(year + "-" + month + "-" + day);
                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    }
                });

                btnFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An empty employee number stops here with a toast. The dialog stays open
                        // so the number can be entered.
                        if (etEmail.getText().toString().isEmpty()){
                            Toast.makeText(AdminKelolaLaporanAbsensiActivity.this, "Nomor Induk Karyawan masih Kosong !",Toast.LENGTH_SHORT).show();
                        } else {
                            // The employee number is posted under the key txtNomorIndukKaryawan.
                            // PostResponseAsyncTask hands the reply text to processFinish.
                            HashMap<String,String> queryValues = new HashMap<String,String>();
                            queryValues.put("txtNomorIndukKaryawan", etEmail.getText().toString());

                            PostResponseAsyncTask cekKaryawan = new PostResponseAsyncTask(AdminKelolaLaporanAbsensiActivity.this, queryValues, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    // Any reply that contains the substring "success" counts as a
                                    // found employee. Otherwise a toast is shown and the dialog
                                    // stays open. getEmailHarianOrang reads etEmail while it
                                    // builds its URL.
                                    if(s.contains("success")) {
                                        getEmailHarianOrang();
                                        alertDialog.dismiss();

                                    } else {
                                        Toast.makeText(AdminKelolaLaporanAbsensiActivity.this, "Nomor Induk Karyawan Tidak Ditemukan !",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // All three per-employee dialogs post to the same check URL before
                            // starting their own request chains.
                            cekKaryawan.execute("https://absensi-server.example/ic/bravo247-android/cekkaryawan.php");
                        }
                    }
                });
            }
        });

        btnMingguanOrang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The weekly per-employee dialog reuses the daily per-employee layout. Its picker
                // callback also stores the end date in cari2.
                AlertDialog alertDialog = new AlertDialog.Builder(AdminKelolaLaporanAbsensiActivity.this).setView(R.layout.dialog_laporan_absensi_harian_orang).create();
                alertDialog.show();

                tgl = (EditText)alertDialog.findViewById(R.id.Tgl);
                etEmail= (EditText)alertDialog.findViewById(R.id.etEmail);
                Button btnFilter = (Button)alertDialog.findViewById(R.id.btnFilter);

                tgl.setInputType(InputType.TYPE_NULL);

                tgl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(AdminKelolaLaporanAbsensiActivity.this,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        int plusmonth = monthOfYear + 1;
                                        // plusDay can be larger than the month's length. The
                                        // lenient Calendar below normalizes it exactly as in the
                                        // weekly report.
                                        int plusDay= dayOfMonth + 7;

                                        String day = "" + dayOfMonth;
                                        String month = "" + plusmonth;

                                        if (plusmonth < 10) {
                                            month = "0" + month;
                                        }

                                        if (dayOfMonth < 10) {
                                            day = "0" + day;
                                        }
                                        tgl.setText(year + "-" + month + "-" + day);
                                        // This works the same way as the weekly report: cari2
                                        // becomes the date seven days after the picked one, stored
                                        // when the date is chosen. cari1 is read
                                        // from tgl only later, after the employee check succeeds.
                                        Calendar end = Calendar.getInstance();
                                        end.set(year, monthOfYear, plusDay);
                                        cari2 = String.format("%1$tY-%1$tm-%1$td", end);
                                        Log.d(LOG,"cari2: "+cari2);
                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    }
                });

                btnFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (etEmail.getText().toString().isEmpty()){
                            Toast.makeText(AdminKelolaLaporanAbsensiActivity.this, "Nomor Induk Karyawan masih Kosong !",Toast.LENGTH_SHORT).show();
                        } else {
                            HashMap<String,String> queryValues = new HashMap<String,String>();
                            queryValues.put("txtNomorIndukKaryawan", etEmail.getText().toString());

                            PostResponseAsyncTask cekKaryawan = new PostResponseAsyncTask(AdminKelolaLaporanAbsensiActivity.this, queryValues, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if(s.contains("success")) {

                                        // cari1 is read here, not in the Filter handler, so it
                                        // reflects tgl at the moment the check reply arrives.
                                        cari1 = tgl.getText().toString();
                                        getEmailMingguanOrang();
                                        alertDialog.dismiss();

                                    } else {
                                        Toast.makeText(AdminKelolaLaporanAbsensiActivity.this, "Nomor Induk Karyawan Tidak Ditemukan !",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            cekKaryawan.execute("https://absensi-server.example/ic/bravo247-android/cekkaryawan.php");
                        }
                    }
                });
            }
        });

        btnBulananOrang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The monthly per-employee dialog combines the month spinner and year field with
                // the employee number field.
                AlertDialog alertDialog = new AlertDialog.Builder(AdminKelolaLaporanAbsensiActivity.this).setView(R.layout.dialog_laporan_absensi_bulanan_orang).create();
                alertDialog.show();

                Spinner spn = (Spinner)alertDialog.findViewById(R.id.sp_bulan);
                etTahun = (EditText)alertDialog.findViewById(R.id.etTahun);
                // etTahun and etEmail are both reassigned, so the check callback later reads this
                // dialog's values.
                etEmail  = (EditText)alertDialog.findViewById(R.id.etEmail);
                Button btnFilter = (Button)alertDialog.findViewById(R.id.btnFilter);

                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AdminKelolaLaporanAbsensiActivity.this,R.array.bulan_angka, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spn.setAdapter(adapter);

                spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        itemBulan = parent.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                btnFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (etEmail.getText().toString().isEmpty()){
                            Toast.makeText(AdminKelolaLaporanAbsensiActivity.this, "Nomor Induk Karyawan masih Kosong !",Toast.LENGTH_SHORT).show();
                        } else {
                            HashMap<String,String> queryValues = new HashMap<String,String>();
                            queryValues.put("txtNomorIndukKaryawan", etEmail.getText().toString());

                            PostResponseAsyncTask cekKaryawan = new PostResponseAsyncTask(AdminKelolaLaporanAbsensiActivity.this, queryValues, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if(s.contains("success")) {

                                        // The month values are computed only after the check
                                        // succeeds, from itemBulan and etTahun as they are at that
                                        // moment. The monthly rules apply: "12" gives cari1 "12"
                                        // and cari3 MONTHS[11].
                                        int intBln = Integer.parseInt(itemBulan);
                                        String bulan = ""+intBln;
                                        if (intBln < 10){
                                            bulan ="0"+intBln;
                                        }

                                        cari1 = bulan;
                                        cari2 = etTahun.getText().toString();
                                        cari3 = MONTHS[intBln-1];

                                        Log.d(LOG,"cari1: "+cari1);
                                        Log.d(LOG,"cari2: "+cari2);
                                        Log.d(LOG,"cari3: "+cari3);

                                        getEmailBulananOrang();
                                        alertDialog.dismiss();

                                    } else {
                                        Toast.makeText(AdminKelolaLaporanAbsensiActivity.this, "Nomor Induk Karyawan Tidak Ditemukan !",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            cekKaryawan.execute("https://absensi-server.example/ic/bravo247-android/cekkaryawan.php");
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the daily totals request with cari appended as it is. The picker's yyyy-MM-dd form
     * contains nothing that needs escaping in a query.
     */
    private void getTotalHarian(){
        // The dialog cannot be cancelled by the user. It is closed in the response listener,
        // which runs before the print page opens, or in the error listener.
        loadingHarian = ProgressDialog.show(this,"Mohon tunggu","......",false,false);
        String url ="https://absensi-server.example/ic/bravo247-android/lihat_total_absensi_harian.php?cari="+cari;

        // A StringRequest built without a method argument is a GET. Volley delivers both listeners
        // on the main thread, so dismissing the dialog and starting an activity from them is
        // allowed.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingHarian.dismiss();
                showJSONHarian(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingHarian.dismiss();
                // String.valueOf turns a null error message into the text "null" rather than
                // throwing.
                Toast.makeText(AdminKelolaLaporanAbsensiActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
            }
        });

        // One Volley queue serves every request of this screen and is stopped when it is destroyed.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Expects a top-level object whose "result" array holds, first, an object with
     * total_berangkat, total_pulang and total_izin. A missing key throws JSONException and is
     * handled by the same catch.
     */
    private void showJSONHarian(String response){
        JSONObject jsonObject = null;
        // The totals are cleared first, so no value from an earlier report survives into this
        // parse.
        total_berangkat ="";
        total_pulang="";
        total_izin="";

        // If parsing fails at any point, a failure toast is shown and the print page is not
        // opened. Only the first element of "result" is read, and an empty array also ends up in
        // this catch.
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject a = result.getJSONObject(0);

            total_berangkat = a.getString("total_berangkat");
            total_pulang = a.getString("total_pulang");
            total_izin = a.getString("total_izin");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Total Absensi Tidak Ditemukan !", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), "DOWNLOAD", Toast.LENGTH_SHORT).show();
        // The print URL repeats the filter and adds the parsed totals as tb, tp and ti, so the
        // print page receives the numbers fetched here.
        String print = "https://absensi-server.example/ic/bravo247-android/printlaporan/laporan_absensi_harian.php?input1=" + cari + "&tb=" + total_berangkat + "&tp=" + total_pulang + "&ti=" + total_izin;

        // Only spaces are escaped. replaceAll takes a regular expression, and a single space
        // matches only itself, so "a b" becomes "a%20b".
        if (print.contains(" ")) {
            print = print.replaceAll(" ", "%20");
        }

        // ACTION_VIEW on an https Uri passes the page to an app that can open web links. This
        // activity stays on the back stack beneath it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(print));
        startActivity(i);
    }
    /**
     * Requests weekly totals for the range cari1 to cari2. If no weekly date has ever been picked,
     * cari2 is still null and string concatenation writes the text "null" into the URL.
     */
    private void getTotalMingguan(){
        loadingMingguan = ProgressDialog.show(this,"Mohon tunggu","......",false,false);
        String url ="https://absensi-server.example/ic/bravo247-android/lihat_total_absensi_mingguan.php?cari1="+cari1+"&cari2="+cari2;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingMingguan.dismiss();
                showJSONMingguan(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingMingguan.dismiss();
                Toast.makeText(AdminKelolaLaporanAbsensiActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Parses the same result shape as the daily report. The print URL passes the range as input1
     * and input2.
     */
    private void showJSONMingguan(String response){
        JSONObject jsonObject = null;
        total_berangkat ="";
        total_pulang="";
        total_izin="";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject a = result.getJSONObject(0);

            total_berangkat = a.getString("total_berangkat");
            total_pulang = a.getString("total_pulang");
            total_izin = a.getString("total_izin");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Total Absensi Tidak Ditemukan !", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), "DOWNLOAD", Toast.LENGTH_SHORT).show();
        String print = "https://absensi-server.example/ic/bravo247-android/printlaporan/laporan_absensi_mingguan.php?input1=" + cari1 + "&input2=" + cari2 + "&tb=" + total_berangkat + "&tp=" + total_pulang + "&ti=" + total_izin;

        if (print.contains(" ")) {
            print = print.replaceAll(" ", "%20");
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(print));
        startActivity(i);
    }
    /**
     * Only cari1, the two-digit month, and cari2, the year, go into the totals query. The month
     * name in cari3 appears only in the print URL.
     */
    private void getTotalBulanan(){
        loadingBulanan= ProgressDialog.show(this,"Mohon tunggu","......",false,false);
        String url ="https://absensi-server.example/ic/bravo247-android/lihat_total_absensi_bulanan.php?cari1="+cari1+"&cari2="+cari2;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingBulanan.dismiss();
                showJSONBulanan(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBulanan.dismiss();
                Toast.makeText(AdminKelolaLaporanAbsensiActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Parses the same result shape as the daily report. The print URL adds input3 with the month
     * name taken from MONTHS.
     */
    private void showJSONBulanan(String response){
        JSONObject jsonObject = null;
        total_berangkat ="";
        total_pulang="";
        total_izin="";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject a = result.getJSONObject(0);

            total_berangkat = a.getString("total_berangkat");
            total_pulang = a.getString("total_pulang");
            total_izin = a.getString("total_izin");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Total Absensi Tidak Ditemukan !", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), "DOWNLOAD", Toast.LENGTH_SHORT).show();
        String print = "https://absensi-server.example/ic/bravo247-android/printlaporan/laporan_absensi_bulanan.php?input1=" + cari1 + "&input2=" + cari2 + "&input3=" + cari3 + "&tb=" + total_berangkat + "&tp=" + total_pulang + "&ti=" + total_izin;
        // The URL is logged before spaces are escaped, so the log shows the raw values.
        Log.d(LOG,"print: "+print );

        if (print.contains(" ")) {
            print = print.replaceAll(" ", "%20");
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(print));
        startActivity(i);
    }

    /**
     * First network step after the employee check in the daily per-employee chain. On success it
     * continues in showJSONEmailHarianOrang, and on error the chain ends with a toast.
     */
    private void getEmailHarianOrang(){
        loadingEmailHarianOrang = ProgressDialog.show(this,"Mohon tunggu","......",false,false);
        // After the employee check, this step of the per-employee chain looks up the email for
        // the employee number typed in etEmail, read again here from the view. That email is what
        // identifies the person in the totals request that follows.
        String url ="https://absensi-server.example/ic/bravo247-android/lihat_email.php?cari="+etEmail.getText().toString();

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingEmailHarianOrang.dismiss();
                showJSONEmailHarianOrang(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingEmailHarianOrang.dismiss();
                Toast.makeText(AdminKelolaLaporanAbsensiActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * The lookup keeps only the first result's "email". If parsing fails, a failure toast is
     * shown and no totals request is sent.
     */
    private void showJSONEmailHarianOrang(String response){
        JSONObject jsonObject = null;
        email_orang ="";
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject a = result.getJSONObject(0);

            email_orang = a.getString("email");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Email Karyawan Tidak Ditemukan !", Toast.LENGTH_SHORT).show();
            return;
        }
        // The date is read from tgl only now, after two network replies. The field still refers to
        // the dismissed dialog's EditText, which keeps its text.
        cari = tgl.getText().toString();
        // orang gets a value only after the email parses, so the totals request always carries the
        // email just looked up.
        orang = email_orang;

        getTotalHarianOrang();
    }
    /**
     * Daily totals for one employee. The employee is identified by the email in orang, not by the
     * employee number typed in the dialog.
     */
    private void getTotalHarianOrang(){
        loadingHarianOrang= ProgressDialog.show(this,"Mohon tunggu","......",false,false);
        String url ="https://absensi-server.example/ic/bravo247-android/lihat_total_absensi_harian_orang.php?cari="+cari+"&orang="+orang;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingHarianOrang.dismiss();
                showJSONHarianOrang(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingHarianOrang.dismiss();
                Toast.makeText(AdminKelolaLaporanAbsensiActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Parses the same way as showJSONHarian. The print URL adds orang after the totals.
     */
    private void showJSONHarianOrang(String response){
        JSONObject jsonObject = null;
        total_berangkat ="";
        total_pulang="";
        total_izin="";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject a = result.getJSONObject(0);

            total_berangkat = a.getString("total_berangkat");
            total_pulang = a.getString("total_pulang");
            total_izin = a.getString("total_izin");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Total Absensi Tidak Ditemukan !", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), "DOWNLOAD", Toast.LENGTH_SHORT).show();
        String print = "https://absensi-server.example/ic/bravo247-android/printlaporan/laporan_absensi_harian_orang.php?input1=" + cari + "&tb=" + total_berangkat + "&tp=" + total_pulang + "&ti=" + total_izin+"&orang="+orang;

        if (print.contains(" ")) {
            print = print.replaceAll(" ", "%20");
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(print));
        startActivity(i);
    }

    /**
     * Lookup step of the weekly chain. cari1 and cari2 are already fixed by this point: cari1 in
     * the check callback, cari2 in the picker callback.
     */
    private void getEmailMingguanOrang(){
        loadingEmailMingguanOrang = ProgressDialog.show(this,"Mohon tunggu","......",false,false);
        String url ="https://absensi-server.example/ic/bravo247-android/lihat_email.php?cari="+etEmail.getText().toString();

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingEmailMingguanOrang.dismiss();
                showJSONEmailMingguanOrang(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingEmailMingguanOrang.dismiss();
                Toast.makeText(AdminKelolaLaporanAbsensiActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Unlike the daily chain, no date is read here, because the weekly range is already in cari1
     * and cari2.
     */
    private void showJSONEmailMingguanOrang(String response){
        JSONObject jsonObject = null;
        email_orang ="";
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject a = result.getJSONObject(0);

            email_orang = a.getString("email");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Email Karyawan Tidak Ditemukan !", Toast.LENGTH_SHORT).show();
            return;
        }

        orang = email_orang;

        getTotalMingguanOrang();
    }
    /**
     * Weekly totals for one employee: the same range parameters as getTotalMingguan, plus orang.
     */
    private void getTotalMingguanOrang(){
        loadingMingguanOrang = ProgressDialog.show(this,"Mohon tunggu","......",false,false);
        String url ="https://absensi-server.example/ic/bravo247-android/lihat_total_absensi_mingguan_orang.php?cari1="+cari1+"&cari2="+cari2+"&orang="+orang;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingMingguanOrang.dismiss();
                showJSONMingguanOrang(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingMingguanOrang.dismiss();
                Toast.makeText(AdminKelolaLaporanAbsensiActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Parses the same shape as the other totals. The print URL carries the range, the totals and
     * orang.
     */
    private void showJSONMingguanOrang(String response){
        JSONObject jsonObject = null;
        total_berangkat ="";
        total_pulang="";
        total_izin="";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject a = result.getJSONObject(0);

            total_berangkat = a.getString("total_berangkat");
            total_pulang = a.getString("total_pulang");
            total_izin = a.getString("total_izin");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Total Absensi Tidak Ditemukan !", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), "DOWNLOAD", Toast.LENGTH_SHORT).show();
        String print = "https://absensi-server.example/ic/bravo247-android/printlaporan/laporan_absensi_mingguan_orang.php?input1=" + cari1 + "&input2=" + cari2 + "&tb=" + total_berangkat + "&tp=" + total_pulang + "&ti=" + total_izin+"&orang="+orang;

        if (print.contains(" ")) {
            print = print.replaceAll(" ", "%20");
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(print));
        startActivity(i);
    }

    /**
     * Lookup step of the monthly chain. cari1 to cari3 were set in the check callback before this
     * call.
     */
    private void getEmailBulananOrang(){
        loadingEmailBulananOrang= ProgressDialog.show(this,"Mohon tunggu","......",false,false);
        String url ="https://absensi-server.example/ic/bravo247-android/lihat_email.php?cari="+etEmail.getText().toString();

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingEmailBulananOrang.dismiss();
                showJSONEmailBulananOrang(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingEmailBulananOrang.dismiss();
                Toast.makeText(AdminKelolaLaporanAbsensiActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Stores only the email and starts the monthly totals request. The month values are already in
     * place.
     */
    private void showJSONEmailBulananOrang(String response){
        JSONObject jsonObject = null;
        email_orang ="";
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject a = result.getJSONObject(0);

            email_orang = a.getString("email");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Email Karyawan Tidak Ditemukan !", Toast.LENGTH_SHORT).show();
            return;
        }

        orang = email_orang;

        getTotalBulananOrang();
    }
    /**
     * Same month and year query as getTotalBulanan, plus orang.
     */
    private void getTotalBulananOrang(){
        loadingBulananOrang= ProgressDialog.show(this,"Mohon tunggu","......",false,false);
        String url ="https://absensi-server.example/ic/bravo247-android/lihat_total_absensi_bulanan_orang.php?cari1="+cari1+"&cari2="+cari2+"&orang="+orang;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingBulananOrang.dismiss();
                showJSONBulananOrang(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBulananOrang.dismiss();
                Toast.makeText(AdminKelolaLaporanAbsensiActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Parses the same shape as the other totals. The print URL adds input3 and orang.
     */
    private void showJSONBulananOrang(String response){
        JSONObject jsonObject = null;
        total_berangkat ="";
        total_pulang="";
        total_izin="";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject a = result.getJSONObject(0);

            total_berangkat = a.getString("total_berangkat");
            total_pulang = a.getString("total_pulang");
            total_izin = a.getString("total_izin");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Gagal, Total Absensi Tidak Ditemukan !", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), "DOWNLOAD", Toast.LENGTH_SHORT).show();
        String print = "https://absensi-server.example/ic/bravo247-android/printlaporan/laporan_absensi_bulanan_orang.php?input1=" + cari1 + "&input2=" + cari2 + "&input3=" + cari3 + "&tb=" + total_berangkat + "&tp=" + total_pulang + "&ti=" + total_izin+"&orang="+orang;
        Log.d(LOG,"print: "+print );

        if (print.contains(" ")) {
            print = print.replaceAll(" ", "%20");
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(print));
        startActivity(i);
    }

    /**
     * Stopping the queue before super.onDestroy halts its dispatcher threads, so requests still
     * waiting in it are not sent after the screen closes.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
