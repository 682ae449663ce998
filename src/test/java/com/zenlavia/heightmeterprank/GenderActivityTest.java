/*
 * Drives the start screen under Robolectric. The screen is full-screen and opens with a disclaimer
 * dialog that offers OK and More Apps. Tapping a picture selects a gender, and Next opens the scan
 * only after a pick. A privacy row opens the policy page, and pressing back opens a rating dialog
 * whose three outcomes are tested in turn. The helpers read a dialog's text, find which drawable
 * resource an ImageView was loaded from, and check VIEW intents.
 */
package com.zenlavia.heightmeterprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GenderActivityTest extends AppTest {

    private static String text(SweetAlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int image(GenderActivity activity, int id) {
        // getCreatedFromResId gives the R.drawable id the drawable came from, so the tests compare
        // resource ids instead of pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void startShowsDisclaimerFullScreen() {
        GenderActivity activity = Robolectric.setupActivity(GenderActivity.class);
        // FLAG_FULLSCREEN is one bit in the window flags, so it is tested with a mask.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Height Meter", text(dialog, cn.pedant.SweetAlert.R.id.title_text));
        assertEquals("OK!", text(dialog, cn.pedant.SweetAlert.R.id.confirm_button));
        assertEquals("More Apps", text(dialog, cn.pedant.SweetAlert.R.id.cancel_button));

        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Runs what the click posted to the main looper, so the dialog is checked after it has
        // closed.
        idle();
        assertFalse(dialog.isShowing());
        // Closing the disclaimer must not start another screen.
        assertNull(nextStarted(activity));
    }

    @Test
    public void moreAppsOpensDeveloperPage() {
        GenderActivity activity = Robolectric.setupActivity(GenderActivity.class);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // The cancel button is labelled More Apps and sends a VIEW intent to the developer's store
        // page.
        assertView("https://play.google.com/store/apps/developer?id=Example+Developer", nextStarted(activity));
    }

    @Test
    public void pickSwapsImagesAndNextOpensScan() {
        GenderActivity activity = Robolectric.setupActivity(GenderActivity.class);
        activity.findViewById(R.id.male_pic).performClick();
        // The selected picture switches to its drawable ending in 2, and the other picture returns
        // to its plain drawable.
        assertEquals(R.drawable.male2, image(activity, R.id.male_pic));
        assertEquals(R.drawable.female, image(activity, R.id.female_pic));
        activity.findViewById(R.id.female_pic).performClick();
        // Picking the other gender swaps both pictures, so only one is ever marked.
        assertEquals(R.drawable.male, image(activity, R.id.male_pic));
        assertEquals(R.drawable.female2, image(activity, R.id.female_pic));

        activity.findViewById(R.id.next_button).performClick();
        // After a pick, Next starts ScanTemp by its explicit component.
        assertEquals(ScanTemp.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void nextWithoutPickOnlyToasts() {
        GenderActivity activity = Robolectric.setupActivity(GenderActivity.class);
        // Without a pick, Next shows a toast and starts nothing.
        activity.findViewById(R.id.next_button).performClick();
        assertEquals("Select Gender", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }

    @Test
    public void privacyOpensPolicy() {
        GenderActivity activity = Robolectric.setupActivity(GenderActivity.class);
        activity.findViewById(R.id.ll_privacy).performClick();
        assertView("https://sites.google.com/view/exampledeveloper/home", nextStarted(activity));
    }

    private static GenderActivity backToRating() {
        GenderActivity activity = Robolectric.setupActivity(GenderActivity.class);
        // Back does not close the screen at once; it opens the rating dialog, and the title is
        // checked so that each test starts from that dialog.
        activity.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Us!", text(dialog, cn.pedant.SweetAlert.R.id.title_text));
        return activity;
    }

    @Test
    public void rateYesOpensMarketAndFinishes() {
        GenderActivity activity = backToRating();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // By default Robolectric records an intent as started even if nothing handles it, so the
        // market link counts as opened.
        assertView("market://details?id=com.zenlavia.heightmeterprank", nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateYesWithoutStoreOpensWebPage() {
        String web = "http://play.google.com/store/apps/details?id=com.zenlavia.heightmeterprank";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, startActivity throws for any intent with no matching handler;
        // only the web address has a handler here, so the market intent fails and the screen must
        // fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GenderActivity activity = backToRating();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertView(web, nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateNoFinishes() {
        GenderActivity activity = backToRating();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // Declining starts nothing but still closes the screen.
        assertNull(nextStarted(activity));
        assertTrue(activity.isFinishing());
    }
}
