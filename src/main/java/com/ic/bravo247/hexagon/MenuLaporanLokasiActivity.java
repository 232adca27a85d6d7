/*
 * Form for sending a location report with a photo. onCreate takes the latitude and longitude
 * strings from the "lat" and "lon" extras, reads the user's email from the session preferences,
 * and fills the time field with the current time. It then loads the category list with Volley into
 * the spinner and checks storage and camera permissions, keeping the photo view and send button
 * disabled until they are granted. Tapping the photo opens a dialog to take a picture or pick one
 * from the gallery; onActivityResult records the file path in selectedPhoto and adds a check mark
 * to the label. The send button requires that mark, decodes and Base64-encodes the photo, and
 * posts it with the text fields, category id, email and coordinates.
 */
package com.ic.bravo247.hexagon;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ic.bravo247.R;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.photoutil.CameraPhoto;
import com.ic.photoutil.GalleryPhoto;
import com.ic.photoutil.ImageBase64;
import com.ic.photoutil.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuLaporanLokasiActivity extends AppCompatActivity {

    /**
     * Tag used for every log line on this screen.
     */
    final String LOG = MenuLaporanLokasiActivity.class.getSimpleName();

    String email;
    /**
     * Coordinate strings from the launching intent; they stay null when the intent carried no
     * extras.
     */
    String getLat;
    String getLon;

    SharedPreferences pref;

    //menggunakan image dari cameraphoto dan imageloader
    CameraPhoto cameraPhoto;
    /**
     * Both helpers are built only after all three permissions are granted, either in onCreate or
     * in onRequestPermissionsResult; until then the photo view is disabled, so its click handler
     * does not run before they exist.
     */
    GalleryPhoto galleryPhoto;
    /**
     * Request codes that tell the two photo results apart in onActivityResult; any two distinct
     * values work.
     */
    final int CAMERA_REQUEST=1232;
    final int GALLERY_REQUEST=2313;
    /**
     * File path of the chosen photo, set in onActivityResult and decoded again when sending.
     */
    String selectedPhoto;

    private TextInputLayout ii_foto;

    TextView tv_UploadFoto;
    ImageView iv_Foto;
    EditText etApa,etDimana,etKapan,etMengapa,etBagaimana;
    Button btn_kirim;

    /**Untuk Uplod Foto*/
    Button btn_camera,btn_galeri;
    /**
     * Current time, formatted once when the screen is created and shown in the time field.
     */
    String today;

    /***Untuk Spinner Kategori Dari Sini*/
    public  static final String TAG_ID = "id";
    /**
     * Together with TAG_ID, the JSON keys read from each category object returned by the server.
     */
    public  static final String TAG_NAMA = "nama";
    /**
     * Set only when the user picks a spinner item; itemID is what gets sent as the category.
     */
    String itemNama, itemID;
    Spinner sp_kategori;


    /**
     * Backing list shared with the spinner adapter; callData fills it in place, so the adapter
     * sees the new items after notifyDataSetChanged.
     */
    List<DataLokasiKategori> listNama = new ArrayList<DataLokasiKategori>();
    AdapterLokasiKategori adapterLokasiKategori;
    ProgressDialog pDialog;
    RequestQueue requestQueue;
    /***Untuk Spinner Kategori Sampai Sini*/



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_laporan_lokasi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //cek koneksi internet
        if (ConnectivityHelper.isConnectedToNetwork(this)){//ketika ada koneksi
            Log.d(LOG, "connected: ");
        } else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

        /** Cek GPS enable Atau tidak */
        Bundle bundle = getIntent().getExtras();
        // Without extras a toast is shown and Menu7Activity is started, but this activity is not
        // finished, so the rest of onCreate still runs with null coordinates.
        if (bundle != null) {
            getLat = (String) bundle.get("lat");
            getLon = (String) bundle.get("lon");

            Log.d(LOG, "getLat: " + getLat);
            Log.d(LOG, "getLon: " + getLon);

        }else{
            Toast.makeText(this, "Silahkan aktifkan GPS", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this,Menu7Activity.class));
        }

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email", ""));
        // Empty string when no email is saved; it is read from the same preferences file and key
        // as the attendance list.
        email = pref.getString("email","");

        /**Pengisian Laporan Lokasi Dari Sini */
        //upload foto layout error profile
        ii_foto= (TextInputLayout) findViewById(R.id.input_layout_foto);
        //upload-send foto
        tv_UploadFoto=(TextView) findViewById(R.id.tvUploadFoto);
        iv_Foto=(ImageView) findViewById(R.id.ivFoto);

        etApa=(EditText) findViewById(R.id.etApa);

        etDimana=(EditText) findViewById(R.id.etDimana);

        etKapan=(EditText) findViewById(R.id.etKapan);

        etMengapa=(EditText) findViewById(R.id.etMengapa);

        etBagaimana=(EditText) findViewById(R.id.etBagaimana);

        btn_kirim=(Button) findViewById(R.id.btnKirim);

        /**** Ini Tanggal **/
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        today = sdf.format(new Date());
        etKapan.setText(""+today);

        /** Spinner Dari Sini */
        callData();

        sp_kategori = (Spinner) findViewById(R.id.spinnerKategori);

        sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // position indexes listNama directly, so the list and the adapter must hold the
                // same items in the same order.
                itemNama = listNama.get(position).getNama();
                itemID = listNama.get(position).getId();
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The adapter is created after callData has already queued its request; this works because
        // Volley delivers the response on the main thread only after onCreate returns.
        adapterLokasiKategori = new AdapterLokasiKategori(MenuLaporanLokasiActivity.this, listNama);
        sp_kategori.setAdapter(adapterLokasiKategori);
        /** Spinner Sampai Sini */

        //check permission dulu pakai method dibawah
        if (checkPermission()){
            // The three permissions count as one set here; if any of them is missing, the request
            // dialog is shown and enabling the controls waits for onRequestPermissionsResult.
            cameraPhoto = new CameraPhoto(getApplicationContext());
            galleryPhoto = new GalleryPhoto(getApplicationContext());
        }
        else
        {//kalau permission belum aktif
            Toast.makeText(this,"Butuh Aktifkan Permission",Toast.LENGTH_LONG).show();
            //matikan dulu tombol kirim
            btn_kirim.setEnabled(false);
            iv_Foto.setEnabled(false);
            requestPermission();
        }

        //method ketika button imageview kamera ditekan
        iv_Foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The upload dialog's buttons are looked up only after show(), because an
                // AlertDialog builds its content view when it is shown.
                final AlertDialog dialogC = new AlertDialog.Builder(MenuLaporanLokasiActivity.this)
                        .setView(R.layout.layout_upload)
                        .create();
                dialogC.show();
                btn_camera=(Button) dialogC.findViewById(R.id.btnCamera);
                //penggunaan kamera cameraphoto
                btn_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        try{
                            // takePhotoIntent can throw IOException when the photo file cannot be
                            // prepared; the dialog then stays open and a toast is shown.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                            dialogC.dismiss();
                        }catch (IOException e)
                        {
                            Toast.makeText(getApplicationContext(),"Something Wrong while taking photos",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                btn_galeri=(Button) dialogC.findViewById(R.id.btnGaleri);
                //method ketika btn_galeri ditekan dari imageloader
                btn_galeri.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery result comes back with a content Uri, which is handled under
                        // GALLERY_REQUEST in onActivityResult.
                        startActivityForResult(galleryPhoto.openGalleryIntent(),GALLERY_REQUEST);
                        dialogC.dismiss();
                    }
                });

            }
        });

        //tombol kirim laporan
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inside the try, the photo is decoded again from selectedPhoto with the same 512
                // by 512 request as the preview and then Base64-encoded; a missing file stops the
                // send with a toast.
                try {

                    // Validation only checks the label text, so a photo counts as chosen once
                    // onActivityResult has loaded it successfully.
                    if (!validateFoto()){
                        return;
                    }

                    //method encoder file gambar dari selected photo
                    Bitmap bitmap= ImageLoader.init().from(selectedPhoto).requestSize(512,512).getBitmap();

                    //mengkonversi file gambar ke base64
                    String encodedImage= ImageBase64.encode(bitmap);
                    Log.d(LOG,encodedImage);

                    //buat hashmap
                    HashMap<String,String> postData = new HashMap<>();

                    postData.put("txtFoto", encodedImage);
                    // The ""+ prefix here and on the other fields turns a null value into the text
                    // "null", for example when no category was ever selected or the coordinates
                    // were missing.
                    postData.put("txtKategori",""+itemID);
                    postData.put("txtApa",etApa.getText().toString());
                    postData.put("txtDimana",etDimana.getText().toString());
                    postData.put("txtKapan",etKapan.getText().toString());
                    postData.put("txtMengapa",etMengapa.getText().toString());
                    postData.put("txtBagaimana",etBagaimana.getText().toString());
                    postData.put("txtEmail",""+email);
                    postData.put("txtLat",""+getLat);
                    postData.put("txtLon",""+getLon);
                    postData.put("mobile", "android");

                    //kirim data ke background
                    PostResponseAsyncTask task = new PostResponseAsyncTask(MenuLaporanLokasiActivity.this, postData, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.d(LOG,s);

                            // Success is judged by the substring "success" anywhere in the
                            // response text; any other reply shows "Failed" and keeps the form
                            // filled in so it can be sent again.
                            if (s.contains("success")) {

                                Toast.makeText(MenuLaporanLokasiActivity.this, "Berhasil, Kirim Laporan Lokasi", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(MenuLaporanLokasiActivity.this, Menu7Activity.class);
                                // A new Menu7Activity is started; this form is not finished and
                                // stays in the back stack.
                                startActivity(intent);

                            } else {
                                Toast.makeText(MenuLaporanLokasiActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    // postData is handed to the task along with this URL, and the anonymous
                    // AsyncResponse above handles the reply, unlike the attendance list, where the
                    // activity itself receives it.
                    task.execute("https://reports-server.example/android/insert_laporan_lokasi.php");

                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }//sampai sini oncreat


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves selectedPhoto and the label unchanged.
        if (resultCode==RESULT_OK)
        {
            //kondisi requestCode dari CAMERA_REQUEST
            if (requestCode== CAMERA_REQUEST){

                //meletakkan selected photo data yang didapat dari activityresult camera_request ke cameraphoto.getPhotoPath()
                // hingga photo berhasil di ambil
                selectedPhoto = cameraPhoto.getPhotoPath();
                // The photo file exists only now, so it is added to the gallery here.
                cameraPhoto.addToGallery();

                // Decoding reads the file at selectedPhoto; if it cannot be found, the preview and
                // label stay as they were, so validation still fails.
                try{
                    //decode gambar dari selectedPhoto
                    Bitmap bitmap= ImageLoader.init().from(selectedPhoto).requestSize(512,512).getBitmap();

                    //hasil photo ke ImageView
                    iv_Foto.setImageBitmap(bitmap);
                    //tandain kalau upload photo sudah di pilih
                    tv_UploadFoto.setText("Upload-Photo" + '\u2713');
                }catch(FileNotFoundException e)
                {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            }
            else if (requestCode == GALLERY_REQUEST)
            {
                // The gallery helper resolves the chosen Uri into a file path, so the same
                // path-based decode works for both photo sources.
                Uri uri=data.getData();

                galleryPhoto.setPhotoUri(uri);
                selectedPhoto=galleryPhoto.getPath();

                try{
                    Bitmap bitmap= ImageLoader.init().from(selectedPhoto).requestSize(512,512).getBitmap();
                    iv_Foto.setImageBitmap(bitmap);
                    // The check-mark character is appended to the label, and validateFoto compares
                    // against exactly this text.
                    tv_UploadFoto.setText("Upload-Photo" + '\u2713');

                }catch (FileNotFoundException e)
                {
                    Toast.makeText(getApplicationContext(),"Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //permission handler
    public static final int RequestPermissionCode = 3;

    //requestPermission
    private void requestPermission() {

        // All three permissions are requested together under one request code, and their results
        // come back in this same order: read, write, camera.
        ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,CAMERA}, RequestPermissionCode);

    } //end requestPermission()

    //check permission
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                READ_EXTERNAL_STORAGE);

        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);

        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(),
                CAMERA);

        // True only when all three are granted; a single denial makes onCreate disable the photo
        // and send controls.
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED;
    }

    //method requestPermissionResult overide
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {

        switch (requestCode) {

            case RequestPermissionCode:
                // An empty result means the request was interrupted; nothing changes then and the
                // controls stay disabled.
                if (grantResult.length > 0) {

                    // Indexes 0, 1 and 2 follow the order of the array passed in
                    // requestPermission.
                    boolean statusRead = grantResult[0] ==
                            PackageManager.PERMISSION_GRANTED;

                    boolean statusWrite = grantResult[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    boolean statusCamera = grantResult[2] ==
                            PackageManager.PERMISSION_GRANTED;

                    // Asks again whenever any is denied; once all are granted the camera and gallery
                    // helpers are built and the photo and send buttons enabled.
                    if (!statusRead || !statusWrite || !statusCamera) {

                        requestPermission();

                    } else {
                        cameraPhoto = new CameraPhoto(getApplicationContext());
                        galleryPhoto = new GalleryPhoto(getApplicationContext());
                        btn_kirim.setEnabled(true);
                        iv_Foto.setEnabled(true);
                    }
                }

                break;
        }

    } //end onRequestPermissionResult override

    private boolean validateFoto(){
        // trim removes surrounding whitespace before comparing with the exact text that
        // onActivityResult sets after a photo loads.
        if (!tv_UploadFoto.getText().toString().trim().equals("Upload-Photo" + '\u2713')){
            ii_foto.setError("Please upload a photo");
            Toast.makeText(this, "Please upload a photo", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Clears any error left by an earlier failed attempt.
        ii_foto.setErrorEnabled(false);
        return true;
    }

    private void callData() {
        // The list is cleared first so that a repeated call does not add duplicate categories.
        listNama.clear();

        pDialog = new ProgressDialog(this);
        // Non-cancelable, so the screen stays blocked until the response or error listener hides
        // the dialog.
        pDialog.setCancelable(false);
        pDialog.setMessage("Wait...");
        showDialog();

        JsonArrayRequest jArr = new JsonArrayRequest("https://reports-server.example/android/list_laporan_lokasi_kategori.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e(LOG, response.toString());

                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject json = response.getJSONObject(i);
                        DataLokasiKategori dataLokasiKategori = new DataLokasiKategori();

                        // getString throws JSONException when a key is missing; that element is
                        // skipped and the loop moves on, so a three-item array with one broken
                        // item gives two categories.
                        dataLokasiKategori.setId(json.getString(TAG_ID));
                        dataLokasiKategori.setNama(json.getString(TAG_NAMA));

                        listNama.add(dataLokasiKategori);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The spinner is refreshed once for the whole batch, after the loop.
                adapterLokasiKategori.notifyDataSetChanged();
                hideDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e(LOG, "Error: " + error.getMessage());
                Toast.makeText(MenuLaporanLokasiActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();

            }
        });
        // The queue is stopped when the screen is destroyed, so its threads do not pile up.
        requestQueue = Volley.newRequestQueue(this);
        // A new queue is created on each call, and it is the one onDestroy stops.
        requestQueue.add(jArr);
    }

    @Override
    protected void onDestroy() {
        // requestQueue is set by then because callData runs during onCreate.
        requestQueue.stop();
        super.onDestroy();
    }

    private void showDialog() {
        // These isShowing checks keep show and dismiss from acting twice on the same dialog.
        if (!pDialog.isShowing())
            pDialog.show();
    }
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
