/*
 * Binds XtraData entries to list rows and turns a tap on a row's icon into a prepared SMS to 131
 * whose body depends on the tapped entry. The adapter keeps its own mtnCodes list and reads
 * getCount and getItem from it, so the rows shown are whatever mtnCodes points to at that moment.
 * CustomFilter searches filterList, the list given at construction, and publishes its matches by
 * replacing mtnCodes, after which the ListView is told to redraw. The tap handler compares names
 * against string resources through mContext, which only the three-argument constructor sets.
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

import androidx.core.app.ActivityCompat;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.models.XtraData;

import java.util.ArrayList;

public class XtraDataAdapter extends ArrayAdapter<XtraData> {
    Activity mActivity;
    Context mContext;
    /**
     * The rows currently shown. It starts as the constructor's list and is replaced by each filter
     * result.
     */
    ArrayList<XtraData> mtnCodes = new ArrayList<>();
    int resource;
    TextView codeName;
    TextView mtn_code;
   /**
    * Hold '#' and '*' in the form Uri.encode returns. A raw '#' inside a URI would begin its
    * fragment part, so it is encoded as %23.
    */
   private String harsh = Uri.encode("#");
    private String star = Uri.encode("*");
    private EditText mtnNumberEt;
    private String mtnNumberFromContact;
    private String mtnNumberEtToString;
    String response;
    ImageView mtnImageView;
    TextView mtnCodeDetails;
    /**
     * The full list the filter always searches, so a new search term starts again from every entry
     * instead of from the previous result.
     */
    public ArrayList<XtraData> filterList;
    public CustomFilter customFilter;


    /**
     * Keeps only the activity, and mtnCodes stays the empty list from its initializer, so getCount
     * returns 0 for an adapter built this way.
     */
    public XtraDataAdapter(Context context, int resource, Activity activity) {
        super(context, resource);
        this.mActivity = activity;


    }

    /**
     * Stores the given list in both mtnCodes and filterList, so both names refer to the same list
     * until the first filter result arrives.
     */
    public XtraDataAdapter(Context context, int resource, ArrayList<XtraData> objects) {
        super(context, resource, objects);
        ArrayList<XtraData> mtnCodes = new ArrayList<>();
        this.resource = resource;
        this.mContext = context;
        this.mtnCodes = objects;
        this.filterList = objects;


    }

    public int getCount() {
        return mtnCodes.size();
    }

    public XtraData getItem(int position) {
        return mtnCodes.get(position);
    }

    public int getPosition(XtraData item) {
        return super.getPosition(item);
    }

    /**
     * Returns the index of the first element equal to the item at position. That is position
     * itself unless an earlier element is equal to it.
     */
    public long getItemId(int position) {
        return mtnCodes.indexOf(getItem(position));
    }

    /**
     * Creates the filter on the first request and returns the same instance after that.
     */
    public Filter getFilter() {
        if (customFilter == null) {
            customFilter = new CustomFilter();
        }
        return customFilter;
    }

    public XtraData getItemAtPosition(int position) {
        return mtnCodes.get(position);
    }


    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it requests the permission
     * with request code 1 and returns false at once, because the user's answer comes later through
     * the activity's permission callback. The cast requires the adapter's context to be an
     * Activity.
     */
    public boolean isMtnPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }


    @Override
    public android.view.View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout codeItemLayout;
        XtraData codeItem = getItem(position);

        // With no recycled view, a new LinearLayout is made and the row layout is inflated into
        // it. Recycled views are always such LinearLayouts, so the cast in the else branch holds.
        if (convertView == null) {
            codeItemLayout = new LinearLayout(getContext());
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            vi.inflate(resource,codeItemLayout,true);
        } else {
            codeItemLayout = (LinearLayout) convertView;
        }

        // These fields are overwritten on every bind, so they only refer to the views of the most
        // recently bound row.
        codeName = codeItemLayout.findViewById(R.id.mtn_code_name);
        mtn_code = codeItemLayout.findViewById(R.id.mtn_code);
        mtnImageView = codeItemLayout.findViewById(R.id.mtn_code_dial_button);

        codeName.setText(codeItem.getCodeName());
        mtn_code.setText(codeItem.getCodeValue());
        mtnImageView.setImageResource(codeItem.getImgeId());
        mtnImageView.setTag(position);

        /**
         * Open an SMS to 131 with the data bundle request when the user taps the button
         */
        mtnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up at tap time, from whatever mtnCodes holds at that moment.
                String s = getItem(position).getCodeName();

                // Each check is a separate if on the code name. A name equal to the n500 string,
                // for example, opens the messaging app addressed to 131 with the body D500, and a
                // name that matches none of the eight strings sends nothing.
                if (s.equals(mContext.getString(R.string.mtn_xtra_value_n300))) {
                    Uri number = Uri.parse("smsto:131");
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, number);
                    smsIntent.putExtra("sms_body", "D300");
                    getContext().startActivity(smsIntent);
                }

                if (s.equals(mContext.getString(R.string.mtn_xtra_value_n500))) {
                    Uri number = Uri.parse("smsto:131");
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, number);
                    smsIntent.putExtra("sms_body", "D500");
                    getContext().startActivity(smsIntent);
                }

                if (s.equals(mContext.getString(R.string.mtn_xtra_value_n1000))) {
                    Uri number = Uri.parse("smsto:131");
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, number);
                    smsIntent.putExtra("sms_body", "D1000");
                    getContext().startActivity(smsIntent);
                }

                if (s.equals(mContext.getString(R.string.mtn_xtra_value_n2000))) {
                    Uri number = Uri.parse("smsto:131");
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, number);
                    smsIntent.putExtra("sms_body", "D2000");
                    getContext().startActivity(smsIntent);
                }

                if (s.equals(mContext.getString(R.string.mtn_xtra_value_n5000))) {
                    Uri number = Uri.parse("smsto:131");
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, number);
                    smsIntent.putExtra("sms_body", "D5000");
                    getContext().startActivity(smsIntent);
                }

                if (s.equals(mContext.getString(R.string.mtn_xtra_value_n10000))) {
                    Uri number = Uri.parse("smsto:131");
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, number);
                    smsIntent.putExtra("sms_body", "D10000");
                    getContext().startActivity(smsIntent);
                }

                if (s.equals(mContext.getString(R.string.mtn_xtra_value_n15000))) {
                    Uri number = Uri.parse("smsto:131");
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, number);
                    smsIntent.putExtra("sms_body", "D15000");
                    getContext().startActivity(smsIntent);
                }

                if (s.equals(mContext.getString(R.string.mtn_xtra_value_n20000))) {
                    Uri number = Uri.parse("smsto:131");
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, number);
                    smsIntent.putExtra("sms_body", "D20000");
                    getContext().startActivity(smsIntent);
                }

            }
        });
        return codeItemLayout;
    }

    //Adding a Filter Class to extend filter to our ListView
    private class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty term returns filterList unchanged. Otherwise both the term and the
            // names are upper-cased, so matching ignores case and a match anywhere in the name
            // counts; for example, "ab" matches "Cab".
            if (constraint != null && constraint.length() > 0) {
                constraint = constraint.toString().toUpperCase();
                ArrayList<XtraData> filters = new ArrayList<>();

                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getCodeName().toUpperCase().contains(constraint)) {
                        // Each match is copied into a new XtraData built from the original's four
                        // values, so the result list holds different objects from filterList.
                        XtraData codes = new XtraData(filterList.get(i).getMtnCodesDetails(), filterList.get(i).getCodeName(), filterList.get(i).getCodeValue(), filterList.get(i).getImgeId());
                        filters.add(codes);
                    }

                }
                results.count = filters.size();
                results.values = filters;
            } else {
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Every result replaces mtnCodes, so a term that matches nothing shows an empty list.
            // The cast holds because performFiltering only ever stores an ArrayList<XtraData>
            // in values.
            mtnCodes = (ArrayList<XtraData>) results.values;
            // With no matches the ListView is told the data is invalid. Otherwise it is told the
            // data changed and rebinds its rows from the new mtnCodes.
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
