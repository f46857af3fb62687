/*
 * Shows a list of the bank's USSD-style service codes and lets the user open any entry in a bottom
 * sheet and share it as text. onCreate builds everything in order: it places and loads an adaptive
 * banner ad, starts loading an interstitial ad, asks for the phone-call permission, fills the
 * static code list from string resources and binds it to the ListView through the adapter. Tapping
 * a row passes that row's four strings to showBottonSheetDialog. The interstitial reference is
 * shared state: the load callback sets it, the full-screen callbacks clear it, and both back paths
 * (system back and the toolbar home button) show it only when it is non-null before leaving with a
 * reverse slide animation.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.bank_codes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.adapters.AccessBankAdapter;
import com.lorlenor.forwa.a9jabankcodes.models.AccessBank;
import com.lorlenor.forwa.a9jabankcodes.models.Prefs;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class AccessBankActivity extends AppCompatActivity {

    /**
     * Static, so one list is shared by every instance of this activity; onCreate replaces it with
     * a fresh list each time, and the adapter holds that same instance.
     */
    private static ArrayList<AccessBank> accessBanksCodesList;
    private AccessBankAdapter accessBankCodesAdapter;
    private Prefs prefs;
    private AdView bannerAdeView;
    /**
     * Null until the asynchronous load succeeds, and set back to null after the ad is dismissed or
     * fails to show, so each loaded ad is shown at most once.
     */
    private InterstitialAd myInterstitialAd;


    /**
     * The list must exist before addAccessBankCodes is called, and the adapter is created only
     * after all entries are added, so the ListView starts with the full list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_bank);

        //Animate the transition
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

        prefs =  new Prefs(AccessBankActivity.this);

        //Banner Ad
        final LinearLayout banner_ad_layout = findViewById(R.id.banner_ad_layout);
        // The banner is built in code rather than in the layout so its size can be computed at
        // runtime for the current orientation.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.access_banner_ad));
        // Asks for an anchored adaptive size for a 360 dp wide slot; the height is chosen by the
        // ads library for that width.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360);
        adView.setAdSize(adSize);

        // Clearing the container first means it holds only this one ad view, even if it already
        // had children from the layout.
        banner_ad_layout.removeAllViews();
        banner_ad_layout.addView(adView);

        //Load AdRequest to the Banner Ad
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerAdRequest);

        // The listener is attached right after the load call; the container is shown only on a
        // successful load and hidden on failure, so no empty ad space stays on screen.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                banner_ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                banner_ad_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
            }
        });

        //Interstitial Ad
        String interstitialId = "ca-app-pub-0000000000000000/0000000000";
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        // Loading runs in the background; the activity can be used before it finishes, and until
        // then the back paths skip the ad.
        InterstitialAd.load(AccessBankActivity.this, interstitialId, interstitialRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The myInterstitialAd reference will be null until
                // an ad is loaded.
                myInterstitialAd = interstitialAd;
                // The full-screen callback is attached as soon as the ad arrives, so dismissal or
                // a failed show will clear the shared reference.
                if (myInterstitialAd != null)
                    setInterstitialCallBackListener(myInterstitialAd);
                Log.i("adStatus", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("adStatus", loadAdError.toString());
                // Clearing on failure makes onBackPressed and the home button skip showing an ad.
                myInterstitialAd = null;
            }
        });


        // Requests CALL_PHONE with request code 1 when it is not already granted; if it is
        // granted, nothing is shown.
        isPermissionGranted();


        //create an ArrayList for the Codes.
        accessBanksCodesList = new ArrayList<>();

        // Five entries are added, each with the same bank name plus a code title, the code itself
        // and its details, all read from string resources; list positions follow this call order,
        // from 0 to 4.
        addAccessBankCodes(getResources().getString(R.string.access_bank_name), getResources().getString(R.string.access_to_access_bank),
                getResources().getString(R.string.access_to_access_bank_code), getResources().getString(R.string.access_to_access_bank_code_details));
        addAccessBankCodes(getResources().getString(R.string.access_bank_name), getResources().getString(R.string.access_to_other_bank),
                getResources().getString(R.string.access_to_other_bank_code), getResources().getString(R.string.access_to_other_bank_code_details));
        addAccessBankCodes(getResources().getString(R.string.access_bank_name), getResources().getString(R.string.access_bank_bill_payments),
                getResources().getString(R.string.access_bank_bill_payments_code), getResources().getString(R.string.access_bank_bill_payments_code_details));
        addAccessBankCodes(getResources().getString(R.string.access_bank_name), getResources().getString(R.string.access_bank_buy_airtime),
                getResources().getString(R.string.access_bank_buy_airtime_code), getResources().getString(R.string.access_bank_buy_airtime_code_details));
        addAccessBankCodes(getResources().getString(R.string.access_bank_name), getResources().getString(R.string.access_bank_buy_airtime_for_others),
                getResources().getString(R.string.access_bank_buy_airtime_for_others_code), getResources().getString(R.string.access_bank_buy_airtime_for_others_code_details));

        ListView accessBankCodesListView = findViewById(R.id.access_bank_list);
        accessBankCodesAdapter = new AccessBankAdapter(AccessBankActivity.this, R.layout.individual_bank_list_item, accessBanksCodesList);
        accessBankCodesListView.setAdapter(accessBankCodesAdapter);

        accessBankCodesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's data, which is accessBanksCodesList, so
                // position 0 is the first entry added above.
                AccessBank accessBank = accessBankCodesAdapter.getItem(position);
                showBottonSheetDialog(accessBank.getAccessBankName(), accessBank.getAccessbankCodeName(), accessBank.getAccessbankCode(),
                        accessBank.getAccessbankCodeDetails());
            }
        });
    }

    /**
     * Returns true only when CALL_PHONE is already granted; otherwise it starts the system
     * permission request and returns false right away, before the user answers.
     */
    public boolean isPermissionGranted(){
        if (ActivityCompat.checkSelfPermission(AccessBankActivity.this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        ActivityCompat.requestPermissions(AccessBankActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        return false;
    }


    /**
     * A new dialog is built on every tap, so nothing from a previous entry is reused; the four
     * strings are final because the share listener captures them.
     */
    private void showBottonSheetDialog(final String accessBankName, final String accessbankCodeName,
                                       final String accessbankCode, final String accessBankCodeDetails){
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(AccessBankActivity.this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_layout);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        // These views are looked up in bottom_sheet_layout, so each of these ids has to exist
        // there or the setText calls fail.
        TextView singleBankName = bottomSheetDialog.findViewById(R.id.singleBankName);
        singleBankName.setText(accessBankName);

        TextView singleBankCodeName = bottomSheetDialog.findViewById(R.id.singleBankCodeName);
        singleBankCodeName.setText(accessbankCodeName);

        TextView singleBankCode = bottomSheetDialog.findViewById(R.id.singleBankCode);
        singleBankCode.setText(accessbankCode);

        TextView singleBankCodeDetails = bottomSheetDialog.findViewById(R.id.singleBankCodeDetails);
        singleBankCodeDetails.setText(accessBankCodeDetails);

        ImageView shareCode = bottomSheetDialog.findViewById(R.id.shareIcon);
        // if the share icon is clicked, share the code as plain text
        shareCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the shared text as the code, a newline and a space, the details, another
                // newline, then a store link ending in this app's package name; for example, a
                // code of *901# gives "*901#\n " followed by the details.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, accessbankCode + "\n "
                        + accessBankCodeDetails + "\n" + "Get the app from here: https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("text/plain"); //Set the share Intent type to plain text Intent.
                // Wrapping the intent in a chooser lets the user pick the app to share with each
                // time.
                startActivity(Intent.createChooser(shareIntent, "Share with a friend!")); //start the share Intent Activity
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Every entry gets the same call icon; this appends to the static list, so it must run after
     * onCreate has created the list.
     */
    private void addAccessBankCodes(String bankName, String bankCodeName, String bankCode, String codeDetails){
        accessBanksCodesList.add(new AccessBank(bankName, bankCodeName, bankCode, codeDetails, R.drawable.ic_call_black_24dp));
    }
    /**
     * If an ad is loaded it is shown first, then super.onBackPressed leaves the activity; the
     * right_in and right_out pair plays the reverse of the entry slide.
     */
    @Override
    public void onBackPressed(){
        //Show the Interstitial Ad
        if (myInterstitialAd != null)
            myInterstitialAd.show(AccessBankActivity.this);
        super.onBackPressed();
        //Animate the transition
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * The toolbar home button follows the same path as system back; the method returns true for
     * every item, so any other menu item is also reported as handled without doing anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == android.R.id.home) {
            //Show the Interstitial Ad
            if (myInterstitialAd != null)
                myInterstitialAd.show(AccessBankActivity.this);
            super.onBackPressed();
            //Animate the transition
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        return true;
    }

    /**
     * The parameter has the same name as the field, so inside the callbacks the field must be
     * reached through AccessBankActivity.this to clear it.
     */
    private void setInterstitialCallBackListener(InterstitialAd myInterstitialAd){
        myInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
            @Override
            public void onAdClicked() {
                //Called when a click is recorded for an ad.
                Log.d("adEvent", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                Log.d("adEvent", "Ad dismissed fullscreen content.");
                // Clearing the field here is what makes a second back press skip the already shown
                // ad.
                AccessBankActivity.this.myInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e("adEvent", "Ad failed to show fullscreen content.");
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                AccessBankActivity.this.myInterstitialAd = null;
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d("adEvent", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d("adEvent", "Ad showed fullscreen content.");
            }
        });
    }
}
