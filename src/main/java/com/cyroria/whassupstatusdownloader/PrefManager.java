/*
 * Wraps one private SharedPreferences file. The file is opened once, through the first Context
 * given, and is shared by every instance. Each setter opens an editor and commits synchronously.
 */
package com.cyroria.whassupstatusdownloader;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    private SharedPreferences.Editor editor;

    /**
     * Static, so later constructions reuse the first opened preferences and ignore their own
     * Context.
     */
    private static SharedPreferences pref;

    private static final String PRE_NAME = "app_pref";

    public static final String KEY_DIALOG_HOW_TO = "dialog_how_to";


    public PrefManager(Context context) {

        if (pref == null)
            pref = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);

    }

    /**
     * commit writes before returning, so a following get sees the new value.
     */
    public void setPermissionStatus(String key, boolean status) {
        editor = pref.edit();
        editor.putBoolean(key, status);
        editor.commit();
    }

    /**
     * Returns false for keys that were never set.
     */
    public boolean getPermissionStatus(String key) {
        return pref.getBoolean(key, false);
    }


    public void setDialogHowToIsShown() {
        editor = pref.edit();
        editor.putBoolean(KEY_DIALOG_HOW_TO, true);
        editor.commit();
    }

    public boolean isDialogHowToShown() {
        return pref.getBoolean(KEY_DIALOG_HOW_TO, false);
    }

}
