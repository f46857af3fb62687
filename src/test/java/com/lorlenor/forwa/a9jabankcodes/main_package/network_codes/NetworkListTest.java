/*
 * Robolectric tests of the network page reached from Start. They cover its four tabs and which one
 * is selected, list order and the "new" badge, search on the tab on screen and its cancel, search
 * after the activity is recreated, and a row's bottom sheet with its share action. Codes are
 * written straight into Realm with chosen dates, so order and badges are set up before the page
 * opens.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlenor.forwa.a9jabankcodes.AppFlow;
import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.StartActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;
import com.lorlenor.forwa.a9jabankcodes.models.AirtelCode;
import com.lorlenor.forwa.a9jabankcodes.models.MTNCode;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.NetworkPage.open;
import static com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.NetworkPage.row;
import static com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.NetworkPage.rowWithCode;
import static com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.NetworkPage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The four tabs (opening on the network chosen on Start, newest-updated first, "new" badge),
 * search on the tab on screen and cancel, and a code's bottom sheet and its share.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkListTest {

    /**
     * One day in milliseconds, for building createdAt and updatedAt.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    @Test
    public void startOpensTheChosenTabListingNewestUpdatedFirstWithNewBadges() {
        StartActivity start = AppFlow.launchToStart();
        long now = System.currentTimeMillis();
        // This code was created 40 days ago but updated now, so it leads the list yet shows no
        // badge. The next, created a day ago and updated 12 hours ago, comes second with the
        // badge. The test thus expects order by updatedAt and the badge by createdAt.
        addAirtelCode("Old code used today", "*1#", now - 40 * DAY, now);
        addAirtelCode("Code added yesterday", "*2#", now - DAY, now - DAY / 2);

        HomeActivity home = open(start, R.id.airtelButton);

        TabLayout tabs = home.findViewById(R.id.tabs_layout);
        assertEquals(4, tabs.getTabCount());
        String[] labels = {"MTN", "Glo", "9mobile", "Airtel"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], tabs.getTabAt(i).getText().toString());
        }
        // Index 3 is the fourth tab, the one matching the button tapped on Start.
        assertEquals(3, tabs.getSelectedTabPosition());
        RecyclerView list = home.findViewById(R.id.airtelRecyclerView);
        assertEquals("*1#", text(row(list, 0), R.id.codeValue));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.newStatus).getVisibility());
        assertEquals("*2#", text(row(list, 1), R.id.codeValue));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.newStatus).getVisibility());
        // Row 2 is neither stored code and must show no badge.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.newStatus).getVisibility());
    }

    @Test
    public void searchFiltersTheTabOnScreenByActiveCodeNameAndCancelRestoresIt() {
        StartActivity start = AppFlow.launchToStart();
        // Inactive, with a name the search would match, so the filter must leave it out.
        addRetiredMTNCode("Xtra Retired");
        HomeActivity home = open(start, R.id.gloButton);
        RecyclerView glo = home.findViewById(R.id.gloRecyclerView);
        // Taken before searching, to show that the search leaves the other tab's list alone.
        int gloCodes = glo.getAdapter().getItemCount();
        ((TabLayout) home.findViewById(R.id.tabs_layout)).getTabAt(0).select();
        // Advances the main looper clock by one second, running tasks due in that time, so the tab
        // switch has settled.
        shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView mtn = home.findViewById(R.id.mtnRecyclerView);
        int mtnCodes = mtn.getAdapter().getItemCount();

        home.findViewById(R.id.searchButton).performClick();
        EditText field = home.findViewById(R.id.searchTextField);
        // The hint names the selected tab's network, not the one chosen on Start.
        assertEquals("Search any MTN service", field.getHint().toString());
        field.setText("xtra");
        // Setting the text is enough to filter; idling runs the resulting update.
        idleMainLooper();

        assertEquals(3, mtn.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            String name = text(row(mtn, i), R.id.codeName);
            // Typed in lower case yet matching names that start with "Xtra ", so letter case is
            // ignored. Exactly three active names match.
            assertTrue(name, name.startsWith("Xtra ") && !name.equals("Xtra Retired"));
        }
        assertEquals(gloCodes, glo.getAdapter().getItemCount());

        home.findViewById(R.id.cancelButton).performClick();
        idleMainLooper();
        assertEquals(mtnCodes, mtn.getAdapter().getItemCount());
        // Cancel hides the search bar and restores the full count.
        assertEquals(View.GONE, home.findViewById(R.id.searchLayout).getVisibility());
    }

    @Test
    public void searchStillFiltersTheTabAfterThePageIsRecreatedByARotation() {
        StartActivity start = AppFlow.launchToStart();
        start.findViewById(R.id.gloButton).performClick();
        ActivityController<? extends Activity> page = AppFlow.startNextController(start);
        // Destroys and rebuilds the activity as a configuration change does. page.get() then
        // returns the new instance.
        page.recreate();
        idleMainLooper();
        HomeActivity home = (HomeActivity) page.get();
        RecyclerView glo = home.findViewById(R.id.gloRecyclerView);
        // The first row's full name becomes the query, so one row is expected to remain.
        String name = text(row(glo, 0), R.id.codeName);

        home.findViewById(R.id.searchButton).performClick();
        ((EditText) home.findViewById(R.id.searchTextField)).setText(name);
        idleMainLooper();
        assertEquals(name, text(row(glo, 0), R.id.codeName));
        assertEquals(1, glo.getAdapter().getItemCount());
    }

    @Test
    public void tappingACodeOpensItsBottomSheetAndShareSendsItsText() {
        StartActivity start = AppFlow.launchToStart();
        HomeActivity home = open(start, R.id.mtnButton);
        RecyclerView list = home.findViewById(R.id.mtnRecyclerView);

        // Tapping the row body, not its dial button, opens the sheet.
        rowWithCode(list, "*310#").findViewById(R.id.containingLayout).performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());
        // The sheet's views are looked up through its window's decor view.
        View content = sheet.getWindow().getDecorView();
        assertEquals("*310#", text(content, R.id.codeValue));
        assertEquals("Check Credit", text(content, R.id.codeName));
        String details = text(content, R.id.codeDetails);
        sheet.findViewById(R.id.codeShareButton).performClick();

        Intent share = AppFlow.chosen(shadowOf(home).getNextStartedActivity());
        String sent = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the code, a colon, a newline and a space, then the details; anything
        // may follow.
        assertTrue(sent, sent.startsWith("*310#:\n " + details));
    }

    /** Stores a code as AddUpdateCodeActivity does, with the given dates. */
    private static void addAirtelCode(String name, String value, long createdAt, long updatedAt) {
        // Stored as an active user code, with createdAt and updatedAt set from the given epoch
        // milliseconds.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        AirtelCode code = realm.createObject(AirtelCode.class);
        code.setId(name);
        code.setCodeName(name);
        code.setCodeValue(value);
        code.setCodeDescription(name);
        code.setCodeType("userCode");
        code.setActive(true);
        code.setCreatedAt(new Date(createdAt));
        code.setUpdatedAt(new Date(updatedAt));
        realm.commitTransaction();
    }

    private static void addRetiredMTNCode(String name) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        MTNCode code = realm.createObject(MTNCode.class);
        code.setId(name);
        code.setCodeName(name);
        code.setCodeValue("*9#");
        code.setCodeDescription(name);
        code.setCodeType("userCode");
        // Inactive, unlike the other codes stored in these tests.
        code.setActive(false);
        code.setCreatedAt(new Date());
        code.setUpdatedAt(new Date());
        realm.commitTransaction();
    }
}
