/*
 * Robolectric tests that go from the app's start screen through the MTN tab into the Xtra value
 * screen, and each test opens a new screen through openXtraValue. They check the screen's two tabs
 * and its two eight-row plan lists. They check that each row's send icon leads AppFlow.assertSms
 * to find an SMS to 131 whose body is V or D plus the amount. They also check that tapping a row
 * opens a sheet whose share text carries the code and a link ending in the app's package name, and
 * that each list's filter narrows and then restores its rows.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlenor.forwa.a9jabankcodes.AppFlow;
import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.mtn.MTNXtraValueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The MTN Xtra value screen, opened from the "XtraTalk/Data" row of the MTN tab.
 */
@RunWith(RobolectricTestRunner.class)
public class XtraValueTest {

    /**
     * Amounts in row order, shared by both lists; row i is expected to show and send AMOUNTS[i],
     * so index 5 gives the name "XtraTalk N10000" and the body "V10000".
     */
    private static final String[] AMOUNTS = {"300", "500", "1000", "2000", "5000", "10000", "15000", "20000"};

    @Test
    public void xtraValueScreenListsEightTalkAndEightDataPlansAndSendsTheirSmsTo131() {
        Activity xtra = openXtraValue();

        assertTrue(xtra instanceof MTNXtraValueActivity);
        TabLayout tabs = xtra.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("XtraTalk", tabs.getTabAt(0).getText().toString());
        assertEquals("XtraData", tabs.getTabAt(1).getText().toString());
        ListView talk = xtra.findViewById(R.id.xtraTalkList);
        assertEquals(8, talk.getAdapter().getCount());
        talk.getChildAt(0).findViewById(R.id.mtn_code_dial_button).performClick();
        AppFlow.assertSms(xtra, "131", "V300");

        ((ViewPager) xtra.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Idling the main looper runs the work queued by the page change, so the data list has
        // laid-out children before getChildAt(0) is read.
        idleMainLooper();
        ListView data = xtra.findViewById(R.id.xtraDataList);
        assertEquals(8, data.getAdapter().getCount());
        data.getChildAt(0).findViewById(R.id.mtn_code_dial_button).performClick();
        AppFlow.assertSms(xtra, "131", "D300");
    }

    @Test
    public void eachPlanSendsItsOwnAmount() {
        Activity xtra = openXtraValue();
        ListView talk = xtra.findViewById(R.id.xtraTalkList);
        // Both lists are read through their adapters below, so unlike the first test this one
        // needs no tab switch.
        ListView data = xtra.findViewById(R.id.xtraDataList);

        for (int i = 0; i < AMOUNTS.length; i++) {
            assertEquals("XtraTalk N" + AMOUNTS[i], name(talk, i));
            sendIcon(talk, i).performClick();
            AppFlow.assertSms(xtra, "131", "V" + AMOUNTS[i]);
            assertEquals("XtraData N" + AMOUNTS[i], name(data, i));
            sendIcon(data, i).performClick();
            AppFlow.assertSms(xtra, "131", "D" + AMOUNTS[i]);
        }
    }

    @Test
    public void tappingAPlanOpensASheetThatSharesItWithTheAppsLink() {
        Activity xtra = openXtraValue();

        checkShare(xtra, xtra.findViewById(R.id.xtraTalkList), "SMS V300 to 131");
        checkShare(xtra, xtra.findViewById(R.id.xtraDataList), "SMS D300 to 131");
    }

    /** The plan lists' filter (their adapters are Filterable): a match, no match, then an empty term. */
    @Test
    public void filteringAPlanListShowsTheMatchesOrNoneAndAnEmptyTermRestoresIt() {
        Activity xtra = openXtraValue();

        checkFilter(xtra.findViewById(R.id.xtraTalkList), "XtraTalk N15000");
        checkFilter(xtra.findViewById(R.id.xtraDataList), "XtraData N15000");
    }

    /**
     * Filter results are published through the main looper, so each filter call is followed by
     * idleMainLooper before the count is read. The lower-case "n15000" must still match exactly
     * one row, "n999" must match none, and "" must bring back all eight rows.
     */
    private static void checkFilter(ListView list, String match) {
        Filter filter = ((Filterable) list.getAdapter()).getFilter();
        filter.filter("n15000");
        idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(match, name(list, 0));
        filter.filter("n999");
        idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        filter.filter("");
        idleMainLooper();
        assertEquals(8, list.getAdapter().getCount());
    }

    /**
     * Opens the sheet for row 0, checks the code it shows, then presses share. The share text must
     * start with the code, a colon, a newline and a space, as in "SMS V300 to 131:\n ...", and
     * must end with "details?id=" plus this package's name.
     */
    private static void checkShare(Activity xtra, ListView list, String code) {
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(code, ((TextView) sheet.findViewById(R.id.codeValue)).getText().toString());
        sheet.findViewById(R.id.codeShareButton).performClick();

        Intent share = AppFlow.chosen(shadowOf(xtra).getNextStartedActivity());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the assertion message so a failure shows what was actually shared.
        assertTrue(text, text.startsWith(code + ":\n "));
        assertTrue(text, text.endsWith("details?id=" + xtra.getPackageName()));
    }

    /** Start, the MTN button, then the dial button of the MTN tab's "XtraTalk/Data" row. */
    private static Activity openXtraValue() {
        HomeActivity home = NetworkPage.open(AppFlow.launchToStart(), R.id.mtnButton);
        RecyclerView list = home.findViewById(R.id.mtnRecyclerView);
        NetworkPage.rowWithCode(list, "XtraTalk/Data").findViewById(R.id.dialButton).performClick();
        // The row's dial button starts an activity here, and startNext returns it; the first test
        // checks that it is an MTNXtraValueActivity.
        return AppFlow.startNext(home);
    }

    /**
     * Builds a new row view from the adapter instead of reading a laid-out child, so any of the
     * eight positions can be reached even when it is not on screen.
     */
    private static View sendIcon(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list).findViewById(R.id.mtn_code_dial_button);
    }

    /**
     * Reads the row name in the same way, from a new view that getView builds for the position.
     */
    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.mtn_code_name)).getText().toString();
    }
}
