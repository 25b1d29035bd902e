/*
 * Starts the local backend, points the app's saved settings at its port, then launches the app as
 * the launcher would and follows each screen that finishes at once until one stays. The start
 * helper builds and shows each activity, then drains the main looper. A screen that hands on has
 * therefore already finished and recorded its next intent when the loop checks it. The texts of
 * the screen that stays are printed by a depth-first walk, and its window is drawn into a PNG
 * under target. The server is stopped in a finally block.
 */
package com.norribex.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norribex.im.net.HttpClientManager;
import com.norribex.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite's name pattern): starts the backend stand-in,
 * then the app as Android does (Application, then the launcher activity from the manifest's launcher
 * intent, following the screens that hand on at once), prints the texts of the first screen that stays
 * and saves a screenshot of it to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstScreen {

    @Test
    public void show() throws Exception {
        BackendServer server = new BackendServer();
        // The returned port, not the 0 passed in, is what both settings below point at.
        int port = server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so both addresses are stored before any activity
            // reads them; the base URL ends with a slash and the storage endpoint does not.
            app.getSharedPreferences(HttpClientManager.SETTINGS, Context.MODE_PRIVATE).edit()
                    .putString(HttpClientManager.BASE_URL, "http://127.0.0.1:" + port + "/")
                    .putString(HttpClientManager.OSS_ENDPOINT, "http://127.0.0.1:" + port).commit();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // The package's first matching launcher activity is chosen; if none matches, get(0)
            // throws before anything starts.
            launch.setClassName(app, app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
            Activity screen = start(launch);
            // A finishing screen must have started another, whose recorded intent is built next,
            // so a chain of several hand-offs is followed to its end.
            while (screen.isFinishing()) {
                screen = start(shadowOf(screen).getNextStartedActivity());
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("First screen: " + screen.getClass().getName());
            printTexts(root);
            // The decor view has a size because start made the activity visible, and the bitmap
            // takes exactly that size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/first-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
            // Only a non-empty PNG is asserted; the printed texts are for reading.
            assertTrue(png.length() > 0);
        } finally {
            server.stop();
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // Loads the class named by the intent's component; asSubclass makes a non-activity fail
        // here with a ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Draining the main looper runs work the screen posted during setup, such as finishing or
        // starting the next screen, before the caller checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, such as a Button, counts; empty texts are not printed, and a
        // parent comes before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
