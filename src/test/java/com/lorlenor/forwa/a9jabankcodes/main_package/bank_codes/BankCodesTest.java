/*
 * Opens the bank page the way a user does, through the Start screen's bank button. It checks the
 * bank list, search filtering, each row's dial button, what tapping a row opens, and the share and
 * rate actions. The static helpers openBankPage, name and tapRow are also used by BankScreensTest.
 * Intents that the page starts are read one at a time from the activity shadow, so each check
 * takes the intent it expects and leaves the queue for the next one.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.bank_codes;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorlenor.forwa.a9jabankcodes.AppFlow;
import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.StartActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The bank page (HomeActivity opened by the Start screen's bank button): list, search, dial, bank
 * screens and sheets, share and more options. */
@RunWith(RobolectricTestRunner.class)
public class BankCodesTest {

    /**
     * Package id used to build the expected Play Store link and the FileProvider authority.
     */
    private static final String PACKAGE = "com.lorlenor.forwa.a9jabankcodes";

    /** The Start screen's bank button, as the user taps it. */
    static HomeActivity openBankPage() {
        StartActivity start = AppFlow.launchToStart();
        // The page is reached only through the real Start button, so a broken button fails every
        // test that uses this helper.
        start.findViewById(R.id.bankCodesButton).performClick();
        return (HomeActivity) AppFlow.startNext(start);
    }

    static String name(ListView list, int position) {
        // getView with a null convertView inflates a new row, so positions that are not on screen
        // can be read too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.bankName)).getText().toString();
    }

    static void tapRow(ListView list, int position) {
        // performItemClick passes the position as both position and row id, and fires the list's
        // item click listener as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String[] names(ListView list) {
        String[] names = new String[list.getAdapter().getCount()];
        // Names come back in adapter order, so the array comparisons below also check the order of
        // the results.
        for (int i = 0; i < names.length; i++) names[i] = name(list, i);
        return names;
    }

    /** Types in the search bar (Robolectric runs the list's Filter at once, on this thread). */
    private static void search(HomeActivity home, String text) {
        ((EditText) home.findViewById(R.id.searchTextField)).setText(text);
        // Drains the main looper so any work posted by the text change has run before the caller
        // reads the list.
        idleMainLooper();
    }

    @Test
    public void bankPageListsNineteenBanksAndSearchFiltersByNameThenCancelRestores() {
        HomeActivity home = openBankPage();
        ListView list = home.findViewById(R.id.bank_list);
        assertEquals(home.getString(R.string.banking_ussd_str), ((TextView) home.findViewById(R.id.titleText)).getText().toString());
        assertEquals(19, list.getAdapter().getCount());
        // Position 18 is the last of the 19 rows and must be Zenith Bank, with its code and detail
        // text.
        View zenithRow = list.getAdapter().getView(18, null, list);
        assertEquals("Zenith Bank", ((TextView) zenithRow.findViewById(R.id.bankName)).getText().toString());
        assertEquals("*966#", ((TextView) zenithRow.findViewById(R.id.bankCode)).getText().toString());
        assertEquals(home.getString(R.string.zenith_bank_codes_details), ((TextView) zenithRow.findViewById(R.id.bankCodeDetails)).getText().toString());

        home.findViewById(R.id.searchButton).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.searchLayout).getVisibility());
        // Matching ignores case: "zen" leaves only Zenith Bank and "ACCESS" leaves only Access
        // Bank.
        search(home, "zen");
        assertArrayEquals(new String[]{"Zenith Bank"}, names(list));
        search(home, "ACCESS");
        assertArrayEquals(new String[]{"Access Bank"}, names(list));

        home.findViewById(R.id.cancelButton).performClick();
        // The looper is drained again so the restored list has been published before the count is
        // read.
        idleMainLooper();
        assertEquals(View.GONE, home.findViewById(R.id.searchLayout).getVisibility());
        // Cancel hides the search bar and brings back all 19 rows.
        assertEquals(19, list.getAdapter().getCount());
    }

    @Test
    public void searchWithNoMatchShowsNoBanksAndAnEmptyQueryShowsAllBanks() {
        HomeActivity home = openBankPage();
        ListView list = home.findViewById(R.id.bank_list);
        home.findViewById(R.id.searchButton).performClick();
        search(home, "uba");
        assertArrayEquals(new String[]{"UBA"}, names(list));
        search(home, "ubaxyz");
        // A query that matches nothing leaves the adapter empty rather than keeping the previous
        // result.
        assertEquals(0, list.getAdapter().getCount());
        search(home, "");
        // Clearing the text brings back every bank in its original order, with Access Bank first.
        assertEquals(19, list.getAdapter().getCount());
        assertEquals("Access Bank", name(list, 0));
    }

    @Test
    public void eachBankRowsDialButtonDialsTheCodeItShows() {
        // Granted before the page opens, so dial buttons place calls here; the next test covers
        // the denied case.
        AppFlow.grantCallPermission();
        HomeActivity home = openBankPage();
        ListView list = home.findViewById(R.id.bank_list);
        // Each of the 19 rows is inflated fresh and its own dial button is clicked.
        for (int i = 0; i < 19; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String code = ((TextView) row.findViewById(R.id.bankCode)).getText().toString();
            row.findViewById(R.id.bankCodeDialButton).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // call for its own row.
            Intent call = shadowOf(home).getNextStartedActivity();
            assertNotNull("no call for " + name(list, i), call);
            assertEquals(code, AppFlow.dialledCode(call));
            // The toast must repeat the exact code that was dialled.
            assertEquals(code, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void dialButtonWithoutCallPermissionAsksForItAndDialsNothing() {
        // CALL_PHONE is denied before the page opens, so the dial button has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        HomeActivity home = openBankPage();
        ListView list = home.findViewById(R.id.bank_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.bankCodeDialButton).performClick();
        Intent ask = shadowOf(home).getNextStartedActivity();
        // The only intent started is the permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        // A second read that finds nothing shows that no call went out after the request.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void tappingABankOpensItsScreenOrTheBottomSheetWhoseShareIconSharesTheCode() {
        HomeActivity home = openBankPage();
        ListView list = home.findViewById(R.id.bank_list);
        // Nine banks map to their own screen; each of the other ten banks in the 19-row list must
        // open a bottom sheet instead.
        Map<String, Class<? extends Activity>> screens = new HashMap<>();
        screens.put("Access Bank", AccessBankActivity.class);
        screens.put("Diamond Bank", DiamondBankActivity.class);
        screens.put("FCMB", FCMBankActivity.class);
        screens.put("Fidelity Bank", FidelityBankActivity.class);
        screens.put("GTBank", GTActivity.class);
        screens.put("Jaiz Bank", JaizBankActivity.class);
        screens.put("UBA", UBAActivity.class);
        screens.put("Wema Bank", WemaBankActivity.class);
        screens.put("Zenith Bank", ZenithBankActivity.class);
        int sheets = 0;
        for (int i = 0; i < 19; i++) {
            String bank = name(list, i);
            // The dialog shown most recently before the tap, kept so a newly shown sheet can be
            // told apart from an older one.
            Dialog before = ShadowDialog.getLatestDialog();
            tapRow(list, i);
            Intent started = shadowOf(home).getNextStartedActivity();
            if (screens.containsKey(bank)) {
                assertNotNull("no screen for " + bank, started);
                assertEquals(screens.get(bank).getName(), started.getComponent().getClassName());
                // For a bank that opens a screen, no new dialog may appear.
                assertSame(before, ShadowDialog.getLatestDialog());
            } else {
                assertNull(started);
                Dialog sheet = ShadowDialog.getLatestDialog();
                // The sheet must be new, showing, and titled with the tapped bank.
                assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing() && sheet != before);
                assertEquals(bank, ((TextView) sheet.findViewById(R.id.singleBankName)).getText().toString());
                sheets++;
            }
        }
        // 19 banks minus the 9 with screens leaves 10 sheets.
        assertEquals(10, sheets);

        // the last sheet shown is Union Bank's
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet still shows Union Bank's code, *826#.
        assertEquals("*826#", ((TextView) sheet.findViewById(R.id.singleBankCode)).getText().toString());
        sheet.findViewById(R.id.shareIcon).performClick();
        // The started intent is passed through AppFlow.chosen, and the returned intent is checked
        // as a plain-text send.
        Intent send = AppFlow.chosen(shadowOf(home).getNextStartedActivity());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text begins with the code, a newline and a space, then the code details, and
        // it ends with the Play Store link.
        assertTrue(text, text.startsWith("*826#\n " + home.getString(R.string.union_bank_mobile_money_code_details)));
        assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=" + PACKAGE));
    }

    @Test
    public void shareButtonAndHeaderShareIconShareTheAppWithAnImageThroughTheFileProvider() {
        // Called before the page opens; both buttons must still give a content URI under the app's
        // fileprovider authority.
        AppFlow.forgetFileProviderPaths();
        HomeActivity home = openBankPage();
        // The share button and the WhatsApp button are held to the same checks.
        List<Integer> buttons = Arrays.asList(R.id.shareButton, R.id.whatsAppButton);
        for (int button : buttons) {
            home.findViewById(button).performClick();
            Intent send = AppFlow.chosen(shadowOf(home).getNextStartedActivity());
            Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", image.getScheme());
            assertEquals(PACKAGE + ".fileprovider", image.getAuthority());
            // The image URI is carried both as EXTRA_STREAM and as the intent's data.
            assertEquals(image, send.getData());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + PACKAGE));
            // The image is expected at cache/images/shared_img.png.
            File png = new File(new File(home.getCacheDir(), "images"), "shared_img.png");
            assertTrue(png.length() > 0);
            // The file is deleted after each button, so the second pass shows the image is written
            // again rather than left over from the first.
            assertTrue(png.delete());
        }
    }

    @Test
    public void moreOptionsRateOpensThePlayStorePage() {
        HomeActivity home = openBankPage();
        home.findViewById(R.id.moreOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // performIdentifierAction runs the Rate item's handler as a tap would, without drawing the
        // popup.
        popup.getMenu().performIdentifierAction(R.id.action_rate, 0);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate must open the app's Play Store page as a plain VIEW of the web link.
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, store.getDataString());
    }
}
