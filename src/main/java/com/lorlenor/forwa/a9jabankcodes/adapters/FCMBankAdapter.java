/*
 * Binds a list of AccessBank entries to list rows that each show a name, details, a code and a
 * dial button. Tapping dial compares the entry's name with string resources and then either opens
 * one of three input dialogs or places a call to a fixed string at once. Each dialog checks its
 * fields, builds a tel: URI from star, "329", the typed values and the encoded "#" held in harsh,
 * and starts an ACTION_CALL intent. The click handler first calls isCallPermissionGranted so that
 * a missing CALL_PHONE permission is requested. Every dial step checks that permission again and
 * returns without calling when it is missing. The row view fields are shared by all rows and are
 * overwritten on each bind.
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
 * getCount and getItem read the list reference kept in accessBankCodesArray rather than going
 * through the superclass, though that same list is also handed to ArrayAdapter.
 */
public class FCMBankAdapter extends ArrayAdapter<AccessBank> {

    /**
     * Used for string lookups and, in isCallPermissionGranted, cast to AppCompatActivity, so a
     * context of any other type makes a dial tap throw ClassCastException.
     */
    Context mContext;
    int resource;
    ArrayList<AccessBank> accessBankCodesArray;
    /**
     * getView reassigns all four fields for each row it binds, so between calls they point at the
     * views of whichever row was bound last; nothing outside getView reads them.
     */
    TextView accessBankName, accessBankCode, accessBankDetails, accessDialButton;
    /**
     * Uri.encode turns "#" into "%23"; a raw "#" would begin the URI fragment instead of staying
     * part of the number handed to the dialer.
     */
    private String harsh = Uri.encode("#");
    /**
     * Uri.encode leaves "*" as it is, so every "*" in the built tel: URIs is a literal character.
     */
    private String star = Uri.encode("*");
    Activity mActivity;


    /**
     * resource is kept for inflating rows in getView, and objects is kept for getCount, getItem
     * and getItemId.
     */
    public FCMBankAdapter(Context context, int resource, ArrayList<AccessBank> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.mContext = context;
        this.accessBankCodesArray = objects;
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
    public int getPosition(AccessBank item) {
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first element equal to this item, so ids equal positions only when
        // items are distinct under equals; for items A, B and a copy of A, the ids are 0, 1, 0.
        return accessBankCodesArray.indexOf(getItem(position));
    }

    /**
     * Returns true only when CALL_PHONE is already granted; otherwise it starts the system request
     * with request code 1 and returns false at once, before the user answers, and the answer is
     * not delivered to this method.
     */
    public boolean isCallPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Precondition: mContext must be an AppCompatActivity for this cast to succeed.
            ActivityCompat.requestPermissions((AppCompatActivity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        } else {
            return true;
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Used only to fill the row's texts; the click handler reads getItem(position) again at
        // tap time.
        final AccessBank mAccessBank = getItem(position);

        LinearLayout newView;
        // With no recycled view, a new LinearLayout becomes the row root and resource is inflated
        // into it with attachToRoot true, so the returned view is this wrapper rather than the
        // layout's own root.
        if (convertView == null) {
            newView = new LinearLayout(getContext());
            LayoutInflater li;
            li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            li.inflate(resource, newView, true);
        } else {
            // The cast holds because every row view this method returns is the wrapper
            // LinearLayout built above, and recycled views are those same rows.
            newView = (LinearLayout) convertView;
        }

        accessBankName = newView.findViewById(R.id.singleBankCodeName);
        accessBankName.setText(mAccessBank.getAccessbankCodeName());

        accessBankDetails = newView.findViewById(R.id.singleBankCodeDetails);
        accessBankDetails.setText(mAccessBank.getAccessbankCodeDetails());

        accessBankCode = newView.findViewById(R.id.singleBankCode);
        accessBankCode.setText(mAccessBank.getAccessbankCode());

        accessDialButton = newView.findViewById(R.id.singleBankCodeDialButton);
        // Each bind sets a new listener that replaces the old one, so a recycled row acts on the
        // position it shows now, not on the one it was first built for.
        accessDialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Called for its side effect: with permission missing it brings up the system
                // prompt, yet the tap goes on, the dialogs still open, and each dial step checks
                // the permission again before calling.
                isCallPermissionGranted();

                // Branching is by display name, so an entry whose name matches none of the
                // resources below does nothing beyond the permission request, and changing a
                // resource string without changing the data moves entries out of their branch.
                String transactionType = getItem(position).getAccessbankCodeName();

                // The branches are separate ifs rather than else-if, so if two of these resources
                // held the same text, one tap would run both branches.
                if (transactionType.equals(mContext.getString(R.string.fcmb_to_fcmb_money_transfer))) {
                    showFCMToFCMDialog();

                }

                if (transactionType.equals(mContext.getString(R.string.fcmb_to_airtime_purchase))) {
                    showFCMAirtimeDialog();
                }

                if (transactionType.equals(mContext.getString(R.string.fcmb_to_airtime_purchase_others))) {
                    showFCMAirtimeToOtherDialog();
                }

                if (transactionType.equals(mContext.getString(R.string.fcmb_check_account_balance))) {
                    // The toast shows a literal "#" while the URI uses the encoded form, so the
                    // user sees "*329*0#".
                    Toast.makeText(getContext(), star + "329" + star + "0#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // Balance and PIN reset need no input and dial the same fixed string,
                        // "tel:*329*0%23".
                        callIntent.setData(Uri.parse("tel:" + star + "329" + star + "0" + harsh));
                        // Without permission the method returns after the toast and nothing is
                        // dialed; the user has to tap again once the permission is granted.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // TODO: Consider calling
                            //    ActivityCompat#requestPermissions
                            // here to request the missing permissions, and then overriding
                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                            //                                          int[] grantResults)
                            // to handle the case where the user grants the permission. See the documentation
                            // for ActivityCompat#requestPermissions for more details.
                            return;
                        }
                        // ACTION_CALL places the call without showing the dialer, which is why
                        // CALL_PHONE is needed; if no activity handles the intent, the
                        // ActivityNotFoundException is caught and ignored, leaving only the toast.
                        getContext().startActivity(callIntent);
                    } catch (ActivityNotFoundException activityException) {

                    }
                }

                // Builds the same string as the balance branch above; the two branches differ only
                // in the resource they match.
                if (transactionType.equals(mContext.getString(R.string.fcmb_reset_pin))) {
                    Toast.makeText(getContext(), star + "329" + star + "0#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + star + "329" + star + "0" + harsh));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // TODO: Consider calling
                            //    ActivityCompat#requestPermissions
                            // here to request the missing permissions, and then overriding
                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                            //                                          int[] grantResults)
                            // to handle the case where the user grants the permission. See the documentation
                            // for ActivityCompat#requestPermissions for more details.
                            return;
                        }
                        getContext().startActivity(callIntent);
                    } catch (ActivityNotFoundException activityException) {

                    }
                }


            }
        });


        // Returns the wrapper LinearLayout, which is what the cast in the recycled-view branch
        // relies on.
        return newView;

    }

    private void showFCMToFCMDialog() {
        // Each tap builds a new Dialog; nothing in this method dismisses it, so it stays open
        // after dialing until the user closes it.
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is shared with the airtime dialog below; only the two texts set next tell the
        // two dialogs apart.
        dialog.setContentView(R.layout.access_bank_money_transfer_dialog);

        final TextView accessBankToAccessBankTextView = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankToAccessBankTextView.setText(R.string.fcmb_to_fcmb_money_transfer);

        final TextView accessBankToAccessBankCodeTextView = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankToAccessBankCodeTextView.setText(R.string.fcmb_to_fcmb_money_transfer_code);

        final TextInputLayout amountTextInput = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = dialog.findViewById(R.id.accountTextInputLayout);

        final EditText amountET = dialog.findViewById(R.id.amountEt);
        final EditText accountNumET = dialog.findViewById(R.id.accountNumberET);

        // Live check: after every edit an empty or whitespace-only amount sets the error and takes
        // focus, and any other text clears it, so deleting the last character shows the error at
        // once.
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

        // Same live check for the account number, with the account-number error message.
        accountNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                } else {
                    accountNumTextInput.setError(null);
                }
            }
        });

        final LinearLayout sendButtonLayout = dialog.findViewById(R.id.sendButtonLayout);
        sendButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String amount = amountET.getText().toString();
                final String accountNum = accountNumET.getText().toString();

                // Send checks again, amount first and then account, so when both are empty only
                // the amount error shows and the account is reported on a later tap.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                } else {
                    // Turns off the error display of both fields before dialing, since both have
                    // passed the checks above.
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);

                    Toast.makeText(getContext(), star + "329" + star + amount + star + accountNum + "#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // Example: amount "500" and account "0123456789" give
                        // "tel:*329*500*0123456789%23". The emptiness check uses trim(), but
                        // the text goes into the URI as typed.
                        callIntent.setData(Uri.parse("tel:" + star + "329" + star + amount + star + accountNum + harsh));
                        // Same rule as the direct dial branches: without permission the click ends
                        // here after the toast, and nothing is called.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // TODO: Consider calling
                            //    ActivityCompat#requestPermissions
                            // here to request the missing permissions, and then overriding
                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                            //                                          int[] grantResults)
                            // to handle the case where the user grants the permission. See the documentation
                            // for ActivityCompat#requestPermissions for more details.
                            return;
                        }
                        getContext().startActivity(callIntent);
                    } catch (ActivityNotFoundException activityException) {

                    }

                }

            }
        });

        dialog.show();
    }

    private void showFCMAirtimeDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.access_bank_money_transfer_dialog);

        final TextView accessBankToAccessBankTextView = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankToAccessBankTextView.setText(R.string.fcmb_to_airtime_purchase);

        final TextView accessBankToAccessBankCodeTextView = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankToAccessBankCodeTextView.setText(R.string.fcmb_to_airtime_purchase_code);

        final TextInputLayout amountTextInput = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = dialog.findViewById(R.id.accountTextInputLayout);
        // The account row is hidden; the hint set on the hidden field below has no visible effect,
        // and this dialog never reads that field.
        accountNumTextInput.setVisibility(View.GONE);

        final EditText amountET = dialog.findViewById(R.id.amountEt);
        final EditText accountNumET = dialog.findViewById(R.id.accountNumberET);

        accountNumET.setHint(R.string.phone_number_hint);
        accountNumET.setVisibility(View.GONE);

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

        final LinearLayout sendButtonLayout = dialog.findViewById(R.id.sendButtonLayout);
        sendButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String amount = amountET.getText().toString();

                // Only the amount is checked, since the account field is hidden and would always
                // be empty; checking it would block every send.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else {
                    amountTextInput.setErrorEnabled(false);

                    // The toast shows the same digits as the URI but with a literal "#".
                    Toast.makeText(getContext(), star + "329" + star + amount + "#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // Example: amount "200" gives "tel:*329*200%23". There is no account
                        // segment because that field is hidden in this dialog.
                        callIntent.setData(Uri.parse("tel:" + star + "329" + star + amount + harsh));
                        // Missing permission ends the click here without calling, as in the other
                        // dialogs.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // TODO: Consider calling
                            //    ActivityCompat#requestPermissions
                            // here to request the missing permissions, and then overriding
                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                            //                                          int[] grantResults)
                            // to handle the case where the user grants the permission. See the documentation
                            // for ActivityCompat#requestPermissions for more details.
                            return;
                        }
                        getContext().startActivity(callIntent);
                    } catch (ActivityNotFoundException activityException) {

                    }

                }

            }
        });

        // As with the transfer dialog, this one stays open after the call starts.
        dialog.show();
    }

    private void showFCMAirtimeToOtherDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A separate layout that also has a contact icon; it uses the same view ids, so the
        // lookups below match the transfer dialog.
        dialog.setContentView(R.layout.access_bank_airtime_to_others);

        final TextView accessBankToAccessBankTextView = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankToAccessBankTextView.setText(R.string.fcmb_to_airtime_purchase_others);

        final TextView accessBankToAccessBankCodeTextView = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankToAccessBankCodeTextView.setText(R.string.fcmb_to_airtime_purchase_code_others);

        // amountTextInput and accountNumTextInput hold the error messages; the EditTexts below
        // supply the text that goes into the URI.
        final TextInputLayout amountTextInput = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = dialog.findViewById(R.id.accountTextInputLayout);

        final EditText amountET = dialog.findViewById(R.id.amountEt);
        final EditText accountNumET = dialog.findViewById(R.id.accountNumberET);

        // Same live amount check as in the other two dialogs.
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

        accountNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (accountNumET.getText().toString().trim().isEmpty()) {
                    // The error names a phone number because this field holds the recipient's
                    // number, which becomes the last segment of the URI.
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                } else {
                    accountNumTextInput.setError(null);
                }
            }
        });

        final ImageView personContact = dialog.findViewById(R.id.personContact);
        personContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        final LinearLayout sendButtonLayout = dialog.findViewById(R.id.sendButtonLayout);
        sendButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String amount = amountET.getText().toString();
                final String accountNum = accountNumET.getText().toString();

                // Amount is checked first and then the phone number, so only one error shows per
                // tap.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                } else {
                    // Both errors are turned off only once both fields are non-empty after
                    // trimming.
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);

                    // The toast mirrors the URI built below, apart from the encoded "#".
                    Toast.makeText(getContext(), star + "329" + star + amount + star + accountNum + "#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // Same shape as the transfer URI, with the phone number last. Amount "100"
                        // and number "08012345678" give "tel:*329*100*08012345678%23".
                        callIntent.setData(Uri.parse("tel:" + star + "329" + star + amount + star + accountNum + harsh));
                        // Without permission the click returns here and the call is not placed.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // TODO: Consider calling
                            //    ActivityCompat#requestPermissions
                            // here to request the missing permissions, and then overriding
                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                            //                                          int[] grantResults)
                            // to handle the case where the user grants the permission. See the documentation
                            // for ActivityCompat#requestPermissions for more details.
                            return;
                        }
                        // A missing handler for the intent is caught and ignored, as in the other
                        // dial steps.
                        getContext().startActivity(callIntent);
                    } catch (ActivityNotFoundException activityException) {

                    }

                }

            }
        });

        dialog.show();
    }
}
