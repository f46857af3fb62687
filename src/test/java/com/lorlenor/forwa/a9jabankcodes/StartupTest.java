/*
 * Drives the app from launch to the Start screen under Robolectric and checks what launch leaves
 * behind: a signed-in user, the four network code tables refilled with exactly 37, 38, 41 and 50
 * rows, a first_run preference of 2, and one topic subscription counted from the log. Each test
 * calls AppFlow.launchToStart, and some call it twice to act as a later run. ids() snapshots every
 * row id across the four tables so that a second launch can be compared with the first. The last
 * test taps the Start buttons and checks the page each one opens in HomeActivity.
 */
package com.lorlenor.forwa.a9jabankcodes;

import android.app.Application;
import android.graphics.Rect;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.bank_codes.BankCodesFragment;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.NetworkCodesFragment;
import com.lorlenor.forwa.a9jabankcodes.models.AirtelCode;
import com.lorlenor.forwa.a9jabankcodes.models.EtiCode;
import com.lorlenor.forwa.a9jabankcodes.models.GloCode;
import com.lorlenor.forwa.a9jabankcodes.models.MTNCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The launch (sign-in, seeding of the four code tables, topic, Start screen) and the Start
 * screen's network and bank buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Used only to resolve string resources, so expected names and codes follow the app's
     * resources rather than literal text.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunSignsInClearsAndSeedsTheCodeTablesSubscribesAndOpensStart() throws Exception {
        // A fresh install: no signed-in user (the Auth stand-in keeps one per process) and a stale
        // row that the seeding must clear.
        Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        // currentUser is a private field of FirebaseAuth, so it is opened by reflection; nulling
        // it forces launch down the sign-in path, which the later getCurrentUser check confirms.
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
        // The stale Glo row is committed in its own transaction before launch, so seeding only
        // passes if it empties the table rather than appending to it.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(GloCode.class).setCodeName("stale row");
        realm.commitTransaction();

        // Everything checked below is the state this single launch produced.
        StartActivity start = AppFlow.launchToStart();

        assertNotNull(start);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        // The stale row must be gone, which proves the Glo table was cleared and not merely topped
        // up.
        assertNull(realm.where(GloCode.class).equalTo("codeName", "stale row").findFirst());
        // Exact counts, so a seed list that gains or loses an entry fails here; together the four
        // tables hold 37 + 38 + 41 + 50 = 166 rows.
        assertEquals(37, realm.where(GloCode.class).findAll().size());
        assertEquals(38, realm.where(MTNCode.class).findAll().size());
        assertEquals(41, realm.where(EtiCode.class).findAll().size());
        assertEquals(50, realm.where(AirtelCode.class).findAll().size());
        // One known row per table is looked up by its name resource and then checked field by
        // field in assertSeeded.
        GloCode glo = realm.where(GloCode.class).equalTo("codeName", app.getString(R.string.glo_take_control)).findFirst();
        assertSeeded(R.string.glo_take_control_code, glo.getCodeValue(), glo.getCodeType(), glo.isActive(), glo.getCreatedAt());
        MTNCode mtn = realm.where(MTNCode.class).equalTo("codeName", app.getString(R.string.mtn_beta_talk)).findFirst();
        assertSeeded(R.string.mtn_beta_talk_code, mtn.getCodeValue(), mtn.getCodeType(), mtn.isActive(), mtn.getCreatedAt());
        EtiCode eti = realm.where(EtiCode.class).equalTo("codeName", app.getString(R.string.eti_video_data_plan)).findFirst();
        assertSeeded(R.string.eti_video_data_plan_code, eti.getCodeValue(), eti.getCodeType(), eti.isActive(), eti.getCreatedAt());
        AirtelCode airtel = realm.where(AirtelCode.class).equalTo("codeName", app.getString(R.string.airtel_8x_bonus)).findFirst();
        assertSeeded(R.string.airtel_8x_bonus_code, airtel.getCodeValue(), airtel.getCodeType(), airtel.isActive(), airtel.getCreatedAt());
        // Mode 0 is MODE_PRIVATE; after a first launch the stored firstRun value must be 2.
        assertEquals(2, app.getSharedPreferences("first_run", 0).getInt("firstRun", 0));
        // Exactly one subscription log line must be recorded for this launch.
        assertEquals(1, topicSubscriptions());
    }

    @Test
    public void laterRunWithFilledTablesOpensStartWithoutReseedingOrSubscribing() {
        AppFlow.launchToStart();
        // The first launch seeds the tables; ids() records every row id, table by table, as the
        // baseline.
        List<String> seeded = ids();

        StartActivity start = AppFlow.launchToStart();

        assertNotNull(start);
        // List equality compares ids in order, so any reseed, which gives rows new ids, fails even
        // when the counts still match.
        assertTrue("the code tables were reseeded", seeded.equals(ids()));
        // Still one subscription after two launches, so the second launch must not subscribe
        // again.
        assertEquals(1, topicSubscriptions());
    }

    @Test
    public void laterRunWithAnEmptyTableReseedsAllFour() {
        AppFlow.launchToStart();
        List<String> seeded = ids();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Emptying only the Airtel table should be enough to make the next launch rebuild all
        // four.
        realm.where(AirtelCode.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();

        StartActivity start = AppFlow.launchToStart();

        assertNotNull(start);
        // Glo still holds 37 rows, not 74, so the reseed clears the tables that were still full
        // before refilling them.
        assertEquals(37, realm.where(GloCode.class).findAll().size());
        assertEquals(50, realm.where(AirtelCode.class).findAll().size());
        assertEquals(seeded.size(), ids().size());
        // The first id comes from the Glo table, which the deletion never touched; a different id
        // there shows that Glo was rebuilt too, not only Airtel.
        assertNotEquals(seeded.get(0), ids().get(0));
    }

    @Test
    public void networkButtonsOpenTheirTabAndBankButtonOpensTheBankList() {
        StartActivity start = AppFlow.launchToStart();
        for (int id : new int[]{R.id.mtnButton, R.id.gloButton, R.id.nineMobileButton, R.id.airtelButton, R.id.bankCodesButton}) {
            // getGlobalVisibleRect returns false for a view that is hidden, zero-sized or off
            // screen, so each of the five buttons must actually be on screen.
            assertTrue("a Start button can't be seen", start.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
        // buttons and tabs are parallel arrays: the button at index i must open the network page
        // on tab i with that label, for example gloButton at index 1 expects pager item 1 titled
        // Glo.
        int[] buttons = {R.id.mtnButton, R.id.gloButton, R.id.nineMobileButton, R.id.airtelButton};
        String[] tabs = {"MTN", "Glo", "9mobile", "Airtel"};

        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            // Each click starts a new HomeActivity from the same Start screen, so each pass checks
            // a fresh page.
            HomeActivity home = (HomeActivity) AppFlow.startNext(start);
            Fragment page = home.getSupportFragmentManager().findFragmentByTag("NetworkCodesFragment");
            assertTrue(page instanceof NetworkCodesFragment);
            ViewPager2 pager = page.requireView().findViewById(R.id.view_pager2);
            TabLayout tabLayout = page.requireView().findViewById(R.id.tabs_layout);
            // The pager position and the selected tab's text are both checked, so a tab label that
            // drifts out of step with its page also fails.
            assertEquals(i, pager.getCurrentItem());
            assertEquals(tabs[i], tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
        }

        start.findViewById(R.id.bankCodesButton).performClick();
        HomeActivity home = (HomeActivity) AppFlow.startNext(start);
        Fragment page = home.getSupportFragmentManager().findFragmentByTag("BankCodesFragment");
        assertTrue(page instanceof BankCodesFragment);
        ListView bankList = page.requireView().findViewById(R.id.bank_list);
        // The bank button must land on the bank list with all 19 banks.
        assertEquals(19, bankList.getAdapter().getCount());
    }

    /**
     * Checks one seeded row: its code equals the code resource, its type is systemCode, it is
     * active, and createdAt lies within 60,000 ms either way of now minus two months. For a run at
     * 12:00 on the 10th, createdAt must fall within a minute of 12:00 on the 10th two months
     * earlier; Calendar clamps the day when that month is shorter.
     */
    private void assertSeeded(int codeRes, String code, String codeType, boolean active, Date createdAt) {
        Calendar twoMonthsBack = Calendar.getInstance();
        twoMonthsBack.add(Calendar.MONTH, -2);
        assertEquals(app.getString(codeRes), code);
        assertEquals("systemCode", codeType);
        assertTrue(active);
        assertTrue(Math.abs(createdAt.getTime() - twoMonthsBack.getTimeInMillis()) < 60_000);
    }

    /**
     * Counts log lines tagged SplashActivity whose message is exactly "subscribed to topic"; other
     * messages under the same tag are ignored.
     */
    private static int topicSubscriptions() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SplashActivity")) {
            if (item.msg.equals("subscribed to topic")) count++;
        }
        return count;
    }

    /**
     * Ids are gathered in a fixed table order (Glo, MTN, 9mobile, Airtel), so two snapshots can be
     * compared position by position.
     */
    private static List<String> ids() {
        Realm realm = Realm.getDefaultInstance();
        List<String> ids = new ArrayList<>();
        for (GloCode code : realm.where(GloCode.class).findAll()) ids.add(code.getId());
        for (MTNCode code : realm.where(MTNCode.class).findAll()) ids.add(code.getId());
        for (EtiCode code : realm.where(EtiCode.class).findAll()) ids.add(code.getId());
        for (AirtelCode code : realm.where(AirtelCode.class).findAll()) ids.add(code.getId());
        return ids;
    }
}
