/*
 * Supplies the four network pages to the ViewPager2 in NetworkCodesFragment. FragmentStateAdapter
 * calls createFragment for a position when its page is needed, and getItemCount limits the pager
 * to positions 0 to 3, whose order must match the tab labels set there.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.airtel.AirtelFragment;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.glo.GloFragment;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.mtn.MTNFragment;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.nine_mobile.NineMobileFragment;

public class SectionsPagerAdapter extends FragmentStateAdapter {

    /**
     * Each field keeps the fragment most recently created for its position; nothing in this class
     * reads them back.
     */
    Fragment mtnFragment;
    Fragment gloFragment;
    Fragment nineMobileFragment;
    Fragment airtelFragment;


    /**
     * Ties the adapter's fragments to the given activity's fragment manager and lifecycle.
     */
    public SectionsPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
       switch (position){
           case 0:
               // Each request creates a new fragment, as FragmentStateAdapter requires; the field
               // holds the latest one.
               mtnFragment = new MTNFragment();
               return mtnFragment;
           case 1:
               gloFragment = new GloFragment();
               return gloFragment;
           case 2:
               nineMobileFragment = new NineMobileFragment();
               return nineMobileFragment;
           case 3:
               airtelFragment = new AirtelFragment();
               return airtelFragment;
           default:
               return null;
       }
    }

    @Override
    public int getItemCount() {
        // Sets the page and tab count; it must equal the number of handled positions in
        // createFragment.
        return 4;
    }
}
