package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.airtel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.adapters.AirtelAdapter;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.interfaces.SearchFilterListener;
import com.lorlenor.forwa.a9jabankcodes.models.AirtelCode;
import com.lorlenor.forwa.a9jabankcodes.models.Prefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

/**
 * Lists Airtel codes from Realm, newest updatedAt first, above a banner ad. It takes search text
 * from HomeActivity through SearchFilterListener and acts only on filterAirtelCode.
 */
public class AirtelFragment extends Fragment implements SearchFilterListener {

    String TAG = "AirtelFragment";
    SharedPreferences versionCodePrefs;
    public AirtelAdapter mAirtelAdapter;
    private RecyclerView mRecyclerView;
    private HomeActivity context;
    private Prefs prefs;
    private LinearLayoutManager manager;
    private AdView bannerAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_airtel, container, false);

        mRecyclerView = view.findViewById(R.id.airtelRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);

        // The adapter gets the live Realm results. If the table is empty, the list simply shows no
        // rows.
        mAirtelAdapter = new AirtelAdapter(getActivity(), getAirtelCodeListFromRealm());
        mRecyclerView.setAdapter(mAirtelAdapter);

        // The host must be HomeActivity, or this cast throws ClassCastException.
        context = (HomeActivity) getActivity();
        prefs = new Prefs(getActivity());

        // Reads its orientation from the layout manager set above, so it must run after
        // setLayoutManager.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        //configuring Admob Banners
        LinearLayout airtel_banner_ad_layout = view.findViewById(R.id.banner_ad_layout);

        final AdView adView = new AdView(getActivity());
        adView.setAdUnitId(getString(R.string.airtel_fragment_adunit));
        // Adaptive banner height is worked out for a 360 dp width in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), 360);
        adView.setAdSize(adSize);

        // Clearing first leaves exactly one AdView in the container.
        airtel_banner_ad_layout.removeAllViews();
        airtel_banner_ad_layout.addView(adView);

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
                // With no ad, the container is hidden so it takes no space.
                airtel_banner_ad_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
            }

            @Override
            public void onAdLoaded() {
                airtel_banner_ad_layout.setVisibility(View.VISIBLE);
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
        // Records "airtel" as the selected tab whenever this tab is the one on screen. Done after
        // onCreateView, because filterAirtelCode dereferences mAirtelAdapter.
        Utils.selectedFragment = "airtel";
        context.setListener(this);
        // Redraws the list on coming back, e.g. from AddUpdateCodeActivity, so saved codes show.
        mAirtelAdapter.notifyDataSetChanged();
    }

    /**
     * Realm.init runs before getDefaultInstance on every call. findAll returns results sorted by
     * updatedAt, newest first.
     */
    private List<AirtelCode> getAirtelCodeListFromRealm() {
        Realm.init(getContext());
        Realm mRealm = Realm.getDefaultInstance();
        return mRealm.where(AirtelCode.class).sort("updatedAt", Sort.DESCENDING).findAll();
    }

    /**
     * A failed topic subscription is only logged and never retried.
     */
    void registerToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.d(TAG, "topic subscription falied");
                    } else {
                        Log.d(TAG, "subscribed to topic");
                    }
                });
    }

    @Override
    public void filterAirtelCode(String text) {
        // Valid only after onCreateView has built the adapter.
        mAirtelAdapter.filter(text);
    }

    /**
     * Searches meant for other tabs are ignored here.
     */
    @Override
    public void filterGloCode(String text) {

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
