/*
 * Shows stored USSD-style codes in a RecyclerView and handles what the user does with each row.
 * Binding fills each row and marks codes created within 30 days as new. It also wires a tap to a
 * detail bottom sheet, a long press to an update/delete/share popup, and the dial button to a
 * phone call or to an input dialog for codes that need an amount or number. Dialing and the
 * placeholder updates record use by stamping the code's updatedAt field in the default Realm, and
 * filter swaps the shown list for a Realm query sorted by that field. The Context must be an
 * Activity for permission requests, and some codes require it to be a HomeActivity.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.AddUpdateCodeActivity;
import com.lorlenor.forwa.a9jabankcodes.models.EtiCode;
import com.lorlenor.forwa.a9jabankcodes.models.K;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Case;
import io.realm.Realm;
import io.realm.Sort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * mEtiCodesList is what the RecyclerView shows; every position, count and click reads it, so
 * replace it only together with notifyDataSetChanged, as filter does.
 */
public class EtisalatAdapter extends RecyclerView.Adapter<EtisalatAdapter.ViewHolder> {

    /**
     * Last amount typed in the borrow dialog; set when ok is pressed and read at once to build the
     * dial string.
     */
    private String stringBorrowAmount;
    /**
     * Uri.encode leaves '*' as is but turns '#' into %23, which keeps a raw '#' from starting a
     * URI fragment and being cut from the tel: number.
     */
    private String harsh = Uri.encode("#");
    private String star = Uri.encode("*");
    private EditText vodacomeCreditTransferEditText;
    /**
     * Captured once at construction, so the 30-day new badge is measured from when the adapter was
     * built, not from bind time.
     */
    private Date currentDate;
    public Context mContext;
    public List<EtiCode> mEtiCodesList;
    /**
     * Holds the same list object passed to the constructor, not a copy; filter restores it when
     * the search text is empty.
     */
    public List<EtiCode> etiCodesCopy;

    //constructor
    public EtisalatAdapter() {
    }
    /**
     * Both list fields start out pointing at the given list.
     */
    public EtisalatAdapter(Context mContext, List<EtiCode> etiCodesModelList) {
        etiCodesCopy = etiCodesModelList;
        this.mContext = mContext;
        this.mEtiCodesList = etiCodesModelList;
        currentDate = Calendar.getInstance().getTime();
    }

    //search filter code
    public void filter(String text) {
        // Empty text returns to the constructor's list instead of querying Realm.
        if (text.isEmpty()) {
            mEtiCodesList = etiCodesCopy;
        } else {
            text = text.toLowerCase();
            Realm realm = Realm.getDefaultInstance();
            // Queries every active EtiCode whose codeName contains the text, ignoring case, newest
            // updatedAt first, so recently dialed codes lead; e.g. "data" matches "Check Data
            // Balance". The query is not limited to the constructor's list.
            mEtiCodesList = realm.where(EtiCode.class)
                    .equalTo("active", true)
                    .sort("updatedAt", Sort.DESCENDING)
                    .contains("codeName", text, Case.INSENSITIVE)
                    .findAll();
        }
        // The list object itself may have changed, so every row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EtisalatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.etisalat_list_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * Looks up the row views once per inflated row, so binding only sets text, visibility and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout containingLayout;
        public TextView codeName;
        public TextView codeValue;
        public TextView codeDescription;
        public TextView dialButton;
        public LinearLayout newStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            containingLayout = itemView.findViewById(R.id.containingLayout);
            codeName = itemView.findViewById(R.id.codeName);
            codeValue = itemView.findViewById(R.id.codeValue);
            codeDescription = itemView.findViewById(R.id.codeDescription);
            dialButton = itemView.findViewById(R.id.dialButton);
            newStatus = itemView.findViewById(R.id.newStatus);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // position indexes the current list, which filter may have replaced.
        final EtiCode etiCode = mEtiCodesList.get(position);

        holder.codeName.setText(etiCode.getCodeName());
        holder.codeValue.setText(etiCode.getCodeValue());
        holder.codeDescription.setText(etiCode.getCodeDescription());

        //show new tag for codes added less than 30 days ago
        long diff = currentDate.getTime() - etiCode.getCreatedAt().getTime();
        // toDays truncates, so 29 days and 23 hours gives 29 and shows the badge, while exactly 30
        // days gives 30 and hides it. Both branches set visibility because recycled rows would
        // otherwise keep a previous row's state.
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        if ( days < 30 ){
            holder.newStatus.setVisibility(View.VISIBLE);
        }else {
            holder.newStatus.setVisibility(View.GONE);
        }

        holder.containingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String codeValue = etiCode.getCodeValue();
                String codeTitle = etiCode.getCodeName();
                String codeDescription = etiCode.getCodeDescription();
                // A tap opens the detail sheet with this row's value, name and description.
                showMainBottonSheetDialog(codeValue, codeTitle, codeDescription);
            }
        });

        holder.containingLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                    showDropDownMenu(holder.containingLayout, etiCode);
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
            }
        });

        //onclick code dial button. some codes require special dialog.
        holder.dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for CALL_PHONE when it is missing; its result is not used, so the switch
                // below runs either way.
                isCallPermissionGranted();
                // Code values containing placeholders are matched literally and open an input
                // dialog; any other value is dialed as stored.
                switch(etiCode.getCodeValue()) {
                    //normal code
                    default:
                        // Dials only when CALL_PHONE is already granted; otherwise the permission
                        // prompt appears and nothing is dialed or stamped.
                        if (isPermissionGranted()){
                            Toast.makeText(mContext, etiCode.getCodeValue(), Toast.LENGTH_SHORT).show();
                            // Stamping updatedAt moves this code to the top of filter results.
                            updateCodes(etiCode.getId());
                            try {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                // The whole value is encoded so '#' becomes %23 and survives in
                                // the tel: URI.
                                callIntent.setData(Uri.parse("tel:" + Uri.encode(etiCode.getCodeValue())));
                                // ACTION_CALL needs CALL_PHONE, so this returns without dialing if
                                // it is not granted.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                mContext.startActivity(callIntent);
                            } catch (ActivityNotFoundException activityException) {
                            }
                        }
                        break;
                    //template for input call dialog
                    case "*233*1*num#":
                        // Only HomeActivity offers this dialog; from any other context nothing
                        // opens and the code is not stamped.
                        if(mContext instanceof HomeActivity) {
                            ((HomeActivity) mContext).showEtisalatMEandUDialog(0, mContext.getString(R.string.eti_register_youandme_num));
                            updateCodes(etiCode.getId());
                        }
                        break;
                    case "*665*amt#":
                        LayoutInflater li = LayoutInflater.from(mContext);
                        // Inflated with a null parent because the dialog supplies its own
                        // container.
                        View promptsView = li.inflate(R.layout.etisalat_borrow_airtime_layout, null);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                        //set the borrow airtime layout to alertdialog builder
                        alertDialogBuilder.setView(promptsView);
                        final EditText borrowET = promptsView
                                .findViewById(R.id.etiBorrow);
                        //set dialog message
                        alertDialogBuilder.setTitle("9mobile: Borrow airtime");
                        // Not cancelable, so the dialog closes only through ok or cancel.
                        alertDialogBuilder.setCancelable(false)
                                .setPositiveButton("ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int id) {
                                                stringBorrowAmount = borrowET.getText().toString().trim();

                                                // An empty or whitespace-only amount shows a toast
                                                // and dials nothing; the dialog still closes, since
                                                // AlertDialog buttons dismiss it.
                                                if(TextUtils.isEmpty(stringBorrowAmount)){
                                                    Toast borrowToast = Toast.makeText(mContext, "An amount is required!", Toast.LENGTH_SHORT);
                                                    borrowToast.setGravity(Gravity.TOP, 20,30);
                                                    borrowToast.show();
                                                }else {
                                                    try {
                                                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                                                        // An amount of 500 gives tel:*665*500%23, which
                                                        // dials *665*500#.
                                                        callIntent.setData(Uri.parse("tel:" + star + "665" + star + stringBorrowAmount + harsh));

                                                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                            return;
                                                        }
                                                        mContext.startActivity(callIntent);
                                                    } catch (ActivityNotFoundException activityException) {
                                                    }
                                                }
                                            }
                                        })
                                .setNegativeButton("cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int id) {
                                                dialog.cancel();
                                            }
                                        });
                        //create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        //show it
                        alertDialog.show();
                        // Stamped when the dialog opens, whether or not the user goes on to dial.
                        updateCodes(etiCode.getId());
                        break;
                    case "*223*PIN*amt*num#":
                        //show the credit transfer dialog
                        ((HomeActivity) mContext).show9mobileCreditTransferDialog(2);
                        updateCodes(etiCode.getId());
                        break;
                }
            }
        });
    }
    //show bottom sheet
    private void showMainBottonSheetDialog(String codeValue, String codeTitle, String codeDescription) {
        // Final copies so the share listener can capture them.
        final String dataCode = codeValue;
        final String bankCodeDetails = codeDescription;
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
        bottomSheetDialog.setContentView(R.layout.etisalat_buttom_sheet_layout);
        // Tapping outside the sheet dismisses it.
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        TextView codeShareButton = bottomSheetDialog.findViewById(R.id.codeShareButton);
        // The sheet layout must contain these ids, since each view is used without a null check.
        TextView displayCode = bottomSheetDialog.findViewById(R.id.codeValue);
        displayCode.setText(codeValue);
        TextView codeName = bottomSheetDialog.findViewById(R.id.codeName);
        codeName.setText(codeTitle);
        TextView details = bottomSheetDialog.findViewById(R.id.codeDetails);
        details.setText(codeDescription);

        codeShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share text is the code, a colon and newline, the description, then a store
                // link built from this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, dataCode + ":\n " + bankCodeDetails + "get the app from here:  https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                sendIntent.setType("text/plain");
                // The chooser lets the user pick any app that accepts plain text.
                mContext.startActivity(Intent.createChooser(sendIntent, "Share this code with a friend!"));
            }
        });
        bottomSheetDialog.show();

    }

    @Override
    public int getItemCount() {
        // The count follows the current list, so it changes when filter swaps it.
        return mEtiCodesList.size();
    }

    /**
     * Returns true when granted. Otherwise it starts the system request with request code 1 and
     * returns false at once, because the answer arrives later in the Activity's result callback.
     * mContext must be an Activity.
     */
    public boolean isPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
        return false;
    }
    /**
     * Same check as isPermissionGranted, but the cast requires mContext to be an
     * AppCompatActivity.
     */
    public boolean isCallPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions((AppCompatActivity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
        return false;
    }

    /**
     * Long-press menu offering update, delete and share for one code.
     */
    private void showDropDownMenu(LinearLayout containingLayout, final EtiCode etiCode) {
        PopupMenu popupMenu = new PopupMenu(mContext, containingLayout);

        //to show icons in popup menu
        try {
            // PopupMenu hides item icons by default. This finds its private mPopup helper by
            // reflection and calls setForceShowIcon(true) on it.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            // If the field or method is absent, the exception is printed and the menu still opens,
            // only without icons.
            e.printStackTrace();
        }

        popupMenu.getMenuInflater().inflate(R.menu.item_pop_up_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_update_code:
                        //update code in alert dialog
                        switch (etiCode.getCodeValue()) {
                            case "*665*amt#":
                                updateCodes(etiCode.getId());
                                break;
                            case "*233*1*num#":
                                updateCodes(etiCode.getId());
                                break;
                            default:
                                // Codes of type systemCode are read-only. Others open the edit
                                // screen prefilled through extras, with codeId naming the record
                                // to change.
                                if(!etiCode.getCodeType().equals("systemCode")) {
                                    Intent intent = new Intent(mContext, AddUpdateCodeActivity.class);
                                    intent.putExtra("codeId", etiCode.getId());
                                    intent.putExtra(K.actionType, "UpdateEtisalateCode");
                                    intent.putExtra(K.activityTitle, "Update this 9mobile code");
                                    intent.putExtra(K.codeTitle, etiCode.getCodeName());
                                    intent.putExtra(K.codeValue, etiCode.getCodeValue());
                                    intent.putExtra(K.codeDescription, etiCode.getCodeDescription());
                                    intent.putExtra("codeType", etiCode.getCodeType());
                                    mContext.startActivity(intent);
                                }else{
                                    Toast.makeText(mContext, mContext.getString(R.string.cannot_edit_code), Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                        break;
                    case R.id.action_delete_code:
                        // systemCode codes cannot be deleted; others go through the confirmation
                        // dialog first.
                        if(!etiCode.getCodeType().equals("systemCode")) {
                            showDeleteDialog(etiCode.getCodeName(), etiCode);
                        }else{
                            Toast.makeText(mContext, mContext.getString(R.string.cannot_delete_code), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.action_share_code:
                        shareCode(etiCode.getCodeName(), etiCode.getCodeValue(), etiCode.getCodeDescription());
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Sets the code's updatedAt to now. An EtiCode with this id must exist, since findFirst's
     * result is used without a check.
     */
    private void updateCodes(String codeId){
        //code for updating the "updatedAt" field in realm.
        Realm.init(mContext);
        Realm realm = Realm.getDefaultInstance();
        EtiCode etiCode = realm.where(EtiCode.class).equalTo("id", codeId).findFirst();
        // Realm rejects writes to managed objects outside a transaction, so the setter sits
        // between begin and commit.
        realm.beginTransaction();
        etiCode.setUpdatedAt(Calendar.getInstance().getTime());
        realm.commitTransaction();
        // Closed here because nothing managed is read after the commit.
        realm.close();
    }

    /**
     * Custom confirmation dialog showing the code's title and value before deletion.
     */
    public void showDeleteDialog(final String title, final EtiCode etiCode){
        final Dialog deleteDialog = new Dialog(mContext);

        // A transparent window background leaves only the layout's own background visible.
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView.
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.delete_code_confirmation_dialog);
        deleteDialog.setCancelable(true);
        ImageView networkLogo = deleteDialog.findViewById(R.id.companyLogo);
        networkLogo.setImageResource(R.drawable.etisalat_tab_icon);
        TextView codeTitle = deleteDialog.findViewById(R.id.codeTitle);
        codeTitle.setText(title);
        TextView codeValue = deleteDialog.findViewById(R.id.codeValue);
        codeValue.setText(etiCode.getCodeValue());
        Button deleteBtn = deleteDialog.findViewById(R.id.deleteButton);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Deletes every EtiCode with this id. The id is read inside the
                        // transaction, before the object is removed.
                        realm.where(EtiCode.class).equalTo("id", etiCode.getId()).findAll().deleteAllFromRealm();
                    }
                });
                realm.close();
                Toast.makeText(mContext, mContext.getString(R.string.code_deleted), Toast.LENGTH_LONG).show();
                // Rows are rebound after the delete, then the dialog closes.
                notifyDataSetChanged();
                deleteDialog.dismiss();
            }
        });
        Button cancelBtn = deleteDialog.findViewById(R.id.cancelButton);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Shares a promotional message about the code directly through one of two messaging apps
     * addressed by package name.
     */
    private void shareCode(String codeName, String codeValue, String codeDescription){
        final PackageManager pm = mContext.getPackageManager();
        final Intent sendIntentWa = new Intent(Intent.ACTION_SEND);
        final Intent sendIntentWaBusiness = new Intent(Intent.ACTION_SEND);
        sendIntentWaBusiness.setAction(Intent.ACTION_SEND);
        sendIntentWa.setAction(Intent.ACTION_SEND);
        try {

            String waText = "Hi there!\n"+ "I'm using " + codeValue + " for " + codeName + " with AllNaijaCodes App. Get this app for all Nigeria network and bank ussd codes." + "\nGet the app from here:: " + " https://play.google.com/store/apps/details?id=" + mContext.getPackageName();
            sendIntentWa.setPackage("com.whatsapp");
            sendIntentWaBusiness.setPackage("com.whatsapp.w4b");
            sendIntentWa.setType("text/plain");
            sendIntentWaBusiness.setType("text/plain");
            sendIntentWa.putExtra(Intent.EXTRA_TEXT, waText);
            sendIntentWaBusiness.putExtra(Intent.EXTRA_TEXT, waText);

            // When the first package resolves, it is used whether or not the second is installed.
            // The second is used only when the first is missing, and if neither resolves a toast
            // is shown.
            if (sendIntentWa.resolveActivity(pm) != null && sendIntentWaBusiness.resolveActivity(pm) != null) {
                mContext.startActivity(sendIntentWa);

            } else if (sendIntentWa.resolveActivity(pm) != null && sendIntentWaBusiness.resolveActivity(pm) == null) {

                mContext.startActivity(sendIntentWa);

            } else if (sendIntentWa.resolveActivity(pm) == null && sendIntentWaBusiness.resolveActivity(pm) != null) {

                mContext.startActivity(sendIntentWaBusiness);

            } else {
                Toast.makeText(mContext, mContext.getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // Any exception while building or starting the intent is printed rather than crashing
            // the app.
            e.printStackTrace();
        }
    }

    /**
     * Writes a bundled drawable as a PNG into the cache's images folder, then shares it with a
     * text line through a FileProvider URI.
     */
    private void shareCodeWithImage() {
        try {
            File cachePath = new File(mContext.getCacheDir(), "images");
            // mkdirs returns false when the folder already exists, which is fine here.
            cachePath.mkdirs(); // don't forget to make the directory
            // The fixed file name means each share overwrites the previous image.
            FileOutputStream stream = new FileOutputStream(cachePath + "/shared_img.png"); // overwrites this image every time
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mtn_share);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Rebuilds the same path written above.
        File imagePath = new File(mContext.getCacheDir(), "images");
        File newFile = new File(imagePath, "shared_img.png");
        // The authority must match a FileProvider declared in the manifest whose paths cover
        // cache/images; getUriForFile throws IllegalArgumentException otherwise.
        Uri contentUri = FileProvider.getUriForFile(mContext, "com.automation29.forwa.a9jacodes.fileprovider", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            // setDataAndType replaces the image/jpeg type set above with the type the resolver
            // reports.
            shareIntent.setDataAndType(contentUri, mContext.getContentResolver().getType(contentUri));
            // EXTRA_STREAM carries the image URI, and EXTRA_TEXT adds the share message with the
            // store link.
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.share_app) + " https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
            mContext.startActivity(Intent.createChooser(shareIntent, "Share with a friend"));
        }
    }
}
