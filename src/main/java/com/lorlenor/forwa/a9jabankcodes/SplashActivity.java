/*
 * Runs at app launch to make sure a Firebase user exists and that the local Realm database holds
 * rows for all four code classes (GloCode, MTNCode, EtiCode, AirtelCode) before handing off to
 * StartActivity. onCreate reads the stored firstRun flag and sets up Realm and FirebaseAuth.
 * onStart then calls startCheckup, either directly or once an anonymous sign-in attempt ends,
 * whatever its outcome. startCheckup skips seeding only when firstRun is 2 and every table has
 * rows. Otherwise initialiseCodes empties the tables and getAllCodes refills them from string
 * resources, stores firstRun 2 and opens StartActivity.
 */
package com.lorlenor.forwa.a9jabankcodes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lorlenor.forwa.a9jabankcodes.models.AirtelCode;
import com.lorlenor.forwa.a9jabankcodes.models.AppRepository;
import com.lorlenor.forwa.a9jabankcodes.models.EtiCode;
import com.lorlenor.forwa.a9jabankcodes.models.GloCode;
import com.lorlenor.forwa.a9jabankcodes.models.MTNCode;
import com.lorlenor.forwa.a9jabankcodes.models.Prefs;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The lifecycle callbacks share state only through these fields. firstRun is captured once in
 * onCreate and picks the branch in startCheckup, while every Realm access opens its own default
 * instance and closes it before returning.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Built in onCreate with setCancelable(false), so while it is showing, a back press does not
     * dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Handle on the "version_count" preferences file, taken in onCreate. saveVersionNumber opens
     * the same file by name and writes its "versionNumber" key, so both refer to one store.
     */
    private SharedPreferences versionPrefs;
    private long secondsRemaining;
    private static final long COUNTER_TIME = 5;
    private static final String LOG_TAG = "SplashActivity";
    private int runCount;
    /**
     * Holds the "firstRun" preference as read in onCreate. It is 0 when the key was never written
     * and 2 once getAllCodes has finished seeding all four tables. It is assigned only in
     * onCreate, so a saveFirstRun call during this run changes the stored value but not this
     * field.
     */
    private int firstRun;
    private Prefs prefs;
    private AppRepository appRepository;

    /**
     * Tag passed to every Log call in this class, including those inside the sign-in and
     * topic-subscription callbacks.
     */
    String TAG = "SplashActivity";
    /**
     * Set in onCreate. onStart relies on it being non-null, which the activity lifecycle
     * guarantees because onCreate always runs before onStart.
     */
    private FirebaseAuth mAuth;

    /**
     * Sets up the window, the layout and every helper the later callbacks use. It runs once per
     * activity instance, before onStart, so the firstRun value and the Realm setup are ready when
     * the checkup begins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request has to come before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN is passed as both the value and the mask, so only that flag changes: the
        // status bar is hidden while the splash is shown and the other window flags keep their
        // values.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The dialog is tied to this activity as its context. The following line makes it
        // impossible to cancel by touch or back press while it is shown.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Both helpers take this activity as their context and are created before onStart can
        // start any work.
        prefs = new Prefs(this);
        appRepository = new AppRepository(this);
        // FirebaseAuth.getInstance returns the shared default instance. Its signed-in user
        // persists across launches, which is why onStart can find a user without signing in again.
        mAuth = FirebaseAuth.getInstance();
        // Realm.init must run before any Realm.getDefaultInstance call, and onStart's path makes
        // those calls in startCheckup, initialiseCodes and getAllCodes.
        Realm.init(getApplicationContext());
        // The "first_run" file name and "firstRun" key must match
        // the pair saveFirstRun writes.
        SharedPreferences firstRunPrefs = getSharedPreferences("first_run", Context.MODE_PRIVATE);
        // Kept in a field, while saveVersionNumber looks up the same file again itself.
        versionPrefs = getSharedPreferences("version_count", Context.MODE_PRIVATE);
        Realm.init(this);
        // getInt falls back to 0 when the key is absent. On a fresh install or after app data is
        // cleared, startCheckup therefore takes the seeding branch, as it does for any value other
        // than 2.
        firstRun = firstRunPrefs.getInt("firstRun", 0);
    }

    /**
     * Runs every time the activity becomes visible, after onCreate. Both branches end in
     * startCheckup, so the code-table check happens whether or not a user was already stored.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null); sign in anonymously otherwise.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // A non-null user means an earlier sign-in is still stored, so the checkup can start
        // without waiting on a network call.
        if (currentUser != null) {
            // User is signed in
            startCheckup();
        } else {
            // No user is signed in
            signInAnonymous();
        }
    }

    /**
     * Chooses between going straight to StartActivity and reseeding. With firstRun 2 it still
     * checks that each of the four tables has at least one row, because the flag alone does not
     * show the data is still there. If even one table is empty, all four are wiped and rebuilt,
     * not only the empty one. With any other firstRun value it reseeds and also requests the
     * "AppUsers" topic subscription.
     */
    private void startCheckup() {
        if(firstRun == 2) {
            // This instance stays open until after the branch below, so the live query results can
            // be read while it is open.
            Realm realm = Realm.getDefaultInstance();
            // Only whether each result is empty is read below, so the descending updatedAt sort
            // has no effect on which branch runs.
            List<GloCode> gloCodes = realm.where(GloCode.class).sort("updatedAt", Sort.DESCENDING).findAll();
            List<MTNCode> mtnCodes = realm.where(MTNCode.class).sort("updatedAt", Sort.DESCENDING).findAll();
            List<EtiCode> etiCodes = realm.where(EtiCode.class).sort("updatedAt", Sort.DESCENDING).findAll();
            List<AirtelCode> airtelCodes = realm.where(AirtelCode.class).sort("updatedAt", Sort.DESCENDING).findAll();
            // Example: firstRun is 2, the GloCode, MTNCode and EtiCode tables have rows and
            // AirtelCode has none. The condition is true, so initialiseCodes deletes the rows of
            // all four classes and inserts fresh ones with new random ids.
            if(gloCodes.isEmpty() || mtnCodes.isEmpty() || etiCodes.isEmpty() || airtelCodes.isEmpty()){
                    initialiseCodes();
            }else startMainActivity();
            // Closed only after startMainActivity or initialiseCodes has returned. Those paths
            // open and close their own default instances, and finish() does not end this method
            // early.
            realm.close();
        }else {
            // initialiseCodes runs synchronously, so seeding, saving the flag and requesting
            // StartActivity are all done before the next line. finish() only schedules the
            // activity's end, so the topic subscription is still requested.
            initialiseCodes();
            // Reached only when firstRun is not 2, so the subscription is requested on seeding
            // runs started from the flag. A reseed triggered by an empty table while the flag is 2
            // does not request it.
            registerToTopic("AppUsers");
        }
    }

    /**
     * Creates an anonymous Firebase account when no user is stored. The listener is registered
     * with this activity, so the Tasks API removes it if the activity stops before the task
     * completes. In that case startCheckup is not called from here, and it is left to the next
     * onStart.
     */
    private void signInAnonymous() {
        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Success and failure both continue to startCheckup. A failed sign-in, for
                        // example with no network, still lets the app open with the locally seeded
                        // codes.
                        if (task.isSuccessful()) {
                            // Sign in success, continue with the checkup
                            Log.d(TAG, "signInAnonymously:success");
                            mAuth.getCurrentUser();

                            startCheckup();
                        } else {
                            // If sign in fails, log the error and continue anyway.
                            Log.e(TAG, task.getException().toString(), task.getException());

                            startCheckup();
                        }

                    }
                });
    }

    /**
     * Empties the four code tables and then refills them through getAllCodes. All four deletes run
     * inside one write transaction and are committed together. Every object of these classes is
     * removed whatever its codeType, so rows stored in these classes other than the seeded system
     * codes are lost as well. The instance is closed before getAllCodes opens its own.
     */
    private void initialiseCodes() {
        Realm realm = Realm.getDefaultInstance();
        // findAll returns a live result over every current GloCode object. The same holds for the
        // three queries below, so deleteAllFromRealm on each result clears its whole class.
        RealmResults<GloCode> gloCodeRealmResults = realm.where(GloCode.class).findAll();
        RealmResults<MTNCode> mtnCodeRealmResults = realm.where(MTNCode.class).findAll();
        RealmResults<EtiCode> etiCodeRealmResults = realm.where(EtiCode.class).findAll();
        RealmResults<AirtelCode> airtelCodeRealmResults = realm.where(AirtelCode.class).findAll();

        // Realm allows deletes only inside a write transaction. One transaction covers all four
        // classes, so they are committed as a single write.
        realm.beginTransaction();
        gloCodeRealmResults.deleteAllFromRealm();
        mtnCodeRealmResults.deleteAllFromRealm();
        etiCodeRealmResults.deleteAllFromRealm();
        airtelCodeRealmResults.deleteAllFromRealm();
        realm.commitTransaction();
        // The instance is closed before seeding, so getAllCodes works on a fresh default instance
        // that already reflects the committed deletes.
        realm.close();

        getAllCodes();
    }

    /**
     * Inserts the resource-built codes for each class in its own write transaction, in a fixed
     * order: GloCode, MTNCode, EtiCode, then AirtelCode. The firstRun flag is set to 2 and
     * StartActivity opened only after the last commit. A run that stops partway through seeding
     * therefore leaves the flag as it was, and the next launch reseeds from scratch.
     */
    private void getAllCodes() {
        Realm realm = Realm.getDefaultInstance();

        // The index only selects a branch. x takes the values 0, 1, 2 and 3, each value runs
        // exactly one branch, and the final else handles 3.
        for (int x = 0; x < 4; x++) {
            if (x == 0) {
                // Each class gets its own transaction, so the GloCode rows are committed before
                // the MTNCode list is even built.
                realm.beginTransaction();
                // getGloCodesFromResource returns plain unmanaged objects. Only their name, value
                // and description are copied onto the managed objects created below; the list
                // objects themselves are never stored.
                for (GloCode gloCodeData : getGloCodesFromResource()) {
                    // createObject returns a managed object already added to the table, so each
                    // setter below writes straight into the open transaction.
                    GloCode realmUser = realm.createObject(
                            GloCode.class);

                    // Each row gets a new random 20-character id from generateId. Nothing here
                    // compares it with ids already in the table.
                    realmUser.setId(generateId());
                    realmUser.setCodeName(gloCodeData.getCodeName());
                    realmUser.setCodeValue(gloCodeData.getCodeValue());
                    realmUser.setCodeDescription(gloCodeData.getCodeDescription());
                    // Every seeded row is tagged "systemCode" and set active, the same as in the
                    // other three branches. initialiseCodes deletes rows without looking at this
                    // tag.
                    realmUser.setCodeType("systemCode");
                    realmUser.setActive(true);
                    // codesCreatedDate is called once for each field, so createdAt and updatedAt
                    // can differ by a few milliseconds. Both are about two months before now.
                    realmUser.setCreatedAt(codesCreatedDate());
                    realmUser.setUpdatedAt(codesCreatedDate());
                }
                // Committing here makes the GloCode rows permanent even if a later branch fails
                // before its own commit.
                realm.commitTransaction();
            } else  if (x == 1){
                // The MTNCode rows go through the same copy as the GloCode branch. The fixed
                // codeType, active flag and dates must stay in step across all four branches so
                // that every table holds rows of the same shape.
                realm.beginTransaction();
                // getMTNCodesFromResources builds its unmanaged list fresh on this call, from the
                // string resources.
                for (MTNCode mtnCodeData : getMTNCodesFromResources()) {
                    MTNCode realmUser = realm.createObject(
                            MTNCode.class);

                    // Gets a fresh random id, independent of the ids given to rows in the other
                    // tables.
                    realmUser.setId(generateId());
                    realmUser.setCodeName(mtnCodeData.getCodeName());
                    realmUser.setCodeValue(mtnCodeData.getCodeValue());
                    realmUser.setCodeDescription(mtnCodeData.getCodeDescription());
                    realmUser.setCodeType("systemCode");
                    realmUser.setActive(true);
                    realmUser.setCreatedAt(codesCreatedDate());
                    realmUser.setUpdatedAt(codesCreatedDate());
                }
                realm.commitTransaction();
            }else  if (x == 2){
                // The EtiCode rows come from get9MobileCodesFromResources and follow the same copy
                // and fixed fields as the branches above.
                realm.beginTransaction();
                for (EtiCode etiCodeData : get9MobileCodesFromResources()) {
                    EtiCode realmUser = realm.createObject(
                            EtiCode.class);

                    // The three text fields are copied one by one. Any other field set on the
                    // source object would not reach the stored row.
                    realmUser.setId(generateId());
                    realmUser.setCodeName(etiCodeData.getCodeName());
                    realmUser.setCodeValue(etiCodeData.getCodeValue());
                    realmUser.setCodeDescription(etiCodeData.getCodeDescription());
                    realmUser.setCodeType("systemCode");
                    realmUser.setActive(true);
                    realmUser.setCreatedAt(codesCreatedDate());
                    realmUser.setUpdatedAt(codesCreatedDate());
                }
                realm.commitTransaction();
            }else  {
                realm.beginTransaction();
                for (AirtelCode airtelCodeData : getAirtelCodesFromResources()) {
                    AirtelCode realmUser = realm.createObject(
                            AirtelCode.class);

                    // Same per-row setup as the other branches, so AirtelCode rows are
                    // indistinguishable in shape from the rest.
                    realmUser.setId(generateId());
                    realmUser.setCodeName(airtelCodeData.getCodeName());
                    realmUser.setCodeValue(airtelCodeData.getCodeValue());
                    realmUser.setCodeDescription(airtelCodeData.getCodeDescription());
                    realmUser.setCodeType("systemCode");
                    realmUser.setActive(true);
                    realmUser.setCreatedAt(codesCreatedDate());
                    realmUser.setUpdatedAt(codesCreatedDate());
                }
                realm.commitTransaction();
                // The stored flag becomes 2 only after the fourth commit. The in-memory firstRun
                // field keeps its old value until onCreate runs again.
                saveFirstRun(2);
                // Requested before realm.close below. finish() inside startMainActivity does not
                // stop this method, so the loop ends (x was 3) and the instance is still closed.
                startMainActivity();
            }
        }
        // One instance serves all four transactions and is closed once, after the loop.
        realm.close();

    }

    //This method is to check if the host device has an internet connectivity
    private boolean isNetworkConnected() {
        // Returns false when there is no active network. getActiveNetworkInfo yields null then,
        // and the && stops before isConnected is called.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo is called twice, so the null check and the isConnected call can see
        // the network state at slightly different moments.
        return (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected());
    }

    //This method saves the versionNumber to the sharedpreference
    private void saveVersionNumber(long v) {
        // This local variable shadows the versionPrefs field but opens the same "version_count"
        // file, so both read and write the same store.
        SharedPreferences versionPrefs = getSharedPreferences("version_count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = versionPrefs.edit();
        // The value is stored as a long under "versionNumber". A reader has to use getLong with
        // that key, or the type will not match.
        editor.putLong("versionNumber", v);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // Unlike commit, it returns nothing, so no write failure is reported here.
        editor.apply();
    }

    //This method saves the firstRun number to the sharedpreference
    private void saveFirstRun(int v) {
        // Writes the flag that onCreate reads on the next launch. getAllCodes passes 2 once all
        // four tables are seeded, and startCheckup treats any other value as "not seeded".
        SharedPreferences firstRunPrefs = getSharedPreferences("first_run", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = firstRunPrefs.edit();
        // The key and file here must match the pair read in onCreate, or seeding would run on
        // every launch.
        editor.putInt("firstRun", v);
        // apply makes the new value visible to later reads in this process immediately and writes
        // the file in the background.
        editor.apply();
    }

    //Hold and return the list of glo codes from the string resources
    private List<GloCode> getGloCodesFromResource(){
        // Builds unmanaged GloCode objects whose name, value and description come from string
        // resources, so their text follows the device configuration like any getString call. Every
        // entry follows the key pattern stem, stem_code and stem_code_details. List order becomes
        // the insertion order into Realm, and getAllCodes adds the id, codeType, active flag and
        // dates.
        List<GloCode> gloCodesList = new ArrayList<GloCode>();

        GloCode gloTakeControl = new GloCode();
        // Only these three setters matter for storage, because getAllCodes copies codeName,
        // codeValue and codeDescription and nothing else from each list entry.
        gloTakeControl.setCodeName(getString(R.string.glo_take_control));
        gloTakeControl.setCodeValue(getString(R.string.glo_take_control_code));
        gloTakeControl.setCodeDescription(getString(R.string.glo_take_control_code_details));
        // Entries are appended in the order written, so moving a block changes its position in the
        // stored table.
        gloCodesList.add(gloTakeControl);

        GloCode gloGwork = new GloCode();
        gloGwork.setCodeName(getString(R.string.glo_gwork));
        gloGwork.setCodeValue(getString(R.string.glo_gwork_code));
        gloGwork.setCodeDescription(getString(R.string.glo_gwork_code_details));
        gloCodesList.add(gloGwork);

        GloCode gloGleisure = new GloCode();
        gloGleisure.setCodeName(getString(R.string.glo_gleisure));
        gloGleisure.setCodeValue(getString(R.string.glo_gleisure_code));
        gloGleisure.setCodeDescription(getString(R.string.glo_gleisure_code_details));
        gloCodesList.add(gloGleisure);

        GloCode glo300Data = new GloCode();
        glo300Data.setCodeName(getString(R.string.glo_g300));
        glo300Data.setCodeValue(getString(R.string.glo_g300_code));
        glo300Data.setCodeDescription(getString(R.string.glo_g300_code_details));
        gloCodesList.add(glo300Data);

        GloCode glo100Data = new GloCode();
        glo100Data.setCodeName(getString(R.string.glo_g100));
        glo100Data.setCodeValue(getString(R.string.glo_g100_code));
        glo100Data.setCodeDescription(getString(R.string.glo_g100_code_details));
        gloCodesList.add(glo100Data);

        GloCode glo200SNight = new GloCode();
        glo200SNight.setCodeName(getString(R.string.glo_n200nira_night_plan));
        glo200SNight.setCodeValue(getString(R.string.glo_n200nira_night_plan_code));
        glo200SNight.setCodeDescription(getString(R.string.glo_n200nira_night_plan_code_details));
        gloCodesList.add(glo200SNight);

        GloCode gloWeekend = new GloCode();
        gloWeekend.setCodeName(getString(R.string.glo_n500nira_weekend));
        gloWeekend.setCodeValue(getString(R.string.glo_n500nira_weekend_code));
        gloWeekend.setCodeDescription(getString(R.string.glo_n500nira_weekend_code_details));
        gloCodesList.add(gloWeekend);

        // From glo_18000nira down to glo_50nira the resource keys are added in descending order of
        // the amount in their names. A new plan of this kind keeps that order if it is inserted at
        // the matching point.
        GloCode g18000Data = new GloCode();
        g18000Data.setCodeName(getString(R.string.glo_18000nira));
        g18000Data.setCodeValue(getString(R.string.glo_18000nira_code));
        g18000Data.setCodeDescription(getString(R.string.glo_18000nira_code_details));
        gloCodesList.add(g18000Data);

        GloCode g15000Data = new GloCode();
        g15000Data.setCodeName(getString(R.string.glo_15000nira));
        g15000Data.setCodeValue(getString(R.string.glo_15000nira_code));
        g15000Data.setCodeDescription(getString(R.string.glo_15000nira_code_details));
        gloCodesList.add(g15000Data);

        GloCode g10000Data = new GloCode();
        g10000Data.setCodeName(getString(R.string.glo_10000nira));
        g10000Data.setCodeValue(getString(R.string.glo_10000nira_code));
        g10000Data.setCodeDescription(getString(R.string.glo_10000nira_code_details));
        gloCodesList.add(g10000Data);

        GloCode g8000Data = new GloCode();
        g8000Data.setCodeName(getString(R.string.glo_8000nira));
        g8000Data.setCodeValue(getString(R.string.glo_8000nira_code));
        g8000Data.setCodeDescription(getString(R.string.glo_8000nira_code_details));
        gloCodesList.add(g8000Data);

        GloCode g5000Data = new GloCode();
        g5000Data.setCodeName(getString(R.string.glo_5000nira));
        g5000Data.setCodeValue(getString(R.string.glo_5000nira_code));
        g5000Data.setCodeDescription(getString(R.string.glo_5000nira_code_details));
        gloCodesList.add(g5000Data);

        GloCode g4000Data = new GloCode();
        g4000Data.setCodeName(getString(R.string.glo_4000nira));
        g4000Data.setCodeValue(getString(R.string.glo_4000nira_code));
        g4000Data.setCodeDescription(getString(R.string.glo_4000nira_code_details));
        gloCodesList.add(g4000Data);

        GloCode g3000Data = new GloCode();
        g3000Data.setCodeName(getString(R.string.glo_3000nira));
        g3000Data.setCodeValue(getString(R.string.glo_3000nira_code));
        g3000Data.setCodeDescription(getString(R.string.glo_3000nira_code_details));
        gloCodesList.add(g3000Data);

        GloCode g2500Data = new GloCode();
        g2500Data.setCodeName(getString(R.string.glo_2500nira));
        g2500Data.setCodeValue(getString(R.string.glo_2500nira_code));
        g2500Data.setCodeDescription(getString(R.string.glo_2500nira_code_details));
        gloCodesList.add(g2500Data);

        GloCode g2000Data = new GloCode();
        g2000Data.setCodeName(getString(R.string.glo_2000nira));
        g2000Data.setCodeValue(getString(R.string.glo_2000nira_code));
        g2000Data.setCodeDescription(getString(R.string.glo_2000nira_code_details));
        gloCodesList.add(g2000Data);

        GloCode g1000Data = new GloCode();
        g1000Data.setCodeName(getString(R.string.glo_1000nira));
        g1000Data.setCodeValue(getString(R.string.glo_1000nira_code));
        g1000Data.setCodeDescription(getString(R.string.glo_1000nira_code_details));
        gloCodesList.add(g1000Data);

        GloCode g500Data = new GloCode();
        g500Data.setCodeName(getString(R.string.glo_500nira));
        g500Data.setCodeValue(getString(R.string.glo_500nira_code));
        g500Data.setCodeDescription(getString(R.string.glo_500nira_code_details));
        gloCodesList.add(g500Data);

        GloCode g200Data = new GloCode();
        g200Data.setCodeName(getString(R.string.glo_200nira));
        g200Data.setCodeValue(getString(R.string.glo_200nira_code));
        g200Data.setCodeDescription(getString(R.string.glo_200nira_code_details));
        gloCodesList.add(g200Data);

        GloCode g100Data = new GloCode();
        g100Data.setCodeName(getString(R.string.glo_100nira));
        g100Data.setCodeValue(getString(R.string.glo_100nira_code));
        g100Data.setCodeDescription(getString(R.string.glo_100nira_code_details));
        gloCodesList.add(g100Data);

        GloCode g50Data = new GloCode();
        g50Data.setCodeName(getString(R.string.glo_50nira));
        g50Data.setCodeValue(getString(R.string.glo_50nira_code));
        g50Data.setCodeDescription(getString(R.string.glo_50nira_code_details));
        gloCodesList.add(g50Data);

        // This and the following entries reuse the same three-key pattern, so adding one needs all
        // three string resources, or getString will not compile against a missing id.
        GloCode allData = new GloCode();
        allData.setCodeName(getString(R.string.glo_alldata_plan));
        allData.setCodeValue(getString(R.string.glo_alldata_plan_code));
        allData.setCodeDescription(getString(R.string.glo_alldata_plan_code_details));
        gloCodesList.add(allData);

        GloCode gloFacebook = new GloCode();
        gloFacebook.setCodeName(getString(R.string.glo_facebook));
        gloFacebook.setCodeValue(getString(R.string.glo_facebook_code));
        gloFacebook.setCodeDescription(getString(R.string.glo_facebook_code_details));
        gloCodesList.add(gloFacebook);

        GloCode gloShareData = new GloCode();
        gloShareData.setCodeName(getString(R.string.glo_share_data));
        gloShareData.setCodeValue(getString(R.string.glo_share_data_code));
        gloShareData.setCodeDescription(getString(R.string.glo_share_data_code_details));
        gloCodesList.add(gloShareData);

        GloCode gloCallBack = new GloCode();
        gloCallBack.setCodeName(getString(R.string.glo_please_call_back));
        gloCallBack.setCodeValue(getString(R.string.glo_please_call_back_code));
        gloCallBack.setCodeDescription(getString(R.string.glo_please_call_back_code_details));
        gloCodesList.add(gloCallBack);

        GloCode gloBBWeek = new GloCode();
        gloBBWeek.setCodeName(getString(R.string.glo_bb_complete_week));
        gloBBWeek.setCodeValue(getString(R.string.glo_bb_complete_week_code));
        gloBBWeek.setCodeDescription(getString(R.string.glo_bb_complete_week_code_details));
        gloCodesList.add(gloBBWeek);

        GloCode gloBBMonth = new GloCode();
        gloBBMonth.setCodeName(getString(R.string.glo_bb_complete_month));
        gloBBMonth.setCodeValue(getString(R.string.glo_bb_complete_month_code));
        gloBBMonth.setCodeDescription(getString(R.string.glo_bb_complete_month_code_details));
        gloCodesList.add(gloBBMonth);

        GloCode gloYakata = new GloCode();
        gloYakata.setCodeName(getString(R.string.glo_yakata));
        gloYakata.setCodeValue(getString(R.string.glo_yakata_code));
        gloYakata.setCodeDescription(getString(R.string.glo_yakata_code_details));
        gloCodesList.add(gloYakata);

        GloCode gloAmebo = new GloCode();
        gloAmebo.setCodeName(getString(R.string.glo_amebo));
        gloAmebo.setCodeValue(getString(R.string.glo_amebo_code));
        gloAmebo.setCodeDescription(getString(R.string.glo_amebo_code_details));
        gloCodesList.add(gloAmebo);

        // The stem here is glo_Know_my_number with a capital K. Resource ids are case-sensitive,
        // so the string names must match exactly.
        GloCode gloKmyNumber = new GloCode();
        gloKmyNumber.setCodeName(getString(R.string.glo_Know_my_number));
        gloKmyNumber.setCodeValue(getString(R.string.glo_Know_my_number_code));
        gloKmyNumber.setCodeDescription(getString(R.string.glo_Know_my_number_code_details));
        gloCodesList.add(gloKmyNumber);

        GloCode gloAccountBal = new GloCode();
        gloAccountBal.setCodeName(getString(R.string.glo_account_balance));
        gloAccountBal.setCodeValue(getString(R.string.glo_account_balance_code));
        gloAccountBal.setCodeDescription(getString(R.string.glo_account_balance_code_details));
        gloCodesList.add(gloAccountBal);

        GloCode gloDataBal = new GloCode();
        gloDataBal.setCodeName(getString(R.string.glo_data_balance));
        gloDataBal.setCodeValue(getString(R.string.glo_data_balance_code));
        gloDataBal.setCodeDescription(getString(R.string.glo_data_balance_code_details));
        gloCodesList.add(gloDataBal);

        GloCode gloCallCC = new GloCode();
        gloCallCC.setCodeName(getString(R.string.glo_call_customer_care));
        gloCallCC.setCodeValue(getString(R.string.glo_call_customer_care_code));
        gloCallCC.setCodeDescription(getString(R.string.glo_call_customer_care_code_details));
        gloCodesList.add(gloCallCC);

        GloCode gloLinkNIN = new GloCode();
        gloLinkNIN.setCodeName(getString(R.string.glo_link_nin));
        gloLinkNIN.setCodeValue(getString(R.string.glo_link_nin_code));
        gloLinkNIN.setCodeDescription(getString(R.string.glo_link_nin_code_details));
        gloCodesList.add(gloLinkNIN);

        GloCode gloBuyDataBanks = new GloCode();
        gloBuyDataBanks.setCodeName(getString(R.string.glo_buy_data_with_bank));
        gloBuyDataBanks.setCodeValue(getString(R.string.glo_buy_data_with_bank_code));
        gloBuyDataBanks.setCodeDescription(getString(R.string.glo_buy_data_with_bank_code_details));
        gloCodesList.add(gloBuyDataBanks);

        GloCode gloBorrowAirtime = new GloCode();
        gloBorrowAirtime.setCodeName(getString(R.string.glo_borrow_airtime));
        gloBorrowAirtime.setCodeValue(getString(R.string.glo_borrow_airtime_code));
        gloBorrowAirtime.setCodeDescription(getString(R.string.glo_borrow_airtime_code_details));
        gloCodesList.add(gloBorrowAirtime);

        GloCode gloCreditCheck = new GloCode();
        gloCreditCheck.setCodeName(getString(R.string.glo_check_credit));
        gloCreditCheck.setCodeValue(getString(R.string.glo_check_credit_code));
        gloCreditCheck.setCodeDescription(getString(R.string.glo_check_credit_code_details));
        gloCodesList.add(gloCreditCheck);

        // A new list is built on every call, so each seeding run reads the resources afresh and
        // never shares objects with an earlier run.
        return gloCodesList;

    }

    //Hold and return the list of mtn codes from the string resources
    private List<MTNCode> getMTNCodesFromResources(){
      // Builds unmanaged MTNCode objects the same way getGloCodesFromResource does, from
      // mtn_-prefixed stems with _code and _details suffixes. getAllCodes copies only the three
      // text fields from each entry into Realm, in list order.
      List<MTNCode> mtnCodes = new ArrayList<MTNCode>();

      // This first block is indented differently from the rest, but it is added to the same list
      // like any other entry.
      MTNCode mtnYafunData = new MTNCode();
      mtnYafunData.setCodeName(getString(R.string.mtn_yafun_yafun));
      mtnYafunData.setCodeValue(getString(R.string.mtn_yafun_yafun_code));
      mtnYafunData.setCodeDescription(getString(R.string.mtn_yafun_yafun_code_details));
      mtnCodes.add(mtnYafunData);

        MTNCode mtnXtraPostPaidData = new MTNCode();
        mtnXtraPostPaidData.setCodeName(getString(R.string.mtn_xtra_special_postpaid));
        mtnXtraPostPaidData.setCodeValue(getString(R.string.mtn_xtra_special_postpaid_code));
        mtnXtraPostPaidData.setCodeDescription(getString(R.string.mtn_xtra_special_postpaid_code_details));
        mtnCodes.add(mtnXtraPostPaidData);

        MTNCode mtnXtraPrePaidData = new MTNCode();
        mtnXtraPrePaidData.setCodeName(getString(R.string.mtn_xtra_special_prepaid));
        mtnXtraPrePaidData.setCodeValue(getString(R.string.mtn_xtra_special_prepaid_code));
        mtnXtraPrePaidData.setCodeDescription(getString(R.string.mtn_xtra_special_prepaid_code_details));
        mtnCodes.add(mtnXtraPrePaidData);

        MTNCode mtnBetaTalk = new MTNCode();
        mtnBetaTalk.setCodeName(getString(R.string.mtn_beta_talk));
        mtnBetaTalk.setCodeValue(getString(R.string.mtn_beta_talk_code));
        mtnBetaTalk.setCodeDescription(getString(R.string.mtn_beta_talk_code_details));
        mtnCodes.add(mtnBetaTalk);

        MTNCode mtnAwufData = new MTNCode();
        mtnAwufData.setCodeName(getString(R.string.mtn_awuf4u));
        mtnAwufData.setCodeValue(getString(R.string.mtn_awuf4u_code));
        mtnAwufData.setCodeDescription(getString(R.string.mtn_awuf4u_code_details));
        mtnCodes.add(mtnAwufData);

        MTNCode mtnTrueTalk = new MTNCode();
        mtnTrueTalk.setCodeName(getString(R.string.mtn_true_talk));
        mtnTrueTalk.setCodeValue(getString(R.string.mtn_true_talk_code));
        mtnTrueTalk.setCodeDescription(getString(R.string.mtn_true_talk_code_details));
        mtnCodes.add(mtnTrueTalk);

        MTNCode MTNPulse = new MTNCode();
        MTNPulse.setCodeName(getString(R.string.mtn_pulse));
        MTNPulse.setCodeValue(getString(R.string.mtn_pulse_code));
        MTNPulse.setCodeDescription(getString(R.string.mtn_pulse_code_details));
        mtnCodes.add(MTNPulse);

        MTNCode mtnMPulse = new MTNCode();
        mtnMPulse.setCodeName(getString(R.string.mtn_mpulse));
        mtnMPulse.setCodeValue(getString(R.string.mtn_mpulse_code));
        mtnMPulse.setCodeDescription(getString(R.string.mtn_mpulse_code_details));
        mtnCodes.add(mtnMPulse);

        MTNCode mtnXtraValue = new MTNCode();
        mtnXtraValue.setCodeName(getString(R.string.mtn_xtra_value));
        mtnXtraValue.setCodeValue(getString(R.string.mtn_xtra_value_code));
        mtnXtraValue.setCodeDescription(getString(R.string.mtn_xtra_value_code_details));
        mtnCodes.add(mtnXtraValue);

        // The mtn_nNNNN_data_plan entries run from 50000 down to 100 in key order. Inserting a new
        // amount at the matching point keeps the stored rows in that order.
        MTNCode mtnData50000 = new MTNCode();
        mtnData50000.setCodeName(getString(R.string.mtn_n50000_data_plan));
        mtnData50000.setCodeValue(getString(R.string.mtn_n50000_data_plan_code));
        mtnData50000.setCodeDescription(getString(R.string.mtn_n50000_data_plan_code_details));
        mtnCodes.add(mtnData50000);

        MTNCode mtnData20000 = new MTNCode();
        mtnData20000.setCodeName(getString(R.string.mtn_n20000_data_plan));
        mtnData20000.setCodeValue(getString(R.string.mtn_n20000_data_plan_code));
        mtnData20000.setCodeDescription(getString(R.string.mtn_n20000_data_plan_code_details));
        mtnCodes.add(mtnData20000);

        MTNCode mtnData10000 = new MTNCode();
        mtnData10000.setCodeName(getString(R.string.mtn_n10000_data_plan));
        mtnData10000.setCodeValue(getString(R.string.mtn_n10000_data_plan_code));
        mtnData10000.setCodeDescription(getString(R.string.mtn_n10000_data_plan_code_details));
        mtnCodes.add(mtnData10000);

        MTNCode mtnData5000 = new MTNCode();
        mtnData5000.setCodeName(getString(R.string.mtn_n5000_data_plan));
        mtnData5000.setCodeValue(getString(R.string.mtn_n5000_data_plan_code));
        mtnData5000.setCodeDescription(getString(R.string.mtn_n5000_data_plan_code_details));
        mtnCodes.add(mtnData5000);

        MTNCode mtnData3500 = new MTNCode();
        mtnData3500.setCodeName(getString(R.string.mtn_n3500_data_plan));
        mtnData3500.setCodeValue(getString(R.string.mtn_n3500_data_plan_code));
        mtnData3500.setCodeDescription(getString(R.string.mtn_n3500_data_plan_code_details));
        mtnCodes.add(mtnData3500);

        MTNCode mtnData2000 = new MTNCode();
        mtnData2000.setCodeName(getString(R.string.mtn_n2000_data_plan));
        mtnData2000.setCodeValue(getString(R.string.mtn_n2000_data_plan_code));
        mtnData2000.setCodeDescription(getString(R.string.mtn_n2000_data_plan_code_details));
        mtnCodes.add(mtnData2000);

        MTNCode mtnData1000 = new MTNCode();
        mtnData1000.setCodeName(getString(R.string.mtn_n1000_data_plan));
        mtnData1000.setCodeValue(getString(R.string.mtn_n1000_data_plan_code));
        mtnData1000.setCodeDescription(getString(R.string.mtn_n1000_data_plan_code_details));
        mtnCodes.add(mtnData1000);

        MTNCode mtnData500 = new MTNCode();
        mtnData500.setCodeName(getString(R.string.mtn_n500_data_plan));
        mtnData500.setCodeValue(getString(R.string.mtn_n500_data_plan_code));
        mtnData500.setCodeDescription(getString(R.string.mtn_n500_data_plan_code_details));
        mtnCodes.add(mtnData500);

        MTNCode mtnData300 = new MTNCode();
        mtnData300.setCodeName(getString(R.string.mtn_n300_data_plan));
        mtnData300.setCodeValue(getString(R.string.mtn_n300_data_plan_code));
        mtnData300.setCodeDescription(getString(R.string.mtn_n300_data_plan_code_details));
        mtnCodes.add(mtnData300);

        MTNCode mtnData200 = new MTNCode();
        mtnData200.setCodeName(getString(R.string.mtn_n200_data_plan));
        mtnData200.setCodeValue(getString(R.string.mtn_n200_data_plan_code));
        mtnData200.setCodeDescription(getString(R.string.mtn_n200_data_plan_code_details));
        mtnCodes.add(mtnData200);

        MTNCode mtnData100 = new MTNCode();
        mtnData100.setCodeName(getString(R.string.mtn_n100_data_plan));
        mtnData100.setCodeValue(getString(R.string.mtn_n100_data_plan_code));
        mtnData100.setCodeDescription(getString(R.string.mtn_n100_data_plan_code_details));
        mtnCodes.add(mtnData100);

        // Variable names here are local and have no effect. Only the resource ids passed to
        // getString decide what text is stored.
        MTNCode mtnPSC = new MTNCode();
        mtnPSC.setCodeName(getString(R.string.mtn_please_send_credit));
        mtnPSC.setCodeValue(getString(R.string.mtn_please_send_credit_code));
        mtnPSC.setCodeDescription(getString(R.string.mtn_please_send_credit_code_details));
        mtnCodes.add(mtnPSC);

        MTNCode mtnCallBack = new MTNCode();
        mtnCallBack.setCodeName(getString(R.string.mtn_please_call_back));
        mtnCallBack.setCodeValue(getString(R.string.mtn_please_call_back_code));
        mtnCallBack.setCodeDescription(getString(R.string.mtn_please_call_back_code_details));
        mtnCodes.add(mtnCallBack);

        MTNCode mtnAirtimePin = new MTNCode();
        mtnAirtimePin.setCodeName(getString(R.string.mtn_change_transfer_pin));
        mtnAirtimePin.setCodeValue(getString(R.string.mtn_change_transfer_pin_code));
        mtnAirtimePin.setCodeDescription(getString(R.string.mtn_change_transfer_pin_code_details));
        mtnCodes.add(mtnAirtimePin);

        MTNCode mtnTransfer = new MTNCode();
        mtnTransfer.setCodeName(getString(R.string.mtn_transfer_airtime));
        mtnTransfer.setCodeValue(getString(R.string.mtn_transfer_airtime_code));
        mtnTransfer.setCodeDescription(getString(R.string.mtn_transfer_airtime_code_details));
        mtnCodes.add(mtnTransfer);

        MTNCode mtnViewNumber = new MTNCode();
        mtnViewNumber.setCodeName(getString(R.string.mtn_know_your_number));
        mtnViewNumber.setCodeValue(getString(R.string.mtn_know_your_number_code));
        mtnViewNumber.setCodeDescription(getString(R.string.mtn_know_your_number_code_details));
        mtnCodes.add(mtnViewNumber);


        // Both bonus-balance entries come right after the number lookup and before the balance
        // checks; the stored order follows this sequence.
        MTNCode mtnSMSBonusBalance = new MTNCode();
        mtnSMSBonusBalance.setCodeName(getString(R.string.mtn_sms_bonus_balance));
        mtnSMSBonusBalance.setCodeValue(getString(R.string.mtn_sms_bonus_balance_code));
        mtnSMSBonusBalance.setCodeDescription(getString(R.string.mtn_sms_bonus_balance_code_details));
        mtnCodes.add(mtnSMSBonusBalance);

        MTNCode mtnCallBonusBalance = new MTNCode();
        mtnCallBonusBalance.setCodeName(getString(R.string.mtn_call_bonus_balance));
        mtnCallBonusBalance.setCodeValue(getString(R.string.mtn_call_bonus_balance_code));
        mtnCallBonusBalance.setCodeDescription(getString(R.string.mtn_call_bonus_balance_code_details));
        mtnCodes.add(mtnCallBonusBalance);

        MTNCode MTNViewCreditBalance = new MTNCode();
        MTNViewCreditBalance.setCodeName(getString(R.string.mtn_check_detailed_credit));
        MTNViewCreditBalance.setCodeValue(getString(R.string.mtn_check_detailed_credit_code));
        MTNViewCreditBalance.setCodeDescription(getString(R.string.mtn_check_detailed_credit_code_details));
        mtnCodes.add(MTNViewCreditBalance);

        MTNCode MTNViewAccountBalance = new MTNCode();
        MTNViewAccountBalance.setCodeName(getString(R.string.mtn_check_account));
        MTNViewAccountBalance.setCodeValue(getString(R.string.mtn_check_account_code));
        MTNViewAccountBalance.setCodeDescription(getString(R.string.mtn_check_account_code_details));
        mtnCodes.add(MTNViewAccountBalance);

        MTNCode MTNViewDataBalanceBalance = new MTNCode();
        MTNViewDataBalanceBalance.setCodeName(getString(R.string.mtn_data_balance));
        MTNViewDataBalanceBalance.setCodeValue(getString(R.string.mtn_data_balance_code));
        MTNViewDataBalanceBalance.setCodeDescription(getString(R.string.mtn_data_balance_code_details));
        mtnCodes.add(MTNViewDataBalanceBalance);

        MTNCode MTNviewCreditBalance = new MTNCode();
        MTNviewCreditBalance.setCodeName(getString(R.string.mtn_check_credit));
        MTNviewCreditBalance.setCodeValue(getString(R.string.mtn_check_credit_code));
        MTNviewCreditBalance.setCodeDescription(getString(R.string.mtn_check_credit_code_details));
        mtnCodes.add(MTNviewCreditBalance);

        MTNCode MTNCC = new MTNCode();
        MTNCC.setCodeName(getString(R.string.mtn_customer_care));
        MTNCC.setCodeValue(getString(R.string.mtn_customer_care_code));
        MTNCC.setCodeDescription(getString(R.string.mtn_customer_care_code_details));
        mtnCodes.add(MTNCC);

        MTNCode MTNBorrow = new MTNCode();
        MTNBorrow.setCodeName(getString(R.string.mtn_borrow_credit));
        MTNBorrow.setCodeValue(getString(R.string.mtn_borrow_credit_code));
        MTNBorrow.setCodeDescription(getString(R.string.mtn_borrow_credit_code_details));
        mtnCodes.add(MTNBorrow);

        MTNCode mtnBizConnect = new MTNCode();
        mtnBizConnect.setCodeName(getString(R.string.mtn_biz_connect));
        mtnBizConnect.setCodeValue(getString(R.string.mtn_biz_connect_code));
        mtnBizConnect.setCodeDescription(getString(R.string.mtn_biz_connect_code_details));
        mtnCodes.add(mtnBizConnect);

        MTNCode mtnLinkNin = new MTNCode();
        mtnLinkNin.setCodeName(getString(R.string.mtn_link_nin));
        mtnLinkNin.setCodeValue(getString(R.string.mtn_link_nin_code));
        mtnLinkNin.setCodeDescription(getString(R.string.mtn_link_nin_code_details));
        mtnCodes.add(mtnLinkNin);

        MTNCode mtnMoMoAgent = new MTNCode();
        mtnMoMoAgent.setCodeName(getString(R.string.mtn_find_momo_agent));
        mtnMoMoAgent.setCodeValue(getString(R.string.mtn_find_momo_agent_code));
        mtnMoMoAgent.setCodeDescription(getString(R.string.mtn_find_momo_agent_code_details));
        mtnCodes.add(mtnMoMoAgent);

        MTNCode mtnDataMart = new MTNCode();
        mtnDataMart.setCodeName(getString(R.string.mtn_buy_data_or_airtime));
        mtnDataMart.setCodeValue(getString(R.string.mtn_buy_data_or_airtime_code));
        mtnDataMart.setCodeDescription(getString(R.string.mtn_buy_data_or_airtime_code_details));
        mtnCodes.add(mtnDataMart);

        // The variable name differs from the resource stem mtn_pulse_do_you. When editing, look
        // entries up by resource id, not by variable name.
        MTNCode mtnHaveIt = new MTNCode();
        mtnHaveIt.setCodeName(getString(R.string.mtn_pulse_do_you));
        mtnHaveIt.setCodeValue(getString(R.string.mtn_pulse_do_you_code));
        mtnHaveIt.setCodeDescription(getString(R.string.mtn_pulse_do_you_code_details));
        mtnCodes.add(mtnHaveIt);

        // Returned to getAllCodes, which walks it once inside the MTNCode transaction.
        return mtnCodes;
    }

    /**
     * Builds unmanaged EtiCode objects from eti_-prefixed resource stems, each with _code and
     * _details siblings. getAllCodes inserts them in this order under the EtiCode transaction,
     * copying only name, value and description.
     */
    private List<EtiCode> get9MobileCodesFromResources(){
       List<EtiCode> etiCodes = new ArrayList<EtiCode>();

        // This entry comes first, so it is the first EtiCode row created in each seeding run.
        EtiCode etiVideoData = new EtiCode();
        etiVideoData.setCodeName(getString(R.string.eti_video_data_plan));
        etiVideoData.setCodeValue(getString(R.string.eti_video_data_plan_code));
        etiVideoData.setCodeDescription(getString(R.string.eti_video_data_plan_code_details));
        etiCodes.add(etiVideoData);

        EtiCode eti700Facebook = new EtiCode();
        eti700Facebook.setCodeName(getString(R.string.eti_n700_facebook));
        eti700Facebook.setCodeValue(getString(R.string.eti_n700_facebook_code));
        eti700Facebook.setCodeDescription(getString(R.string.eti_n700_facebook_code_details));
        etiCodes.add(eti700Facebook);

        EtiCode eti300Facebook = new EtiCode();
        eti300Facebook.setCodeName(getString(R.string.eti_n300_facebook));
        eti300Facebook.setCodeValue(getString(R.string.eti_n300_facebook_code));
        eti300Facebook.setCodeDescription(getString(R.string.eti_n300_facebook_code_details));
        etiCodes.add(eti300Facebook);

        EtiCode eti100Facebook = new EtiCode();
        eti100Facebook.setCodeName(getString(R.string.eti_n100_facebook));
        eti100Facebook.setCodeValue(getString(R.string.eti_n100_facebook_code));
        eti100Facebook.setCodeDescription(getString(R.string.eti_n100_facebook_code_details));
        etiCodes.add(eti100Facebook);

        EtiCode etiWhatasapp400Data = new EtiCode();
        etiWhatasapp400Data.setCodeName(getString(R.string.eti_n400_whatsapp_data_plan));
        etiWhatasapp400Data.setCodeValue(getString(R.string.eti_n400_whatsapp_data_plan_code));
        etiWhatasapp400Data.setCodeDescription(getString(R.string.eti_n400_whatsapp_data_plan_code_details));
        etiCodes.add(etiWhatasapp400Data);

        EtiCode etiWhatsapp150Data = new EtiCode();
        etiWhatsapp150Data.setCodeName(getString(R.string.eti_n150_whatsapp_data_plan));
        etiWhatsapp150Data.setCodeValue(getString(R.string.eti_n150_whatsapp_data_plan_code));
        etiWhatsapp150Data.setCodeDescription(getString(R.string.eti_n150_whatsapp_data_plan_code_details));
        etiCodes.add(etiWhatsapp150Data);

        EtiCode etiWhatsapp50Data = new EtiCode();
        etiWhatsapp50Data.setCodeName(getString(R.string.eti_n50_whatsapp_data_plan));
        etiWhatsapp50Data.setCodeValue(getString(R.string.eti_n50_whatsapp_data_plan_code));
        etiWhatsapp50Data.setCodeDescription(getString(R.string.eti_n50_whatsapp_data_plan_code_details));
        etiCodes.add(etiWhatsapp50Data);

        // The eti_nNNNN_data_plan entries that follow are not in a single descending run. For
        // example, the 1000 and evening 2000 entries come before the 11000, 84992 and 55000 ones,
        // so take the stored order from this list rather than from the amounts.
        EtiCode eti18000Data = new EtiCode();
        eti18000Data.setCodeName(getString(R.string.eti_n18000_data_plan));
        eti18000Data.setCodeValue(getString(R.string.eti_n18000_data_plan_code));
        eti18000Data.setCodeDescription(getString(R.string.eti_n18000_data_plan_code_details));
        etiCodes.add(eti18000Data);

        EtiCode eti10000Data = new EtiCode();
        eti10000Data.setCodeName(getString(R.string.eti_n10000_data_plan));
        eti10000Data.setCodeValue(getString(R.string.eti_n10000_data_plan_code));
        eti10000Data.setCodeDescription(getString(R.string.eti_n10000_data_plan_code_details));
        etiCodes.add(eti10000Data);

        EtiCode eti8000Data = new EtiCode();
        eti8000Data.setCodeName(getString(R.string.eti_n8000_data_plan));
        eti8000Data.setCodeValue(getString(R.string.eti_n8000_data_plan_code));
        eti8000Data.setCodeDescription(getString(R.string.eti_n8000_data_plan_code_details));
        etiCodes.add(eti8000Data);

        EtiCode eti4000Data = new EtiCode();
        eti4000Data.setCodeName(getString(R.string.eti_n4000_data_plan));
        eti4000Data.setCodeValue(getString(R.string.eti_n4000_data_plan_code));
        eti4000Data.setCodeDescription(getString(R.string.eti_n4000_data_plan_code_details));
        etiCodes.add(eti4000Data);

        EtiCode eti3000Data = new EtiCode();
        eti3000Data.setCodeName(getString(R.string.eti_n3000_data_plan));
        eti3000Data.setCodeValue(getString(R.string.eti_n3000_data_plan_code));
        eti3000Data.setCodeDescription(getString(R.string.eti_n3000_data_plan_code_details));
        etiCodes.add(eti3000Data);

        EtiCode eti2000Data = new EtiCode();
        eti2000Data.setCodeName(getString(R.string.eti_n2000_data_plan));
        eti2000Data.setCodeValue(getString(R.string.eti_n2000_data_plan_code));
        eti2000Data.setCodeDescription(getString(R.string.eti_n2000_data_plan_code_details));
        etiCodes.add(eti2000Data);

        EtiCode eti1200Data = new EtiCode();
        eti1200Data.setCodeName(getString(R.string.eti_n1200_data_plan));
        eti1200Data.setCodeValue(getString(R.string.eti_n1200_data_plan_code));
        eti1200Data.setCodeDescription(getString(R.string.eti_n1200_data_plan_code_details));
        etiCodes.add(eti1200Data);

        // eti_n1000_1gb_data_plan and eti_n1000_data_plan further down are different stems. Both
        // are added, so two separate rows carry 1000 in their keys.
        EtiCode eti1000Data = new EtiCode();
        eti1000Data.setCodeName(getString(R.string.eti_n1000_1gb_data_plan));
        eti1000Data.setCodeValue(getString(R.string.eti_n1000_1gb_data_plan_code));
        eti1000Data.setCodeDescription(getString(R.string.eti_n1000_1gb_data_plan_code_details));
        etiCodes.add(eti1000Data);

        EtiCode eti2000EveningData = new EtiCode();
        eti2000EveningData.setCodeName(getString(R.string.eti_n2000_data_plan_evening));
        eti2000EveningData.setCodeValue(getString(R.string.eti_n2000_data_plan_evening_code));
        eti2000EveningData.setCodeDescription(getString(R.string.eti_n2000_data_plan_evening_code_details));
        etiCodes.add(eti2000EveningData);

        EtiCode eti1000Data2nd = new EtiCode();
        eti1000Data2nd.setCodeName(getString(R.string.eti_n1000_data_plan));
        eti1000Data2nd.setCodeValue(getString(R.string.eti_n1000_data_plan_code));
        eti1000Data2nd.setCodeDescription(getString(R.string.eti_n1000_data_plan_code_details));
        etiCodes.add(eti1000Data2nd);

        EtiCode eti11000Data = new EtiCode();
        eti11000Data.setCodeName(getString(R.string.eti_n11000_data_plan));
        eti11000Data.setCodeValue(getString(R.string.eti_n11000_data_plan_code));
        eti11000Data.setCodeDescription(getString(R.string.eti_n11000_data_plan_code_details));
        etiCodes.add(eti11000Data);

        EtiCode eti84992Data = new EtiCode();
        eti84992Data.setCodeName(getString(R.string.eti_n84992_data_plan));
        eti84992Data.setCodeValue(getString(R.string.eti_n84992_data_plan_code));
        eti84992Data.setCodeDescription(getString(R.string.eti_n84992_data_plan_code_details));
        etiCodes.add(eti84992Data);

        EtiCode eti55000Data = new EtiCode();
        eti55000Data.setCodeName(getString(R.string.eti_n55000_data_plan));
        eti55000Data.setCodeValue(getString(R.string.eti_n55000_data_plan_code));
        eti55000Data.setCodeDescription(getString(R.string.eti_n55000_data_plan_code_details));
        etiCodes.add(eti55000Data);

        EtiCode eti27500Data = new EtiCode();
        eti27500Data.setCodeName(getString(R.string.eti_n27500_data_plan));
        eti27500Data.setCodeValue(getString(R.string.eti_n27500_data_plan_code));
        eti27500Data.setCodeDescription(getString(R.string.eti_n27500_data_plan_code_details));
        etiCodes.add(eti27500Data);

        EtiCode eti500Data = new EtiCode();
        eti500Data.setCodeName(getString(R.string.eti_n500_data_plan));
        eti500Data.setCodeValue(getString(R.string.eti_n500_data_plan_code));
        eti500Data.setCodeDescription(getString(R.string.eti_n500_data_plan_code_details));
        etiCodes.add(eti500Data);

        // The eti_1gb_night stem has no n-prefixed amount, unlike its neighbours. Its keys must be
        // matched exactly as written.
        EtiCode eti1gbNightData = new EtiCode();
        eti1gbNightData.setCodeName(getString(R.string.eti_1gb_night));
        eti1gbNightData.setCodeValue(getString(R.string.eti_1gb_night_code));
        eti1gbNightData.setCodeDescription(getString(R.string.eti_1gb_night_code_details));
        etiCodes.add(eti1gbNightData);

        EtiCode eti150Data = new EtiCode();
        eti150Data.setCodeName(getString(R.string.eti_n150_data_plan));
        eti150Data.setCodeValue(getString(R.string.eti_n150_data_plan_code));
        eti150Data.setCodeDescription(getString(R.string.eti_n150_data_plan_code_details));
        etiCodes.add(eti150Data);

        EtiCode eti100Data = new EtiCode();
        eti100Data.setCodeName(getString(R.string.eti_n100_data_plan));
        eti100Data.setCodeValue(getString(R.string.eti_n100_data_plan_code));
        eti100Data.setCodeDescription(getString(R.string.eti_n100_data_plan_code_details));
        etiCodes.add(eti100Data);

        EtiCode eti50Data = new EtiCode();
        eti50Data.setCodeName(getString(R.string.eti_n50_data_plan));
        eti50Data.setCodeValue(getString(R.string.eti_n50_data_plan_code));
        eti50Data.setCodeDescription(getString(R.string.eti_n50_data_plan_code_details));
        etiCodes.add(eti50Data);

        EtiCode eti250Bonus = new EtiCode();
        eti250Bonus.setCodeName(getString(R.string.eti_250real_bonus));
        eti250Bonus.setCodeValue(getString(R.string.eti_250real_bonus_code));
        eti250Bonus.setCodeDescription(getString(R.string.eti_250real_bonus_code_details));
        etiCodes.add(eti250Bonus);

        EtiCode etiYNRegister = new EtiCode();
        etiYNRegister.setCodeName(getString(R.string.eti_register_youandme_num));
        etiYNRegister.setCodeValue(getString(R.string.eti_register_youandme_num_code));
        etiYNRegister.setCodeDescription(getString(R.string.eti_register_youandme_num_code_details));
        etiCodes.add(etiYNRegister);

        EtiCode etiYNBalance = new EtiCode();
        etiYNBalance.setCodeName(getString(R.string.eti_you_and_me));
        etiYNBalance.setCodeValue(getString(R.string.eti_you_and_me_code));
        etiYNBalance.setCodeDescription(getString(R.string.eti_you_and_me_code_details));
        etiCodes.add(etiYNBalance);

        EtiCode etiVBalance = new EtiCode();
        etiVBalance.setCodeName(getString(R.string.eti_data_balance));
        etiVBalance.setCodeValue(getString(R.string.eti_data_balance_code));
        etiVBalance.setCodeDescription(getString(R.string.eti_data_balance_code_details));
        etiCodes.add(etiVBalance);

        EtiCode etiAirtimeBalance = new EtiCode();
        etiAirtimeBalance.setCodeName(getString(R.string.eti_check_credit));
        etiAirtimeBalance.setCodeValue(getString(R.string.eti_check_credit_code));
        etiAirtimeBalance.setCodeDescription(getString(R.string.eti_check_credit_code_details));
        etiCodes.add(etiAirtimeBalance);

        EtiCode etiCustomerCare = new EtiCode();
        etiCustomerCare.setCodeName(getString(R.string.eti_customer_care));
        etiCustomerCare.setCodeValue(getString(R.string.eti_customer_care_code));
        etiCustomerCare.setCodeDescription(getString(R.string.eti_customer_care_code_details));
        etiCodes.add(etiCustomerCare);

        EtiCode etiMoflexPlus = new EtiCode();
        etiMoflexPlus.setCodeName(getString(R.string.eti_moreflex_plus));
        etiMoflexPlus.setCodeValue(getString(R.string.eti_moreflex_plus_code));
        etiMoflexPlus.setCodeDescription(getString(R.string.eti_moreflex_plus_code_details));
        etiCodes.add(etiMoflexPlus);

        // The name key eti_moblaze has a different stem from its value and details keys,
        // eti_more_blaze_code and eti_more_blaze_code_details. A rename has to update both stems
        // separately.
        EtiCode etiMoreblaze = new EtiCode();
        etiMoreblaze.setCodeName(getString(R.string.eti_moblaze));
        etiMoreblaze.setCodeValue(getString(R.string.eti_more_blaze_code));
        etiMoreblaze.setCodeDescription(getString(R.string.eti_more_blaze_code_details));
        etiCodes.add(etiMoreblaze);

        EtiCode etiBorrowData = new EtiCode();
        etiBorrowData.setCodeName(getString(R.string.eti_borrow_credit));
        etiBorrowData.setCodeValue(getString(R.string.eti_borrow_credit_code));
        etiBorrowData.setCodeDescription(getString(R.string.eti_borrow_credit_code_details));
        etiCodes.add(etiBorrowData);

        EtiCode etiBorrowDataEly = new EtiCode();
        etiBorrowDataEly.setCodeName(getString(R.string.eti_borrow_credit_eligable));
        etiBorrowDataEly.setCodeValue(getString(R.string.eti_borrow_credit_eligable_code));
        etiBorrowDataEly.setCodeDescription(getString(R.string.eti_borrow_credit_eligable_code_details));
        etiCodes.add(etiBorrowDataEly);

        EtiCode etiNightPlan = new EtiCode();
        etiNightPlan.setCodeName(getString(R.string.eti_night_data_plan));
        etiNightPlan.setCodeValue(getString(R.string.eti_night_data_plan_code));
        etiNightPlan.setCodeDescription(getString(R.string.eti_night_data_plan_code_details));
        etiCodes.add(etiNightPlan);

        EtiCode etiDataArtime = new EtiCode();
        etiDataArtime.setCodeName(getString(R.string.eti_buy_data_or_artime));
        etiDataArtime.setCodeValue(getString(R.string.eti_buy_data_or_artime_code));
        etiDataArtime.setCodeDescription(getString(R.string.eti_buy_data_or_artime_code_details));
        etiCodes.add(etiDataArtime);

        EtiCode etiDataCliq = new EtiCode();
        etiDataCliq.setCodeName(getString(R.string.eti_morecliq));
        etiDataCliq.setCodeValue(getString(R.string.eti_morecliq_code));
        etiDataCliq.setCodeDescription(getString(R.string.eti_morecliq_code_details));
        etiCodes.add(etiDataCliq);

        EtiCode etiViewNIN = new EtiCode();
        etiViewNIN.setCodeName(getString(R.string.eti_get_nin));
        etiViewNIN.setCodeValue(getString(R.string.eti_get_nin_code));
        etiViewNIN.setCodeDescription(getString(R.string.eti_get_nin_code_details));
        etiCodes.add(etiViewNIN);

        EtiCode etiLinkNIN = new EtiCode();
        etiLinkNIN.setCodeName(getString(R.string.eti_link_nin));
        etiLinkNIN.setCodeValue(getString(R.string.eti_link_nin_code));
        etiLinkNIN.setCodeDescription(getString(R.string.eti_link_nin_code_details));
        etiCodes.add(etiLinkNIN);

        // A fresh list on each call, consumed once by getAllCodes.
        return etiCodes;

    }

    /**
     * Builds unmanaged AirtelCode objects from airtel_-prefixed stems with _code and _details
     * siblings. This is the last list getAllCodes seeds, and its commit is followed directly by
     * saving firstRun 2 and opening StartActivity.
     */
    private List<AirtelCode> getAirtelCodesFromResources(){
      List<AirtelCode> airtelCodes = new ArrayList<AirtelCode>();

        // The three unlimited entries come first, followed by the priced data plans in descending
        // key order from 136000 to 1000.
        AirtelCode airtelU20Data = new AirtelCode();
        airtelU20Data.setCodeName(getString(R.string.airtel_unlimited20_data_plan));
        airtelU20Data.setCodeValue(getString(R.string.airtel_unlimited20_data_plan_code));
        airtelU20Data.setCodeDescription(getString(R.string.airtel_unlimited20_data_plan_code_details));
        airtelCodes.add(airtelU20Data);

         AirtelCode airtelU15Data = new AirtelCode();
        airtelU15Data.setCodeName(getString(R.string.airtel_unlimited15_data_plan));
        airtelU15Data.setCodeValue(getString(R.string.airtel_unlimited15_data_plan_code));
        airtelU15Data.setCodeDescription(getString(R.string.airtel_unlimited15_data_plan_code_details));
        airtelCodes.add(airtelU15Data);

        AirtelCode airtelU10Data = new AirtelCode();
        airtelU10Data.setCodeName(getString(R.string.airtel_unlimited10_data_plan));
        airtelU10Data.setCodeValue(getString(R.string.airtel_unlimited10_data_plan_code));
        airtelU10Data.setCodeDescription(getString(R.string.airtel_unlimited10_data_plan_code_details));
        airtelCodes.add(airtelU10Data);

        AirtelCode airtel136000Data = new AirtelCode();
        airtel136000Data.setCodeName(getString(R.string.airtel_n136000_data_plan));
        airtel136000Data.setCodeValue(getString(R.string.airtel_n136000_data_plan_code));
        airtel136000Data.setCodeDescription(getString(R.string.airtel_n136000_data_plan_code_details));
        airtelCodes.add(airtel136000Data);

        AirtelCode airtel70000Data = new AirtelCode();
        airtel70000Data.setCodeName(getString(R.string.airtel_n70000_data_plan));
        airtel70000Data.setCodeValue(getString(R.string.airtel_n70000_data_plan_code));
        airtel70000Data.setCodeDescription(getString(R.string.airtel_n70000_data_plan_code_details));
        airtelCodes.add(airtel70000Data);

        AirtelCode airtel36000Data = new AirtelCode();
        airtel36000Data.setCodeName(getString(R.string.airtel_n36000_data_plan));
        airtel36000Data.setCodeValue(getString(R.string.airtel_n36000_data_plan_code));
        airtel36000Data.setCodeDescription(getString(R.string.airtel_n36000_data_plan_code_details));
        airtelCodes.add(airtel36000Data);

        AirtelCode airtel8000Data = new AirtelCode();
        airtel8000Data.setCodeName(getString(R.string.airtel_n8000_data_plan));
        airtel8000Data.setCodeValue(getString(R.string.airtel_n8000_data_plan_code));
        airtel8000Data.setCodeDescription(getString(R.string.airtel_n8000_data_plan_code_details));
        airtelCodes.add(airtel8000Data);

        AirtelCode airtel5000Data = new AirtelCode();
        airtel5000Data.setCodeName(getString(R.string.airtel_n5000_data_plan));
        airtel5000Data.setCodeValue(getString(R.string.airtel_n5000_data_plan_code));
        airtel5000Data.setCodeDescription(getString(R.string.airtel_n5000_data_plan_code_details));
        airtelCodes.add(airtel5000Data);

        AirtelCode airtel4000Data = new AirtelCode();
        airtel4000Data.setCodeName(getString(R.string.airtel_n4000_data_plan));
        airtel4000Data.setCodeValue(getString(R.string.airtel_n4000_data_plan_code));
        airtel4000Data.setCodeDescription(getString(R.string.airtel_n4000_data_plan_code_details));
        airtelCodes.add(airtel4000Data);

        AirtelCode airtel3500Data = new AirtelCode();
        airtel3500Data.setCodeName(getString(R.string.airtel_n3500_data_plan));
        airtel3500Data.setCodeValue(getString(R.string.airtel_n3500_data_plan_code));
        airtel3500Data.setCodeDescription(getString(R.string.airtel_n3500_data_plan_code_details));
        airtelCodes.add(airtel3500Data);

         AirtelCode airtel2500Data = new AirtelCode();
        airtel2500Data.setCodeName(getString(R.string.airtel_n2500_data_plan));
        airtel2500Data.setCodeValue(getString(R.string.airtel_n2500_data_plan_code));
        airtel2500Data.setCodeDescription(getString(R.string.airtel_n2500_data_plan_code_details));
        airtelCodes.add(airtel2500Data);

        AirtelCode airtel2000Data = new AirtelCode();
        airtel2000Data.setCodeName(getString(R.string.airtel_n2000_data_plan));
        airtel2000Data.setCodeValue(getString(R.string.airtel_n2000_data_plan_code));
        airtel2000Data.setCodeDescription(getString(R.string.airtel_n2000_data_plan_code_details));
        airtelCodes.add(airtel2000Data);

        AirtelCode airtel1500Data = new AirtelCode();
        airtel1500Data.setCodeName(getString(R.string.airtel_n1500_data_plan));
        airtel1500Data.setCodeValue(getString(R.string.airtel_n1500_data_plan_code));
        airtel1500Data.setCodeDescription(getString(R.string.airtel_n1500_data_plan_code_details));
        airtelCodes.add(airtel1500Data);

         AirtelCode airtel1000Data = new AirtelCode();
        airtel1000Data.setCodeName(getString(R.string.airtel_n1000_data_plan));
        airtel1000Data.setCodeValue(getString(R.string.airtel_n1000_data_plan_code));
        airtel1000Data.setCodeDescription(getString(R.string.airtel_n1000_data_plan_code_details));
        airtelCodes.add(airtel1000Data);

        AirtelCode airtel500Data = new AirtelCode();
        airtel500Data.setCodeName(getString(R.string.airtel_n500_data_plan));
        airtel500Data.setCodeValue(getString(R.string.airtel_n500_data_plan_code));
        airtel500Data.setCodeDescription(getString(R.string.airtel_n500_data_plan_code_details));
        airtelCodes.add(airtel500Data);

        // airtel300Data reads the airtel_250n300 keys, while airtel3002Data below reads
        // airtel_n300. The variable names do not track the keys, so always search by resource id.
        AirtelCode airtel300Data = new AirtelCode();
        airtel300Data.setCodeName(getString(R.string.airtel_250n300_data_plan));
        airtel300Data.setCodeValue(getString(R.string.airtel_250n300_data_plan_code));
        airtel300Data.setCodeDescription(getString(R.string.airtel_250n300_data_plan_code_details));
        airtelCodes.add(airtel300Data);

         AirtelCode airtel3002Data = new AirtelCode();
        airtel3002Data.setCodeName(getString(R.string.airtel_n300_data_plan));
        airtel3002Data.setCodeValue(getString(R.string.airtel_n300_data_plan_code));
        airtel3002Data.setCodeDescription(getString(R.string.airtel_n300_data_plan_code_details));
        airtelCodes.add(airtel3002Data);

         AirtelCode airtel525Data = new AirtelCode();
        airtel525Data.setCodeName(getString(R.string.airtel_n525_data_plan));
        airtel525Data.setCodeValue(getString(R.string.airtel_n525_data_plan_code));
        airtel525Data.setCodeDescription(getString(R.string.airtel_n525_data_plan_code_details));
        airtelCodes.add(airtel525Data);

        // airtel25mb100Data reads the airtel_25n100 stem, one of the mixed-format stems in this
        // list.
        AirtelCode airtel25mb100Data = new AirtelCode();
        airtel25mb100Data.setCodeName(getString(R.string.airtel_25n100_data_plan));
        airtel25mb100Data.setCodeValue(getString(R.string.airtel_25n100_data_plan_code));
        airtel25mb100Data.setCodeDescription(getString(R.string.airtel_25n100_data_plan_code_details));
        airtelCodes.add(airtel25mb100Data);

         AirtelCode airtel2004Data = new AirtelCode();
        airtel2004Data.setCodeName(getString(R.string.airtel_n200_data_plan));
        airtel2004Data.setCodeValue(getString(R.string.airtel_n200_data_plan_code));
        airtel2004Data.setCodeDescription(getString(R.string.airtel_n200_data_plan_code_details));
        airtelCodes.add(airtel2004Data);

        AirtelCode airtel100Data = new AirtelCode();
        airtel100Data.setCodeName(getString(R.string.airtel_n100_data_plan));
        airtel100Data.setCodeValue(getString(R.string.airtel_n100_data_plan_code));
        airtel100Data.setCodeDescription(getString(R.string.airtel_n100_data_plan_code_details));
        airtelCodes.add(airtel100Data);

        AirtelCode airtelCallback = new AirtelCode();
        airtelCallback.setCodeName(getString(R.string.airtel_call_me_back));
        airtelCallback.setCodeValue(getString(R.string.airtel_call_me_back_code));
        airtelCallback.setCodeDescription(getString(R.string.airtel_call_me_back_code_details));
        airtelCodes.add(airtelCallback);

        AirtelCode airtelCreditRequest = new AirtelCode();
        airtelCreditRequest.setCodeName(getString(R.string.airtel_please_for_credit));
        airtelCreditRequest.setCodeValue(getString(R.string.airtel_please_for_credit_code));
        airtelCreditRequest.setCodeDescription(getString(R.string.airtel_please_for_credit_code_details));
        airtelCodes.add(airtelCreditRequest);

        AirtelCode airtelCReditTransfer = new AirtelCode();
        airtelCReditTransfer.setCodeName(getString(R.string.airtel_credit_transfer));
        airtelCReditTransfer.setCodeValue(getString(R.string.airtel_credit_transfer_code));
        airtelCReditTransfer.setCodeDescription(getString(R.string.airtel_credit_transfer_code_details));
        airtelCodes.add(airtelCReditTransfer);

        AirtelCode airtelPasswordChange = new AirtelCode();
        airtelPasswordChange.setCodeName(getString(R.string.airtel_change_transfer_pin));
        airtelPasswordChange.setCodeValue(getString(R.string.airtel_change_transfer_pin_code));
        airtelPasswordChange.setCodeDescription(getString(R.string.airtel_change_transfer_pin_code_details));
        airtelCodes.add(airtelPasswordChange);

        // The SMS pack entries run from 3000 down to 25 in key order.
        AirtelCode airtel3000SmsPack = new AirtelCode();
        airtel3000SmsPack.setCodeName(getString(R.string.airtel_n3000sms_pack));
        airtel3000SmsPack.setCodeValue(getString(R.string.airtel_n3000sms_pack_code));
        airtel3000SmsPack.setCodeDescription(getString(R.string.airtel_n3000sms_pack_code_details));
        airtelCodes.add(airtel3000SmsPack);

        AirtelCode airtel1500SmsPack = new AirtelCode();
        airtel1500SmsPack.setCodeName(getString(R.string.airtel_n1500sms_pack));
        airtel1500SmsPack.setCodeValue(getString(R.string.airtel_n1500sms_pack_code));
        airtel1500SmsPack.setCodeDescription(getString(R.string.airtel_n1500sms_pack_code_details));
        airtelCodes.add(airtel1500SmsPack);

        AirtelCode airtel1000SmsPack = new AirtelCode();
        airtel1000SmsPack.setCodeName(getString(R.string.airtel_n1000sms_pack));
        airtel1000SmsPack.setCodeValue(getString(R.string.airtel_n1000sms_pack_code));
        airtel1000SmsPack.setCodeDescription(getString(R.string.airtel_n1000sms_pack_code_details));
        airtelCodes.add(airtel1000SmsPack);

        AirtelCode airtel200SmsPack = new AirtelCode();
        airtel200SmsPack.setCodeName(getString(R.string.airtel_n200sms_pack));
        airtel200SmsPack.setCodeValue(getString(R.string.airtel_n200sms_pack_code));
        airtel200SmsPack.setCodeDescription(getString(R.string.airtel_n200sms_pack_code_details));
        airtelCodes.add(airtel200SmsPack);

        AirtelCode airtel50SmsPack = new AirtelCode();
        airtel50SmsPack.setCodeName(getString(R.string.airtel_n50sms_pack));
        airtel50SmsPack.setCodeValue(getString(R.string.airtel_n50sms_pack_code));
        airtel50SmsPack.setCodeDescription(getString(R.string.airtel_n50sms_pack_code_details));
        airtelCodes.add(airtel50SmsPack);

        AirtelCode airtel25SmsPack = new AirtelCode();
        airtel25SmsPack.setCodeName(getString(R.string.airtel_n25sms_pack));
        airtel25SmsPack.setCodeValue(getString(R.string.airtel_n25sms_pack_code));
        airtel25SmsPack.setCodeDescription(getString(R.string.airtel_n25sms_pack_code_details));
        airtelCodes.add(airtel25SmsPack);

        AirtelCode airtelSmartRecharge = new AirtelCode();
        airtelSmartRecharge.setCodeName(getString(R.string.airtel_smart_recharge));
        airtelSmartRecharge.setCodeValue(getString(R.string.airtel_smart_recharge_code));
        airtelSmartRecharge.setCodeDescription(getString(R.string.airtel_smart_recharge_code_details));
        airtelCodes.add(airtelSmartRecharge);

        AirtelCode airtelVoicePlusBundle = new AirtelCode();
        airtelVoicePlusBundle.setCodeName(getString(R.string.airtel_voice_plus_bundle));
        airtelVoicePlusBundle.setCodeValue(getString(R.string.airtel_voice_plus_bundle_code));
        airtelVoicePlusBundle.setCodeDescription(getString(R.string.airtel_voice_plus_bundle_code_details));
        airtelCodes.add(airtelVoicePlusBundle);

        AirtelCode airtelTalkPlusBundle = new AirtelCode();
        airtelTalkPlusBundle.setCodeName(getString(R.string.airtel_talk_more));
        airtelTalkPlusBundle.setCodeValue(getString(R.string.airtel_talk_more_code));
        airtelTalkPlusBundle.setCodeDescription(getString(R.string.airtel_talk_more_code_details));
        airtelCodes.add(airtelTalkPlusBundle);

        AirtelCode airtelSmartValue = new AirtelCode();
        airtelSmartValue.setCodeName(getString(R.string.airtel_smart_value));
        airtelSmartValue.setCodeValue(getString(R.string.airtel_smart_value_code));
        airtelSmartValue.setCodeDescription(getString(R.string.airtel_smart_value_code_details));
        airtelCodes.add(airtelSmartValue);

        AirtelCode airtelSmartPremier = new AirtelCode();
        airtelSmartPremier.setCodeName(getString(R.string.airtel_smart_premier));
        airtelSmartPremier.setCodeValue(getString(R.string.airtel_smart_premier_code));
        airtelSmartPremier.setCodeDescription(getString(R.string.airtel_smart_premier_code_details));
        airtelCodes.add(airtelSmartPremier);

        AirtelCode airtelTalkSmart = new AirtelCode();
        airtelTalkSmart.setCodeName(getString(R.string.airtel_smart_talk));
        airtelTalkSmart.setCodeValue(getString(R.string.airtel_smart_talk_code));
        airtelTalkSmart.setCodeDescription(getString(R.string.airtel_smart_talk_code_details));
        airtelCodes.add(airtelTalkSmart);

        AirtelCode airtelSmartTrybeJunior = new AirtelCode();
        airtelSmartTrybeJunior.setCodeName(getString(R.string.airtel_smart_trybe_junior));
        airtelSmartTrybeJunior.setCodeValue(getString(R.string.airtel_smart_trybe_junior_code));
        airtelSmartTrybeJunior.setCodeDescription(getString(R.string.airtel_smart_trybe_junior_code_details));
        airtelCodes.add(airtelSmartTrybeJunior);

        AirtelCode airtelTalkSmarTrybe = new AirtelCode();
        airtelTalkSmarTrybe.setCodeName(getString(R.string.airtel_smart_trybe));
        airtelTalkSmarTrybe.setCodeValue(getString(R.string.airtel_smart_trybe_code));
        airtelTalkSmarTrybe.setCodeDescription(getString(R.string.airtel_smart_trybe_code_details));
        airtelCodes.add(airtelTalkSmarTrybe);

        AirtelCode airtelMyNumber = new AirtelCode();
        airtelMyNumber.setCodeName(getString(R.string.airtel_know_your_number));
        airtelMyNumber.setCodeValue(getString(R.string.airtel_know_your_number_code));
        airtelMyNumber.setCodeDescription(getString(R.string.airtel_know_your_number_code_details));
        airtelCodes.add(airtelMyNumber);

        AirtelCode airtel8xBonus = new AirtelCode();
        airtel8xBonus.setCodeName(getString(R.string.airtel_8x_bonus));
        airtel8xBonus.setCodeValue(getString(R.string.airtel_8x_bonus_code));
        airtel8xBonus.setCodeDescription(getString(R.string.airtel_8x_bonus_code_details));
        airtelCodes.add(airtel8xBonus);

        AirtelCode airtel6xBonus = new AirtelCode();
        airtel6xBonus.setCodeName(getString(R.string.airtel_6x_bonus));
        airtel6xBonus.setCodeValue(getString(R.string.airtel_6x_bonus_code));
        airtel6xBonus.setCodeDescription(getString(R.string.airtel_6x_bonus_code_details));
        airtelCodes.add(airtel6xBonus);

        AirtelCode airtelCheckDataBalance = new AirtelCode();
        airtelCheckDataBalance.setCodeName(getString(R.string.airtel_data_balance));
        airtelCheckDataBalance.setCodeValue(getString(R.string.airtel_data_balance_code));
        airtelCheckDataBalance.setCodeDescription(getString(R.string.airtel_data_balance_code_details));
        airtelCodes.add(airtelCheckDataBalance);

        AirtelCode airtelCheckCredit = new AirtelCode();
        airtelCheckCredit.setCodeName(getString(R.string.airtel_check_credit));
        airtelCheckCredit.setCodeValue(getString(R.string.airtel_check_credit_code));
        airtelCheckCredit.setCodeDescription(getString(R.string.airtel_check_credit_code_details));
        airtelCodes.add(airtelCheckCredit);

        AirtelCode airtelCallCC = new AirtelCode();
        airtelCallCC.setCodeName(getString(R.string.airtel_call_customer_care));
        airtelCallCC.setCodeValue(getString(R.string.airtel_call_customer_care_code));
        airtelCallCC.setCodeDescription(getString(R.string.airtel_call_customer_care_code_details));
        airtelCodes.add(airtelCallCC);

        AirtelCode airtelBorrowAirtime = new AirtelCode();
        airtelBorrowAirtime.setCodeName(getString(R.string.airtel_borrow_credit));
        airtelBorrowAirtime.setCodeValue(getString(R.string.airtel_borrow_credit_code));
        airtelBorrowAirtime.setCodeDescription(getString(R.string.airtel_borrow_credit_code_details));
        airtelCodes.add(airtelBorrowAirtime);

        AirtelCode airtelLinkNIN = new AirtelCode();
        airtelLinkNIN.setCodeName(getString(R.string.airtel_link_nin));
        airtelLinkNIN.setCodeValue(getString(R.string.airtel_link_nin_code));
        airtelLinkNIN.setCodeDescription(getString(R.string.airtel_link_nin_code_details));
        airtelCodes.add(airtelLinkNIN);

        // The variable name does not follow the resource stem airtel_500mb_for_n100. The stored
        // name and value come only from that stem.
        AirtelCode airtelFreeData = new AirtelCode();
        airtelFreeData.setCodeName(getString(R.string.airtel_500mb_for_n100));
        airtelFreeData.setCodeValue(getString(R.string.airtel_500mb_for_n100_code));
        airtelFreeData.setCodeDescription(getString(R.string.airtel_500mb_for_n100_code_details));
        airtelCodes.add(airtelFreeData);

        AirtelCode airtelDailyBonuses = new AirtelCode();
        airtelDailyBonuses.setCodeName(getString(R.string.airtel_daily_bonuses));
        airtelDailyBonuses.setCodeValue(getString(R.string.airtel_daily_bonuses_code));
        airtelDailyBonuses.setCodeDescription(getString(R.string.airtel_daily_bonuses_code_details));
        airtelCodes.add(airtelDailyBonuses);

        AirtelCode airtelGetMoreData = new AirtelCode();
        airtelGetMoreData.setCodeName(getString(R.string.airtel_more_data));
        airtelGetMoreData.setCodeValue(getString(R.string.airtel_more_data_code));
        airtelGetMoreData.setCodeDescription(getString(R.string.airtel_more_data_code_details));
        airtelCodes.add(airtelGetMoreData);

        // Returned to the final getAllCodes branch. If this list is empty, that branch still
        // commits, saves the flag and navigates, but the next checkup sees an empty AirtelCode
        // table and reseeds.
        return airtelCodes;

    }

    /**
     * Builds a 20-character id by drawing each character independently from the 62 letters and
     * digits in AB, giving 62^20 possible ids. Example: draws of 0, 26 and 61 append 'a', 'A' and
     * '9'. A new Random is created on each call, and the method keeps no record of ids it has
     * already returned.
     */
    private String generateId(){
       String AB = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int len = 20;
        // The capacity equals len, so the builder never has to grow while the loop appends.
        StringBuilder sb = new StringBuilder(20);
        Random rnd = new Random();

        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    /**
     * Returns the current moment moved back two calendar months, in the default time zone, with
     * the time of day kept. Each seeded row calls it for its createdAt and updatedAt, so seeded
     * codes sort as older than anything stamped with the current time when ordered by updatedAt.
     */
    private Date codesCreatedDate(){
        Date today = new Date();
        // Two months before today
        Calendar cal = Calendar.getInstance();

        cal.setTime(today);
        // Calendar.add clamps the day when the target month is shorter. For example, day 31 moved
        // back into a 30-day month becomes day 30 rather than spilling into the next month.
        cal.add(Calendar.MONTH, -2);
        return cal.getTime();
    }

    /**
     * Asks Firebase Messaging to subscribe this installation to the named topic. The result
     * arrives asynchronously, and both outcomes are only logged. A failure is not retried here,
     * and since seeding then sets firstRun to 2, startCheckup will not call this again unless the
     * stored flag later differs from 2.
     */
    void registerToTopic(String topic){
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(task -> {
                    // The early return keeps the success message from being logged after the
                    // failure message.
                    if(!task.isSuccessful()){
                        Log.d(TAG, "topic subscription falied");
                        return;
                    }
                    Log.d(TAG, "subscribed to topic");
                });
    }

    /**
     * Launches StartActivity and then finishes this activity, so back navigation from
     * StartActivity leaves the app instead of returning to the splash. startCheckup and
     * getAllCodes each call it as their final navigation step.
     */
    public void startMainActivity() {
        // The explicit intent names StartActivity directly, so it needs no intent filter to be
        // reachable.
        startActivity(new Intent(this, StartActivity.class));
        // finish() only schedules destruction. Code after a call to this method still runs, which
        // is how realm.close in the callers is still reached.
        finish();
    }
}
