/*
 * Shows EtiCode records from Realm in a RecyclerView, newest updatedAt first, with a banner ad
 * below the list. onCreateView builds the list, the adapter and the ad. onResume then registers
 * this fragment with HomeActivity as the search listener, so onCreateView must run first. Only
 * filter9MobileCode does any work, passing the search text to the adapter.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.nine_mobile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.Utils;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.adapters.EtisalatAdapter;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.interfaces.SearchFilterListener;
import com.lorlenor.forwa.a9jabankcodes.models.EtiCode;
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
 * Shows 9mobile codes from Realm through EtisalatAdapter. It also takes search input from
 * HomeActivity through SearchFilterListener.
 */
public class NineMobileFragment extends Fragment implements SearchFilterListener {

    private RecyclerView mRecyclerView;
    private EtisalatAdapter mEtisalatAdapter;
    private LinearLayoutManager manager;
    private Prefs prefs;
    private HomeActivity context;
    SharedPreferences versionCodePrefs;
    private AdView bannerAd;
    String TAG = "NineMobileFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_etisalat, container, false);

        mRecyclerView = view.findViewById(R.id.etiRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);

        // The host must be a HomeActivity, because onResume calls setListener on it.
        context = (HomeActivity) getActivity();
        prefs = new Prefs(getActivity());


        // The adapter is given the Realm query result directly, not a copy.
        mEtisalatAdapter = new EtisalatAdapter(getActivity(), getEtisalatCodeListFromRealm());
        mRecyclerView.setAdapter(mEtisalatAdapter);

        // The divider takes its direction from the layout manager, which is vertical by default.
        DividerItemDecoration itemDecor = new DividerItemDecoration(mRecyclerView.getContext(),
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getOrientation());

        mRecyclerView.addItemDecoration(itemDecor);

        final LinearLayout banner_ad_layout = view.findViewById(R.id.banner_ad_layout);

        AdView mAdView = new AdView(getActivity());
        mAdView.setAdUnitId(getString(R.string.eti_fragment_adunit));
        // This is an anchored adaptive banner 360 dp wide, with the height chosen by the ads SDK
        // for the current orientation.
        mAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), 360));
        // Any earlier child views are cleared so the layout holds only this ad view.
        banner_ad_layout.removeAllViews();
        banner_ad_layout.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The ad area becomes visible only after a load succeeds and is hidden on failure; the
        // other callbacks do nothing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                banner_ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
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

            @Override
            public void onAdImpression() {
            }

        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the tab on screen is resumed. The listener is registered here, after onCreateView,
        // so search calls arrive only after the adapter exists.
        Utils.selectedFragment = "9mobile";
        context.setListener(this);
        // Redraws the list on coming back, e.g. from AddUpdateCodeActivity, so saved codes show.
        mEtisalatAdapter.notifyDataSetChanged();
    }

    private List<EtiCode> getEtisalatCodeListFromRealm(){
        // Realm.init has to come before getDefaultInstance, and it runs each time this method is
        // called.
        Realm.init(getContext());
        Realm realm = Realm.getDefaultInstance();
        // findAll returns live RealmResults that update as records change, so the
        // notifyDataSetChanged in onResume shows new data without running the query again.
        return realm.where(EtiCode.class).sort("updatedAt", Sort.DESCENDING).findAll();
    }

    @Override
    public void filter9MobileCode(String s) {
        mEtisalatAdapter.filter(s);
    }

    @Override
    public void filterAirtelCode(String s) {

    }

    @Override
    public void filterMTNCode(String s) {

    }

    @Override
    public void filterBankCodes(String s) {

    }

    @Override
    public void filterGloCode(String s) {

    }
}
