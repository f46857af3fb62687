/*
 * Adds or edits a code record (a title, a value and a description) stored in Realm, across four
 * code families that each keep a main table and a User-prefixed mirror table. onCreate copies the
 * intent extras into fields and pre-fills the three text boxes, and the save menu item then
 * branches on the action-type extra. A new code is written as two records, first a User-table row
 * and then a main-table row, in two back-to-back transactions. An edit changes the main-table row
 * found by the codeId extra. When codeType is not "systemCode", it also rebuilds that family's
 * User table, if the table has rows, from every main row tagged "userCode". A successful save
 * shows a toast and finishes the screen, and a blank field shows a toast and leaves it open.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.models.AirtelCode;
import com.lorlenor.forwa.a9jabankcodes.models.EtiCode;
import com.lorlenor.forwa.a9jabankcodes.models.GloCode;
import com.lorlenor.forwa.a9jabankcodes.models.K;
import com.lorlenor.forwa.a9jabankcodes.models.MTNCode;
import com.lorlenor.forwa.a9jabankcodes.models.UserAirtelCode;
import com.lorlenor.forwa.a9jabankcodes.models.UserEtiCode;
import com.lorlenor.forwa.a9jabankcodes.models.UserGloCode;
import com.lorlenor.forwa.a9jabankcodes.models.UserMTNCode;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Form screen that holds the save logic; it keeps no Realm instance as a field, and each save
 * branch fetches the default instance for itself.
 */
public class AddUpdateCodeActivity extends AppCompatActivity {

    /**
     * The three input boxes are bound in onCreate and read again at save time, so whatever the
     * user typed after launch is what gets stored.
     */
    private EditText codeTitle;
    private EditText codeValue;
    private EditText codeDescription;

    /**
     * Picks the switch case in onOptionsItemSelected by pairing an operation (new or update) with
     * a code family; a value that matches no case makes save do nothing beyond the superclass
     * call.
     */
    private String actionTypeIntentExtra;
    /**
     * Id of the main-table record to edit; only the update cases read it, as the value for the
     * equalTo("id", ...) filter.
     */
    private String codeId;
    /**
     * In the update cases, "systemCode" means edit the main row only, and any other value also
     * refreshes the family's User table; new codes are stored as "userCode".
     */
    private String codeType;
    /**
     * The caller's title text is shown in the action bar, so the same layout serves both adding
     * and editing.
     */
    private String activityTitle;
    /**
     * Starting values for the three boxes, taken from the intent and used only in onCreate to
     * pre-fill them.
     */
    private String codeTitleIntenExtra;
    private String codeValueIntentExtra;
    private String codeDescriptionIntentExtra;

    /**
     * Binds the views and copies every extra into fields before anything else runs; the menu
     * handler later reads actionTypeIntentExtra, codeId and codeType from these fields, not from
     * the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_update_code);

        // Plays the left_in and left_out animation pair for the move into this screen.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

        codeTitle = findViewById(R.id.codeTitle);
        codeValue = findViewById(R.id.codeValue);
        codeDescription = findViewById(R.id.codeDescription);

        final Intent intent = getIntent();

        // These two extras use literal key strings while the rest use constants from K, so a
        // caller must put them under exactly "codeId" and "codeType".
        codeId = intent.getStringExtra("codeId");
        codeType = intent.getStringExtra("codeType");
        activityTitle = intent.getStringExtra(K.activityTitle);
        actionTypeIntentExtra = intent.getStringExtra(K.actionType);
        codeTitleIntenExtra = intent.getStringExtra(K.codeTitle);
        codeValueIntentExtra = intent.getStringExtra(K.codeValue);
        codeDescriptionIntentExtra = intent.getStringExtra(K.codeDescription);

        // A missing extra arrives as null, which a TextView shows as empty text, so a launch
        // without the three text extras opens with blank boxes.
        codeTitle.setText(codeTitleIntenExtra);
        codeValue.setText(codeValueIntentExtra);
        codeDescription.setText(codeDescriptionIntentExtra);

        setTitle(activityTitle);

    }

    /**
     * Puts the entries of menu_add_code, which include the save action, into the action bar;
     * returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_code, menu);
        return true;
    }

    /**
     * Builds a 20-character id by drawing each character independently and uniformly from a
     * 62-symbol alphabet with a new java.util.Random on each call, which gives 62^20 possible ids.
     */
    private String generateId(){

        // 26 lowercase letters, 26 uppercase letters and 10 digits make 62 symbols; nextInt(62)
        // yields 0 to 61, so index 0 picks 'a' and index 61 picks '9'.
        String characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        int CODE_LENGTH = 20;

        char[] text = new char[CODE_LENGTH];
        Random random = new Random();

        // Each of the 20 slots gets one draw; for example, draws of 0, 26 and 52 would start the
        // id with 'a', 'A' and '0'.
        for (int i =0; i < CODE_LENGTH; i++){
            int index = random.nextInt(characters.length());
            text[i] = characters.charAt(index);
        }

        return new String(text);

    }

    /**
     * Acts only on the save action, and any other menu id goes straight to the superclass. Within
     * save, every branch checks that all three boxes are non-empty before it touches Realm.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            // Eight action strings are handled, a new case and an update case for each of the four
            // families; each pair repeats one pattern with a different pair of model classes, and
            // there is no default case.
            switch (actionTypeIntentExtra){
                case "NewEtisalatCode":

                    // The single & evaluates all three checks, and the save runs only when none of
                    // the boxes is exactly empty, so whitespace counts as text. A title of
                    // "Balance", a value of "*123#" and a blank description lead to the toast in
                    // the else branch, and the screen stays open.
                    if(!codeValue.getText().toString().equals("") & !codeTitle.getText().toString().equals("")
                            & !codeDescription.getText().toString().equals("")){

                        // Realm.init with this context readies the library before the default
                        // instance is requested.
                        Realm.init(this);
                        Realm realm = Realm.getDefaultInstance();
                        // Realm allows writes only inside a transaction, so createObject below
                        // runs while this one is open.
                        realm.beginTransaction();

                        // The User-table copy is written first and committed on its own.
                        UserEtiCode userEtiCode = realm.createObject(UserEtiCode.class);

                        // Each record gets its own generateId call, so this id and the main
                        // record's id below are drawn separately.
                        userEtiCode.setId(generateId());
                        userEtiCode.setCodeName(codeTitle.getText().toString());
                        userEtiCode.setCodeValue(codeValue.getText().toString());
                        userEtiCode.setCodeDescription(codeDescription.getText().toString());
                        // Every new code made in this activity is tagged "userCode", and the
                        // update path filters on this tag when it rebuilds the User table.
                        userEtiCode.setCodeType("userCode");
                        userEtiCode.setActive(true);
                        // Created and updated times come from two separate Calendar calls, so they
                        // can differ by a few milliseconds.
                        userEtiCode.setCreatedAt(Calendar.getInstance().getTime());
                        userEtiCode.setUpdatedAt(Calendar.getInstance().getTime());

                        realm.commitTransaction();

                        // A second transaction writes the main-table record with the same title,
                        // value and description.
                        Realm.init(this);
                        realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        EtiCode etiCode = realm.createObject(EtiCode.class);

                        etiCode.setId(generateId());
                        etiCode.setCodeName(codeTitle.getText().toString());
                        etiCode.setCodeValue(codeValue.getText().toString());
                        etiCode.setCodeDescription(codeDescription.getText().toString());
                        etiCode.setCodeType("userCode");
                        etiCode.setActive(true);
                        etiCode.setCreatedAt(Calendar.getInstance().getTime());
                        etiCode.setUpdatedAt(Calendar.getInstance().getTime());

                        realm.commitTransaction();

                        // On success, a confirmation toast is shown and finish() closes the form.
                        Toast.makeText(this, "Code saved successfully!", Toast.LENGTH_LONG).show();

                        finish();

                    }else {
                        // Nothing is written while any box is empty, and the form keeps its
                        // current text.
                        Toast.makeText(this, "All fields must be provided!", Toast.LENGTH_LONG).show();
                    }

                    break;
                // Edits one existing main-table record; the path depends on the codeType extra
                // from the launching intent.
                case "UpdateEtisalateCode":

                    // A "systemCode" edit changes only the main table, while any other codeType
                    // also refreshes the User table in the else branch.
                    if (codeType.equals("systemCode")){

                        Realm realm = Realm.getDefaultInstance();
                        // Takes the first main record whose id equals the codeId extra; in this
                        // branch the lookup runs before the fields are validated.
                        EtiCode etiCode = realm.where(EtiCode.class)
                                .equalTo("id", codeId)
                                .findFirst();

                        if(!codeValue.getText().toString().equals("") & !codeTitle.getText().toString().equals("")
                                & !codeDescription.getText().toString().equals("")){
                            // The query returns a managed object that is changed in place, so its
                            // setters must run between begin and commit.
                            realm.beginTransaction();

                            etiCode.setCodeName(codeTitle.getText().toString());
                            etiCode.setCodeValue(codeValue.getText().toString());
                            etiCode.setCodeDescription(codeDescription.getText().toString());
                            // Only the name, value, description and updatedAt change; id,
                            // codeType, active and createdAt keep their stored values.
                            etiCode.setUpdatedAt(Calendar.getInstance().getTime());

                            realm.commitTransaction();

                            Toast.makeText(this, "Code updated successfully!", Toast.LENGTH_LONG).show();

                            finish();

                        }else {
                            Toast.makeText(this, "All fields must be provided!", Toast.LENGTH_LONG).show();
                        }

                    }else {

                        // User-code edit: the main record is updated first, then the mirror table
                        // is rebuilt from the main table.
                        if(!codeValue.getText().toString().equals("") & !codeTitle.getText().toString().equals("")
                                & !codeDescription.getText().toString().equals("")){

                            Realm realm = Realm.getDefaultInstance();
                            EtiCode etiCode = realm.where(EtiCode.class)
                                    .equalTo("id", codeId)
                                    .findFirst();
                            realm.beginTransaction();

                            etiCode.setCodeName(codeTitle.getText().toString());
                            etiCode.setCodeValue(codeValue.getText().toString());
                            etiCode.setCodeDescription(codeDescription.getText().toString());
                            etiCode.setUpdatedAt(Calendar.getInstance().getTime());

                            // The edit is committed in its own transaction before the rebuild
                            // starts in a second one.
                            realm.commitTransaction();

                            realm = Realm.getDefaultInstance();
                            // Two queries over the same User table: the raw RealmResults serves
                            // the bulk delete, and the typed List serves the emptiness check.
                            RealmResults updateUserCode = realm.where(UserEtiCode.class).findAll();
                            List<UserEtiCode> userEtiCodes = realm.where(UserEtiCode.class).findAll();

                            // deleteAllFromRealm and createObject both need an open write
                            // transaction, so the transaction starts before the check.
                            realm.beginTransaction();

                            // If the User table has no rows, nothing is deleted or recreated and
                            // the transaction commits with no changes.
                            if (!userEtiCodes.isEmpty()){
                                // Clears every User row so the loop below can recreate the table
                                // from scratch.
                                updateUserCode.deleteAllFromRealm();

                                // Reads the main table after the edit was committed, so the edited
                                // record is copied with its new values.
                                List<EtiCode> etiCodes = realm.where(EtiCode.class).findAll();

                                for (EtiCode code: etiCodes){
                                    // Only main rows tagged "userCode" are mirrored, so
                                    // "systemCode" rows do not enter the User table through this
                                    // loop.
                                    if (code.getCodeType().equals("userCode")){

                                        UserEtiCode userEtiCode = realm.createObject(UserEtiCode.class);

                                        // Copies the main record's own id, so after a rebuild each
                                        // User row shares its id with its main-table source,
                                        // unlike the separately generated ids of a fresh insert.
                                        userEtiCode.setId(code.getId());
                                        userEtiCode.setCodeName(code.getCodeName());
                                        userEtiCode.setCodeValue(code.getCodeValue());
                                        userEtiCode.setCodeDescription(code.getCodeDescription());
                                        userEtiCode.setCodeType(code.getCodeType());
                                        userEtiCode.setActive(code.isActive());
                                        userEtiCode.setCreatedAt(code.getCreatedAt());
                                        userEtiCode.setUpdatedAt(code.getUpdatedAt());

                                    }
                                }
                            }

                            // One commit applies the delete and every recreated row together.
                            realm.commitTransaction();

                            Toast.makeText(this, "Code updated successfully!", Toast.LENGTH_LONG).show();

                            finish();

                        }else {
                            Toast.makeText(this, "All fields must be provided!", Toast.LENGTH_LONG).show();
                        }

                    }

                    break;
                // Same two-record insert as the first new-code case, applied to the second
                // family's User and main classes.
                case "NewGloCode":

                    if(!codeValue.getText().toString().equals("") & !codeTitle.getText().toString().equals("")
                            & !codeDescription.getText().toString().equals("")){

                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        UserGloCode userGloCode = realm.createObject(UserGloCode.class);

                        // generateId runs once here and again for the main record, so the two rows
                        // get different ids.
                        userGloCode.setId(generateId());
                        userGloCode.setCodeName(codeTitle.getText().toString());
                        userGloCode.setCodeValue(codeValue.getText().toString());
                        userGloCode.setCodeDescription(codeDescription.getText().toString());
                        userGloCode.setCodeType("userCode");
                        userGloCode.setActive(true);
                        userGloCode.setCreatedAt(Calendar.getInstance().getTime());
                        userGloCode.setUpdatedAt(Calendar.getInstance().getTime());

                        realm.commitTransaction();

                        // Fetches the default instance again for the second transaction, which
                        // writes the main-table row.
                        realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        GloCode gloCode = realm.createObject(GloCode.class);

                        gloCode.setId(generateId());
                        gloCode.setCodeName(codeTitle.getText().toString());
                        gloCode.setCodeValue(codeValue.getText().toString());
                        gloCode.setCodeDescription(codeDescription.getText().toString());
                        gloCode.setCodeType("userCode");
                        gloCode.setActive(true);
                        gloCode.setCreatedAt(Calendar.getInstance().getTime());
                        gloCode.setUpdatedAt(Calendar.getInstance().getTime());

                        realm.commitTransaction();

                        Toast.makeText(this, "Code saved successfully!", Toast.LENGTH_LONG).show();

                        finish();

                    }else {
                        Toast.makeText(this, "All fields must be provided!", Toast.LENGTH_LONG).show();
                    }

                    break;
                // Update for the second family, with the same "systemCode" split as the first
                // update case.
                case "UpdateGloCode":

                    if (codeType.equals("systemCode")){

                        Realm realm = Realm.getDefaultInstance();
                        // First match on id among the main rows; here too the lookup comes before
                        // validation.
                        GloCode gloCode = realm.where(GloCode.class)
                                .equalTo("id", codeId)
                                .findFirst();

                        if(!codeValue.getText().toString().equals("") & !codeTitle.getText().toString().equals("")
                                & !codeDescription.getText().toString().equals("")){
                            realm.beginTransaction();

                            gloCode.setCodeName(codeTitle.getText().toString());
                            gloCode.setCodeValue(codeValue.getText().toString());
                            gloCode.setCodeDescription(codeDescription.getText().toString());
                            // updatedAt is refreshed while createdAt stays as stored.
                            gloCode.setUpdatedAt(Calendar.getInstance().getTime());

                            realm.commitTransaction();

                            Toast.makeText(this, "Code updated successfully!", Toast.LENGTH_LONG).show();

                            finish();

                        }else {
                            Toast.makeText(this, "All fields must be provided!", Toast.LENGTH_LONG).show();
                        }

                    }else {

                        // Non-system edit: validate first, then edit the main row and rebuild the
                        // User table.
                        if(!codeValue.getText().toString().equals("") & !codeTitle.getText().toString().equals("")
                                & !codeDescription.getText().toString().equals("")){

                            Realm realm = Realm.getDefaultInstance();
                            GloCode gloCode = realm.where(GloCode.class)
                                    .equalTo("id", codeId)
                                    .findFirst();

                            realm.beginTransaction();

                            gloCode.setCodeName(codeTitle.getText().toString());
                            gloCode.setCodeValue(codeValue.getText().toString());
                            gloCode.setCodeDescription(codeDescription.getText().toString());
                            gloCode.setUpdatedAt(Calendar.getInstance().getTime());

                            realm.commitTransaction();

                            // After the edit commit, the User table is queried twice, once for the
                            // bulk delete and once for the emptiness check.
                            realm = Realm.getDefaultInstance();
                            RealmResults updateUserCode = realm.where(UserGloCode.class).findAll();
                            List<UserGloCode> userGloCodes = realm.where(UserGloCode.class).findAll();

                            // The delete and the re-creation below share this single write
                            // transaction.
                            realm.beginTransaction();

                            if (!userGloCodes.isEmpty()){
                                // Runs only when the User table already has rows; it empties the
                                // table before the loop refills it.
                                updateUserCode.deleteAllFromRealm();

                                // Re-reads every main row, including the one just edited, as the
                                // source for the rebuilt User table.
                                List<GloCode> gloCodes = realm.where(GloCode.class).findAll();

                                for (GloCode code: gloCodes){
                                    if (code.getCodeType().equals("userCode")){

                                        UserGloCode userGloCode = realm.createObject(UserGloCode.class);

                                        // The id, tag, active flag and both timestamps are copied
                                        // unchanged, so the rebuilt row mirrors its source
                                        // exactly.
                                        userGloCode.setId(code.getId());
                                        userGloCode.setCodeName(code.getCodeName());
                                        userGloCode.setCodeValue(code.getCodeValue());
                                        userGloCode.setCodeDescription(code.getCodeDescription());
                                        userGloCode.setCodeType(code.getCodeType());
                                        userGloCode.setActive(code.isActive());
                                        userGloCode.setCreatedAt(code.getCreatedAt());
                                        userGloCode.setUpdatedAt(code.getUpdatedAt());

                                    }
                                }
                            }

                            // The rebuild becomes visible at this commit; the toast and finish
                            // follow.
                            realm.commitTransaction();

                            Toast.makeText(this, "Code updated successfully!", Toast.LENGTH_LONG).show();

                            finish();

                        }else {
                            Toast.makeText(this, "All fields must be provided!", Toast.LENGTH_LONG).show();
                        }

                    }

                    break;
                // Third family insert: a User row and then a main row, each in its own committed
                // transaction, with Realm.init before each fetch.
                case "NewAirtelCode":

                    if(!codeValue.getText().toString().equals("") & !codeTitle.getText().toString().equals("")
                            & !codeDescription.getText().toString().equals("")){

                        Realm.init(this);
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        UserAirtelCode userAirtelCode = realm.createObject(UserAirtelCode.class);

                        userAirtelCode.setId(generateId());
                        userAirtelCode.setCodeName(codeTitle.getText().toString());
                        userAirtelCode.setCodeValue(codeValue.getText().toString());
                        userAirtelCode.setCodeDescription(codeDescription.getText().toString());
                        userAirtelCode.setCodeType("userCode");
                        userAirtelCode.setActive(true);
                        userAirtelCode.setCreatedAt(Calendar.getInstance().getTime());
                        userAirtelCode.setUpdatedAt(Calendar.getInstance().getTime());

                        realm.commitTransaction();

                        Realm.init(this);
                        realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        // The main-table row takes the same text fields but a fresh id from a
                        // second generateId call.
                        AirtelCode airtelCode = realm.createObject(AirtelCode.class);

                        airtelCode.setId(generateId());
                        airtelCode.setCodeName(codeTitle.getText().toString());
                        airtelCode.setCodeValue(codeValue.getText().toString());
                        airtelCode.setCodeDescription(codeDescription.getText().toString());
                        airtelCode.setCodeType("userCode");
                        airtelCode.setActive(true);
                        airtelCode.setCreatedAt(Calendar.getInstance().getTime());
                        airtelCode.setUpdatedAt(Calendar.getInstance().getTime());

                        realm.commitTransaction();

                        Toast.makeText(this, "Code saved successfully!", Toast.LENGTH_LONG).show();

                        finish();

                    }else {
                        Toast.makeText(this, "All fields must be provided!", Toast.LENGTH_LONG).show();
                    }

                    break;
                // Update for the third family, split by codeType like the other update cases.
                case "UpdateAirtelCode":

                    if (codeType.equals("systemCode")){

                        Realm realm = Realm.getDefaultInstance();
                        AirtelCode airtelCode = realm.where(AirtelCode.class)
                                .equalTo("id", codeId)
                                .findFirst();

                        if(!codeValue.getText().toString().equals("") & !codeTitle.getText().toString().equals("")
                                & !codeDescription.getText().toString().equals("")){
                            // Writes the new text onto the found system record inside one
                            // transaction, with no User-table work.
                            realm.beginTransaction();

                            airtelCode.setCodeName(codeTitle.getText().toString());
                            airtelCode.setCodeValue(codeValue.getText().toString());
                            airtelCode.setCodeDescription(codeDescription.getText().toString());
                            airtelCode.setUpdatedAt(Calendar.getInstance().getTime());

                            realm.commitTransaction();

                            Toast.makeText(this, "Code updated successfully!", Toast.LENGTH_LONG).show();

                            finish();

                        }else {
                            Toast.makeText(this, "All fields must be provided!", Toast.LENGTH_LONG).show();
                        }

                    }else {

                        // All three boxes must be non-empty before the main row is looked up and
                        // edited.
                        if(!codeValue.getText().toString().equals("") & !codeTitle.getText().toString().equals("")
                                & !codeDescription.getText().toString().equals("")){

                            Realm realm = Realm.getDefaultInstance();
                            AirtelCode airtelCode = realm.where(AirtelCode.class)
                                    .equalTo("id", codeId)
                                    .findFirst();
                            realm.beginTransaction();

                            airtelCode.setCodeName(codeTitle.getText().toString());
                            airtelCode.setCodeValue(codeValue.getText().toString());
                            airtelCode.setCodeDescription(codeDescription.getText().toString());
                            airtelCode.setUpdatedAt(Calendar.getInstance().getTime());

                            realm.commitTransaction();

                            // Starts the User-table rebuild with a new default instance and two
                            // queries of the same table.
                            realm = Realm.getDefaultInstance();
                            RealmResults updateUserCode = realm.where(UserAirtelCode.class).findAll();
                            List<UserAirtelCode> userAirtelCodes = realm.where(UserAirtelCode.class).findAll();

                            realm.beginTransaction();

                            // An empty User table is skipped, and the begin and commit around it
                            // then change nothing.
                            if (!userAirtelCodes.isEmpty()){
                                updateUserCode.deleteAllFromRealm();

                                List<AirtelCode> airtelCodes = realm.where(AirtelCode.class).findAll();

                                for (AirtelCode code: airtelCodes){
                                    // The "userCode" tag is the filter that separates user-added
                                    // rows from "systemCode" rows in the main table.
                                    if (code.getCodeType().equals("userCode")){

                                        UserAirtelCode userAirtelCode = realm.createObject(UserAirtelCode.class);

                                        userAirtelCode.setId(code.getId());
                                        userAirtelCode.setCodeName(code.getCodeName());
                                        userAirtelCode.setCodeValue(code.getCodeValue());
                                        userAirtelCode.setCodeDescription(code.getCodeDescription());
                                        userAirtelCode.setCodeType(code.getCodeType());
                                        userAirtelCode.setActive(code.isActive());
                                        userAirtelCode.setCreatedAt(code.getCreatedAt());
                                        userAirtelCode.setUpdatedAt(code.getUpdatedAt());

                                    }
                                }
                            }

                            // Commits the delete and all recreated User rows at once.
                            realm.commitTransaction();

                            Toast.makeText(this, "Code updated successfully!", Toast.LENGTH_LONG).show();

                            finish();

                        }else {
                            Toast.makeText(this, "All fields must be provided!", Toast.LENGTH_LONG).show();
                        }

                    }

                    break;
                // Fourth family insert, following the same order: User row, commit, then main row,
                // commit.
                case "NewMTNCode":

                    if(!codeValue.getText().toString().equals("") & !codeTitle.getText().toString().equals("")
                            & !codeDescription.getText().toString().equals("")){

                        Realm.init(this);
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        UserMTNCode userMTNCode = realm.createObject(UserMTNCode.class);

                        userMTNCode.setId(generateId());
                        userMTNCode.setCodeName(codeTitle.getText().toString());
                        userMTNCode.setCodeValue(codeValue.getText().toString());
                        userMTNCode.setCodeDescription(codeDescription.getText().toString());
                        userMTNCode.setCodeType("userCode");
                        userMTNCode.setActive(true);
                        userMTNCode.setCreatedAt(Calendar.getInstance().getTime());
                        userMTNCode.setUpdatedAt(Calendar.getInstance().getTime());

                        realm.commitTransaction();

                        Realm.init(this);
                        realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        // The main-table row is created in the second transaction with its own
                        // generated id.
                        MTNCode mtnCode = realm.createObject(MTNCode.class);

                        mtnCode.setId(generateId());
                        mtnCode.setCodeName(codeTitle.getText().toString());
                        mtnCode.setCodeValue(codeValue.getText().toString());
                        mtnCode.setCodeDescription(codeDescription.getText().toString());
                        mtnCode.setCodeType("userCode");
                        mtnCode.setActive(true);
                        mtnCode.setCreatedAt(Calendar.getInstance().getTime());
                        mtnCode.setUpdatedAt(Calendar.getInstance().getTime());

                        realm.commitTransaction();

                        Toast.makeText(this, "Code saved successfully!", Toast.LENGTH_LONG).show();

                        finish();

                    }else {
                        Toast.makeText(this, "All fields must be provided!", Toast.LENGTH_LONG).show();
                    }

                    break;
                // Update for the fourth family; this branch calls Realm.init before the
                // system-code lookup.
                case "UpdateMTNCode":

                    if (codeType.equals("systemCode")){

                        // Readies Realm with this context before the default instance is fetched
                        // for the lookup.
                        Realm.init(this);
                        Realm realm = Realm.getDefaultInstance();
                        MTNCode mtnCode = realm.where(MTNCode.class)
                                .equalTo("id", codeId)
                                .findFirst();

                        if(!codeValue.getText().toString().equals("") & !codeTitle.getText().toString().equals("")
                                & !codeDescription.getText().toString().equals("")){
                            // The found record is edited inside a transaction, and only the name,
                            // value, description and updatedAt change.
                            realm.beginTransaction();

                            mtnCode.setCodeName(codeTitle.getText().toString());
                            mtnCode.setCodeValue(codeValue.getText().toString());
                            mtnCode.setCodeDescription(codeDescription.getText().toString());
                            mtnCode.setUpdatedAt(Calendar.getInstance().getTime());

                            realm.commitTransaction();

                            Toast.makeText(this, "Code updated successfully!", Toast.LENGTH_LONG).show();

                            finish();

                        }else {
                            Toast.makeText(this, "All fields must be provided!", Toast.LENGTH_LONG).show();
                        }

                    }else {

                        // Validation runs before the lookup here, so an empty box stops the branch
                        // before Realm is touched.
                        if(!codeValue.getText().toString().equals("") & !codeTitle.getText().toString().equals("")
                                & !codeDescription.getText().toString().equals("")){

                            Realm realm = Realm.getDefaultInstance();
                            MTNCode mtnCode = realm.where(MTNCode.class)
                                    .equalTo("id", codeId)
                                    .findFirst();
                            realm.beginTransaction();

                            mtnCode.setCodeName(codeTitle.getText().toString());
                            mtnCode.setCodeValue(codeValue.getText().toString());
                            mtnCode.setCodeDescription(codeDescription.getText().toString());
                            mtnCode.setUpdatedAt(Calendar.getInstance().getTime());

                            realm.commitTransaction();

                            // A new default instance serves the rebuild; the raw results are used
                            // for deletion and the typed List for the emptiness check.
                            realm = Realm.getDefaultInstance();
                            RealmResults updateUserCode = realm.where(UserMTNCode.class).findAll();
                            List<UserMTNCode> userMTNCodes = realm.where(UserMTNCode.class).findAll();

                            // Opens the write transaction that both the bulk delete and the
                            // re-creation need.
                            realm.beginTransaction();

                            // An empty UserMTNCode table is left as it is.
                            if (!userMTNCodes.isEmpty()){
                                // Removes all User rows before the loop recreates them from the
                                // main table.
                                updateUserCode.deleteAllFromRealm();

                            // Every main row is read again, now holding the committed edit.
                            List<MTNCode> mtnCodes = realm.where(MTNCode.class).findAll();

                                for (MTNCode code: mtnCodes){
                                    // Only rows tagged "userCode" are mirrored into the User
                                    // table.
                                    if (code.getCodeType().equals("userCode")){

                                        UserMTNCode userMTNCode = realm.createObject(UserMTNCode.class);

                                        // Each recreated User row copies its source's id, text
                                        // fields, tag, active flag and timestamps.
                                        userMTNCode.setId(code.getId());
                                        userMTNCode.setCodeName(code.getCodeName());
                                        userMTNCode.setCodeValue(code.getCodeValue());
                                        userMTNCode.setCodeDescription(code.getCodeDescription());
                                        userMTNCode.setCodeType(code.getCodeType());
                                        userMTNCode.setActive(code.isActive());
                                        userMTNCode.setCreatedAt(code.getCreatedAt());
                                        userMTNCode.setUpdatedAt(code.getUpdatedAt());

                                    }
                                }
                            }

                            // A single commit makes the cleared and refilled User table visible at
                            // once.
                            realm.commitTransaction();

                            Toast.makeText(this, "Code updated successfully!", Toast.LENGTH_LONG).show();

                            finish();

                        }else {
                            Toast.makeText(this, "All fields must be provided!", Toast.LENGTH_LONG).show();
                        }

                    }

                    break;

            }
        }

        // Every item, including save after its branch runs, ends here and returns the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }
}
