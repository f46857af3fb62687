/*
 * Binds a list of GloCode records to RecyclerView rows and turns taps on each row into actions. A
 * tap opens a bottom sheet with the code's details and a share button. A long press opens a menu
 * to share, update or delete the code. The dial button either calls the code directly or, for a
 * few fixed code values, first opens a dialog that collects the missing input. mGloCodesList is
 * the list the rows read, and filter swaps it between the constructor's list and a Realm query
 * sorted by updatedAt, which updateCodes stamps when a code is used. Intents start on mContext,
 * and several paths cast it to an activity, so the adapter must be built with one.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.AddUpdateCodeActivity;
import com.lorlenor.forwa.a9jabankcodes.models.GloCode;
import com.lorlenor.forwa.a9jabankcodes.models.K;
import com.google.android.gms.ads.AdLoader;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GloAdapter extends RecyclerView.Adapter<GloAdapter.LayoutViewHolder> {

    /**
     * The list given to the constructor, kept so that filter can restore it when the search text
     * is empty.
     */
    public List<GloCode> gloCodesCopy;
    public Context mContext;
    /**
     * The list the rows are drawn from. getItemCount and onBindViewHolder read it, and filter
     * replaces it, so it must be changed only together with notifyDataSetChanged.
     */
    public List<GloCode> mGloCodesList;
    private AdLoader adLoader;
    private static final int AD_TYPE = 1;
    private static final int CONTENT_TYPE = 0;
    /**
     * Taken once when the adapter is built, so the 30-day "new" badge is measured from this
     * moment, not from the time a row is bound.
     */
    private Date currentDate;
    /**
     * Holds the PIN field of the dialog that showGloAbeboDialog opened last; that dialog's OK
     * listener reads the field through this reference.
     */
    private EditText vodacomeCreditTransferEditText;
    /**
     * Uri.encode turns '#' into %23. A raw '#' in a tel URI would start a fragment and cut the
     * dialled string short.
     */
    private String harsh = Uri.encode("#");
    /**
     * Encoded form of '*', joined with harsh to build dial strings for the *555* code.
     */
    private String star = Uri.encode("*");

    public GloAdapter() {
    }

    /**
     * Both list fields start as the same list object, so an empty search in filter brings back
     * exactly what the caller passed in.
     */
    public GloAdapter(Context mContext, List<GloCode> gloCodes){
        this.gloCodesCopy = gloCodes;
        this.mContext = mContext;
        this.mGloCodesList = gloCodes;

        currentDate = Calendar.getInstance().getTime();
    }

    @NonNull
    @Override
    public LayoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; passing parent
        // still lets the layout params from the XML apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.glo_list_item_layout, parent, false);
        return new LayoutViewHolder(view);
    }

    /**
     * mSearch must not be null. Empty text restores the original list. Any other text runs a Realm
     * query for active codes whose codeName contains the text, ignoring case, with the most
     * recently used first; "Data" and "data" match the same rows.
     */
    public void filter(String mSearch){
        if (mSearch.isEmpty()){
            mGloCodesList = gloCodesCopy;
        }else {

            String query = mSearch.toLowerCase();

            RealmResults<GloCode> codes = Realm.getDefaultInstance().where(GloCode.class)
                    .equalTo("active", true)
                    .sort("updatedAt", Sort.DESCENDING)
                    .contains("codeName", query, Case.INSENSITIVE)
                    .findAll();

            // The RealmResults now becomes the row source in place of the constructor's list.
            mGloCodesList = codes;
        }

        // Redraws every row, because the whole source list may have been replaced.
        notifyDataSetChanged();
    }

    /**
     * Returns true when CALL_PHONE is already held. Otherwise it starts the system permission
     * request with request code 1 and returns false at once, without waiting for the user's
     * answer. mContext must be an AppCompatActivity, or the cast throws.
     */
    public boolean isCallPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            //permision already granted
            return true;
        } else {
            ActivityCompat.requestPermissions((AppCompatActivity) mContext,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LayoutViewHolder holder, int position) {

        final GloCode gloCode = mGloCodesList.get(position);
        holder.codeName.setText(gloCode.getCodeName());
        holder.codeValue.setText(gloCode.getCodeValue());
        holder.codeDescription.setText(gloCode.getCodeDescription());

        // Age of the code in whole days. toDays truncates, so 29 days and 23 hours gives 29 and
        // shows the badge, while exactly 30 days hides it. A createdAt later than currentDate
        // gives a negative count, which also shows the badge.
        long diff = currentDate.getTime() - gloCode.getCreatedAt().getTime();
        long daysInDiff = TimeUnit.MILLISECONDS.toDays(diff);

        if (daysInDiff < 30){
            holder.newStatus.setVisibility(View.VISIBLE);
        }
        else {
            holder.newStatus.setVisibility(View.GONE);
        }

        holder.containingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMainBottonSheetDialog(gloCode.getCodeValue(), gloCode.getCodeName(), gloCode.getCodeDescription());
            }
        });

        // Returning true consumes the long press, so the ordinary click listener does not fire as
        // well.
        holder.containingLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDropDownMenu(holder.containingLayout, gloCode);
                return true;
            }
        });

        holder.dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called here only for its side effect: when CALL_PHONE is missing, it raises the
                // permission request before the switch runs.
                isCallPermissionGranted();

                // A String switch is case-sensitive, so "SMS to 109" and "sms to 109" are separate
                // branches: the first opens the number-protection dialog and the second the NIN
                // dialog. Values holding placeholders such as num, amt or PIN open dialogs that
                // gather those parts, and any other value is dialled as it is.
                switch (gloCode.getCodeValue()){
                    case "*125*num#":
                        // request a call back
                        if (mContext instanceof HomeActivity){
                            ((HomeActivity)mContext).showGloCallBackDialog(0,  mContext.getString(R.string.request_call));
                            updateCodes(gloCode.getId());
                        }
                        break;
                    // This branch requires mContext to be a HomeActivity; otherwise the cast
                    // throws ClassCastException.
                    case "*131*num*amt*pass#"://"Share Glo Airtime\n+ Recipient number\n+ amount"
                        ((HomeActivity)mContext).showGloCreditTransferDialog(2);
                        updateCodes(gloCode.getId());
                        break;
                    case "*127*01*num#"://"Glo data gift\n+ recipient number\n+Data Volume"
                        if (mContext instanceof HomeActivity){
                            ((HomeActivity)mContext).showGloCallBackDialog(1, mContext.getString(R.string.glo_share_data_text));
                            updateCodes(gloCode.getId());
                        }

                        break;
                    case "SMS to 109":// "Protect your mobile number\nsms with a PIN"
                        if (mContext instanceof HomeActivity){
                            ((HomeActivity)mContext).showProtectNumberDialog();
                            updateCodes(gloCode.getId());
                        }
                        break;
                    case "sms to 109":// "Update or Link NIN"
                        showNINLinkingDialog();
                        break;
                    case  "SMS HELP to 2442":
                        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to 2442
                        // with "HELP" prefilled in sms_body. The user still has to press send.
                        Uri uri = Uri.parse("smsto:2442");
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        smsIntent.putExtra("sms_body", "HELP");
                        mContext.startActivity(smsIntent);

                        updateCodes(gloCode.getId());
                        break;
                    case "*555*PIN#": // "Buy Amebo"
                        showGloAbeboDialog(gloCode.getCodeName(), gloCode.getCodeValue());
                        updateCodes(gloCode.getId());
                        break;
                    default:
                        // For example, the code "*123#" is shown raw in the toast and dialled as
                        // tel:*123%23 after Uri.encode.
                        if (isPermissionGranted()){
                            Toast.makeText(mContext, gloCode.getCodeValue(), Toast.LENGTH_SHORT).show();
                            updateCodes(gloCode.getId());
                            // A device with no app for ACTION_CALL throws
                            // ActivityNotFoundException, which is swallowed, so the tap then does
                            // nothing.
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + Uri.encode(gloCode.getCodeValue())));
                                // Checked again right before ACTION_CALL starts; if the permission
                                // is not held at this point, the tap ends here without a call.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }

                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                        break;
                }
            }
        });

    }
    /**
     * Shows a dialog that asks for a recharge PIN and dials *555*PIN# with it. For example, PIN
     * 1234 is dialled as tel:*555*1234%23, and the toast shows "*555*1234#".
     */
    public void showGloAbeboDialog(final String codeName, final String values) {

        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to run before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_glo_bip_me);


        vodacomeCreditTransferEditText = dialog.findViewById(R.id.recharge_number_id);
        vodacomeCreditTransferEditText.setHint(R.string.enter_recharge_pin);

       TextView title = dialog.findViewById(R.id.textView);
       title.setText(R.string.glo_amebo);

        final TextView okButton = dialog.findViewById(R.id.ok_button);

        ImageView personContact = dialog.findViewById(R.id.personContact);
        // The contact icon in this layout is hidden because this dialog asks for a PIN, not a
        // phone number.
        personContact.setVisibility(View.GONE);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field only shows a toast and leaves the dialog open. Any non-empty text
                // is dialled exactly as typed.
                if (vodacomeCreditTransferEditText.getText().toString().isEmpty()){
                    Toast.makeText(mContext, "Please enter your recharge PIN!", Toast.LENGTH_SHORT).show();
                } else {
                    String rechargePin = vodacomeCreditTransferEditText.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + star+"555" + star +rechargePin+harsh));
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mContext.startActivity(intent);
                    Toast.makeText(mContext,  "*555*" + rechargePin + "#", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }


    /**
     * Same check and request as isCallPermissionGranted, but it casts mContext to Activity, so any
     * activity works as the context.
     */
    public boolean isPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            //permision already granted
            return true;
        } else {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }

    /**
     * Builds and shows the long-press menu for one row, with share, update and delete actions on
     * the given code.
     */
    private void showDropDownMenu(LinearLayout layout, GloCode gloCode){

        PopupMenu popupMenu = new PopupMenu(mContext, layout);
        // PopupMenu has no public switch for item icons, so reflection finds its private mPopup
        // helper and calls setForceShowIcon(true) on it. Any failure, such as a missing field or
        // method, is printed, and the menu is then shown without icons.
        try {
            //Retrieving fields from the Popupmenu class
            Field[] fields = popupMenu.getClass().getDeclaredFields();

            for (Field field : fields){
                if ("mPopup".equals(field.getName())){
                    field.setAccessible(true);
                    Object menuPupopHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPupopHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);

                    setForceIcons.invoke(menuPupopHelper, true);
                    break;
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        popupMenu.getMenuInflater().inflate(R.menu.item_pop_up_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){

                    case R.id.action_share_code:
                        shareCode(gloCode.getCodeName(), gloCode.getCodeValue(), gloCode.getCodeDescription());
                        break;

                    case R.id.action_update_code:

                        // For these four placeholder codes, Update only stamps updatedAt and opens
                        // no form. Every other code opens AddUpdateCodeActivity prefilled with its
                        // current values, unless its codeType is "systemCode", which is refused
                        // with a toast.
                        switch (gloCode.getCodeValue()){
                            case "*125*num#": // "Request A call Back"
                            case "*127*01*num#": //"Glo Data Gift"
                            case "SMS HELP to 2442":
                            case "*555*PIN#": // "Buy Amebo"
                                updateCodes(gloCode.getId());
                                break;

                            default:
                                if (!gloCode.getCodeType().equals("systemCode")){
                                    Intent intent = new Intent(mContext, AddUpdateCodeActivity.class);

                                    intent.putExtra("codeId", gloCode.getId());
                                    intent.putExtra(K.actionType, "UpdateGloCode");
                                    intent.putExtra(K.activityTitle, "Update this glo code");
                                    intent.putExtra(K.codeTitle, gloCode.getCodeName());
                                    intent.putExtra(K.codeValue, gloCode.getCodeValue());
                                    intent.putExtra(K.codeDescription, gloCode.getCodeDescription());
                                    intent.putExtra("codeType", gloCode.getCodeType());

                                    mContext.startActivity(intent);
                                }else{
                                    Toast.makeText(mContext, mContext.getString(R.string.cannot_edit_code), Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                        break;

                    case R.id.action_delete_code:
                        // Only codes whose type is not "systemCode" reach the confirmation dialog;
                        // system codes get a toast instead.
                        if (!gloCode.getCodeType().equals("systemCode")){
                            showDeleteDialog(gloCode.getCodeName(), gloCode);
                        }else {
                            Toast.makeText(mContext, mContext.getString(R.string.cannot_delete_code), Toast.LENGTH_LONG).show();
                        }

                        break;
                }
                // Returning false reports the item as not consumed; the chosen action has already
                // run above.
                return false;
            }
        });

        popupMenu.show();
    }

    /**
     * Stamps the code's updatedAt with the current time inside a Realm write transaction. filter
     * sorts on this field, so used codes rise to the top of search results. codeId must match a
     * stored row, because findFirst returns null otherwise.
     */
    private void updateCodes(String codeId) {
        //Initialize the Realm database
        Realm.init(mContext);
        Realm realm = Realm.getDefaultInstance();

        GloCode gloCode = realm.where(GloCode.class).equalTo("id", codeId).findFirst();

        realm.beginTransaction();
        gloCode.setUpdatedAt(Calendar.getInstance().getTime());
        realm.commitTransaction();
        // The instance closes after the commit, so the gloCode object fetched here must not be
        // read after this point.
        realm.close();
    }

    /**
     * Asks for confirmation before deleting a code. The logo, codeName and the record's value fill
     * the dialog, and Cancel, back or a tap outside close it without changes.
     */
    public void showDeleteDialog(String codeName, final GloCode gloCodeObject){

        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_code_confirmation_dialog);
        dialog.setCancelable(true);

        ImageView companyLogo = dialog.findViewById(R.id.companyLogo);
        companyLogo.setImageResource(R.drawable.glo_tab_icon);

        TextView codeTitle = dialog.findViewById(R.id.codeTitle);
        codeTitle.setText(codeName);

        TextView codeValue = dialog.findViewById(R.id.codeValue);
        codeValue.setText(gloCodeObject.getCodeValue());

        Button deleteButton = dialog.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every row with this id in one transaction. findAll means duplicate ids
                // are removed as well. RealmResults that filter set as the row source are live, so
                // the deleted row leaves them before the redraw.
                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<GloCode> row = realm.where(GloCode.class).equalTo("id", gloCodeObject.getId()).findAll();
                        row.deleteAllFromRealm();
                    }
                });
                Toast.makeText(mContext, mContext.getString(R.string.code_deleted), Toast.LENGTH_LONG).show();
                notifyDataSetChanged();

                dialog.dismiss();
            }
        });

        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Sends a plain-text invite naming the code through WhatsApp: the regular app when it is
     * installed, otherwise the business app, otherwise a toast. Both intents carry the same text
     * and differ only in the package they target.
     */
    private void shareCode(String codeTitle, String codeValue, String codeDescription) {

        PackageManager packageManager = mContext.getPackageManager();
        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
        Intent whatsAppBusinessIntent = new Intent(Intent.ACTION_SEND);
        whatsAppBusinessIntent.setAction(Intent.ACTION_SEND);
        whatsAppIntent.setAction(Intent.ACTION_SEND);
        try {
            // For example, the code "*123#" titled "Balance" produces "Hi there!\nI'm using *123#
            // for Balance with AllNaijaCodes App…", followed by the store link built from this
            // app's package name.
            String text = "Hi there!\nI'm using "+ codeValue +" for "
                    + codeTitle +" with AllNaijaCodes App. Get this app for all Nigeria network and bank ussd codes.\nGet the app from here::  https://play.google.com/store/apps/details?id="+mContext.getPackageName();

            whatsAppIntent.setPackage("com.whatsapp");
            whatsAppBusinessIntent.setPackage("com.whatsapp.w4b");
            whatsAppIntent.setType("text/plain");
            whatsAppBusinessIntent.setType("text/plain");
            whatsAppIntent.putExtra(Intent.EXTRA_TEXT, text);
            whatsAppBusinessIntent.putExtra(Intent.EXTRA_TEXT, text);
            //Send through whichever WhatsApp app is installed, preferring the regular one
            if (whatsAppIntent.resolveActivity(packageManager) != null && whatsAppBusinessIntent.resolveActivity(packageManager)!= null) {
                mContext.startActivity(whatsAppIntent);
            }else if (whatsAppIntent.resolveActivity(packageManager) != null && whatsAppBusinessIntent.resolveActivity(packageManager)==null){
                mContext.startActivity(whatsAppIntent);
            }else if (whatsAppIntent.resolveActivity(packageManager) == null && whatsAppBusinessIntent.resolveActivity(packageManager)!=null){
                mContext.startActivity(whatsAppBusinessIntent);
            }else {
                Toast.makeText(mContext, mContext.getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts whichever list filter chose last, so it matches the positions onBindViewHolder
        // receives.
        return mGloCodesList.size();
    }

    /**
     * Bottom sheet that shows a code's value, name and details, with a share button. For example,
     * the value "*123#" with details "Check balance" shares "*123#:\n Check balance" followed
     * directly by the store-link sentence.
     */
    private void showMainBottonSheetDialog(final String dataCode, String codeName, final String bankCodeDetails){
        final BottomSheetDialog codeBottomSheetDialog = new BottomSheetDialog(mContext);

        codeBottomSheetDialog.setContentView(R.layout.glo_buttom_sheet_layout);
        codeBottomSheetDialog.setCanceledOnTouchOutside(true);

        // These ids must exist in glo_buttom_sheet_layout, since findViewById on the dialog
        // returns null when an id is missing.
        final TextView codeShareButton = codeBottomSheetDialog.findViewById(R.id.codeShareButton);
        final TextView codeValue = codeBottomSheetDialog.findViewById(R.id.codeValue);
        final TextView codeNameField = codeBottomSheetDialog.findViewById(R.id.codeName);
        final TextView codeDetails = codeBottomSheetDialog.findViewById(R.id.codeDetails);

        codeValue.setText(dataCode);
        codeNameField.setText(codeName);
        codeDetails.setText(bankCodeDetails);


        codeShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);

                String shareBody = dataCode + ":\n " + bankCodeDetails +"get the app from here:  https://play.google.com/store/apps/details?id="+mContext.getPackageName();

                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                intent.setType("text/plain");

                // createChooser lets the user pick any app that accepts text/plain, whereas
                // shareCode targets only the two fixed packages.
                mContext.startActivity(Intent.createChooser(intent, "Share this code with a friend!"));
            }
        });

        codeBottomSheetDialog.show();
    }

    /**
     * Collects the NIN, first name and last name, then opens an SMS to 109. The fields are trimmed
     * and checked in that order, and the first empty one gets a toast near the top and stops the
     * send. For example, "12345678901", "A" and "B" give the body "UpdateNIN 12345678901 A B".
     */
    private void showNINLinkingDialog() {
                final Dialog dialog = new Dialog(mContext);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.glo_link_nin_dialog_layout);

                final TextView okButton = dialog.findViewById(R.id.ok_button);

                final EditText nin = dialog.findViewById(R.id.nin);
                final EditText firstNameET = dialog.findViewById(R.id.firstName);
                final EditText lastNameET = dialog.findViewById(R.id.lastName);

               okButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       String ninText = nin.getText().toString().trim();
                       String firstName = firstNameET.getText().toString().trim();
                       String lastName = lastNameET.getText().toString().trim();

                       if (TextUtils.isEmpty(ninText)){
                           Toast toast = Toast.makeText(mContext, "Your National Identification Number (NIN) is required!", Toast.LENGTH_SHORT);
                           toast.setGravity(Gravity.TOP, 20, 30);
                           toast.show();

                       }else if (TextUtils.isEmpty(firstName)){
                           Toast toast = Toast.makeText(mContext, "Your first name is required!", Toast.LENGTH_SHORT);
                           toast.setGravity(Gravity.TOP, 20, 30);
                           toast.show();

                       }else if (TextUtils.isEmpty(lastName)){
                           Toast toast = Toast.makeText(mContext, "Your last name is required", Toast.LENGTH_SHORT);
                           toast.setGravity(Gravity.TOP, 20, 30);
                           toast.show();

                       }else {

                           // The dialog stays open after the messaging app opens, and a missing
                           // SMS app is swallowed silently.
                           try {
                               Uri uri = Uri.parse("smsto:109");
                               Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                               smsIntent.putExtra("sms_body", "UpdateNIN " + ninText +" "+ firstName +" "+ lastName);
                               mContext.startActivity(smsIntent);
                           } catch (ActivityNotFoundException e) {
                           }
                       }
                   }
               });

                dialog.show();
    }

    /**
     * Looks up a row's views once, when the holder is created, so that onBindViewHolder can fill
     * them and attach listeners on each bind.
     */
    public class LayoutViewHolder extends RecyclerView.ViewHolder {

        /**
         * newStatus is the badge that onBindViewHolder shows or hides by the code's age;
         * containingLayout receives the tap and long-press listeners.
         */
        public LinearLayout containingLayout, newStatus;
        public TextView codeName,  codeValue, codeDescription;
        public TextView dialButton;

        public LayoutViewHolder( View view){
            super(view);

            containingLayout = view.findViewById(R.id.containingLayout);
            codeName = view.findViewById(R.id.codeName);
            codeValue = view.findViewById(R.id.codeValue);
            codeDescription = view.findViewById(R.id.codeDescription);
            dialButton = view.findViewById(R.id.dialButton);
            newStatus = view.findViewById(R.id.newStatus);
        }
    }

}
