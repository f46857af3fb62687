/*
 * Tests what Back on the Start screen does according to the launch counter and the answers stored
 * in Prefs. Each test reaches a launch count either by launching repeatedly through AppFlow or by
 * setting the counter first and launching once. It then calls onBackPressed and checks whether the
 * screen finishes or shows a dialog, clicks that dialog's buttons, and checks the intents started
 * and the Prefs values left behind. FileProvider's path cache is cleared around every test,
 * because the share flow hands out a content URI.
 */
package com.lorlenor.forwa.a9jabankcodes;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorlenor.forwa.a9jabankcodes.models.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feedback the Start screen asks for when the user leaves it with Back, after the third
 * launch of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LeavingFeedbackTest {

    /**
     * Expected both as the rate intent's data and as the last word of the shared text.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.lorlenor.forwa.a9jabankcodes";

    /**
     * Runs both before and after each test, as AppFlow.forgetFileProviderPaths requires.
     */
    @Before
    @After
    public void forgetFileProviderPaths() {
        AppFlow.forgetFileProviderPaths();
    }

    @Test
    public void thirdLaunchBackAsksOpinionThenRatesThenSharesTheAppWithAnImage() throws Exception {
        // The counter reaches 3 on the third launch, which is the first launch on which Back asks
        // for feedback.
        StartActivity start = launchTimes(3);

        start.onBackPressed();
        Dialog opinion = latestShownDialog();
        assertTrue(opinion instanceof BottomSheetDialog);
        assertFalse(start.isFinishing());
        opinion.findViewById(R.id.happyButton).performClick();
        assertFalse(opinion.isShowing());
        Dialog rate = latestShownDialog();
        rate.findViewById(R.id.rateNow).performClick();
        assertFalse(rate.isShowing());
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(STORE_PAGE), store.getData());

        // Three more launches with the happy answer and the rating already stored in Prefs, so
        // this time Back is expected to show the share dialog.
        start = launchTimes(3);
        start.onBackPressed();
        Dialog share = latestShownDialog();
        share.findViewById(R.id.buttonNow).performClick();
        assertFalse(share.isShowing());
        Intent send = AppFlow.chosen(shadowOf(start).getNextStartedActivity());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority, the shared_images path and the file name, matching the file written to
        // the cache at images/shared_img.png.
        assertEquals("content://com.lorlenor.forwa.a9jabankcodes.fileprovider/shared_images/shared_img.png", image.toString());
        assertEquals("image/png", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + STORE_PAGE));
        byte[] png = Files.readAllBytes(new File(start.getCacheDir(), "images/shared_img.png").toPath());
        // 0x89 followed by P, N and G opens the standard PNG signature, so a real image was
        // written.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

        start.onBackPressed();
        assertTrue(start.isFinishing());
    }

    @Test
    public void backLeavesTheAppBeforeTheThirdLaunchAndAgainOnTheFourth() {
        StartActivity start = launchTimes(2);
        start.onBackPressed();
        assertTrue(start.isFinishing());

        // The counter is set to 3 before this fourth launch and is expected to be 1 afterwards,
        // with no dialog on Back.
        start = launchAfter(3);
        assertEquals(1, new Prefs(start).getLaunchCountPrefs());
        start.onBackPressed();
        assertTrue(start.isFinishing());
        // Robolectric forgets dialogs between tests, so null means that no dialog was created in
        // this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unhappyAnswerIsRecordedSoTheNextPromptIsTheShareDialog() {
        StartActivity start = launchAfter(2);
        start.onBackPressed();
        Dialog opinion = latestShownDialog();
        opinion.findViewById(R.id.unhappyButton).performClick();

        assertFalse(opinion.isShowing());
        // The unhappy dialog is still the latest one, so no further dialog followed the answer.
        assertSame(opinion, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(start).getNextStartedActivity());
        Prefs prefs = new Prefs(start);
        assertTrue(prefs.getShownFeelingDialogPrefs());
        assertTrue(prefs.getUserRatedPrefs());
        start.onBackPressed();
        assertTrue(start.isFinishing());

        start = launchAfter(2);
        start.onBackPressed();
        assertNotNull(latestShownDialog().findViewById(R.id.buttonNow));
    }

    @Test
    public void rateLaterResetsTheCountAndTheRateDialogReturnsThreeLaunchesLater() {
        StartActivity start = launchAfter(2);
        start.onBackPressed();
        latestShownDialog().findViewById(R.id.happyButton).performClick();
        Dialog rate = latestShownDialog();
        rate.findViewById(R.id.rateLater).performClick();

        assertFalse(rate.isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // Rate later resets the counter to 0, so the rate dialog comes back only after three more
        // launches.
        assertEquals(0, new Prefs(start).getLaunchCountPrefs());
        start.onBackPressed();
        assertTrue(start.isFinishing());

        start = launchTimes(3);
        start.onBackPressed();
        assertNotNull(latestShownDialog().findViewById(R.id.rateNow));
    }

    /**
     * Each launch counts once, and the screen from the last launch is returned.
     */
    private static StartActivity launchTimes(int times) {
        StartActivity start = null;
        for (int i = 0; i < times; i++) {
            start = AppFlow.launchToStart();
        }
        return start;
    }

    // One launch after as many earlier launches as the counter in Prefs says.
    private static StartActivity launchAfter(int earlierLaunches) {
        // Writes the counter to the application's Prefs, which the next launch reads.
        new Prefs(RuntimeEnvironment.getApplication()).setLaunchCountPrefs(earlierLaunches);
        return AppFlow.launchToStart();
    }

    private static Dialog latestShownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
