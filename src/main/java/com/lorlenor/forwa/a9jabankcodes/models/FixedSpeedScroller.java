package com.lorlenor.forwa.a9jabankcodes.models;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls always take DURATION ms, whatever duration the caller asks for.
 * StartActivity puts it into ViewPager's mScroller so each slide of the ad images runs at this
 * speed.
 */
public class FixedSpeedScroller extends Scroller {

    private static final int DURATION = 1000;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
