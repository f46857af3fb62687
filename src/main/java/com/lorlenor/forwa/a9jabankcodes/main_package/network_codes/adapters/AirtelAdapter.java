/*
 * Lists USSD code records in a RecyclerView and turns taps on them into phone calls, SMS drafts,
 * share intents, edits and deletes. The constructor takes the list and the host Context, and
 * onBindViewHolder wires three listeners per row: a tap opens a detail bottom sheet, a long press
 * opens a share/delete/update popup, and the dial button switches on the code's literal value.
 * Codes with a placeholder in them get an input dialog that builds the final tel: URI, and other
 * codes are dialled as stored. Every use goes through updateCodes, which stamps updatedAt in
 * Realm, and filter sorts by that field so recently used codes come first in search results.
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
import android.graphics.Color;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.AddUpdateCodeActivity;
import com.lorlenor.forwa.a9jabankcodes.models.AirtelCode;
import com.lorlenor.forwa.a9jabankcodes.models.K;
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

/**
 * Holds two list references: mAirtelCodeList is what gets bound and counted, while airtelCodesCopy
 * keeps the list passed to the constructor so an empty search can restore it.
 */
public class AirtelAdapter extends RecyclerView.Adapter<AirtelAdapter.ViewHolder> {

    /**
     * Used for inflating, toasts, Realm init and starting activities; the permission helpers cast
     * it to an Activity, so it must be one.
     */
    public Context mContext;
    private EditText vodacomeCreditTransferEditText;
    /**
     * Last values typed into the borrow and bonus-PIN dialogs, kept in fields because the
     * anonymous dialog listeners assign them.
     */
    private String stringBorrowAmount;
    private String a8xstringPin;
    private String a6xstringPin;
    /**
     * Uri.encode turns "#" into "%23", so a trailing "#" reaches the dialer instead of being read
     * as a URI fragment; "*" is unreserved for Uri.encode and passes through as it is.
     */
    private String harsh = Uri.encode("#");
    private String star = Uri.encode("*");
    /**
     * Both references start as the same list object; filter swaps only mAirtelCodeList, so the
     * copy stays the unfiltered source.
     */
    public List<AirtelCode> mAirtelCodeList;
    public List<AirtelCode> airtelCodesCopy;
    /**
     * Captured once at construction, so the "new" badge age is measured against when the adapter
     * was built, not when each row is bound.
     */
    private Date currentDate;

    /**
     * Caches the row's views once per inflated layout so binding does not repeat findViewById on
     * every scroll.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView codeName, codeValue, codeDescription, dialButton;
        public LinearLayout containingLayout, newStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            // assign ids to the layout views
            containingLayout = itemView.findViewById(R.id.containingLayout);
            codeName = itemView.findViewById(R.id.codeName);
            codeValue = itemView.findViewById(R.id.codeValue);
            codeDescription = itemView.findViewById(R.id.codeDescription);
            newStatus = itemView.findViewById(R.id.newStatus);
            dialButton = itemView.findViewById(R.id.dialButton);
        }
    }

    /**
     * Leaves both lists null, so getItemCount and onBindViewHolder need the two-argument
     * constructor (or a later assignment) before the adapter is attached.
     */
    public AirtelAdapter() {
    }

    /**
     * Replaces the displayed list with either the original list or a fresh Realm query, then
     * redraws every row. keyword must be non-null, since isEmpty is called on it directly.
     */
    public void filter(String keyword) {

        // An empty search restores the list given to the constructor instead of querying Realm.
        if (keyword.isEmpty()) {
            mAirtelCodeList = airtelCodesCopy;
        } else {
            keyword = keyword.toLowerCase();

            // Only active records whose codeName contains the keyword in any letter case are kept,
            // newest updatedAt first; for example "data" matches "Buy Data Bundle" if that record
            // is active.
            Realm mRealm = Realm.getDefaultInstance();
            mAirtelCodeList = mRealm
                    .where(AirtelCode.class)
                    .equalTo("active", true)
                    .sort("updatedAt", Sort.DESCENDING)
                    .contains("codeName", keyword, Case.INSENSITIVE)
                    .findAll();
        }
        // The whole list may have changed, so a full data-set refresh is used instead of
        // item-level notifications.
        notifyDataSetChanged();
    }

    /**
     * The same list object is stored as both the visible list and the restore copy; filter later
     * reassigns only the visible one.
     */
    public AirtelAdapter(Context context, List<AirtelCode> airtelcodes) {
        airtelCodesCopy = airtelcodes;
        mContext = context;
        mAirtelCodeList = airtelcodes;
        currentDate = Calendar.getInstance().getTime();
    }

    /**
     * Inflates one row with attachToRoot false so the RecyclerView itself adds the view to the
     * parent.
     */
    @Override
    public AirtelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.airtel_list_item_layout, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Returns true when CALL_PHONE is already granted; otherwise it fires the runtime permission
     * request (request code 1) and returns false at once without waiting for the user's answer.
     */
    public boolean isCallPermissionGranted() {

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // The cast throws ClassCastException if mContext is not an AppCompatActivity.
            ActivityCompat.requestPermissions((AppCompatActivity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }

    /**
     * Fills the row texts, shows the "new" badge by record age, and attaches the tap, long-press
     * and dial listeners; the listeners capture this position's airtelCode as a final local.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final AirtelCode airtelCode = mAirtelCodeList.get(position);

        holder.codeName.setText(airtelCode.getCodeName());
        holder.codeValue.setText(airtelCode.getCodeValue());
        holder.codeDescription.setText(airtelCode.getCodeDescription());


        // Age in milliseconds between adapter creation and the record's createdAt; getCreatedAt
        // must not return null here.
        long diff = currentDate.getTime() - airtelCode.getCreatedAt().getTime();

        // toDays truncates, so an age of 29.9 days counts as 29 and shows the badge, while exactly
        // 30 days hides it. A createdAt later than currentDate gives a negative age, which is also
        // below 30 and shows the badge.
        if (TimeUnit.MILLISECONDS.toDays(diff) < 30) {
            holder.newStatus.setVisibility(View.VISIBLE);
        } else {
            holder.newStatus.setVisibility(View.GONE);
        }


        // A plain tap only shows details in the bottom sheet; dialling happens through dialButton.
        holder.containingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showMainBottonSheetDialog(airtelCode.getCodeValue(),
                        airtelCode.getCodeName(), airtelCode.getCodeDescription());
            }
        });


        holder.containingLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                showDropDownMenu(holder.containingLayout, airtelCode);

                // Returning true consumes the long press so the plain click listener does not also
                // fire.
                return true;
            }
        });

        // Dispatches on the exact stored code value: each listed literal gets its own input flow,
        // and anything else is dialled as it is.
        holder.dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Triggers the permission prompt when needed; each branch that places a call
                // checks CALL_PHONE again before startActivity.
                isCallPermissionGranted();

                String airtelCodeValue = airtelCode.getCodeValue();
                switch (airtelCodeValue) {

                    // Dialog-driven codes are handed to HomeActivity helpers with an integer
                    // argument; if the host is another activity, only the toast appears and
                    // updatedAt is not touched.
                    case "2u++":
                        Toast.makeText(mContext, airtelCode.getCodeValue(), Toast.LENGTH_SHORT).show();

                        if (mContext instanceof HomeActivity){
                            ((HomeActivity) mContext).showAirtelCreditTransferDialog(2);
                            updateCodes(airtelCode.getId());
                        }
                        break;
                    // Same HomeActivity helper as the next case, told apart by the first argument
                    // (1 here, 0 there) and the title string resource.
                    case "*141*8*num#":
                        Toast.makeText(mContext, airtelCode.getCodeValue(), Toast.LENGTH_SHORT).show();

                        if (mContext instanceof HomeActivity){
                            ((HomeActivity) mContext).showAirtelAirtimeRequestDialog(1, mContext.getString(R.string.request_airtime));
                            updateCodes(airtelCode.getId());
                        }
                        break;
                    case "*140*num#":
                        Toast.makeText(mContext, airtelCode.getCodeValue(), Toast.LENGTH_SHORT).show();

                        if (mContext instanceof HomeActivity){
                            ((HomeActivity) mContext).showAirtelAirtimeRequestDialog(0, mContext.getString(R.string.request_call));
                            updateCodes(airtelCode.getId());
                        }
                        break;
                    // The amount placeholder is filled from a dialog: typing 100 produces the URI
                    // "tel:*500*100%23".
                    case "*500*amt#":
                        Toast.makeText(mContext, airtelCode.getCodeValue(), Toast.LENGTH_SHORT).show();

                        // Inflated with a null parent because the AlertDialog supplies its own
                        // container for setView.
                        final View arEditTextLayout = LayoutInflater.from(mContext).inflate(R.layout.airtel_borrow_airtime_dailog, null);

                        AlertDialog.Builder builder3 = new AlertDialog.Builder(mContext);
                        builder3.setView(arEditTextLayout);

                        final EditText borrowET = arEditTextLayout
                                .findViewById(R.id.airtelBorrowET);

                        builder3.setTitle("Borrow airtel airtime");
                        // Non-cancelable, so only the ok or cancel button closes the dialog.
                        builder3.setCancelable(false);
                        builder3.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Whitespace is trimmed first, so an input of only spaces counts
                                // as empty and shows the toast instead of dialling.
                                stringBorrowAmount = borrowET.getText().toString().trim();

                                if (TextUtils.isEmpty(stringBorrowAmount)){
                                    Toast toast = Toast.makeText(mContext, "An amount is required!", Toast.LENGTH_SHORT);

                                    toast.setGravity(Gravity.TOP, 20, 30);
                                    toast.show();
                                } else {
                                    try {

                                        Intent i = new Intent(Intent.ACTION_CALL);

                                        // Built from the encoded star and hash fields so the "#"
                                        // survives as "%23" in the tel: URI.
                                        i.setData(Uri.parse("tel:" + star + "500" + star + stringBorrowAmount + harsh));

                                        // If permission is still missing at confirm time, the
                                        // listener returns silently and no call is placed.
                                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        } else {
                                            mContext.startActivity(i);
                                        }
                                    } catch (ActivityNotFoundException c) {
                                    }



                                }
                            }
                        });
                        builder3.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog dailog3 = builder3.create();
                        dailog3.show();
                        // The timestamp is updated as soon as the dialog opens, before any input,
                        // so cancelling still moves the code up in the search order.
                        updateCodes(airtelCode.getId());

                        break;
                    // Same flow as the borrow case, but the user's airtime PIN replaces the
                    // placeholder: PIN 1234 gives "tel:*126*1234%23".
                    case "*126*pin#":
                        Toast.makeText(mContext, airtelCode.getCodeValue(), Toast.LENGTH_SHORT).show();

                        final View arEditTextLayoutC = LayoutInflater.from(mContext).inflate(R.layout.airtel_8x_layout, null);

                        AlertDialog.Builder builderC = new AlertDialog.Builder(mContext);
                        builderC.setView(arEditTextLayoutC);

                        final EditText a8xET = arEditTextLayoutC
                                .findViewById(R.id.airtel8x);

                        builderC.setTitle("Airtel 8x airtime bonus");
                        builderC.setCancelable(false);
                        builderC.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                a8xstringPin = a8xET.getText().toString().trim();

                                if (TextUtils.isEmpty(a8xstringPin)){
                                    Toast toast = Toast.makeText(mContext, "Your airtime pin is required!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP, 20, 30);
                                    toast.show();
                                } else {
                                    try {

                                        Intent i = new Intent(Intent.ACTION_CALL);

                                        // ActivityNotFoundException from startActivity is caught
                                        // and ignored, so a device with no dialer just does
                                        // nothing.
                                        i.setData(Uri.parse("tel:" + star + "126" + star + a8xstringPin + harsh));

                                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                            return;
                                        } else {
                                            mContext.startActivity(i);
                                        }
                                    } catch (ActivityNotFoundException c) {
                                    }
                                }
                            }
                        });
                        builderC.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog dailogC = builderC.create();
                        dailogC.show();
                        updateCodes(airtelCode.getId());
                        break;

                    // This code is handled by SMS rather than USSD, and this branch does not call
                    // updateCodes, so using it leaves its position in the search order unchanged.
                    case "PIN 123++":
                        Toast.makeText(mContext, airtelCode.getCodeValue(), Toast.LENGTH_SHORT).show();
                        showAirtelChangeMe2UPinDialog();
                        break;

                    // Uses the 6x layout; the typed PIN fills the placeholder, so 1234 gives
                    // "tel:*555*1234%23".
                    case "*555*pin#":
                        Toast.makeText(mContext, airtelCode.getCodeValue(), Toast.LENGTH_SHORT).show();

                        final View arEditTextLayout6 = LayoutInflater.from(mContext).inflate(R.layout.airtel_6x_layout, null);

                        AlertDialog.Builder builder6 = new AlertDialog.Builder(mContext);
                        builder6.setView(arEditTextLayout6);

                        final EditText a6xET1 = arEditTextLayout6
                                .findViewById(R.id.airtel6x);

                        builder6.setTitle("Airtel 6x airtime bonus");
                        builder6.setCancelable(false);
                        builder6.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Writes the shared a6xstringPin field, which the "*220*PIN#" flow
                                // also assigns.
                                a6xstringPin = a6xET1.getText().toString().trim();

                                if (TextUtils.isEmpty(a6xstringPin)){
                                    Toast toast = Toast.makeText(mContext, "Your airtime pin is required!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP, 20, 30);
                                    toast.show();
                                } else {

                                    try {

                                        Intent i = new Intent(Intent.ACTION_CALL);
                                        i.setData(Uri.parse("tel:" + star + "555" + star + a6xstringPin + harsh));

                                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                            return;
                                        } else {
                                            mContext.startActivity(i);
                                        }
                                    } catch (ActivityNotFoundException c) {
                                    }
                                }
                            }
                        });
                        builder6.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog dailog6 = builder6.create();
                        dailog6.show();
                        updateCodes(airtelCode.getId());
                        break;

                    // Reuses the 6x layout and its airtel6x field, only with a different title and
                    // toast text; PIN 9876 gives "tel:*220*9876%23".
                    case "*220*PIN#":
                        Toast.makeText(mContext, airtelCode.getCodeValue(), Toast.LENGTH_SHORT).show();

                        final View arEditTextLayout62 = LayoutInflater.from(mContext).inflate(R.layout.airtel_6x_layout, null);

                        AlertDialog.Builder builder62 = new AlertDialog.Builder(mContext);
                        builder62.setView(arEditTextLayout62);

                        final EditText a6xET = arEditTextLayout62
                                .findViewById(R.id.airtel6x);

                        builder62.setTitle("Smart Recharge");
                        builder62.setCancelable(false);
                        builder62.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                a6xstringPin = a6xET.getText().toString().trim();

                                if (TextUtils.isEmpty(a6xstringPin)){
                                    Toast toast = Toast.makeText(mContext, "Your PIN is required!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP, 20, 30);
                                    toast.show();
                                } else {
                                    try {

                                        Intent i = new Intent(Intent.ACTION_CALL);
                                        // Same URI pattern as the other PIN flows, with 220 as the
                                        // service number.
                                        i.setData(Uri.parse("tel:" + star + "220" + star + a6xstringPin + harsh));

                                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                            return;
                                        } else {
                                            mContext.startActivity(i);
                                        }
                                    } catch (ActivityNotFoundException c) {
                                    }
                                }
                            }
                        });
                        builder62.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog dailog62 = builder62.create();
                        dailog62.show();
                        updateCodes(airtelCode.getId());
                        break;

                    // Any other value is dialled as stored, without an input dialog.
                    default:
                        // If permission is missing, the request is raised and nothing else happens
                        // on this tap, so the user must tap again after granting it.
                        if (isPermissionGranted()) {
                            Toast.makeText(mContext, airtelCode.getCodeValue(), Toast.LENGTH_SHORT).show();

                            // Unlike the prompt branches, the timestamp is only updated here when
                            // permission is already held.
                            updateCodes(airtelCode.getId());

                            try {

                                Intent i = new Intent(Intent.ACTION_CALL);

                                // The whole stored value is percent-encoded, so "*123#" becomes
                                // "tel:*123%23" and any "#" stays in the dialled string.
                                i.setData(Uri.parse("tel:" + Uri.encode(airtelCode.getCodeValue())));

                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                } else {
                                    mContext.startActivity(i);
                                }
                            } catch (ActivityNotFoundException c) {
                            }
                        }

                        break;
                }
            }

        });
    }

    /**
     * Counts the currently visible list, which after filter is the query result, not the original
     * list.
     */
    @Override
    public int getItemCount() {
        return mAirtelCodeList.size();
    }

    /**
     * Builds a fresh bottom sheet on every tap showing the code, its name and details, with a
     * share button that sends them as plain text.
     */
    private void showMainBottonSheetDialog(final String dataCode, final String codeName, final String bankCodeDetails) {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
        bottomSheetDialog.setContentView(R.layout.airtel_buttom_sheet_layout);
        // Touching outside the sheet dismisses it, so it needs no close button.
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        TextView codeShareButton = bottomSheetDialog.findViewById(R.id.codeShareButton);
        TextView codeValue = bottomSheetDialog.findViewById(R.id.codeValue);
        TextView codenameTitle = bottomSheetDialog.findViewById(R.id.codeName);
        TextView codeDetails = bottomSheetDialog.findViewById(R.id.codeDetails);

        // add values to the bottomsheet dialog
        codeValue.setText(dataCode);
        codenameTitle.setText(codeName);
        codeDetails.setText(bankCodeDetails);

        codeShareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent();
                myIntent.setAction(Intent.ACTION_SEND);
                // The shared text joins the code value, a colon and newline, the description, and
                // an app-store line built from this app's package name.
                myIntent.putExtra(Intent.EXTRA_TEXT, dataCode + ":\n "+ bankCodeDetails + "get the app from here: " + " https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                myIntent.setType("text/plain");
                mContext.startActivity(Intent.createChooser(myIntent, "Share this code with a friend!"));
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Collects the old and new PIN in a borderless, title-less dialog and opens an SMS draft; the
     * dialog stays open after ok because it is never dismissed here.
     */
    public void showAirtelChangeMe2UPinDialog() {

        final Dialog airtelUssdRequestDialog = new Dialog(mContext);
        // getWindow is used before setContentView; the transparent background lets the layout's
        // own shape show without the default frame.
        airtelUssdRequestDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        airtelUssdRequestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        airtelUssdRequestDialog.setContentView(R.layout.activity_airtel_change_me2u_pin);

        TextView okButton = airtelUssdRequestDialog.findViewById(R.id.ok_button);

        final EditText oldPinET = airtelUssdRequestDialog.findViewById(R.id.old_pin_id);
        final EditText newPin1 = airtelUssdRequestDialog.findViewById(R.id.new_pin1_id);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPinET2 = oldPinET.getText().toString().trim();
                String newPin12 = newPin1.getText().toString().trim();

                // Old PIN is checked first, so if both fields are empty only the old-PIN toast
                // appears.
                if (TextUtils.isEmpty(oldPinET2)){

                    Toast toast = Toast.makeText(mContext, "Old pin is required!", Toast.LENGTH_SHORT);

                    toast.setGravity(Gravity.TOP, 20, 30);
                    toast.show();
                }  else if (TextUtils.isEmpty(newPin12)){

                    Toast toast = Toast.makeText(mContext, "Enter a new pin!", Toast.LENGTH_SHORT);

                    toast.setGravity(Gravity.TOP, 20, 30);
                    toast.show();

                } else {

                    try
                    {

                        // SMS "PIN <old pin> <new pin>" to 432 to change the me2u PIN
                        Uri uri = Uri.parse("smsto:432");

                        Intent i = new Intent(Intent.ACTION_SENDTO, uri);

                        i.putExtra("sms_body", "PIN " + oldPinET2 + " " + newPin12);

                        // ACTION_SENDTO with an smsto: URI opens an SMS composer prefilled with
                        // the body; the user still has to send it, and a missing SMS app is
                        // silently ignored.
                        mContext.startActivity(i);
                    }
                    catch (ActivityNotFoundException c)
                    {
                    }
                }
            }
        });

        airtelUssdRequestDialog.show();
    }

    /**
     * Same check-and-request logic as isCallPermissionGranted, but the cast is to plain Activity;
     * used only by the default dial branch.
     */
    public boolean isPermissionGranted() {

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Request code 1 matches the other helper, so both requests come back to the
            // activity's result callback under the same code.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }

    /**
     * Shows share, delete and update actions anchored to the long-pressed row; delete and edit are
     * refused for records whose codeType is "systemCode".
     */
    private void showDropDownMenu(LinearLayout itemLayout, final AirtelCode airtelCode) {
        // inflate code item popup menu
        PopupMenu vodacomDropDownPopUp = new PopupMenu(mContext, itemLayout);
        try {

            // force the popup menu to show its icons
            Field[] fields = vodacomDropDownPopUp.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(vodacomDropDownPopUp);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuInflater vodacomMenuInflater = vodacomDropDownPopUp.getMenuInflater();
        vodacomMenuInflater.inflate(R.menu.item_pop_up_menu, vodacomDropDownPopUp.getMenu());
        vodacomDropDownPopUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Item ids come from R.menu.item_pop_up_menu; an id matching none of the three
                // branches does nothing.
                int itemId = item.getItemId();
                if (itemId == R.id.action_share_code) {
                    shareCode(airtelCode.getCodeName(), airtelCode.getCodeValue(), airtelCode.getCodeDescription());
                } else if (itemId == R.id.action_delete_code) {
                    // getCodeType must be non-null here, since equals is called on the returned
                    // value.
                    if (airtelCode.getCodeType().equals("systemCode")){
                        Toast.makeText(mContext, mContext.getString(R.string.cannot_delete_code), Toast.LENGTH_LONG).show();
                    } else {
                        showDeleteDialog(airtelCode.getCodeName(), airtelCode);
                    }
                } else if (itemId == R.id.action_update_code) {

                    String airtelCodeValue = airtelCode.getCodeValue();
                    // Codes with a special dial flow cannot be edited; choosing update on one of
                    // them only updates its updatedAt, with no visible feedback.
                    switch (airtelCodeValue) {

                        case "2u++":
                            updateCodes(airtelCode.getId());
                            break;
                        case "*141*8*num#":
                            updateCodes(airtelCode.getId());
                            break;
                        case "*140*num#":
                            updateCodes(airtelCode.getId());
                            break;
                        case "*500*amt#":
                            updateCodes(airtelCode.getId());
                            break;
                        case "*126*pin#":
                            updateCodes(airtelCode.getId());
                            break;
                        case "PIN 123++":
                            updateCodes(airtelCode.getId());
                            break;
                        case "*555*pin#":
                            updateCodes(airtelCode.getId());
                            break;
                        case "*220*PIN#":
                            updateCodes(airtelCode.getId());
                            break;
                        // Other codes open AddUpdateCodeActivity unless they are system codes,
                        // passing the record id and current fields so the form starts filled in.
                        default:
                            if (airtelCode.getCodeType().equals("systemCode")){
                                Toast.makeText(mContext, mContext.getString(R.string.cannot_edit_code), Toast.LENGTH_LONG).show();
                            } else {
                                Intent editCodeIntent = new Intent(mContext, AddUpdateCodeActivity.class);
                                editCodeIntent.putExtra("codeId", airtelCode.getId());
                                // The action type string tells AddUpdateCodeActivity which record
                                // type and mode to use; it must match what that activity checks
                                // for.
                                editCodeIntent.putExtra(K.actionType, "UpdateAirtelCode");
                                editCodeIntent.putExtra(K.activityTitle, "Update this airtel code");
                                editCodeIntent.putExtra(K.codeTitle, airtelCode.getCodeName());
                                editCodeIntent.putExtra(K.codeValue, airtelCode.getCodeValue());
                                editCodeIntent.putExtra(K.codeDescription, airtelCode.getCodeDescription());
                                editCodeIntent.putExtra("codeType", airtelCode.getCodeType());
                                mContext.startActivity(editCodeIntent);
                            }
                            break;
                    }
                }

                // return true === consumed, false === ignored
                return false;
            }
        });
        vodacomDropDownPopUp.show();
    }

    /**
     * Marks a code as just used by setting updatedAt to now, which moves it to the top of filter's
     * descending sort.
     */
    private void updateCodes(String codeId) {

        // Calls Realm.init before getDefaultInstance so the write works even if Realm has not yet
        // been set up with this context.
        Realm.init(mContext);
        Realm mRealm = Realm.getDefaultInstance();
        // findFirst returns null when no record has this id, and the setter below would then
        // throw.
        AirtelCode airtelCode = mRealm
                .where(AirtelCode.class)
                .equalTo("id", codeId)
                .findFirst();
        // Realm only allows changes to a managed object inside a write transaction, so the setter
        // must sit between begin and commit.
        mRealm.beginTransaction();
        airtelCode.setUpdatedAt(Calendar.getInstance().getTime());
        mRealm.commitTransaction();
        // The instance is closed only after commit; closing it first would make the managed object
        // unusable.
        mRealm.close();
    }

    /**
     * Shows a confirmation dialog with the code's name and value; confirm deletes the matching
     * Realm records, cancel just dismisses.
     */
    public void showDeleteDialog(String codeName, final AirtelCode airtelCode){

        final Dialog deleteDialog = new Dialog(mContext);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.delete_code_confirmation_dialog);
        // Back press or an outside touch also closes the dialog without deleting anything.
        deleteDialog.setCancelable(true);

        ImageView codeLogo = deleteDialog.findViewById(R.id.companyLogo);
        codeLogo.setImageResource(R.drawable.airtel_tab_icon);
        TextView codenameTv = deleteDialog.findViewById(R.id.codeTitle);
        codenameTv.setText(codeName);
        TextView codeValueTv  = deleteDialog.findViewById(R.id.codeValue);
        codeValueTv.setText(airtelCode.getCodeValue());


        Button deleteButton = deleteDialog.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // executeTransaction commits on success and cancels the transaction if the block
                // throws.
                Realm mRealm = Realm.getDefaultInstance();

                mRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Matches by id instead of deleting the captured object, so every record
                        // sharing that id is removed and none is an empty no-op.
                        RealmResults<AirtelCode> rows = realm.where(AirtelCode.class)
                                .equalTo("id", airtelCode.getId())
                                .findAll();

                        rows.deleteAllFromRealm();

                    }
                });
                mRealm.close();

                Toast.makeText(mContext, mContext.getString(R.string.code_deleted), Toast.LENGTH_LONG).show();

                // Redraws from mAirtelCodeList as it stands; the deleted row disappears only if
                // that list reflects the Realm change.
                notifyDataSetChanged();

                deleteDialog.dismiss();
            }
        });

        Button cancelButton = deleteDialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
    }

    /**
     * Shares a promotional text naming the code to a messaging app chosen by package name, and
     * shows a toast when neither target app is installed.
     */
    private void shareCode(String codeName, String codeValue, String codedescription) {

        PackageManager packageManager = mContext.getPackageManager();
        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
        Intent whatsAppBusinessIntent = new Intent(Intent.ACTION_SEND);
        whatsAppBusinessIntent.setAction(Intent.ACTION_SEND);
        whatsAppIntent.setAction(Intent.ACTION_SEND);

        try {
            // The message includes the code value and name, then an app-store line built from this
            // app's package name.
            String text = "Hi there!\nI'm using "+ codeValue + " for " + codeName + " with AllNaijaCodes App. " +
                    "Get this app for all Nigeria network and bank ussd codes.\n" +
                    "Get the app from here::  https://play.google.com/store/apps/details?id=" + mContext.getPackageName();

            whatsAppIntent.setPackage("com.whatsapp");
            whatsAppBusinessIntent.setPackage("com.whatsapp.w4b");
            whatsAppIntent.setType("text/plain");
            whatsAppBusinessIntent.setType("text/plain");

            whatsAppIntent.putExtra(Intent.EXTRA_TEXT, text);
            whatsAppBusinessIntent.putExtra(Intent.EXTRA_TEXT, text);


            // resolveActivity checks whether each package can take the send intent. When both can,
            // the first (non-business) package wins, so the first two branches start the same
            // intent.
            if (whatsAppIntent.resolveActivity(packageManager) != null && whatsAppBusinessIntent.resolveActivity(packageManager) != null) {
                mContext.startActivity(whatsAppIntent);
            } else if (whatsAppIntent.resolveActivity(packageManager) != null && whatsAppBusinessIntent.resolveActivity(packageManager) == null) {
                mContext.startActivity(whatsAppIntent);
            } else if (whatsAppIntent.resolveActivity(packageManager) == null && whatsAppBusinessIntent.resolveActivity(packageManager) != null) {
                mContext.startActivity(whatsAppBusinessIntent);
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.whatsapp_not_installed) , Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            e.printStackTrace();


        }
    }
}
