/*
 * Opens each of the nine bank screens from the bank page and checks their code lists, what every
 * row's dial button does, input checks in the dialogs, and the numbers or SMS the dialogs produce.
 * It also checks the bottom sheet's share text and that a screen left with Back can be
 * garbage-collected. openScreenController finds a bank by its shown name, taps that row, and takes
 * the started screen's controller from AppFlow. dial compares the latest dialog before and after a
 * click to tell a dialog from a direct call. Each expected call or SMS is read from the screen's
 * queue of started intents.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.bank_codes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.lorlenor.forwa.a9jabankcodes.AppFlow;
import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;

import static com.lorlenor.forwa.a9jabankcodes.AppFlow.chosen;
import static com.lorlenor.forwa.a9jabankcodes.main_package.bank_codes.BankCodesTest.name;
import static com.lorlenor.forwa.a9jabankcodes.main_package.bank_codes.BankCodesTest.openBankPage;
import static com.lorlenor.forwa.a9jabankcodes.main_package.bank_codes.BankCodesTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nine bank screens opened from the bank page: rows, dial buttons, dialogs, share sheet. */
@RunWith(RobolectricTestRunner.class)
public class BankScreensTest {

    /**
     * Runs before every test, so each test starts with the call permission that the dial checks
     * depend on.
     */
    @Before
    public void grantCalls() {
        AppFlow.grantCallPermission();
    }

    /** Taps the bank named {@code bank} in the bank page's list and returns the screen it opened. */
    private static Activity openScreen(HomeActivity home, String bank) {
        // Only the activity is needed here; the controller matters only when the lifecycle is
        // driven, as in openAndLeave.
        return openScreenController(home, bank).get();
    }

    /**
     * Walks the adapter by position and taps the first row whose name matches exactly; a name that
     * matches no row fails the test and names the bank.
     */
    private static ActivityController<? extends Activity> openScreenController(HomeActivity home, String bank) {
        ListView banks = home.findViewById(R.id.bank_list);
        for (int i = 0; i < banks.getAdapter().getCount(); i++) {
            if (name(banks, i).equals(bank)) {
                tapRow(banks, i);
                // Returns the controller for the screen this tap started, so callers can step it
                // through its lifecycle.
                return AppFlow.startNextController(home);
            }
        }
        throw new AssertionError("no bank " + bank);
    }

    /** Opens {@code bank}'s screen as {@link #openScreen} does, leaves it with Back and lets it be destroyed. */
    private static WeakReference<Activity> openAndLeave(HomeActivity home, String bank) {
        // Only a weak reference leaves this method, so once the controller is out of scope nothing
        // in the test holds the screen.
        ActivityController<? extends Activity> screen = openScreenController(home, bank);
        screen.get().onBackPressed();
        // Back must finish the screen before it is paused, stopped and destroyed.
        assertTrue(bank, screen.get().isFinishing());
        screen.pause().stop().destroy();
        return new WeakReference<>(screen.get());
    }

    private static ListView codes(Activity screen) {
        // The code list has one of two ids depending on the screen's layout: access_bank_list is
        // tried first, then jaiz_bank_list, and null comes back if neither exists.
        ListView list = screen.findViewById(R.id.access_bank_list);
        return list != null ? list : (ListView) screen.findViewById(R.id.jaiz_bank_list);
    }

    private static View row(ListView list, int position) {
        // A freshly inflated row from the adapter, so its views can be clicked without the list
        // being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Same as the View version, but looks inside a dialog's own views.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps the dial button of row {@code position} and returns the dialog it opened, if any. */
    private static Dialog dial(Activity screen, int position) {
        // If the latest dialog is the same object before and after the click, no dialog opened;
        // null then tells the caller the button dialled directly.
        Dialog before = ShadowDialog.getLatestDialog();
        row(codes(screen), position).findViewById(R.id.singleBankCodeDialButton).performClick();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : latest;
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void send(Dialog dialog) {
        // Clicks the dialog's send layout, which is where validation and dialling are triggered.
        dialog.findViewById(R.id.sendButtonLayout).performClick();
    }

    private static String error(Dialog dialog, int layoutId) {
        // getError is null when no error is set; null is passed on so tests can use assertNull.
        CharSequence error = ((TextInputLayout) dialog.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    private static void assertDialled(Activity screen, String code) {
        // For most codes the toast shows exactly what was dialled.
        assertDialled(screen, code, code);
    }

    /** Checks that {@code code} was dialled and the toast showed {@code shown} (a typed PIN is left out). */
    private static void assertDialled(Activity screen, String code, String shown) {
        // Takes and removes the next started intent, so a second call or SMS has to be asserted
        // separately.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertNotNull("nothing dialled, expected " + code, call);
        assertEquals(code, AppFlow.dialledCode(call));
        assertEquals(shown, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachBankScreenListsItsCodesDialsOrOpensADialogFromEveryRowAndSharesARow() {
        HomeActivity home = openBankPage();
        // Each entry pairs a bank's shown name with its row name resources in list order; the row
        // count and every row name are checked against this table.
        Object[][] screens = {
                {"Access Bank", new int[]{R.string.access_to_access_bank, R.string.access_to_other_bank,
                        R.string.access_bank_bill_payments, R.string.access_bank_buy_airtime, R.string.access_bank_buy_airtime_for_others}},
                {"Diamond Bank", new int[]{R.string.diamond_bank_to_bank_transfer, R.string.diamond_yellow_to_yellow_transfer,
                        R.string.diamond_airtime_purchase, R.string.diamond_check_account_balance}},
                {"FCMB", new int[]{R.string.fcmb_to_fcmb_money_transfer, R.string.fcmb_to_airtime_purchase,
                        R.string.fcmb_to_airtime_purchase_others, R.string.fcmb_check_account_balance, R.string.fcmb_reset_pin}},
                {"Fidelity Bank", new int[]{R.string.fidelity_bank_money_transfer, R.string.fidelity_bank_airtime_purchase_for_others,
                        R.string.fidelity_bank_airtime_purchase}},
                {"GTBank", new int[]{R.string.gt_to_gt_money_transfer, R.string.gt_to_other_money_transfer, R.string.gt_bank_airtime_purchase}},
                {"Jaiz Bank", new int[]{R.string.jaiz_bank_buy_airtime, R.string.jaiz_bank_money_transfer,
                        R.string.jaiz_bank_account_balance, R.string.jaiz_bank_change_pin}},
                {"UBA", new int[]{R.string.uba_airtime_purchase, R.string.uba_airtime_purchase_others,
                        R.string.uba_check_account_balance, R.string.uba_link_bvn}},
                {"Wema Bank", new int[]{R.string.wema_bank_money_transfer, R.string.wema_bank_check_account_balance,
                        R.string.wema_bank_change_pin, R.string.wema_open_account, R.string.wema_airtime_purchase}},
                {"Zenith Bank", new int[]{R.string.zenith_bank_open_account, R.string.zenith_bank_transfer_money,
                        R.string.zenith_bank_check_account_balance, R.string.zenith_bank_airtime_purchase, R.string.zenith_bank_bill_payment}},
        };
        // Counts the rows whose dial button calls directly instead of opening a dialog.
        int fixedCodes = 0;
        for (Object[] screenRows : screens) {
            String bank = (String) screenRows[0];
            int[] rows = (int[]) screenRows[1];
            Activity screen = openScreen(home, bank);
            ListView list = codes(screen);
            // The bank name is the failure message, so a miscount points to the screen that caused
            // it.
            assertEquals(bank, rows.length, list.getAdapter().getCount());
            for (int i = 0; i < rows.length; i++) {
                View row = row(list, i);
                String rowName = screen.getString(rows[i]);
                assertEquals(bank, rowName, text(row, R.id.singleBankCodeName));
                // every dial button either dials the code its row shows or opens that row's dialog
                Dialog dialog = dial(screen, i);
                // A row without a dialog must dial the very code it shows.
                if (dialog == null) {
                    assertDialled(screen, text(row, R.id.singleBankCode));
                    fixedCodes++;
                } else {
                    assertTrue(dialog.isShowing());
                    // The dialog's title must be the row's name, and nothing may be started until
                    // the dialog is used.
                    assertEquals(rowName, text(dialog, R.id.accessBankToAccessBank));
                    assertNull(shadowOf(screen).getNextStartedActivity());
                    // Dismissed so the next row's dial check compares against a closed dialog.
                    dialog.dismiss();
                }
            }

            View first = row(list, 0);
            // Tapping the row itself, not its dial button, opens a bottom sheet that repeats the
            // first row's bank, name and code.
            tapRow(list, 0);
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
            assertEquals(bank, text(sheet, R.id.singleBankName));
            assertEquals(text(first, R.id.singleBankCodeName), text(sheet, R.id.singleBankCodeName));
            assertEquals(text(first, R.id.singleBankCode), text(sheet, R.id.singleBankCode));
            sheet.findViewById(R.id.shareIcon).performClick();
            String shared = chosen(shadowOf(screen).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT);
            // The shared text starts with the code, a newline and a space, the details, and then a
            // newline.
            assertTrue(shared, shared.startsWith(text(first, R.id.singleBankCode) + "\n " + text(first, R.id.singleBankCodeDetails) + "\n"));
            // Closed before the next bank's screen is opened.
            sheet.dismiss();
        }
        // Access bill payments, FCMB balance and PIN reset, UBA balance and BVN, Wema balance, PIN and account,
        // Zenith account and balance
        assertEquals(10, fixedCodes);
    }

    @Test
    public void transferDialogFlagsEachEmptyFieldAndDialsAmountAndAccount() {
        Activity access = openScreen(openBankPage(), "Access Bank");
        // Row 0 on Access Bank is the account-to-account transfer dialog.
        Dialog dialog = dial(access, 0);
        send(dialog);
        // Empty fields are flagged one at a time, amount first; nothing is dialled while an error
        // stands.
        assertEquals(access.getString(R.string.err_amount), error(dialog, R.id.amountTextInputLayout));
        assertNull(shadowOf(access).getNextStartedActivity());

        type(dialog, R.id.amountEt, "500");
        // Typing into the amount field clears its error before the next send.
        assertNull(error(dialog, R.id.amountTextInputLayout));
        send(dialog);
        assertEquals(access.getString(R.string.err_account_number), error(dialog, R.id.accountTextInputLayout));
        assertNull(shadowOf(access).getNextStartedActivity());

        type(dialog, R.id.accountNumberET, "0123456789");
        send(dialog);
        // Amount 500 and account 0123456789 go into the Access transfer code as
        // *901*1*500*0123456789#.
        assertDialled(access, "*901*1*500*0123456789#");
    }

    @Test
    public void amountDialogHidesTheAccountFieldAndDialsTheAmount() {
        Activity gt = openScreen(openBankPage(), "GTBank");
        // Row 2 on GTBank is airtime purchase, which only needs an amount.
        Dialog dialog = dial(gt, 2);
        assertEquals(View.GONE, dialog.findViewById(R.id.accountTextInputLayout).getVisibility());
        send(dialog);
        assertEquals(gt.getString(R.string.err_amount), error(dialog, R.id.amountTextInputLayout));
        assertNull(shadowOf(gt).getNextStartedActivity());

        type(dialog, R.id.amountEt, "100");
        send(dialog);
        // Amount 100 becomes *737*100#.
        assertDialled(gt, "*737*100#");
    }

    @Test
    public void airtimeForOthersDialogsAskForThePhoneNumberAndDialTheBanksCode() {
        HomeActivity home = openBankPage();
        // Three banks take the amount before the phone number, while the two Diamond rows take the
        // phone number first and end with a PIN.
        Object[][] cases = {
                // bank, row, code shown, PIN, number dialled, toast
                {"Access Bank", 4, "*901*Amount*Phone Number#", null, "*901*200*08012345678#", "*901*200*08012345678#"},
                {"FCMB", 2, "*329*Amount*Phone Number#", null, "*329*200*08012345678#", "*329*200*08012345678#"},
                {"Zenith Bank", 3, "*966*Amount*Phone Number#", null, "*966*200*08012345678#", "*966*200*08012345678#"},
                {"Diamond Bank", 1, "*710*710*Phone Number*Amount*PIN#", "1234", "*710*710*08012345678*200*1234#", "*710*710*08012345678*200*PIN#"},
                {"Diamond Bank", 2, "*710*555*Phone Number*Amount*PIN#", "1234", "*710*555*08012345678*200*1234#", "*710*555*08012345678*200*PIN#"},
        };
        for (Object[] c : cases) {
            Activity screen = openScreen(home, (String) c[0]);
            Dialog dialog = dial(screen, (Integer) c[1]);
            String phoneError = screen.getString(R.string.err_phone_number);
            assertEquals(c[2], text(dialog, R.id.accessBankToAccessBankCode));

            // Typing and then clearing the number must show the phone error right away, before any
            // send; the shown code c[2] labels each failure.
            type(dialog, R.id.accountNumberET, "080");
            type(dialog, R.id.accountNumberET, "");
            assertEquals((String) c[2], phoneError, error(dialog, R.id.accountTextInputLayout));

            type(dialog, R.id.amountEt, "200");
            // Only the Diamond cases have a PIN field to fill.
            if (c[3] != null) type(dialog, R.id.pinEt, (String) c[3]);
            send(dialog);
            // With the amount (and the PIN) filled but no number, send still refuses and starts
            // nothing.
            assertEquals((String) c[2], phoneError, error(dialog, R.id.accountTextInputLayout));
            assertNull(shadowOf(screen).getNextStartedActivity());

            type(dialog, R.id.accountNumberET, "08012345678");
            send(dialog);
            // For the first Diamond case, number 08012345678, amount 200 and PIN 1234 dial
            // *710*710*08012345678*200*1234#, while the toast shows PIN in place of the digits.
            assertDialled(screen, (String) c[4], (String) c[5]);
            dialog.dismiss();
        }
    }

    @Test
    public void pinDialogAsksForThePinAndDialsItWithoutShowingIt() {
        Activity diamond = openScreen(openBankPage(), "Diamond Bank");
        // Row 3 on Diamond is balance check, which hides the amount field and asks only for a PIN.
        Dialog dialog = dial(diamond, 3);
        assertEquals(View.GONE, dialog.findViewById(R.id.amountTextInputLayout).getVisibility());
        send(dialog);
        assertEquals(diamond.getString(R.string.err_pin_hint), error(dialog, R.id.pinTextInputLayout));
        assertNull(shadowOf(diamond).getNextStartedActivity());

        type(dialog, R.id.pinEt, "1234");
        send(dialog);
        // PIN 1234 is dialled as *710*555*1234#, but the toast shows *710*555*PIN#.
        assertDialled(diamond, "*710*555*1234#", "*710*555*PIN#");
    }

    @Test
    public void jaizBalanceAndPinRowsOpenSmsWithWhatWasTyped() {
        Activity jaiz = openScreen(openBankPage(), "Jaiz Bank");
        // On the Jaiz screen the balance row reuses the amount field for the PIN and the account
        // field for the account number.
        Dialog balance = dial(jaiz, 2);
        send(balance);
        // The PIN error is shown on the amount layout, because that field holds the PIN here.
        assertEquals(jaiz.getString(R.string.err_pin_hint), error(balance, R.id.amountTextInputLayout));
        assertNull(shadowOf(jaiz).getNextStartedActivity());
        type(balance, R.id.amountEt, "1234");
        type(balance, R.id.accountNumberET, "0123456789");
        send(balance);
        // An SMS to 8055555700 must carry BALANCE, then the account number, then the PIN.
        AppFlow.assertSms(jaiz, "8055555700", "BALANCE 0123456789 1234");
        balance.dismiss();

        Dialog pin = dial(jaiz, 3);
        // The PIN row builds its own dialog instead of reusing the balance one.
        assertNotSame(balance, pin);
        send(pin);
        // The amount field holds the old PIN and the account field holds the new one, each flagged
        // in that order when empty.
        assertEquals(jaiz.getString(R.string.err_old_pin), error(pin, R.id.amountTextInputLayout));
        type(pin, R.id.amountEt, "1234");
        send(pin);
        assertEquals(jaiz.getString(R.string.err_new_pin), error(pin, R.id.accountTextInputLayout));
        assertNull(shadowOf(jaiz).getNextStartedActivity());
        type(pin, R.id.accountNumberET, "5678");
        send(pin);
        // The message is CHANGEPIN, the old PIN, then the new PIN.
        AppFlow.assertSms(jaiz, "8055555700", "CHANGEPIN 1234 5678");
    }

    @Test
    public void eachBankScreenLeftWithBackCanBeFreed() {
        // All nine screens are opened from one bank page, so only the screens themselves are meant
        // to be released.
        HomeActivity home = openBankPage();
        for (String bank : new String[]{"Access Bank", "Diamond Bank", "FCMB", "Fidelity Bank", "GTBank",
                "Jaiz Bank", "UBA", "Wema Bank", "Zenith Bank"}) {
            WeakReference<Activity> left = openAndLeave(home, bank);
            // System.gc() is only a request, so it is tried up to ten times and stops early once
            // the reference has cleared.
            for (int i = 0; i < 10 && left.get() != null; i++) {
                System.gc();
            }
            // A screen still reachable after it was destroyed fails the test, and the message
            // names the bank.
            assertNull(bank + " screen is still held after it was destroyed", left.get());
        }
    }
}
