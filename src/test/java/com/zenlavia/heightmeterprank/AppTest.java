package com.zenlavia.heightmeterprank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared set-up for the tests. A real install always has a signing certificate; Robolectric gives
 * the app none, so the tests do that part of the host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void installSigned() {
        sign(new byte[]{1, 2, 3});
        // Runs ScanTemp's one-second wait at once, so the scan ends within one idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void sign(byte[] certificate) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[]{new Signature(certificate)};
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Opens the start screen, picks a gender and opens the scan screen that Next starts. */
    static ScanTemp openScan() {
        GenderActivity start = Robolectric.setupActivity(GenderActivity.class);
        start.findViewById(R.id.male_pic).performClick();
        start.findViewById(R.id.next_button).performClick();
        return Robolectric.buildActivity(ScanTemp.class, nextStarted(start)).setup().get();
    }

    /** Holds a finger on the scan until it ends and opens the result screen that it starts. */
    static TempResult openResult() {
        ScanTemp scan = openScan();
        touch(scan.findViewById(R.id.thumb_layout), MotionEvent.ACTION_DOWN);
        idle();
        TempResult result = Robolectric.buildActivity(TempResult.class, nextStarted(scan)).setup().get();
        idle();
        return result;
    }
}
