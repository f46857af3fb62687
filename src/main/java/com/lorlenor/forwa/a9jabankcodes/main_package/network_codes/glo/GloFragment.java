package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.glo;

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
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.adapters.GloAdapter;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.interfaces.SearchFilterListener;
import com.lorlenor.forwa.a9jabankcodes.models.GloCode;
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
 * Shows Glo codes from Realm, newest updatedAt first, with a banner ad. Of the SearchFilterListener
 * callbacks, only filterGloCode does anything.
 */
public class GloFragment extends Fragment implements SearchFilterListener {

    String TAG = "GloFragment";
    SharedPreferences versionCodePrefs;
    private GloAdapter mGloAdapter;
    private RecyclerView mRecyclerView;
    private HomeActivity context;
    private Prefs prefs;
    private AdView bannerAd;
    private LinearLayoutManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_glo, container,
                false);

        mRecyclerView = view.findViewById(R.id.gloRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);

        // The host must be HomeActivity, or this cast fails.
        context = (HomeActivity) getActivity();
        prefs = new Prefs(getActivity());

        //get list from realm
        mGloAdapter = new GloAdapter(getActivity(), getGloCodeListFromRealm());
        mRecyclerView.setAdapter(mGloAdapter);

        //ADDING LINE DIVIDERS FOR RECYCLERVIEW
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mRecyclerView.getContext(),
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        //configuring Admob Banners
        LinearLayout banner_ad_layout = view.findViewById(R.id.banner_ad_layout);

        final AdView adView = new AdView(getActivity());
        adView.setAdUnitId(getString(R.string.glo_fragment_adunit));
        // Adaptive banner height is based on a 360 dp width in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), 360);
        adView.setAdSize(adSize);

        // Clearing first keeps a single AdView in the container.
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
                // Hides the container when no ad loads, and onAdLoaded shows it again.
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
        // Marks "glo" as the selected tab each time this tab comes on screen. Registered only
        // after onCreateView has set mGloAdapter, since filterGloCode uses it straight away.
        Utils.selectedFragment = "glo";
        context.setListener(this);
        // Redraws the list on coming back, e.g. from AddUpdateCodeActivity, so saved codes show.
        mGloAdapter.notifyDataSetChanged();
    }

    /**
     * Realm.init is called before getDefaultInstance each time. The returned list is sorted by
     * updatedAt descending.
     */
    private List<GloCode> getGloCodeListFromRealm() {
        Realm.init(getContext());
        Realm mRealm = Realm.getDefaultInstance();
        return mRealm.where(GloCode.class).sort("updatedAt", Sort.DESCENDING).findAll();
    }

    /**
     * Filters for other carriers are empty in this fragment.
     */
    @Override
    public void filterAirtelCode(String text) {

    }

    @Override
    public void filterGloCode(String text) {
        // Works only once onCreateView has assigned mGloAdapter.
        mGloAdapter.filter(text);
    }

    @Override
    public void filterMTNCode(String text) {

    }

    @Override
    public void filter9MobileCode(String text) {

    }

    @Override
    public void filterBankCodes(String text) {

    }
}
