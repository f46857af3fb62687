/*
 * ButterKnife binder for NetworkCodesFragment: the constructor finds three views in the inflated
 * layout by id and writes them into the fragment's fields, and unbind later sets those fields to
 * null. unbind works once per binder.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class NetworkCodesFragment_ViewBinding implements Unbinder {
  private NetworkCodesFragment target;

  @UiThread
  public NetworkCodesFragment_ViewBinding(NetworkCodesFragment target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    target.tabsLayaout = Utils.findRequiredViewAsType(source, R.id.tabs_layout, "field 'tabsLayaout'", TabLayout.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager2, "field 'viewPager2'", ViewPager2.class);
    target.addCodeButton = Utils.findRequiredViewAsType(source, R.id.addCodeButton, "field 'addCodeButton'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkCodesFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabsLayaout = null;
    target.viewPager2 = null;
    target.addCodeButton = null;
  }
}
