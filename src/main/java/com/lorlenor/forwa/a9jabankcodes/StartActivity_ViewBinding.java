/*
 * Binds StartActivity's view fields to the views in its layout, and clears them again on unbind.
 * The one-argument constructor passes the window's decor view as the search root to the
 * two-argument constructor, which finds each id under that root and assigns it to the matching
 * field on the activity. unbind can run only once: it clears its own reference to the activity
 * before nulling the fields, so a second call throws.
 */
package com.lorlenor.forwa.a9jabankcodes;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  public StartActivity_ViewBinding(StartActivity target) {
    // The decor view is the root of the whole window, so the activity's content view must already
    // be set or every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing under source or the view
    // is not of the given class. The layout must therefore hold all sixteen ids with matching
    // widget types.
    target.customAdLayout = Utils.findRequiredViewAsType(source, R.id.customAdLayout, "field 'customAdLayout'", LinearLayout.class);
    target.viewPagerLayout = Utils.findRequiredViewAsType(source, R.id.viewPagerLayout, "field 'viewPagerLayout'", RelativeLayout.class);
    target.indicator_bg = Utils.findRequiredViewAsType(source, R.id.indicator_bg, "field 'indicator_bg'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.videoLoader = Utils.findRequiredViewAsType(source, R.id.videoLoader, "field 'videoLoader'", ProgressBar.class);
    target.viewsCount = Utils.findRequiredViewAsType(source, R.id.viewsCount, "field 'viewsCount'", TextView.class);
    target.dotLayout = Utils.findRequiredViewAsType(source, R.id.dotLayout, "field 'dotLayout'", LinearLayout.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.actionButton, "field 'actionButton'", Button.class);
    target.contactUsText = Utils.findRequiredViewAsType(source, R.id.contactUsText, "field 'contactUsText'", TextView.class);
    target.banner_ad_layout = Utils.findRequiredViewAsType(source, R.id.banner_ad_layout, "field 'banner_ad_layout'", LinearLayout.class);
    target.mtnButton = Utils.findRequiredViewAsType(source, R.id.mtnButton, "field 'mtnButton'", Button.class);
    target.gloButton = Utils.findRequiredViewAsType(source, R.id.gloButton, "field 'gloButton'", Button.class);
    target.airtelButton = Utils.findRequiredViewAsType(source, R.id.airtelButton, "field 'airtelButton'", Button.class);
    target.nineMobileButton = Utils.findRequiredViewAsType(source, R.id.nineMobileButton, "field 'nineMobileButton'", Button.class);
    target.bankCodesButton = Utils.findRequiredViewAsType(source, R.id.bankCodesButton, "field 'bankCodesButton'", Button.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // A null target means unbind already ran, so the second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views.
    target.customAdLayout = null;
    target.viewPagerLayout = null;
    target.indicator_bg = null;
    target.viewPager = null;
    target.videoView = null;
    target.videoLoader = null;
    target.viewsCount = null;
    target.dotLayout = null;
    target.actionButton = null;
    target.contactUsText = null;
    target.banner_ad_layout = null;
    target.mtnButton = null;
    target.gloButton = null;
    target.airtelButton = null;
    target.nineMobileButton = null;
    target.bankCodesButton = null;
  }
}
