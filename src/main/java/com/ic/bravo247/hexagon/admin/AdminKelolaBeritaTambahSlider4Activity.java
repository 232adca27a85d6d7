/*
 * Final slide step: lets an admin attach a fourth photo to the item id passed in by slide 3,
 * upload it, and return to AdminKelolaBeritaActivity. After a camera or gallery pick,
 * onActivityResult records the file path in selectedPhoto and puts the check-mark text on the
 * label. That label text is the condition validateFoto tests before sending. The send handler
 * encodes the file at the path and posts it with the id. Both a successful upload and a skip open
 * AdminKelolaBeritaActivity without any extras.
 */
package com.ic.bravo247.hexagon.admin;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ic.bravo247.R;
import com.ic.bravo247.hexagon.ConnectivityHelper;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.photoutil.CameraPhoto;
import com.ic.photoutil.GalleryPhoto;
import com.ic.photoutil.ImageBase64;
import com.ic.photoutil.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class AdminKelolaBeritaTambahSlider4Activity extends AppCompatActivity {

    /**
     * Log tag, taken from the class's simple name.
     */
    final String LOG = AdminKelolaBeritaTambahSlider4Activity.class.getSimpleName();
    Button btn_camera;
    Button btn_galeri;
    Button btn_kirim;
    ImageView iv_Foto;
    TextView tv_UploadFoto;
    TextView tv_pesan;
    /**
     * Filled from the "KirimPesanSlider3" extra that slide 3 puts on both its success and skip
     * intents.
     */
    String getPesan;
    /**
     * Item id from "KirimIdBerita"; it is only posted here and not forwarded, since the next
     * screen receives no extras.
     */
    String getIdBerita;
    /**
     * Distinct codes let onActivityResult route camera and gallery results apart.
     */
    final int CAMERA_REQUEST = 1232;
    final int GALLERY_REQUEST = 2313;
    /**
     * Written by onActivityResult and read by the send handler to reload the photo file.
     */
    String selectedPhoto;
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    /**
     * Shared by the permission request and its result callback.
     */
    public static final int RequestPermissionCode = 3;
    /**
     * Layout that shows validateFoto's error.
     */
    private TextInputLayout ii_foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_berita_tambah_slider4);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //check connection
        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            //behavior if connected
            Log.d(LOG, "connected: ");
        } else {
            // Shown without a cancel option when offline. Its button finishes this screen and
            // restarts it from the same intent, keeping the extras.
            AlertDialog.Builder alb = new AlertDialog.Builder(this);
            alb.setTitle("ERROR");
            alb.setMessage("Check your internet connection and try again ?");
            alb.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alb.setCancelable(false);
            alb.show();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getIdBerita = (String) extras.get("KirimIdBerita");
            getPesan = (String) extras.get("KirimPesanSlider3");
        }

        ii_foto = (TextInputLayout) findViewById(R.id.input_layout_foto);
        tv_UploadFoto = (TextView) findViewById(R.id.tvUploadFoto);
        tv_pesan = (TextView) findViewById(R.id.tvPesan);
        iv_Foto = (ImageView) findViewById(R.id.ivFoto);
        btn_kirim = (Button) findViewById(R.id.btnKirim);
        // Only used for its own click listener, so it is not a field.
        Button btn_lewati = (Button) findViewById(R.id.btnLewati);

        //showing the message received from the previous slide
        tv_pesan.setText(getPesan);

        // Until all permissions are granted, here or in onRequestPermissionsResult, the helpers
        // stay null, so the controls that would use them are disabled.
        if (checkPermission()) {
            cameraPhoto = new CameraPhoto(getApplicationContext());
            galleryPhoto = new GalleryPhoto(getApplicationContext());

        } else {
            Toast.makeText(this, "Need Activate Permission", Toast.LENGTH_LONG).show();
            btn_kirim.setEnabled(false);
            iv_Foto.setEnabled(false);
            requestPermission();

        }

        // A fresh upload dialog is built per tap. Looking its buttons up only after show() is
        // needed, because the dialog's content view is set up on first show.
        iv_Foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog dialogC = new AlertDialog.Builder(AdminKelolaBeritaTambahSlider4Activity.this).setView(R.layout.layout_upload).create();
                dialogC.show();

                btn_camera = (Button) dialogC.findViewById(R.id.btnCamera);
                btn_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The dialog is dismissed only if launching did not throw.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                            dialogC.dismiss();
                        } catch (IOException e) {
                            Toast.makeText(getApplicationContext(), "Something Wrong while taking photos", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Gallery launch cannot throw a checked exception here, so dismissal follows
                // directly.
                btn_galeri = (Button) dialogC.findViewById(R.id.btnGaleri);
                btn_galeri.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                        dialogC.dismiss();
                    }
                });

            }
        });

        // Sending order: check the label, reload and encode the file, then post.
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Passing the label check implies selectedPhoto was set, because
                    // onActivityResult assigns the path before it writes the check-mark text.
                    if (!validateFoto()) {
                        return;
                    }

                    // The file is decoded again from the stored path at a requested 512 by 512,
                    // then Base64-encoded. If the file is gone, the FileNotFoundException is
                    // caught below.
                    String encodedPhoto = ImageBase64.encode(
                            ImageLoader.init().from(selectedPhoto).requestSize(512, 512).getBitmap()
                    );

                    Log.d(LOG, encodedPhoto);

                    //post data for the upload request
                    HashMap<String, String> postData = new HashMap<>();
                    postData.put("txtFoto", encodedPhoto);
                    postData.put("txtIdBerita", getIdBerita);
                    postData.put("mobile", "android");

                    PostResponseAsyncTask sendPhoto = new PostResponseAsyncTask(AdminKelolaBeritaTambahSlider4Activity.this, postData, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.d(LOG, s);
                            // A response counts as successful if it contains "success" anywhere.
                            // Success returns to AdminKelolaBeritaActivity; any other reply shows
                            // a failure toast and keeps this screen open.
                            if (s.contains("success")) {
                                Toast.makeText(AdminKelolaBeritaTambahSlider4Activity.this, "Succuss, Upload Slide 4 !", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(AdminKelolaBeritaTambahSlider4Activity.this, AdminKelolaBeritaActivity.class);
                                startActivity(intent);

                            } else {
                                Toast.makeText(AdminKelolaBeritaTambahSlider4Activity.this, "Failed, Upload Slide 4 !", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    // Starts the post; the result arrives later through processFinish.
                    sendPhoto.execute("https://backend.example/app-android/admin_insert_berita_slider4.php");
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Leaving without an upload goes to the same screen as a successful send.
        btn_lewati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaBeritaTambahSlider4Activity.this, AdminKelolaBeritaActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Results other than RESULT_OK are dropped, so any earlier pick stays valid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // Returns the file that the camera intent was told to write to.
                String photoPath = cameraPhoto.getPhotoPath();
                selectedPhoto = photoPath;
                // The photo file exists only now, so it is added to the gallery here.
                cameraPhoto.addToGallery();
                try {
                    // Preview loaded at the same requested size as the upload. The label then gets
                    // "Upload-Photo-Slide-4" plus the check-mark char, which validateFoto compares
                    // against.
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    iv_Foto.setImageBitmap(bitmap);
                    tv_UploadFoto.setText("Upload-Photo-Slide-4" + '\u2713');
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == GALLERY_REQUEST) {
                // The gallery result carries a URI that galleryPhoto turns into a file path.
                Uri uri = data.getData();
                galleryPhoto.setPhotoUri(uri);
                String photoPath = galleryPhoto.getPath();
                selectedPhoto = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    iv_Foto.setImageBitmap(bitmap);
                    tv_UploadFoto.setText("Upload-Photo-Slide-4" + '\u2713');

                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Requests read, write and camera in that order, matching indexes 0, 1 and 2 in the result
     * callback.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, RequestPermissionCode);
    }

    /**
     * True only if read, write and camera are all granted.
     */
    private boolean checkPermission() {

        int READ_EXTERNAL_STORAGE_CHECK_RESULT = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_EXTERNAL_STORAGE_CHECK_RESULT = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int CAMERA_RESULT = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA);

        return READ_EXTERNAL_STORAGE_CHECK_RESULT == PackageManager.PERMISSION_GRANTED &&
                WRITE_EXTERNAL_STORAGE_CHECK_RESULT == PackageManager.PERMISSION_GRANTED &&
                CAMERA_RESULT == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only RequestPermissionCode is handled; any other code falls through without effect.
        switch (requestCode) {
            case RequestPermissionCode:
                // Result positions match the request order: read, write, camera. Once all are
                // granted the helpers are built and the controls enabled.
                if (grantResults.length > 0) {
                    boolean READ_EXTERNAL_STORAGE_CHECK = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WRITE_EXTERNAL_STORAGE_CHECK = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean CAMERA_CHECK = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    // A single denial triggers the whole request again.
                    if (!READ_EXTERNAL_STORAGE_CHECK || !WRITE_EXTERNAL_STORAGE_CHECK || !CAMERA_CHECK) {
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
    }

    /**
     * Succeeds only when the trimmed label equals the slide 4 check-mark text. Otherwise it sets
     * the error and shows a toast, and on success it disables the error display.
     */
    private boolean validateFoto() {
        if (!tv_UploadFoto.getText().toString().trim().equals("Upload-Photo-Slide-4" + '\u2713')) {
            ii_foto.setError("Please upload Photo Slide 4");
            Toast.makeText(AdminKelolaBeritaTambahSlider4Activity.this, "Please upload Photo Slide 4", Toast.LENGTH_SHORT).show();
            return false;
        }

        ii_foto.setErrorEnabled(false);
        return true;
    }
}
