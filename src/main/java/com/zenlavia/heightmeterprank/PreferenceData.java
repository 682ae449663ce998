/*
 * Wraps the default SharedPreferences to store one boolean under the key "type" and one int under
 * the key "sugar". When nothing has been stored yet, the getters return false and 1.
 */
package com.zenlavia.heightmeterprank;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {

    private static final String PREF_SET_SETTINGS = "settings";
    private static final String PREF_TYPE = "type";
    private static final String PREF_TYPE_SUGAR = "sugar";

    public static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setPrank(Context c, Boolean pos){
        SharedPreferences.Editor editor = getSharedPreferences(c).edit();
        editor.putBoolean(PREF_TYPE, pos);
        // commit writes synchronously before returning, so the value is on disk when setPrank
        // ends.
        editor.commit(); // commit changes
    }

    public static Boolean getPrank(Context cxt)
    {
        return getSharedPreferences(cxt).getBoolean(PREF_TYPE,
                false);
    }

    public static void setSugarType(Context c, int pos){
        SharedPreferences.Editor editor = getSharedPreferences(c).edit();
        editor.putInt(PREF_TYPE_SUGAR, pos);
        editor.commit(); // commit changes
    }

    public static int getSugarType(Context cxt)
    {
        // Returns 1 until setSugarType has stored another value.
        return getSharedPreferences(cxt).getInt(PREF_TYPE_SUGAR,
                1);
    }

}
