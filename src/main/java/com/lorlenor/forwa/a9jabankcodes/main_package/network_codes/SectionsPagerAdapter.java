package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.airtel.AirtelFragment;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.glo.GloFragment;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.mtn.MTNFragment;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.nine_mobile.NineMobileFragment;

/**
 * The page order here sets which tab label in NetworkCodesFragment goes with which carrier
 * fragment.
 */
public class SectionsPagerAdapter extends FragmentStateAdapter {

    Fragment one;
    Fragment two;
    Fragment three;
    Fragment four;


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
               one = new MTNFragment();
               return one;
           case 1:
               two = new GloFragment();
               return two;
           case 2:
               three = new NineMobileFragment();
               return three;
           case 3:
               four = new AirtelFragment();
               return four;
           default:
               return null;
       }
    }

    @Override
    public int getItemCount() {
        // Must equal the number of cases above; a larger count would reach the default branch.
        return 4;
    }
}
