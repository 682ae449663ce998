/*
 * Fakes a height scan driven by holding a finger on the thumb area. A 400 ms Handler tick, started
 * in onCreate, steps through height images while stepFrames is set. Touch-down starts a 3 s
 * progress animation and the thumb animation, whose start callback re-arms that stepping. Lifting
 * the finger resets the images and sets check, so the animation's end starts nothing. If the
 * animation ends while the finger is still down, the phone vibrates and CalculateTask shows a
 * one-second dialog, opens TempResult, shows a loaded interstitial and finishes.
 */
package com.zenlavia.heightmeterprank;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ScanTemp extends Activity implements View.OnTouchListener {

    private ProgressDialog dialog;
    ImageView thumb, heightImage;
    RelativeLayout rlThumb;
    private CircleProgressBar mCustomProgressBar4;
    private LinearLayout adLayout;
    private AdView adview;
    ValueAnimator animator;
    InterstitialAd mInterstitialAd;
    SeekBar seek;
    Animation anim1;
    double checker,counter;
    /**
     * check marks a release during the scan. checkStatus becomes true only when the thumb
     * animation ends without one, and that is when the result flow starts.
     */
    Boolean checkStatus = true, check = false;
    /**
     * The thumb animation start resets count and ms. frame counts ticks since the last release and
     * selects the image shown.
     */
    int count = 0,ms=0,frame = 0;
    /**
     * stepFrames gates image stepping in the tick. touch_check decides whether onTouch handles and
     * consumes events.
     */
    private Boolean stepFrames=true,touch_check=true;
    /**
     * Created on the main thread, so its ticks run there and may touch views.
     */
    private final Handler handler1 = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.temp_scanner);

        adLayout=findViewById(R.id.adLayout);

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

        // Create the interstitial and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);// Defined globally in the Activity
        mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));
        // PACKAGE_NAME comes from GenderActivity, so this relies on that screen having been
        // created in the same process.
        Constants.requestNewInterstitial(this,GenderActivity.PACKAGE_NAME,mInterstitialAd);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                Constants.requestNewInterstitial(ScanTemp.this,GenderActivity.PACKAGE_NAME,mInterstitialAd);
                super.onAdClosed();
            }
        });

        initializeViews();
    }

    private void initializeViews() {
        thumb = findViewById(R.id.print_icon);
        rlThumb = findViewById(R.id.thumb_layout);
        heightImage=findViewById(R.id.img_thermometer);
        mCustomProgressBar4 = findViewById(R.id.custom_progress4);
        // Starts the tick before the touch listener exists. Because stepFrames starts true and
        // count starts at 0, the first tick sets count to -1 and shows height_1 as frame 1, and
        // the second tick stops stepping.
        animate();
        rlThumb.setOnTouchListener(this);

        anim1 = AnimationUtils.loadAnimation(this, R.anim.temp_move_anim);
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Starting from count=4 and ms=0 gives about 86 ticks, roughly 34 s, of stepping.
                // count drops every 21 ticks, and stepping stops on the tick after count falls
                // below 0.
                count=4;
                ms=0;
                stepFrames=true;
                heightImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Toast.makeText(getApplicationContext(),"Repeat Method",Toast.LENGTH_SHORT).show();
                Log.e("Repeat Method", "Repeat Method");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("Animation End", "Animation End");
                // check is true when the finger was lifted. Otherwise checkStatus is forced true
                // so the result flow starts.
                if (check == false)
                    checkStatus = true;
                if (checkStatus == true) {

                    final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibe.vibrate(100);

                    // A new task instance is needed each time, since an AsyncTask can execute only
                    // once.
                    new CalculateTask().execute();
                }
                counter=0;
            }
        });
    }

    // Reschedules itself every 400 ms and steps the height frames while scanning
    private void animate(){

        // Each run posts the next one unconditionally, so the 400 ms tick keeps running until
        // onDestroy removes it. stepFrames only pauses the frame stepping.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(stepFrames) {
                    ms--;
                    // Once count is negative, stepping stops until the next anim1 start resets
                    // count and stepFrames.
                    if(count<0){
                        stepFrames=false;
                    }else {

                        // ms counts from 20 down to 0 and then wraps, so count drops once every 21
                        // ticks, about 8.4 s.
                        if (ms < 0) {
                            ms = 20;
                            count--;
                        }

                        // Only a release resets frame; the animation start does not. So the first
                        // scan after launch starts at frame 2, because the first tick already used
                        // frame 1.
                        frame++;

                        // Images change only while frame is 1 to 9, which covers the first 3.6
                        // s. After that the last frame stays until release resets frame to 0.
                        if (frame == 1)
                            heightImage.setImageResource(R.drawable.height_1);
                        else if (frame == 2)
                            heightImage.setImageResource(R.drawable.height_2);
                        else if (frame == 3)
                            heightImage.setImageResource(R.drawable.height_3);
                        else if (frame == 4)
                            heightImage.setImageResource(R.drawable.height_4);
                        else if (frame == 5)
                            heightImage.setImageResource(R.drawable.height_5);
                        else if (frame == 6)
                            heightImage.setImageResource(R.drawable.height_6);
                        else if (frame == 7)
                            heightImage.setImageResource(R.drawable.height_7);
                        else if (frame == 8)
                            heightImage.setImageResource(R.drawable.height_8);
                        else if (frame == 9)
                            heightImage.setImageResource(R.drawable.height_9);
                    }
                }
                animate();
            }
        },400);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When touch_check is false nothing is handled, and returning false lets the event pass
        // on.
        if(touch_check) {
            thumb.setVisibility(View.VISIBLE);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A fresh animator for each press drives the circle from 0 to 100 over 3000
                    // ms.
                    animator = ValueAnimator.ofInt(0, 100);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int progress = (Integer) animation.getAnimatedValue();
                            mCustomProgressBar4.setProgress(progress);
                        }
                    });
                    animator.setDuration(3000);
                    animator.start();
                    heightImage.setVisibility(View.VISIBLE);
                    thumb.setImageResource(R.drawable.thumb_1);
                    // The thumb animation's start and end callbacks in initializeViews drive the
                    // stepping and the result. Its length comes from the animation resource.
                    thumb.startAnimation(anim1);
                    // Both flags are cleared so this press starts out unreleased.
                    check = false;
                    checkStatus = false;
                    break;
                case MotionEvent.ACTION_UP:
                    mCustomProgressBar4.setProgress(0);
                    // Only ACTION_DOWN sets animator, and ACTION_DOWN comes before ACTION_UP in a
                    // gesture.
                    animator.cancel();
                    Log.e("Action up", "Action up");
                    checkStatus = false;
                    // Stops image stepping and shows the first image again. The next press's
                    // animation start turns stepping back on.
                    stepFrames = false;
                    frame=0;
                    heightImage.setImageResource(R.drawable.height_1);
                    thumb.setImageResource(R.drawable.thumb);
                    // checkStatus was set false just above, so check always becomes true here. It
                    // is set before clearAnimation, so any end callback the clearing triggers sees
                    // the release.
                    if (checkStatus == false)
                        check = true;
                    thumb.clearAnimation();
                     break;
            }
            // Returning true consumes the DOWN, and that is what makes the later UP of the same
            // gesture arrive here.
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the tick and releases the banner, which would otherwise keep this screen alive.
        handler1.removeCallbacksAndMessages(null);
        if (adview != null)
            adview.destroy();
        super.onDestroy();
    }

    /**
     * Starts the given activity from this screen with no extras.
     */
    private void nextActivity(Class<?> className) {
        Intent in = new Intent(ScanTemp.this, className);
        startActivity(in);
    }

    /**
     * Waits a fixed second off the main thread behind a modal dialog, then moves to the result.
     */
    private class CalculateTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // The indeterminate dialog is kept in the activity field so onPostExecute can dismiss
            // it.
            dialog = ProgressDialog.show(ScanTemp.this, "",
                    "Calculating ...", true);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                // The wait is only a delay. Nothing is computed, and null is returned.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            dialog.dismiss();
            // TempResult starts before the interstitial shows, and finish removes this screen, so
            // Back from the result skips the scan.
            nextActivity(TempResult.class);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            finish();
        }
    }
}
