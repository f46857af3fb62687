/*
 * Builds Firestore references and writes under the root document K.FIRE_STORE_ROOT_NAME in the
 * "allcodes" collection. The getters return a reference or query only while a Firebase user is
 * signed in, and null otherwise, so callers must check for null or ensure a sign-in first. The
 * update methods skip that check and write directly. The removeAds documents are keyed by the
 * device id, matching the key ActionHandler uses when it creates them.
 */
package com.lorlenor.forwa.a9jabankcodes.models;

import android.content.Context;
import android.provider.Settings;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.Calendar;
import java.util.Date;

public class AppRepository {
    private FirebaseFirestore mDb;
    private FirebaseAuth mAuth;
    private DocumentReference userDocument;
    private Context mContext;
    private Date currentDate;

    public AppRepository(Context context) {
        mAuth = FirebaseAuth.getInstance();
        mDb = FirebaseFirestore.getInstance();
        this.mContext = context;
        currentDate = Calendar.getInstance().getTime();
    }

    /**
     * Returns the same root document reference as getAppInfo.
     */
    public DocumentReference getVersionCode() {
        if ((mAuth.getCurrentUser() != null)) {
            return mDb.collection("allcodes").document(K.FIRE_STORE_ROOT_NAME);
        }
        return null;
    }

    /**
     * Keeps only ads whose adStatus is true, newest createdAt first. Firestore may need a
     * composite index for this filter and ordering on two fields.
     */
    public Query getCustomAd() {
        if ((mAuth.getCurrentUser() != null)) {
            return mDb.collection("allcodes").document(K.FIRE_STORE_ROOT_NAME).collection("customAds")
                    .whereEqualTo("adStatus", true)
                    .orderBy("createdAt", Query.Direction.DESCENDING);
        }
        return null;
    }

    /**
     * Adds 4 to views as an atomic server-side increment, so concurrent callers do not overwrite
     * each other. update fails if the ad document does not exist.
     */
    public void incrementViews(String adId) {
        mDb.collection("allcodes").document(K.FIRE_STORE_ROOT_NAME).collection("customAds").document(adId).update("views", FieldValue.increment(4));
    }

    /**
     * Same as incrementViews but adds 3.
     */
    public void incrementViewsOdd(String adId) {
        mDb.collection("allcodes").document(K.FIRE_STORE_ROOT_NAME).collection("customAds").document(adId).update("views", FieldValue.increment(3));
    }

    public void incrementClicks(String adId) {
        mDb.collection("allcodes").document(K.FIRE_STORE_ROOT_NAME).collection("customAds").document(adId).update("clicks", FieldValue.increment(1));
    }

    public DocumentReference getAppInfo() {
        if ((mAuth.getCurrentUser() != null)) {
            return mDb.collection("allcodes").document(K.FIRE_STORE_ROOT_NAME);

        }
        return null;
    }
    public CollectionReference userActionCollection() {
        if ((mAuth.getCurrentUser() != null)) {
           return mDb.collection("allcodes").document(K.FIRE_STORE_ROOT_NAME).collection("userActions");
        }
        return null;
    }

    public CollectionReference paymentActionCollection() {
        if ((mAuth.getCurrentUser() != null)) {
            return  mDb.collection("allcodes").document(K.FIRE_STORE_ROOT_NAME).collection("paymentActions");
        }
        return null;
    }

    public  CollectionReference removeAdCollection() {
        if ((mAuth.getCurrentUser() != null)) {
            return mDb.collection("allcodes").document(K.FIRE_STORE_ROOT_NAME).collection("removeAds");
        }
        return null;
    }


    /**
     * Needs the device's removeAds document to exist already, because update does not create it.
     * registerAdRemovalAction creates it.
     */
    public void updateAdRemovalPaymentComplete() {
        String deviceId= Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // paid and updatedAt go out as two separate writes, so one can land without the other.
        mDb.collection("allcodes").document(K.FIRE_STORE_ROOT_NAME).collection("removeAds").document(deviceId).update("paid", true);
        mDb.collection("allcodes").document(K.FIRE_STORE_ROOT_NAME).collection("removeAds").document(deviceId).update("updatedAt", Calendar.getInstance().getTime());
    }
    /**
     * Only refreshes updatedAt; paid is not changed.
     */
    public void updatePaymentAdRemovalStarted() {
        String deviceId= Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        mDb.collection("allcodes").document(K.FIRE_STORE_ROOT_NAME).collection("removeAds").document(deviceId).update("updatedAt", Calendar.getInstance().getTime());
    }





}
