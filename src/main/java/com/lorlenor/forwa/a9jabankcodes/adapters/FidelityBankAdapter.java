/*
 * Binds a list of AccessBank items to rows that show a code's name, details and code, each with a
 * dial button, and turns a button press into a USSD phone call. getView fills a row and, on click,
 * asks for the CALL_PHONE permission through isCallPermissionGranted, then opens one of three
 * dialogs chosen by comparing the row's name with string resources. Each dialog checks its text
 * fields as the user types and again on send. It then builds a tel: URI from star, the fixed 770
 * prefix, the entered values and harsh, and starts an ACTION_CALL intent only when the permission
 * is held. The Context given to the constructor must be an AppCompatActivity, because the
 * permission request casts it to one.
 */
package com.lorlenor.forwa.a9jabankcodes.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.models.AccessBank;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import static android.content.Intent.ACTION_CALL;

/**
 * List adapter for bank code rows; every dial button leads to a dialog that places a *770 call
 * with the values the user enters.
 */
public class FidelityBankAdapter extends ArrayAdapter<AccessBank> {
    int resource;
    Context mContext;
    Activity mActivity;
    /**
     * The same list object is handed to the superclass, so getCount and getItem read it directly
     * and stay in step with ArrayAdapter's own view of the data.
     */
    ArrayList<AccessBank> accessBankCodesArray;
    /**
     * These four view fields are overwritten on every getView call, so they always point at the
     * views of the row bound last, not at any particular row.
     */
    TextView accessBankCode;
    TextView accessBankName;
    TextView accessBankDetails;
    TextView accessDialButton;
    /**
     * Uri.encode turns "#" into "%23" and leaves "*" as it is, so both stay in the number. A
     * raw "#" in a tel: URI would start a fragment, and everything from it on would be dropped
     * from the dialled string.
     */
    private String harsh = Uri.encode("#");
    private String star = Uri.encode("*");

    /**
     * The list is kept by reference, not copied, so later changes to it are seen here once the
     * adapter is notified.
     */
    public FidelityBankAdapter(@NonNull Context context, int resource, @NonNull ArrayList<AccessBank> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.mContext = context;
        this.accessBankCodesArray = objects;
    }

    @Override
    public int getCount() {
        // Counts the caller's list; an empty list gives zero rows.
        return accessBankCodesArray.size();
    }

    @Override
    public AccessBank getItem(int position) {
        // A position outside 0..size-1 makes the ArrayList throw IndexOutOfBoundsException.
        return accessBankCodesArray.get(position);
    }

    @Override
    public int getPosition(@Nullable AccessBank item) {
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index whose item equals the one at position. If an equal item sits
        // earlier in the list, the id is that earlier index rather than position.
        return accessBankCodesArray.indexOf(getItem(position));
    }

    /**
     * Returns true only when CALL_PHONE is already granted; otherwise it starts a permission
     * request and returns false.
     */
    public boolean isCallPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // The request is asynchronous: false is returned at once, before the user answers. The
            // answer is delivered to the activity under request code 1, and the cast fails with
            // ClassCastException if mContext is not an AppCompatActivity.
            ActivityCompat.requestPermissions(
                    (AppCompatActivity) this.mContext, new String[]{
                            Manifest.permission.CALL_PHONE
                    },
                    1
            );
            return false;
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Looks the item up through getItem, so the row and the click handler below read the same
        // list.
        AccessBank cards = getItem(position);
        LinearLayout updateView;
        // A fresh row is a new LinearLayout holding the inflated resource. A recycled row is
        // reused as it is, and its text and click listener are replaced below.
        if (convertView == null) {
            updateView = new LinearLayout(getContext());
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is true, so the inflated layout becomes a child of updateView, and
            // updateView is the view returned.
            inflater.inflate(resource, updateView, true);
        } else {
            // This cast holds only because every row view this method returns is the LinearLayout
            // built above.
            updateView = (LinearLayout) convertView;

        }

        accessBankName = updateView.findViewById(R.id.singleBankCodeName);
        accessBankName.setText(cards.getAccessbankCodeName());

        accessBankDetails = updateView.findViewById(R.id.singleBankCodeDetails);
        accessBankDetails.setText(cards.getAccessbankCodeDetails());

        accessBankCode = updateView.findViewById(R.id.singleBankCode);
        accessBankCode.setText(cards.getAccessbankCode());

        accessDialButton = updateView.findViewById(R.id.singleBankCodeDialButton);

        // The listener captures this call's position. A recycled row gets a new listener each time
        // it is bound, so a click always acts on the item currently shown.
        accessDialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is not used: the dialog opens either way, and the call itself is held
                // back later if permission is still missing.
                isCallPermissionGranted();
                AccessBank accessBankRow = getItem(position);
                String stringRowTitle = accessBankRow.getAccessbankCodeName();

                // The dialog is chosen by comparing the row title with string resources. A title
                // matching none of the three opens no dialog.
                if (stringRowTitle.equals(mContext.getString(R.string.fidelity_bank_money_transfer))) {
                    showFidelityMoneyTransferDialog();
                }
                if (stringRowTitle.equals(mContext.getString(R.string.fidelity_bank_airtime_purchase_for_others))) {
                    showFidelityAirtimeForOthersDialog();
                }
                if (stringRowTitle.equals(mContext.getString(R.string.fidelity_bank_airtime_purchase))) {
                    showFidelityAirtimeDialog();
                }
            }

        });

        return updateView;
    }

    @SuppressLint("SetTextI18n")
    private void showFidelityMoneyTransferDialog() {
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been added.
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fidelity_bank_money_transfer_dialog);

        TextView accessBankName = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankName.setText(R.string.fidelity_bank_money_transfer);

        TextView accessBankDialNumber = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankDialNumber.setText(R.string.fidelity_bank_money_transfer_code);

        // The layout must provide all four views; findViewById returns null for a missing id, and
        // the calls below would then throw NullPointerException.
        final TextInputLayout amountTextInput = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = dialog.findViewById(R.id.accountTextInputLayout);
        final EditText amountET = dialog.findViewById(R.id.amountEt);
        final EditText accountNumET = dialog.findViewById(R.id.accountNumberET);

        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit, an empty or whitespace-only amount shows err_amount and takes
                // focus back; any other text clears the error.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else amountTextInput.setError(null);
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
                // Same rule for the account number field, using err_account_number.
                if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                } else accountNumTextInput.setError(null);
            }
        });

        final LinearLayout sendMoneyButton = dialog.findViewById(R.id.sendButtonLayout);

        sendMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These raw strings go into the URI untrimmed. The checks below trim, so text like
                // " 500" passes and its spaces are carried into the dialled string.
                String amount = amountET.getText().toString();
                String accountNum = accountNumET.getText().toString();

                // Checks run in order, amount first, so if both fields are empty only the amount
                // error is shown.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_account_number));
                    accountNumET.requestFocus();
                } else {
                    // Disabling error mode removes the error text and the space kept for it below
                    // each field.
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);
                    // The toast joins the same pieces as the URI below. For account "0123456789"
                    // and amount "500" the URI is "tel:*770*0123456789*500%23", which dials
                    // *770*0123456789*500#.
                    Toast.makeText(getContext(), star + "770" + star + accountNum + star + amount + "#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent intent = new Intent(ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + star + "770" + star + accountNum + star + amount + harsh));
                        // Permission is checked again at the moment of dialling. Without it the
                        // branch is empty, so no call starts and the dialog stays open.
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.CALL_PHONE) != PackageManager
                                .PERMISSION_GRANTED) {
                            //Check for permission in the method above;
                        } else {
                            getContext().startActivity(intent);
                        }
                    } catch (ActivityNotFoundException activityException) {
                    }
                }
            }
        });

        // The dialog stays open after a call starts, because nothing here dismisses it.
        dialog.show();
    }


    @SuppressLint("SetTextI18n")
    private void showFidelityAirtimeForOthersDialog() {

        // Follows the money transfer flow with another layout, but the second field holds the
        // recipient's phone number and its errors use err_phone_number.
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fidelity_bank_dialog);

        TextView accessBankName = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankName.setText(R.string.fidelity_bank_airtime_purchase_for_others);

        TextView accessBankDialNumber = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankDialNumber.setText(R.string.fidelity_bank_airtime_purchase_code_for_others);

        final TextInputLayout amountTextInput = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = dialog.findViewById(R.id.accountTextInputLayout);
        final EditText amountET = dialog.findViewById(R.id.amountEt);
        final EditText accountNumET = dialog.findViewById(R.id.accountNumberET);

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
                } else amountTextInput.setError(null);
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
                    // Same empty check as the amount field, but with the phone number message.
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                } else accountNumTextInput.setError(null);
            }
        });

        final LinearLayout sendMoneyButton = dialog.findViewById(R.id.sendButtonLayout);

        sendMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountET.getText().toString();
                String accountNum = accountNumET.getText().toString();


                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else if (accountNumET.getText().toString().trim().isEmpty()) {
                    accountNumTextInput.setError(getContext().getString(R.string.err_phone_number));
                    accountNumET.requestFocus();
                } else {
                    amountTextInput.setErrorEnabled(false);
                    accountNumTextInput.setErrorEnabled(false);
                    // Builds the same *770*first*second# form as money transfer. For phone
                    // "0801234567" and amount "100" the URI is "tel:*770*0801234567*100%23".
                    Toast.makeText(getContext(), star + "770" + star + accountNum + star + amount + "#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent intent = new Intent(ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + star + "770" + star + accountNum + star + amount + harsh));
                        // Same gate as in the money transfer dialog: no permission means no call.
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.CALL_PHONE) != PackageManager
                                .PERMISSION_GRANTED) {
                            //Check for permission in the method above;
                        } else {
                            getContext().startActivity(intent);
                        }
                    } catch (ActivityNotFoundException activityException) {
                    }
                }
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void showFidelityAirtimeDialog() {

        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses a layout with two fields and hides the second, so only the amount can be entered.
        dialog.setContentView(R.layout.access_bank_money_transfer_dialog);

        TextView accessBankName = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankName.setText(R.string.fidelity_bank_airtime_purchase);

        TextView accessBankDialNumber = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankDialNumber.setText(R.string.fidelity_bank_airtime_purchase_code);

        final TextInputLayout amountTextInput = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountNumTextInput = dialog.findViewById(R.id.accountTextInputLayout);
        // Both the input layout and its EditText are set to GONE. The hint set on the EditText is
        // therefore never visible.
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
                // Only the amount gets a watcher, since the hidden field can't be edited.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else amountTextInput.setError(null);
            }
        });

        final LinearLayout sendMoneyButton = dialog.findViewById(R.id.sendButtonLayout);
        sendMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountET.getText().toString();
                // Only the amount is validated. For amount "200" the URI is "tel:*770*200%23",
                // which dials *770*200#.
                if (amountET.getText().toString().trim().isEmpty()) {
                    amountTextInput.setError(getContext().getString(R.string.err_amount));
                    amountET.requestFocus();
                } else {
                    amountTextInput.setErrorEnabled(false);
                    // The toast shows a literal "#" because star and the text need no encoding to
                    // display. Only the URI needs harsh.
                    Toast.makeText(getContext(), star + "770" + star + amount + "#", Toast.LENGTH_SHORT).show();
                    try {
                        Intent intent = new Intent(ACTION_CALL);
                        // There is no account segment here, so the URI has just two star-separated
                        // parts before the encoded hash.
                        intent.setData(Uri.parse("tel:" + star + "770" + star + amount + harsh));
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.CALL_PHONE) != PackageManager
                                .PERMISSION_GRANTED) {
                            //Check for permission in the method above;
                        } else {
                            // Runs only when CALL_PHONE is held at click time; otherwise the press
                            // has no effect.
                            getContext().startActivity(intent);
                        }
                    } catch (ActivityNotFoundException activityException) {
                    }
                }
            }
        });
        // Each press on a dial button creates and shows a new Dialog; none is kept or reused.
        dialog.show();
    }
}
