/*
 * Carries out user actions that start from a Context. It can open a WhatsApp chat through an
 * api.whatsapp.com link, place a phone call after the runtime permission check, and record payment
 * and ad-removal state in Firestore through AppRepository. The signed-in Firebase user is read
 * once at construction and used only to fill user ids. For ad removal, the paid flag on a
 * Firestore document keyed by the device id is copied into Prefs, so later local checks can read
 * Prefs.
 */
package com.lorlenor.forwa.a9jabankcodes.models;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorlenor.forwa.a9jabankcodes.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;

import java.net.URLEncoder;
import java.util.Calendar;

public class ActionHandler {

    /**
     * Captured once in the constructor. It is null when nobody is signed in, and then userId
     * fields are left unset on the records written below.
     */
    private FirebaseUser firebaseUser;
    private AppRepository appRepository;
    private Context mContext;
    static String TAG = "TAG";
    private Dialog dialog;
    private Prefs prefs;

    public ActionHandler(Context context) {
        this.mContext = context;
        appRepository = new AppRepository(context);
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        prefs = new Prefs(context);
    }

    /**
     * Builds the chat link with a URL-encoded message from a string resource. It aims the same
     * link at two app packages and starts the first one that resolves, so a chosen number opens
     * with the prefilled text.
     */
    public void sendAdvertiserWhatsappMessage(String phoneNumber) {
        PackageManager pm = mContext.getPackageManager();
        Intent sendIntent = new Intent("android.intent.action.MAIN");
        Intent businessIntent = new Intent("android.intent.action.MAIN");
        businessIntent.setAction(Intent.ACTION_VIEW);
        sendIntent.setAction(Intent.ACTION_VIEW);
            // Strips the plus sign and spaces so the number fits the link's phone parameter, e.g.
            // "+234 801 234" becomes "234801234".
            phoneNumber = phoneNumber.replace("+", "").replace(" ", "");

        try {
            String url = "https://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + URLEncoder.encode(mContext.getString(R.string.whatsapp_action_text), "UTF-8");
            sendIntent.setPackage("com.whatsapp");
            businessIntent.setPackage("com.whatsapp.w4b");
            sendIntent.setType("text/plain");
            businessIntent.setType("text/plain");
            sendIntent.setData(Uri.parse(url));
            businessIntent.setData(Uri.parse(url));
            // These branches reduce to one order: the standard package if it resolves, otherwise
            // the business package, otherwise a toast.
            if (sendIntent.resolveActivity(pm) != null && businessIntent.resolveActivity(pm) != null) {
                mContext.startActivity(sendIntent);
            }else if (sendIntent.resolveActivity(pm) != null && businessIntent.resolveActivity(pm) == null) {
                mContext.startActivity(sendIntent);
            }else if (sendIntent.resolveActivity(pm) == null && businessIntent.resolveActivity(pm) != null) {
                mContext.startActivity(businessIntent);
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as sendAdvertiserWhatsappMessage; only the prefilled text resource differs.
     */
    public void sendUsWhatsappMessage(String phoneNumber) {
        PackageManager pm = mContext.getPackageManager();
        Intent sendIntent = new Intent("android.intent.action.MAIN");
        Intent businessIntent = new Intent("android.intent.action.MAIN");
        businessIntent.setAction(Intent.ACTION_VIEW);
        sendIntent.setAction(Intent.ACTION_VIEW);
        phoneNumber = phoneNumber.replace("+", "").replace(" ", "");

        try {
            String url = "https://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + URLEncoder.encode(mContext.getString(R.string.whatsapp_us_action_text), "UTF-8");
            sendIntent.setPackage("com.whatsapp");
            businessIntent.setPackage("com.whatsapp.w4b");
            sendIntent.setType("text/plain");
            businessIntent.setType("text/plain");
            sendIntent.setData(Uri.parse(url));
            businessIntent.setData(Uri.parse(url));
            if (sendIntent.resolveActivity(pm) != null && businessIntent.resolveActivity(pm) != null) {
                mContext.startActivity(sendIntent);
            }else if (sendIntent.resolveActivity(pm) != null && businessIntent.resolveActivity(pm) == null) {
                mContext.startActivity(sendIntent);
            }else if (sendIntent.resolveActivity(pm) == null && businessIntent.resolveActivity(pm) != null) {
                mContext.startActivity(businessIntent);
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow, but with no prefilled message.
     */
    public void sendUsEbookWhatsappMessage(String phoneNumber) {
        PackageManager pm = mContext.getPackageManager();
        Intent sendIntent = new Intent("android.intent.action.MAIN");
        Intent businessIntent = new Intent("android.intent.action.MAIN");
        businessIntent.setAction(Intent.ACTION_VIEW);
        sendIntent.setAction(Intent.ACTION_VIEW);
        phoneNumber = phoneNumber.replace("+", "").replace(" ", "");

        try {
            // Encoding an empty string gives an empty value, so the link ends in "&text=" and the
            // chat opens with a blank input.
            String url = "https://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + URLEncoder.encode("", "UTF-8");
            sendIntent.setPackage("com.whatsapp");
            businessIntent.setPackage("com.whatsapp.w4b");
            sendIntent.setType("text/plain");
            businessIntent.setType("text/plain");
            sendIntent.setData(Uri.parse(url));
            businessIntent.setData(Uri.parse(url));
            if (sendIntent.resolveActivity(pm) != null && businessIntent.resolveActivity(pm) != null) {
                mContext.startActivity(sendIntent);
            }else if (sendIntent.resolveActivity(pm) != null && businessIntent.resolveActivity(pm) == null) {
                mContext.startActivity(sendIntent);
            }else if (sendIntent.resolveActivity(pm) == null && businessIntent.resolveActivity(pm) != null) {
                mContext.startActivity(businessIntent);
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs in two steps when permission is missing. The first call only asks for CALL_PHONE and
     * places no call, so the caller must call again once the permission is granted. mContext must
     * be an AppCompatActivity for the permission request cast to succeed.
     */
    public void processCall(String phone){

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((AppCompatActivity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 37);
        } else {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // The number is appended without escaping or cleanup, so characters such as spaces go
            // into the tel URI as given.
            callIntent.setData(Uri.parse("tel:" + phone));
            mContext.startActivity(callIntent);
        }
    }

    /**
     * Writes one new payment record per call. It needs a signed-in user, because
     * paymentActionCollection returns null otherwise.
     */
    public void registerPaymentAction(String paymentState) {

        PaymentAction action = new PaymentAction();
        // document() with no path makes a reference with a generated id on the client and writes
        // nothing. Storing that id in the record and reusing it as the key below keeps the two
        // equal.
        String documentId = appRepository.paymentActionCollection().document().getId();
        String deviceId = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        action.setId(documentId);

        if ((firebaseUser != null)){
            action.setUserId(firebaseUser.getUid());
        }
        action.setDeviceId(deviceId);
        action.setPaymentState(paymentState);
        action.setCreatedAt(Calendar.getInstance().getTime());


        // The write gets no listener, so a failure goes unnoticed here.
        appRepository.paymentActionCollection().document(action.getId()).set(action);
    }

    /**
     * Asynchronous: Prefs changes only after the read completes, and on a failed read nothing is
     * written locally or remotely. It needs a signed-in user, since removeAdCollection returns
     * null otherwise.
     */
    public void registerAdRemovalAction() {
            // If ads removal is not registered with firebase then add it to firebase
        String deviceId= Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        appRepository.removeAdCollection().document(deviceId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    // An existing document wins: its paid flag overwrites the local preference in
                    // both directions.
                    if (task.getResult().exists()) {

                        RemoveAd removeAd = task.getResult().toObject(RemoveAd.class);
                        if (removeAd.isPaid()){
                            prefs.setAdRemovalPrefs(true);
                        }else {
                            prefs.setAdRemovalPrefs(false);
                        }
                    }else {
                        // No document yet for this device, so an unpaid record keyed by the device
                        // id is created. Prefs is left untouched in this branch.
                        RemoveAd removeAd = new RemoveAd();
                        removeAd.setId(deviceId);
                        if (firebaseUser != null) {
                            removeAd.setUserId(firebaseUser.getUid());
                        }
                        removeAd.setPhoneNumber("");
                        removeAd.setPaid(false);
                        removeAd.setCreatedAt(Calendar.getInstance().getTime());
                        removeAd.setUpdatedAt(Calendar.getInstance().getTime());
                        appRepository.removeAdCollection().document(deviceId).set(removeAd);

                    }
                }

            }
        });

    }



}
