/*
 * Binds a list of AccessBank items to list rows and turns a tap on a row's dial button into a
 * phone call to a star-separated code. getView fills the name, details and code text views and
 * sets a click listener. That listener compares the tapped item's name with string resources. Two
 * names dial a fixed code straight away. Three others open a dialog that collects an amount and a
 * second number, checks that neither is blank and joins them into the code. Every dial path shows
 * the plain code in a toast, re-checks CALL_PHONE and starts an ACTION_CALL intent whose URI is
 * built from the shared star and harsh fields.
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
import android.widget.ImageView;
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

public class ZenithBankAdapter extends ArrayAdapter<AccessBank> {

    /**
     * Uri.encode turns "#" into "%23". A bare "#" in a tel URI would start a fragment and be cut
     * from the number, so every code ends with this escaped form.
     */
    private String harsh = Uri.encode("#");
    /**
     * Uri.encode leaves "*" as it is, an unreserved character, so every segment joined with star
     * reaches the dialler intact.
     */
    private String star = Uri.encode("*");

    /**
     * Used both for resource strings and for the permission request, which casts it to
     * AppCompatActivity. A plain Context or another Activity type would therefore throw
     * ClassCastException there.
     */
    Context mContext;
    /**
     * Layout id that getView inflates into each newly created row.
     */
    int resource;
    Activity mActivity;
    /**
     * These fields are reassigned on every getView call, so after binding they refer to the views
     * of the last row bound, not to any one row.
     */
    TextView accessBankName, accessBankDetails, accessBankCode, accessDialButton;
    /**
     * The same list object handed to the superclass. getCount and getItem read it directly, so
     * changes made to it are what the rows show.
     */
    ArrayList<AccessBank> accessBankCodesArray;

    /**
     * Keeps the layout id, the context and a reference to the caller's list; nothing is copied or
     * checked here.
     */
    public ZenithBankAdapter(Context context, int resource, ArrayList<AccessBank> accessBankData){
        super(context, resource, accessBankData);
        this.resource = resource;
        mContext = context;
        accessBankCodesArray = accessBankData;

    }

    @Override
    public int getCount() {
        // An empty list gives a count of zero, so getView is never asked for a row.
        return accessBankCodesArray.size();
    }

    @Override
    public AccessBank getItem(int position) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException from ArrayList.get.
        return accessBankCodesArray.get(position);
    }

    @Override
    public int getPosition(@Nullable AccessBank item) {
        // Delegates to ArrayAdapter, which searches the list given to super, the same object as
        // accessBankCodesArray.
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index whose element equals the item at this position. If items at
        // positions 0 and 3 are equal under AccessBank.equals, position 3 also gets id 0.
        return accessBankCodesArray.indexOf(getItem(position));
    }

    /**
     * Returns true at once when CALL_PHONE is granted. Otherwise it starts the asynchronous system
     * request with request code 1 and returns false before the user answers; the answer is
     * delivered to the activity's permission-result callback.
     */
    public boolean isCallPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions((AppCompatActivity) mContext, new String[]{Manifest.permission.CALL_PHONE},
                    1);
            return false;
        }
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        // Captured as final for the row being bound; the click listener below looks the item up
        // again by position.
        final AccessBank accessBankLyst = getItem(position);

        LinearLayout bankCodeView ;

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // New rows are a bare LinearLayout with the row layout inflated inside it and
            // attached. A recycled convertView is therefore that wrapper, which the cast in the
            // else branch relies on.
            bankCodeView = new LinearLayout(getContext());
            LayoutInflater li;
            li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            li.inflate(resource, bankCodeView, true);
        }
        else{
            bankCodeView = (LinearLayout)convertView;
        }

        // findViewById searches the wrapper's descendants, so the ids must exist in the inflated
        // resource layout.
        accessBankName = bankCodeView.findViewById(R.id.singleBankCodeName);
        accessBankName.setText(accessBankLyst.getAccessbankCodeName());

        accessBankDetails = bankCodeView.findViewById(R.id.singleBankCodeDetails);
        accessBankDetails.setText(accessBankLyst.getAccessbankCodeDetails());

        accessBankCode = bankCodeView.findViewById(R.id.singleBankCode);
        accessBankCode.setText(accessBankLyst.getAccessbankCode());


        accessDialButton = bankCodeView.findViewById(R.id.singleBankCodeDialButton);
        // A fresh listener is set on every bind, so a recycled row's button acts for its current
        // position and not the one it showed before.
        accessDialButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prompts for CALL_PHONE if missing. The prompt is asynchronous, so on a
                        // first tap without permission the branches below see it still denied and
                        // return without dialling; a later tap dials.
                        isCallPermissionGranted();
                        // Matching uses the displayed name against localized string resources, so
                        // the item names must equal those strings exactly. A name matching none of
                        // the five does nothing.
                        String bankName = getItem(position).getAccessbankCodeName();

                        if (bankName.equals(mContext.getString(R.string.zenith_bank_open_account))) {
                            // The toast shows the code unencoded, with a literal "#", while the
                            // URI below uses the escaped hash.
                            Toast.makeText(getContext(), star + "966"+star+"0#", Toast.LENGTH_SHORT).show();
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                // With the encoded star and hash this becomes "tel:*966*0%23".
                                intent.setData(Uri.parse("tel:" + star + "966"+star+ "0" + harsh));
                                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    // without the call permission nothing is dialled
                                    return;
                                }
                                // With no app able to handle ACTION_CALL, startActivity throws
                                // ActivityNotFoundException, which is caught so the tap simply
                                // does nothing.
                                getContext().startActivity(intent);
                            } catch (ActivityNotFoundException ignored) {

                            }
                        }

                        // This branch and the other dialog branches take no action of their own;
                        // the dialog's send button does the dialling.
                        if (bankName.equals(mContext.getString(R.string.zenith_bank_transfer_money))) {
                            showZenithMoneyTransferDialog();
                        }
                        if (bankName.equals(mContext.getString(R.string.zenith_bank_check_account_balance))) {
                            Toast.makeText(getContext(), star + "966"+star+"00#", Toast.LENGTH_SHORT).show();
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                // With the encoded separators this is "tel:*966*00%23", one zero
                                // more than the account-opening code.
                                intent.setData(Uri.parse("tel:" + star + "966"+star+ "00" + harsh));
                                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    // without the call permission nothing is dialled
                                    return;
                                }
                                getContext().startActivity(intent);
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }

                        if (bankName.equals(mContext.getString(R.string.zenith_bank_airtime_purchase))) {
                            showZenithAirtimeToOtherDialog();
                        }
                        if (bankName.equals(mContext.getString(R.string.zenith_bank_bill_payment))) {
                            showZenithBillsPaymentDialog();
                        }
                    }
                }
        );
        return bankCodeView;

    }

    /**
     * Builds a new Dialog on every tap, reusing the transfer layout and replacing its two header
     * texts with this item's title and code string.
     */
    private void showZenithMoneyTransferDialog() {

        final Dialog zenithMoneyTransferDialog = new Dialog(getContext(), R.style.Theme_Dialog);
        //dialog without a title bar
        zenithMoneyTransferDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //setting custom layout to dialog
        zenithMoneyTransferDialog.setContentView(R.layout.access_bank_money_transfer_dialog);

        TextView accessFirstHeader = zenithMoneyTransferDialog.findViewById(R.id.accessBankToAccessBank);
        accessFirstHeader.setText(R.string.zenith_bank_transfer_money);

        TextView accessSecondHeader = zenithMoneyTransferDialog.findViewById(R.id.accessBankToAccessBankCode);
        accessSecondHeader.setText(R.string.zenith_bank_transfer_money_code);

        // The layouts show error messages under their fields; the EditTexts below supply the text
        // that is checked.
        final TextInputLayout amountTextInput = zenithMoneyTransferDialog.findViewById(R.id.amountTextInputLayout);

        final TextInputLayout accountNumTextInput = zenithMoneyTransferDialog.findViewById(R.id.accountTextInputLayout);

        final EditText amountET = zenithMoneyTransferDialog.findViewById(R.id.amountEt);
        final EditText accountNumET = zenithMoneyTransferDialog.findViewById(R.id.accountNumberET);

        // Re-validates after each edit. Emptying the field, or entering only spaces, shows the
        // amount error and pulls focus back; any non-blank text clears the error.
        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(amountET.getText().toString().trim().isEmpty()){
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                }else{
                    amountTextInput.setError(null);
                }
            }
        });


        // Same live check for the account number field, with its own error text.
        accountNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(accountNumET.getText().toString().trim().isEmpty()){
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                }else {
                    accountNumTextInput.setError(null);
                }
            }
        });



        // The send control is a LinearLayout used as a button.
        LinearLayout sendButton = zenithMoneyTransferDialog.findViewById(R.id.sendButtonLayout);
        sendButton.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Raw, untrimmed text is kept for building the code, while the checks
                        // below trim only to test for blank input.
                        String mAmountEt = amountET.getText().toString();
                        String mAccountNumber = accountNumET.getText().toString();

                        // Checks run in order, so when both fields are blank only the amount error
                        // is shown and focused; the account error appears on the next press once
                        // an amount is present.
                        if(amountET.getText().toString().trim().isEmpty()){
                            amountTextInput.setError(getContext().getString(R.string.err_amount));
                            amountET.requestFocus();
                        }else if(accountNumET.getText().toString().trim().isEmpty()){
                            accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                            accountNumET.requestFocus();
                        }else{
                            // Clears both errors and the space reserved for them. A later setError
                            // from the watchers turns the error display back on.
                            amountTextInput.setErrorEnabled(false);
                            accountNumTextInput.setErrorEnabled(false);

                            Toast.makeText(getContext(), star + "966"+star+mAmountEt+star+mAccountNumber+"#", Toast.LENGTH_SHORT).show();
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                // For amount "500" and account "0123456789" this gives
                                // "tel:*966*500*0123456789%23". The raw text is used, so
                                // surrounding spaces are kept even though the empty check trims.
                                intent.setData(Uri.parse("tel:" + star + "966"+star+mAmountEt+star+mAccountNumber + harsh));
                                // The dialog is left open whether the call starts or this
                                // permission check returns early.
                                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    // without the call permission nothing is dialled
                                    return;
                                }
                                getContext().startActivity(intent);
                            } catch (ActivityNotFoundException ignored) {

                            }


                        }
                    }
                }
        );

        //now that the dialog is set up, it's time to show it
        zenithMoneyTransferDialog.show();
    }

    /**
     * Same flow as the transfer dialog but on the airtime layout, with the second field validated
     * as a phone number. The code has the same shape: star 966 star amount star number hash.
     */
    private void showZenithAirtimeToOtherDialog() {

        final Dialog zenithAirtimeDialog = new Dialog(getContext(), R.style.Theme_Dialog);
        //dialog without a title bar
        zenithAirtimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //setting custom layout to dialog
        zenithAirtimeDialog.setContentView(R.layout.access_bank_airtime_to_others);

        TextView accessFirstHeader = zenithAirtimeDialog.findViewById(R.id.accessBankToAccessBank);
        accessFirstHeader.setText(R.string.zenith_bank_airtime_purchase);

        TextView accessSecondHeader = zenithAirtimeDialog.findViewById(R.id.accessBankToAccessBankCode);
        accessSecondHeader.setText(R.string.zenith_bank_airtime_purchase_code);

        final TextInputLayout amountTextInput = zenithAirtimeDialog.findViewById(R.id.amountTextInputLayout);

        final TextInputLayout accountNumTextInput = zenithAirtimeDialog.findViewById(R.id.accountTextInputLayout);

        final EditText amountET = zenithAirtimeDialog.findViewById(R.id.amountEt);
        final EditText accountNumET =zenithAirtimeDialog.findViewById(R.id.accountNumberET);

        // Contact icon in the airtime layout; its click handler below has an empty body.
        ImageView personContact = zenithAirtimeDialog.findViewById(R.id.personContact);

        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(amountET.getText().toString().trim().isEmpty()){
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                }else{
                    amountTextInput.setError(null);
                }
            }
        });
        // Live check for the second field, reporting blank input with the phone-number error text.
        accountNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(accountNumET.getText().toString().trim().isEmpty()){
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                }else {
                    accountNumTextInput.setError(null);
                }
            }
        });
        personContact.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // contact picking is not implemented
                    }
                }
        );

        LinearLayout sendButton = zenithAirtimeDialog.findViewById(R.id.sendButtonLayout);
        sendButton.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Untrimmed input goes into the code; the blank checks below trim only for
                        // the test.
                        String mAmountEt = amountET.getText().toString();
                        String mAccountNumber = accountNumET.getText().toString();

                        // Amount is checked before the phone number, so only the first blank field
                        // gets an error and focus.
                        if(amountET.getText().toString().trim().isEmpty()){
                            amountTextInput.setError(getContext().getString(R.string.err_amount));
                            amountET.requestFocus();
                        }else if(accountNumET.getText().toString().trim().isEmpty()){
                            accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                            accountNumET.requestFocus();
                        }else{
                            amountTextInput.setErrorEnabled(false);
                            accountNumTextInput.setErrorEnabled(false);

                            Toast.makeText(getContext(), star + "966"+star+mAmountEt+star+mAccountNumber+"#", Toast.LENGTH_SHORT).show();
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                // For amount "1000" and number "5551234" the URI is
                                // "tel:*966*1000*5551234%23".
                                intent.setData(Uri.parse("tel:" + star + "966"+star+mAmountEt+star+mAccountNumber + harsh));
                                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    // without the call permission nothing is dialled
                                    return;
                                }
                                // Reached only when the permission check above passes; a missing
                                // dialler app is absorbed by the catch below.
                                getContext().startActivity(intent);
                            } catch (ActivityNotFoundException ignored) {

                            }
                        }
                    }
                }
        );

        //now that the dialog is set up, it's time to show it
        zenithAirtimeDialog.show();
    }

    /**
     * Same flow again on its own bill-payment layout, with the second field validated as a smart
     * card number and a fixed extra segment in the code.
     */
    private void showZenithBillsPaymentDialog() {

        final Dialog zenithBillsPaymentDialog = new Dialog(getContext(), R.style.Theme_Dialog);
        //dialog without a title bar
        zenithBillsPaymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //setting custom layout to dialog
        zenithBillsPaymentDialog.setContentView(R.layout.zenith_bills_payment);

        TextView accessFirstHeader = zenithBillsPaymentDialog.findViewById(R.id.accessBankToAccessBank);
        accessFirstHeader.setText(R.string.zenith_bank_bill_payment);

        TextView accessSecondHeader = zenithBillsPaymentDialog.findViewById(R.id.accessBankToAccessBankCode);
        accessSecondHeader.setText(R.string.zenith_bank_bill_payment_code);

        final TextInputLayout amountTextInput = zenithBillsPaymentDialog.findViewById(R.id.amountTextInputLayout);

        final TextInputLayout accountNumTextInput = zenithBillsPaymentDialog.findViewById(R.id.accountTextInputLayout);

        final EditText amountET = zenithBillsPaymentDialog.findViewById(R.id.amountEt);
        final EditText accountNumET =zenithBillsPaymentDialog.findViewById(R.id.accountNumberET);

        // Contact icon from the bill-payment layout; its click handler below has an empty body.
        ImageView personContact = zenithBillsPaymentDialog.findViewById(R.id.personContact);

        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(amountET.getText().toString().trim().isEmpty()){
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                }else{
                    amountTextInput.setError(null);
                }
            }
        });
        // Live check for the card number field, reporting blank input with the smart-card error
        // text.
        accountNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(accountNumET.getText().toString().trim().isEmpty()){
                    accountNumTextInput.setError(getContext().getString(R.string.err_smart_card_number));
                    accountNumET.requestFocus();
                }else {
                    accountNumTextInput.setError(null);
                }
            }
        });
        personContact.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // contact picking is not implemented
                    }
                }
        );

        LinearLayout sendButton = zenithBillsPaymentDialog.findViewById(R.id.sendButtonLayout);
        sendButton.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        String mAmountEt = amountET.getText().toString();
                        String mAccountNumber = accountNumET.getText().toString();

                        // Amount is validated before the card number; only the first blank field
                        // is flagged and focused.
                        if(amountET.getText().toString().trim().isEmpty()){
                            amountTextInput.setError(getContext().getString(R.string.err_amount));
                            amountET.requestFocus();
                        }else if(accountNumET.getText().toString().trim().isEmpty()){
                            accountNumTextInput.setError(getContext().getString(R.string.err_smart_card_number));
                            accountNumET.requestFocus();
                        }else{
                            // Clears both errors and their reserved space before dialling.
                            amountTextInput.setErrorEnabled(false);
                            accountNumTextInput.setErrorEnabled(false);

                            // The toast includes the fixed "7" segment so it matches the URI built
                            // next.
                            Toast.makeText(getContext(), star + "966"+star+"7"+star+mAmountEt+star+mAccountNumber+"#", Toast.LENGTH_SHORT).show();
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                // Bills add a fixed "7" segment. For amount "500" and card "1234"
                                // this gives "tel:*966*7*500*1234%23".
                                intent.setData(Uri.parse("tel:" + star + "966"+star+"7"+star+mAmountEt+star+mAccountNumber + harsh));
                                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    // without the call permission nothing is dialled
                                    return;
                                }
                                // The call starts only with CALL_PHONE granted; the dialog stays
                                // open afterward.
                                getContext().startActivity(intent);
                            } catch (ActivityNotFoundException ignored) {

                            }
                        }
                    }
                }
        );

        //now that the dialog is set up, it's time to show it
        zenithBillsPaymentDialog.show();
    }

}
