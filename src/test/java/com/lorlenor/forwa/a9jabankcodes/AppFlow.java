package com.lorlenor.forwa.a9jabankcodes;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lorlenor.forwa.a9jabankcodes", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idleMainLooper();
        return (StartActivity) startNext(splash);
    }

    /** Creates, starts and resumes the activity that {@code from} started last. */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity was started by " + from);
        Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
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

    public static void grantCallPermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }
}
