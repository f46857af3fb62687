/*
 * Shows a list of bank code entries and turns each row's dial button into a short input flow that
 * places a phone call. getView binds a row's name, details and code, and its button compares the
 * row's name with three string resources to pick one of three dialogs. Each dialog reuses one
 * layout and checks its fields as the user types and again on send. It then joins a fixed number,
 * the typed amount and, for two of the dialogs, an account number into a star-separated string.
 * That string is shown in a toast and dialed through an ACTION_CALL intent, but only if the call
 * permission is held at that moment.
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
 * Backed by the list given to the constructor; count, items and ids are all read from that list
 * directly rather than through the superclass.
 */
public class GTBankAdapter extends ArrayAdapter<AccessBank> {
    Context mContext;
    Activity mActivity;
    /**
     * The same list is handed to the superclass, so positions used by getItem, getItemId and
     * getPosition all refer to one list.
     */
    ArrayList<AccessBank> accessBankCodesArray;
    /**
     * Uri.encode turns "#" into "%23", so the trailing hash stays part of the tel URI instead of
     * being read as a fragment marker; it is computed once per adapter.
     */
    private String harsh = Uri.encode("#");
    /**
     * The star is among the characters Uri.encode leaves as is, so this holds a plain "*" and
     * serves as the separator in every dial string.
     */
    private String star = Uri.encode("*");
    /**
     * These four view fields are overwritten on every getView call, so after binding they point at
     * the most recently bound row, not at any particular one.
     */
    TextView accessBankName;
    TextView accessBankDetails;
    TextView accessBankCode;
    TextView accessDialButton;
    /**
     * Layout resource id inflated into each newly created row.
     */
    int resource;

    // Constructor
    public GTBankAdapter(Context context, int res, ArrayList<AccessBank> objects) {
        super(context, res, objects);
        this.resource = res;
        this.mContext = context;
        accessBankCodesArray = objects;
    }

    @Override
    public int getCount()
    {
        // Count follows the list's current size, so changes to the list show once the adapter is
        // notified.
        return accessBankCodesArray.size();
    }

    @Override
    public AccessBank getItem(int position)
    {
        // Positions outside 0 to size minus one make ArrayList.get throw
        // IndexOutOfBoundsException.
        return accessBankCodesArray.get(position);
    }

    @Override
    public int getPosition(AccessBank item)
    {
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position)
    {
        // indexOf returns the first equal element, so the id equals the position unless an earlier
        // entry is equal to this one; with equal items at positions 1 and 3, getItemId(3) returns
        // 1.
        return accessBankCodesArray.indexOf(getItem(position));
    }
    /**
     * Returns true at once when CALL_PHONE is held; otherwise it asks for it and returns false
     * before the user answers, since the result reaches the activity later. When the permission is
     * missing, the context passed to the constructor has to be an AppCompatActivity for the cast
     * to succeed.
     */
    public boolean isCallPermissionGranted () {
        // Check if the call permission has been granted
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Ask user to grant call permission
            ActivityCompat.requestPermissions((AppCompatActivity) mContext, new String[] {Manifest.permission.CALL_PHONE}, 1);
            // Request code 1 is the value the activity receives in its permission result callback.
            return false;
        }
    }


    /**
     * Binds one row: builds or reuses the row view, fills the three text views from the entry, and
     * attaches a click listener to the dial button.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // just getting the current bank
        final AccessBank bank = getItem(position);
        LinearLayout view;
        // A null convertView gets a fresh LinearLayout wrapper; a recycled one is cast back to
        // LinearLayout, which holds because every view handed out here is such a wrapper.
        if (convertView == null) {
            view = new LinearLayout(getContext());
            LayoutInflater inflatorObj = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot true places the inflated row inside the wrapper, so the findViewById
            // calls below search the wrapper's children.
            inflatorObj.inflate(resource, view, true);
        } else {
            view = (LinearLayout) convertView;
        }
        // The lookups run on every bind, for new and recycled rows alike, since no holder caches
        // the found views.
        accessBankName = view.findViewById(R.id.singleBankCodeName);
        accessBankName.setText(bank.getAccessbankCodeName());
        accessBankDetails = view.findViewById(R.id.singleBankCodeDetails);
        accessBankDetails.setText(bank.getAccessbankCodeDetails());
        accessBankCode = view.findViewById(R.id.singleBankCode);
        accessBankCode.setText(bank.getAccessbankCode());
        accessDialButton = view.findViewById(R.id.singleBankCodeDialButton);
        // A new listener replaces any earlier one on a recycled button, so a click always uses the
        // position from this bind.
        accessDialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is ignored: the dialog opens even without permission, and the send
                // button checks again before dialing.
                isCallPermissionGranted();
                // Re-reads the entry at click time using the captured position.
                final AccessBank bank = getItem(position);
                String bankName = bank.getAccessbankCodeName();
                // The three checks are independent; a row whose name matches none of the strings
                // opens no dialog.
                if (bankName.equals(mContext.getString(R.string.gt_to_gt_money_transfer))) {
                    showGTToGTDialog();
                }
                if(bankName.equals(mContext.getString(R.string.gt_to_other_money_transfer))){
                    showGTToOthersDialog();
                }
                if(bankName.equals(mContext.getString(R.string.gt_bank_airtime_purchase))){
                    showGTAirtimeDialog();
                }
            }
        });

        return view;
    }
    /**
     * For the same-bank transfer entry: fills the shared dialog layout with this entry's title and
     * code text, wires checks on both inputs, and dials on send.
     */
    private void showGTToGTDialog() {
        //creating a dialog to show the input part
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        // The title feature has to be requested before setContentView, because Dialog accepts
        // window features only before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.access_bank_money_transfer_dialog);
        TextView accessBankToAccessBank = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankToAccessBank.setText(R.string.gt_to_gt_money_transfer);
        TextView accessBankCodeToAccessBankCode = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankCodeToAccessBankCode.setText(R.string.gt_to_gt_money_transfer_code);

        final TextInputLayout amountTextInputLayout = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountTextInputLayout = dialog.findViewById(R.id.accountTextInputLayout);

        final EditText amountEt = dialog.findViewById(R.id.amountEt);
        final EditText accountNumberEt = dialog.findViewById(R.id.accountNumberET);
        // After every edit, an amount that is empty or only spaces shows the error and takes
        // focus; any other text clears it. No number format is checked, so letters pass.
        amountEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (amountEt.getText().toString().trim().isEmpty()) {
                    amountTextInputLayout.setError(getContext().getString(R.string.err_amount));
                    amountEt.requestFocus();
                } else {
                    amountTextInputLayout.setError(null);
                }
            }
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void  onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        // Same rule for the account number field, with its own error message.
        accountNumberEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (accountNumberEt.getText().toString().trim().isEmpty()) {
                    accountTextInputLayout.setError(getContext().getString(R.string.err_account_number));
                    accountNumberEt.requestFocus();
                } else {
                    accountTextInputLayout.setError(null);
                }
            }
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void  onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        LinearLayout accessBankSendButtonLayout = dialog.findViewById(R.id.sendButtonLayout);
        accessBankSendButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw, untrimmed text goes into the dial string; trimming is used only for the
                // emptiness checks.
                String amount = amountEt.getText().toString();
                String accountNumber = accountNumberEt.getText().toString();

                // The amount is checked first, so when both fields are blank only the amount error
                // shows and focus goes there.
                if (amountEt.getText().toString().trim().isEmpty()) {
                    amountTextInputLayout.setError(getContext().getString(R.string.err_amount));
                    amountEt.requestFocus();
                } else {
                    if (accountNumberEt.getText().toString().trim().isEmpty()) {
                        accountTextInputLayout.setError(getContext().getString(R.string.err_account_number));
                        accountNumberEt.requestFocus();
                    } else {
                        // Clears any error still shown on both layouts before dialing.
                        amountTextInputLayout.setErrorEnabled(false);
                        accountTextInputLayout.setErrorEnabled(false);
                        // The toast uses a literal "#" for display while the dialed URI uses the
                        // encoded one; with amount 500 and account 0123456789 it reads
                        // *7371*500*0123456789#.
                        Toast.makeText(getContext(),  star +  "7371"  + star +  amount + star + accountNumber + "#", Toast.LENGTH_SHORT).show();

                        // A device with no activity for the call intent raises
                        // ActivityNotFoundException, which is caught and dropped, so the toast is
                        // the only feedback.
                        try{
                            // With the same example the URI is tel:*7371*500*0123456789%23.
                            Intent activateGtOnline = new Intent(Intent.ACTION_CALL)
                                    .setData(Uri.parse("tel:" + star +  "7371"  +
                                            star +  amount + star + accountNumber + harsh));
                            // Without permission the click ends here after the toast, and the
                            // dialog remains open, so the user can send again once permission is
                            // granted.
                            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            // ACTION_CALL places the call directly rather than opening the dialer
                            // with the number filled in.
                            getContext().startActivity(activateGtOnline);

                        }catch (ActivityNotFoundException ignored) {

                        }
                    }
                }

            }
        });
        // Nothing in this method dismisses the dialog, so it stays open after a call is started.
        dialog.show();
    }

    /**
     * Same flow as showGTToGTDialog; the two differ only in the title, the code text and the fixed
     * number placed in the dial string.
     */
    private void showGTToOthersDialog() {
        //creating a dialog to show the input part
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.access_bank_money_transfer_dialog);
        TextView accessBankToAccessBank = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankToAccessBank.setText(R.string.gt_to_other_money_transfer);
        TextView accessBankCodeToAccessBankCode = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankCodeToAccessBankCode.setText(R.string.gt_to_other_money_transfer_code);

        final TextInputLayout amountTextInputLayout = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountTextInputLayout = dialog.findViewById(R.id.accountTextInputLayout);

        final EditText amountEt = dialog.findViewById(R.id.amountEt);
        final EditText accountNumberEt = dialog.findViewById(R.id.accountNumberET);
        amountEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (amountEt.getText().toString().trim().isEmpty()) {
                    amountTextInputLayout.setError(getContext().getString(R.string.err_amount));
                    amountEt.requestFocus();
                } else {
                    amountTextInputLayout.setError(null);
                }
            }
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void  onTextChanged(CharSequence s, int start, int before, int count) { }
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
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void  onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        // Send handler with the same check order and permission gate as the same-bank dialog.
        LinearLayout accessBankSendButtonLayout = dialog.findViewById(R.id.sendButtonLayout);
        accessBankSendButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountEt.getText().toString();
                String accountNumber = accountNumberEt.getText().toString();

                if (amountEt.getText().toString().trim().isEmpty()) {
                    amountTextInputLayout.setError(getContext().getString(R.string.err_amount));
                    amountEt.requestFocus();
                } else {
                    if (accountNumberEt.getText().toString().trim().isEmpty()) {
                        accountTextInputLayout.setError(getContext().getString(R.string.err_account_number));
                        accountNumberEt.requestFocus();
                    } else {
                        amountTextInputLayout.setErrorEnabled(false);
                        accountTextInputLayout.setErrorEnabled(false);
                        // With amount 2000 and account 0123456789 this shows
                        // *7372*2000*0123456789# and dials tel:*7372*2000*0123456789%23.
                        Toast.makeText(getContext(),  star +  "7372"  + star +  amount + star + accountNumber + "#", Toast.LENGTH_SHORT).show();

                        try{
                            Intent activateGtOnline = new Intent(Intent.ACTION_CALL)
                                    .setData(Uri.parse("tel:" + star +  "7372"  +
                                            star +  amount + star + accountNumber + harsh));
                            // Missing permission again ends the click silently after the toast.
                            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            getContext().startActivity(activateGtOnline);

                        }catch (ActivityNotFoundException ignored) {

                        }
                    }
                }

            }
        });
        dialog.show();
    }
    /**
     * Variant that collects only an amount: the account layout and its field are hidden, leaving a
     * two-part dial string.
     */
    private void showGTAirtimeDialog() {
        //creating a dialog to show the input part
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.access_bank_money_transfer_dialog);
        TextView accessBankToAccessBank = dialog.findViewById(R.id.accessBankToAccessBank);
        accessBankToAccessBank.setText(R.string.gt_bank_airtime_purchase);
        TextView accessBankCodeToAccessBankCode = dialog.findViewById(R.id.accessBankToAccessBankCode);
        accessBankCodeToAccessBankCode.setText(R.string.gt_bank_airtime_purchase_code);

        final TextInputLayout amountTextInputLayout = dialog.findViewById(R.id.amountTextInputLayout);
        final TextInputLayout accountTextInputLayout = dialog.findViewById(R.id.accountTextInputLayout);
        //used to hide the unwanted text input
        accountTextInputLayout.setVisibility(View.GONE);

        final EditText amountEt = dialog.findViewById(R.id.amountEt);
        // The second field gets a phone hint but is then hidden, so the send handler below reads
        // nothing from it.
        final EditText phoneNumberEt = dialog.findViewById(R.id.accountNumberET);
        //Used to replace the editText holding phoneNumber details
        phoneNumberEt.setHint(R.string.phone_number_hint);
        //used to hide the unwanted edittext
        phoneNumberEt.setVisibility(View.GONE);
        // Only the amount field gets a text watcher, since it is the only visible input.
        amountEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (amountEt.getText().toString().trim().isEmpty()) {
                    amountTextInputLayout.setError(getContext().getString(R.string.err_amount));
                    amountEt.requestFocus();
                } else {
                    amountTextInputLayout.setError(null);
                }
            }
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void  onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        LinearLayout accessBankSendButtonLayout = dialog.findViewById(R.id.sendButtonLayout);
        accessBankSendButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountEt.getText().toString();
                // A single check here; once the amount is non-blank the handler goes straight to
                // dialing.
                if (amountEt.getText().toString().trim().isEmpty()) {
                    amountTextInputLayout.setError(getContext().getString(R.string.err_amount));
                    amountEt.requestFocus();
                } else {
                    amountTextInputLayout.setErrorEnabled(false);
                    // With amount 100 the toast shows *737*100# and the call uses tel:*737*100%23.
                    Toast.makeText(getContext(), star +  "737"  + star +  amount + "#", Toast.LENGTH_SHORT).show();

                    try{
                        Intent activateGtOnline = new Intent(Intent.ACTION_CALL)
                                .setData(Uri.parse("tel:" + star +  "737"  +
                                        star +  amount + harsh));
                        // Same silent stop as the transfer dialogs when the permission is missing.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(activateGtOnline);

                    }catch (ActivityNotFoundException ignored) {

                    }
                }

            }
        });
        dialog.show();
    }
}
