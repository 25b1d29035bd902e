package com.norribex.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadProperties;
import com.norribex.im.control.OssService;
import com.norribex.im.db.DbManager;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.rebuildkit.DGroupInfoCrash;
import com.norribex.im.rebuildkit.DGroupUserInfoCrash;
import com.norribex.im.rebuildkit.DUserInfoCrash;
import com.norribex.im.ui.activity.MainActivity;
import com.norribex.stub.server.BackendServer;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: the backend stand-in on a free local port with the app's setting
 * pointed at it, the launcher intent, the permission onboarding, login with typed phone and
 * password, then taps on what the screens show. Each screen an activity starts is built as Android
 * would build it and becomes the current screen; a screen that finishes gives the one under it back.
 */
public final class AppDriver {
    public final BackendServer server = new BackendServer();
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Request codes of the screens started for a result: their result goes to the screen under them. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<String, Service> services = new HashMap<>();

    /** Starts the backend and the app from its launcher, through the onboarding to the login screen. */
    public static AppDriver launch() throws Exception {
        AppDriver driver = new AppDriver();
        // the view model factory keeps the Application it was first made with (an earlier test's)
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // as a new process: the database and the name caches of an earlier test are not kept
        for (Class<?> holder : new Class<?>[]{DbManager.class, DUserInfoCrash.class, DGroupInfoCrash.class, DGroupUserInfoCrash.class}) {
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field oss = OssService.class.getDeclaredField("_instance");
        oss.setAccessible(true);
        oss.set(null, null);
        // FileDownloader runs its service in the app's process (its process.non-separate setting): the host is one
        // process and binds no service, where the library's default runs it in a process of its own
        FileDownloader.setup(driver.app);
        Field nonSeparate = FileDownloadProperties.class.getField("processNonSeparate");
        nonSeparate.setAccessible(true);
        nonSeparate.setBoolean(FileDownloadProperties.getImpl(), true);
        // the IM server's messages belong to this test's run, as the backend's state does
        for (String store : new String[]{"conversations", "messages", "byId", "offline"}) {
            Field field = RongIMClient.class.getDeclaredField(store);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(RongIMClient.getInstance())).clear();
        }
        // as on a device, the public directories (Pictures, ...) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        int port = driver.server.start(0);
        driver.app.getSharedPreferences(HttpClientManager.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(HttpClientManager.BASE_URL, "http://127.0.0.1:" + port + "/")
                .putString(HttpClientManager.OSS_ENDPOINT, "http://127.0.0.1:" + port).commit();
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(driver.app.getPackageName());
        launch.setClassName(driver.app, driver.app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
        driver.start(launch);
        driver.tap(R.id.btnComplete);
        return driver;
    }

    /** Launches and logs in with typed phone and password; returns on the main screen. */
    public static AppDriver login(String phone, String password) throws Exception {
        return launch().signIn(phone, password);
    }

    /** On the login screen, logs in with typed phone and password; returns on the main screen. */
    public AppDriver signIn(String phone, String password) {
        tap("同意");
        type(R.id.cet_login_phone, phone);
        type(R.id.cet_login_password, password);
        tap(R.id.btn_login);
        waitFor(() -> screen() instanceof MainActivity);
        return this;
    }

    public void stop() {
        server.stop();
        // destroyed screens leave the process's window list, which the next test searches too
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.remove(i).pause().stop().destroy();
        }
    }

    /** The screen on top. */
    public Activity screen() {
        settle();
        return screens.get(screens.size() - 1).get();
    }

    /** Runs what the main thread has queued, takes in the screens started meanwhile, drops the finished ones. */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
                continue;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            boolean dropped = false;
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (screens.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> gone = screens.remove(i);
                    gone.pause().stop().destroy();
                    dropped = true;
                    Integer requestCode = requestCodes.remove(gone.get());
                    if (requestCode != null && i > 0) {
                        shadowOf(screens.get(i - 1).get()).receiveResult(gone.get().getIntent(),
                                shadowOf(gone.get()).getResultCode(), shadowOf(gone.get()).getResultIntent());
                    }
                    if (i == screens.size() && i > 0) {
                        screens.get(i - 1).resume();
                    }
                }
            }
            if (!dropped) {
                return;
            }
        }
    }

    private void start(Intent intent) {
        if (intent.getComponent() == null) {
            return; // an intent for another app (share, dial, browser): nothing to build here
        }
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            int requestCode = -1;
            if (!screens.isEmpty()) {
                ShadowActivity caller = shadowOf(screens.get(screens.size() - 1).get());
                for (ShadowActivity.IntentForResult started; (started = caller.getNextStartedActivityForResult()) != null; ) {
                    if (started.intent == intent) {
                        requestCode = started.requestCode;
                        break;
                    }
                }
                screens.get(screens.size() - 1).pause();
            }
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type.asSubclass(Activity.class), intent);
            if (requestCode >= 0) {
                requestCodes.put(screen.get(), requestCode);
            }
            screens.add(screen.setup().visible());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a service the app started, as Android does: made once, then each start is handed to it. */
    private void startService(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        Service service = services.computeIfAbsent(intent.getComponent().getClassName(), name -> {
            try {
                return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        service.onStartCommand(intent, 0, services.size());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (the network and the database run on their own threads) until the condition holds. */
    public void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); // the app's delayed work runs as time passes
        }
        fail("timed out on " + screen().getClass().getSimpleName() + "; it shows " + texts()
                + (ShadowToast.getLatestToast() == null ? "" : "; last toast: " + ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until a shown view has this text (or contains it), and returns it. */
    public View waitForText(String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(text)) != null);
        return found[0];
    }

    /** The shown view whose text is this (else contains it), top window first; null if none. */
    public View find(String text) {
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        for (boolean exact : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = find(roots.get(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the top screen itself (not of a dialog or a screen under it) whose text is this; null if none. */
    public View onScreen(String text) {
        return find(screen().getWindow().getDecorView(), text, true);
    }

    private static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (exact ? ((TextView) view).getText().toString().equals(text)
                : ((TextView) view).getText().toString().contains(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All texts shown, top window first. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        for (int i = roots.size() - 1; i >= 0; i--) {
            texts(roots.get(i), out);
        }
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The connected user's messages with the target, oldest first, as the IM stand-in keeps them. */
    public static List<Message> history(Conversation.ConversationType type, String targetId) {
        List<Message> found = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                found.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        Collections.reverse(found);
        return found;
    }

    /** Taps the shown text (waiting for it): the view itself or the nearest clickable view or list row around it. */
    public void tap(String text) {
        tap(waitForText(text));
    }

    /** Taps the current screen's view with this id. */
    public void tap(int id) {
        View view = screen().findViewById(id);
        assertNotNull("no view " + app.getResources().getResourceEntryName(id) + " on " + screen().getClass().getSimpleName(), view);
        tap(view);
    }

    public void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.isClickable() || v.hasOnClickListeners()) {
                if (v.isEnabled()) { // a disabled view takes the touch without a click, as on a device
                    v.performClick();
                }
                break;
            }
        }
        settle();
    }

    /** Long-presses the shown text: the nearest long-clickable view around it. */
    public void longPress(String text) {
        for (View v = waitForText(text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isLongClickable()) {
                v.performLongClick();
                break;
            }
        }
        settle();
    }

    /** Drags a finger from near the top of the current screen's view with this id down by 200dp (pull to refresh). */
    public void pullDown(int id) {
        View view = screen().findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float density = app.getResources().getDisplayMetrics().density;
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + 8 * density;
        View window = screen().getWindow().getDecorView();
        long start = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 20 * density, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(start, start + 176, MotionEvent.ACTION_UP, x, y + 200 * density, 0));
        settle();
    }

    /** Types into the current screen's field with this id. */
    public void type(int id, String text) {
        EditText field = screen().findViewById(id);
        field.requestFocus();
        field.setText(text);
        settle();
    }

    /** Presses back on the current screen. */
    public void back() {
        screen().onBackPressed();
        settle();
    }
}
