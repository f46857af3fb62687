/*
 * Supplies a two-page pager in which each position becomes a PlaceholderFragment for section
 * position + 1, with the page title taken from TAB_TITLES.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.mtn;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorlenor.forwa.a9jabankcodes.R;

public class SectionsPagerAdapter2 extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{ R.string.mtn_xtra_talk,R.string.mtn_xtra_data};
    private final Context mContext;

    public SectionsPagerAdapter2(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Sections count from 1, so position 0 gives the XtraTalk page and position 1 the XtraData
        // page.
        return PlaceholderFragment.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Must equal the length of TAB_TITLES, which getPageTitle indexes by position.
        return 2;
    }
}
