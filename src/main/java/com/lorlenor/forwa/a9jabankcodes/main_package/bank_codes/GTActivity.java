/*
 * Lists three GT Bank entries (a same-bank transfer, a transfer to other banks and airtime) and
 * opens any tapped one in a shareable bottom sheet. onCreate fills a static AccessBank list from
 * string resources, wraps it in GTBankAdapter and maps row taps back through that adapter to the
 * sheet. It also places an adaptive banner whose container is shown or collapsed by the load
 * result, and it preloads an interstitial. That interstitial is kept in one field, which the load
 * callback fills and the full-screen callback empties. The back and up handlers read the field to
 * decide whether to show an ad before closing the screen with a reverse slide.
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
import com.lorlenor.forwa.a9jabankcodes.adapters.GTBankAdapter;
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

public class GTActivity extends AppCompatActivity {

    /**
     * The list is static and shared by all instances. Each onCreate replaces the list and
     * adapter, and the click listener reads this instance's adapter field.
     */
    private static ArrayList<AccessBank> gtBanksCodesList;
    /**
     * Set in onCreate over the static list. The click listener reads taps back through this field,
     * not through the list.
     */
    private GTBankAdapter gtBankCodesAdapter;
    private Prefs prefs;
    private AdView bannerAdeView;
    /**
     * The preloaded interstitial, or null when none is ready. The load callback sets it, and
     * dismissal or a failed show clears it. The exit handlers show it only when it is non-null.
     */
    private InterstitialAd myInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_bank);
        // Left slide pair on entry; the exit paths use the right pair.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        prefs = new Prefs(GTActivity.this);

        LinearLayout banner_ad_layout = findViewById(R.id.banner_ad_layout);
        // Built in code so the unit id and size can be set before loading.
        AdView bannerAdView = new AdView(GTActivity.this);
        bannerAdView.setAdUnitId(getString(R.string.access_banner_ad));
        // Requests a banner 360 dp wide, anchored and adaptive for the current orientation; the
        // SDK derives its height.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360);
        bannerAdView.setAdSize(adSize);
        // Removing any existing children leaves the container with just this banner.
        banner_ad_layout.removeAllViews();
        banner_ad_layout.addView(bannerAdView);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(bannerAdRequest);

        // Shows the container when a banner loads and sets it to GONE on failure, so the layout
        // leaves no blank gap.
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
        // Asynchronous single load. If the user exits before it finishes, the field stays null and
        // the exit goes ahead without an ad.
        InterstitialAd.load(this, adUnitId, newAdRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                myInterstitialAd = interstitialAd;

                if (myInterstitialAd != null) {

                    // Wiring the full-screen callback at load time lets a later show clear the
                    // field.
                    setInterstitialCallBackListener(myInterstitialAd);


                }
                Log.i("adStatus", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("adStatus", loadAdError.toString());

                // A null field makes both exit handlers skip the ad.
                myInterstitialAd = null;
            }
        });

        // The result is ignored here; the call exists to raise the system prompt when the
        // permission is not yet granted.
        isPermissionGranted();

        /**
         * Getting an arraylist of the bank codes for the ListView
         */
        gtBanksCodesList = new ArrayList<>();

        // Arguments are bank name, operation label, code, details text and row icon. This first
        // add becomes row 0, the next row 1 and the airtime entry row 2.
        gtBanksCodesList.add(new AccessBank(getResources().getString(R.string.gt_bank_name),
                getResources().getString(R.string.gt_to_gt_money_transfer),
                getResources().getString(R.string.gt_to_gt_money_transfer_code),
                getResources().getString(R.string.gt_to_gt_money_transfer_code_details),
                R.drawable.ic_call_black_24dp));

        gtBanksCodesList.add(new AccessBank(getResources().getString(R.string.gt_bank_name),
                getResources().getString(R.string.gt_to_other_money_transfer),
                getResources().getString(R.string.gt_to_other_money_transfer_code),
                getResources().getString(R.string.gt_to_other_money_transfer_code_details),
                R.drawable.ic_call_black_24dp));

        gtBanksCodesList.add(new AccessBank(getResources().getString(R.string.gt_bank_name),
                getResources().getString(R.string.gt_bank_airtime_purchase),
                getResources().getString(R.string.gt_bank_airtime_purchase_code),
                getResources().getString(R.string.gt_bank_airtime_purchase_code_details),
                R.drawable.ic_call_black_24dp));



        ListView listview = findViewById(R.id.access_bank_list);

        //Creating the adapter instance and passing the arguments.

        gtBankCodesAdapter = new GTBankAdapter(this, R.layout.individual_bank_list_item, gtBanksCodesList);
        // Rows follow the list order built above.
        listview.setAdapter(gtBankCodesAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView< ? > adapterView, View view, int i, long l) {
                // i is the tapped row's index into the same list, so for the last row i is 2 and
                // the airtime entry is returned.
                AccessBank bankSelected = gtBankCodesAdapter.getItem(i);


                // The sheet gets the four text fields only; the icon is not passed.
                showBottonSheetDialog(bankSelected.getAccessBankName(), bankSelected.getAccessbankCodeName(),
                        bankSelected.getAccessbankCode(),bankSelected.getAccessbankCodeDetails());


            }  });



    }

    /**
     * Returns true if CALL_PHONE is granted. If not, it sends a request with code 1 and returns
     * false straight away; the user's choice comes back later through the permission result
     * callback.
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
     * Creates a fresh bottom sheet on each call, sets its four texts and a share handler, and lets
     * an outside touch close it.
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
                // The text sent is code, newline, space, details, newline, then an install line
                // ending in getPackageName(). With code C and details D it begins "C\n D\n".
                sendIntent.putExtra(Intent.EXTRA_TEXT, (bankCode + "\n " + bankCodeDetails) +
                        "\nGet the app from here: https://play.google.com/store/apps/details?id="+getPackageName());

                sendIntent.setType("text/plain");


                // The chooser asks the user to choose the target app each time, with the prompt as
                // its title.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share with a friend!");

                startActivity(shareIntent);

            }
        });
        bottomSheetDialog.show();


    }


    @Override
    public void onBackPressed() {
        // The ad is shown only if one has loaded; otherwise back simply closes the screen.
        if(myInterstitialAd != null){
            myInterstitialAd.show(GTActivity.this);
        }


        // Setting the reverse slide just after finishing makes it apply to this exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button does what back does, but through super.onBackPressed, so this class's
        // onBackPressed is skipped and the ad is not shown a second time.
        if(id == android.R.id.home){
            if(myInterstitialAd != null){
                myInterstitialAd.show(GTActivity.this);
            }

            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }

        // Every item reports handled, including those not matched above.
        return true;
    }

    /**
     * Attaches the callback that clears the field once the ad is dismissed or fails to show; the
     * other events only log.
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
                // Clearing on a failed show stops later exits from trying this ad again.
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
