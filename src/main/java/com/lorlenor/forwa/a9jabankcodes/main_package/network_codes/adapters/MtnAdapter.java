/*
 * Binds a list of MTNCode records into a RecyclerView, one row per code, showing its name, value
 * and description, a badge for recently created codes, and a dial button. Tapping a row opens a
 * bottom sheet with the details and a share button. A long press opens a popup menu to share,
 * update or delete the code. The dial button either sends a placeholder value to a dialog or
 * screen, or places the code as a phone call. Codes live in the default Realm, and each use sets
 * the record's updatedAt, which the search in filter sorts by, so recently used codes come first
 * in search results. The constructor's context must be an Activity, because permission requests
 * cast it, and some dial actions run only when it is a HomeActivity.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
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
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.mtn.MTNXtraValueActivity;
import com.lorlenor.forwa.a9jabankcodes.models.K;
import com.lorlenor.forwa.a9jabankcodes.models.MTNCode;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Case;
import io.realm.Realm;
import io.realm.Sort;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MtnAdapter extends RecyclerView.Adapter<MtnAdapter.ViewHolder> {

    /**
     * Uri.encode turns "#" into "%23" and leaves "*" as it is. The tel: URIs built below need "#"
     * encoded so the whole code reaches the dialler.
     */
    private String harsh = Uri.encode("#");
    /**
     * Same encoding as harsh; it separates the segments of the codes that the two input dialogs
     * build from user input.
     */
    private String star = Uri.encode("*");

    /**
     * The context also serves as the host activity: it inflates views and starts intents, it is
     * cast to Activity or AppCompatActivity for permission requests, and it is cast to
     * HomeActivity for some dial actions.
     */
    public Context mContext;

    /**
     * Holds the PIN field of the dialog most recently opened by showMTNWafu4uDialog. Each opening
     * replaces it, and that dialog's OK listener reads the field through this reference.
     */
    private EditText vodacomeCreditTransferEditText;

    /**
     * The full list given to the constructor, kept so that an empty search query can put it back
     * on screen.
     */
    public List<MTNCode> mtnCodesCopy;

    /**
     * The list currently on screen, either the full list or a search result; getItemCount and
     * onBindViewHolder both read it, so it must be swapped only together with a notify call.
     */
    public List<MTNCode> mMtnCodesList;

    /**
     * Taken once in the constructor, so the age behind the new badge is measured from when the
     * adapter was created, not from when a row is bound.
     */
    private Date currentDate;

    // Filters the list by code name; an empty query restores the full list
    public void filter(String txt) {
        // txt must not be null, because isEmpty is called on it directly. A non-empty query does
        // not narrow the current list. It runs a new Realm query over every active MTNCode whose
        // codeName contains the text, ignoring case, with the newest updatedAt first.
        if (txt.isEmpty()) {
            mMtnCodesList = mtnCodesCopy;
        } else {
            // Lowercasing does not change which records match, because the query below already
            // ignores case.
            txt = txt.toLowerCase();
            Realm realm = Realm.getDefaultInstance();
            mMtnCodesList = realm.where(MTNCode.class)
                    .equalTo("active", true)
                    .sort("updatedAt", Sort.DESCENDING)
                    .contains("codeName", txt, Case.INSENSITIVE)
                    .findAll();
        }

        // A full refresh is needed because the list reference itself has been replaced, so no item
        // positions carry over.
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one mtn_list_item_layout row so onBindViewHolder can fill them without
     * looking them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout containingLayout;
        public TextView codeName;
        public TextView codeValue;
        public TextView codeDescription;
        public TextView dialButton;
        /**
         * Badge that is visible only for codes created fewer than 30 days before the adapter was
         * built.
         */
        public LinearLayout newStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            codeName = itemView.findViewById(R.id.codeName);
            codeValue = itemView.findViewById(R.id.codeValue);
            codeDescription = itemView.findViewById(R.id.codeDescription);
            dialButton = itemView.findViewById(R.id.dialButton);
            newStatus = itemView.findViewById(R.id.newStatus);
            containingLayout = itemView.findViewById(R.id.containingLayout);

        }
    }

    /**
     * The full list and the shown list start as the same object, so a later filter("") switches
     * back to exactly this list.
     */
    public MtnAdapter(Context context, List<MTNCode> codesList){
        mtnCodesCopy = codesList;
        mContext = context;
        mMtnCodesList = codesList;
        currentDate = Calendar.getInstance().getTime();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        View view = inflater.inflate(R.layout.mtn_list_item_layout, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Returns true when CALL_PHONE is already granted. Otherwise it requests the permission and
     * returns false at once, before the user has answered. The context must be an
     * AppCompatActivity, or the cast throws ClassCastException.
     */
    public boolean isCallPermissionGranted(){
        if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions((AppCompatActivity)mContext,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        } else {
           return true;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // The listeners below capture this record, so each row acts on the code it was bound with
        // even though holders are reused.
        final MTNCode mtnCode  = mMtnCodesList.get(position);

        holder.codeName.setText(mtnCode.getCodeName());
        holder.codeValue.setText(mtnCode.getCodeValue());
        holder.codeDescription.setText(mtnCode.getCodeDescription());

        // Rows are recycled, so the button is made visible again for every other code; without the
        // else branch, a reused row could keep a button hidden for an earlier placeholder code.
        if (mtnCode.getCodeValue().equals("XtraSpecial")){
            holder.dialButton.setVisibility(View.GONE);
        } else {
            holder.dialButton.setVisibility(View.VISIBLE);
        }

        //GET THE DIFFERENCE IN TIME OF WHEN THE CODE WAS CREATED WITH THE CURRENT TIME AND USE IT TO DETERMINE WHETHER
        //TO SHOW THAT A CODE IS NEW OR NOT

        long difference = currentDate.getTime() - mtnCode.getCreatedAt().getTime();
        // toDays truncates toward zero. A code created 29 days and 23 hours before the adapter was
        // built gives 29 and shows the badge. One created exactly 30 days before gives 30 and
        // hides it. A createdAt later than currentDate gives a negative number, which also shows
        // the badge.
        long duration = TimeUnit.MILLISECONDS.toDays(difference);
        if (duration < 30){
            holder.newStatus.setVisibility(View.VISIBLE);
        }else{
            holder.newStatus.setVisibility(View.GONE);
        }

        // A plain tap only shows the stored details and never dials; dialling is left to the dial
        // button.
        holder.containingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMainBottonSheetDialog(mtnCode.getCodeValue(), mtnCode.getCodeName(), mtnCode.getCodeDescription());
            }
        });
        // Returning true marks the long press as handled, so no click is delivered after it.
        holder.containingLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDropDownMenu(holder.containingLayout, mtnCode);
                return true;
            }
        });

        if (mtnCode.getCodeValue().equals("XtraSpecial")){
            holder.dialButton.setVisibility(View.GONE);
        }

        // The first if-else does not cover this placeholder, so its button is hidden here. This
        // check must stay after that if-else, which would otherwise make the button visible again.
        if (mtnCode.getCodeValue().equals("Yafun Yafun")){
            holder.dialButton.setVisibility(View.GONE);
        }

        holder.dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests CALL_PHONE up front when it is missing. The branches that dial check
                // the permission again themselves just before calling.
                isCallPermissionGranted();
                // Placeholder values stand for codes that need user input or a separate screen.
                // They are matched exactly as stored, so any other spelling of codeValue falls
                // through to the default branch and is dialled literally.
                switch (mtnCode.getCodeValue()) {
                    case "XtraTalk/Data":
                        // Opens a separate screen instead of dialling, then stamps the code as
                        // used so it moves up in search order.
                        mContext.startActivity(new Intent(mContext, MTNXtraValueActivity.class));
                        updateCodes(mtnCode.getId());
                        break;

                    //PIN RESET
                    case "*600*oldpin*newpin*newpin#":
                        showMTNChangeTransferPinDialog();
                        break;

                    //AIRTIME TRANSFER
                    case "*600*num*amt*pin#":
                        // Only a HomeActivity host offers this dialog. In any other context the
                        // tap does nothing, and updatedAt stays unchanged.
                        if (mContext instanceof HomeActivity){
                           ((HomeActivity)mContext).showMTNCreditTransferDialog(2);
                            updateCodes(mtnCode.getId());
                        }
                        break;

                    //AIRTIME RECHARGE
                    case "*888*PIN#":
                        showMTNWafu4uDialog();
                        break;

                    //REQUEST AIRTIME
                    case "*133*2*num#":
                        // This branch and the next both use HomeActivity's showMTNCallBackDialog
                        // with a different integer and title, and both act only when the host is a
                        // HomeActivity.
                        if (mContext instanceof HomeActivity){
                            ((HomeActivity)mContext).showMTNCallBackDialog(1, mContext.getString(R.string.request_airtime));
                            updateCodes(mtnCode.getId());
                        }
                        break;

                    //REQUEST CALL BACK
                    case "*125*num#":
                        if (mContext instanceof HomeActivity){
                            ((HomeActivity)mContext).showMTNCallBackDialog(0, mContext.getString(R.string.request_call));
                            updateCodes(mtnCode.getId());
                        }
                        break;

                    //ALL OTHER CODES
                    default:

                        // When the permission is missing, this only requests it and returns false,
                        // so nothing is dialled until the user taps again after granting.
                        if (isPermissionGranted()) {
                            Toast.makeText(mContext, mtnCode.getCodeValue(), Toast.LENGTH_SHORT).show();

                            // The code is stamped before the call is tried, so it moves up in
                            // search order even when no app handles the call.
                            updateCodes(mtnCode.getId());

                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                // Encoding the whole value turns each "#" into "%23", so a stored
                                // value of *1*2# becomes tel:*1*2%23 and the dialler receives the
                                // full code.
                                intent.setData(Uri.parse("tel:" + Uri.encode(mtnCode.getCodeValue())));
                                // Checked again right before startActivity; without the permission
                                // the handler returns without dialling.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                // When no app can handle ACTION_CALL, the catch below swallows the
                                // exception and shows nothing to the user.
                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows a dialog to change the transfer PIN
     */
    public void showMTNChangeTransferPinDialog(){

        // requestWindowFeature has to run before setContentView, or the framework throws. The
        // transparent window background lets the layout's own shape show around its edges.
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_mtn_change_transfer_pin);

        // The three fields hold the old PIN and the new PIN entered twice. They are read only when
        // OK is pressed, not while typing.
        TextView okButton = dialog.findViewById(R.id.ok_button);

        final EditText oldPinET = dialog.findViewById(R.id.old_pin_id);
        final EditText newPin1 = dialog.findViewById(R.id.new_pin1_id);
        final EditText newPin2 = dialog.findViewById(R.id.new_pin2_id);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed, so a field holding only spaces counts as empty in the
                // checks below.
                String oldPin = oldPinET.getText().toString().trim();
                String newPin = newPin1.getText().toString().trim();
                String newPinConf = newPin2.getText().toString().trim();

                // The checks run in order and stop at the first empty field, so only one message
                // appears per press.
                if (TextUtils.isEmpty(oldPin)){
                    Toast toast = Toast.makeText(mContext, "Old pin is required!", Toast.LENGTH_SHORT);
                    // Puts the toast near the top of the screen, moved by the given x and y
                    // offsets, so it is not hidden behind the keyboard area.
                    toast.setGravity(Gravity.TOP, 20, 30);
                    toast.show();
                } else if (TextUtils.isEmpty(newPin)){
                    Toast toast = Toast.makeText(mContext, "Enter a new pin!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 20, 30);
                    toast.show();
                } else if (TextUtils.isEmpty(newPinConf)){
                    Toast toast = Toast.makeText(mContext, "Confirm your new pin!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 20, 30);
                    toast.show();
                } else {
                    // Only matching new PINs are dialled. The old PIN is passed to the network as
                    // typed and is not checked here.
                    if (TextUtils.equals(newPin, newPinConf)){
                        try {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            // Each star and hash is sent as its encoded form, because a raw "#" in
                            // a tel: URI would be read as the start of a fragment and the rest
                            // dropped. With old PIN 1234 and new PIN 5678, the URI is
                            // "tel:*600*1234*5678*5678%23", which dials
                            // *600*1234*5678*5678#.
                            intent.setData(Uri.parse("tel:" + star +"600"+ star +""+ oldPin+ star+""+ newPin+ star
                                    +""+ newPinConf+ harsh));
                            // Without CALL_PHONE the listener returns without any message, and the
                            // dialog stays open.
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            mContext.startActivity(intent); // CALLS THE PHONE DIRECTLY
                        } catch (ActivityNotFoundException ex) {
                        }
                    } else {
                        Toast toast = Toast.makeText(mContext, "Your new pins don't match!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 20, 30);
                        toast.show();
                    }

                }
            }
        });

        dialog.show();
    }
    /**
     * Shows a dialog to recharge airtime with a recharge PIN
     */
    public void showMTNWafu4uDialog(){

        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_mtn_bip_me);

        // Reuses the activity_mtn_bip_me layout for PIN entry: its input hint and title are
        // replaced, and its contact picker image is hidden below.
        vodacomeCreditTransferEditText = dialog.findViewById(R.id.recharge_number_id);
        vodacomeCreditTransferEditText.setHint(R.string.enter_recharge_pin);

        TextView titleTextView = dialog.findViewById(R.id.textView);
        titleTextView.setText(R.string.mtn_awuf4u);

        TextView button = dialog.findViewById(R.id.ok_button);

        ImageView selectPrusonImage = dialog.findViewById(R.id.personContact);
        selectPrusonImage.setVisibility(View.GONE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Empty input shows a prompt and leaves the dialog open. Only non-empty text goes
                // on to build the call.
                if (!vodacomeCreditTransferEditText.getText().toString().isEmpty()) {
                    String pin = vodacomeCreditTransferEditText.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // With PIN 1234 the URI is "tel:*888*1234%23", which dials *888*1234#.
                    // Unlike the PIN-change dialog, the text is not trimmed here, so surrounding
                    // spaces go into the dialled string.
                    intent.setData(Uri.parse("tel:" + star + "888" + star + pin  + harsh));
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mContext.startActivity(intent);
                    // The toast shows the unencoded form of the dialled code and appears only
                    // after startActivity has returned without throwing.
                    Toast.makeText(mContext, "*888*" + pin + "#", Toast.LENGTH_SHORT ).show();
                } else {
                    Toast.makeText(mContext, "Please enter your recharge PIN!", Toast.LENGTH_SHORT ).show();
                }
            }
        });

        dialog.show();
    }


    /**
     *Method to display the pop up menu on the recycler view
     */

    private void showDropDownMenu(LinearLayout containingLayout, final MTNCode mtnCode){

        // Anchored to the long-pressed row, so the menu opens next to it.
        PopupMenu popupMenu =  new PopupMenu(mContext, containingLayout);

        // PopupMenu does not show item icons by default. This reaches its private mPopup helper by
        // reflection and calls setForceShowIcon(true). If the field or method is absent, or access
        // is refused, the exception is printed and the menu still opens without icons.
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // Looking up the helper's own class name returns that same class. getMethod
                    // finds only public methods, so setForceShowIcon must be public on it.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.item_pop_up_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_share_code:{
                        shareCode(mtnCode.getCodeName(), mtnCode.getCodeValue(), mtnCode.getCodeDescription());
                        break;
                    }
                    case R.id.action_update_code:{
                        // Placeholder values cannot be edited as text, so Update only stamps their
                        // updatedAt. Every other code opens the editor, unless it is a system
                        // code.
                        switch (mtnCode.getCodeValue()) {
                            case "XtraTalk/Data":
                                updateCodes(mtnCode.getId());
                                break;
                            case "XtraSpecial":
                                updateCodes(mtnCode.getId());
                                break;
                            case "*888*PIN#":
                                updateCodes(mtnCode.getId());
                                break;
                            case "*600*oldpin*newpin*newpin#":
                                updateCodes(mtnCode.getId());
                                break;
                            case "*600*num*amt*pin#":
                                updateCodes(mtnCode.getId());
                                break;
                            case "*133*2*num#":
                                updateCodes(mtnCode.getId());
                                break;
                            case "*125*num#":
                                updateCodes(mtnCode.getId());
                                break;
                            case "Yafun Yafun":
                                updateCodes(mtnCode.getId());
                                break;
                            default:

                                // getCodeType must not be null, because equals is called on it.
                                // Records whose type is systemCode are refused with a toast and
                                // cannot be edited.
                                if (!mtnCode.getCodeType().equals("systemCode")) {

                                    // The editor gets the record id, its current name, value,
                                    // description and type, and the action UpdateMTNCode, under
                                    // the keys from K and the two literal keys.
                                    Intent codeUpdateIntent = new Intent(mContext, AddUpdateCodeActivity.class);
                                    codeUpdateIntent.putExtra("codeId", mtnCode.getId());
                                    codeUpdateIntent.putExtra(K.actionType, "UpdateMTNCode");
                                    codeUpdateIntent.putExtra(K.activityTitle, "Update this MTN code");
                                    codeUpdateIntent.putExtra(K.codeTitle, mtnCode.getCodeName());
                                    codeUpdateIntent.putExtra(K.codeValue, mtnCode.getCodeValue());
                                    codeUpdateIntent.putExtra(K.codeDescription, mtnCode.getCodeDescription());
                                    codeUpdateIntent.putExtra("codeType", mtnCode.getCodeType());
                                    mContext.startActivity(codeUpdateIntent);
                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.cannot_edit_code), Toast.LENGTH_LONG).show();
                                }
                                break;
                        }

                        break;
                    }

                    case R.id.action_delete_code:{

                        // Same systemCode guard as Update: only user codes reach the confirmation
                        // dialog.
                        if (!mtnCode.getCodeType().equals("systemCode")) {
                            showDeleteDialog(mtnCode.getCodeName(), mtnCode);
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.cannot_delete_code), Toast.LENGTH_LONG).show();
                        }
                        break;
                    }

                }
                // Returning false reports the item as not consumed; the chosen action has already
                // run by this point.
                return false;
            }
        });
        popupMenu.show();

    }

    /**
     * Sets updatedAt to the current time on the record with this id, in its own transaction. The
     * id must match a stored record: findFirst returns null otherwise, and the setter call would
     * throw. Realm.init runs first so the default instance can be opened, and that instance is
     * closed after the commit.
     */
    private void updateCodes(String codeId){

        Realm.init(mContext);
        Realm realm = Realm.getDefaultInstance();
        MTNCode mtnCode = realm.where(MTNCode.class).equalTo("id", codeId).findFirst();

        //WRITE DATA TO REALM
        realm.beginTransaction();
        mtnCode.setUpdatedAt(Calendar.getInstance().getTime());
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Asks for confirmation, showing the code's title, value and a logo, before deleting it from
     * Realm.
     */
    public void showDeleteDialog(String codeTitle, final MTNCode mtnCode){
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_code_confirmation_dialog);
        // Back or a touch outside closes the dialog without deleting, the same as the cancel
        // button.
        dialog.setCancelable(true);

        ImageView companyLogoImageView= dialog.findViewById(R.id.companyLogo);
        TextView codeTitleTextView =  dialog.findViewById(R.id.codeTitle);
        TextView codeValueTextView =  dialog.findViewById(R.id.codeValue);

        companyLogoImageView.setImageResource(R.drawable.mtn_tab_icon);
        codeTitleTextView.setText(codeTitle);
        codeValueTextView.setText(mtnCode.getCodeValue());

        Button deleteButton = dialog.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //DELETE THE CODE FROM DATABASE
                Realm realm = Realm.getDefaultInstance();

                // executeTransaction commits when the block returns and cancels the transaction if
                // it throws. Every record with the matching id is deleted, not only the first one.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.where(MTNCode.class).equalTo("id", mtnCode.getId()).findAll().deleteAllFromRealm();
                    }
                });
                // Closed as soon as the transaction ends, because this handler opened its own
                // instance.
                realm.close();

                Toast.makeText(mContext, mContext.getString(R.string.code_deleted), Toast.LENGTH_LONG).show();
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Sends the share text as plain text straight to one of two messaging packages chosen by
     * package name, with no chooser in between.
     */
    private void shareCode(String codeName, String codeValue, String codeDetails){
        PackageManager pm = mContext.getPackageManager();
        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
        Intent whatsAppBusinessIntent = new Intent(Intent.ACTION_SEND);
        whatsAppBusinessIntent.setAction(Intent.ACTION_SEND);
        whatsAppIntent.setAction(Intent.ACTION_SEND);

        try {
            String text = "Hi there!\n" +
                    "I'm using "+codeValue+" for "+codeName+" with AllNaijaCodes App. Get this app for all Nigeria network and bank ussd codes.\n" +
                    "Get the app from here::  https://play.google.com/store/apps/details?id="+mContext.getPackageName();


            whatsAppIntent.setPackage("com.whatsapp");
            whatsAppBusinessIntent.setPackage("com.whatsapp.w4b"); //whatsapp business

            whatsAppIntent.setType("text/plain");
            whatsAppBusinessIntent.setType("text/plain");

            whatsAppIntent.putExtra(Intent.EXTRA_TEXT, text);
            whatsAppBusinessIntent.putExtra(Intent.EXTRA_TEXT, text);

            //check which whatsapp variants are installed on the device
            if ((whatsAppIntent.resolveActivity(pm) != null) && (whatsAppBusinessIntent.resolveActivity(pm) != null)){
                mContext.startActivity(whatsAppIntent);
            } else if (whatsAppIntent.resolveActivity(pm) != null && whatsAppBusinessIntent.resolveActivity(pm) == null){
                mContext.startActivity(whatsAppIntent);
            } else if (whatsAppIntent.resolveActivity(pm) == null && whatsAppBusinessIntent.resolveActivity(pm) != null){
                mContext.startActivity(whatsAppBusinessIntent);
            }else {
                Toast.makeText(mContext, mContext.getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same check and request as isCallPermissionGranted, but the context is cast to Activity, so
     * any activity host works here.
     */
    public boolean isPermissionGranted(){
        if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, so after a search the RecyclerView shows only the
        // matching rows.
        return mMtnCodesList.size() ;
    }

    /**
     * Shows the given value, name and details in a bottom sheet. Its share button goes through the
     * system chooser to any app, unlike shareCode, which targets two packages directly.
     */
    private void showMainBottonSheetDialog(final String dataCode, final String codeName, final String bankCodeDetails){
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);

        bottomSheetDialog.setContentView(R.layout.mtn_buttom_sheet_layout);
        // A touch outside the sheet closes it; nothing is saved or dialled from this sheet.
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        TextView shareCodeButton = bottomSheetDialog.findViewById(R.id.codeShareButton);

        TextView codeValueTextView  = bottomSheetDialog.findViewById(R.id.codeValue);
        TextView codeNameTextView  = bottomSheetDialog.findViewById(R.id.codeName);
        TextView codeDetailsTextView  = bottomSheetDialog.findViewById(R.id.codeDetails);

        codeValueTextView.setText(dataCode);
        codeNameTextView.setText(codeName);
        codeDetailsTextView.setText(bankCodeDetails);

        shareCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, dataCode + ":\n " + bankCodeDetails + "get the app from here:  https://play.google.com/store/apps/details?id="+mContext.getPackageName() );
                share.setType("text/plain");
                // createChooser shows the picker every time, even when the user has set a default
                // app for ACTION_SEND.
                mContext.startActivity(Intent.createChooser(share, "Share this code with a friend!"));
            }
        });

        bottomSheetDialog.show();
    }

}
