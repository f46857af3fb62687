/*
 * Lists the bank's USSD-style menu entries and turns a tap on an entry's dial button into a phone
 * call. getView binds each AccessBank item's name, details and code into a row and wires its dial
 * button. The click handler matches the item's name against string resources, then either dials a
 * fixed code at once or opens one of four dialogs. Each dialog collects an amount and, for most
 * entries, an account or phone number, validates them, builds a code of star-separated fields
 * ending in a hash, and starts an ACTION_CALL intent. A call is placed only when CALL_PHONE is
 * already held at that moment; a tap made while it is missing asks for it, the fixed-code entry
 * then dials nothing, and the dialogs still open and can dial once the grant has arrived.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.models.AccessBank;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * Array-backed adapter whose row count and items come straight from the list given to the
 * constructor; its context must be an AppCompatActivity because the permission request casts it to
 * one.
 */
public class AccessBankAdapter extends ArrayAdapter<AccessBank> {

    /**
     * Uri.encode percent-escapes "#" to "%23", so the trailing hash survives Uri.parse as part of
     * the tel number instead of being read as the start of a URI fragment.
     */
    private String harsh = Uri.encode("#");
    /**
     * Uri.encode treats "*" as unreserved and leaves it unchanged, so this holds a plain asterisk;
     * the toasts use it too and show it as typed.
     */
    private String star = Uri.encode("*");
    /**
     * Used for string lookups, the permission check and the activity cast in
     * isCallPermissionGranted; it is the same context handed to the superclass, so getContext()
     * returns it as well.
     */
    Context mContext;
    /**
     * Layout resource id inflated into each new row in getView.
     */
    int resource;
    Activity mActivity;


    /**
     * These view fields are reassigned on every getView call, so between calls they point only at
     * the views of the row bound last; the click handlers do not read them.
     */
    TextView accessBankName;
    TextView accessBankDetails;
    TextView accessBankCode;
    TextView accessDialButton;


    /**
     * Backing list for getCount, getItem and getItemId; a null list makes getCount throw, so the
     * constructor needs a real list.
     */
    ArrayList<AccessBank> accessBankCodesArray = null;


    /**
     * Passes the same list to ArrayAdapter and keeps its own reference, so the superclass and the
     * overrides below read one list.
     */
    public AccessBankAdapter(Context context, int resource, ArrayList<AccessBank> accessBankCodesArray) {
        super(context, resource, accessBankCodesArray);
        this.resource = resource;
        this.mContext = context;

        this.accessBankCodesArray = accessBankCodesArray;
    }

    @Override
    public int getCount() {
        // Row count is the list size, so an empty list gives zero rows and getView is never asked
        // for any.
        return accessBankCodesArray.size();
    }



    @Override
    public AccessBank getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        return accessBankCodesArray.get(position);
    }

    @Override
    public int getPosition(AccessBank item) {
        // Delegates to ArrayAdapter, which searches the same list that was passed to super.
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index of the first element equal to the item at this position, so two
        // equal items share the lower index; with distinct items the id equals the position, for
        // example position 3 gives id 3.
        return accessBankCodesArray.indexOf(getItem(position));
    }

    /**
     * Returns true when CALL_PHONE is already held; otherwise it starts the system permission
     * request with request code 1 and returns false at once, since the user's answer only arrives
     * later through the activity's result callback.
     */
    public boolean isCallPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The cast requires the adapter's context to be an AppCompatActivity; any other context
        // type throws ClassCastException here.
        ActivityCompat.requestPermissions((AppCompatActivity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
        return false;
    }


    /**
     * Binds one row: reuses convertView when given, otherwise builds a fresh LinearLayout and
     * inflates the row layout into it, then fills three text views and installs a click listener
     * on the dial button for this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetching by position first means a position past the list end throws before any view
        // work is done.
        final AccessBank accessBank = getItem(position);
        LinearLayout AccessBankView;

        // A recycled view is cast back to LinearLayout, which holds because every row this adapter
        // creates is the LinearLayout built in this branch.
        if (convertView == null) {
            AccessBankView = new LinearLayout(getContext());
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing true attaches the inflated layout as a child of the wrapper, so the
            // findViewById calls below search inside it.
            li.inflate(resource, AccessBankView, true);
        } else {
            AccessBankView = (LinearLayout) convertView;
        }

        accessBankName = AccessBankView.findViewById(R.id.singleBankCodeName);
        accessBankName.setText(accessBank.getAccessbankCodeName());

        accessBankDetails = AccessBankView.findViewById(R.id.singleBankCodeDetails);
        accessBankDetails.setText(accessBank.getAccessbankCodeDetails());

        accessBankCode = AccessBankView.findViewById(R.id.singleBankCode);
        accessBankCode.setText(accessBank.getAccessbankCode());

        accessDialButton = AccessBankView.findViewById(R.id.singleBankCodeDialButton);
        // A new listener replaces the old one on every bind, so a recycled row's button always
        // acts on its current position.
        accessDialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check the permissions for calling outside the app
                isCallPermissionGranted();

                // The item is fetched again at click time from the list, using the position
                // captured when the row was bound.
                AccessBank AccessBank = getItem(position);
                String accessName = AccessBank.getAccessbankCodeName();

                // The five checks are separate ifs on the item's name against string resources; a
                // name matching none of them makes the tap do nothing apart from the permission
                // check.
                if (accessName.equals(mContext.getString(R.string.access_to_access_bank))){
                    showAccessToAccessDialog();
                }

                if (accessName.equals(mContext.getString(R.string.access_to_other_bank))){
                    showAccessToOtherDialog();
                }

                // This entry needs no input, so it dials the fixed code straight away rather than
                // opening a dialog.
                if (accessName.equals(mContext.getString(R.string.access_bank_bill_payments))){
                    // The toast shows the code with a literal hash, *901*3#, while the dialed URI
                    // carries the escaped hash from harsh.
                    Toast.makeText(getContext(), star+"901"+star+"3"+"#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + star+"901"+star+"3"+harsh));
                        // Checked again because the request above is asynchronous; if permission
                        // is still missing, the handler returns without dialing or any further
                        // feedback.
                        if(ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                            return;
                        }
                        // If no activity can handle ACTION_CALL, the ActivityNotFoundException is
                        // caught and the tap ends silently.
                        getContext().startActivity(callIntent);
                    }catch(ActivityNotFoundException e) {}
                }

                if (accessName.equals(mContext.getString(R.string.access_bank_buy_airtime))){
                    showAccessBuyMeAirtimeDialog();
                }

                if (accessName.equals(mContext.getString(R.string.access_bank_buy_airtime_for_others))){
                    showAccessAirtimeToOtherDialog();
                }

            }
        });
        // Returns the wrapper LinearLayout, which is also what a later getView receives as
        // convertView.
        return AccessBankView;
    }

    /**
     * Builds a fresh transfer dialog on every call; the amount and account fields are validated,
     * and a valid send dials *901*1*amount*account#.
     */
    private void showAccessToAccessDialog() {
        final Dialog accessToAccessDialog = new Dialog(this.getContext(), R.style.Theme_Dialog);
        // The feature must be requested before setContentView, or the call
        // throws.
        accessToAccessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This transfer layout is shared by three dialogs; only the title and code text set below
        // tell them apart.
        accessToAccessDialog.setContentView(R.layout.access_bank_money_transfer_dialog);


        TextView accessTitle =  accessToAccessDialog.findViewById(R.id.accessBankToAccessBank);
        accessTitle.setText(R.string.access_to_access_bank);

        TextView accessCodeDetails =  accessToAccessDialog.findViewById(R.id.accessBankToAccessBankCode);
        accessCodeDetails.setText(R.string.access_to_access_bank_code);


        // The TextInputLayouts show the error messages, while the EditTexts inside them supply the
        // text.
        final TextInputLayout amountTextInput =  accessToAccessDialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput =  accessToAccessDialog.findViewById(R.id.accountTextInputLayout);


        final EditText amountET = accessToAccessDialog.findViewById(R.id.amountEt);
        final EditText accountNumET = accessToAccessDialog.findViewById(R.id.accountNumberET);

        //show or clear errors when text is changed in the edit texts
        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence str, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {

            }

            // Live validation: once the text becomes empty or whitespace, the error reappears and
            // focus returns to the field; any non-blank text clears it.
            @Override
            public void afterTextChanged(Editable str) {

                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else {
                    amountTextInput.setError(null);
                }
            }
        });

        // Same live check for the account number field.
        accountNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence str, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {

                if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                } else {
                    accountNumTextInput.setError(null);
                }
            }
        });

        final LinearLayout sendButton = accessToAccessDialog.findViewById(R.id.sendButtonLayout);
        sendButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Read before validation; the checks below test the trimmed text, while these raw
                // strings are what go into the code.
                final String amountStr = amountET.getText().toString();
                final String accountNumStr = accountNumET.getText().toString();


                // The amount is checked first, so when both fields are blank only the amount error
                // shows, and the account check waits for the next tap.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                }
                else{
                    // Disabling errors clears any message left from an earlier failed tap before
                    // dialing.
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);


                    // Worked example: amount 500 and account 0123456789 show
                    // *901*1*500*0123456789# here.
                    Toast.makeText(getContext(), star+"901"+star+"1"+star+amountStr+star+accountNumStr+"#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // Same fields as the toast but with the escaped hash, giving
                        // tel:*901*1*500*0123456789%23 for the example above; the amount and
                        // account text are not escaped.
                        callIntent.setData(Uri.parse("tel:" + star+"901"+star+"1"+star+amountStr+star+accountNumStr+harsh));
                        if(ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                            return;
                        }
                        // The dialog stays open after the call is started, since nothing here
                        // dismisses it.
                        getContext().startActivity(callIntent);
                    }catch(ActivityNotFoundException e) {}
                }
            }
        });

        // show() only displays the dialog; all further work happens later in the listeners.
        accessToAccessDialog.show();
    }


    /**
     * Same dialog as showAccessToAccessDialog but with its own title, its own code text and menu
     * number 2, so a valid send dials *901*2*amount*account#.
     */
    private void showAccessToOtherDialog() {
        final Dialog accessToOtherDialog = new Dialog(this.getContext(), R.style.Theme_Dialog);
        accessToOtherDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        accessToOtherDialog.setContentView(R.layout.access_bank_money_transfer_dialog);


        TextView accessTitle =  accessToOtherDialog.findViewById(R.id.accessBankToAccessBank);
        accessTitle.setText(R.string.access_to_other_bank);

        TextView accessCodeDetails =  accessToOtherDialog.findViewById(R.id.accessBankToAccessBankCode);
        accessCodeDetails.setText(R.string.access_to_other_bank_code);


        final TextInputLayout amountTextInput =  accessToOtherDialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput =  accessToOtherDialog.findViewById(R.id.accountTextInputLayout);


        final EditText amountET = accessToOtherDialog.findViewById(R.id.amountEt);
        final EditText accountNumET = accessToOtherDialog.findViewById(R.id.accountNumberET);

        // These watchers behave like the ones in showAccessToAccessDialog.
        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence str, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {

                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else {
                    amountTextInput.setError(null);
                }
            }
        });

        accountNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence str, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {

                if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                } else {
                    accountNumTextInput.setError(null);
                }
            }
        });

        final LinearLayout sendButton = accessToOtherDialog.findViewById(R.id.sendButtonLayout);
        sendButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                final String amountStr = amountET.getText().toString();
                final String accountNumStr = accountNumET.getText().toString();


                // Same order as before: the amount error comes first, and the account error shows
                // only once the amount is filled.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                }
                else{
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);


                    // For amount 1000 and account 0123456789 this shows *901*2*1000*0123456789#.
                    Toast.makeText(getContext(), star+"901"+star+"2"+star+amountStr+star+accountNumStr+"#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + star+"901"+star+"2"+star+amountStr+star+accountNumStr+harsh));
                        if(ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch(ActivityNotFoundException e) {}
                }
            }
        });

        accessToOtherDialog.show();
    }



    /**
     * Reuses the transfer layout but hides the account row, so only an amount is asked for and a
     * valid send dials *901*amount#.
     */
    private void showAccessBuyMeAirtimeDialog() {
        final Dialog accessBuyAirtimeDialog = new Dialog(this.getContext(), R.style.Theme_Dialog);
        accessBuyAirtimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        accessBuyAirtimeDialog.setContentView(R.layout.access_bank_money_transfer_dialog);


        TextView accessTitle =  accessBuyAirtimeDialog.findViewById(R.id.accessBankToAccessBank);
        accessTitle.setText(R.string.access_bank_buy_airtime);

        TextView accessCodeDetails =  accessBuyAirtimeDialog.findViewById(R.id.accessBankToAccessBankCode);
        accessCodeDetails.setText(R.string.access_bank_buy_airtime_code);


        final TextInputLayout amountTextInput =  accessBuyAirtimeDialog.findViewById(R.id.amountTextInputLayout);
        // Both this wrapper layout and its EditText are set to GONE, so the row takes no space.
        final TextInputLayout accountNumTextInput =  accessBuyAirtimeDialog.findViewById(R.id.accountTextInputLayout);

        //hide the account number field
        accountNumTextInput.setVisibility(View.GONE);


        final EditText amountET = accessBuyAirtimeDialog.findViewById(R.id.amountEt);
        final EditText accountNumET = accessBuyAirtimeDialog.findViewById(R.id.accountNumberET);

        //hide the account number field
        accountNumET.setVisibility(View.GONE);

        // Only the amount gets a watcher; the hidden account field is never read.
        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence str, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {

                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else {
                    amountTextInput.setError(null);
                }
            }
        });


        final LinearLayout sendButton = accessBuyAirtimeDialog.findViewById(R.id.sendButtonLayout);
        sendButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                final String amountStr = amountET.getText().toString();


                // A single check is enough here, since the amount is the only input.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                }
                else{
                    amountTextInput.setErrorEnabled(false);

                    // For amount 200 this shows *901*200#, with no menu number between 901 and the
                    // amount.
                    Toast.makeText(getContext(), star+"901"+star+amountStr+"#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + star+"901"+star+amountStr+harsh));
                        if(ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch(ActivityNotFoundException e) {}
                }
            }
        });

        accessBuyAirtimeDialog.show();
    }



    /**
     * Uses its own layout, with a phone number field in place of the account number, and a valid
     * send dials *901*amount*number#.
     */
    private void showAccessAirtimeToOtherDialog() {
        final Dialog accessAirtimeToOtherDialog = new Dialog(this.getContext(), R.style.Theme_Dialog);
        accessAirtimeToOtherDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This layout must provide the same view ids as the transfer layout, because the lookups
        // below use them.
        accessAirtimeToOtherDialog.setContentView(R.layout.access_bank_airtime_to_others);


        TextView accessTitle =  accessAirtimeToOtherDialog.findViewById(R.id.accessBankToAccessBank);
        accessTitle.setText(R.string.access_bank_buy_airtime_for_others);

        TextView accessCodeDetails =  accessAirtimeToOtherDialog.findViewById(R.id.accessBankToAccessBankCode);
        accessCodeDetails.setText(R.string.access_bank_buy_airtime_for_others_code);


        final TextInputLayout amountTextInput =  accessAirtimeToOtherDialog.findViewById(R.id.amountTextInputLayout);
        // The account-named views here hold the recipient's phone number, so their errors use the
        // phone number message.
        final TextInputLayout accountNumTextInput =  accessAirtimeToOtherDialog.findViewById(R.id.accountTextInputLayout);


        final EditText amountET = accessAirtimeToOtherDialog.findViewById(R.id.amountEt);
        final EditText accountNumET = accessAirtimeToOtherDialog.findViewById(R.id.accountNumberET);

        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence str, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {

                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else {
                    amountTextInput.setError(null);
                }
            }
        });

        accountNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence str, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {

                if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                } else {
                    accountNumTextInput.setError(null);
                }
            }
        });



        ImageView personContact = accessAirtimeToOtherDialog.findViewById(R.id.personContact);
        personContact.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });

        // Validation and dialing follow the transfer dialogs, with the phone number taking the
        // account number's place.
        final LinearLayout sendButton = accessAirtimeToOtherDialog.findViewById(R.id.sendButtonLayout);
        sendButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                final String amountStr = amountET.getText().toString();
                final String accountNumStr = accountNumET.getText().toString();


                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                }
                else{
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);


                    // For amount 100 and phone number 08000000000 this shows
                    // *901*100*08000000000#.
                    Toast.makeText(getContext(), star+"901"+star+amountStr+star+accountNumStr+"#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + star+"901"+star+amountStr+star+accountNumStr+harsh));
                        if(ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch(ActivityNotFoundException e) {}
                }
            }
        });

        // Each tap on the dial button opens a new dialog like this one; earlier dialogs are not
        // reused.
        accessAirtimeToOtherDialog.show();
    }



}
