/*
 * Lists five Wema Bank code entries and, when a row is tapped, shows its bank name, code name,
 * code and details in a bottom sheet whose share icon sends the code as plain text. onCreate does
 * all the setup in order: an adaptive banner ad, an asynchronous interstitial load, a phone call
 * permission prompt if needed, the static list built from string resources, and the adapter with
 * its click listener. myInterstitialAd is the state shared by the ad callbacks and the exit paths.
 * The load callback fills it, dismissal or a failed show empties it, and the back key and toolbar
 * home button show it when present before finishing.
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
import com.lorlenor.forwa.a9jabankcodes.adapters.WemaBankAdapter;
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

public class WemaBankActivity extends AppCompatActivity {

    /**
     * Each instance has its own adapter, made in onCreate for the newest list.
     */
    private WemaBankAdapter wemaBankCodesAdapter;
    /**
     * Being static, this one list is shared by all instances of the activity; every onCreate
     * replaces it with a newly built list.
     */
    private static ArrayList<AccessBank> wemaBanksCodesList;
    private InterstitialAd myInterstitialAd;
    private AdView bannerAdeView;
    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_bank);
        // Sets the animations for the transition into this screen: left_in for this activity and
        // left_out for the screen it slides over.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

        prefs = new Prefs(this);

        //setup Admob Banner ad
        final LinearLayout banner_ad_layout = findViewById(R.id.banner_ad_layout);
        AdView adViewBanner;
        adViewBanner = new AdView(this);
        adViewBanner.setAdUnitId(getString(R.string.access_banner_ad));

        // Anchored adaptive banner sized for a 360 dp width in the current orientation; the ad SDK
        // supplies the height that goes with that width.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(WemaBankActivity.this, 360);
        adViewBanner.setAdSize(adSize);
        // Removing existing children first means the container ends up holding just this banner.
        banner_ad_layout.removeAllViews();
        banner_ad_layout.addView(adViewBanner);

        AdRequest banner_ad_request = new AdRequest.Builder().build();
        adViewBanner.loadAd(banner_ad_request);
        // The listener reveals the container only when a banner has loaded and sets it to GONE on
        // a failed load, so an empty slot never takes up space; the remaining events are left
        // empty.
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                banner_ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                banner_ad_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        //setup Admob Interstitial ad
        AdRequest interstitial_ad_request = new AdRequest.Builder().build();
        // Loading happens in the background. If the user leaves before onAdLoaded runs, the field
        // is still null and no interstitial is shown.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY", interstitial_ad_request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                myInterstitialAd = interstitialAd;

                // The full-screen callback is set right when the ad is received, ahead of any show
                // call from the back handlers.
                if (myInterstitialAd != null) {
                    setInterstitialCallBackListener(myInterstitialAd);
                }
                Log.i("adStatus", "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("adStatus", loadAdError.toString());
                // With the field null after a failed load, both back handlers skip showing and
                // simply leave.
                myInterstitialAd = null;
            }
        });

        // Used here for its side effect: if CALL_PHONE has not been granted, the system prompt for
        // it is opened.
        isPermissionGranted();
        //create new List
        wemaBanksCodesList = new ArrayList<>();

        //Add the Wema Bank codes to the list
        wemaBanksCodesList.add(new AccessBank(getResources().getString(R.string.wema_bank_name),
                getResources().getString(R.string.wema_bank_money_transfer),
                getResources().getString(R.string.wema_bank_money_transfer_code),
                getResources().getString(R.string.wema_bank_money_transfer_code_details), R.drawable.ic_call_black_24dp));

        // List order is row order: position 0 money transfer, 1 account balance, 2 change PIN, 3
        // open account, 4 airtime purchase. Every entry takes bank name, code name, code and
        // details strings plus the same call icon.
        wemaBanksCodesList.add(new AccessBank(getResources().getString(R.string.wema_bank_name),
                getResources().getString(R.string.wema_bank_check_account_balance),
                getResources().getString(R.string.wema_bank_check_account_balance_code),
                getResources().getString(R.string.wema_bank_check_account_balance_code_details), R.drawable.ic_call_black_24dp));

        wemaBanksCodesList.add(new AccessBank(getResources().getString(R.string.wema_bank_name),
                getResources().getString(R.string.wema_bank_change_pin),
                getResources().getString(R.string.wema_bank_change_pin_code),
                getResources().getString(R.string.wema_bank_change_pin_code_details), R.drawable.ic_call_black_24dp));

        wemaBanksCodesList.add(new AccessBank(getResources().getString(R.string.wema_bank_name),
                getResources().getString(R.string.wema_open_account),
                getResources().getString(R.string.wema_open_account_code),
                getResources().getString(R.string.wema_open_account_code_details), R.drawable.ic_call_black_24dp));

        wemaBanksCodesList.add(new AccessBank(getResources().getString(R.string.wema_bank_name),
                getResources().getString(R.string.wema_airtime_purchase),
                getResources().getString(R.string.wema_airtime_purchase_code),
                getResources().getString(R.string.wema_airtime_purchase_code_details), R.drawable.ic_call_black_24dp));

        //get reference to the ListView
        final ListView wemaBankCodeslistView = findViewById(R.id.access_bank_list);

        //create the adapter
        wemaBankCodesAdapter = new WemaBankAdapter(this, R.layout.individual_bank_list_item, wemaBanksCodesList);
        //set adapter to the ListView
        wemaBankCodeslistView.setAdapter(wemaBankCodesAdapter);

        //set on Item click listener for the ListView object
        wemaBankCodeslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //Create a BottomSheet dialog when a list item is clicked
                AccessBank accessBank = wemaBankCodesAdapter.getItem(position);

                // getItem(position) returns the entry at the tapped row. A tap on the fourth row
                // (position 3), for example, passes the open-account name, code and details to the
                // sheet.
                String accessBankName = accessBank.getAccessBankName();
                String accessBankCodeName = accessBank.getAccessbankCodeName();
                String accessBankCode = accessBank.getAccessbankCode();
                String accessBankCodeDetails = accessBank.getAccessbankCodeDetails();

                showBottonSheetDialog(accessBankName, accessBankCodeName, accessBankCode, accessBankCodeDetails);
            }
        });
    }

    /**
     * Yields true only if CALL_PHONE is granted right now. Otherwise it fires a request with code
     * 1 and yields false, since the grant or refusal comes back later through the activity's
     * permission result callback rather than from this call.
     */
    public boolean isPermissionGranted(){
        boolean granted = false;
        if(ActivityCompat.checkSelfPermission(this,android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
            granted = true;
        }else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},1);
        }

        return granted;
    }

    private void showBottonSheetDialog(String accessBankName, String accessBankCodeName, final String accessBankCode, final String accessBankCodeDetails) {

        // Each tap creates a fresh dialog holding only that entry's values. A touch outside the
        // sheet dismisses it.
        final BottomSheetDialog bankBottomSheetDialog = new BottomSheetDialog(this);
        bankBottomSheetDialog.setContentView(R.layout.bottom_sheet_layout);
        bankBottomSheetDialog.setCanceledOnTouchOutside(true);

        TextView bankCodeName;
        TextView bankCodeDetails;
        TextView bankName;
        TextView bankCode;

        //Initialize the TextViews
        bankName = bankBottomSheetDialog.findViewById(R.id.singleBankName);
        // The lookups go through the dialog, after setContentView, because these views exist only
        // in bottom_sheet_layout, not in the activity layout.
        bankCodeName = bankBottomSheetDialog.findViewById(R.id.singleBankCodeName);
        bankCode = bankBottomSheetDialog.findViewById(R.id.singleBankCode);
        bankCodeDetails = bankBottomSheetDialog.findViewById(R.id.singleBankCodeDetails);

        //add values to the Text Views
        bankName.setText(accessBankName);
        bankCodeName.setText(accessBankCodeName);
        bankCode.setText(accessBankCode);
        bankCodeDetails.setText(accessBankCodeDetails);

        //share code
        ImageView shareCode = bankBottomSheetDialog.findViewById(R.id.shareIcon);
        shareCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent codeIntent = new Intent(Intent.ACTION_SEND);
                // The text joins the code, a newline plus a space, the details, and a final line
                // with a store link made from this app's package name. With code C and details D
                // it begins "C", newline, " D".
                codeIntent.putExtra(Intent.EXTRA_TEXT, accessBankCode + "\n " + accessBankCodeDetails+ "\nGet the app from here: https://play.google.com/store/apps/details?id="+getPackageName());
                codeIntent.setType("text/plain");
                // Wrapping the intent in a chooser shows the app picker every time, titled with
                // the prompt text.
                startActivity(Intent.createChooser(codeIntent,"Share with a friend!"));
            }
        });

        bankBottomSheetDialog.show();
    }

    @Override
    public void onBackPressed() {
        // show is called only if a loaded ad is held. super.onBackPressed finishes the activity
        // immediately afterwards, and the exit animation override must follow that finish for it
        // to take effect.
        if (myInterstitialAd != null) {
            myInterstitialAd.show(this);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow gets the same treatment as the back key. The method returns true
        // for every item, so any selection is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            if (myInterstitialAd != null) {
                myInterstitialAd.show(this);
            }
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        return true;
    }

    /**
     * Registers full-screen callbacks on the given ad. Most only log, but dismissal and show
     * failure also clear the activity's field, so the back handlers stop passing that ad to show.
     */
    private void setInterstitialCallBackListener(InterstitialAd myInterstitialAd) {
        myInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                WemaBankActivity.this.myInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e("adEvent", "Ad failed to show fullscreen content.");
                // Clearing here too means a back press after a failed show finishes the screen
                // without trying the ad again.
                WemaBankActivity.this.myInterstitialAd = null;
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
