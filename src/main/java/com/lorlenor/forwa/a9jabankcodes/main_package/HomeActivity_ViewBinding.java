/*
 * Fills eight view fields of a HomeActivity with views found under a source view, and sets them
 * all back to null on unbind. Construct it after the activity's layout is set, since the lookups
 * happen at once, and call unbind at most once.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlenor.forwa.a9jabankcodes.R;

/**
 * Binds HomeActivity's view fields by id on construction and clears them again in unbind.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how a repeated unbind is
   * detected.
   */
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches the window's decor view, which contains the content view the activity set.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given type.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.moreOptions = Utils.findRequiredViewAsType(source, R.id.moreOptions, "field 'moreOptions'", ImageView.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.searchButton, "field 'searchButton'", ImageView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", ImageView.class);
    target.whatsAppButton = Utils.findRequiredViewAsType(source, R.id.whatsAppButton, "field 'whatsAppButton'", ImageView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    target.searchTextField = Utils.findRequiredViewAsType(source, R.id.searchTextField, "field 'searchTextField'", EditText.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call fails the check above instead of repeating the
    // work.
    this.target = null;

    // Dropping these references lets the views be collected while the activity object lives on;
    // any use of these fields after this point sees null.
    target.titleText = null;
    target.moreOptions = null;
    target.searchButton = null;
    target.cancelButton = null;
    target.whatsAppButton = null;
    target.searchLayout = null;
    target.searchTextField = null;
    target.topLayout = null;
  }
}
