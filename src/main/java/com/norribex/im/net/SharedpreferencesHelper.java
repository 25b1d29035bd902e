/*
 * Keeps app settings in one private preferences file, "jxsIM", through a single shared instance.
 * It offers string, int and boolean reads and writes, plus a saved set of dialog names. init must
 * run before any other method, because it creates the preferences and the one editor that every
 * write reuses. Each write commits at once, synchronously.
 */
package com.norribex.im.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The editor is created once and kept open for reuse, so lint's check on edit() calls is silenced.
 */
@SuppressLint("CommitPrefEdits")
public class SharedpreferencesHelper {
    private Context applicationContext;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private HashSet<String> dialogSet;

    public final static String FANG_PIAN = "FANG_PIAN";

    private SharedpreferencesHelper() {
    }

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * once.
     */
    private static class SingletonHolder {
        private final static SharedpreferencesHelper _INSTANCE = new SharedpreferencesHelper();
    }

    public static SharedpreferencesHelper getInstance() {
        return SingletonHolder._INSTANCE;
    }

    /**
     * Returns the same instance so calls can chain; calling it again replaces the preferences and
     * the editor.
     */
    public SharedpreferencesHelper init(Context applicationContext) {
        this.applicationContext = applicationContext;
        sharedPreferences = this.applicationContext.getSharedPreferences("jxsIM", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        return SingletonHolder._INSTANCE;
    }

    public void write(String key, String value) {
        editor.putString(key, value).commit();
    }

    public void write(String key, int value) {
        editor.putInt(key, value).commit();
    }

    public void removeAll() {
        editor.clear().commit();
    }

    /**
     * A missing key reads as "", and getInt below gives 0.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * The set comes from the first load or from the last getDialog call; adding to a set keeps a
     * name only once.
     */
    public void writeDialog(String dialog) {
        if (dialogSet == null) {
            dialogSet = (HashSet<String>) sharedPreferences.getStringSet("ShowedDialogSet", new HashSet<String>());
        }
        // the set held by SharedPreferences must not be changed in place, or the change is not saved
        dialogSet = new HashSet<String>(dialogSet);
        dialogSet.add(dialog);
        editor.putStringSet("ShowedDialogSet", dialogSet).commit();
    }

    public Set<String> getDialog() {
        dialogSet = (HashSet<String>) sharedPreferences.getStringSet("ShowedDialogSet", new HashSet<String>());
        return dialogSet;
    }

    public void write(String key, boolean b) {
        editor.putBoolean(key, b).commit();
    }

    public boolean getBoolean(String key, boolean b) {
        return sharedPreferences.getBoolean(key, b);
    }
}
