/*
 * Connects BankCodesFragment's two bound fields to views in the inflated layout by id, and unbind
 * sets both fields back to null.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.bank_codes;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.github.clans.fab.FloatingActionButton;

public class BankCodesFragment_ViewBinding implements Unbinder {
    private BankCodesFragment target;

    public BankCodesFragment_ViewBinding(BankCodesFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.bankList = Utils.findRequiredViewAsType(source, R.id.bank_list, "field 'bankList'", ListView.class);
        target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        BankCodesFragment target = this.target;
        // unbind works only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bankList = null;
        target.shareButton = null;
    }
}
