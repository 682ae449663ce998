/*
 * Checks that the feet and centimetre tables agree entry by entry, that getHashKey keeps its last
 * value when a package can't be found, and that PreferenceData stores the prank flag and sugar
 * type in the default shared preferences.
 */
package com.zenlavia.heightmeterprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConstantsTest extends AppTest {

    @Test
    public void centimetresMatchFeetIndexForIndex() {
        assertEquals(Constants.feetValues.length, Constants.cmValues.length);
        for (int i = 0; i < Constants.feetValues.length; i++) {
            String[] feetInches = (Constants.feetValues[i] + ".0").split("\\.");
            // The part after the dot counts inches, not tenths of a foot; "5.10" splits to 5 and
            // 10, giving 70 inches, while "6" becomes "6.0", giving 72.
            int inches = Integer.parseInt(feetInches[0]) * 12 + Integer.parseInt(feetInches[1]);
            // Locale.ROOT keeps "." as the decimal mark whatever the default locale; 70 inches
            // gives "177.80". The message names the failing feet entry.
            assertEquals(Constants.feetValues[i], String.format(java.util.Locale.ROOT, "%.2f", inches * 2.54), Constants.cmValues[i]);
        }
    }

    @Test
    public void hashKeyOfMissingPackageKeepsPrevious() {
        Application app = RuntimeEnvironment.getApplication();
        String previous = Constants.getHashKey(app, app.getPackageName());
        assertNotNull(previous);
        // An unknown package must not clear or change the stored key; the earlier value is
        // returned.
        assertEquals(previous, Constants.getHashKey(app, "no.such.package"));
    }

    @Test
    public void preferencesKeepPrankAndSugarType() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PreferenceData.getPrank(app));
        assertEquals(1, PreferenceData.getSugarType(app));
        PreferenceData.setPrank(app, true);
        PreferenceData.setSugarType(app, 3);
        // setPrank writes under the key "type", which the test reads back directly.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("type", false));
        assertTrue(PreferenceData.getPrank(app));
        assertEquals(3, PreferenceData.getSugarType(app));
    }
}
