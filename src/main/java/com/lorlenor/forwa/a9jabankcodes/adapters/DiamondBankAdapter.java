/*
 * Binds a list of AccessBank entries to rows that show a name, details and code plus a dial
 * button, and turns a tap on that button into a phone call. The click handler first requests
 * CALL_PHONE through isCallPermissionGranted when it is missing, then compares the row's name with
 * four string resources and opens the matching dialog. Each dialog checks its fields as they are
 * edited and again on send, builds a tel: URI from fixed segments, the typed values and the
 * encoded star and harsh strings, shows a toast with the PIN masked, and calls only if CALL_PHONE
 * is held at that moment. Because the permission answer arrives later, a send made before the user
 * grants it returns without calling.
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
 * Keeps its own reference to the backing list and overrides getCount and getItem to read it, so
 * changes made directly to that list show up here rather than only through ArrayAdapter's add or
 * remove methods.
 */
public class DiamondBankAdapter extends ArrayAdapter<AccessBank> {

    Activity mActivity;
    Context mContext;
    int resource;
    /**
     * The same list object passed to the constructor and to super; both this adapter and
     * ArrayAdapter read from it.
     */
    ArrayList<AccessBank> accessBankCodesArray;
    /**
     * These four view fields are overwritten on every getView call, so they hold the views of
     * whichever row was bound last, not of any particular row.
     */
    TextView accessBankName;
    TextView accessBankDetails;
    TextView accessDialButton;
    TextView accessBankCode;
    /**
     * Uri.encode turns "#" into "%23", so Uri.parse keeps the final '#' as part of the number
     * instead of treating it as the start of a URI fragment.
     */
    private String harsh = Uri.encode("#");
    /**
     * Uri.encode leaves '*' unchanged, so this is a plain "*"; it is used both in the dialed URI
     * and in the toast text.
     */
    private String star = Uri.encode("*");

    /**
     * The context is kept for permission checks and string lookups; isCallPermissionGranted casts
     * it to AppCompatActivity, so it must be one whenever the permission is still missing.
     */
    public DiamondBankAdapter(Context context, int resourceId, ArrayList<AccessBank> arrayList) {
        super(context, resourceId, arrayList);
        this.resource = resourceId;
        this.mContext = context;
        this.accessBankCodesArray = arrayList;
    }

    /**
     * Reads the size from the stored list, so the row count follows that list directly.
     */
    public int getCount() {
        return this.accessBankCodesArray.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
     */
    public AccessBank getItem(int i) {
        return this.accessBankCodesArray.get(i);
    }

    public int getPosition(AccessBank accessObject) {
        return super.getPosition(accessObject);
    }

    /**
     * Returns the index of the first item equal to the one at i, so when the list holds two equal
     * entries at positions 1 and 4, both get id 1.
     */
    public long getItemId(int i) {
        return this.accessBankCodesArray.indexOf(getItem(i));
    }

    /**
     * Returns true at once when CALL_PHONE is held; otherwise it starts the system request with
     * request code 1 and returns false, because the user's answer is delivered later to the
     * activity's callback and not to this method.
     */
    public boolean isCallPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // This cast fails with ClassCastException if the context is not an AppCompatActivity,
            // and it is reached only when the permission is missing.
            ActivityCompat.requestPermissions((AppCompatActivity) mContext,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }

    /**
     * Builds or reuses a row, fills its three texts from the item, and attaches a click listener
     * that opens the dialog matching the row's name.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LinearLayout linearLayout;
        // Read once to fill the texts; the click listener reads the item again by position when it
        // runs.
        final AccessBank currentAccessBank = getItem(position);

        // A new row is a plain LinearLayout with the resource layout inflated into it
        // (attachToRoot true), so the ids below are found one level down.
        if (convertView == null) {
            linearLayout = new LinearLayout(getContext());
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(resource, linearLayout, true);
        } else {
            // A recycled view is assumed to be a LinearLayout built by this method; any other view
            // type passed back would fail this cast.
            linearLayout = (LinearLayout) convertView;
        }
        accessBankName = linearLayout.findViewById(R.id.singleBankCodeName);
        accessBankName.setText(currentAccessBank.getAccessbankCodeName());

        accessBankDetails = linearLayout.findViewById(R.id.singleBankCodeDetails);
        accessBankDetails.setText(currentAccessBank.getAccessbankCodeDetails());

        accessBankCode = linearLayout.findViewById(R.id.singleBankCode);
        accessBankCode.setText(currentAccessBank.getAccessbankCode());

        accessDialButton = linearLayout.findViewById(R.id.singleBankCodeDialButton);
        // A fresh listener replaces the earlier one on every bind, so a recycled row's button
        // always acts on its current position.
        accessDialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean result is not used; the call only serves to raise the permission
                // request, and each dialog checks the permission again before dialing.
                isCallPermissionGranted();
                // Reading by position at click time picks up whatever item sits at that position
                // when the user taps.
                AccessBank currentAccessBankCodeObject = getItem(position);
                String currentAccessBankCodeObjectName = currentAccessBankCodeObject.getAccessbankCodeName();
                // Matching is by exact displayed text against string resources, so a row whose
                // name matches none of the four opens no dialog, and changing a resource string
                // changes which rows open which dialog.
                if (currentAccessBankCodeObjectName.equals(mContext.getString(R.string.diamond_bank_to_bank_transfer))) {
                    showDiamondToDiamondDialog();
                }
                if (currentAccessBankCodeObjectName.equals(mContext.getString(R.string.diamond_yellow_to_yellow_transfer))) {
                    showDiamondYellowAccountDialog();
                }
                if (currentAccessBankCodeObjectName.equals(mContext.getString(R.string.diamond_airtime_purchase))) {
                    showAirtimePurchaseDialog();
                }
                if (currentAccessBankCodeObjectName.equals(mContext.getString(R.string.diamond_check_account_balance))) {
                    showDiamondAccountBalance();
                }
            }
        });
        // The returned layout is what ListView may later hand back as convertView.
        return linearLayout;
    }

    /**
     * Transfer dialog with amount, account number and PIN fields; on a valid send it dials the
     * 710, 777 sequence with the account number, amount and PIN.
     */
    private void showDiamondToDiamondDialog() {
        final String PREFIX = "tel:";
        // A new Dialog is built on every tap, so typed values from an earlier dialog are not
        // carried over.
        final Dialog uiFrame = new Dialog(getContext(), R.style.Theme_Dialog);
        uiFrame.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, or the platform throws
        // AndroidRuntimeException.
        uiFrame.setContentView(R.layout.diamond_bank_dialog_layout);

        TextView diamondToDiamondName = uiFrame.findViewById(R.id.accessBankToAccessBank);
        diamondToDiamondName.setText(R.string.diamond_bank_to_bank_transfer);

        TextView diamondToDiamondNameCode = uiFrame.findViewById(R.id.accessBankToAccessBankCode);
        diamondToDiamondNameCode.setText(R.string.diamond_bank_to_bank_transfer_code);

        // The TextInputLayouts show the error messages, while the EditTexts inside them supply the
        // text.
        final TextInputLayout amountTextInput = uiFrame.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = uiFrame.findViewById(R.id.accountTextInputLayout);
        final TextInputLayout pinTextInput = uiFrame.findViewById(R.id.pinTextInputLayout);

        final EditText amountET = uiFrame.findViewById(R.id.amountEt);
        final EditText accountNumET = uiFrame.findViewById(R.id.accountNumberET);
        final EditText pinCodeET = uiFrame.findViewById(R.id.pinEt);

        // Only afterTextChanged does work: it runs after each edit, so clearing the field shows
        // the error and pulls focus back, and typing any non-space character clears it again.
        amountET.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String getAmount = amountET.getText().toString().trim();
                // Trimming makes a field of spaces alone count as empty.
                if (getAmount.isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else {
                    amountTextInput.setError(null);
                }

            }
        });

        // Same live check as the amount field, using the account number error message.
        accountNumET.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String getAccountNum = accountNumET.getText().toString().trim();
                if (getAccountNum.isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                } else {
                    accountNumTextInput.setError(null);
                }
            }
        });

        // Same live check for the PIN; deleting the last character shows the PIN error and keeps
        // focus in that field.
        pinCodeET.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String getPinCode = pinCodeET.getText().toString().trim();
                if (getPinCode.isEmpty()) {
                    pinTextInput.setError(getContext().getString(R.string.err_pin_hint));
                    pinCodeET.requestFocus();
                } else {
                    pinTextInput.setError(null);
                }
            }
        });

        // The send control is a LinearLayout with a click listener, not a Button.
        LinearLayout sendBtn = uiFrame.findViewById(R.id.sendButtonLayout);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These raw values go into the URI untrimmed, so although the checks below trim,
                // an amount typed as "500 " keeps its trailing space in the dialed data.
                String amount = amountET.getText().toString();
                String accountNum = accountNumET.getText().toString();
                String pinCode = pinCodeET.getText().toString();


                // Fields are checked in the order account, amount, PIN; only the first empty one
                // gets an error and focus, and the call is made only when all three have text.
                if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                } else if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else if (pinCodeET.getText().toString().trim().isEmpty()) {
                    pinTextInput.setError(getContext().getString(R.string.err_pin_hint));
                    pinCodeET.requestFocus();
                } else {
                    // Turning the error areas off hides earlier messages once every field is
                    // filled; a later setError with text from the watchers shows one again.
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);
                    pinTextInput.setErrorEnabled(false);
                    // The toast ends with a plain "#" and is only shown, with "PIN" in place of
                    // the typed PIN. The dialed data below ends with harsh.
                    Toast.makeText(getContext(),
                            star + "710" + star + "777" + star + accountNum
                                    + star + amount + star + "PIN" + "#",
                            Toast.LENGTH_SHORT).show();

                    // Example: account "0123456789", amount "500" and PIN "1234" give the data
                    // "tel:*710*777*0123456789*500*1234%23".
                    try {
                        Intent startIntent = new Intent(Intent.ACTION_CALL);
                        startIntent.setData(Uri.parse(PREFIX + (star + "710" + star + "777" + star + accountNum
                                + star + amount + star + pinCode + harsh)));

                        // The permission is checked at send time because the request raised by the
                        // row tap may still be unanswered or refused; in that case this returns
                        // with no call and no message, after the toast above has already shown.
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                android.Manifest.permission.CALL_PHONE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            return;
                        } else
                            getContext().startActivity(startIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        });
        // show is the last step, so both the watchers and the send listener are in place before
        // the user can type.
        uiFrame.show();

    }

    /**
     * Same flow as the transfer dialog, on the diamond_bank_yellow_account layout and with the
     * 710, 710 sequence, where the account field's errors use the phone number message.
     */
    private void showDiamondYellowAccountDialog() {
        final String PREFIX = "tel:";
        final Dialog uiFrame = new Dialog(getContext(), R.style.Theme_Dialog);
        uiFrame.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This layout must hold the same view ids that the transfer dialog layout uses, since the
        // lookups below reuse them.
        uiFrame.setContentView(R.layout.diamond_bank_yellow_account);

        TextView diamondYellowName = uiFrame.findViewById(R.id.accessBankToAccessBank);
        diamondYellowName.setText(R.string.diamond_yellow_to_yellow_transfer);

        TextView diamondYellowNameCode = uiFrame.findViewById(R.id.accessBankToAccessBankCode);
        diamondYellowNameCode.setText(R.string.diamond_yellow_to_yellow_transfer_code);

        final TextInputLayout amountTextInput = uiFrame.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = uiFrame.findViewById(R.id.accountTextInputLayout);
        final TextInputLayout pinTextInput = uiFrame.findViewById(R.id.pinTextInputLayout);

        final EditText amountET = uiFrame.findViewById(R.id.amountEt);
        final EditText accountNumET = uiFrame.findViewById(R.id.accountNumberET);
        final EditText pinCodeET = uiFrame.findViewById(R.id.pinEt);

        amountET.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String getAmount = amountET.getText().toString().trim();
                if (getAmount.isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else {
                    amountTextInput.setError(null);
                }

            }
        });

        // Unlike the transfer dialog, an empty value in this field shows the phone number error.
        accountNumET.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String getAccountNum = accountNumET.getText().toString().trim();
                if (getAccountNum.isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                } else {
                    accountNumTextInput.setError(null);
                }
            }
        });

        pinCodeET.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String getPinCode = pinCodeET.getText().toString().trim();
                if (getPinCode.isEmpty()) {
                    pinTextInput.setError(getContext().getString(R.string.err_pin_hint));
                    pinCodeET.requestFocus();
                } else {
                    pinTextInput.setError(null);
                }
            }
        });

        LinearLayout sendBtn = uiFrame.findViewById(R.id.sendButtonLayout);
        // Validation order and the untrimmed values match the transfer dialog; only the fixed
        // segments and the account field's error message differ.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = amountET.getText().toString();
                String accountNum = accountNumET.getText().toString();
                String pinCode = pinCodeET.getText().toString();


                if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                } else if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else if (pinCodeET.getText().toString().trim().isEmpty()) {
                    pinTextInput.setError(getContext().getString(R.string.err_pin_hint));
                    pinCodeET.requestFocus();
                } else {
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);
                    pinTextInput.setErrorEnabled(false);
                    // The toast shows "PIN" instead of the typed PIN and a literal '#', so with
                    // account "08012345678" and amount "100" it reads
                    // "*710*710*08012345678*100*PIN#".
                    Toast.makeText(getContext(),
                            star + "710" + star + "710" + star + accountNum + star + amount + star + "PIN" + "#",
                            Toast.LENGTH_SHORT).show();

                    try {
                        Intent startIntent = new Intent(Intent.ACTION_CALL);
                        // The dialed data ends with harsh, the encoded '#', while the toast above
                        // ends with a plain "#".
                        startIntent.setData(Uri.parse(PREFIX + (star + "710" + star + "710" + star + accountNum + star + amount + star + pinCode + harsh)));

                        // If the permission is missing the method returns without dialing; an
                        // ActivityNotFoundException from startActivity is caught and the click
                        // then does nothing further.
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                android.Manifest.permission.CALL_PHONE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            return;
                        } else
                            getContext().startActivity(startIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        });
        uiFrame.show();
    }

    /**
     * Opens the same three-field layout as the yellow-account dialog, titled from the airtime
     * resources, and dials the 710, 555 sequence with the number, amount and PIN.
     */
    private void showAirtimePurchaseDialog() {
        final String PREFIX = "tel:";
        final Dialog uiFrame = new Dialog(getContext(), R.style.Theme_Dialog);
        uiFrame.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // It reuses the diamond_bank_yellow_account layout, so its fields and ids are the same as
        // in the yellow-account dialog.
        uiFrame.setContentView(R.layout.diamond_bank_yellow_account);

        TextView diamondVTUName = uiFrame.findViewById(R.id.accessBankToAccessBank);
        diamondVTUName.setText(R.string.diamond_airtime_purchase);

        TextView diamondVTUNameCode = uiFrame.findViewById(R.id.accessBankToAccessBankCode);
        diamondVTUNameCode.setText(R.string.diamond_airtime_purchase_code);

        final TextInputLayout amountTextInput = uiFrame.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = uiFrame.findViewById(R.id.accountTextInputLayout);
        final TextInputLayout pinTextInput = uiFrame.findViewById(R.id.pinTextInputLayout);

        final EditText amountET = uiFrame.findViewById(R.id.amountEt);
        final EditText accountNumET = uiFrame.findViewById(R.id.accountNumberET);
        final EditText pinCodeET = uiFrame.findViewById(R.id.pinEt);

        // The three watchers repeat the yellow-account dialog's checks, with the phone number
        // message for the account field.
        amountET.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String getAmount = amountET.getText().toString().trim();
                if (getAmount.isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else {
                    amountTextInput.setError(null);
                }

            }
        });

        accountNumET.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String getAccountNum = accountNumET.getText().toString().trim();
                if (getAccountNum.isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                } else {
                    accountNumTextInput.setError(null);
                }
            }
        });

        pinCodeET.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String getPinCode = pinCodeET.getText().toString().trim();
                if (getPinCode.isEmpty()) {
                    pinTextInput.setError(getContext().getString(R.string.err_pin_hint));
                    pinCodeET.requestFocus();
                } else {
                    pinTextInput.setError(null);
                }
            }
        });

        LinearLayout sendBtn = uiFrame.findViewById(R.id.sendButtonLayout);
        // Example: number "08012345678", amount "200" and PIN "1234" give the data
        // "tel:*710*555*08012345678*200*1234%23".
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = amountET.getText().toString();
                String accountNum = accountNumET.getText().toString();
                String pinCode = pinCodeET.getText().toString();


                if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                } else if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else if (pinCodeET.getText().toString().trim().isEmpty()) {
                    pinTextInput.setError(getContext().getString(R.string.err_pin_hint));
                    pinCodeET.requestFocus();
                } else {
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);
                    pinTextInput.setErrorEnabled(false);
                    Toast.makeText(getContext(),
                            star + "710" + star + "555" + star + accountNum + star + amount + star + "PIN" + "#",
                            Toast.LENGTH_SHORT).show();

                    try {
                        Intent startIntent = new Intent(Intent.ACTION_CALL);
                        startIntent.setData(Uri.parse(PREFIX + (star + "710" + star + "555" + star + accountNum + star + amount + star + pinCode + harsh)));

                        // Same send-time permission gate as the other dialogs: without CALL_PHONE
                        // the click ends here silently.
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.CALL_PHONE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            return;
                        } else
                            getContext().startActivity(startIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        });
        uiFrame.show();
    }

    /**
     * Balance dialog on the transfer layout with only the PIN field left visible; on send it dials
     * the 710, 555 sequence followed by the PIN.
     */
    private void showDiamondAccountBalance() {
        final String PREFIX = "tel:";
        final Dialog uiFrame = new Dialog(getContext(), R.style.Theme_Dialog);
        uiFrame.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uiFrame.setContentView(R.layout.diamond_bank_dialog_layout);

        TextView diamondAccountBalanceName = uiFrame.findViewById(R.id.accessBankToAccessBank);
        diamondAccountBalanceName.setText(R.string.diamond_check_account_balance);

        TextView diamondAccountBalanceNameCode = uiFrame.findViewById(R.id.accessBankToAccessBankCode);
        diamondAccountBalanceNameCode.setText(R.string.diamond_check_account_balance_code);

        // The amount and account inputs are hidden with GONE, so they take no space, and nothing
        // in this dialog reads or checks them.
        TextInputLayout amountTextInput = uiFrame.findViewById(R.id.amountTextInputLayout);
        amountTextInput.setVisibility(View.GONE);

        TextInputLayout accountNumTextInput = uiFrame.findViewById(R.id.accountTextInputLayout);
        accountNumTextInput.setVisibility(View.GONE);

        final TextInputLayout pinTextInput = uiFrame.findViewById(R.id.pinTextInputLayout);

        EditText amountET = uiFrame.findViewById(R.id.amountEt);
        amountET.setVisibility(View.GONE);

        // The hint is set but the field is hidden just after, so it is never seen in this dialog.
        EditText accountNumET = uiFrame.findViewById(R.id.accountNumberET);
        accountNumET.setHint(R.string.phone_number_hint);
        accountNumET.setVisibility(View.GONE);

        final EditText pinCodeET = uiFrame.findViewById(R.id.pinEt);

        // Only the PIN field gets a watcher, since it is the only input this dialog uses.
        pinCodeET.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String getPinCode = pinCodeET.getText().toString().trim();
                if (getPinCode.isEmpty()) {
                    pinTextInput.setError(getContext().getString(R.string.err_pin_hint));
                    pinCodeET.requestFocus();
                } else {
                    pinTextInput.setError(null);
                }
            }
        });

        LinearLayout sendBtn = uiFrame.findViewById(R.id.sendButtonLayout);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The untrimmed PIN goes into the URI; the check below trims only to decide
                // whether the field is empty.
                String pinCode = pinCodeET.getText().toString();


                // A single check: an empty or all-space PIN shows the error and blocks the call.
                if (pinCodeET.getText().toString().trim().isEmpty()) {
                    pinTextInput.setError(getContext().getString(R.string.err_pin_hint));
                    pinCodeET.requestFocus();
                } else {
                    pinTextInput.setErrorEnabled(false);
                    // The toast masks the PIN as "PIN" and ends with a plain "#".
                    Toast.makeText(getContext(),
                            star + "710" + star + "555" + star + "PIN" + "#",
                            Toast.LENGTH_SHORT).show();

                    try {
                        Intent startIntent = new Intent(Intent.ACTION_CALL);
                        // Example: PIN "1234" gives the data "tel:*710*555*1234%23".
                        startIntent.setData(Uri.parse(PREFIX + (star + "710" + star + "555" + star + pinCode + harsh)));

                        // The call starts only if CALL_PHONE is held now; otherwise the click
                        // returns after the toast without dialing.
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.CALL_PHONE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            return;
                        } else
                            getContext().startActivity(startIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        });
        // The dialog is shown once everything is wired; nothing in this method dismisses it after
        // a call is started.
        uiFrame.show();
    }
}
