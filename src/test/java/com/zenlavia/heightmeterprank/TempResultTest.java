/*
 * Each test starts on a result screen reached through the whole flow of pick, scan and result. The
 * tests check the paired feet and centimetre readings and their font, then the save popup: save
 * asks only for write permission, writes one PNG when granted, and reports a failed write. Cancel
 * only closes the popup. Share asks for both storage permissions unless they are already granted,
 * then sends a PNG through a chooser; a refusal sends nothing and lets share ask again.
 */
package com.zenlavia.heightmeterprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class TempResultTest extends AppTest {

    /**
     * Index 0 is read and index 1 is write; saving needs only write, while sharing asks for both.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private TempResult result;

    @Before
    public void scan() {
        result = openResult();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPairedReadingInDigitalFont() {
        String feet = text(result.getWindow().getDecorView(), R.id.tv_temp_farenheit);
        // Strips the " ft" suffix to find the reading in feetValues; for a text of "5.10 ft" the
        // lookup is "5.10".
        int index = Arrays.asList(Constants.feetValues).indexOf(feet.replace(" ft", ""));
        // The scan picks its reading from the first eleven table entries only.
        assertTrue(feet.endsWith(" ft") && index >= 0 && index <= 10);
        // The centimetre view shows the entry at the same index as the feet reading.
        assertEquals(Constants.cmValues[index] + " ㎝", text(result.getWindow().getDecorView(), R.id.tv_temp_celsius));
        TextView cm = result.findViewById(R.id.tv_temp_celsius);
        // The font is loaded from the asset wwDigital.ttf.
        assertEquals("wwDigital.ttf", shadowOf(cm.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void savePopupWritesPng() {
        result.findViewById(R.id.btn_save).performClick();
        // The result image is hidden while the popup is open.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.img_result).getVisibility());
        View popup = result.popupWindow.getContentView();
        assertEquals(text(result.getWindow().getDecorView(), R.id.tv_temp_farenheit), text(popup, R.id.tv_temp_farenheit));
        assertEquals(text(result.getWindow().getDecorView(), R.id.tv_temp_celsius), text(popup, R.id.tv_temp_celsius));
        // Runs what the Save click posted to the main looper before the popup's button is clicked.
        idle();
        popup.findViewById(R.id.dialog_save_btn).performClick();
        // Without the permission, the first click asks for write access only, keeps the popup open
        // and writes nothing.
        assertEquals(Arrays.asList(STORAGE[1]), Arrays.asList(shadowOf(result).getLastRequestedPermission().requestedPermissions));
        assertTrue(result.popupWindow.isShowing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Finger Temp Scanner").exists());

        shadowOf(result.getApplication()).grantPermissions(STORAGE[1]);
        popup.findViewById(R.id.dialog_save_btn).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Finger Temp Scanner").listFiles();
        // Once granted, the second click writes exactly one file into the folder.
        assertEquals(1, saved.length);
        // The file name is six groups of digits joined by dashes, with a .png ending, and the file
        // is not empty.
        assertTrue(saved[0].getName().matches("(\\d+-){5}\\d+\\.png") && saved[0].length() > 0);
        assertEquals("saved at: " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // A successful save closes the popup and shows the result image again.
        assertFalse(result.popupWindow.isShowing());
        assertEquals(View.VISIBLE, result.findViewById(R.id.img_result).getVisibility());
    }

    @Test
    public void saveFailureIsNotShownAsSaved() throws Exception {
        shadowOf(result.getApplication()).grantPermissions(STORAGE[1]);
        // A plain file where the folder should be, as when storage can't be written.
        new File(Environment.getExternalStorageDirectory(), "Finger Temp Scanner").createNewFile();
        result.findViewById(R.id.btn_save).performClick();
        idle();
        result.popupWindow.getContentView().findViewById(R.id.dialog_save_btn).performClick();
        // A failed write gives a toast starting "Not saved: " and not the saved-at message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not saved: "));
    }

    @Test
    public void cancelOnlyClosesPopup() {
        result.findViewById(R.id.btn_save).performClick();
        idle();
        result.popupWindow.getContentView().findViewById(R.id.dialog_cancel_btn).performClick();
        // Cancel writes nothing and restores the result image.
        assertFalse(result.popupWindow.isShowing());
        assertEquals(View.VISIBLE, result.findViewById(R.id.img_result).getVisibility());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Finger Temp Scanner").exists());
    }

    @Test
    public void shareAsksThenSendsPng() {
        result.findViewById(R.id.btn_share).performClick();
        // Share asks for both permissions at once.
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(result).getLastRequestedPermission().requestedPermissions));
        // Asking for permissions starts the system's request screen, which is recorded as a
        // started intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(result).getAction());

        // Feeds back a result as if both permissions were granted, using request code 100.
        result.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent chooser = nextStarted(result);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BPPrank"), png.getParentFile());
        assertTrue(png.length() > 0);
    }

    @Test
    public void shareWhenGrantedSendsAtOnce() {
        shadowOf(result.getApplication()).grantPermissions(STORAGE);
        result.findViewById(R.id.btn_share).performClick();
        // With both permissions already granted, no request is made and the chooser opens at once.
        assertNull(shadowOf(result).getLastRequestedPermission());
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(result).getAction());
    }

    @Test
    public void shareRefusedSendsNothing() {
        result.findViewById(R.id.btn_share).performClick();
        // Takes the permission-request intent off the queue, so the next check sees only what
        // follows the refusal.
        nextStarted(result);
        result.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A refusal sends nothing.
        assertNull(nextStarted(result));

        // Once refused, a rationale is due for both; share then asks again.
        ShadowActivity.PermissionsRequest refused = shadowOf(result).getLastRequestedPermission();
        shadowOf(result.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        shadowOf(result.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        result.findViewById(R.id.btn_share).performClick();
        assertNotSame(refused, shadowOf(result).getLastRequestedPermission());
    }
}
