/*
 * Shows a searchable list of XtraTalk entries and, when a row's image is tapped, opens a text
 * message to 131 for that entry. The second constructor stores one list as both filterList, the
 * full source, and mtnCodes, the rows on screen. getCount, getItem and getView read mtnCodes.
 * CustomFilter builds a narrowed copy from filterList and swaps it into mtnCodes, so clearing the
 * search brings back every row. isMtnPermissionGranted checks for CALL_PHONE and asks for it when
 * it is missing.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.mtn;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.models.XtraTalk;

import java.util.ArrayList;

public class XtraTalkAdapter extends ArrayAdapter<XtraTalk> {

    Activity mActivity;
    Context mContext;
    int resource;
    /**
     * The full, unfiltered list. Every search runs against it, and publishResults never replaces
     * it.
     */
    public ArrayList<XtraTalk> filterList;
    public CustomFilter customFilter;

    ImageView mtnImageView;
    String response;
    TextView codeName, mtnCodeDetails, mtn_code;
    private EditText mtnNumberEt;
    private String mtnNumberEtToString;
    /**
     * Uri.encode turns "#" into "%23" and leaves "*" as it is, so both survive inside a tel: URI.
     */
    private String harsh = Uri.encode("#");
    private String star = Uri.encode("*");
    private String mtnNumberFromContact;

    /**
     * The rows currently shown. It starts as the full list and is replaced by each filter result.
     */
    ArrayList<XtraTalk> mtnCodes = new ArrayList<>();

    public XtraTalkAdapter(Context context, int itemLayout, Activity activity) {
        super(context, itemLayout);
        mActivity = activity;
    }

    /**
     * mtnCodes and filterList both point at the list passed in, so until the first search the
     * whole list is shown. mContext and resource are set only in this constructor, and getView and
     * the click listener both need them.
     */
    public XtraTalkAdapter(Context context, int resource, ArrayList<XtraTalk> mtnCodes) {
        super(context, resource, mtnCodes);
        ArrayList<XtraTalk> mtnCodeList = new ArrayList<>();
        this.resource = resource;
        mContext = context;
        this.mtnCodes = mtnCodes;
        this.filterList = mtnCodes;
    }


    @Override
    public int getCount() {
        return mtnCodes.size();
    }

    @Override
    public XtraTalk getItem(int position) {
        return mtnCodes.get(position);
    }

    @Override
    public int getPosition(XtraTalk item) {
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        return mtnCodes.indexOf(getItem(position));
    }

    @Override
    public Filter getFilter() {
        // The filter is created once on first request and then reused.
        if (customFilter == null) {
            customFilter = new CustomFilter();
        }
        return customFilter;
    }

    private class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint takes the else branch and returns the full list.
            if (constraint != null && constraint.length() > 0) {
                // Both the constraint and each name are upper-cased, so matching is a
                // case-insensitive substring test; for example "talk" becomes "TALK" and matches
                // any name containing "Talk".
                constraint = constraint.toString().toUpperCase();

                ArrayList<XtraTalk> filters = new ArrayList<>();

                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getCodeName().toUpperCase().contains(constraint)) {
                        // Each match is rebuilt from its four getters, so the filtered list holds
                        // new XtraTalk objects, not the source entries.
                        XtraTalk matchedCode = new XtraTalk(filterList.get(i).getMtnCodesDetails(),
                                filterList.get(i).getCodeName(),
                                filterList.get(i).getCodeValue(),
                                filterList.get(i).getImgeId());

                        filters.add(matchedCode);
                    }
                }
                results.count = filters.size();
                results.values = filters;

            } else {
                results.count = filterList.size();
                // This returns filterList itself, so after the search is cleared mtnCodes and
                // filterList are the same list again.
                results.values = filterList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Every result replaces mtnCodes, so a term that matches nothing shows an empty list.
            mtnCodes = (ArrayList<XtraTalk>) results.values;
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public XtraTalk getItemAtPosition(int position) {
        return mtnCodes.get(position);
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it asks for the permission
     * with request code 1 and returns false at once. The user's answer reaches the activity's
     * onRequestPermissionsResult later, so a caller has to try again after a grant. The cast
     * requires the adapter's context to be an Activity.
     */
    public boolean isMtnPermissionGranted() {

        // 1. Check if we have call permission
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // 2. If we don't have permission, then request it
        ActivityCompat
                .requestPermissions((Activity) getContext(),
                        new String[]{android.Manifest.permission.CALL_PHONE},
                        1);

        return false;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LinearLayout mtnCodesView;

        XtraTalk codeItem = getItem(position);

        // A new row is a LinearLayout with the resource layout inflated inside it. A recycled row
        // is cast back to LinearLayout, which works because every row is made here.
        if (convertView == null) {
            mtnCodesView = new LinearLayout(getContext());

            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            vi.inflate(resource, mtnCodesView, true);

        } else {
            mtnCodesView = (LinearLayout) convertView;
        }
        // These fields are overwritten for every row bound, so after binding they refer only to
        // the last row.
        codeName = mtnCodesView.findViewById(R.id.mtn_code_name);
        mtn_code = mtnCodesView.findViewById(R.id.mtn_code);

        codeName.setText(codeItem.getCodeName());
        mtn_code.setText(codeItem.getCodeValue());
        mtnImageView = mtnCodesView.findViewById(R.id.mtn_code_dial_button);
        mtnImageView.setImageResource(codeItem.getImgeId());

        // The row's position is stored on the image view as its tag.
        mtnImageView.setTag(position);
        mtnImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item is read when the click happens, using the captured position against
                // whatever mtnCodes holds at that moment.
                String selectedCodeName = getItem(position).getCodeName();
                // Each branch compares the name with a string resource and runs on its own; a name
                // that matches none does nothing. ACTION_SENDTO with an smsto: URI opens a
                // messaging app with 131 as recipient and sms_body filled in, and the user still
                // sends it.
                if (selectedCodeName.equals(mContext.getString(R.string.mtn_xtra_talk_n300))) {
                        Uri uri = Uri.parse("smsto:131");
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra("sms_body", "V300");
                        getContext().startActivity(intent);
                }

                if (selectedCodeName.equals(mContext.getString(R.string.mtn_xtra_talk_n500))) {
                    Uri uri = Uri.parse("smsto:131");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "V500");
                    getContext().startActivity(intent);
                }
                if (selectedCodeName.equals(mContext.getString(R.string.mtn_xtra_talk_n1000))) {
                    Uri uri = Uri.parse("smsto:131");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "V1000");
                    getContext().startActivity(intent);
                }
                if (selectedCodeName.equals(mContext.getString(R.string.mtn_xtra_talk_n2000))) {
                    Uri uri = Uri.parse("smsto:131");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "V2000");
                    getContext().startActivity(intent);
                }
                if (selectedCodeName.equals(mContext.getString(R.string.mtn_xtra_talk_n5000))) {
                    Uri uri = Uri.parse("smsto:131");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "V5000");
                    getContext().startActivity(intent);
                }
                if (selectedCodeName.equals(mContext.getString(R.string.mtn_xtra_talk_n10000))) {
                    Uri uri = Uri.parse("smsto:131");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "V10000");
                    getContext().startActivity(intent);
                }
                if (selectedCodeName.equals(mContext.getString(R.string.mtn_xtra_talk_n15000))) {
                    Uri uri = Uri.parse("smsto:131");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "V15000");
                    getContext().startActivity(intent);
                }
                if (selectedCodeName.equals(mContext.getString(R.string.mtn_xtra_talk_n20000))) {
                    Uri uri = Uri.parse("smsto:131");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "V20000");
                    getContext().startActivity(intent);
                }
            }
        });
        return mtnCodesView;
    }
}
