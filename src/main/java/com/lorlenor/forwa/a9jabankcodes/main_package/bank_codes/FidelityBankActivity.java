/*
 * Shows three Fidelity Bank entries and lets the user open and share any of them. onCreate builds
 * three AccessBank entries from string resources and shows them in a ListView through
 * FidelityBankAdapter. Tapping a row opens a bottom sheet with that entry's name, label, code and
 * details, plus a share action. Beside the list, it loads an adaptive banner into a container
 * whose visibility follows the load result, and it preloads an interstitial that the back and up
 * paths show when one is ready. The interstitial field is the one piece of state shared by the
 * load callback, the full-screen callback and both exit paths: loading sets it, and dismissal or a
 * show failure clears it.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.adapters.FidelityBankAdapter;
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

public class FidelityBankActivity extends AppCompatActivity {

    /**
     * The list is static, so all instances share it. Each onCreate replaces both, and the row
     * click listener reads this instance's adapter through its field.
     */
    private static ArrayList<AccessBank> fidelityBanksCodesList;
    /**
     * Assigned in onCreate before the list is shown. The row click listener uses it to turn a
     * tapped position back into its AccessBank.
     */
    private FidelityBankAdapter fidelityBankCodesAdapter;
    private Prefs prefs;
    private AdView bannerAdeView;
    /**
     * Holds the preloaded interstitial, or null while none is ready. The load callback sets it and
     * the full-screen callback clears it after dismissal or a show failure. The back and up
     * handlers show it only when it is non-null, so a missing or used ad is simply skipped.
     */
    private InterstitialAd myInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_bank);
        // Plays the left slide pair as this screen enters; both exit paths below play the right
        // pair for the way back.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        prefs = new Prefs(FidelityBankActivity.this);

        LinearLayout banner_ad_layout = findViewById(R.id.banner_ad_layout);
        // A new AdView is built in code on each creation so its unit id and adaptive size can be
        // set before it is loaded.
        AdView bannerAdView = new AdView(FidelityBankActivity.this);
        bannerAdView.setAdUnitId(getString(R.string.access_banner_ad));
        // Asks for an anchored adaptive banner 360 dp wide in the current orientation; the SDK
        // chooses the height for that width.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360);
        bannerAdView.setAdSize(adSize);
        // Clearing the container first leaves it holding only this banner, whatever children the
        // layout gave it.
        banner_ad_layout.removeAllViews();
        banner_ad_layout.addView(bannerAdView);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(bannerAdRequest);

        // Container visibility follows the outcome: it is shown once a banner arrives and
        // collapsed with GONE on failure, so no empty strip takes space.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                banner_ad_layout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                banner_ad_layout.setVisibility(View.GONE);
            }

        });



        //InterSTitial Ad Request
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        AdRequest newAdRequest = new AdRequest.Builder().build();
        // Loads one interstitial asynchronously and nothing waits on it. If the user leaves before
        // it arrives, the field is still null and no ad is shown.
        InterstitialAd.load(this, adUnitId, newAdRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                myInterstitialAd = interstitialAd;

                if (myInterstitialAd != null) {

                    // The full-screen callback is attached as soon as the ad arrives, so that
                    // showing it later clears the field again.
                    setInterstitialCallBackListener(myInterstitialAd);


                }
                Log.i("adStatus", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("adStatus", loadAdError.toString());

                // Null tells the exit handlers that there is nothing to show.
                myInterstitialAd = null;
            }
        });




        // The return value is not read here. The call only brings up the system prompt when the
        // permission is missing.
        isPermissionGranted();

        /**
         * Getting an arraylist of the bank codes for the ListView
         */
        fidelityBanksCodesList = new ArrayList<>();

        // Each AccessBank takes the bank name, the operation label, the code, its details text and
        // a row icon. Add order is row order, so this entry becomes position 0.
        fidelityBanksCodesList.add(new AccessBank(getResources().getString(R.string.fidelity_bank_name),
                getResources().getString(R.string.fidelity_bank_money_transfer),
                getResources().getString(R.string.fidelity_bank_money_transfer_code),
                getResources().getString(R.string.fidelity_bank_money_transfer_code_details),
                R.drawable.ic_call_black_24dp));

        fidelityBanksCodesList.add(new AccessBank(getResources().getString(R.string.fidelity_bank_name),
                getResources().getString(R.string.fidelity_bank_airtime_purchase_for_others),
                getResources().getString(R.string.fidelity_bank_airtime_purchase_code_for_others),
                getResources().getString(R.string.fidelity_bank_airtime_purchase_code_details_for_others),
                R.drawable.ic_call_black_24dp));

        fidelityBanksCodesList.add(new AccessBank(getResources().getString(R.string.fidelity_bank_name),
                getResources().getString(R.string.fidelity_bank_airtime_purchase),
                getResources().getString(R.string.fidelity_bank_airtime_purchase_code),
                getResources().getString(R.string.fidelity_bank_airtime_purchase_code_details),
                R.drawable.ic_call_black_24dp));



        ListView listview = findViewById(R.id.access_bank_list);

        //Creating the adapter instance and passing the arguments.

        fidelityBankCodesAdapter = new FidelityBankAdapter(this, R.layout.individual_bank_list_item, fidelityBanksCodesList);
        // The adapter wraps the list just built, so the rows appear in the order of the three add
        // calls.
        listview.setAdapter(fidelityBankCodesAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView< ? > adapterView, View view, int i, long l) {
                // Position i indexes the same list the add calls filled. With three rows, i runs
                // from 0 to 2, and tapping the middle row gives the second entry.
                AccessBank bankSelected = fidelityBankCodesAdapter.getItem(i);


                // Only the four text fields go to the sheet; the icon resource stays with the row.
                showBottonSheetDialog(bankSelected.getAccessBankName(), bankSelected.getAccessbankCodeName(),
                        bankSelected.getAccessbankCode(),bankSelected.getAccessbankCodeDetails());


            }  });



    }

    /**
     * Returns true when CALL_PHONE is already granted. Otherwise it asks the system with request
     * code 1 and returns false at once, because the user's answer arrives later through the
     * activity's permission result callback, not from this call.
     */
    public boolean isPermissionGranted() {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;


            }
    }


    /**
     * Builds a new bottom sheet on every call, fills its four text views and wires the share icon.
     * A touch outside the sheet dismisses it.
     */
    private void showBottonSheetDialog(String bankName, String bankCodeName, String bankCode, String bankCodeDetails){
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_layout);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        TextView bankName1 = bottomSheetDialog.findViewById(R.id.singleBankName);
        TextView bankCodeName1 = bottomSheetDialog.findViewById(R.id.singleBankCodeName);
        TextView bankCode1 = bottomSheetDialog.findViewById(R.id.singleBankCode);
        TextView bankCodeDetails1 = bottomSheetDialog.findViewById(R.id.singleBankCodeDetails);

        bankName1.setText(bankName);

        bankCodeName1.setText(bankCodeName);
        bankCode1.setText(bankCode);
        bankCodeDetails1.setText(bankCodeDetails);
        ImageView shareIcon1 = bottomSheetDialog.findViewById(R.id.shareIcon);
        shareIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the code, a newline and a space, the details, then a newline
                // and an install line ending in this app's package name. For code C and details D
                // it starts "C\n D\n".
                sendIntent.putExtra(Intent.EXTRA_TEXT, (bankCode + "\n " + bankCodeDetails) +
                        "\nGet the app from here: https://play.google.com/store/apps/details?id="+getPackageName());

                sendIntent.setType("text/plain");


                // The chooser makes the user pick the target app each time and shows the given
                // prompt as its title.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share with a friend!");

                startActivity(shareIntent);

            }
        });
        bottomSheetDialog.show();


    }


    @Override
    public void onBackPressed() {
        // Shows the interstitial only when one has loaded; otherwise back closes the screen with
        // no ad.
        if(myInterstitialAd != null){
            myInterstitialAd.show(FidelityBankActivity.this);
        }


        // The reverse slide is set right after finishing so that it applies to this exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up button takes the same path as back. It calls super.onBackPressed
        // directly, so this class's onBackPressed does not also run and the ad is shown at most
        // once on this path.
        if(id == android.R.id.home){
            if(myInterstitialAd != null){
                 myInterstitialAd.show(FidelityBankActivity.this);
            }

            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }

        // Returns true for every item, so any menu selection counts as handled, even ones this
        // method does nothing with.
        return true;
    }

    /**
     * Registers the callback that ends an ad's life in this activity: dismissal or a show failure
     * nulls the field, and the other events only log.
     */
    private void setInterstitialCallBackListener(InterstitialAd interstitialAd){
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
                // A failed show clears the field too, so a later back press does not try this ad
                // again.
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
