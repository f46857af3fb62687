/*
 * Shows a fixed list of four USSD-style bank code entries and, when a row is tapped, opens a
 * bottom sheet with that entry's name, code and details plus a share button. All setup happens in
 * onCreate, in one pass: it attaches an adaptive banner, starts an asynchronous interstitial load,
 * asks for the phone-call permission, builds the entry list and binds it to the list view through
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
import com.lorlenor.forwa.a9jabankcodes.adapters.DiamondBankAdapter;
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

public class DiamondBankActivity extends AppCompatActivity {

    private AdView bannerAdeView;
    /**
     * Null until the asynchronous load succeeds. It is set back to null when loading fails, when
     * the ad is dismissed, or when the ad fails to show, and every show call checks it first.
     */
    private InterstitialAd myInterstitialAd;
    /**
     * The list is static, so every instance of this screen shares it. Each onCreate replaces
     * both, and the item click listener reads this instance's adapter.
     */
    private DiamondBankAdapter diamondBankCodesAdapter;
    private static ArrayList<AccessBank> diamondBanksCodesList;
    private Prefs prefs;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_access_bank layout, so the list view id and banner container used
        // below are the ones declared in that layout.
        setContentView(R.layout.activity_access_bank);
        // Applies the left-slide pair to the opening transition; both back paths use the
        // right_in/right_out pair when the screen closes.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        prefs = new Prefs(DiamondBankActivity.this);

        // manages banner ads
        final LinearLayout banner_ad_layout = findViewById(R.id.banner_ad_layout);
        // The ad unit id and the size must both be set on the AdView before loadAd is called,
        // which is why they come first here.
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.access_banner_ad));
        // Asks the SDK for an anchored adaptive size for a 360 dp width in the current
        // orientation. The SDK chooses the height for that width, so the width stays fixed rather
        // than following the real screen width.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360);
        mAdView.setAdSize(adSize);
        // Clearing the container first leaves the new banner as its only child.
        banner_ad_layout.removeAllViews();
        banner_ad_layout.addView(mAdView);
        //loading banner ads
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Visibility follows the load result: on failure the container is set to GONE so it takes
        // no space, and once a banner arrives it becomes VISIBLE. The other overrides only call
        // the base class.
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
        // The load is asynchronous, so onCreate continues at once and the result arrives later in
        // one of the two callbacks below. Until then myInterstitialAd is null, and a back press in
        // that window shows no ad.
        InterstitialAd.load(DiamondBankActivity.this,"ca-app-pub-0000000000000000/0000000001", ad_request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The myInterstitialAd reference will be null until
                        // an ad is loaded.

                        myInterstitialAd = interstitialAd;

                            // Attaching the full-screen callback as soon as the ad arrives puts it
                            // in place before either back handler can call show.
                            if (myInterstitialAd != null){
                                setInterstitialCallBackListener(myInterstitialAd);
                            }

                        Log.i("adStatus", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("adStatus", loadAdError.toString());
                        // With the field null, both back handlers skip the ad and just close the
                        // screen.
                        myInterstitialAd = null;
                    }
                });

        // The boolean result is not used here. The call is made for its side effect: when
        // CALL_PHONE is not granted, it shows the system permission request.
        isPermissionGranted();
        // A fresh list is created on each onCreate. Entries go in display order:
        // bank_to_bank_transfer, yellow_to_yellow_transfer, airtime_purchase,
        // check_account_balance. Each AccessBank takes the bank name, code label, code, details
        // and row icon, in that order, all read from string resources so the text follows the
        // current configuration.
        diamondBanksCodesList = new ArrayList<>();
        diamondBanksCodesList.add(new AccessBank(getResources().getString(R.string.diamond_bank_name),
                getResources().getString(R.string.diamond_bank_to_bank_transfer),
                getResources().getString(R.string.diamond_bank_to_bank_transfer_code),
                getResources().getString(R.string.diamond_bank_to_bank_transfer_code_details),
                R.drawable.ic_call_black_24dp));
        diamondBanksCodesList.add(new AccessBank(getResources().getString(R.string.diamond_bank_name),
                getResources().getString(R.string.diamond_yellow_to_yellow_transfer),
                getResources().getString(R.string.diamond_yellow_to_yellow_transfer_code),
                getResources().getString(R.string.diamond_yellow_to_yellow_transfer_code_details),
                R.drawable.ic_call_black_24dp));
        diamondBanksCodesList.add(new AccessBank(getResources().getString(R.string.diamond_bank_name),
                getResources().getString(R.string.diamond_airtime_purchase),
                getResources().getString(R.string.diamond_airtime_purchase_code),
                getResources().getString(R.string.diamond_airtime_purchase_code_details),
                R.drawable.ic_call_black_24dp));
        diamondBanksCodesList.add(new AccessBank(getResources().getString(R.string.diamond_bank_name),
                getResources().getString(R.string.diamond_check_account_balance),
                getResources().getString(R.string.diamond_check_account_balance_code),
                getResources().getString(R.string.diamond_check_account_balance_code_details),
                R.drawable.ic_call_black_24dp));

        // initializing the bank codes list view
        ListView listView = findViewById(R.id.access_bank_list);
        // Initializing the Diamond bank codes adapter
        diamondBankCodesAdapter = new DiamondBankAdapter(DiamondBankActivity.this,
                R.layout.individual_bank_list_item, diamondBanksCodesList);
        listView.setAdapter(diamondBankCodesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped row's index. For example, tapping the third row gives
                // position 2, the airtime_purchase entry, and its four strings go to the bottom
                // sheet in the same order the constructor took them.
                AccessBank accessBank = diamondBankCodesAdapter.getItem(position);
                showBottonSheetDialog(accessBank.getAccessBankName(), accessBank.getAccessbankCodeName(),
                        accessBank.getAccessbankCode(), accessBank.getAccessbankCodeDetails());

            }
        });

    }

    /**
     * Returns true when CALL_PHONE is already granted. Otherwise it starts the system request with
     * request code 1 and returns false right away, without waiting for the user's answer, so false
     * means "not granted yet" rather than "denied".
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
        // A new dialog is built on every tap, so each sheet shows only the entry that was tapped.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(DiamondBankActivity.this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_layout);
        // Tapping outside the sheet dismisses it.
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        // initializing the items in the bottom sheet
        final TextView bottomSheeTBankName = bottomSheetDialog.findViewById(R.id.singleBankName);
        // These lookups need setContentView to have run first, and each id must exist in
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

        // The shared text is the code, a newline plus a space, the details, then a line pointing
        // to the store listing built from getPackageName(). For code C and details D it reads "C",
        // then " D", then the store line.
        bottomSheetShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, bankCode + "\n " + bankCodeDetails + "\nGet the app from here: https" +
                        "://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                // Wrapping the intent in a chooser shows the app picker every time instead of
                // going straight to a default sharing app.
                startActivity(Intent.createChooser(intent, "Share with a friend!"));
            }
        });

        bottomSheetDialog.show();

    }

    @Override
    public void onBackPressed() {
        // Shows the loaded interstitial, if there is one, and then the default back handling
        // finishes this screen. The transition override has to follow that call so it applies to
        // the closing animation.
        if (myInterstitialAd != null){
            myInterstitialAd.show(DiamondBankActivity.this);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar home/up item is handled, with the same steps as onBackPressed. Every
        // item, handled or not, is reported as consumed because the method returns true.
        if (id == android.R.id.home){
            if (myInterstitialAd != null){
                myInterstitialAd.show(DiamondBankActivity.this);
            }
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        return true;
    }

    /**
     * Registered once per loaded ad from the load callback. Dismissal and show failure both clear
     * myInterstitialAd, so a later back press does not try this ad again; the other events only
     * log.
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
                // Clearing the field here also stops the back handlers from retrying an ad that
                // could not be shown.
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
