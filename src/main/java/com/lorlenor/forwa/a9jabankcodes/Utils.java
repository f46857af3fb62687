/*
 * Holds app-wide static state (the current custom ad, app info, a loaded interstitial ad, an
 * open-ad counter and the selected fragment name) plus two helpers: one formats counts with
 * magnitude suffixes and one builds random 20-character ids.
 */
package com.lorlenor.forwa.a9jabankcodes;

import android.content.Context;

import com.lorlenor.forwa.a9jabankcodes.models.AppInfo;
import com.lorlenor.forwa.a9jabankcodes.models.CustomAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.security.SecureRandom;
import java.text.DecimalFormat;

public class Utils {
    static final String ID_CHARS_FOR_TAG = "123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghiklmnopqrstuvwxyz";
    static final String ID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    static SecureRandom rnd = new SecureRandom();
    public static CustomAd customAd;
    public static AppInfo appInfo;
    public static InterstitialAd loadedAd;
    public static int hasShownOpenAd = 0;
    private Context context;
    public static String selectedFragment;

    public Utils(Context context) {
        this.context = context;
    }

    // Formats a count with a short suffix (e.g. 1.2k, 3.4M); values below 1000 are formatted with grouping.
    public static String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // For 1234, log10 gives 3.09, so value is 3 and base is 1, and the result is 1.234
        // formatted as "1.2k". For 999, value is 2 and the grouped branch gives "999".
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        // Index 0 of suffix is never used here, because value >= 3 makes base at least 1.
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    public static String generateId() {
        int len = 20;
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(ID_CHARS.charAt(rnd.nextInt(ID_CHARS.length())));
        return sb.toString();
    }
}
