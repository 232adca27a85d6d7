/*
 * Records one attendance entry with a photo. The screen gets a mode name ("nama_menu") and an
 * attendance point (a Lokasi in the "absensi" extra), and takes the email that LoginActivity saved
 * in the session preferences. The photo is chosen through a camera/gallery dialog;
 * onActivityResult stores the file path in selectedPhoto and previews it, and a label doubles as
 * the loaded-photo flag. On send, the file is reloaded, Base64-encoded and posted with email,
 * point id and mode. A response containing "success" toasts and opens Menu5Activity. The camera
 * and gallery helpers are only built once all three permissions are granted.
 */
package com.ic.bravo247.hexagon;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ic.bravo247.R;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.photoutil.CameraPhoto;
import com.ic.photoutil.GalleryPhoto;
import com.ic.photoutil.ImageBase64;
import com.ic.photoutil.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class MenuAbsensiActivity extends AppCompatActivity {

    final String LOG = MenuAbsensiActivity.class.getSimpleName();
    /**
     * Only requests made with this code, by requestPermission, are acted on in
     * onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 3;
    /**
     * CAMERA_REQUEST and GALLERY_REQUEST let onActivityResult tell the two pickers apart; any
     * other result code is ignored there.
     */
    final int CAMERA_REQUEST = 1232;
    final int GALLERY_REQUEST = 2313;

    String nama_menu;
    String email;
    /**
     * Read from the "absensi" extra. Its nama and alamat are shown and its id_titik_absensi is
     * posted, so the screen expects this extra to be present.
     */
    Lokasi lokasi;

    /**
     * Both helpers stay null when a permission was missing in onCreate. iv_Foto is then disabled,
     * so a tap does not open the dialog that uses them.
     */
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    /**
     * File path of the chosen photo, written by onActivityResult and read again at send time.
     */
    String selectedPhoto;

    private TextInputLayout ii_foto;
    TextView tv_UploadFoto;
    ImageView iv_Foto;
    Button btn_kirim, btn_camera, btn_galeri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_absensi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline dialog cannot be dismissed. TRY AGAIN restarts the activity with the same
        // intent, so both extras are kept. onCreate carries on underneath it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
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

        nama_menu = getIntent().getStringExtra("nama_menu");
        lokasi = (Lokasi) getIntent().getSerializableExtra("absensi");
        // Falls back to "" when no email was saved by a successful login.
        email = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE).getString("email", "");

        TextView tvNamaMenu = (TextView) findViewById(R.id.tvNamaMenu);
        TextView tvTitik = (TextView) findViewById(R.id.tvTitik);
        ii_foto = (TextInputLayout) findViewById(R.id.input_layout_foto);
        tv_UploadFoto = (TextView) findViewById(R.id.tvUploadFoto);
        iv_Foto = (ImageView) findViewById(R.id.ivFoto);
        btn_kirim = (Button) findViewById(R.id.btnKirim);

        tvNamaMenu.setText(nama_menu);
        // Concatenation prints "null" for a missing name or address instead of failing.
        tvTitik.setText(lokasi.nama + " - " + lokasi.alamat);

        // checkPermission needs all three grants. Otherwise sending and picking stay disabled
        // until a grant in onRequestPermissionsResult recreates the activity.
        if (checkPermission()) {
            cameraPhoto = new CameraPhoto(getApplicationContext());
            galleryPhoto = new GalleryPhoto(getApplicationContext());
        } else {
            Toast.makeText(this, "Butuh Aktifkan Permission", Toast.LENGTH_LONG).show();
            btn_kirim.setEnabled(false);
            iv_Foto.setEnabled(false);
            requestPermission();
        }

        iv_Foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap. Its buttons are looked up only after show(),
                // once layout_upload has been placed in it.
                final AlertDialog dialogC = new AlertDialog.Builder(MenuAbsensiActivity.this)
                        .setView(R.layout.layout_upload)
                        .create();
                dialogC.show();
                btn_camera = (Button) dialogC.findViewById(R.id.btnCamera);
                btn_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // If takePhotoIntent throws, the dialog stays open, so the gallery
                            // option is still available.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                            dialogC.dismiss();
                        } catch (IOException e) {
                            Toast.makeText(getApplicationContext(), "Something Wrong while taking photos", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btn_galeri = (Button) dialogC.findViewById(R.id.btnGaleri);
                btn_galeri.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                        dialogC.dismiss();
                    }
                });
            }
        });

        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Stops here unless a photo has loaded, so selectedPhoto is known to be set
                    // before it is read below.
                    if (!validateFoto()) {
                        return;
                    }
                    // The image is read again from disk rather than reusing the preview. A missing
                    // file is caught below and nothing is posted.
                    Bitmap bitmap = ImageLoader.init().from(selectedPhoto).requestSize(512, 512).getBitmap();
                    String encodedImage = ImageBase64.encode(bitmap);

                    HashMap<String, String> postData = new HashMap<>();
                    postData.put("txtFoto", encodedImage);
                    postData.put("txtEmail", "" + email);
                    // The "" + prefixes keep every value a String; a null field is posted as the
                    // text "null".
                    postData.put("txtIdTitik", "" + lokasi.id_titik_absensi);
                    postData.put("txtNamaMenu", "" + nama_menu);
                    postData.put("mobile", "android");

                    PostResponseAsyncTask task = new PostResponseAsyncTask(MenuAbsensiActivity.this, postData, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.d(LOG, s);
                            // This is a substring test on the response, so any text containing
                            // "success" counts as a recorded entry.
                            if (s.contains("success")) {
                                Toast.makeText(MenuAbsensiActivity.this, "Berhasil, Absensi " + nama_menu, Toast.LENGTH_SHORT).show();
                                // On success this opens a new Menu5Activity instead of going back
                                // with finish().
                                startActivity(new Intent(MenuAbsensiActivity.this, Menu5Activity.class));
                            } else {
                                Toast.makeText(MenuAbsensiActivity.this, "Gagal, Absensi", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    task.execute("https://absensi-server.example/ic/bravo247-android/insert_absensi.php");
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves both the path and the label as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                selectedPhoto = cameraPhoto.getPhotoPath();
                cameraPhoto.addToGallery();
            } else if (requestCode == GALLERY_REQUEST) {
                // The gallery returns a content URI in the result intent, and GalleryPhoto turns
                // it into a file path for the loader.
                galleryPhoto.setPhotoUri(data.getData());
                selectedPhoto = galleryPhoto.getPath();
            } else {
                return;
            }
            try {
                // The label changes only after this load succeeds. Example: if the first pick
                // cannot be opened, the label keeps its initial text and validateFoto refuses to
                // send.
                Bitmap bitmap = ImageLoader.init().from(selectedPhoto).requestSize(512, 512).getBitmap();
                iv_Foto.setImageBitmap(bitmap);
                tv_UploadFoto.setText("Upload-Photo" + '\u2713');
            } catch (FileNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}, RequestPermissionCode);
    }

    private boolean checkPermission() {
        // Each of the three permissions must be granted; one denial keeps the controls disabled.
        return ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        // recreate() reruns onCreate, which now finds the permissions granted and builds the
        // camera and gallery helpers.
        if (requestCode == RequestPermissionCode && checkPermission()) {
            recreate();
        }
    }

    private boolean validateFoto() {
        // The exact text written by onActivityResult is the only value that passes, so the label
        // is the single source of whether a photo is ready.
        if (!tv_UploadFoto.getText().toString().trim().equals("Upload-Photo" + '\u2713')) {
            ii_foto.setError("Please upload a photo");
            Toast.makeText(this, "Please upload a photo", Toast.LENGTH_SHORT).show();
            return false;
        }
        ii_foto.setErrorEnabled(false);
        return true;
    }
}
