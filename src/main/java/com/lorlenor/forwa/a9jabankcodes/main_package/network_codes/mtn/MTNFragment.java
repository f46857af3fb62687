package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.mtn;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.Utils;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.adapters.MtnAdapter;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.interfaces.SearchFilterListener;
import com.lorlenor.forwa.a9jabankcodes.models.MTNCode;
import com.lorlenor.forwa.a9jabankcodes.models.Prefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

/**
 * Shows MTN codes from Realm, newest updatedAt first, with a banner ad. Only filterMTNCode
 * responds to search text.
 */
public class MTNFragment extends Fragment implements SearchFilterListener {

    String TAG = "MTNFragment";
    SharedPreferences versionCodePrefs;
    private MtnAdapter mMTNAdapter;
    private RecyclerView mRecyclerView;
    private HomeActivity context;
    private Prefs prefs;
    private LinearLayoutManager manager;
    private AdView bannerAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mtn, container, false);

        mRecyclerView = view.findViewById(R.id.mtnRecyclerView);
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);

        // Throws ClassCastException unless the host is HomeActivity.
        context = (HomeActivity) getActivity();
        prefs = new Prefs(getActivity());

        //get list from realm
        mMTNAdapter = new MtnAdapter(getActivity(), getMTNCodeListFromRealm());
        mRecyclerView.setAdapter(mMTNAdapter);

        //ADDING LINE DIVIDERS FOR RECYCLERVIEW
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mRecyclerView.getContext(),
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        //configuring Admob Banners
        LinearLayout banner_ad_layout = view.findViewById(R.id.banner_ad_layout);

        final AdView adView = new AdView(getActivity());
        adView.setAdUnitId(getString(R.string.mtn_fragment_adunit));
        // The banner size is computed for a 360 dp width in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), 360);
        adView.setAdSize(adSize);

        // Leaves exactly one AdView in the container.
        banner_ad_layout.removeAllViews();
        banner_ad_layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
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
            public void onAdFailedToLoad(LoadAdError adError) {
                // No ad means no empty strip: the container is hidden until onAdLoaded.
                banner_ad_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
            }

            @Override
            public void onAdLoaded() {
                banner_ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the tab on screen is resumed, so it sets "mtn" as the selected tab and takes the
        // search. Runs after onCreateView has set mMTNAdapter, which filterMTNCode calls directly.
        Utils.selectedFragment = "mtn";
        context.setListener(this);
        // Redraws the list on coming back, e.g. from AddUpdateCodeActivity, so saved codes show.
        mMTNAdapter.notifyDataSetChanged();
    }

    /**
     * Initializes Realm before getDefaultInstance on every call. Results are live and ordered by
     * updatedAt, newest first.
     */
    private List<MTNCode> getMTNCodeListFromRealm() {
        Realm.init(getContext());
        Realm mRealm = Realm.getDefaultInstance();
        return mRealm.where(MTNCode.class).sort("updatedAt", Sort.DESCENDING).findAll();
    }

    /**
     * Search text for other carriers does nothing here.
     */
    @Override
    public void filterAirtelCode(String text) {

    }

    @Override
    public void filterGloCode(String text) {

    }

    @Override
    public void filterMTNCode(String text) {
        // Depends on onCreateView having already created mMTNAdapter.
        mMTNAdapter.filter(text);
    }

    @Override
    public void filter9MobileCode(String text) {

    }

    @Override
    public void filterBankCodes(String text) {

    }
}
