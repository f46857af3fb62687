/*
 * Robolectric tests that reach each network's code list from Start and press a row's dial button.
 * Plain codes must dial the stored value and move that row to the top. Codes with placeholders
 * open a dialog whose typed values fill them, and the result is either dialled or sent as a
 * message; others open a screen or messaging directly. The helpers share the start and home
 * fields: start comes from setup, and each tapDial replaces home with a newly opened page.
 * dialled() and assertSms read that page's started activities, so each check must follow the tap
 * it verifies.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlenor.forwa.a9jabankcodes.AppFlow;
import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.StartActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.mtn.MTNXtraValueActivity;
import com.lorlenor.forwa.a9jabankcodes.models.EtiCode;
import com.lorlenor.forwa.a9jabankcodes.models.GloCode;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

import static com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.NetworkPage.open;
import static com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.NetworkPage.row;
import static com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.NetworkPage.rowWithCode;
import static com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.NetworkPage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The dial button of the network lists. Plain codes dial and move to the top; each kind of
 * special code opens its dialog and dials or sends an SMS with what was typed.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkDialTest {

    /**
     * Button ids of the Start screen. tapDial also uses them as keys to pick the matching list.
     */
    private static final int MTN = R.id.mtnButton;
    private static final int GLO = R.id.gloButton;
    private static final int NINE_MOBILE = R.id.nineMobileButton;
    private static final int AIRTEL = R.id.airtelButton;

    private StartActivity start;
    private HomeActivity home;

    @Before
    public void startApp() {
        start = AppFlow.launchToStart();
        // Runs before each test. The permission test denies CALL_PHONE afterwards for its own run.
        AppFlow.grantCallPermission();
    }

    @Test
    public void plainCodesDialAsStoredAndMoveToTheTopOfTheirList() {
        // Before any dial this code is not the first row, so the later check shows a move rather
        // than the starting order.
        assertNotEquals("*310#", text(row(gloList(open(start, GLO)), 0), R.id.codeValue));

        tapDial(GLO, "*310#");

        assertEquals("*310#", dialled());
        // Opens a new page, so the order read is that of a freshly built list; "*310#" must now
        // sit at row 0.
        assertEquals("*310#", text(row(gloList(open(start, GLO)), 0), R.id.codeValue));
        tapDial(MTN, "*556#");
        assertEquals("*556#", dialled());
        tapDial(NINE_MOBILE, "*232#");
        assertEquals("*232#", dialled());
        tapDial(AIRTEL, "*996#");
        assertEquals("*996#", dialled());
    }

    @Test
    public void withoutCallPermissionTheDialButtonAsksForItAndDialsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);

        tapDial(MTN, "*310#");

        // Checked with contains, so the request may name more permissions than CALL_PHONE.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CALL_PHONE));
        // Drains every started activity, and none may carry ACTION_CALL. An empty queue passes.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, next.getAction());
        }
    }

    @Test
    public void xtraTalkDataOpensTheXtraValueScreen() {
        // This row's value is not a dialable code; the tap must open a screen instead.
        tapDial(MTN, "XtraTalk/Data");

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MTNXtraValueActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void creditTransferDialogsDialOrTextTheNumberAmountAndPin() {
        // Two lists get these codes as user rows, so that tapDial can find them there.
        addCode(GloCode.class, "*131*num*amt*pass#");
        addCode(EtiCode.class, "*223*PIN*amt*num#");

        tapDial(MTN, "*600*num*amt*pin#");
        fillTransfer("0801", "100", "1234");
        // Each placeholder is replaced where it stands: "*600*num*amt*pin#" with 0801, 100 and
        // 1234 gives "*600*0801*100*1234#".
        assertEquals("*600*0801*100*1234#", dialled());

        tapDial(GLO, "*131*num*amt*pass#");
        fillTransfer("0801", "100", "1234");
        assertEquals("*131*0801*100*1234#", dialled());

        tapDial(NINE_MOBILE, "*223*PIN*amt*num#");
        fillTransfer("0801", "100", "1234");
        // The placeholder order decides the result, not the field order: PIN, amt, num give
        // "*223*1234*100*0801#".
        assertEquals("*223*1234*100*0801#", dialled());

        tapDial(AIRTEL, "2u++");
        fillTransfer("0801", "100", "1234");
        // This code goes out as a message to "432". The body is its prefix, then the number,
        // amount and PIN, joined by spaces.
        assertSms("432", "2u 0801 100 1234");
    }

    @Test
    public void callBackDialogsDialTheTypedNumber() {
        assertNumberDialogDials(MTN, "*125*num#", "*125*0801#");
        assertNumberDialogDials(GLO, "*125*num#", "*125*0801#");
        assertNumberDialogDials(AIRTEL, "*140*num#", "*140*0801#");
    }

    @Test
    public void requestAirtimeAndDataGiftDialogsDialTheTypedNumber() {
        assertNumberDialogDials(MTN, "*133*2*num#", "*133*2*0801#");
        assertNumberDialogDials(AIRTEL, "*141*8*num#", "*141*8*0801#");
        // The dialled string is not just the stored one with the number put in: "*127*01*num#"
        // dials "*127*1*0801#".
        assertNumberDialogDials(GLO, "*127*01*num#", "*127*1*0801#");
    }

    @Test
    public void youAndMeDialogDialsTheTypedNumber() {
        assertNumberDialogDials(NINE_MOBILE, "*233*1*num#", "*233*1*0801#");
    }

    @Test
    public void awuf4uAndAmeboDialogsDialTheTypedPin() {
        // PIN codes use the same number field. The four-argument overload types the ten digits
        // there.
        assertNumberDialogDials(MTN, "*888*PIN#", "*888*1234567890#", "1234567890");
        assertNumberDialogDials(GLO, "*555*PIN#", "*555*1234567890#", "1234567890");
    }

    @Test
    public void pinChangeDialogsDialOrTextTheNewPin() {
        tapDial(MTN, "*600*oldpin*newpin*newpin#");
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.old_pin_id, "1234");
        type(dialog, R.id.new_pin1_id, "5678");
        type(dialog, R.id.new_pin2_id, "5678");
        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals("*600*1234*5678*5678#", dialled());

        tapDial(AIRTEL, "PIN 123++");
        dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.old_pin_id, "1234");
        type(dialog, R.id.new_pin1_id, "5678");
        dialog.findViewById(R.id.ok_button).performClick();
        // This dialog fills only the old PIN and one new PIN. The message body is "PIN" followed
        // by both.
        assertSms("432", "PIN 1234 5678");
    }

    @Test
    public void ninAndHelpCodesOpenTheMessagingAppWithWhatWasTyped() {
        addCode(GloCode.class, "SMS HELP to 2442");

        // The two values differ only in letter case. They open dialogs whose first field has a
        // different id, R.id.nin or R.id.idNumber, and both must produce the same message.
        tapDial(GLO, "sms to 109");
        fillNin(R.id.nin);
        assertSms("109", "UpdateNIN 12345678901 Ada Obi");

        tapDial(GLO, "SMS to 109");
        fillNin(R.id.idNumber);
        assertSms("109", "UpdateNIN 12345678901 Ada Obi");

        tapDial(GLO, "SMS HELP to 2442");
        // No dialog here: the tap alone opens messaging with the body "HELP".
        assertSms("2442", "HELP");
    }

    @Test
    public void borrowDialogsDialTheTypedAmount() {
        tapDial(NINE_MOBILE, "*665*amt#");
        // These dialogs are AlertDialogs confirmed with their positive button, so confirmAlert is
        // used rather than the ok_button helpers.
        confirmAlert(R.id.etiBorrow, "500");
        assertEquals("*665*500#", dialled());

        tapDial(AIRTEL, "*500*amt#");
        confirmAlert(R.id.airtelBorrowET, "200");
        assertEquals("*500*200#", dialled());
    }

    @Test
    public void bonusAndSmartRechargeDialogsDialTheTypedPin() {
        tapDial(AIRTEL, "*126*pin#");
        confirmAlert(R.id.airtel8x, "1234");
        assertEquals("*126*1234#", dialled());

        tapDial(AIRTEL, "*555*pin#");
        confirmAlert(R.id.airtel6x, "1234");
        assertEquals("*555*1234#", dialled());

        // "*220*PIN#" reads the same field id as "*555*pin#".
        tapDial(AIRTEL, "*220*PIN#");
        confirmAlert(R.id.airtel6x, "1234");
        assertEquals("*220*1234#", dialled());
    }

    @Test
    public void mismatchedNewPinsShowAToastAndDialNothing() {
        tapDial(MTN, "*600*oldpin*newpin*newpin#");
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.old_pin_id, "1234");
        type(dialog, R.id.new_pin1_id, "5678");
        // The confirmation differs from the first new PIN only in its last digit.
        type(dialog, R.id.new_pin2_id, "5679");
        dialog.findViewById(R.id.ok_button).performClick();

        assertEquals("Your new pins don't match!", ShadowToast.getTextOfLatestToast());
        // Null means no activity at all was started after the toast.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aSpecialCodesDialogWithAnEmptyFieldDialsNothing() {
        tapDial(MTN, "*600*num*amt*pin#");
        // An empty amount must be refused with a toast, while the dialog stays open for
        // correction.
        fillTransfer("0801", "", "1234");

        assertEquals("Please enter an amount", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // ---- the flow as a user runs it

    /** Opens the network's page from Start and taps the dial button of the row holding the code. */
    private void tapDial(int network, String codeValue) {
        // lists and networks are parallel arrays: index i pairs a Start button with its page's
        // list. An id not in networks leaves list null, and rowWithCode then fails on it.
        home = open(start, network);
        int[] lists = {R.id.mtnRecyclerView, R.id.gloRecyclerView, R.id.etiRecyclerView, R.id.airtelRecyclerView};
        int[] networks = {MTN, GLO, NINE_MOBILE, AIRTEL};
        RecyclerView list = null;
        for (int i = 0; i < networks.length; i++) {
            if (networks[i] == network) list = home.findViewById(lists[i]);
        }
        rowWithCode(list, codeValue).findViewById(R.id.dialButton).performClick();
        // Runs posted work, so the dialog or the started call exists before the caller looks for
        // it.
        idleMainLooper();
    }

    private static RecyclerView gloList(HomeActivity page) {
        return page.findViewById(R.id.gloRecyclerView);
    }

    private void assertNumberDialogDials(int network, String codeValue, String dialled) {
        // Number dialogs default to typing "0801".
        assertNumberDialogDials(network, codeValue, dialled, "0801");
    }

    private void assertNumberDialogDials(int network, String codeValue, String dialled, String typed) {
        tapDial(network, codeValue);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.recharge_number_id, typed);
        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals(dialled, dialled());
    }

    private static void fillTransfer(String number, String amount, String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.recharge_number_id, number);
        type(dialog, R.id.recharge_amount_id, amount);
        type(dialog, R.id.recharge_pin_id, pin);
        dialog.findViewById(R.id.ok_button).performClick();
    }

    private static void fillNin(int ninField) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, ninField, "12345678901");
        type(dialog, R.id.firstName, "Ada");
        type(dialog, R.id.lastName, "Obi");
        dialog.findViewById(R.id.ok_button).performClick();
    }

    /** Types into the borrow / bonus alert dialog's field and presses its "ok" button. */
    private static void confirmAlert(int field, String value) {
        // Throws ClassCastException if the latest dialog is not an androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        type(dialog, field, value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    private static void type(Dialog dialog, int field, String value) {
        ((EditText) dialog.findViewById(field)).setText(value);
    }

    /** The code that the last started activity dials. */
    private String dialled() {
        // getNextStartedActivity removes the intent it returns, so each tap can be checked once. A
        // second call reads another intent, or null when none is left.
        return AppFlow.dialledCode(shadowOf(home).getNextStartedActivity());
    }

    private void assertSms(String to, String body) {
        AppFlow.assertSms(home, to, body);
    }

    /** Stores a user code with this value, the way AddUpdateCodeActivity stores one. */
    private static void addCode(Class<?> table, String value) {
        // Writes through the default Realm inside one transaction, which createObject requires.
        // Id, name, value and description all take the given value; the type is "userCode", the
        // row is active, and both dates are now. Any table other than GloCode goes to EtiCode.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        if (table == GloCode.class) {
            GloCode code = realm.createObject(GloCode.class);
            code.setId(value);
            code.setCodeName(value);
            code.setCodeValue(value);
            code.setCodeDescription(value);
            code.setCodeType("userCode");
            code.setActive(true);
            code.setCreatedAt(new Date());
            code.setUpdatedAt(new Date());
        } else {
            EtiCode code = realm.createObject(EtiCode.class);
            code.setId(value);
            code.setCodeName(value);
            code.setCodeValue(value);
            code.setCodeDescription(value);
            code.setCodeType("userCode");
            code.setActive(true);
            code.setCreatedAt(new Date());
            code.setUpdatedAt(new Date());
        }
        realm.commitTransaction();
    }
}
