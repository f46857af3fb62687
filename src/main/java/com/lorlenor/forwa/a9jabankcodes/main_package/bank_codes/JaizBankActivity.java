/*
 * Lists four Jaiz Bank entries (airtime, money transfer, account balance and PIN change) and opens
 * the tapped one in a bottom sheet with a share action. onCreate fills a static AccessBank list
 * from string resources, shows it through JaizBankAdapter and sends row taps through that adapter
 * to the sheet. An adaptive banner sits in a container that is shown or collapsed depending on
 * whether it loads. This screen has no interstitial, so back and the up button just close it with
 * the reverse slide.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.bank_codes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
import com.lorlenor.forwa.a9jabankcodes.adapters.JaizBankAdapter;
import com.lorlenor.forwa.a9jabankcodes.models.AccessBank;
import com.lorlenor.forwa.a9jabankcodes.models.Prefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class JaizBankActivity extends AppCompatActivity {

    /**
     * The list is static and shared by all instances. Each onCreate replaces the list and
     * adapter, and the click listener reads this instance's adapter field.
     */
    private static ArrayList<AccessBank> jaizBanksCodesList;
    /**
     * Set in onCreate before any row can be tapped; the click listener maps positions back to
     * entries through it.
     */
    private JaizBankAdapter jaizBankCodesAdapter;
    private Prefs prefs;
    private AdView bannerAdeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen inflates its own layout, which holds the banner container and the
        // jaiz_bank_list view used below.
        setContentView(R.layout.activity_jaiz_bank);
        // Left slide pair on entry, matched by the right pair on exit.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        prefs = new Prefs(JaizBankActivity.this);

        LinearLayout banner_ad_layout = findViewById(R.id.banner_ad_layout);
        // Created in code so its unit id and size can be set before loading.
        AdView bannerAdView = new AdView(JaizBankActivity.this);
        bannerAdView.setAdUnitId(getString(R.string.access_banner_ad));
        // Banner 360 dp wide, anchored and adaptive to the current orientation; its height comes
        // from the SDK.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360);
        bannerAdView.setAdSize(adSize);
        // Emptying the container first leaves only this banner in it.
        banner_ad_layout.removeAllViews();
        banner_ad_layout.addView(bannerAdView);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(bannerAdRequest);

        // Visible when a banner loads and GONE on failure, so an empty container takes no space.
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


        // The result is not used; the call raises the system prompt only when CALL_PHONE is
        // missing.
        isPermissionGranted();

        /**
         * Getting an arraylist of the bank codes for the ListView
         */
        jaizBanksCodesList = new ArrayList<>();

        // Each entry carries bank name, operation label, code, details text and row icon. The four
        // adds become rows 0 to 3 in this order.
        jaizBanksCodesList.add(new AccessBank(getResources().getString(R.string.jaiz_bank_name),
                getResources().getString(R.string.jaiz_bank_buy_airtime),
                getResources().getString(R.string.jaiz_bank_buy_airtime_code),
                getResources().getString(R.string.jaiz_bank_buy_airtime_code_details),
                R.drawable.ic_call_black_24dp));

        jaizBanksCodesList.add(new AccessBank(getResources().getString(R.string.jaiz_bank_name),
                getResources().getString(R.string.jaiz_bank_money_transfer),
                getResources().getString(R.string.jaiz_bank_money_transfer_code),
                getResources().getString(R.string.jaiz_bank_money_transfer_code_details),
                R.drawable.ic_call_black_24dp));

        jaizBanksCodesList.add(new AccessBank(getResources().getString(R.string.jaiz_bank_name),
                getResources().getString(R.string.jaiz_bank_account_balance),
                getResources().getString(R.string.jaiz_bank_account_balance_code),
                getResources().getString(R.string.jaiz_bank_account_balance_code_details),
                R.drawable.ic_call_black_24dp));

        jaizBanksCodesList.add(new AccessBank(getResources().getString(R.string.jaiz_bank_name),
                getResources().getString(R.string.jaiz_bank_change_pin),
                getResources().getString(R.string.jaiz_bank_change_pin_code),
                getResources().getString(R.string.jaiz_bank_change_pin_code_details),
                R.drawable.ic_call_black_24dp));




        // The list view id differs from the other bank screens because this layout is separate.
        ListView listview = findViewById(R.id.jaiz_bank_list);

        //Creating the adapter instance and passing the arguments.

        jaizBankCodesAdapter = new JaizBankAdapter(this, R.layout.individual_bank_list_item, jaizBanksCodesList);
        listview.setAdapter(jaizBankCodesAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView< ? > adapterView, View view, int i, long l) {
                // i indexes the list built above, so with four rows it runs from 0 to 3; tapping
                // the last row gives the PIN change entry.
                AccessBank bankSelected = jaizBankCodesAdapter.getItem(i);


                // Only the text fields reach the sheet; the icon stays with the row.
                showBottonSheetDialog(bankSelected.getAccessBankName(), bankSelected.getAccessbankCodeName(),
                        bankSelected.getAccessbankCode(),bankSelected.getAccessbankCodeDetails());


            }  });



    }

    /**
     * True when CALL_PHONE is already granted. Otherwise it asks with request code 1 and returns
     * false immediately, because the answer arrives later through the permission result callback.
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
     * Each call builds a new sheet, fills its four texts, wires the share icon and lets an outside
     * touch close it.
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
                // The shared text is code, newline, space, details, then a newline and an install
                // line ending in the package name. Code C with details D starts as "C\n D\n".
                sendIntent.putExtra(Intent.EXTRA_TEXT, (bankCode + "\n " + bankCodeDetails) +
                        "\nGet the app from here: https://play.google.com/store/apps/details?id="+getPackageName());

                sendIntent.setType("text/plain");


                // The chooser makes the user pick the target app on each share.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share with a friend!");

                startActivity(shareIntent);

            }
        });
        bottomSheetDialog.show();


    }


    @Override
    public void onBackPressed() {



        // There is no ad to show on this screen, so back finishes right away and then sets the
        // reverse slide for the exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button finishes the screen the same way back does.
        if(id == android.R.id.home){


            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }

        // Returns true for every item, so all selections count as handled.
        return true;
    }

}
