// Stand-in for Google Mobile Ads' AdLoader (only declared as a field here).
package com.google.android.gms.ads;

public class AdLoader {
}
