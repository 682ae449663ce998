/*
 * Runs the gender choice screen. It starts the StartApp SDK and splash, goes full screen, adds a
 * banner only when a network is active, and keeps an interstitial loading, reloading it after
 * every close. It stores the package name in the static PACKAGE_NAME, which ScanTemp reads, so
 * this onCreate must run before ScanTemp requests ads. A disclaimer dialog opens at start, and
 * Next opens ScanTemp only after a gender picture has been tapped. Back shows a rating dialog, and
 * both of its buttons finish the activity.
 */
package com.zenlavia.heightmeterprank;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class GenderActivity extends Activity implements View.OnClickListener{

    /**
     * Written in onCreate and read by ScanTemp; it is null until this activity has been created.
     */
    public static String PACKAGE_NAME;
    private AdView adview;
    private ImageView male,female;
    ImageView select;
    private Button next;
    private LinearLayout llPrivacy,adLayout;
    private Typeface tf;
    /**
     * Either gender picture sets this flag and nothing clears it, so once a choice is made Next
     * always proceeds.
     */
    Boolean next_flag=false;
    InterstitialAd mInterstitialAd;
    private StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before showSplash, and both run before setContentView.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showSplash(this, savedInstanceState);
        // requestWindowFeature must come before setContentView, because the window rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        PACKAGE_NAME = getApplicationContext().getPackageName();

        adLayout=findViewById(R.id.adLayout);

        // The banner view is created only when online. Otherwise adview stays null, and onDestroy
        // checks for that.
        if (Constants.isNetworkConnected(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            adview = new AdView(this);
            adview.setAdSize(AdSize.BANNER);
            adview.setAdUnitId(getString(R.string.adMobId));
            adLayout.addView(adview);
            AdRequest request = new AdRequest.Builder().build();
            adview.loadAd(request);
        }else
            adLayout.setVisibility(View.GONE);

        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);// Defined globally in the Activity
        mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));
        // Loading starts here, before the listener is attached. The listener only reacts to
        // closes, and a close needs a finished load and a show first.
        Constants.requestNewInterstitial(this,PACKAGE_NAME,mInterstitialAd);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                Constants.requestNewInterstitial(GenderActivity.this,PACKAGE_NAME,mInterstitialAd);
                super.onAdClosed();
            }
        });

        male=findViewById(R.id.male_pic);
        female=findViewById(R.id.female_pic);
        next=findViewById(R.id.next_button);
        select=findViewById(R.id.select);
        llPrivacy=findViewById(R.id.ll_privacy);

        male.setOnClickListener(this);
        female.setOnClickListener(this);
        next.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);

        // The disclaimer opens on every create, including the re-creation the platform performs on
        // a configuration change such as rotation.
        showPopUp();
    }

    @Override
    public void onClick(View v) {
        // Tapping one picture swaps it to its highlighted drawable and resets the other, so only
        // one ever looks selected.
        switch (v.getId()){
            case R.id.male_pic:
                male.setImageResource(R.drawable.male2);
                female.setImageResource(R.drawable.female);
                next_flag=true;
                break;
            case R.id.female_pic:
                male.setImageResource(R.drawable.male);
                female.setImageResource(R.drawable.female2);
                next_flag=true;
                break;
                case R.id.next_button:
                // No gender value is passed to ScanTemp; the flag only gates the move. This
                // activity is not finished, so it stays underneath ScanTemp.
                if(next_flag) {
                    Intent i = new Intent(GenderActivity.this, ScanTemp.class);
                    startActivity(i);
                }else
                Toast.makeText(getApplicationContext(),"Select Gender",Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_privacy:
                openPrivacyPolicyURL();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner, which would otherwise keep this screen alive.
        if (adview != null)
            adview.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back does not close this screen directly.
        // StartApp gets the event first, then the rating dialog decides.
        StartAppAd.onBackPressed(this);
        rateApp();
    }

    /**
     * To show the prank disclaimer to the user
     */
    private void showPopUp() {
        // Both buttons show the interstitial only if it has finished loading; otherwise they go on
        // without it.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Height Meter")
                .setContentText("This is a prank application to check your Height.The values and results given in this application are fake. Just use this application for fun and entertainment purpose only!")
                .setConfirmText("OK!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Show the interstitial if it is loaded
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        sDialog.dismissWithAnimation();
                    }
                })

                .setCancelText("More Apps")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Show the interstitial if it is loaded
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        // More Apps also opens the developer's store page after the interstitial
                        // call. The dialog is dismissed last, so it stays behind the launched
                        // page.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                        startActivity(browserIntent);
                        sDialog.dismissWithAnimation();
                    }
                })

                .setCustomImage(R.mipmap.ic_launcher)
                .show();
    }


    /**
     * To open the privacy policy in browser
     */
    private void openPrivacyPolicyURL() {
        // The privacy link opens in whichever app handles ACTION_VIEW for https links.
        String url = "https://sites.google.com/view/exampledeveloper/home";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Yes opens this package's store listing and No just closes the dialog. Both then finish the
     * activity, which is the only way Back leaves this screen.
     */
    public void rateApp() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Rate Us!")
                .setContentText("Please Rate us 5 Stars")
                .setConfirmText("Yes")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Show the interstitial if it is loaded
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        sDialog.dismissWithAnimation();
                        // finish runs after the store intent starts, so the store opens on top and
                        // this screen is gone when the user returns.
                        finish();
                    }
                })

                .setCancelText("No")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        finish();
                    }
                })
                .setCustomImage(R.mipmap.ic_launcher)
                .show();
    }

}
