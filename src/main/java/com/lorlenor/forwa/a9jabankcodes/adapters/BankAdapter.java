/*
 * Binds a list of Bank records to rows showing an image, name, details and code, and lets a tap on
 * a row's dial view place a phone call to a star-and-hash dial string chosen by matching the bank
 * name against string resources. The adapter keeps two list references: filterList, which always
 * holds the list given to the constructor, and bankCodesArray, the list currently shown, which
 * getCount, getItem and getView all read. The nested filter searches filterList by name, and
 * publishResults swaps bankCodesArray for the result and then notifies the attached list view.
 * Calling needs the CALL_PHONE permission, which a tap asks for through the hosting activity
 * before any dialing is attempted.
 */
package com.lorlenor.forwa.a9jabankcodes.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.models.Bank;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * getFilter is overridden, so ArrayAdapter's own filter is never used for searching.
 */
public class BankAdapter extends ArrayAdapter<Bank> implements Filterable {

    /**
     * Context given to the constructor; it is used for string lookups and permission checks, and
     * it is cast to AppCompatActivity when permission is requested.
     */
    Context mContext;
    /**
     * Percent-encoded hash, "%23"; a raw "#" in a tel: URI would be read as the start of a
     * fragment and cut off from the number.
     */
    private String harsh = Uri.encode("#");
    /**
     * Percent-encoded star, "%2A", which the click handler puts at the front of every dial string.
     */
    private String star = Uri.encode("*");
    Activity mActivity;
    /**
     * Layout resource that getView inflates for each new row.
     */
    int resource;
    /**
     * These view fields are overwritten on every getView call, so after binding they refer only to
     * the most recently bound row; the click listener does not read them.
     */
    TextView bankName;
    TextView bankDetails;
    TextView dialButton;
    TextView bankCode;
    CircleImageView bankImageView;
    /**
     * List currently displayed; it starts as the constructor list and is replaced by each filter
     * result in publishResults.
     */
    ArrayList<Bank> bankCodesArray;
    /**
     * Never reassigned, so it stays the constructor list; the filter searches it, so every query
     * runs against the full set rather than the previous result.
     */
    ArrayList<Bank> filterList;
    /**
     * Created lazily by getFilter and reused on later calls.
     */
    public CustomFilter customFilter;

    /**
     * Both list fields start as the same instance, objects, so until the first filter result
     * arrives the shown list and the searched list are one list.
     */
    public BankAdapter(@NonNull Context context, int resource, @NonNull ArrayList<Bank> objects) {
        super(context, resource, objects);
        this.resource = resource;
        mContext = context;
        filterList = objects;
        bankCodesArray = objects;
    }
    @Override
    public int getCount() {
        // Counts the shown list, so after filtering the list view sees only the matching rows.
        return bankCodesArray.size();
    }

    @Override
    public Bank getItem(int position) {
        // Reads from the shown list; position must be in [0, getCount()), otherwise ArrayList
        // throws IndexOutOfBoundsException.
        return bankCodesArray.get(position);
    }

    @Override
    public int getPosition(@Nullable Bank item) {
        // Delegates to ArrayAdapter, which searches the list passed to its constructor, not
        // bankCodesArray.
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index holding an item equal to the one at position; when no earlier
        // item is equal this is just position, e.g. position 3 gives 3.
        return bankCodesArray.indexOf(getItem(position));
    }

    @NonNull
    @Override
    public Filter getFilter() {
        if (customFilter == null){
            customFilter = new CustomFilter();
        }
        return customFilter;
    }
    /**
     * Check for call permission
     */
    public boolean isCallPermissionGranted(){
        // checkSelfPermission answers at once and shows no prompt.
        int permissionCheck = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED){
            return true;
        }else {
            // Requires mContext to be an AppCompatActivity, otherwise the cast throws
            // ClassCastException. The user's answer arrives later in that activity's
            // onRequestPermissionsResult with request code 1, so this method returns false even if
            // the user then grants the permission.
            ActivityCompat.requestPermissions(((AppCompatActivity) mContext),
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched from the shown list at bind time and used to fill the row's image and text.
        final Bank bankCodes = getItem(position);
        LinearLayout bankCodeView;

        // A recycled row is reused as it is; only a null convertView costs a new inflation.
        if (convertView == null){
            bankCodeView = new LinearLayout(getContext());
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot true puts the inflated layout inside the new LinearLayout wrapper, so
            // any convertView this adapter produced is such a wrapper and the cast below holds for
            // it.
            inflater.inflate(resource, bankCodeView, true);
        }else {
            bankCodeView = (LinearLayout) convertView;
        }
        // Views are looked up again on every bind because no holder is stored on the row.
        bankImageView = bankCodeView.findViewById(R.id.bankImage);
        bankImageView.setImageResource(bankCodes.getBankImgID());

        bankName = bankCodeView.findViewById(R.id.bankName);
        bankName.setText(bankCodes.getBankName());
        bankDetails = bankCodeView.findViewById(R.id.bankCodeDetails);

        bankDetails.setText(bankCodes.getBankCodeDetails());
        bankCode = bankCodeView.findViewById(R.id.bankCode);
        bankCode.setText(bankCodes.getBankCode());
        dialButton = bankCodeView.findViewById(R.id.bankCodeDialButton);
        // Setting a new listener replaces the one left on a recycled row, so a tap acts on this
        // bind's position.
        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time from the shown list, so if a filter has
                // changed that list since binding, the bank now at the same position is used.
                Bank bankCodes = getItem(position);
                String name = bankCodes.getBankName();
                // Asks for CALL_PHONE if it is missing; the result is ignored here, because each
                // branch below checks the permission again just before dialing.
                isCallPermissionGranted();
                // These are separate ifs, not else-if: each compares the tapped name with one
                // string resource, and a name matching none of them places no call and shows no
                // toast.
                if (name.equals(mContext.getString(R.string.access_bank_name))){
                    String code = bankCodes.getBankCode();
                    // The toast shows getBankCode(), while the number dialed is the literal built
                    // a few lines below, so the two come from different sources.
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    // Only startActivity can throw ActivityNotFoundException here, when no app can
                    // place the call; in that case the tap ends with no message.
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "901"+harsh;
                        // With the encoded parts this builds the URI tel:%2A901%23, which
                        // Uri.parse keeps whole as the phone number.
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        // Without the permission the whole handler returns here, so a tap made
                        // before the user grants it shows the toast but dials nothing; a later
                        // tap, after granting, dials.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // ACTION_CALL starts the call directly, without a dialer confirmation
                        // screen.
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                // Same pattern as the branch above: toast the stored code, build tel: plus encoded
                // star, digits and encoded hash, check the permission, then call.
                if (name.equals(mContext.getString(R.string.diamond_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "710"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.eco_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "326"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.first_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "894"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                // This branch's dial string has two star-separated parts.
                if (name.equals(mContext.getString(R.string.jaiz_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "389"+star+"301"+harsh;
                        // With the leading star this builds tel:%2A389%2A301%23.
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.fidelity_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "770"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.fcmb_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "329"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.gt_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "737"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.heritage_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "322"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                // Another two-part dial string follows.
                if (name.equals(mContext.getString(R.string.keystone_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "322"+star+"82"+harsh;
                        // Builds tel:%2A322%2A82%23.
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.sky_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "833"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.sterling_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "822"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.stanbic_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "909"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.taj_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "898"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.uba_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "919"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.unity_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // Four digits here; the code never checks digit count, so any length is
                        // passed through.
                        String uri = "7799"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.union_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "826"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                if (name.equals(mContext.getString(R.string.wema_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "945"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                // Last branch; a match here ends the handler after dialing, or earlier if the
                // permission check returns.
                if (name.equals(mContext.getString(R.string.zenith_bank_name))){
                    String code = bankCodes.getBankCode();
                    Toast.makeText(getContext(), code, Toast.LENGTH_SHORT).show();
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        String uri = "966"+harsh;
                        callIntent.setData(Uri.parse("tel:"+star+uri));
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getContext().startActivity(callIntent);
                    }catch (ActivityNotFoundException e){
                    }
                }
            }
        });
        // Returns the wrapper LinearLayout, which the list view may later pass back as
        // convertView.
        return bankCodeView;
    }
    /**
     * Searches by bank name; getFilter hands out a single instance of this class.
     */
    private class CustomFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs performFiltering on a background thread and publishResults on the UI
            // thread, so only publishResults changes bankCodesArray.
            FilterResults filterResults = new FilterResults();
            // A null or empty query returns the untouched full list rather than a filtered copy.
            if (constraint !=null && constraint.length()>0){
                // Upper-casing both the query and each name makes matching case-insensitive:
                // typing "ban" matches a name containing "Ban" or "BAN" anywhere in it.
                constraint = constraint.toString().toUpperCase();
                ArrayList<Bank> filteredBankList = new ArrayList<>();
                for (int i = 0; i<filterList.size(); i++){
                    if (filterList.get(i).getBankName().toUpperCase().contains(constraint)){
                        // Each match is a new Bank built from the original's five fields,
                        // including getDialButtonID, so the result list holds copies, not the
                        // stored objects.
                        Bank bankCodes = new Bank(filterList.get(i).getBankImgID(),
                                filterList.get(i).getBankName(),
                                filterList.get(i).getBankCodeDetails(),
                                filterList.get(i).getBankCode(),
                                filterList.get(i).getDialButtonID());
                        filteredBankList.add(bankCodes);
                    }
                }
                // publishResults tests count to choose between invalidating and changing.
                filterResults.count = filteredBankList.size();
                filterResults.values = filteredBankList;
            }else {
                // Here values is the filterList instance itself, so after the query is cleared
                // bankCodesArray and filterList are the same list again.
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            }
            return filterResults;
        }
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Every result replaces the list being shown, so a query that matches nothing shows
            // an empty list.
            bankCodesArray = (ArrayList<Bank>) results.values;
            // A zero count, e.g. a query "XYZ" that no name contains, calls
            // notifyDataSetInvalidated; any other count, including the full list for an empty
            // query, calls notifyDataSetChanged.
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }

}
