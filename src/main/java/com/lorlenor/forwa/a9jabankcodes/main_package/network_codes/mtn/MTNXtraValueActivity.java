/*
 * Shows a tabbed screen: SectionsPagerAdapter2 supplies the pages to a ViewPager, and the
 * TabLayout is bound to that pager, so its tabs follow the adapter's pages and the selected tab
 * and page stay in step.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.mtn;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.google.android.material.tabs.TabLayout;

public class MTNXtraValueActivity extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_t_n_xtra_value);

        SectionsPagerAdapter2 sectionsPagerAdapter = new SectionsPagerAdapter2(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        // Binding after setAdapter lets the tabs be filled from the adapter's page titles right
        // away.
        tabs.setupWithViewPager(viewPager);
        setTitle(R.string.mtn_xtra_value);
    }
}
