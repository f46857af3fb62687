/*
 * Builds one tab page of code entries, chosen by a section number stored in the fragment's
 * arguments. Section 1 shows XtraTalk entries and section 2 shows XtraData entries, each read from
 * string resources into a list with its own adapter. Tapping a row opens a bottom sheet with the
 * entry's code, name and details, plus a button that shares them as plain text through a chooser.
 * Create the fragment with newInstance, because onCreateView reads the section number from the
 * arguments that newInstance sets. The lists and adapters live in static fields, so every instance
 * shares them and each view build replaces them.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.mtn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.models.XtraData;
import com.lorlenor.forwa.a9jabankcodes.models.XtraTalk;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the section number and onCreateView reads it back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private PageViewModel pageViewModel;
    /**
     * These are static, so every instance shares them, and each onCreateView call for a section
     * replaces that section's list and adapter. The row click listeners read the adapter field
     * when the tap happens, not when the listener is attached.
     */
    private static ArrayList<XtraTalk> xtratalkListCodes;
    private static ArrayList<XtraData> xtraDataListCodes;
    private static XtraTalkAdapter xtraTalkCodesAdapter;
    private static XtraDataAdapter xtraDataCodesAdapter;

    public PlaceholderFragment() {

    }

    /**
     * Creates a fragment for one section, and onCreateView handles only the values 1 and 2. For
     * example, newInstance(2) produces the XtraData page.
     */
    public static PlaceholderFragment newInstance(int index) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int index = getArguments().getInt(ARG_SECTION_NUMBER);

        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

         // Branches on the section number: 1 builds the XtraTalk page, 2 builds the XtraData page,
         // and any other value reaches the final return null. getArguments() is called here
         // without a null check, so the arguments bundle must already be set, as newInstance does.
         if(getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
             View root = inflater.inflate(R.layout.fragment_xtra_talk, container, false);

             // A new list is made on each view creation, so coming back to the page rebuilds the
             // eight entries instead of adding a second copy.
             xtratalkListCodes = new ArrayList<>();

             // Each entry is built from three string resources (the _code_details, the plain and
             // the _code string) and the send icon. getResources() resolves these when the view is
             // built, so they follow the device's current locale.
             xtratalkListCodes.add(new XtraTalk(getResources().getString(R.string.mtn_xtra_talk_n300_code_details), getResources().getString(R.string.mtn_xtra_talk_n300), getResources().getString(R.string.mtn_xtra_talk_n300_code), R.drawable.ic_send_black_24dp));
             xtratalkListCodes.add(new XtraTalk(getResources().getString(R.string.mtn_xtra_talk_n500_code_details), getResources().getString(R.string.mtn_xtra_talk_n500), getResources().getString(R.string.mtn_xtra_talk_n500_code), R.drawable.ic_send_black_24dp));
             xtratalkListCodes.add(new XtraTalk(getResources().getString(R.string.mtn_xtra_talk_n1000_code_details), getResources().getString(R.string.mtn_xtra_talk_n1000), getResources().getString(R.string.mtn_xtra_talk_n1000_code), R.drawable.ic_send_black_24dp));
             xtratalkListCodes.add(new XtraTalk(getResources().getString(R.string.mtn_xtra_talk_n2000_code_details), getResources().getString(R.string.mtn_xtra_talk_n2000), getResources().getString(R.string.mtn_xtra_talk_n2000_code), R.drawable.ic_send_black_24dp));
             xtratalkListCodes.add(new XtraTalk(getResources().getString(R.string.mtn_xtra_talk_n5000_code_details), getResources().getString(R.string.mtn_xtra_talk_n5000), getResources().getString(R.string.mtn_xtra_talk_n5000_code), R.drawable.ic_send_black_24dp));
             xtratalkListCodes.add(new XtraTalk(getResources().getString(R.string.mtn_xtra_talk_n10000_code_details), getResources().getString(R.string.mtn_xtra_talk_n10000), getResources().getString(R.string.mtn_xtra_talk_n10000_code), R.drawable.ic_send_black_24dp));
             xtratalkListCodes.add(new XtraTalk(getResources().getString(R.string.mtn_xtra_talk_n15000_code_details), getResources().getString(R.string.mtn_xtra_talk_n15000), getResources().getString(R.string.mtn_xtra_talk_n15000_code), R.drawable.ic_send_black_24dp));
             xtratalkListCodes.add(new XtraTalk(getResources().getString(R.string.mtn_xtra_talk_n20000_code_details), getResources().getString(R.string.mtn_xtra_talk_n20000), getResources().getString(R.string.mtn_xtra_talk_n20000_code), R.drawable.ic_send_black_24dp));

             ListView xtraTalkCodeList = root.findViewById(R.id.xtraTalkList);
             // The adapter gets the hosting activity, the row layout mtn_xrtra_list_item (which
             // the data page also uses) and this list of eight entries.
             xtraTalkCodesAdapter = new XtraTalkAdapter(getActivity(), R.layout.mtn_xrtra_list_item, xtratalkListCodes);
             xtraTalkCodeList.setAdapter(xtraTalkCodesAdapter);

             xtraTalkCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                 @Override
                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                     // The tapped position is resolved through the static adapter field, and the
                     // entry it returns supplies the code, name and details for the sheet.
                     XtraTalk xtraTalkBankCodes = xtraTalkCodesAdapter.getItem(position);
                     showGloBottonSheetDialog(xtraTalkBankCodes.getCodeValue(),xtraTalkBankCodes.getCodeName(),xtraTalkBankCodes.getMtnCodesDetails());
                 }

                 // Builds a new bottom sheet on every tap: it sets the details layout, fills the
                 // three text views, wires the share button and then shows the sheet, which closes
                 // when the user touches outside it.
                 private void showGloBottonSheetDialog(String dataCode, String codeName, String bankCodeDetails) {
                     final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
                     bottomSheetDialog.setContentView(R.layout.mtn_codes_details_layout);
                     bottomSheetDialog.setCanceledOnTouchOutside(true);
                     // The views are looked up on the dialog after setContentView, because before
                     // that call the dialog has no content and the lookups would find nothing.
                     final ImageView codeShareButton = bottomSheetDialog.findViewById(R.id.codeShareButton);
                     TextView codeValue = bottomSheetDialog.findViewById(R.id.codeValue);
                     TextView name = bottomSheetDialog.findViewById(R.id.codeName);
                     TextView details = bottomSheetDialog.findViewById(R.id.codeDetails);

                     codeValue.setText(dataCode);
                     name.setText(codeName);
                     details.setText(bankCodeDetails);

                     codeShareButton.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             Intent sendIntent = new Intent();
                             sendIntent.setAction(Intent.ACTION_SEND);
                             // The shared text is the code, a colon, a newline, a space, the
                             // details and then the store link ending in this app's package name.
                             // For code "A" and details "B" it begins "A:\n B" followed directly
                             // by the link sentence.
                             sendIntent.putExtra(Intent.EXTRA_TEXT, dataCode + ":\n " + bankCodeDetails + "get the app from here:  https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                             sendIntent.setType("text/plain");
                             // createChooser makes the system show the app picker every time
                             // instead of going straight to a default share target.
                             startActivity(Intent.createChooser(sendIntent, "Share with a friend!"));
                         }
                     });
                     bottomSheetDialog.show();
                 }
             });

             return root;
         }else if(getArguments().getInt(ARG_SECTION_NUMBER) == 2){
             View root = inflater.inflate(R.layout.fragment_xtra_data, container, false);

             // Built the same way as the talk page, but from the xtra_value string resources into
             // XtraData entries shown by XtraDataAdapter, whose row icon opens an SMS for the
             // tapped entry.
             xtraDataListCodes = new ArrayList<>();

             xtraDataListCodes.add(new XtraData(getResources().getString(R.string.mtn_xtra_value_n300_code_details), getResources().getString(R.string.mtn_xtra_value_n300), getResources().getString(R.string.mtn_xtra_value_n300_code), R.drawable.ic_send_black_24dp));
             xtraDataListCodes.add(new XtraData(getResources().getString(R.string.mtn_xtra_value_n500_code_details), getResources().getString(R.string.mtn_xtra_value_n500), getResources().getString(R.string.mtn_xtra_value_n500_code), R.drawable.ic_send_black_24dp));
             xtraDataListCodes.add(new XtraData(getResources().getString(R.string.mtn_xtra_value_n1000_code_details), getResources().getString(R.string.mtn_xtra_value_n1000), getResources().getString(R.string.mtn_xtra_value_n1000_code), R.drawable.ic_send_black_24dp));
             xtraDataListCodes.add(new XtraData(getResources().getString(R.string.mtn_xtra_value_n2000_code_details), getResources().getString(R.string.mtn_xtra_value_n2000), getResources().getString(R.string.mtn_xtra_value_n2000_code), R.drawable.ic_send_black_24dp));
             xtraDataListCodes.add(new XtraData(getResources().getString(R.string.mtn_xtra_value_n5000_code_details), getResources().getString(R.string.mtn_xtra_value_n5000), getResources().getString(R.string.mtn_xtra_value_n5000_code), R.drawable.ic_send_black_24dp));
             xtraDataListCodes.add(new XtraData(getResources().getString(R.string.mtn_xtra_value_n10000_code_details), getResources().getString(R.string.mtn_xtra_value_n10000), getResources().getString(R.string.mtn_xtra_value_n10000_code), R.drawable.ic_send_black_24dp));
             xtraDataListCodes.add(new XtraData(getResources().getString(R.string.mtn_xtra_value_n15000_code_details), getResources().getString(R.string.mtn_xtra_value_n15000), getResources().getString(R.string.mtn_xtra_value_n15000_code), R.drawable.ic_send_black_24dp));
             xtraDataListCodes.add(new XtraData(getResources().getString(R.string.mtn_xtra_value_n20000_code_details), getResources().getString(R.string.mtn_xtra_value_n20000), getResources().getString(R.string.mtn_xtra_value_n20000_code), R.drawable.ic_send_black_24dp));

             ListView xtraDataCodeList = root.findViewById(R.id.xtraDataList);
             xtraDataCodesAdapter = new XtraDataAdapter(getActivity(), R.layout.mtn_xrtra_list_item, xtraDataListCodes);
             xtraDataCodeList.setAdapter(xtraDataCodesAdapter);

             xtraDataCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                 @Override
                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                     // The tapped position is resolved through the static data adapter. After that
                     // adapter's filter has run, positions refer to the filtered list.
                     XtraData xtraBankCodes = xtraDataCodesAdapter.getItem(position);
                     showGloBottonSheetDialog(xtraBankCodes.getCodeValue(),xtraBankCodes.getCodeName(),xtraBankCodes.getMtnCodesDetails());
                 }

                 // Works like the talk page's sheet, with the same layout and share text, but
                 // takes its values from the XtraData entry.
                 private void showGloBottonSheetDialog(String dataCode, String codeName, String bankCodeDetails) {
                     final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
                     bottomSheetDialog.setContentView(R.layout.mtn_codes_details_layout);
                     bottomSheetDialog.setCanceledOnTouchOutside(true);
                     final ImageView codeShareButton = bottomSheetDialog.findViewById(R.id.codeShareButton);
                     TextView codeValue = bottomSheetDialog.findViewById(R.id.codeValue);
                     TextView name = bottomSheetDialog.findViewById(R.id.codeName);
                     TextView details = bottomSheetDialog.findViewById(R.id.codeDetails);

                     codeValue.setText(dataCode);
                     name.setText(codeName);
                     details.setText(bankCodeDetails);

                     codeShareButton.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             Intent sendIntent = new Intent();
                             sendIntent.setAction(Intent.ACTION_SEND);
                             sendIntent.putExtra(Intent.EXTRA_TEXT, dataCode + ":\n " + bankCodeDetails + "get the app from here:  https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                             sendIntent.setType("text/plain");
                             startActivity(Intent.createChooser(sendIntent, "Share with a friend!"));
                         }
                     });
                     bottomSheetDialog.show();
                 }
             });

             return root;
         }

         // Reached for any section number other than 1 or 2.
         return null;
    }

}
