/*
 * Builds the bank list screen inside HomeActivity. onCreateView inflates the layout, binds the
 * views, sets up a banner ad, fills a fixed list of Bank entries from string and drawable
 * resources, and hands that list to a BankAdapter on the ListView. A tap on a row compares the
 * tapped entry's name with the same name resources to choose one of three outcomes: open a
 * per-bank activity, open one and also show an interstitial through StartActivity, or show a
 * bottom sheet with the code and an extra details string. HomeActivity holds this fragment as its
 * search listener and drives filtering of the adapter, and the share button calls back into
 * HomeActivity. onCreateView must run before any filter call, since that is where the adapter is
 * created.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.bank_codes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.StartActivity;
import com.lorlenor.forwa.a9jabankcodes.adapters.BankAdapter;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.interfaces.SearchFilterListener;
import com.lorlenor.forwa.a9jabankcodes.models.Bank;
import com.lorlenor.forwa.a9jabankcodes.models.Prefs;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

/**
 * Lists bank entries and acts on search text sent by HomeActivity through SearchFilterListener. Only
 * filterBankCodes does anything here; the other filter callbacks are left empty.
 */
public class BankCodesFragment extends Fragment implements SearchFilterListener {
    /**
     * Filled by the ButterKnife.bind call in onCreateView, so it is null before that call.
     */
    @BindView(R.id.bank_list)
    ListView bankList;
    @BindView(R.id.shareButton)
    FloatingActionButton shareButton;
    /**
     * Created in onCreateView and used by both the row click handler and filterBankCodes, which
     * read and filter rows through this one object.
     */
    private BankAdapter bankCodesAdapter;
    /**
     * The host activity, cast in onCreateView; hosting this fragment in any other activity makes
     * that cast throw ClassCastException.
     */
    private HomeActivity context;
    /**
     * Backing list given to the adapter; it is rebuilt from resources on every onCreateView, so a
     * recreated view starts with a new list and a new adapter.
     */
    private ArrayList<Bank> banksCodesList;
    private Prefs prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.bank_codes_fragment_layout, null, false);
        // Binding has to happen right after inflation because shareButton and bankList are used
        // further down this method.
        ButterKnife.bind(this,v);
        // Starts Mobile Ads SDK initialization; nothing waits for it to complete, and the banner
        // request below is issued straight away.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        context = (HomeActivity) getActivity();
        prefs = new Prefs(getActivity());
        // Applies the slide animations to the host activity's pending transition.
        context.overridePendingTransition(R.anim.left_in, R.anim.left_out);

        // Registers this fragment as HomeActivity's search listener so typed queries reach
        // filterBankCodes; the adapter that method relies on is only created further down this
        // method.
        context.setListener(this);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing the whole list is handled by HomeActivity, not by this fragment.
                context.shareBankCodes();
            }
        });


        // Container for the banner; the AdView is built in code and added here rather than being
        // declared in the layout.
        LinearLayout banner_ad_layout =  v.findViewById(R.id.banner_ad_layout);
        final AdView bannerAdView = new AdView(getActivity());
        bannerAdView.setAdUnitId(getString(R.string.main_banner_ad));


        // Anchored adaptive banner whose height the SDK picks for a 360 dp width in the current
        // orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), 360);
        bannerAdView.setAdSize(adSize);

        // Clearing the container first means it holds only this one AdView, even if the layout
        // already had children.
        banner_ad_layout.removeAllViews();
        banner_ad_layout.addView(bannerAdView);

        AdRequest adViewRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adViewRequest);

        // The container becomes VISIBLE when an ad loads and GONE when loading fails, so a failed
        // request leaves no empty space; the remaining callbacks take no action.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                banner_ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                banner_ad_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        // Fixed catalogue of 19 entries, each built from a logo drawable, a name, a code details
        // text, a code and a call icon. The name strings used here are the same resources the
        // click handler compares against, so the two lists must be kept in step when entries are
        // added or renamed.
        banksCodesList = new ArrayList<>();
        banksCodesList.add(new Bank(R.drawable.access_bank_logo, getResources().getString(R.string.access_bank_name), getResources().getString(R.string.access_bank_codes_details),
                getResources().getString(R.string.access_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.diamon_bank_logo, getResources().getString(R.string.diamond_bank_name), getResources().getString(R.string.diamond_bank_code_details),
                getResources().getString(R.string.diamond_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.eco_bank_logo, getResources().getString(R.string.eco_bank_name), getResources().getString(R.string.eco_bank_code_details),
                getResources().getString(R.string.eco_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.first_bank_logo, getResources().getString(R.string.first_bank_name), getResources().getString(R.string.first_bank_code_details),
                getResources().getString(R.string.first_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.rsz_jaiz_logo2, getResources().getString(R.string.jaiz_bank_name), getResources().getString(R.string.jaiz_bank_code_details),
                getResources().getString(R.string.jaiz_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.fidelity_bank_logo, getResources().getString(R.string.fidelity_bank_name), getResources().getString(R.string.fidelity_bank_code_details),
                getResources().getString(R.string.fidelity_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.fcmb_bank_logo, getResources().getString(R.string.fcmb_bank_name), getResources().getString(R.string.fcmb_bank_code_details),
                getResources().getString(R.string.fcmb_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.gt_bank_logo, getResources().getString(R.string.gt_bank_name), getResources().getString(R.string.gt_bank_codes_details),
                getResources().getString(R.string.gt_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.heritage_bank_logo, getResources().getString(R.string.heritage_bank_name), getResources().getString(R.string.heritage_bank_codes_details),
                getResources().getString(R.string.heritage_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.key_stone_bank_logo, getResources().getString(R.string.keystone_bank_name), getResources().getString(R.string.keystone_bank_codes_details),
                getResources().getString(R.string.keystone_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.skye_bank_logo, getResources().getString(R.string.sky_bank_name), getResources().getString(R.string.sky_bank_codes_details),
                getResources().getString(R.string.sky_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.sterling_bank_logo, getResources().getString(R.string.sterling_bank_name), getResources().getString(R.string.sterling_bank_codes_details),
                getResources().getString(R.string.sterling_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.stanbic_bank_logo, getResources().getString(R.string.stanbic_bank_name), getResources().getString(R.string.stanbic_bank_codes_details),
                getResources().getString(R.string.stanbic_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.taj_bank_logo, getResources().getString(R.string.taj_bank_name), getResources().getString(R.string.taj_bank_code_details),
                getResources().getString(R.string.taj_bank__code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.uba_bank_logo, getResources().getString(R.string.uba_bank_name), getResources().getString(R.string.uba_bank_codes_details),
                getResources().getString(R.string.uba_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.unity_bank_logo, getResources().getString(R.string.unity_bank_name), getResources().getString(R.string.unity_bank_codes_details),
                getResources().getString(R.string.unity_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.union_bank_logo, getResources().getString(R.string.union_bank_name), getResources().getString(R.string.union_bank_codes_details),
                getResources().getString(R.string.union_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.wema_bank_logo, getResources().getString(R.string.wema_bank_name), getResources().getString(R.string.wema_bank_codes_details),
                getResources().getString(R.string.wema_bank_code), R.drawable.ic_call_black_24dp));
        banksCodesList.add(new Bank(R.drawable.zenith_bank_logo, getResources().getString(R.string.zenith_bank_name), getResources().getString(R.string.zenith_bank_codes_details),
                getResources().getString(R.string.zenith_bank_code), R.drawable.ic_call_black_24dp));

        // The adapter receives this list and the bank_list_item row layout; searches filter
        // through the adapter rather than editing banksCodesList.
        bankCodesAdapter = new BankAdapter(getActivity(),R.layout.bank_list_item,banksCodesList);
        bankList.setAdapter(bankCodesAdapter);
        // The handler reads resources through getResources on each tap, so it depends on the
        // fragment still being attached when a row is clicked.
        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row is fetched from the adapter, the same object filterBankCodes filters,
                // instead of being looked up in banksCodesList by index.
                Bank bank = bankCodesAdapter.getItem(i);
                String bankName = bank.getBankName();
                // The branches are plain ifs, so every name is tested on each tap. If two name
                // resources held the same text, both actions would run, and a name that matches
                // none does nothing.
                if (bankName.equals(getResources().getString(R.string.access_bank_name))){
                    startActivity(new Intent(getActivity(), AccessBankActivity.class));
                }
                if (bankName.equals(getResources().getString(R.string.diamond_bank_name))){
                    startActivity(new Intent(getActivity(),DiamondBankActivity.class));
                }
                // Entries without their own activity show the bottom sheet instead, passing a
                // per-bank extra details resource as the fourth argument.
                if (bankName.equals(getResources().getString(R.string.eco_bank_name))){
                    showMainBottonSheetDialog(bank.getBankName(),bank.getBankCodeDetails(),bank.getBankCode(),getResources().getString(R.string.eco_bank_money_transfer_code_details));
                }
                if (bankName.equals(getResources().getString(R.string.first_bank_name))){
                    showMainBottonSheetDialog(bank.getBankName(),bank.getBankCodeDetails(),bank.getBankCode(), getResources().getString(R.string.first_bank_money_transfer_code_details));
                }
                if (bankName.equals(getResources().getString(R.string.jaiz_bank_name))){
                    startActivity(new Intent(getActivity(),JaizBankActivity.class));
                }
                if (bankName.equals(getResources().getString(R.string.fidelity_bank_name))){
                    startActivity(new Intent(getActivity(),FidelityBankActivity.class));
                }
                if (bankName.equals(getResources().getString(R.string.fcmb_bank_name))){
                    startActivity(new Intent(getActivity(),FCMBankActivity.class));
                }
                if (bankName.equals(getResources().getString(R.string.gt_bank_name))){
                    startActivity(new Intent(getActivity(),GTActivity.class));
                }
                if (bankName.equals(getResources().getString(R.string.heritage_bank_name))){
                    showMainBottonSheetDialog(bank.getBankName(),bank.getBankCodeDetails(),bank.getBankCode(),getResources().getString(R.string.heritage_bank_money_transfer_code_details));
                }
                if (bankName.equals(getResources().getString(R.string.keystone_bank_name))){
                    showMainBottonSheetDialog(bank.getBankName(),bank.getBankCodeDetails(),bank.getBankCode(),getResources().getString(R.string.keystone_bank_mobile_money_code_details));
                }
                if (bankName.equals(getResources().getString(R.string.sky_bank_name))){
                    showMainBottonSheetDialog(bank.getBankName(),bank.getBankCodeDetails(),bank.getBankCode(),getResources().getString(R.string.skye_bank_mobile_money_code_details));
                }
                if (bankName.equals(getResources().getString(R.string.sterling_bank_name))){
                    showMainBottonSheetDialog(bank.getBankName(),bank.getBankCodeDetails(),bank.getBankCode(),getResources().getString(R.string.sterling_bank_mobile_money_code_details));
                }
                if (bankName.equals(getResources().getString(R.string.stanbic_bank_name))){
                    showMainBottonSheetDialog(bank.getBankName(),bank.getBankCodeDetails(),bank.getBankCode(),getResources().getString(R.string.stanbic_bank_mobile_money_code_details));
                }
                if (bankName.equals(getResources().getString(R.string.taj_bank_name))){
                    showMainBottonSheetDialog(bank.getBankName(),bank.getBankCodeDetails(),bank.getBankCode(),getResources().getString(R.string.taj_bank_mobile_money_code_details));
                }
                if (bankName.equals(getResources().getString(R.string.uba_bank_name))){
                    startActivity(new Intent(getActivity(),UBAActivity.class));
                    // Here the activity is started first, and then StartActivity's shared instance
                    // is asked to show an interstitial; the last branch below follows the same
                    // pattern.
                    StartActivity.getInstance().showUBAInterstitial();
                }
                if (bankName.equals(getResources().getString(R.string.unity_bank_name))){
                    showMainBottonSheetDialog(bank.getBankName(),bank.getBankCodeDetails(),bank.getBankCode(),getResources().getString(R.string.unity_bank_mobile_money_code_details));
                }
                if (bankName.equals(getResources().getString(R.string.union_bank_name))){
                    showMainBottonSheetDialog(bank.getBankName(),bank.getBankCodeDetails(),bank.getBankCode(),getResources().getString(R.string.union_bank_mobile_money_code_details));
                }
                if (bankName.equals(getResources().getString(R.string.wema_bank_name))){
                    startActivity(new Intent(getActivity(),WemaBankActivity.class));
                }
                if (bankName.equals(getResources().getString(R.string.zenith_bank_name))){
                    startActivity(new Intent(getActivity(),ZenithBankActivity.class));
                    StartActivity.getInstance().showZenithInterstitial();
                }
            }
        });
        return v;
    }

    /**
     * Builds a new BottomSheetDialog from bottom_sheet_layout on each call and fills its four text
     * views in parameter order: name, code details, code, then the extra details string. The
     * layout must contain all four text ids and shareIcon, because each findViewById result is
     * used without a null check.
     */
    private void showMainBottonSheetDialog(String bankName, String bankCodeDetails, final String bankCode, final String bankDetailsCode) {
        final BottomSheetDialog mCurrentDialog = new BottomSheetDialog(getActivity());
        mCurrentDialog.setContentView(R.layout.bottom_sheet_layout);
        // Tapping outside the sheet dismisses it.
        mCurrentDialog.setCanceledOnTouchOutside(true);
        TextView singleBankName = mCurrentDialog.findViewById(R.id.singleBankName);
        singleBankName.setText(bankName);
        TextView singleBankCodeName = mCurrentDialog.findViewById(R.id.singleBankCodeName);
        singleBankCodeName.setText(bankCodeDetails);
        TextView singleBankCode = mCurrentDialog.findViewById(R.id.singleBankCode);
        singleBankCode.setText(bankCode);
        TextView singleBankCodeDetails = mCurrentDialog.findViewById(R.id.singleBankCodeDetails);
        singleBankCodeDetails.setText(bankDetailsCode);

        ImageView shareImageView = mCurrentDialog.findViewById(R.id.shareIcon);
        // bankCode and bankDetailsCode are final so this listener can capture them after the
        // method returns.
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The shared text is the code, then the extra details, then a store link built
                // from the app's package name, each on its own line.
                shareIntent.putExtra(Intent.EXTRA_TEXT, bankCode + "\n " + bankDetailsCode +  "\n" + "Get the app from here: https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                shareIntent.setType("text/plain");
                // Wrapping the intent in a chooser lets the user pick the target app each time.
                startActivity(Intent.createChooser(shareIntent, "Share with a friend!"));            }
        });

        // Nothing keeps a reference to the dialog after it is shown; each tap on a sheet-type row
        // opens a new one.
        mCurrentDialog.show();
    }

    @Override
    public void filterBankCodes(String searchText) {
        // Filtering goes through the adapter's Filter, which per the Android Filter contract runs
        // asynchronously and then updates the list. This method needs onCreateView to have run
        // first, because bankCodesAdapter is null until then.
        bankCodesAdapter.getFilter().filter(searchText);
    }

    @Override
    public void filterGloCode(String query) {

    }

    @Override
    public void filterAirtelCode(String query) {

    }

    @Override
    public void filter9MobileCode(String query) {

    }

    @Override
    public void filterMTNCode(String query) {

    }
}
