/*
 * Backs a list of bank-code rows: each AccessBank item fills a row's name, details and code text,
 * and the row's dial button opens one of four input dialogs, chosen by comparing the item's name
 * with string resources. Two dialogs check an amount (and, for transfers, an account number), then
 * start a phone call to a number built from fixed digits and the input, with * and #
 * percent-encoded. The other two check two fields and open the messaging app with a prefilled text
 * command. getCount and getItem read the list passed to the constructor, and the row TextView
 * fields are rebound on every getView call.
 */
package com.lorlenor.forwa.a9jabankcodes.adapters;

import android.Manifest;
import android.app.Activity;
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
 * Adapter for AccessBank items whose rows carry a dial button; the dialogs it opens are built from
 * the adapter's context, so that context must be able to host dialogs.
 */
public class JaizBankAdapter extends ArrayAdapter<AccessBank> {

    /**
     * Used for string lookups and permission checks; isCallPermissionGranted casts it to
     * AppCompatActivity, so the dial button only works when the adapter was built with such an
     * activity.
     */
    Context mContext;
    /**
     * Layout resource id inflated into each new row.
     */
    int resource;
    Activity mActivity;
    /**
     * The same list is handed to the superclass, so getCount, getItem and getItemId all read this
     * list.
     */
    ArrayList<AccessBank> accessBankCodesArray;

    /**
     * These four fields are overwritten on every getView call, so they only point at the views of
     * the row bound most recently; the click handler does not read them.
     */
    TextView accessBankName;
    TextView accessBankDetails;
    TextView accessBankCode;
    TextView accessDialButton;

    /**
     * Uri.encode turns "#" into "%23" and "*" into "%2A"; a raw # in a tel: URI would start a
     * fragment and cut off the end of the dialed number.
     */
    private String harsh = Uri.encode("#");
    private String star = Uri.encode("*");

    public JaizBankAdapter(Context mContext, int resource, ArrayList<AccessBank> accessBankCodesArray) {
        super(mContext, resource, accessBankCodesArray);
        this.resource = resource;
        this.mContext = mContext;
        this.accessBankCodesArray = accessBankCodesArray;
    }

    @Override
    public int getCount() {
        // Counts the constructor's list directly, so items added to that list show up on the next
        // layout pass.
        return accessBankCodesArray.size();
    }


    @Override
    public AccessBank getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..size-1, as ArrayList.get
        // does.
        return accessBankCodesArray.get(position);
    }

    @Override
    public int getPosition(AccessBank item) {
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        // Looks the item up again with indexOf, which compares with equals, so the id equals the
        // position unless an equal item sits earlier: the same object at positions 0 and 3 gives
        // id 0 for both rows.
        return accessBankCodesArray.indexOf(getItem(position));
    }


    /**
     * Returns true only when CALL_PHONE is already granted; otherwise it starts the system
     * permission request with request code 1 and returns false at once, since the user's answer
     * arrives later in the activity's permission callback.
     */
    public boolean isCallPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions((AppCompatActivity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }

    // This method is called for every item in the array list
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LinearLayout layout;
        final  AccessBank item = getItem(position);


        // A new row is a fresh LinearLayout with the resource inflated into it (attachToRoot
        // true), so every row this adapter makes is a LinearLayout wrapper; that is why a recycled
        // convertView can be cast back to LinearLayout.
        if (convertView == null) {
            layout = new LinearLayout(getContext());
            LayoutInflater inflater; // responsible for converting the XML layout to java object
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(resource, layout, true);
        } else {
            layout = (LinearLayout) convertView;
        }

        // Each findViewById searches the wrapper, which finds the ids inside the inflated layout.
        accessBankName = layout.findViewById(R.id.singleBankCodeName);
        accessBankName.setText(item.getAccessbankCodeName());

        accessBankDetails = layout.findViewById(R.id.singleBankCodeDetails);
        accessBankDetails.setText(item.getAccessbankCodeDetails());

        accessBankCode = layout.findViewById(R.id.singleBankCode);
        accessBankCode.setText(item.getAccessbankCode());

        accessDialButton = layout.findViewById(R.id.singleBankCodeDialButton);
        // A new listener is attached each time the row is bound, replacing the previous one, so a
        // recycled row always acts for its current position.
        accessDialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for CALL_PHONE before any dialog opens; if it is not granted yet, the call
                // dialogs still appear, but their send buttons return without dialing until
                // permission exists.
                isCallPermissionGranted();
                // Reads the item again at click time from the captured position; if the name
                // matches none of the four strings, the click does nothing.
                String feature = getItem(position).getAccessbankCodeName();
                if (feature.equals(mContext.getString(R.string.jaiz_bank_buy_airtime))){
                    showJaizirtimeDialog();
                }

                if (feature.equals(mContext.getString(R.string.jaiz_bank_money_transfer))){
                    showJaizMoneyTransferDialog();
                }

                if (feature.equals(mContext.getString(R.string.jaiz_bank_account_balance))){
                    checkJaizBanlance();
                }

                if (feature.equals(mContext.getString(R.string.jaiz_bank_change_pin))){
                    changeJaizPIN();
                }

            }
        });


        return layout;
    }

    /**
     * Reuses the money-transfer layout for airtime: the account field and its wrapper are hidden,
     * so only the amount reaches the dialed number.
     */
    private void showJaizirtimeDialog() {
        final Dialog dialog = new Dialog(getContext(),R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.access_bank_money_transfer_dialog);

        TextView accessBankToBank = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankToBank.setText(R.string.jaiz_bank_buy_airtime);
        TextView accessBankToAccessBankCode = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankToAccessBankCode.setText(R.string.jaiz_bank_buy_airtime_code);

        final TextInputLayout amountTextInput = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = dialog.findViewById(R.id.accountTextInputLayout);
        accountNumTextInput.setVisibility(View.GONE);

        final EditText amountET =dialog.findViewById(R.id.amountEt);
        final EditText accountNumberET = dialog.findViewById(R.id.accountNumberET);
        accountNumberET.setHint(R.string.amount_hint);
        accountNumberET.setVisibility(View.GONE);

        // Rechecks after every edit: a blank or whitespace-only amount shows the error and takes
        // focus, and any other text clears the error.
        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (amountET.getText().toString().trim().isEmpty()){
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                }
                else {
                    amountTextInput.setError(null);
                }
            }
        });

        LinearLayout sendButton = dialog.findViewById(R.id.sendButtonLayout);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check below trims, but the amount goes into the number exactly as typed.
                String amount = amountET.getText().toString();
                if (amountET.getText().toString().trim().isEmpty()){
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();

                }else {
                    // Turning error display off removes the error text and the space set aside for
                    // it.
                    amountTextInput.setErrorEnabled(false);
                    // Shows the assembled code briefly before dialing; it uses the same encoded
                    // star pieces as the URI.
                    Toast.makeText(getContext(), star+"389"+star+"301"+star+amount+"#", Toast.LENGTH_SHORT).show();

                    // With amount 500 the data becomes tel:%2A389%2A301%2A500%23, which the dialer
                    // reads as *389*301*500#; if no app handles ACTION_CALL, the exception is
                    // caught and nothing is shown.
                    try {
                        Intent outCall = new Intent(Intent.ACTION_CALL);
                        outCall.setData(Uri.parse("tel:"+star+"389"+star+"301"+star+amount+harsh));
                        // ACTION_CALL without CALL_PHONE would throw a SecurityException, so the
                        // handler returns silently when permission is missing and the user must
                        // press send again after granting it.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(outCall);

                    }catch (ActivityNotFoundException e){
                    }

                }
            }
        });
        dialog.show();
    }
    /**
     * Transfer dialog with both an amount field and an account-number field; each field gets its
     * own watcher that sets or clears its error after every edit.
     */
    private void showJaizMoneyTransferDialog(){
        final Dialog dialog = new Dialog(getContext(),R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.jiaz_to_other_money_transfer);

        TextView accessBankToBank = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankToBank.setText(R.string.jaiz_bank_money_transfer);
        TextView accessBankToAccessBankCode = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankToAccessBankCode.setText(R.string.jaiz_bank_money_transfer_code);

        final TextInputLayout amountTextInput = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = dialog.findViewById(R.id.accountTextInputLayout);
        final EditText amountET =dialog.findViewById(R.id.amountEt);
        final EditText accountNumET = dialog.findViewById(R.id.accountNumberET);

        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (amountET.getText().toString().trim().isEmpty()){
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                }
                else {
                    amountTextInput.setError(null);
                }
            }
        });
        accountNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (accountNumET.getText().toString().trim().isEmpty()){
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                }
                else {
                    accountNumTextInput.setError(null);
                }
            }
        });

        LinearLayout sendButton = dialog.findViewById(R.id.sendButtonLayout);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountET.getText().toString();
                String accountNumber = accountNumET.getText().toString();

                // Only the first blank field is flagged on each press: amount is checked before
                // the account number, so with both empty only the amount shows an error.
                if (amountET.getText().toString().trim().isEmpty()){
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();

                }
                else if (accountNumET.getText().toString().trim().isEmpty()){
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                }
                else {
                    // Both error displays are switched off only when both fields have text.
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);
                    // The account number goes before the amount in the code: account 0123456789
                    // and amount 1000 give *389*301*0123456789*1000#.
                    Toast.makeText(getContext(), star+"389"+star+"301"+star+accountNumber+star+amount+"#", Toast.LENGTH_SHORT).show();

                    try {
                        Intent moneyTransfer = new Intent(Intent.ACTION_CALL);
                        // Same encoding as the airtime call, with one more %2A separator between
                        // account number and amount.
                        moneyTransfer.setData(Uri.parse("tel:"+star+"389"+star+"301"+star+accountNumber+star+amount+harsh));
                        // Same guard as the airtime dialog: without CALL_PHONE the press does
                        // nothing.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(moneyTransfer);

                    }catch (ActivityNotFoundException e){
                    }
                }
            }
        });
        dialog.show();
    }
    /**
     * Balance dialog: the field with id amountEt holds the PIN here, which is why its errors use
     * the PIN message, and the account field keeps its usual role.
     */
    public void checkJaizBanlance(){
        final Dialog dialog = new Dialog(getContext(),R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.jiaz_account_balance);

        TextView accessBankToBank = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankToBank.setText(R.string.jaiz_bank_account_balance);
        TextView accessBankToAccessBankCode = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankToAccessBankCode.setText(R.string.jaiz_bank_account_balance_code);

        final TextInputLayout amountTextInput = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = dialog.findViewById(R.id.accountTextInputLayout);
        final EditText amountET =dialog.findViewById(R.id.amountEt);
        final EditText accountNumET = dialog.findViewById(R.id.accountNumberET);

        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same watcher pattern as the transfer dialog, but a blank first field reports the
                // PIN message.
                if (amountET.getText().toString().trim().isEmpty()){
                    amountTextInput.setError(getContext().getString(R.string.err_pin_hint));
                    amountET.requestFocus();
                }
                else {
                    amountTextInput.setError(null);
                }
            }
        });
        accountNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (accountNumET.getText().toString().trim().isEmpty()){
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                }
                else {
                    accountNumTextInput.setError(null);
                }
            }
        });

        LinearLayout sendButton = dialog.findViewById(R.id.sendButtonLayout);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN is read from the field with id amountEt.
                String pin = amountET.getText().toString();
                String accountNumber = accountNumET.getText().toString();

                // The PIN is checked before the account number, and only the first blank field is
                // flagged on each press.
                if (amountET.getText().toString().trim().isEmpty()){
                    amountTextInput.setError(getContext().getString(R.string.err_pin_hint));
                    amountET.requestFocus();

                }
                else if (accountNumET.getText().toString().trim().isEmpty()){
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                }
                else {
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);

                    try {
                        // ACTION_SENDTO with an smsto: URI only opens a messaging app with the
                        // recipient filled in; the user still sends the text, so no SMS or call
                        // permission is needed.
                        Uri uri = Uri.parse("smsto:8055555700");
                        Intent checkJaizBalIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        // The body is the keyword, account number and PIN separated by single
                        // spaces, e.g. account 0123456789 and PIN 1234 give "BALANCE 0123456789
                        // 1234".
                        checkJaizBalIntent.putExtra("sms_body", "BALANCE"+" "+accountNumber+" "+pin);
                        // If no messaging app handles the intent, the catch below drops the error
                        // and the dialog stays open.
                        getContext().startActivity(checkJaizBalIntent);

                    }catch (ActivityNotFoundException e){
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * PIN-change dialog: the field with id amountEt takes the old PIN and the field with id
     * accountNumberET takes the new one, with hints and error messages changed to match.
     */
    public void changeJaizPIN(){
        final Dialog dialog = new Dialog(getContext(),R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.test_layout);

        TextView accessBankToBank = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankToBank.setText(R.string.jaiz_bank_change_pin);
        TextView accessBankToAccessBankCode = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankToAccessBankCode.setText(R.string.jaiz_bank_change_pin_code);

        final TextInputLayout amountTextInput = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = dialog.findViewById(R.id.accountTextInputLayout);
        final EditText amountET =dialog.findViewById(R.id.amountEt);
        amountET.setHint(R.string.old_pin_hint);
        final EditText accountNumET = dialog.findViewById(R.id.accountNumberET);
        accountNumET.setHint(R.string.new_pin_hint);

        // Watchers flag a blank old PIN or new PIN after each edit, each with its own message.
        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (amountET.getText().toString().trim().isEmpty()){
                    amountTextInput.setError(getContext().getString(R.string.err_old_pin));
                    amountET.requestFocus();
                }
                else {
                    amountTextInput.setError(null);
                }
            }
        });
        accountNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (accountNumET.getText().toString().trim().isEmpty()){
                    accountNumTextInput.setError(getContext().getString(R.string.err_new_pin));
                    accountNumET.requestFocus();
                }
                else {
                    accountNumTextInput.setError(null);
                }
            }
        });

        LinearLayout sendButton = dialog.findViewById(R.id.sendButtonLayout);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old and new PIN are read as typed; only blankness is checked, so no length or
                // digit rule applies.
                String oldPin = amountET.getText().toString();
                String newPin = accountNumET.getText().toString();

                // The old PIN is checked first, so with both fields empty only the old-PIN error
                // appears.
                if (amountET.getText().toString().trim().isEmpty()){
                    amountTextInput.setError(getContext().getString(R.string.err_old_pin));
                    amountET.requestFocus();

                }
                else if (accountNumET.getText().toString().trim().isEmpty()){
                    accountNumTextInput.setError(getContext().getString(R.string.err_new_pin));
                    accountNumET.requestFocus();
                }
                else {
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);

                    try {
                        // Same recipient and SMS intent pattern as the balance dialog, so this
                        // path needs no call permission either.
                        Uri uri = Uri.parse("smsto:8055555700");
                        Intent changePinIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        // The body is the keyword, old PIN and new PIN separated by spaces, e.g.
                        // 1234 and 5678 give "CHANGEPIN 1234 5678".
                        changePinIntent.putExtra("sms_body", "CHANGEPIN"+" "+oldPin+" "+newPin);
                        getContext().startActivity(changePinIntent);

                    }catch (ActivityNotFoundException e){
                    }
                }
            }
        });
        // The dialog stays open after the messaging app is launched; nothing in the handler
        // dismisses it.
        dialog.show();
    }
}
