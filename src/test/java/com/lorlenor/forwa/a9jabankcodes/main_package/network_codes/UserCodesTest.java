/*
 * Robolectric tests of the user-code actions on the network page: adding through
 * AddUpdateCodeActivity, updating, deleting and sharing. They also cover refusals for a listed
 * code not added in the test. HomeActivity runs in an ActivityController, so a test can stop it
 * while the editor is in front and bring it back with comeBack, as a returning user would; the
 * list is read after that. Results are checked on screen and in Realm, where a saved code appears
 * in the network's table and its matching User table. Names carry a random suffix, so counts by
 * name ignore rows from other tests.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlenor.forwa.a9jabankcodes.AppFlow;
import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.StartActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.models.AirtelCode;
import com.lorlenor.forwa.a9jabankcodes.models.EtiCode;
import com.lorlenor.forwa.a9jabankcodes.models.GloCode;
import com.lorlenor.forwa.a9jabankcodes.models.MTNCode;
import com.lorlenor.forwa.a9jabankcodes.models.UserAirtelCode;
import com.lorlenor.forwa.a9jabankcodes.models.UserEtiCode;
import com.lorlenor.forwa.a9jabankcodes.models.UserGloCode;
import com.lorlenor.forwa.a9jabankcodes.models.UserMTNCode;

import io.realm.Realm;
import io.realm.RealmObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Long-pressing a code (share via WhatsApp, update, delete) and adding a code, from the Start
 * screen's network buttons through HomeActivity's network page and AddUpdateCodeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCodesTest {

    /**
     * Toast text for a save refused because a field is empty.
     */
    private static final String NOT_ALL_FIELDS = "All fields must be provided!";

    @Test
    public void addedCodeIsStoredAndShowsAtTopOfItsNetworkList() {
        ActivityController<HomeActivity> home = openNetworkPage(R.id.mtnButton);
        String name = unique("Balance");

        // The second argument is the network option tapped in the add dialog.
        Activity editor = addCode(home, R.id.mtnLayout, name, "*556#", "Check your balance");

        assertEquals("Code saved successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // Exactly one row under the name in each table.
        assertEquals(1, count(MTNCode.class, name));
        assertEquals(1, count(UserMTNCode.class, name));
        comeBack(home);
        // The list is only read after comeBack, since Home was stopped while the editor saved.
        assertEquals(name, nameAt(list(home, R.id.mtnRecyclerView), 0));
    }

    @Test
    public void updatingAUserCodeOpensItPrefilledAndSavesIt() {
        ActivityController<HomeActivity> home = openNetworkPage(R.id.mtnButton);
        String name = unique("Balance");
        addCode(home, R.id.mtnLayout, name, "*556#", "Check your balance");
        comeBack(home);

        // Row 0 is the code just added, because new codes go to the top.
        longPressMenu(list(home, R.id.mtnRecyclerView), 0, R.id.action_update_code);
        Activity editor = AppFlow.startNext(home.get());
        // Home is paused and stopped as it would be under the editor, so comeBack's restart, start
        // and resume follow a real stop.
        home.pause().stop();
        assertEquals("Update this MTN code", editor.getTitle().toString());
        assertEquals(name, text(editor, R.id.codeTitle));
        assertEquals("*556#", text(editor, R.id.codeValue));
        assertEquals("Check your balance", text(editor, R.id.codeDescription));
        String newName = unique("Main balance");
        ((EditText) editor.findViewById(R.id.codeTitle)).setText(newName);
        // Calls the handler with a menu item that carries only the save id, without going through
        // a toolbar.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));

        assertEquals("Code updated successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        comeBack(home);
        assertEquals(newName, nameAt(list(home, R.id.mtnRecyclerView), 0));
        // The update replaces the stored row rather than adding one: nothing is left under the old
        // name.
        assertEquals(0, count(MTNCode.class, name));
        assertEquals(1, count(UserMTNCode.class, newName));
    }

    @Test
    public void deletingAUserCodeAfterConfirmationRemovesItFromTheList() {
        ActivityController<HomeActivity> home = openNetworkPage(R.id.mtnButton);
        String name = unique("Balance");
        addCode(home, R.id.mtnLayout, name, "*556#", "Check your balance");
        comeBack(home);
        RecyclerView list = list(home, R.id.mtnRecyclerView);
        int before = list.getAdapter().getItemCount();

        longPressMenu(list, 0, R.id.action_delete_code);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation dialog shows the title of the code being deleted.
        assertEquals(name, ((TextView) confirm.findViewById(R.id.codeTitle)).getText().toString());
        confirm.findViewById(R.id.deleteButton).performClick();
        idleMainLooper();

        assertEquals("Code deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
        assertEquals(0, count(MTNCode.class, name));
        // Exactly one row fewer, and the top row is no longer the deleted code.
        assertEquals(before - 1, list.getAdapter().getItemCount());
        assertFalse(name.equals(nameAt(list, 0)));
    }

    @Test
    public void shareViaWhatsAppSendsTheCodeOrSaysWhatsAppIsMissing() {
        ActivityController<HomeActivity> home = openNetworkPage(R.id.mtnButton);
        RecyclerView list = list(home, R.id.mtnRecyclerView);
        // A code not added by this test. Its position is looked up by value, so the test does not
        // depend on list order.
        int row = positionOf(list, "*663#");

        longPressMenu(list, row, R.id.action_share_code);
        // With no activity known for the share target's package, a toast appears and nothing
        // starts.
        assertEquals(home.get().getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        // Registers an activity for that package in Robolectric's package manager. Its filter
        // accepts ACTION_SEND of text/plain, so the second share resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType declares a checked exception; a failure here ends the test.
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        longPressMenu(list, row, R.id.action_share_code);

        Intent sent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("*663#"));
        // The text carries the code and a details link holding the app's package id.
        assertTrue(text, text.contains("details?id=com.lorlenor.forwa.a9jabankcodes"));
    }

    @Test
    public void systemCodesRefuseUpdateAndDelete() {
        ActivityController<HomeActivity> home = openNetworkPage(R.id.mtnButton);
        RecyclerView list = list(home, R.id.mtnRecyclerView);
        int row = positionOf(list, "*663#");
        // Taken before the long presses, so the check below proves the delete choice opened no
        // dialog.
        Dialog lastDialog = ShadowDialog.getLatestDialog();

        longPressMenu(list, row, R.id.action_update_code);
        assertEquals(home.get().getString(R.string.cannot_edit_code), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        longPressMenu(list, row, R.id.action_delete_code);
        assertEquals(home.get().getString(R.string.cannot_delete_code), ShadowToast.getTextOfLatestToast());
        assertSame(lastDialog, ShadowDialog.getLatestDialog());
        // The code is still stored exactly once.
        assertEquals(1, Realm.getDefaultInstance().where(MTNCode.class).equalTo("codeValue", "*663#").findAll().size());
    }

    @Test
    public void anEmptyFieldRefusesSavingANewOrAnUpdatedCode() {
        ActivityController<HomeActivity> home = openNetworkPage(R.id.mtnButton);
        String name = unique("Balance");

        // Empty description: a toast appears, the editor stays open and nothing is stored.
        Activity editor = addCode(home, R.id.mtnLayout, name, "*556#", "");
        assertEquals(NOT_ALL_FIELDS, ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(0, count(MTNCode.class, name));

        ((EditText) editor.findViewById(R.id.codeDescription)).setText("Check your balance");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        comeBack(home);
        longPressMenu(list(home, R.id.mtnRecyclerView), 0, R.id.action_update_code);
        Activity updater = AppFlow.startNext(home.get());
        ((EditText) updater.findViewById(R.id.codeValue)).setText("");
        updater.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals(NOT_ALL_FIELDS, ShadowToast.getTextOfLatestToast());
        assertFalse(updater.isFinishing());
        assertEquals(1, Realm.getDefaultInstance().where(MTNCode.class).equalTo("codeName", name)
                .equalTo("codeValue", "*556#").findAll().size());
    }

    /** A finger held on a row past the long-press timeout opens the menu, and lifting it opens nothing more. */
    @Test
    public void aRealLongPressShowsOnlyTheMenu() {
        // Pairs of Start button and the list its page shows, one pair per network.
        int[][] pages = {{R.id.mtnButton, R.id.mtnRecyclerView}, {R.id.gloButton, R.id.gloRecyclerView},
                {R.id.nineMobileButton, R.id.etiRecyclerView}, {R.id.airtelButton, R.id.airtelRecyclerView}};
        for (int[] page : pages) {
            // Each round opens a new Start and Home, then takes row 0.
            View row = NetworkPage.row(list(openNetworkPage(page[0]), page[1]), 0);
            PopupMenu menuBefore = ShadowPopupMenu.getLatestPopupMenu();
            Dialog dialogBefore = ShadowDialog.getLatestDialog();

            // Both events share this downTime, so they form one gesture.
            long down = SystemClock.uptimeMillis();
            row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Advances the main looper past the tap and long-press timeouts plus 100 ms. The
            // long-press callback thus fires while the finger is still down.
            idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
            row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
            idleMainLooper();

            // A new popup menu exists while the latest dialog is still the earlier one. So lifting
            // the finger did not also count as a tap that opens the sheet.
            assertNotSame(menuBefore, ShadowPopupMenu.getLatestPopupMenu());
            assertSame("the details sheet opened too", dialogBefore, ShadowDialog.getLatestDialog());
        }
    }

    /** Glo, 9mobile and Airtel have their own add and update branches, tables, tabs and adapters. */
    @Test
    public void otherNetworksAddUpdateAndDeleteTheirUserCodes() {
        checkNetwork(R.id.gloButton, R.id.gloLayout, R.id.gloRecyclerView, GloCode.class, UserGloCode.class);
        checkNetwork(R.id.nineMobileButton, R.id.etiLayout, R.id.etiRecyclerView, EtiCode.class, UserEtiCode.class);
        checkNetwork(R.id.airtelButton, R.id.airtelLayout, R.id.airtelRecyclerView, AirtelCode.class, UserAirtelCode.class);
    }

    /**
     * Runs add, update and delete on one network, checking its list and both of its tables at each
     * step.
     */
    private void checkNetwork(int networkButton, int dialogOption, int listId,
                              Class<? extends RealmObject> table, Class<? extends RealmObject> userTable) {
        ActivityController<HomeActivity> home = openNetworkPage(networkButton);
        String name = unique("Code");
        addCode(home, dialogOption, name, "*100#", "Details");
        comeBack(home);
        RecyclerView list = list(home, listId);
        assertEquals(name, nameAt(list, 0));
        assertEquals(1, count(table, name));
        assertEquals(1, count(userTable, name));

        longPressMenu(list, 0, R.id.action_update_code);
        Activity editor = AppFlow.startNext(home.get());
        home.pause().stop();
        String newName = unique("Updated");
        ((EditText) editor.findViewById(R.id.codeTitle)).setText(newName);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        comeBack(home);
        assertEquals(newName, nameAt(list, 0));
        assertEquals(1, count(table, newName));
        assertEquals(1, count(userTable, newName));
        // The user table no longer holds the old name.
        assertEquals(0, count(userTable, name));

        longPressMenu(list, 0, R.id.action_delete_code);
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteButton).performClick();
        assertEquals(0, count(table, newName));
        // After deletion the top row is some other code.
        assertFalse(newName.equals(nameAt(list, 0)));
    }

    // ---- the flow as a user runs it

    private static ActivityController<HomeActivity> openNetworkPage(int networkButton) {
        StartActivity start = AppFlow.launchToStart();
        start.findViewById(networkButton).performClick();
        // The intent Start fired is used to build HomeActivity. setup() takes it through create,
        // start and resume to a visible state.
        Intent next = shadowOf(start).getNextStartedActivity();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        idleMainLooper();
        return home;
    }

    /** The add button, a network in the dialog, the fields, then save; Home is left stopped. */
    private static Activity addCode(ActivityController<HomeActivity> home, int dialogOption,
                                    String name, String value, String details) {
        home.get().findViewById(R.id.addCodeButton).performClick();
        // The second argument is the network option tapped in the dialog.
        ShadowDialog.getLatestDialog().findViewById(dialogOption).performClick();
        Activity editor = AppFlow.startNext(home.get());
        // Home is left stopped; callers bring it back with comeBack before reading its list.
        home.pause().stop();
        ((EditText) editor.findViewById(R.id.codeTitle)).setText(name);
        ((EditText) editor.findViewById(R.id.codeValue)).setText(value);
        ((EditText) editor.findViewById(R.id.codeDescription)).setText(details);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        return editor;
    }

    private static void comeBack(ActivityController<HomeActivity> home) {
        // Runs the lifecycle of returning to a stopped activity, then idles so the list can
        // refresh.
        home.restart().start().resume();
        idleMainLooper();
    }

    private static RecyclerView list(ActivityController<HomeActivity> home, int listId) {
        RecyclerView list = home.get().findViewById(listId);
        // Scrolls to the top and idles, so row 0 has a laid-out view holder.
        list.scrollToPosition(0);
        idleMainLooper();
        return list;
    }

    private static String nameAt(RecyclerView list, int position) {
        return NetworkPage.text(NetworkPage.row(list, position), R.id.codeName);
    }

    private static int positionOf(RecyclerView list, String codeValue) {
        // The adapter position of the row view found by its code value.
        return list.getChildAdapterPosition(NetworkPage.rowWithCode(list, codeValue));
    }

    /** Long-presses a row and picks an item of the popup menu it opens. */
    private static void longPressMenu(RecyclerView list, int position, int itemId) {
        // performLongClick opens the popup menu. The chosen item is then passed straight to the
        // menu's click listener instead of tapping its view.
        NetworkPage.row(list, position).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        // Reads an editor field; an id whose view is not an EditText throws ClassCastException.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static int count(Class<? extends RealmObject> table, String codeName) {
        // Counts rows by exact codeName in the default Realm.
        return Realm.getDefaultInstance().where(table).equalTo("codeName", codeName).findAll().size();
    }

    private static String unique(String prefix) {
        // The prefix plus the first eight characters of a random UUID, for example "Balance
        // 1a2b3c4d".
        return prefix + " " + UUID.randomUUID().toString().substring(0, 8);
    }
}
