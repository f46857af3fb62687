/*
 * Each getter reads one key of the "appPrefs" file and each matching setter writes that key.
 * Setters use apply, which updates the in-memory copy at once and writes to disk in the
 * background. Because of this, a read straight after a set already sees the new value.
 */
package com.lorlenor.forwa.a9jabankcodes.models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags and counters, kept in one SharedPreferences file. Getters return false or 0
 * until set.
 */
public class Prefs {

    private SharedPreferences sharedPreferences;

    public Prefs(Context context) {
        // Android keeps one SharedPreferences object per file name, so every Prefs instance shares
        // the same data.
        sharedPreferences = context.getSharedPreferences("appPrefs", Context.MODE_PRIVATE);
    }

    public boolean getUserRatedPrefs() {
        return sharedPreferences.getBoolean("userRated", false);
    }

    public void setUserRatedPrefs(boolean userRated) {
        // Each setter opens its own editor and applies it, so changing two prefs makes two
        // separate writes.
        sharedPreferences.edit().putBoolean("userRated", userRated).apply();
    }

    public boolean getUserSharedAppPrefs() {
        return sharedPreferences.getBoolean("userSharedApp", false);
    }

    public void setUserSharedAppPrefs(boolean userSharedApp) {
        sharedPreferences.edit().putBoolean("userSharedApp", userSharedApp).apply();
    }

    public int getLaunchCountPrefs() {
        return sharedPreferences.getInt("launchCount", 0);
    }

    /**
     * The count is not incremented here. A caller has to read it, add one and write it back.
     */
    public void setLaunchCountPrefs(int launchCount) {
        sharedPreferences.edit().putInt("launchCount", launchCount).apply();
    }

    public boolean getShownFeelingDialogPrefs() {
        return sharedPreferences.getBoolean("shownFeelingDialog", false);
    }

    public void setShownFeelingDialogPrefs(boolean shownFeelingDialog) {
        sharedPreferences.edit().putBoolean("shownFeelingDialog", shownFeelingDialog).apply();
    }

    public boolean getAdRemovalPrefs() {
        return sharedPreferences.getBoolean("adRemoval", false);
    }

    public void setAdRemovalPrefs(boolean adRemoval) {
        sharedPreferences.edit().putBoolean("adRemoval", adRemoval).apply();
    }

    /**
     * The network tab (0 to 3) that NetworkCodesFragment opens on.
     */
    public int getSelectedPagePrefs() {
        // The default 0 is the first tab. No range check is made, so any stored int is returned as
        // it is.
        return sharedPreferences.getInt("selectedPage", 0);
    }

    public void setSelectedPagePrefs(int selectedPage) {
        sharedPreferences.edit().putInt("selectedPage", selectedPage).apply();
    }
}
