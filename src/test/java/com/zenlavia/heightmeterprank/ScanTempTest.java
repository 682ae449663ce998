/*
 * Tests the scan screen, which is opened through the start screen and held down by a touch before
 * each test. Choreographer frames are paused and the main looper is stepped in 15 ms slices, so
 * the scan can be checked partway through. Each test then checks one outcome: the ring sweep and
 * thermometer frame mid-scan, the full scan that vibrates and opens the result, an early release
 * that resets everything, or destroying the screen, which stops the frames.
 */
package com.zenlavia.heightmeterprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ScanTempTest extends AppTest {

    private ScanTemp scan;

    @Before
    public void pressThumb() {
        // Frames run only as the clock is stepped, so the finger can be lifted mid-scan.
        ShadowChoreographer.setPaused(true);
        scan = openScan();
        touch(scan.findViewById(R.id.thumb_layout), MotionEvent.ACTION_DOWN);
    }

    private void hold(long millis) {
        // Steps the clock in 15 ms slices so that each frame and timer falls due in order;
        // hold(1500) makes 100 steps, and hold(1515) makes 101.
        for (long t = 0; t < millis; t += 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
    }

    private int frame() {
        return shadowOf(((ImageView) scan.findViewById(R.id.img_thermometer)).getDrawable()).getCreatedFromResId();
    }

    /** The share of the ring that custom_progress4 draws, in degrees. */
    private float ring() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        scan.findViewById(R.id.custom_progress4).draw(canvas);
        // A fresh canvas records only this one draw, so arc 0 is the ring; CircleProgressBar
        // sweeps 360 * progress / 100 degrees, so 360 means progress 100.
        return shadowOf(canvas).getDrawnArc(0).sweepAngle;
    }

    @Test
    public void holdingScansAndOpensResult() {
        hold(1500);
        // Halfway through, the ring is partly drawn and the frame is neither the first nor the
        // last image.
        assertTrue(ring() > 0 && ring() < 360);
        assertNotEquals(R.drawable.height_1, frame());
        assertNotEquals(R.drawable.height_9, frame());
        hold(1515);
        // After 3015 ms in total, the scan is over and the ring is full.
        assertEquals(360, ring(), 0);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Calculating ...", shadowOf(dialog).getMessage());
        // The calculating dialog was shown and has already been dismissed when the result opens.
        assertFalse(dialog.isShowing());
        assertEquals(100, shadowOf((Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(TempResult.class.getName(), nextStarted(scan).getComponent().getClassName());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void releasingEarlyResetsAndOpensNothing() {
        hold(1500);
        touch(scan.findViewById(R.id.thumb_layout), MotionEvent.ACTION_UP);
        assertEquals(0, ring(), 0);
        assertEquals(R.drawable.height_1, frame());
        // The disclaimer from openScan stays the latest dialog, so a new ProgressDialog would show
        // up in this check.
        hold(4000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(R.drawable.height_1, frame());
        assertNull(nextStarted(scan));
        assertFalse(scan.isFinishing());
    }

    @Test
    public void closingStopsTheFrameTick() {
        // The controller is kept so the screen can be destroyed partway through a scan; no start
        // intent is needed.
        ActivityController<ScanTemp> closing = Robolectric.buildActivity(ScanTemp.class).setup();
        scan = closing.get();
        touch(scan.findViewById(R.id.thumb_layout), MotionEvent.ACTION_DOWN);
        hold(1200);
        int shown = frame();
        closing.destroy();
        hold(1200);
        // An unchanged frame after destroy shows that no frame callback is still running.
        assertEquals(shown, frame());
    }
}
