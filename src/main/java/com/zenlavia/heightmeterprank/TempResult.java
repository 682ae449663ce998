/*
 * Shows a height reading picked at random, with an optional banner ad and an interstitial ad, and
 * lets the user share the result or save a snapshot of it. onCreate sets up the full-screen window
 * and the ads, then initializeViews picks the reading and wires both buttons. Share goes through
 * checkPermissionForShare to Constants.shareResult, or waits for the permission answer in
 * onRequestPermissionsResult. Save opens a popup that copies the reading; its own Save button
 * checks the write permission and then calls saveToGallery, which writes a timestamped image. The
 * popupWindow and mInterstitialAd fields are shared by these listeners.
 */
package com.zenlavia.heightmeterprank;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;

public class TempResult extends Activity {

    private ImageView imgResult;
    private TextView tvTempCelsius;
    private TextView tvTempFarenheit;
    private RelativeLayout rlResult;
    private Button btnShare, btnSave;
    /**
     * Request codes tell the permission callbacks apart. Only the share code is acted on in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_SHARE = 100;
    private static final int MY_PERMISSIONS_REQUEST_SAVE = 101;
    /**
     * The slashes at both ends are needed because the folder is joined by plain string
     * concatenation, both after the storage root and before the timestamped file name.
     */
    private String newFolder = "/Finger Temp Scanner/";
    PopupWindow popupWindow;
    InterstitialAd mInterstitialAd;
    private AdView adview;
    private LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.temp_result);

        adLayout = findViewById(R.id.adLayout);
        // The banner is built only when a network is available. Otherwise adview stays null, which
        // is why onDestroy checks it before destroying.
        if (Constants.isNetworkConnected(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            adview = new AdView(this);
            adview.setAdSize(AdSize.BANNER);
            adview.setAdUnitId(getString(R.string.adMobId));
            adLayout.addView(adview);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adview.loadAd(adRequest);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));
        // The interstitial is loaded once here and again each time one is closed, so a later Save
        // or Cancel in the popup can find one ready.
        Constants.requestNewInterstitial(this, GenderActivity.PACKAGE_NAME, mInterstitialAd);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Constants.requestNewInterstitial(TempResult.this, GenderActivity.PACKAGE_NAME, mInterstitialAd);
                super.onAdClosed();
            }
        });
        initializeViews();
    }

    private void initializeViews() {
        imgResult = findViewById(R.id.img_result);
        tvTempCelsius = findViewById(R.id.tv_temp_celsius);
        tvTempFarenheit = findViewById(R.id.tv_temp_farenheit);
        rlResult = findViewById(R.id.rl_result);
        btnShare = findViewById(R.id.btn_share);
        btnSave = findViewById(R.id.btn_save);
        final Typeface digital = Typeface.createFromAsset(getAssets(), "wwDigital.ttf");
        tvTempCelsius.setTypeface(digital);
        tvTempFarenheit.setTypeface(digital);
        // nextInt(11) gives 0 to 10, and the same index is used for both arrays, so each needs at
        // least 11 entries and matching positions. For example, index 4 shows feetValues[4]
        // followed by " ft" and cmValues[4] followed by " ㎝".
        int index = new Random().nextInt(11);
        imgResult.setVisibility(View.VISIBLE);
        // The view named for Fahrenheit shows feet, and the one named for Celsius shows
        // centimetres.
        tvTempFarenheit.setText(Constants.feetValues[index] + " ft");
        tvTempCelsius.setText(Constants.cmValues[index] + " ㎝");

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionForShare();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result image is hidden while the popup is open. Both popup buttons make it
                // visible again.
                imgResult.setVisibility(View.INVISIBLE);
                LayoutInflater layoutInflater =
                        (LayoutInflater) getBaseContext()
                                .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.share_dialog, null);
                popupWindow = new PopupWindow(
                        popupView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                final RelativeLayout rlSaveResult = popupView.findViewById(R.id.rl_save_result);
                TextView tvCels = popupView.findViewById(R.id.tv_temp_celsius);
                TextView tvFaren = popupView.findViewById(R.id.tv_temp_farenheit);
                // This local btnSave shadows the field of the same name, and only refers to the
                // popup's save button.
                Button btnSave = popupView.findViewById(R.id.dialog_save_btn);
                Button btnDismiss = popupView.findViewById(R.id.dialog_cancel_btn);

                // The popup copies the texts and font from the main screen, so the saved snapshot
                // shows the same reading.
                tvCels.setText(tvTempCelsius.getText());
                tvFaren.setText(tvTempFarenheit.getText());
                tvCels.setTypeface(digital);
                tvFaren.setTypeface(digital);

                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writing needs the storage permission. Until it is granted, Save asks for it
                        // and the popup stays open.
                        if (ContextCompat.checkSelfPermission(TempResult.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(TempResult.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_SAVE);
                            return;
                        }
                        saveToGallery(rlSaveResult);
                        // The ad is shown only if it has finished loading. Otherwise the popup
                        // closes with no ad.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        popupWindow.dismiss();
                        imgResult.setVisibility(View.VISIBLE);
                        btnShare.setVisibility(View.VISIBLE);
                    }
                });
                btnDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        imgResult.setVisibility(View.VISIBLE);
                        btnShare.setVisibility(View.VISIBLE);
                        popupWindow.dismiss();
                    }
                });
                // The share button is used only for its window, so that the popup can be centred
                // on this screen with no offset.
                popupWindow.showAtLocation(btnShare, Gravity.CENTER, 0, 0);

            }
        });
    }

    private void checkPermissionForShare() {
        // A request is made only when neither storage permission is held. Holding either one goes
        // straight to sharing.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // Asks at once when a rationale is not due for both permissions
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Both permissions are asked together under one code. The callback checks only the
                // first result, which is read storage.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_SHARE);
            } else {
                // Refused before: says why, then asks again.
                Toast.makeText(this, "Sharing needs the storage permission", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_SHARE);
            }
        } else {
            // The main result layout is shared, not the popup's layout.
            Constants.shareResult(this, rlResult);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A result for the save code matches no case and does nothing, so the user has to press
        // Save again after granting.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SHARE: {

                // An empty grantResults array, which happens when the request is cancelled, shares
                // nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Constants.shareResult(this, rlResult);

                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner, which would otherwise keep this screen alive.
        if (adview != null)
            adview.destroy();
        super.onDestroy();
    }

    public void saveToGallery(RelativeLayout rl_save_result) {
        rl_save_result.setDrawingCacheEnabled(true);
        // The bitmap comes from the popup layout's drawing cache, so the layout has to be showing
        // and measured when this runs.
        Bitmap bitmap = rl_save_result.getDrawingCache();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        bytes.toByteArray();
        // Any failure while creating the folder or writing the file is caught below and shown in a
        // toast. The popup still closes afterwards.
        try {
            String path = Environment.getExternalStorageDirectory()
                    .toString();
            // The folder is created under the root of external storage. The result of mkdirs is
            // not checked, so a missing folder shows up as an exception from FileOutputStream,
            // which the catch handles.
            File directory = new File((Environment
                    .getExternalStorageDirectory()) + newFolder);
            directory.mkdirs();
            Calendar c = Calendar.getInstance();
            int seconds = c.get(Calendar.SECOND);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            // The name is the date and hour-minute-second with no zero padding on a 24-hour clock.
            // For example, 3:07:09 PM on 18 December 2026 gives "2026-12-18-15-7-9.png", so a later
            // save keeps the earlier file.
            String time = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "-" + hour + "-" + min + "-" + seconds;
            // The child path starts with the folder's slash, which gives root + "/Finger Temp
            // Scanner/" + time + ".png".
            File file = new File(path, newFolder + time + ".png");
            OutputStream fOut = new FileOutputStream(file);
            // The file is written as a lossless PNG, whatever the JPEG step above did. For PNG,
            // the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The toast shows the full path, so the user can find the file.
            Toast.makeText(this, "saved at: " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Not saved: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
