/*
 * Binds AccessBank rows and dispatches each row's dial button by comparing the row's name with
 * string resources. A direct code goes straight to dial. Transfer and airtime go first through
 * showWemaDialog, which validates its inputs and then calls dial. Each tap asks for CALL_PHONE,
 * and dial checks it again before calling. The row view fields are shared and are overwritten on
 * every getView, so after binding they refer to the row bound last.
 */
package com.lorlenor.forwa.a9jabankcodes.adapters;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.models.AccessBank;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * List adapter for Wema Bank USSD rows (*945#). Balance, PIN change and account opening dial a
 * fixed code; money transfer and airtime purchase open an input dialog first.
 */
public class WemaBankAdapter extends ArrayAdapter<AccessBank> {
    Context mContext;
    /**
     * This is the same list given to super, and getCount and getItem read it directly.
     */
    ArrayList<AccessBank> accessBankCodesArray;
    /**
     * A raw '#' in a tel: URI would start the fragment and be dropped from the dialled number, so
     * the closing '#' is URI-encoded before dialling.
     */
    private String harsh = Uri.encode("#");
    /**
     * Uri.encode leaves '*' unchanged, so star is a plain '*', both in the toast and in the tel:
     * URI.
     */
    private String star = Uri.encode("*");
    /**
     * These four views are reassigned on every getView and belong to whichever row was bound most
     * recently.
     */
    TextView accessBankName;
    TextView accessBankDetails;
    TextView accessBankCode;
    TextView accessDialButton;
    /**
     * The layout resource inflated into each new row.
     */
    int resource;

    public WemaBankAdapter(Context context, int res, ArrayList<AccessBank> objects) {
        super(context, res, objects);
        this.resource = res;
        this.mContext = context;
        accessBankCodesArray = objects;
    }

    @Override
    public int getCount() {
        return accessBankCodesArray.size();
    }

    @Override
    public AccessBank getItem(int position) {
        return accessBankCodesArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so this equals position unless an earlier
        // element is equal to this item.
        return accessBankCodesArray.indexOf(getItem(position));
    }

    /**
     * Returns whether CALL_PHONE is held and, if not, starts the request with code 1. When the
     * permission is missing, mContext must be an AppCompatActivity or the cast throws.
     */
    public boolean isCallPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // The grant or denial is delivered to the activity's onRequestPermissionsResult under
            // request code 1.
            ActivityCompat.requestPermissions((AppCompatActivity) mContext, new String[] {Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AccessBank bank = getItem(position);
        LinearLayout view;
        // A new row wraps the inflated layout in a LinearLayout. A recycled row is cast back to
        // LinearLayout, which holds for rows this method created.
        if (convertView == null) {
            view = new LinearLayout(getContext());
            LayoutInflater inflatorObj = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot true, the inflated layout becomes a child of view.
            inflatorObj.inflate(resource, view, true);
        } else {
            view = (LinearLayout) convertView;
        }
        // The lookups run on every bind, so a recycled row shows the data for its current
        // position.
        accessBankName = view.findViewById(R.id.singleBankCodeName);
        accessBankName.setText(bank.getAccessbankCodeName());
        accessBankDetails = view.findViewById(R.id.singleBankCodeDetails);
        accessBankDetails.setText(bank.getAccessbankCodeDetails());
        accessBankCode = view.findViewById(R.id.singleBankCode);
        accessBankCode.setText(bank.getAccessbankCode());
        accessDialButton = view.findViewById(R.id.singleBankCodeDialButton);
        // Each bind replaces the listener, so a recycled row acts for the position it now shows.
        accessDialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is ignored here; dial checks the permission again and does nothing
                // if it is still missing.
                isCallPermissionGranted();
                // A name that matches none of the five strings does nothing beyond the permission
                // request.
                String bankName = getItem(position).getAccessbankCodeName();
                if (bankName.equals(mContext.getString(R.string.wema_bank_money_transfer))) {
                    showWemaDialog(R.string.wema_bank_money_transfer, R.string.wema_bank_money_transfer_code, true);
                }
                if (bankName.equals(mContext.getString(R.string.wema_bank_check_account_balance))) {
                    // Balance and account opening both dial *945*0#.
                    dial(star + "945" + star + "0");
                }
                if (bankName.equals(mContext.getString(R.string.wema_bank_change_pin))) {
                    dial(star + "945" + star + "5");
                }
                if (bankName.equals(mContext.getString(R.string.wema_open_account))) {
                    dial(star + "945" + star + "0");
                }
                if (bankName.equals(mContext.getString(R.string.wema_airtime_purchase))) {
                    showWemaDialog(R.string.wema_airtime_purchase, R.string.wema_airtime_purchase_code, false);
                }
            }
        });

        return view;
    }

    /**
     * Shows the code (with a plain "#") and dials it (with the encoded one) when CALL_PHONE is
     * held. For example, star + "945" + star + "0" dials *945*0#.
     */
    private void dial(String code) {
        // The toast is shown even when no call follows, either because the permission is missing
        // or because no activity handles the intent.
        Toast.makeText(getContext(), code + "#", Toast.LENGTH_SHORT).show();
        try {
            // ACTION_CALL places the call directly and needs CALL_PHONE, unlike ACTION_DIAL.
            Intent callIntent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + code + harsh));
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            getContext().startActivity(callIntent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * The shared transfer layout. With withAccount it asks for amount and account number and
     * dials *945*account*amount#; without, the account input is hidden and it dials
     * *945*amount# (airtime for this line).
     */
    private void showWemaDialog(int titleRes, int codeRes, final boolean withAccount) {
        // A new dialog is built on every tap, and the send handler does not dismiss it after
        // dialling.
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title and code text set below replace whatever the layout shows for them.
        dialog.setContentView(R.layout.access_bank_money_transfer_dialog);
        TextView accessBankToAccessBank = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankToAccessBank.setText(titleRes);
        TextView accessBankCodeToAccessBankCode = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankCodeToAccessBankCode.setText(codeRes);

        final TextInputLayout amountTextInputLayout = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountTextInputLayout = dialog.findViewById(R.id.accountTextInputLayout);
        final EditText amountEt = dialog.findViewById(R.id.amountEt);
        final EditText accountNumberEt = dialog.findViewById(R.id.accountNumberET);
        // Both the input layout and its EditText are hidden, so the account watcher never fires
        // for airtime.
        if (!withAccount) {
            accountTextInputLayout.setVisibility(View.GONE);
            accountNumberEt.setVisibility(View.GONE);
        }

        // Shows the amount error as soon as the field becomes empty or only whitespace, and clears
        // it once text is entered.
        amountEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (amountEt.getText().toString().trim().isEmpty()) {
                    amountTextInputLayout.setError(getContext().getString(R.string.err_amount));
                    amountEt.requestFocus();
                } else {
                    amountTextInputLayout.setError(null);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        accountNumberEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (accountNumberEt.getText().toString().trim().isEmpty()) {
                    accountTextInputLayout.setError(getContext().getString(R.string.err_account_number));
                    accountNumberEt.requestFocus();
                } else {
                    accountTextInputLayout.setError(null);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        LinearLayout sendButtonLayout = dialog.findViewById(R.id.sendButtonLayout);
        sendButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming is used only for the emptiness checks, so the untrimmed text, spaces
                // included, goes into the dialled code.
                String amount = amountEt.getText().toString();
                String accountNumber = accountNumberEt.getText().toString();
                // Amount is checked before account number, so only one error is shown per tap.
                if (amountEt.getText().toString().trim().isEmpty()) {
                    amountTextInputLayout.setError(getContext().getString(R.string.err_amount));
                    amountEt.requestFocus();
                } else if (withAccount && accountNumberEt.getText().toString().trim().isEmpty()) {
                    accountTextInputLayout.setError(getContext().getString(R.string.err_account_number));
                    accountNumberEt.requestFocus();
                } else {
                    // setErrorEnabled(false) removes both any shown error and the space reserved
                    // for it.
                    amountTextInputLayout.setErrorEnabled(false);
                    accountTextInputLayout.setErrorEnabled(false);
                    if (withAccount) {
                        // For example, account 0123456789 and amount 500 dial
                        // *945*0123456789*500#.
                        dial(star + "945" + star + accountNumber + star + amount);
                    } else {
                        // For example, amount 200 dials *945*200#.
                        dial(star + "945" + star + amount);
                    }
                }
            }
        });
        dialog.show();
    }
}
