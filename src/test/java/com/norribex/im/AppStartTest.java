/*
 * Checks the first steps of the app with Robolectric, one activity at a time. The launcher
 * activity is built, and the intent it asks to start is read from its shadow instead of being
 * followed. That intent is used to build the permission screen by hand after the permissions are
 * granted. Pressing Complete there must ask for the login screen.
 */
package com.norribex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.norribex.im.ui.activity.LoginActivity;
import com.norribex.im.ui.activity.PermissionSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app starts from its launcher, shows the permission onboarding and, with no stored IM token,
 * continues to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughPermissionsToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity may answer the launcher intent; the test builds that one.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);

        Activity splash = Robolectric.buildActivity(launcher).setup().get();
        // Robolectric records the start request without building the next screen, so the test
        // reads the intent and builds the screen from it.
        Intent onboarding = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionSettingActivity.class.getName(), onboarding.getComponent().getClassName());

        // Granted before the permission screen is built, so it sees them during setup; the check
        // below expects Complete to be enabled then.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        PermissionSettingActivity permissions = Robolectric.buildActivity(PermissionSettingActivity.class, onboarding).setup().get();
        View complete = permissions.findViewById(R.id.btnComplete);
        assertTrue(complete.isEnabled());
        complete.performClick();

        // The login request is read from the permission screen's shadow, where the click recorded
        // it.
        Intent next = shadowOf(permissions).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
