/*
 * Checks the ads on each of the three screens, each set up through resume by
 * Robolectric.setupActivity. When online, a screen's adLayout container must be visible and hold
 * an AdView; when offline, it must be gone and empty. On the start screen the interstitial must be
 * loaded, and each load must store in Constants.sign a Base64 SHA-1 of the app's signing
 * certificate, which AppTest.sign can swap between loads.
 */
package com.zenlavia.heightmeterprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public class AdsTest extends AppTest {

    /** The three screens in the order the app opens them, GenderActivity first. */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(GenderActivity.class, ScanTemp.class, TempResult.class);

    /**
     * Each call builds a new activity, so a connectivity change made before the loop reaches every
     * screen.
     */
    private static ViewGroup adLayout(Class<? extends Activity> screen) {
        return Robolectric.setupActivity(screen).findViewById(R.id.adLayout);
    }

    @Test
    public void everyScreenAddsBannerWhenOnline() {
        // No network is set here, so the screens see Robolectric's default network, which they
        // treat as online.
        for (Class<? extends Activity> screen : SCREENS) {
            ViewGroup adLayout = adLayout(screen);
            assertEquals(View.VISIBLE, adLayout.getVisibility());
            assertTrue(adLayout.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void everyScreenHidesBannerWhenOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screens treat as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : SCREENS) {
            ViewGroup adLayout = adLayout(screen);
            assertEquals(View.GONE, adLayout.getVisibility());
            assertEquals(0, adLayout.getChildCount());
        }
    }

    private static String hash(byte[] certificate) throws Exception {
        // Base64.DEFAULT ends the text with a newline, so the app must encode Constants.sign the
        // same way for the strings to be equal.
        return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate), Base64.DEFAULT);
    }

    @Test
    public void interstitialLoadsWithKeyHashAndReloadsAfterClose() throws Exception {
        GenderActivity activity = Robolectric.setupActivity(GenderActivity.class);
        assertTrue(activity.mInterstitialAd.isLoaded());
        // AppTest installs certificate bytes {1, 2, 3} before each test, so the first load hashes
        // those.
        assertEquals(hash(new byte[]{1, 2, 3}), Constants.sign);

        // OK shows the loaded interstitial; its close loads the next one with a fresh hash.
        sign(new byte[]{4, 5, 6});
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The value now follows the {4, 5, 6} certificate, so the hash is taken again at each load
        // and not kept from the first.
        assertEquals(hash(new byte[]{4, 5, 6}), Constants.sign);
        assertTrue(activity.mInterstitialAd.isLoaded());
    }
}
