/*
 * Builds the network-codes screen as four swipeable pages with matching tabs. onCreateView
 * inflates the layout, binds the views through ButterKnife, gives the ViewPager2 a
 * SectionsPagerAdapter and links the pager to the TabLayout with a TabLayoutMediator that labels
 * each tab by position. The floating button hands off to the hosting HomeActivity. onStart then
 * reopens the page index stored in Prefs, which needs onCreateView to have set prefs and
 * viewPager2 first.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.models.Prefs;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class NetworkCodesFragment extends Fragment {

    @BindView(R.id.tabs_layout)
    TabLayout tabsLayaout;
    @BindView(R.id.view_pager2)
    ViewPager2 viewPager2;
    @BindView(R.id.addCodeButton)
    FloatingActionButton addCodeButton;
    private SectionsPagerAdapter sectionsPagerAdapter;
    private Prefs prefs;
    public HomeActivity context;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.network_codes_fragment_layout, null, false);
        // Fills the three @BindView fields from the inflated view; everything below that touches
        // them depends on this running first.
        ButterKnife.bind(this, view);

        sectionsPagerAdapter = new SectionsPagerAdapter(getActivity());
        viewPager2.setAdapter(sectionsPagerAdapter);
        prefs = new Prefs(getActivity());
        // The cast throws ClassCastException if the host is not a HomeActivity; the button
        // listener below reads this field.
        context = (HomeActivity) getActivity();
        context.overridePendingTransition(R.anim.left_in, R.anim.left_out);


        // Tab positions here must follow the order of SectionsPagerAdapter.createFragment (0 MTN,
        // 1 Glo, 2 9mobile, 3 Airtel), or labels and pages will not match.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabsLayaout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                switch (position) {
                    case 0:
                        tab.setIcon(getResources().getDrawable(R.drawable.mtn_icon));
                        tab.setText("MTN");
                        break;
                    case 1:
                        tab.setIcon(getResources().getDrawable(R.drawable.glo_icon));
                        tab.setText("Glo");
                        break;
                    case 2:
                        tab.setIcon(getResources().getDrawable(R.drawable.eti_icon));
                        tab.setText("9mobile");
                        break;
                    // With the adapter's count of four, only position 3 reaches this branch.
                    default:
                        tab.setIcon(getResources().getDrawable(R.drawable.airtel_icon));
                        tab.setText("Airtel");
                }
            }
        });
        // attach() creates one tab per adapter item and keeps tab selection and pager page in
        // step; until it runs the TabLayout has no tabs.
        tabLayoutMediator.attach();

        addCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showAddCodeDialog();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on each start after the view exists, so the saved index is reapplied every time;
        // for example, a stored 2 opens the 9mobile page.
        viewPager2.setCurrentItem(prefs.getSelectedPagePrefs());
    }
}
