/*
 * Hosts one of two code-list fragments, picked once in onCreate from the launching intent's
 * actionType extra, under a custom top bar with search, share and overflow-menu controls. Search
 * text goes to whichever SearchFilterListener a fragment last registered through setListener,
 * routed by currentPage and the shared Utils.selectedFragment key. The public dialog builders turn
 * user input into USSD dial strings for tel: call intents, or into prefilled SMS intents. Dialogs
 * with a contact picker share the vodacomeCreditTransferEditText field with onActivityResult,
 * which writes the picked number back into the newest dialog. An interstitial ad loaded in
 * onCreate is shown at most once, on back press.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.Utils;
import com.lorlenor.forwa.a9jabankcodes.main_package.bank_codes.BankCodesFragment;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.AddUpdateCodeActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.NetworkCodesFragment;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.interfaces.SearchFilterListener;
import com.lorlenor.forwa.a9jabankcodes.models.K;
import com.lorlenor.forwa.a9jabankcodes.models.Prefs;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    Menu search_menu;
    MenuItem item_search;
    Toolbar toolbar;
    /**
     * Filled from the intent extra in onCreate and compared only against K.ACTION_TYPE_BANK_CODES;
     * any other value selects network mode.
     */
    String actionType = "";
    String spinnerResult;
    Toolbar searchToolbar;
    private static HomeActivity mainInstance;
    private static Button palmCreditButton;
    /**
     * 1 when onCreate chose the bank-code fragment, 0 otherwise. Nothing in this class changes it
     * afterwards. It decides search routing, the search hint, which share image is sent and which
     * popup menu is inflated.
     */
    private int currentPage = 0;
    private Prefs prefs;
    /**
     * Holds a loaded interstitial from onAdLoaded until its first show. The full-screen callbacks
     * reset it to null after a dismissal or a failed show, so onBackPressed shows each loaded ad
     * at most once.
     */
    private InterstitialAd myInterstitialAd;
    private InterstitialAd thisInterstitialAd;
    /**
     * Set by fragments through setListener. The search field and the cancel button call it without
     * a null check, so a fragment must register before the search bar is used.
     */
    private SearchFilterListener listener;
    /**
     * These view fields stay null until ButterKnife.bind runs in onCreate. Touching them earlier,
     * or from a path that runs before binding, finds no views.
     */
    @BindView(R.id.titleText) TextView titleText;
    @BindView(R.id.moreOptions) ImageView moreOptions;
    @BindView(R.id.searchButton) ImageView searchButton;
    @BindView(R.id.cancelButton) ImageView cancelButton;
    @BindView(R.id.whatsAppButton) ImageView whatsAppButton;
    @BindView(R.id.searchLayout) public RelativeLayout searchLayout;
    @BindView(R.id.searchTextField) public EditText searchTextField;
    @BindView(R.id.topLayout) ConstraintLayout topLayout;

    private FloatingActionButton addCodeButton;
    private FloatingActionMenu addCodeActionMenu;
    public static int intentExtras;
    int[] navIcons = {R.drawable.glo_tab_icon, R.drawable.mtn_tab_icon, R.drawable.etisalat_tab_icon, R.drawable.airtel_tab_icon};
    /**
     * Uri.encode turns the hash into "%23", so inside a tel: URI it stays part of the dialed
     * digits instead of starting a URI fragment. The star passes through unchanged, because
     * Uri.encode leaves it intact. Every dial string below is built from these two: star + "555" +
     * star + "1234" + harsh gives "*555*1234%23", which is dialed as *555*1234#.
     */
    private String harsh = Uri.encode("#");
    private String star = Uri.encode("*");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come after setContentView, because ButterKnife looks up the annotated ids
        // in the inflated layout.
        ButterKnife.bind(this);

        prefs = new Prefs(HomeActivity.this);

        // The launching intent must carry this extra. equals is called on the returned value
        // directly, so the activity cannot start in either mode without it.
        actionType = getIntent().getStringExtra("actionType");


        // Bank mode shows the bank fragment, sets currentPage to 1 and uses the primary colours.
        // Every other value falls through to the network fragment with page 0 and the USSD
        // colours. addToBackStack is false in both branches, so the first fragment is not a
        // back-stack entry and back press leaves the activity.
        if (actionType.equals(K.ACTION_TYPE_BANK_CODES)){
            setPage(new BankCodesFragment(), false,"BankCodesFragment");
            currentPage = 1;
            topLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            titleText.setText(R.string.banking_ussd_str);
            setStatusBarColor(R.color.colorPrimaryDark);
        }
        else{
            setPage(new NetworkCodesFragment(), false,"NetworkCodesFragment");
            currentPage = 0;
            topLayout.setBackgroundColor(getResources().getColor(R.color.ussdPrimary));
            titleText.setText(R.string.network_ussd_codes);
            setStatusBarColor(R.color.ussdPrimaryDark);
        }


        moreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDropDownMenu(view);
            }
        });

        // Opening search only changes visibility and focus; no filter call is made until the text
        // changes.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchLayout();
            }
        });

        // Clears the active filter before collapsing the bar. Bank mode always resets the bank
        // list. Network mode resets only the list whose key matches Utils.selectedFragment. If
        // none of the four keys matches, no filter call is made, but the bar still closes.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPage == 1){
                    listener.filterBankCodes("");
                }
                else {
                    // The keys are compared with ==, that is by reference. A branch matches when
                    // Utils.selectedFragment was assigned one of these same string literals.
                    if (Utils.selectedFragment == "airtel"){
                        listener.filterAirtelCode("");
                    }
                    else if (Utils.selectedFragment == "9mobile"){
                        listener.filter9MobileCode("");
                    }
                    else if (Utils.selectedFragment == "glo"){
                        listener.filterGloCode("");
                    }
                    else if (Utils.selectedFragment == "mtn"){
                        listener.filterMTNCode("");
                    }
                }

                hideSearchLayout();
            }
        });

        // Filters live on every keystroke. Each change sends the whole current text, not a delta,
        // to the same listener method the cancel button uses. Typing "ab" calls it with "a" and
        // then with "ab"; deleting back to nothing sends "".
        searchTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The routing here copies the cancel button's chain, so adding a new network key
                // means adding it to this chain, the cancel chain and the hint chain in
                // showSearchLayout.
                if (currentPage == 1){
                    listener.filterBankCodes(charSequence.toString());
                }
                else {
                    if (Utils.selectedFragment == "airtel"){
                        listener.filterAirtelCode(charSequence.toString());
                    }
                    else if (Utils.selectedFragment == "9mobile"){
                        listener.filter9MobileCode(charSequence.toString());
                    }
                    else if (Utils.selectedFragment == "glo"){
                        listener.filterGloCode(charSequence.toString());
                    }
                    else if (Utils.selectedFragment == "mtn"){
                        listener.filterMTNCode(charSequence.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared image depends only on currentPage, not on which network tab is
                // selected.
                if (currentPage == 1){
                    shareBankCodes();
                }
                else{
                    shareNetworkCodes();
                }
            }
        });


        // The load is asynchronous. If the user presses back before onAdLoaded arrives,
        // myInterstitialAd is still null and nothing is shown. A failed load is only logged and
        // leaves the field null, so no ad appears on back.
        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
               // The myInterstitialAd reference will be null until
               // an ad is loaded.
                myInterstitialAd = interstitialAd;
                if (myInterstitialAd != null) {
                    setInterstitialCallBackListener(myInterstitialAd);
                }
                Log.i("adStatus", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("adStatus", loadAdError.toString());
            }
        });
    }



    /**
     * Replaces any earlier listener. Only the most recent caller receives search and cancel
     * events, so the fragment shown last must be the one that registered.
     */
    public void setListener(SearchFilterListener listener){
        this.listener = listener;
    }

    /**
     * Swaps the title and action icons for the search field, focuses the field and asks for the
     * soft keyboard. Focus is requested first so that showSoftInput targets a focused view;
     * SHOW_IMPLICIT lets the system decline if the keyboard is not wanted.
     */
    private void showSearchLayout(){
        titleText.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        whatsAppButton.setVisibility(View.GONE);
        moreOptions.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchTextField.requestFocus();

        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(searchTextField, InputMethodManager.SHOW_IMPLICIT);


        // The hint follows the same routing as the filters. In bank mode it comes from a string
        // resource. In network mode, if no key matches, the field keeps whatever hint it had
        // before.
        if (currentPage == 1){
            searchTextField.setHint(getString(R.string.search_bank));
        }
        else{
            if (Utils.selectedFragment == "airtel"){
                searchTextField.setHint("Search any Airtel service");
            }
            else if (Utils.selectedFragment == "9mobile"){
                searchTextField.setHint("Search any 9Mobile service");
            }
            else if (Utils.selectedFragment == "glo"){
                searchTextField.setHint("Search any Glo service");
            }
            else if (Utils.selectedFragment == "mtn"){
                searchTextField.setHint("Search any MTN service");
            }
        }
    }

    /**
     * Reverses showSearchLayout. Clearing the text also fires the TextWatcher, so the listener
     * gets an empty query from here as well as from the cancel button's own call.
     */
    private void hideSearchLayout(){
        titleText.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        whatsAppButton.setVisibility(View.VISIBLE);
        moreOptions.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        searchTextField.setText("");

        InputMethodManager inputManager = (InputMethodManager) getSystemService(HomeActivity.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the search field's window token, which matches the window
        // it was opened for in showSearchLayout.
        inputManager.hideSoftInputFromWindow(searchTextField.getWindowToken(), 0);

    }




    /**
     * Shows the pending interstitial, if one has loaded and has not been shown yet, then runs the
     * default back handling. The ad appears in its own full-screen activity while this one
     * proceeds.
     */
    @Override
    public void onBackPressed() {
        if (myInterstitialAd != null) {
            myInterstitialAd.show(HomeActivity.this);
        }
        super.onBackPressed();
        // The transition override is applied after super so it affects the exit that the default
        // back handling just started.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
    
    /**
     * Builds a popup anchored to the tapped view. The menu resource depends on currentPage, but
     * both menus share the same click handler below.
     */
    private void showDropDownMenu(View v){
        PopupMenu popup = new PopupMenu(HomeActivity.this, v);

        // Force the popup to show the menu item icons
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int popupMenu = R.menu.bank_codes_popup_menu;

        // setup menu items
        if (currentPage == 1){
            popupMenu = R.menu.bank_codes_popup_menu;
        }
        else{
            popupMenu = R.menu.network_codes_popup_menu;
        }

        // The menu is inflated after the icon flag is set but before show, so the flag is already
        // in place when the items are laid out.
        popup.getMenuInflater().inflate(popupMenu, popup.getMenu());

        // register menu item click
        popup.setOnMenuItemClickListener(item -> {
            // Only the rate item is handled. It opens the store listing for this package and
            // records hasRate 2, the same flag the rate dialog writes. Returning false for every
            // item reports the click as not consumed.
            if (R.id.action_rate == item.getItemId()){
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                hasUserRate(2);
            }

            return false;
        });

        // show menu item
        popup.show();
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Replaces whatever fragment sits in R.id.container with the given one under tag. With
     * addToBackStack true the swap is recorded, so back press restores the previous fragment.
     * commit is asynchronous: the fragment is attached when the transaction runs on the main
     * thread, not immediately.
     */
    public void setPage(Fragment fragment, boolean addToBackStack, String tag){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, tag);
        if (addToBackStack)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it with ContextCompat. The
     * translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set because
     * setStatusBarColor only takes effect when the window draws the bar background itself.
     */
    private void setStatusBarColor(int color){
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,color));
    }

    /**
     * Returns true only if READ_CONTACTS is already granted. Otherwise it starts the permission
     * prompt with request code 1 and returns false. Because of that, the contact picker opens only
     * on a tap made after the user has granted access.
     */
    public boolean isReadContactsPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CONTACTS}, 1);
        return false;
    }

    /**
     * Shared by every dialog builder below, each of which reassigns it to its own number field.
     * onActivityResult writes the picked contact into whichever dialog assigned it last, so
     * opening a second dialog redirects picks away from the first.
     */
    private EditText vodacomeCreditTransferEditText;
    /**
     * Number from the most recent contact pick. It outlives the dialog it was picked for and is
     * not cleared when a dialog closes.
     */
    private String xnumberFromContact;

    /**
     * Shows "name:number" near the top of the screen and stores the number; it does not write the
     * field itself, that happens in onActivityResult's finally block.
     */
    public void showSelectedNumber(String number, String name) {
        Toast toast = Toast.makeText(getApplicationContext(),
                name+":"+number, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP |Gravity.CENTER_HORIZONTAL, 20, 250);
        toast.show();

        xnumberFromContact = number.toString();
    }

    /**
     * Handles the contact picker that the dialogs start, whose sentRequestCode arrives here as
     * requestCode. Codes 0, 1 and 2 are processed identically and any other code is ignored.
     * resultCode is not consulted: only a non-null Intent carrying a data Uri triggers the lookup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null){
                    Uri uri = data.getData();
                    if (uri != null) {
                        Cursor c = null;
                        try {
                            // Queries the picked phone row for number, display name and type; only
                            // columns 0 and 1 are read. If the cursor is null or empty,
                            // showSelectedNumber is skipped and the field later receives the
                            // previously stored number.
                            c = HomeActivity.this.getContentResolver().query(uri, new String[]{
                                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                            ContactsContract.CommonDataKinds.Phone.TYPE },
                                    null, null, null);

                            if (c != null && c.moveToFirst()) {
                                showSelectedNumber(c.getString(0), c.getString(1));
                            }
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                            // Runs in finally, after the cursor is closed, so the field is filled
                            // even if reading the row throws. It requires a dialog to have
                            // assigned vodacomeCreditTransferEditText before the picker was
                            // opened.
                            vodacomeCreditTransferEditText.setText(xnumberFromContact);
                        }
                    }
                }
                break;

            // Same lookup as case 0; the request code only tells the dialogs apart, not the
            // handling.
            case 1:
                if (data != null){
                    Uri uri = data.getData();
                    if (uri != null) {
                        Cursor c = null;
                        try {
                            c = HomeActivity.this.getContentResolver().query(uri, new String[]{
                                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                            ContactsContract.CommonDataKinds.Phone.TYPE },
                                    null, null, null);

                            if (c != null && c.moveToFirst()) {
                                showSelectedNumber(c.getString(0), c.getString(1));
                            }
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                            vodacomeCreditTransferEditText.setText(xnumberFromContact);
                        }
                    }
                }
                break;

            // Same lookup again; code 2 is the one the three-field transfer dialogs pass.
            case 2:
                if (data != null) {
                    Uri contactData = data.getData();
                    if (contactData != null) {

                        Cursor c = null;
                        try {

                            c = getContentResolver().query(contactData, new String[]{
                                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                            ContactsContract.CommonDataKinds.Phone.TYPE },
                                    null,
                                    null,
                                    null);

                            if (c != null && c.moveToFirst()) {
                                showSelectedNumber(c.getString(0), c.getString(1));
                            }
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                            vodacomeCreditTransferEditText.setText(xnumberFromContact);
                        }
                    }
                }
                break;
        }
    }



    /**
     * Single-field dialog for a recharge PIN. The contact icon is hidden because the field takes a
     * PIN, not a number, but the field is still stored in the shared reference.
     */
    public void showGloAbeboDialog() {
        final Dialog mDialog = new Dialog(HomeActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.activity_glo_bip_me);

        vodacomeCreditTransferEditText = mDialog.findViewById(R.id.recharge_number_id);
        vodacomeCreditTransferEditText.setHint(R.string.enter_recharge_pin);
        TextView titleView = mDialog.findViewById(R.id.textView);
        titleView.setText(R.string.glo_amebo);
        TextView okButton = mDialog.findViewById(R.id.ok_button);

        ImageView selectNumber = mDialog.findViewById(R.id.personContact);
        selectNumber.setVisibility(View.GONE);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a prompt and keeps the dialog open. With PIN 1234 the
                // call goes to *555*1234#, and the toast repeats that string without the URI
                // encoding.
                if (!vodacomeCreditTransferEditText.getText().toString().isEmpty()) {
                    String rechargePin = vodacomeCreditTransferEditText.getText().toString();

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" +
                            star +
                            "555" +
                            star +
                            rechargePin +
                            harsh));

                    // Without CALL_PHONE the click returns silently: no call, no dismissal and no
                    // toast, and this code makes no permission request.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                    mDialog.dismiss();

                    Toast.makeText(getApplicationContext(), "*555*" + rechargePin + "#", Toast.LENGTH_SHORT).show();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter your recharge PIN!", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        mDialog.show();
    }




    /**
     * Number-entry dialog titled with the caller's message. sentRequestCode both tags the contact
     * pick and selects the dial pattern: 0 dials *125*number#, 1 dials *127*1*number#. Any other
     * code does nothing on OK and leaves the dialog open.
     */
    public void showGloCallBackDialog(int sentRequestCode, String mesgToShow) {
        final Dialog mDialog = new Dialog(HomeActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.activity_glo_bip_me);

        vodacomeCreditTransferEditText = mDialog.findViewById(R.id.recharge_number_id);
        TextView titleView = mDialog.findViewById(R.id.textView);
        titleView.setText(mesgToShow);
        TextView okButton = mDialog.findViewById(R.id.ok_button);

        ImageView selectNumber = mDialog.findViewById(R.id.personContact);

        // Opens the system picker limited to phone-number rows, passing sentRequestCode so
        // onActivityResult can route the result. The setText right after startActivityForResult
        // runs before the pick returns, so it writes the number from the previous pick; the new
        // number arrives through onActivityResult.
        selectNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadContactsPermissionGranted()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    startActivityForResult(intent, sentRequestCode);
                    vodacomeCreditTransferEditText.setText(xnumberFromContact);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!vodacomeCreditTransferEditText.getText().toString().isEmpty()) {
                    String numb = vodacomeCreditTransferEditText.getText().toString();

                    // Example: number 12345 with code 1 becomes tel:*127*1*12345%23. The text is
                    // used as typed, untrimmed.
                    switch (sentRequestCode){

                        case 0:
                            Intent intent0 = new Intent(Intent.ACTION_CALL);
                            intent0.setData(Uri.parse("tel:" +
                                    star +
                                    "125" +
                                    star +
                                    numb +
                                    harsh));

                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent0);
                            mDialog.dismiss();
                            break;

                        case 1:

                            Intent intent1 = new Intent(Intent.ACTION_CALL);
                            intent1.setData(Uri.parse("tel:" +
                                    star +
                                    "127" +
                                    star +
                                    "1" +
                                    star +
                                    numb +
                                    harsh));

                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent1);
                            mDialog.dismiss();
                            break;
                    }

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter a phone number!", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        mDialog.show();
    }



    /**
     * Three-field transfer dialog. Fields are checked in the order number, amount, PIN, and the
     * first empty one is reported by a toast. Amount and PIN are trimmed; the number is used as
     * typed.
     */
    public void showGloCreditTransferDialog(int sentRequestCode){
        final Dialog mDialog = new Dialog(HomeActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.glo_credit_transfer_dialog_layout);

        vodacomeCreditTransferEditText = mDialog.findViewById(R.id.recharge_number_id);
        EditText amountET = mDialog.findViewById(R.id.recharge_amount_id);
        EditText me2uCodeET =  mDialog.findViewById(R.id.recharge_pin_id);
        TextView okButton = mDialog.findViewById(R.id.ok_button);

        ImageView selectNumber = mDialog.findViewById(R.id.personContact);

        selectNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadContactsPermissionGranted()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    startActivityForResult(intent, sentRequestCode);
                    vodacomeCreditTransferEditText.setText(xnumberFromContact);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = vodacomeCreditTransferEditText.getText().toString();
                String phoneAmount = amountET.getText().toString().trim();
                String phonePIN = me2uCodeET.getText().toString().trim();

                if (TextUtils.isEmpty(number)) {
                    Toast toast = Toast.makeText(getApplicationContext(),"Enter a phone number or choose from contacts", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                } else if (TextUtils.isEmpty(phoneAmount)) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter an amount",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                } else if(TextUtils.isEmpty(phonePIN)){
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter your password",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                } else {
                    // Only request code 2 dials, composing *131*number*amount*PIN#. For example,
                    // number 123, amount 50 and PIN 0000 give tel:*131*123*50*0000%23. Other codes
                    // leave the dialog open and do nothing.
                    switch (sentRequestCode) {
                        case 2: {
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + star + "131" + star + number + star + phoneAmount + star + phonePIN + harsh));

                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                            mDialog.dismiss();
                            break;
                        }
                    }
                }
            }
        });
        mDialog.show();
    }



    /**
     * Collects an identity number and two names and hands them to a messaging app addressed to
     * 109. The dialog stays open after the intent starts.
     */
    public void showProtectNumberDialog(){
        final Dialog mDialog = new Dialog(HomeActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.protect_number_layout);

        EditText idNumber = mDialog.findViewById(R.id.idNumber);
        EditText firstName = mDialog.findViewById(R.id.firstName);
        EditText secondName = mDialog.findViewById(R.id.lastName);
        TextView okButton = mDialog.findViewById(R.id.ok_button);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure. The emptiness checks trim,
                // but the length check uses the raw text, so "12345678901" passes while the same
                // digits with a trailing space fail at 12 characters. Only the length is checked,
                // not whether the characters are digits.
                if (TextUtils.isEmpty(idNumber.getText().toString().trim())) {
                    Toast toast = Toast.makeText(getApplicationContext(),"Your National Identification Number is required", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                } else if (idNumber.getText().toString().length() != 11) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Your NIN must be 11 digits",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                } else if(TextUtils.isEmpty(firstName.getText().toString().trim())){
                    Toast toast = Toast.makeText(getApplicationContext(), "Your first name is required",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                } else if (TextUtils.isEmpty(secondName.getText().toString().trim())) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Your last name is required",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                }
                else {
                    // ACTION_SENDTO with an smsto: Uri opens a messaging app with recipient and
                    // body prefilled; the user still sends the message. Example body: "UpdateNIN
                    // 12345678901 First Last", with the raw, untrimmed field texts.
                    Uri uri = Uri.parse("smsto:109");
                    Intent sms = new Intent(Intent.ACTION_SENDTO, uri);
                    sms.putExtra("sms_body", "UpdateNIN " + idNumber.getText().toString() + " " + firstName.getText().toString()+ " " + secondName.getText().toString());
                    startActivity(sms);
                }
            }
        });
        mDialog.show();
    }




    /**
     * Same flow as the PIN dialog above on a different layout and prefix: PIN 1234 dials
     * *888*1234#, and an empty field only shows a prompt.
     */
    public void showMTNWafu4uDialog() {
        final Dialog mDialog = new Dialog(HomeActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.activity_mtn_bip_me);

        vodacomeCreditTransferEditText = mDialog.findViewById(R.id.recharge_number_id);
        vodacomeCreditTransferEditText.setHint(R.string.enter_recharge_pin);
        TextView titleView = mDialog.findViewById(R.id.textView);
        titleView.setText(R.string.mtn_awuf4u);
        TextView okButton = mDialog.findViewById(R.id.ok_button);

        ImageView selectNumber = mDialog.findViewById(R.id.personContact);
        selectNumber.setVisibility(View.GONE);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!vodacomeCreditTransferEditText.getText().toString().isEmpty()) {
                    String rechargePin = vodacomeCreditTransferEditText.getText().toString();

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" +
                            star +
                            "888" +
                            star +
                            rechargePin +
                            harsh));

                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                    mDialog.dismiss();

                    Toast.makeText(getApplicationContext(), "*888*" + rechargePin + "#", Toast.LENGTH_SHORT).show();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter your recharge PIN!", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        mDialog.show();
    }



    /**
     * Transfer dialog with the same validation order as the earlier one (number, amount, then
     * PIN). Code 2 dials *600*number*amount*PIN#, so 123, 50 and 0000 give
     * tel:*600*123*50*0000%23.
     */
    public void showMTNCreditTransferDialog(int sentRequestCode){
        final Dialog mDialog = new Dialog(HomeActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.activity_mtn_credit_transfer);

        vodacomeCreditTransferEditText = mDialog.findViewById(R.id.recharge_number_id);
        EditText amountET = mDialog.findViewById(R.id.recharge_amount_id);
        EditText me2uCodeET =  mDialog.findViewById(R.id.recharge_pin_id);
        TextView okButton = mDialog.findViewById(R.id.ok_button);

        ImageView selectNumber = mDialog.findViewById(R.id.personContact);

        selectNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadContactsPermissionGranted()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    // As in the other pickers, the result reaches this dialog only while it is the
                    // last one to have assigned the shared field.
                    startActivityForResult(intent, sentRequestCode);
                    vodacomeCreditTransferEditText.setText(xnumberFromContact);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = vodacomeCreditTransferEditText.getText().toString();
                String phoneAmount = amountET.getText().toString().trim();
                String phonePIN = me2uCodeET.getText().toString().trim();

                if (TextUtils.isEmpty(number)) {
                    Toast toast = Toast.makeText(getApplicationContext(),"Enter a phone number or choose from contacts", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                } else if (TextUtils.isEmpty(phoneAmount)) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter an amount",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                } else if(TextUtils.isEmpty(phonePIN)){
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter your pin",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                } else {
                    switch (sentRequestCode) {
                        case 2: {

                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" +
                                star +
                                "600" +
                                star +
                                number +
                                star +
                                phoneAmount +
                                star +
                                phonePIN +
                                harsh));

                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                            mDialog.dismiss();
                            break;
                        }
                    }
                }
            }
        });
        mDialog.show();
    }



    /**
     * Same shape as the earlier call-back dialog, with its own patterns: 0 dials *125*number# and
     * 1 dials *133*2*number#. Any other code leaves the dialog open.
     */
    public void showMTNCallBackDialog(int sentRequestCode, String mesgToShow) {
        final Dialog mDialog = new Dialog(HomeActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.activity_mtn_bip_me);

        vodacomeCreditTransferEditText = mDialog.findViewById(R.id.recharge_number_id);
        TextView titleView = mDialog.findViewById(R.id.textView);
        titleView.setText(mesgToShow);
        TextView okButton = mDialog.findViewById(R.id.ok_button);

        ImageView selectNumber = mDialog.findViewById(R.id.personContact);

        selectNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadContactsPermissionGranted()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    startActivityForResult(intent, sentRequestCode);
                    vodacomeCreditTransferEditText.setText(xnumberFromContact);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!vodacomeCreditTransferEditText.getText().toString().isEmpty()) {
                    String numb = vodacomeCreditTransferEditText.getText().toString();

                    switch (sentRequestCode){

                        case 0:
                            Intent intent0 = new Intent(Intent.ACTION_CALL);
                            intent0.setData(Uri.parse("tel:" +
                                    star +
                                    "125" +
                                    star +
                                    numb +
                                    harsh));

                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent0);
                            mDialog.dismiss();
                            break;

                        case 1:

                            Intent intent1 = new Intent(Intent.ACTION_CALL);
                            intent1.setData(Uri.parse("tel:" +
                                    star +
                                    "133" +
                                    star +
                                    "2" +
                                    star +
                                    numb +
                                    harsh));

                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent1);
                            mDialog.dismiss();
                            break;
                    }

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter a phone number!", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        mDialog.show();
    }



    /**
     * Validation here runs PIN first, then amount, then number, and the dial string puts the
     * fields in that same order. Code 2 with PIN 0000, amount 50 and number 123 dials
     * *223*0000*50*123#.
     */
    public void show9mobileCreditTransferDialog(int sentRequestCode){
        final Dialog mDialog = new Dialog(HomeActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.etisalat_credit_transfer);

        vodacomeCreditTransferEditText = mDialog.findViewById(R.id.recharge_number_id);
        EditText amountET = mDialog.findViewById(R.id.recharge_amount_id);
        EditText me2uCodeET =  mDialog.findViewById(R.id.recharge_pin_id);
        TextView okButton = mDialog.findViewById(R.id.ok_button);

        ImageView selectNumber = mDialog.findViewById(R.id.personContact);

        selectNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadContactsPermissionGranted()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    startActivityForResult(intent, sentRequestCode);
                    vodacomeCreditTransferEditText.setText(xnumberFromContact);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = vodacomeCreditTransferEditText.getText().toString();
                String phoneAmount = amountET.getText().toString().trim();
                String phonePIN = me2uCodeET.getText().toString().trim();

                if (TextUtils.isEmpty(phonePIN)){
                    Toast toast = Toast.makeText(getApplicationContext(),"Please enter your PIN", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                }
                else if (TextUtils.isEmpty(phoneAmount)) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter an amount",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                }
                else if(TextUtils.isEmpty(number)){
                    Toast toast = Toast.makeText(getApplicationContext(), "Enter a phone number or pick from contacts",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                }
                else {
                    switch (sentRequestCode) {
                        case 2: {
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + star + "223" + star + phonePIN + star + phoneAmount + star + number + harsh));

                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                            mDialog.dismiss();
                            break;
                        }
                    }
                }
            }
        });
        mDialog.show();
    }

    /**
     * Single-number dialog that handles only request code 0, which dials *233*1*number#. The
     * number is read untrimmed. Any other code leaves the dialog open with nothing done.
     */
    public void showEtisalatMEandUDialog(int sentRequestCode, String mesgToShow) {
        final Dialog mDialog = new Dialog(HomeActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.activity_etisalat_register_me_and_you_number);

        vodacomeCreditTransferEditText = mDialog.findViewById(R.id.recharge_number_id);
        TextView titleView = mDialog.findViewById(R.id.textView);
        titleView.setText(mesgToShow);
        TextView okButton = mDialog.findViewById(R.id.ok_button);

        ImageView selectNumber = mDialog.findViewById(R.id.personContact);

        selectNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadContactsPermissionGranted()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    startActivityForResult(intent, sentRequestCode);
                    vodacomeCreditTransferEditText.setText(xnumberFromContact);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = vodacomeCreditTransferEditText.getText().toString();

                if (!vodacomeCreditTransferEditText.getText().toString().isEmpty()) {

                    switch (sentRequestCode){

                        case 0:
                            Intent intent0 = new Intent(Intent.ACTION_CALL);
                            intent0.setData(Uri.parse("tel:" +
                                    star +
                                    "233" +
                                    star +
                                    "1" +
                                    star +
                                    number +
                                    harsh));

                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent0);
                            mDialog.dismiss();

                            break;
                    }

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter a phone number!", Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });
        mDialog.show();
    }



    /**
     * Transfer dialog that sends an SMS rather than dialing. For code 2 a messaging app opens
     * addressed to 432 with the body "2u number amount PIN", for example "2u 123 50 0000". If no
     * app handles the intent, the exception is caught with no message and the dialog stays open.
     */
    public void showAirtelCreditTransferDialog(int sentRequestCode){
        final Dialog mDialog = new Dialog(HomeActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.activity_airtel_credit_transfer);

        vodacomeCreditTransferEditText = mDialog.findViewById(R.id.recharge_number_id);
        EditText amountET = mDialog.findViewById(R.id.recharge_amount_id);
        EditText me2uCodeET =  mDialog.findViewById(R.id.recharge_pin_id);
        TextView okButton = mDialog.findViewById(R.id.ok_button);

        ImageView selectNumber = mDialog.findViewById(R.id.personContact);

        selectNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadContactsPermissionGranted()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    startActivityForResult(intent, sentRequestCode);
                    vodacomeCreditTransferEditText.setText(xnumberFromContact);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = vodacomeCreditTransferEditText.getText().toString();
                String phoneAmount = amountET.getText().toString().trim();
                String phonePIN = me2uCodeET.getText().toString().trim();

                if (TextUtils.isEmpty(number)){
                    Toast toast = Toast.makeText(getApplicationContext(),"Enter a phone number or choose from contacts", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                }
                else if (TextUtils.isEmpty(phoneAmount)){
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter an amount",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                }
                else if(TextUtils.isEmpty(phonePIN)){
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter your pin",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 30);
                    toast.show();
                }
                else {
                    if (sentRequestCode == 2){
                        try {
                            Uri uri = Uri.parse("smsto:432");
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            intent.putExtra("sms_body", "2u " + number + " " + phoneAmount + " " + phonePIN);
                            startActivity(intent);
                            mDialog.dismiss();
                        } catch (ActivityNotFoundException activityNotFoundException) {
                        }
                    }
                }
            }
        });
        mDialog.show();
    }


    /**
     * Code 0 dials *140*number# and code 1 dials *141*8*number#. Unlike the other call dialogs,
     * this one is not dismissed after the call starts, so it is still showing when the user
     * returns.
     */
    public void showAirtelAirtimeRequestDialog(int sentRequestCode, String mesgToShow) {
        final Dialog mDialog = new Dialog(HomeActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.activity_airtel_please_credit_me);

        vodacomeCreditTransferEditText = mDialog.findViewById(R.id.recharge_number_id);
        TextView titleView = mDialog.findViewById(R.id.textView);
        titleView.setText(mesgToShow);
        TextView okButton = mDialog.findViewById(R.id.ok_button);

        ImageView selectNumber = mDialog.findViewById(R.id.personContact);

        selectNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadContactsPermissionGranted()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    startActivityForResult(intent, sentRequestCode);
                    vodacomeCreditTransferEditText.setText(xnumberFromContact);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!vodacomeCreditTransferEditText.getText().toString().isEmpty()) {
                    String AirtelNumb = vodacomeCreditTransferEditText.getText().toString();

                    switch (sentRequestCode){

                        case 0:
                            Intent intent0 = new Intent(Intent.ACTION_CALL);
                            intent0.setData(Uri.parse("tel:" +
                                    star +
                                    "140" +
                                    star +
                                    AirtelNumb +
                                    harsh));

                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent0);
                            break;

                        case 1:

                            Intent intent1 = new Intent(Intent.ACTION_CALL);
                            intent1.setData(Uri.parse("tel:" +
                                    star +
                                    "141" +
                                    star +
                                    "8" +
                                    star +
                                    AirtelNumb +
                                    harsh));

                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent1);
                            break;
                    }

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please enter a phone number!", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        mDialog.show();
    }



    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the first check short-circuits to false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Not cancelable, so back and outside taps do not close it; one of its two buttons must be
     * pressed.
     */
    private void showRateDialog(){
        final Dialog mRateDialog = new Dialog(HomeActivity.this);
        mRateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRateDialog.setContentView(R.layout.rate_dialog_layout);
        mRateDialog.setCancelable(false);

        Button rateNow = mRateDialog.findViewById(R.id.rateNow);
        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store listing for this package, records hasRate 2 in the has_rate
                // preferences, then dismisses.
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                hasUserRate(2);
                mRateDialog.dismiss();
            }
        });
        Button rateLater = mRateDialog.findViewById(R.id.rateLater);
        rateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the decline time in milliseconds since the epoch under
                // current_time/currentTime and writes no rating flag, so the two buttons leave
                // different stored states.
                saveCurrentTime(System.currentTimeMillis());
                mRateDialog.dismiss();
            }
        });
        mRateDialog.show();
    }

    /**
     * Each of these helpers writes one value to its own preferences file with apply, which updates
     * memory at once and persists in the background. A reader must open the same file and key, for
     * example run_number and runNumber.
     */
    private void saveRunNumber(int number){
        SharedPreferences settings = HomeActivity.this.getSharedPreferences("run_number", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("runNumber", number);
        editor.apply();
    }

    /**
     * The only value passed here in this class is 2: from the menu's rate item, the rate dialog's
     * rate button and the unhappy feedback path.
     */
    private void hasUserRate(int hasRate){
        SharedPreferences settings = HomeActivity.this.getSharedPreferences("has_rate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("hasRate", hasRate);
        editor.apply();
    }

    private void saveCurrentTime(long currentTime){
        SharedPreferences settings = HomeActivity.this.getSharedPreferences("current_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putLong("currentTime", currentTime);
        editor.apply();
    }

    /**
     * Lists four options in a fixed order. Each one closes the dialog and opens
     * AddUpdateCodeActivity with a title under K.activityTitle and an action string under
     * K.actionType. Indexes 0 to 3 must stay aligned with the order in which the layouts are added
     * below.
     */
    public void showAddCodeDialog(){
        final Dialog mDialog = new Dialog(HomeActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.add_code_dialog_layout);
        mDialog.setCancelable(true);

        List<RelativeLayout> options = new ArrayList<>();
        options.add(mDialog.findViewById(R.id.gloLayout));
        options.add(mDialog.findViewById(R.id.mtnLayout));
        options.add(mDialog.findViewById(R.id.etiLayout));
        options.add(mDialog.findViewById(R.id.airtelLayout));

        options.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the new activity starts, so it is not left behind
                // when the user comes back.
                mDialog.dismiss();
                Intent intent = new Intent(HomeActivity.this, AddUpdateCodeActivity.class);
                intent.putExtra(K.activityTitle, "Add new glo code");
                intent.putExtra(K.actionType, "NewGloCode");
                startActivity(intent);
            }
        });

        options.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                Intent intent = new Intent(HomeActivity.this, AddUpdateCodeActivity.class);
                intent.putExtra(K.activityTitle, "Add new MTN code");
                intent.putExtra(K.actionType, "NewMTNCode");
                startActivity(intent);
            }
        });
        options.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                Intent intent = new Intent(HomeActivity.this, AddUpdateCodeActivity.class);
                intent.putExtra(K.activityTitle, "Add new 9mobile code");
                intent.putExtra(K.actionType, "NewEtisalatCode");
                startActivity(intent);
            }
        });
        options.get(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                Intent intent = new Intent(HomeActivity.this, AddUpdateCodeActivity.class);
                intent.putExtra(K.activityTitle, "Add new airtel code");
                intent.putExtra(K.actionType, "NewAirtelCode");
                startActivity(intent);
            }
        });

        mDialog.show();
    }

    /**
     * Bottom sheet that cannot be dismissed by an outside tap. The positive button opens the rate
     * dialog. The negative button starts a feedback email and sets hasRate 2, the same flag a
     * completed rating writes.
     */
    private void showUserOpinionDialog(){
        BottomSheetDialog userOpinionDialog = new BottomSheetDialog(HomeActivity.this);
        userOpinionDialog.setContentView(R.layout.user_opinion_layout);
        userOpinionDialog.setCanceledOnTouchOutside(false);

        Button happyButton = userOpinionDialog.findViewById(R.id.happyButton);
        Button unhappyButton = userOpinionDialog.findViewById(R.id.unhappyButton);

        happyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRateDialog();
                userOpinionDialog.dismiss();
            }
        });

        unhappyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedback(getString(R.string.make_app_better));
                hasUserRate(2);
                userOpinionDialog.dismiss();
            }
        });

        userOpinionDialog.show();
    }

    /**
     * ACTION_SENDTO with a bare mailto: Uri limits handlers to email apps; recipient and subject
     * come from the extras. When no email app is installed, startActivity throws and a toast is
     * shown instead.
     */
    private void sendFeedback(String msg) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, msg);
        try {
            startActivity(emailIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(HomeActivity.this, "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Writes a bundled drawable to cache/images/shared_img.png, then shares it through
     * FileProvider with the store link as the message text.
     */
    public void shareBankCodes(){
            // Write the share image into the cache directory
            try {
                File cachePath = new File(getApplicationContext().getCacheDir(), "images");
                // mkdirs creates the directory on first use and does nothing when it already
                // exists. Without it, FileOutputStream could not create the file.
                cachePath.mkdirs(); // don't forget to make the directory
                FileOutputStream stream = new FileOutputStream(cachePath + "/shared_img." +
                        "png");
                Bitmap simpleBitMap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.screen_shot2);
                // PNG is lossless, so the quality argument has no effect. The file is overwritten
                // on every share, and shareNetworkCodes writes the same name.
                simpleBitMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Expose the cached image through the FileProvider
            File imagePath = new File(getApplicationContext().getCacheDir(), "images");
            File newFile = new File(imagePath, "shared_img." + "png");
            // The authority string must match the FileProvider declared for the app, and
            // cache/images must be among its shared paths; otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.lorlenor.forwa.a9jabankcodes.fileprovider", newFile);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                // setDataAndType replaces the type set just before, so the MIME type actually sent
                // is whatever the content resolver reports for this Uri.
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + getPackageName());
                // The chooser lets the user pick any app that accepts ACTION_SEND with this type;
                // the text extra carries the share string and store link.
                startActivity(Intent.createChooser(shareIntent, "Share with a friend"));
            }

    }

    /**
     * Same as shareBankCodes except for the source drawable. Both write the same cache file, so
     * the last share decides its content.
     */
    public void shareNetworkCodes(){
        // Write the share image into the cache directory
        try {
            File cachePath = new File(getApplicationContext().getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + "/shared_img." +
                    "png");
            Bitmap simpleBitMap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.mtn_share);
            simpleBitMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Expose the cached image through the FileProvider
        File imagePath = new File(getApplicationContext().getCacheDir(), "images");
        File newFile = new File(imagePath, "shared_img." + "png");
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.lorlenor.forwa.a9jabankcodes.fileprovider", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share with a friend"));
        }
    }


    /**
     * Attaches the lifecycle callbacks to a freshly loaded ad. Only dismissal and a failed show
     * change state: both clear myInterstitialAd so onBackPressed cannot show the same ad twice.
     * The other callbacks only log.
     */
    private void setInterstitialCallBackListener(InterstitialAd interstitialAd){
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

            @Override
            public void onAdClicked() {
               // Called when a click is recorded for an ad.
                Log.d("adEvent", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d("adEvent", "Ad dismissed fullscreen content.");
                myInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e("adEvent", "Ad failed to show fullscreen content.");
                myInterstitialAd = null;
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d("adEvent", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("adEvent", "Ad showed fullscreen content.");
            }
        });
    }
}
