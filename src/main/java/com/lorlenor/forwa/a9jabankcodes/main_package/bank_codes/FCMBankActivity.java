/*
 * Shows a fixed list of five USSD-style bank code entries and, when a row is tapped, opens a
 * bottom sheet with that entry's name, code and details plus a share button. All setup happens in
 * onCreate, in one pass: it attaches an adaptive banner, starts an asynchronous interstitial load,
 * asks for the phone-call permission, fills the entry list and binds it to the list view through
 * the adapter. The interstitial reference is state shared across callbacks. The load callback sets
 * it, the full-screen callback clears it, and both back paths show it only when it is set.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.bank_codes;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.adapters.FCMBankAdapter;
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

public class FCMBankActivity extends AppCompatActivity {

    private AdView bannerAdeView;
    /**
     * Null until the asynchronous interstitial load succeeds. It is reset to null on load failure,
     * on dismissal and on show failure, and each show call is guarded by a null check.
     */
    private InterstitialAd myInterstitialAd;
    /**
     * The static list is shared by every instance of this screen. Each onCreate overwrites both,
     * and the click listener reads this instance's adapter.
     */
    private FCMBankAdapter fcmbBankCodesAdapter;
    private static ArrayList<AccessBank> fcmbBanksCodesList;
    private Prefs prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_access_bank layout, so the list view id and banner container used
        // below are the ones declared in that layout.
        setContentView(R.layout.activity_access_bank);
        // Sets the opening transition to the left-slide pair; both back paths use
        // right_in/right_out when the screen closes.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        prefs = new Prefs(FCMBankActivity.this);

        // manages banner ads
        final LinearLayout banner_ad_layout = findViewById(R.id.banner_ad_layout);
        // The ad unit id and the size have to be set on the AdView before loadAd runs, so both
        // come first.
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.access_banner_ad));
        // Asks the SDK for an anchored adaptive size for a 360 dp width in the current
        // orientation. The SDK picks the height for that width, and the width does not follow the
        // device's actual screen width.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360);
        mAdView.setAdSize(adSize);
        // Removing any existing children first leaves this banner as the container's only child.
        banner_ad_layout.removeAllViews();
        banner_ad_layout.addView(mAdView);
        //loading banner ads
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The container tracks the banner: it is set to GONE on load failure so it takes no space,
        // and to VISIBLE once an ad loads. The remaining overrides only call the base class.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                banner_ad_layout.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                banner_ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        // Manages interstitial ads
        AdRequest ad_request = new AdRequest.Builder().build();
        // The load runs asynchronously, so onCreate carries on and one of the two callbacks below
        // fires later. A back press before that finds myInterstitialAd null and closes without an
        // ad.
        InterstitialAd.load(FCMBankActivity.this,"ca-app-pub-0000000000000000/0000000002", ad_request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The myInterstitialAd reference will be null until
                        // an ad is loaded.

                        myInterstitialAd = interstitialAd;

                            // Attaching the full-screen callback when the ad arrives means it is
                            // registered before either back handler can call show.
                            if (myInterstitialAd != null){
                                setInterstitialCallBackListener(myInterstitialAd);
                            }

                        Log.i("adStatus", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("adStatus", loadAdError.toString());
                        // A null field makes both back handlers skip the ad.
                        myInterstitialAd = null;
                    }
                });

        // The returned boolean is ignored here. The call is made for its side effect: when
        // CALL_PHONE is not yet granted, it brings up the system permission request.
        isPermissionGranted();
        // Setting the values of the FCMB bank codes
        fcmbBanksCodesList = new ArrayList<>();
        fcmbBanksCodesList.add(new AccessBank(getResources().getString(R.string.fcmb_bank_name),
                getResources().getString(R.string.fcmb_to_fcmb_money_transfer),
                getResources().getString(R.string.fcmb_to_fcmb_money_transfer_code),
                getResources().getString(R.string.fcmb_to_fcmb_money_transfer_code_details),
                R.drawable.ic_call_black_24dp));
        fcmbBanksCodesList.add(new AccessBank(getResources().getString(R.string.fcmb_bank_name),
                getResources().getString(R.string.fcmb_to_airtime_purchase),
                getResources().getString(R.string.fcmb_to_airtime_purchase_code),
                getResources().getString(R.string.fcmb_to_airtime_purchase_code_details),
                R.drawable.ic_call_black_24dp));
        fcmbBanksCodesList.add(new AccessBank(getResources().getString(R.string.fcmb_bank_name),
                getResources().getString(R.string.fcmb_to_airtime_purchase_others),
                getResources().getString(R.string.fcmb_to_airtime_purchase_code_others),
                getResources().getString(R.string.fcmb_to_airtime_purchase_code_details_others),
                R.drawable.ic_call_black_24dp));
        fcmbBanksCodesList.add(new AccessBank(getResources().getString(R.string.fcmb_bank_name),
                getResources().getString(R.string.fcmb_check_account_balance),
                getResources().getString(R.string.fcmb_check_account_balance_code),
                getResources().getString(R.string.fcmb_check_account_balance_code_details),
                R.drawable.ic_call_black_24dp));
        fcmbBanksCodesList.add(new AccessBank(getResources().getString(R.string.fcmb_bank_name),
                getResources().getString(R.string.fcmb_reset_pin),
                getResources().getString(R.string.fcmb_reset_pin_code),
                getResources().getString(R.string.fcmb_reset_pin_code_details),
                R.drawable.ic_call_black_24dp));

        // initializing the bank codes list view
        ListView listView = findViewById(R.id.access_bank_list);
        // Initializing the FCMB bank codes adapter
        fcmbBankCodesAdapter = new FCMBankAdapter(FCMBankActivity.this,
                R.layout.individual_bank_list_item, fcmbBanksCodesList);
        listView.setAdapter(fcmbBankCodesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped row's index. For example, the fifth row gives position 4,
                // the reset_pin entry, whose name, label, code and details are passed to the
                // bottom sheet in that order.
                AccessBank accessBank = fcmbBankCodesAdapter.getItem(position);
                showBottonSheetDialog(accessBank.getAccessBankName(), accessBank.getAccessbankCodeName(),
                        accessBank.getAccessbankCode(), accessBank.getAccessbankCodeDetails());

            }
        });
    }

    /**
     * Returns true when CALL_PHONE is already granted. Otherwise it asks for the permission with
     * request code 1 and returns false immediately, before the user answers, so false only means
     * "not granted at this moment".
     */
    public  boolean isPermissionGranted() {

        // CheckSelfPermission(self context, permission name)
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            // if permission granted return true
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
            // if permission not granted return false
            return false;
        }
    }

    // Bottom sheet dialog
    private void showBottonSheetDialog(final String bankName, final String bankCodeName,
                                       final String bankCode, final String bankCodeDetails) {
        // Each tap builds a new dialog, so a sheet never shows a previously tapped entry.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(FCMBankActivity.this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_layout);
        // The sheet closes when the user taps outside it.
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        // initializing the items in the bottom sheet
        final TextView bottomSheeTBankName = bottomSheetDialog.findViewById(R.id.singleBankName);
        // These lookups depend on setContentView having run, and each id must be present in
        // bottom_sheet_layout for the setText calls below to have a view.
        final TextView bottomSheetBankCodeName = bottomSheetDialog.findViewById(R.id.singleBankCodeName);
        final TextView bottomSheetBankCode = bottomSheetDialog.findViewById(R.id.singleBankCode);
        final TextView bottomSheetBankCodeDetails = bottomSheetDialog.findViewById(R.id.singleBankCodeDetails);
        final ImageView bottomSheetShare = bottomSheetDialog.findViewById(R.id.shareIcon);

        // setting the properties of the items in the bottom sheet
        bottomSheeTBankName.setText(bankName);
        bottomSheetBankCodeName.setText(bankCodeName);
        bottomSheetBankCode.setText(bankCode);
        bottomSheetBankCodeDetails.setText(bankCodeDetails);

        // Builds the share text from the code, a newline plus a space, the details, and a final
        // line with the store listing for getPackageName(). For code C and details D the text is
        // "C", then " D", then the store line.
        bottomSheetShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, bankCode + "\n " + bankCodeDetails + "\nGet the app from here: https" +
                        "://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                // The chooser makes the app picker appear every time rather than reusing a default
                // sharing app.
                startActivity(Intent.createChooser(intent, "Share with a friend!"));
            }
        });

        bottomSheetDialog.show();

    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial first if one is loaded, then lets the default back handling
        // finish the screen. The transition override must come after that call to affect the
        // closing animation.
        if (myInterstitialAd != null){
            myInterstitialAd.show(FCMBankActivity.this);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handles only the toolbar home/up item, with the same steps as onBackPressed. Returning
        // true marks every selected item as consumed, including items that are not handled.
        if (id == android.R.id.home){
            if (myInterstitialAd != null){
                myInterstitialAd.show(FCMBankActivity.this);
            }
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        return true;
    }

    /**
     * Called once for each successfully loaded ad. Dismissal and show failure clear
     * myInterstitialAd so the same ad is not offered to a later back press; the other callbacks
     * only log.
     */
    private void setInterstitialCallBackListener(InterstitialAd interstitialAd) {

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {

                Log.d("adEvent", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d("adEvent", "Ad dismissed fullscreen content.");
                myInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e("adEvent", "Ad failed to show fullscreen content.");
                // Clearing the field on failure keeps the back handlers from calling show again on
                // an ad that could not be displayed.
                myInterstitialAd = null;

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
