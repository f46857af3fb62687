package com.lorlenor.forwa.a9jabankcodes;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Test helper that moves through the app as Android would: the launcher intent on SplashActivity,
 * then each activity that the current one started.
 */
public final class AppFlow {

    private AppFlow() {
    }

    /** Starts the app from its launcher and returns the Start screen that the splash opened. */
    public static StartActivity launchToStart() {
        return (StartActivity) launchToStartController().get();
    }

    /** As {@link #launchToStart}, returning the Start screen's controller so that a test can end it. */
    public static ActivityController<? extends Activity> launchToStartController() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lorlenor.forwa.a9jabankcodes", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idleMainLooper();
        return startNextController(splash);
    }

    /** Creates, starts and resumes the activity that {@code from} started last. */
    public static Activity startNext(Activity from) {
        return startNextController(from).get();
    }

    /** As {@link #startNext}, returning the activity's controller. */
    public static ActivityController<? extends Activity> startNextController(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity was started by " + from);
        ActivityController<? extends Activity> activity = Robolectric.buildActivity(activityClass(next), next).setup();
        idleMainLooper();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The code that a call intent dials. */
    public static String dialledCode(Intent call) {
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        return call.getData().getSchemeSpecificPart();
    }

    /** Unwraps a chooser and checks that it offers an ACTION_SEND. */
    public static Intent chosen(Intent chooser) {
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** Checks that {@code from} last opened the SMS app to {@code to} with {@code body}. */
    public static void assertSms(Activity from, String to, String body) {
        Intent sms = shadowOf(from).getNextStartedActivity();
        assertNotNull("no SMS was opened", sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + to, sms.getDataString());
        assertEquals(body, sms.getStringExtra("sms_body"));
    }

    public static void grantCallPermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /**
     * FileProvider keeps the folders of its paths in a static cache for the life of the process,
     * while Robolectric gives each test its own cache folder: a test that shares a file through
     * the FileProvider calls this before (and after) it, or the provider looks in another test's
     * folder and refuses the file.
     */
    public static void forgetFileProviderPaths() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
