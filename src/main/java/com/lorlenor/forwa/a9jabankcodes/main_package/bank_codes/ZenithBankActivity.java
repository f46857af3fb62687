/*
 * Shows a fixed list of five bank short codes, opens a bottom sheet with the full details of a
 * tapped code, and lets the user share that code as plain text. onCreate loads a banner ad and an
 * interstitial ad, asks for the call permission, fills the shared static list and binds it to a
 * ListView through the adapter. Tapping a row sends that row's item to showBottonSheetDialog. The
 * interstitial reference is shared state: the load callback sets it, the full-screen callback
 * clears it, and both back paths show it only while it is set.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.adapters.ZenithBankAdapter;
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

public class ZenithBankActivity extends AppCompatActivity {

    /**
     * The list is static and is replaced on every onCreate. The click handler reads this
     * instance's adapter, built on the list of its own onCreate.
     */
    private static ArrayList<AccessBank> zenithBanksCodesList;
    /**
     * The click handler reads rows from this adapter, so it must be assigned before any row can be
     * tapped.
     */
    private ZenithBankAdapter zenithBankCodesAdapter;
    private AdView bannerAdeView;
    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed or fails to show,
     * so each loaded ad is shown at most once.
     */
    private InterstitialAd myInterstitialAd;
    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_bank);

        // Entry animation; both exit paths play the matching right_in/right_out pair.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

        prefs = new Prefs(this);

        //Adview
        LinearLayout bannerAdLayout = findViewById(R.id.banner_ad_layout);
        // The banner is built in code with its unit id taken from a string resource. Its adaptive
        // height is computed for a 360 dp width in the current orientation.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.access_banner_ad));
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360));
        // Clearing the container first leaves this new banner as its only child.
        bannerAdLayout.removeAllViews();
        bannerAdLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The container's visibility follows the load result: hidden on failure, so no empty strip
        // remains, and shown once an ad arrives.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                bannerAdLayout.setVisibility(View.VISIBLE);
            }
        });

//        Interstitial Ad
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The myInterstitialAd reference will be null until
                        // an ad is loaded.
                        myInterstitialAd = interstitialAd;

                        // Attaching the full-screen callback here lets the ad clear its own
                        // reference after it is shown or fails to show.
                        if (myInterstitialAd != null) {
                            setInterstitialCallBackListener(myInterstitialAd);
                        }

                        Log.i("adStatus", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("adStatus", loadAdError.toString());
                        // Keeping the field null on failure makes both back paths skip the
                        // interstitial.
                        myInterstitialAd = null;
                    }
                });

        // The returned flag is not used here; the call only prompts for CALL_PHONE when it is not
        // yet granted.
        isPermissionGranted();

        // A fresh list is built on each onCreate. Every entry uses the same bank name and call
        // icon and differs only in its action, code and details strings. Insertion order fixes the
        // row positions: open account 0, transfer 1, balance 2, airtime 3, bill payment 4.
        zenithBanksCodesList = new ArrayList<>();
        zenithBanksCodesList.add(new AccessBank(getResources().getString(R.string.zenith_bank_name), getResources().getString(R.string.zenith_bank_open_account),
                getResources().getString(R.string.zenith_bank_open_account_code), getResources().getString(R.string.zenith_bank_open_account_code_details), R.drawable.ic_call_black_24dp));
        zenithBanksCodesList.add(new AccessBank(getResources().getString(R.string.zenith_bank_name), getResources().getString(R.string.zenith_bank_transfer_money),
                getResources().getString(R.string.zenith_bank_transfer_money_code), getResources().getString(R.string.zenith_bank_transfer_money_code_details), R.drawable.ic_call_black_24dp));
        zenithBanksCodesList.add(new AccessBank(getResources().getString(R.string.zenith_bank_name), getResources().getString(R.string.zenith_bank_check_account_balance),
                getResources().getString(R.string.zenith_bank_check_account_balance_code), getResources().getString(R.string.zenith_bank_check_account_balance_code_details), R.drawable.ic_call_black_24dp));
        zenithBanksCodesList.add(new AccessBank(getResources().getString(R.string.zenith_bank_name), getResources().getString(R.string.zenith_bank_airtime_purchase),
                getResources().getString(R.string.zenith_bank_airtime_purchase_code), getResources().getString(R.string.zenith_bank_airtime_purchase_code_details), R.drawable.ic_call_black_24dp));
        zenithBanksCodesList.add(new AccessBank(getResources().getString(R.string.zenith_bank_name), getResources().getString(R.string.zenith_bank_bill_payment),
                getResources().getString(R.string.zenith_bank_bill_payment_code), getResources().getString(R.string.zenith_bank_bill_payment_code_details), R.drawable.ic_call_black_24dp));

        ListView accessBankList = findViewById(R.id.access_bank_list);
        zenithBankCodesAdapter = new ZenithBankAdapter(this, R.layout.individual_bank_list_item, zenithBanksCodesList);
        accessBankList.setAdapter(zenithBankCodesAdapter);

        accessBankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes straight into the adapter's list, so tapping the third row
                // (position 2) opens the balance-check entry.
                AccessBank accessBank = zenithBankCodesAdapter.getItem(position);
                showBottonSheetDialog(accessBank.getAccessBankName(), accessBank.getAccessbankCodeName(), accessBank.getAccessbankCode(), accessBank.getAccessbankCodeDetails());
            }
        });
    }


    /**
     * Returns true at once if CALL_PHONE is held. Otherwise it starts the system request with
     * request code 1 and returns false straight away. The user's answer arrives later, so false
     * means "not granted yet" rather than "refused".
     */
    public boolean isPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }

    /**
     * A new dialog is built on every tap, so no state carries over from one opened code to the
     * next.
     */
    private void showBottonSheetDialog(String bankName, String bankCodeName, final String bankCode, final String bankCodeDetails) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_layout);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        // These lookups only work after setContentView has inflated bottom_sheet_layout into the
        // dialog.
        TextView tvBankName = bottomSheetDialog.findViewById(R.id.singleBankName);
        TextView tvBankCodeName = bottomSheetDialog.findViewById(R.id.singleBankCodeName);
        TextView tvBankCode = bottomSheetDialog.findViewById(R.id.singleBankCode);
        TextView tvBankCodeDetail = bottomSheetDialog.findViewById(R.id.singleBankCodeDetails);
        ImageView imgShare = bottomSheetDialog.findViewById(R.id.shareIcon);

        tvBankName.setText(bankName);
        tvBankCodeName.setText(bankCodeName);
        tvBankCode.setText(bankCode);
        tvBankCodeDetail.setText(bankCodeDetails);

        // bankCode and bankCodeDetails are final so this listener can capture them. The shared
        // text is the code, a newline and a space, the details, then a store link built from this
        // app's package name.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, bankCode + "\n " + bankCodeDetails + "\n" + "Get the app from here: https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");

                // The chooser lets the user pick any app that handles plain-text ACTION_SEND.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share with a friend!");
                startActivity(shareIntent);
            }
        });

        bottomSheetDialog.show();
    }

    @Override
    public void onBackPressed() {
            // The ad is shown only while a loaded, unshown ad is held; the system back behaviour
            // then runs whether or not an ad was shown.
            if (myInterstitialAd != null) {
                myInterstitialAd.show(this);
            }
            super.onBackPressed();

        // The exit animation is set after super.onBackPressed, so it applies to the finishing
        // transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button repeats the back steps. It calls super.onBackPressed directly,
        // so the override above is not entered from here.
        if (id == android.R.id.home) {
            if (myInterstitialAd != null) {
                myInterstitialAd.show(this);
            }
            super.onBackPressed();

            overridePendingTransition(R.anim.right_in, R.anim.right_out);


        }
        // Returns true for every menu item, including ids other than home, so each selection
        // counts as handled.
        return true;
    }

    /**
     * Of the five callbacks, only dismissal and failure to show change state, by clearing the
     * field. The others only log.
     */
    private void setInterstitialCallBackListener(InterstitialAd interstitialAd) {
        //        Set the ad callback
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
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
