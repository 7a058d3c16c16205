/*
 * A thin wrapper over the app's default SharedPreferences with string, int and boolean setters and
 * getters. Each setter opens a fresh editor and calls apply, which updates memory at once and
 * writes to disk in the background. Each getter returns the caller's default when the key is
 * absent.
 */
package com.RennoNo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    public PreferenceUtils(Context context){
        pref= PreferenceManager.getDefaultSharedPreferences(context);
    }
    public void setPrefrences(String key,String value){
        editor=pref.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public void setPrefrences(String key,int value){
        editor=pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    public void setPrefrences(String key,boolean value){
        editor=pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException instead of
     * returning the default.
     */
    public String getPrefrence(String key, String Default){
        return pref.getString(key, Default);
    }
    public int getPrefrence(String key, int Default){
        return pref.getInt(key, Default);
    }public boolean getPrefrence(String key, boolean Default){
        return pref.getBoolean(key, Default);
    }
}
