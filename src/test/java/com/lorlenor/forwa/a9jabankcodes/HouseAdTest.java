/*
 * Checks the house ad on the Start screen from the data side through to what the user sees. Each
 * test writes ad documents into the customAds collection under the app-info document and launches
 * the app through AppFlow. It then asserts on the panel's views, on the intents the panel starts
 * and on the counters read back from the ad document. Every active ad is switched off before and
 * after each test, and each launched screen is kept so that its slider timer can be cancelled
 * afterwards. The helpers build ad maps, write real image and video files, register fake WhatsApp
 * packages and poll the main looper for work the screen does on other threads.
 */
package com.lorlenor.forwa.a9jabankcodes;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lorlenor.forwa.a9jabankcodes.adapters.ImageSliderAdapter;
import com.lorlenor.forwa.a9jabankcodes.models.CustomAd;
import com.lorlenor.forwa.a9jabankcodes.models.FixedSpeedScroller;
import com.lorlenor.forwa.a9jabankcodes.models.K;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The house ad on the Start screen and its contact-us dialog. The ads and the app info
 * are put into the Firestore stand-in the way the app's owner writes them from the console.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {

    /**
     * A single temp directory for every asset file of the test JVM, created by the first newFile
     * call; it is static so files written by earlier tests stay readable.
     */
    private static File folder;

    private final List<StartActivity> launched = new ArrayList<>();
    /**
     * The screen under test; dot and openContactUs read this field, so a test assigns it before
     * calling them.
     */
    private StartActivity start;

    /**
     * Starts each test with no ad whose adStatus is true, so only the ads the test writes can be
     * picked.
     */
    @Before
    public void noActiveAdYet() {
        deactivateAds();
    }

    @After
    public void stopSlidersAndAds() {
        for (StartActivity activity : launched) {
            // The null check skips screens whose timer field was never set.
            if (activity.timer != null) activity.timer.cancel();
        }
        // Switches off this test's ads as well, so the next test finds none active.
        deactivateAds();
    }

    @Test
    public void activeAdShowsItsImagesViewsAndWhatsappButtonThatCountsClicks() throws Exception {
        // The two images are 4x3 and 5x2 pixels, and those sizes are what awaitPageImages reports,
        // so the sorted list ["4x3", "5x2"] shows that both pages loaded whatever order they were
        // created in.
        String id = putAd(ad(K.ACTION_TYPE_WHATSAPP, 120, image(4, 3), image(5, 2)));
        // Without a package that handles the WhatsApp link the button only shows a toast, as the
        // business-app test shows.
        installApp("com.whatsapp");

        start = launch();

        assertEquals(View.VISIBLE, start.customAdLayout.getVisibility());
        assertEquals(View.VISIBLE, start.viewPager.getVisibility());
        assertEquals(View.GONE, start.videoView.getVisibility());
        assertEquals(2, start.viewPager.getAdapter().getCount());
        assertEquals(2, start.dotLayout.getChildCount());
        assertEquals(Arrays.asList("4x3", "5x2"), awaitPageImages(2));
        // The label shows the 120 views the document held at launch, while the stored count
        // checked next is expected to be 124.
        assertEquals("120 views", start.viewsCount.getText().toString());
        assertEquals(4 + 120, counts(id).views);

        assertEquals(View.VISIBLE, start.actionButton.getVisibility());
        assertEquals("Send Message", start.actionButton.getText().toString());
        assertNotNull(start.actionButton.getCompoundDrawables()[0]);
        // The click is expected to add one to clicks and to open the ad's whatsAppNumber "+234 801
        // 234 5678" as phone=2348012345678: the plus sign and the spaces are removed.
        start.actionButton.performClick();

        assertEquals(1, counts(id).clicks);
        Intent whatsapp = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("api.whatsapp.com", whatsapp.getData().getHost());
        assertEquals("2348012345678", whatsapp.getData().getQueryParameter("phone"));
        assertEquals(start.getString(R.string.whatsapp_action_text), whatsapp.getData().getQueryParameter("text"));
    }

    @Test
    public void sliderTimerMovesToTheNextPageWithFixedSpeedScrollerAndTheDotsFollowUntilTheScreenIsDestroyed() throws Exception {
        // Three identical pages, so only the current item and the dot colours tell where the
        // slider is.
        putAd(ad(K.ACTION_TYPE_NONE, 0, image(4, 3), image(4, 3), image(4, 3)));
        ActivityController<? extends Activity> screen = AppFlow.launchToStartController();
        start = (StartActivity) screen.get();
        launched.add(start);
        assertEquals(0, start.viewPager.getCurrentItem());
        // The slideshow has shown page 0; the timer's next tick moves on to page 1.
        start.currentPage = 1;

        // With currentPage set to 1, the next tick should show item 1 and move currentPage on to
        // 2.
        awaitCurrentItem(1);

        // mScroller is private in ViewPager, so scrollerOf reads it by reflection.
        assertTrue(scrollerOf(start.viewPager) instanceof FixedSpeedScroller);
        assertEquals(2, start.currentPage);
        int primary = start.getResources().getColor(R.color.ussdPrimary);
        int gray = start.getResources().getColor(R.color.light_gray);
        // Only the dot of the current page, dot 1, is expected in the primary colour; the others
        // stay light gray.
        assertEquals(gray, dot(0).getCurrentTextColor());
        assertEquals(primary, dot(1).getCurrentTextColor());
        assertEquals(gray, dot(2).getCurrentTextColor());

        // The user leaves: from then on, no tick moves the slider (the next one is a period away).
        screen.pause().stop().destroy();
        // Runs anything that was posted before the screen was destroyed, so the page read next is
        // the final one.
        idleMainLooper();
        int page = start.viewPager.getCurrentItem();
        // Waits one full PERIOD_MS plus 1000 ms of real time, idling the looper every 50 ms, so
        // any tick still scheduled would have been posted and run; an unchanged page shows that
        // the timer stopped.
        for (long end = System.currentTimeMillis() + start.PERIOD_MS + 1000; System.currentTimeMillis() < end; ) {
            idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(page, start.viewPager.getCurrentItem());
    }

    @Test
    public void sliderStartsAgainFromTheFirstPageAfterTheLast() throws Exception {
        putAd(ad(K.ACTION_TYPE_NONE, 0, image(4, 3), image(4, 3)));
        start = launch();
        start.viewPager.setCurrentItem(1, false);
        ImageSliderAdapter before = (ImageSliderAdapter) start.viewPager.getAdapter();
        // Kept for the finally block: the @After cancels only the Timer the field holds at that
        // point, which may no longer be this one after the slider starts over.
        Timer firstTimer = start.timer;
        // Both pages have been shown; the timer's next tick starts over.
        start.currentPage = 2;

        try {
            awaitCurrentItem(0);
            // Starting over is expected to install a new adapter rather than only move the old one
            // back to page 0.
            assertNotSame(before, start.viewPager.getAdapter());
            assertEquals(0, start.currentPage);
            assertEquals(2, start.dotLayout.getChildCount());
            assertEquals(start.getResources().getColor(R.color.ussdPrimary), dot(0).getCurrentTextColor());
        } finally {
            firstTimer.cancel();
        }
    }

    @Test
    public void videoAssetPlaysInTheVideoViewInsteadOfTheSlider() throws Exception {
        // createTempFile leaves the .mp4 file empty; only its URI is compared, because the
        // shadowed VideoView decodes nothing.
        File video = newFile(".mp4");
        putAd(ad(K.ACTION_TYPE_NONE, 0, image(4, 3), asset("VIDEO", Uri.fromFile(video).toString())));

        start = launch();

        assertEquals(View.VISIBLE, start.videoView.getVisibility());
        assertEquals(View.GONE, start.viewPager.getVisibility());
        assertEquals(View.GONE, start.dotLayout.getVisibility());
        assertEquals(View.GONE, start.indicator_bg.getVisibility());
        ShadowVideoView player = shadowOf(start.videoView);
        assertEquals(Uri.fromFile(video).toString(), player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.VISIBLE, start.videoLoader.getVisibility());
        // The test fires the prepared callback itself, with a null player, to check that the
        // loader hides once the video is ready.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, start.videoLoader.getVisibility());
    }

    @Test
    public void viewCountsFrom10000AreShortened() throws Exception {
        // 10000 views is shown as 10000 / 1000 = 10.0 with one decimal and a k, whereas smaller
        // counts such as 120 are shown whole.
        putAd(ad(K.ACTION_TYPE_NONE, 10000, image(4, 3)));
        start = launch();
        assertEquals("10.0k views", start.viewsCount.getText().toString());
    }

    @Test
    public void actionButtonFollowsTheActionTypeAndClickOpensItsTarget() throws Exception {
        putAd(ad(K.ACTION_TYPE_INSTALL, 0, image(4, 3)));
        start = launch();
        assertEquals("Install Now", start.actionButton.getText().toString());
        assertNull(start.actionButton.getCompoundDrawables()[0]);
        start.actionButton.performClick();
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://shop.example/app"), opened.getData());

        // putAd writes a newer active ad without switching off the previous one, so each new
        // launch is expected to pick the newest ad.
        putAd(ad(K.ACTION_TYPE_LEARN_MORE, 0, image(4, 3)));
        start = launch();
        assertEquals("Learn More", start.actionButton.getText().toString());
        start.actionButton.performClick();
        assertEquals(Uri.parse("https://shop.example/app"), shadowOf(start).getNextStartedActivity().getData());

        putAd(ad(K.ACTION_TYPE_CALL, 0, image(4, 3)));
        start = launch();
        assertEquals("Call Now", start.actionButton.getText().toString());
        assertNotNull(start.actionButton.getCompoundDrawables()[0]);
        // Without CALL_PHONE the first click only requests the permission; after the grant, the
        // second click dials phoneNumber unchanged as tel:+2348099999999.
        start.actionButton.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        AppFlow.grantCallPermission();
        start.actionButton.performClick();
        Intent call = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:+2348099999999"), call.getData());

        putAd(ad(K.ACTION_TYPE_NONE, 0, image(4, 3)));
        start = launch();
        // ACTION_TYPE_NONE hides the button even though actionStatus is true.
        assertEquals(View.GONE, start.actionButton.getVisibility());
    }

    @Test
    public void statusFlagsHideTheActionButtonViewsAndContactLink() throws Exception {
        Map<String, Object> ad = ad(K.ACTION_TYPE_WHATSAPP, 50, image(4, 3));
        ad.put("actionStatus", false);
        ad.put("viewStatus", false);
        ad.put("contactUsStatus", false);
        putAd(ad);

        start = launch();

        assertEquals(View.VISIBLE, start.customAdLayout.getVisibility());
        assertEquals(View.GONE, start.actionButton.getVisibility());
        assertEquals(View.GONE, start.viewsCount.getVisibility());
        assertEquals(View.GONE, start.contactUsText.getVisibility());
    }

    @Test
    public void withoutAnActiveAdThePanelIsHidden() throws Exception {
        Map<String, Object> inactive = ad(K.ACTION_TYPE_WHATSAPP, 0, image(4, 3));
        // Switched off before it is written, so the launch finds no active ad and the views
        // counter is expected to stay at 0.
        inactive.put("adStatus", false);
        String id = putAd(inactive);

        start = launch();

        assertEquals(View.GONE, start.customAdLayout.getVisibility());
        assertEquals(0, counts(id).views);
    }

    @Test
    public void whatsappActionUsesTheBusinessAppWhenOnlyItIsInstalledElseSaysSo() throws Exception {
        putAd(ad(K.ACTION_TYPE_WHATSAPP, 0, image(4, 3)));
        start = launch();

        // With no WhatsApp package installed, the click starts nothing and shows the not-installed
        // toast.
        start.actionButton.performClick();
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals(start.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());

        // Only the business package is present at this point, so the intent is expected to target
        // it.
        installApp("com.whatsapp.w4b");
        start.actionButton.performClick();
        assertEquals("com.whatsapp.w4b", shadowOf(start).getNextStartedActivity().getPackage());
    }

    @Test
    public void contactUsSendsWhatsappMessageOrEmailToTheAppInfoContacts() throws Exception {
        Map<String, Object> info = new HashMap<>();
        info.put("email", "help@owner.example");
        info.put("phoneNumber", "+234 801 000 0001");
        info.put("whatsappNumber", "+234 802 000 0002");
        // The contacts are written to the document that holds the customAds collection;
        // whatsappNumber "+234 802 000 0002" is expected as phone=2348020000002.
        appInfoDocument().set(info);
        putAd(ad(K.ACTION_TYPE_NONE, 0, image(4, 3)));
        installApp("com.whatsapp");
        start = launch();

        Dialog dialog = openContactUs();
        dialog.findViewById(R.id.whatsapp_button).performClick();
        Intent whatsapp = shadowOf(start).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("2348020000002", whatsapp.getData().getQueryParameter("phone"));
        assertEquals(start.getString(R.string.whatsapp_us_action_text), whatsapp.getData().getQueryParameter("text"));

        dialog.findViewById(R.id.email_button).performClick();
        assertEquals("help@owner.example", emailTo(shadowOf(start).getNextStartedActivity()));
    }

    @Test
    public void contactUsUsesTheDefaultsWithoutAppInfo() throws Exception {
        // Both the document and the cached Utils.appInfo are cleared, so neither a stored copy nor
        // a copy in memory can supply the contacts.
        removeAppInfoDocument();
        Utils.appInfo = null; // as in a new process
        putAd(ad(K.ACTION_TYPE_NONE, 0, image(4, 3)));
        installApp("com.whatsapp");
        start = launch();

        Dialog dialog = openContactUs();
        dialog.findViewById(R.id.whatsapp_button).performClick();
        assertEquals("15550100000", shadowOf(start).getNextStartedActivity().getData().getQueryParameter("phone"));
        dialog.findViewById(R.id.email_button).performClick();
        assertEquals("contact@mail.example", emailTo(shadowOf(start).getNextStartedActivity()));
    }

    private StartActivity launch() {
        StartActivity activity = AppFlow.launchToStart();
        launched.add(activity);
        return activity;
    }

    private Dialog openContactUs() {
        // A hidden link fails here with a clear assertion rather than through a click that does
        // nothing.
        assertEquals(View.VISIBLE, start.contactUsText.getVisibility());
        start.contactUsText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Returns the address part of the mailto URI inside the chooser, after checking that the
     * chooser wraps an ACTION_SENDTO.
     */
    private static String emailTo(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        return email.getData().getSchemeSpecificPart();
    }

    // An ad document as the owner writes it: active, newest, with the status flags on.
    @SafeVarargs
    private static Map<String, Object> ad(String actionType, long views, Map<String, Object>... assets) {
        Map<String, Object> ad = new HashMap<>();
        ad.put("adStatus", true);
        ad.put("createdAt", new Date());
        ad.put("actionType", actionType);
        ad.put("actionStatus", true);
        ad.put("viewStatus", true);
        ad.put("contactUsStatus", true);
        ad.put("views", views);
        ad.put("clicks", 0L);
        ad.put("whatsAppNumber", "+234 801 234 5678");
        ad.put("phoneNumber", "+2348099999999");
        ad.put("productLink", "https://shop.example/app");
        // A new ArrayList rather than the fixed-size view that Arrays.asList returns.
        ad.put("assets", new ArrayList<>(Arrays.asList(assets)));
        return ad;
    }

    // Stores the ad under a new document id, which the document also holds as its id field.
    private static String putAd(Map<String, Object> ad) {
        // document() with no path makes a new generated id; deactivateAds later addresses the ad
        // by the id field that is stored here.
        DocumentReference document = ads().document();
        ad.put("id", document.getId());
        document.set(ad);
        return document.getId();
    }

    private static void deactivateAds() {
        List<CustomAd> active = ads().whereEqualTo("adStatus", true).get().getResult().toObjects(CustomAd.class);
        for (CustomAd ad : active) {
            // Ads without an id field cannot be addressed, so they are skipped.
            if (ad.getId() != null) ads().document(ad.getId()).update("adStatus", false);
        }
    }

    private static CollectionReference ads() {
        return appInfoDocument().collection("customAds");
    }

    private static DocumentReference appInfoDocument() {
        // The path allcodes/K.FIRE_STORE_ROOT_NAME is also the key that removeAppInfoDocument
        // removes.
        return FirebaseFirestore.getInstance().collection("allcodes").document(K.FIRE_STORE_ROOT_NAME);
    }

    // The stand-in has no delete (the app never deletes): the test takes the document out of its
    // store, as the owner would delete it in the console.
    @SuppressWarnings("unchecked")
    private static void removeAppInfoDocument() throws Exception {
        // The map is keyed by the document's path, in the same collection/document form that
        // appInfoDocument uses.
        Field documents = FirebaseFirestore.class.getDeclaredField("documents");
        documents.setAccessible(true);
        ((Map<String, ?>) documents.get(FirebaseFirestore.getInstance())).remove("allcodes/" + K.FIRE_STORE_ROOT_NAME);
    }

    private static AdCounts counts(String id) {
        // Maps the ad document into AdCounts through its setters, so only views and clicks are
        // read back.
        return ads().document(id).get().getResult().toObject(AdCounts.class);
    }

    /** The counters of an ad document, as the owner reads them. */
    public static class AdCounts {
        /**
         * Package-private so the tests can read them directly; they are filled only through the
         * setters below.
         */
        long views;
        long clicks;

        public void setViews(long views) {
            this.views = views;
        }

        public void setClicks(long clicks) {
            this.clicks = clicks;
        }
    }

    private static Map<String, Object> image(int width, int height) throws Exception {
        File png = newFile(".png");
        // A TYPE_INT_RGB image starts with every pixel zero, so the PNG is black; only its width
        // and height matter to the tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return asset("IMAGE", png.toURI().toURL().toString());
    }

    // Files of this machine for the ad's assets, kept until the JVM ends, since the slider pages
    // read them on their own threads.
    private static File newFile(String suffix) throws Exception {
        if (folder == null) {
            folder = Files.createTempDirectory("house-ad").toFile();
            // deleteOnExit deletes in the reverse order of registration, so the files registered
            // later are deleted before the folder, which must be empty by then.
            folder.deleteOnExit();
        }
        File file = File.createTempFile("asset", suffix, folder);
        file.deleteOnExit();
        return file;
    }

    private static Map<String, Object> asset(String type, String url) {
        Map<String, Object> asset = new HashMap<>();
        asset.put("type", type);
        asset.put("assetUrl", url);
        return asset;
    }

    private static void installApp(String packageName) throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity name is only a placeholder; what matters is that the package has an
        // activity the filter below can attach to.
        ComponentName conversation = new ComponentName(packageName, packageName + ".Conversation");
        packageManager.addActivityIfNotPresent(conversation);
        // A VIEW filter for https links to api.whatsapp.com, so a WhatsApp intent that is
        // restricted to this package resolves.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataAuthority("api.whatsapp.com", null);
        packageManager.addIntentFilterForActivity(conversation, filter);
    }

    private TextView dot(int index) {
        // The dots are TextViews in dotLayout, one per page, in page order.
        return (TextView) start.dotLayout.getChildAt(index);
    }

    private static Object scrollerOf(ViewPager viewPager) throws Exception {
        Field scroller = ViewPager.class.getDeclaredField("mScroller");
        scroller.setAccessible(true);
        return scroller.get(viewPager);
    }

    // The page images load on their own threads, and the slider's timer ticks on its own thread
    // (after 500 ms, then every 3 s): both post to the main looper, so the waits below are bounded
    // (the slider's to the second tick, in case the first came before the test set the page).
    private List<String> awaitPageImages(int pages) throws InterruptedException {
        // Up to 200 rounds of idling and a 10 ms sleep, about two seconds; only pages whose
        // drawable is already a BitmapDrawable are counted, so pages still loading do not match.
        for (int i = 0; i < 200; i++) {
            idleMainLooper();
            List<String> sizes = new ArrayList<>();
            for (int p = 0; p < start.viewPager.getChildCount(); p++) {
                ImageView page = (ImageView) start.viewPager.getChildAt(p);
                if (page.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
                    sizes.add(bitmap.getWidth() + "x" + bitmap.getHeight());
                }
            }
            if (sizes.size() == pages) {
                Collections.sort(sizes);
                return sizes;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the slider pages show no images");
    }

    private void awaitCurrentItem(int item) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, which covers the second tick at 500 ms +
        // 3 s = 3.5 s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (start.viewPager.getCurrentItem() == item) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the slider did not move to page " + item);
    }
}
