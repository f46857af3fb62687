/*
 * Shows a list of AccessBank entries as rows with a name, details and code, each row having a dial
 * button that places a tel: call built from star and hash codes. getView fills each row and
 * attaches a click listener that compares the entry's name with string resources to choose an
 * action. Two names open a dialog that collects an amount, or an amount and a phone number, before
 * dialing. Two other names dial a fixed code at once. Every dial path checks CALL_PHONE and only
 * starts ACTION_CALL when it is granted, while isCallPermissionGranted asks the user for it on
 * each click.
 */
package com.lorlenor.forwa.a9jabankcodes.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.models.AccessBank;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * The list passed to the constructor backs both this adapter and its superclass, so count, items
 * and ids all come from that same list.
 */
public class UBAAdapter extends ArrayAdapter<AccessBank> {

    int resource;
    /**
     * Must be an AppCompatActivity, because isCallPermissionGranted casts it to one to request
     * permissions and the cast throws otherwise.
     */
    Context mContext;
    ArrayList<AccessBank> accessBankCodesArray;
    /**
     * Percent-encoded as %23 because a raw # inside a tel: URI would start a fragment and cut the
     * code off.
     */
    private String harsh = Uri.encode("#");
    /**
     * Encoded as %2A so the star survives Uri.parse the same way the hash does.
     */
    private String star = Uri.encode("*");
    /**
     * These four fields are overwritten on every getView call, so they only ever hold the views of
     * the most recently bound row.
     */
    TextView accessBankName;
    TextView accessBankDetails;
    TextView accessBankCode;
    TextView accessDialButton;
    Activity mActivity;

    public UBAAdapter(@NonNull Context context, int resource, @NonNull ArrayList<AccessBank> accessBankCodesArray) {
        super(context, resource, accessBankCodesArray);
        this.resource = resource;
        mContext = context;
        this.accessBankCodesArray = accessBankCodesArray;
    }

    @Override
    public int getCount() {
        return accessBankCodesArray.size();
    }

    @Nullable
    @Override
    public AccessBank getItem(int position) {
        return accessBankCodesArray.get(position);
    }

    @Override
    public int getPosition(@Nullable AccessBank item) {
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index whose element equals the item, so equal entries share an id;
        // for example, with [A, B, A], position 2 gives id 0.
        return accessBankCodesArray.indexOf(getItem(position));
    }

    /**
     * Returns true only if CALL_PHONE is already held. Otherwise it starts the asynchronous system
     * prompt with request code 1 and returns false, so the dial that follows on the same click is
     * skipped and the user must tap again after granting.
     */
    @SuppressLint("NewApi")
    public boolean isCallPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions((AppCompatActivity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        AccessBank accessBankdata = getItem(position);

        LinearLayout accessBankcodeView;
        // A new row is a plain LinearLayout with the resource inflated into it. A recycled
        // convertView is cast back to LinearLayout, so it must be one this method created.
        if (convertView == null) {
            accessBankcodeView = new LinearLayout(getContext());
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi.inflate(resource, accessBankcodeView, true);
        } else {
            accessBankcodeView = (LinearLayout) convertView;
        }

        accessBankName = accessBankcodeView.findViewById(R.id.singleBankCodeName);
        accessBankName.setText(accessBankdata.getAccessbankCodeName());
        accessBankDetails = accessBankcodeView.findViewById(R.id.singleBankCodeDetails);
        accessBankDetails.setText(accessBankdata.getAccessbankCodeDetails());
        accessBankCode = accessBankcodeView.findViewById(R.id.singleBankCode);
        accessBankCode.setText(accessBankdata.getAccessbankCode());

        accessDialButton = accessBankcodeView.findViewById(R.id.singleBankCodeDialButton);
        // position is captured when the row is bound, and the entry is looked up again through
        // getItem when the button is clicked.
        accessDialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return value is ignored. The call is made only to trigger the permission
                // prompt, and each branch below re-checks the permission itself.
                isCallPermissionGranted();
                String bankCodeSelected = getItem(position).getAccessbankCodeName();
                // These are four separate ifs, not an else chain. A name that matches none of the
                // resource strings makes the click do nothing beyond the permission check.
                if (bankCodeSelected.equals(mContext.getString(R.string.uba_airtime_purchase))) {
                    showUBAirtimeDialog();
                }
                if (bankCodeSelected.equals(mContext.getString(R.string.uba_airtime_purchase_others))) {
                    showUBAAirtimeForOthersDialog();
                }
                if (bankCodeSelected.equals(mContext.getString(R.string.uba_check_account_balance))) {
                    Toast.makeText(getContext(), star+"919"+star+"0"+ "#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent intent_call = new Intent(Intent.ACTION_CALL);
                        // With the encoded fields, the URI becomes tel:%2A919%2A0%23.
                        intent_call.setData(Uri.parse("tel:" + star + "919" + star + "0" + harsh));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // Returning here exits only onClick. Nothing is dialed, and no message
                            // says why.
                            return;
                        } else {
                            getContext().startActivity(intent_call);
                        }
                    } catch (android.content.ActivityNotFoundException ex) {

                    }
                }

                if (bankCodeSelected.equals(mContext.getString(R.string.uba_link_bvn))) {
                    Toast.makeText(getContext(), star+"919"+star+"6"+ "#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent intent_call = new Intent(Intent.ACTION_CALL);
                        intent_call.setData(Uri.parse("tel:" + star + "919" + star + "6" + harsh));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        } else {
                            getContext().startActivity(intent_call);
                        }
                    } catch (android.content.ActivityNotFoundException ex) {

                    }
                }
            }
        });

        return accessBankcodeView;
    }

    private void showUBAirtimeDialog() {
        // A new Dialog is built on every click, so each tap of the button opens a fresh, empty
        // form.
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This reuses the transfer dialog layout and hides the account/phone row below, so only
        // the amount field is shown.
        dialog.setContentView(R.layout.access_bank_money_transfer_dialog);
        TextView accessTransferTextBank = dialog.findViewById(R.id.accessBankToAccessBank);
        accessTransferTextBank.setText(R.string.uba_airtime_purchase);
        TextView accessTransferTextBankCode = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessTransferTextBankCode.setText(R.string.uba_airtime_purchase_code);
        final TextInputLayout amountTextInput = dialog.findViewById(R.id.amountTextInputLayout);
        TextInputLayout accountNumTextInput = dialog.findViewById(R.id.accountTextInputLayout);
        accountNumTextInput.setVisibility(View.GONE);
        final EditText amountET = dialog.findViewById(R.id.amountEt);
        final EditText accountNumET = dialog.findViewById(R.id.accountNumberET);
        accountNumET.setHint(R.string.phone_number_hint);
        accountNumET.setVisibility(View.GONE);

        //Add amount edittext Listener
        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s; both hold the same text. Clearing the field shows
                // the amount error at once and keeps focus on it.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else {
                    amountTextInput.setError(null);
                }
            }
        });

        LinearLayout sendButtonLayout = dialog.findViewById(R.id.sendButtonLayout);

        sendButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = amountET.getText().toString();
                // Validation trims the text, but the URI below uses the text as typed.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                    return;
                } else {
                    // Turning error display off removes the message set by the watcher. The next
                    // setError call turns it back on.
                    amountTextInput.setErrorEnabled(false);
                    Toast.makeText(getContext(), star+"919"+star+amount+ "#", Toast.LENGTH_SHORT).show();

                    try {
                        Intent intent_call = new Intent(Intent.ACTION_CALL);
                        // For an amount of 500, the URI is tel:%2A919%2A500%23.
                        intent_call.setData(Uri.parse("tel:" +star+"919"+star +amount+ harsh));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        } else {
                            getContext().startActivity(intent_call);
                        }
                    } catch (android.content.ActivityNotFoundException ex) {

                    }
                }
            }
        });

        dialog.show();
    }

    private void showUBAAirtimeForOthersDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This uses its own layout, which shows both the amount field and the phone number field.
        dialog.setContentView(R.layout.uba_airtime_for_others);
        TextView accessTransferTextBank = dialog.findViewById(R.id.accessBankToAccessBank);
        accessTransferTextBank.setText(R.string.uba_airtime_purchase_others);
        TextView accessTransferTextBankCode = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessTransferTextBankCode.setText(R.string.uba_airtime_purchase_code_others);
        final TextInputLayout amountTextInput = dialog.findViewById(R.id.amountTextInputLayout);

        final TextInputLayout accountNumTextInput = dialog.findViewById(R.id.accountTextInputLayout);
        final EditText amountET = dialog.findViewById(R.id.amountEt);
        final EditText accountNumET = dialog.findViewById(R.id.accountNumberET);

        //Add amount edittext Listener
        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else {
                    amountTextInput.setError(null);
                }
            }
        });

        //Add Listener for the phone number field.
        accountNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the amount watcher: an emptied phone field shows the phone error and
                // takes focus.
                if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                } else {
                    accountNumTextInput.setError(null);
                }
            }
        });

        LinearLayout sendButtonLayout = dialog.findViewById(R.id.sendButtonLayout);

        sendButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = amountET.getText().toString();
                String accountNumber = accountNumET.getText().toString();

                // Amount is checked before the phone number, so when both are empty only the
                // amount error appears and gets focus.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                    return;
                } else if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                    return;
                } else {
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);
                    Toast.makeText(getContext(), star+"919"+star+accountNumber+star+amount+ "#", Toast.LENGTH_SHORT).show();

                    try {
                        Intent intent_call = new Intent(Intent.ACTION_CALL);
                        // The phone number comes before the amount. For phone 123 and amount 500,
                        // the URI is tel:%2A919%2A123%2A500%23.
                        intent_call.setData(Uri.parse("tel:" +star+"919"+star +accountNumber+star+amount+ harsh));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        } else {
                            getContext().startActivity(intent_call);
                        }
                    } catch (android.content.ActivityNotFoundException ex) {

                    }
                }
            }
        });

        // The dialog is never dismissed here, so it stays open after a call is started.
        dialog.show();
    }
}
