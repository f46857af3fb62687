/*
 * Robolectric tests that open a phone-number dialog from the Start screen and tap its contact
 * icon. With READ_CONTACTS granted, the icon must launch an ACTION_GET_CONTENT picker for phone
 * rows. The test answers it with PICKED, the Contacts provider below supplies that row, and the
 * dialog field must then hold the row's number. Without the permission, the icon must request it
 * and launch no picker.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlenor.forwa.a9jabankcodes.AppFlow;
import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The contact icon of a phone-number dialog (MTN "Request Airtime") opens the contact picker,
 * and the picked contact's number fills the dialog's field.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickTest {

    /**
     * The only URI the fake provider answers with a row. The picker result carries it, so the
     * query made for the result must use it unchanged to get any data.
     */
    private static final Uri PICKED = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7");

    /** The contacts store's answer for the picked phone row. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Builds the cursor on the caller's projection, so RowBuilder.add by name fills only the
         * columns asked for, and a column read without being projected is absent. Any URI other
         * than PICKED gets an empty cursor with the same columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(PICKED)) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(ContactsContract.CommonDataKinds.Phone.NUMBER, "08031234567");
                row.add(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Ada");
                row.add(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pickedContactNumberFillsTheDialogField() {
        // Registers the fake under ContactsContract.AUTHORITY, the authority of Phone.CONTENT_URI,
        // so resolver queries for the picked row reach it. It must exist before the result is
        // delivered.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // Granted before the tap, so the icon goes straight to the picker instead of asking for
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity home = openRequestAirtimeDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.personContact).performClick();
        // Removes and returns the request the icon started, keeping its request code for the reply
        // below.
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, picker.intent.getType());
        // Delivers RESULT_OK for that same request to the activity, with the picked URI as data,
        // as the system picker would.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        // Runs the work the result handling posted to the main looper before the field is read.
        idleMainLooper();

        assertEquals("08031234567", ((EditText) dialog.findViewById(R.id.recharge_number_id)).getText().toString());
        // The toast joins the display name and the number with a colon.
        assertEquals("Ada:08031234567", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutContactsPermissionTheIconAsksForItAndOpensNoPicker() {
        // READ_CONTACTS is not granted in this test.
        Activity home = openRequestAirtimeDialog();

        ShadowDialog.getLatestDialog().findViewById(R.id.personContact).performClick();

        ShadowActivity.IntentForResult started;
        // Drains every activity started for a result. The loop also passes when nothing was
        // started.
        while ((started = shadowOf(home).getNextStartedActivityForResult()) != null) {
            assertNotEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        }
        // The request must name exactly this one permission.
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    /** Start, the MTN button, then the dial button of the MTN tab's "*133*2*num#" row. */
    private static Activity openRequestAirtimeDialog() {
        HomeActivity home = NetworkPage.open(AppFlow.launchToStart(), R.id.mtnButton);
        RecyclerView list = home.findViewById(R.id.mtnRecyclerView);
        // rowWithCode scrolls row by row until the code value matches, and throws AssertionError
        // if none does.
        NetworkPage.rowWithCode(list, "*133*2*num#").findViewById(R.id.dialButton).performClick();
        // Lets the dial button's dialog show, so getLatestDialog returns it.
        idleMainLooper();
        return home;
    }
}
