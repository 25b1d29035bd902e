package smoke;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.norribex.im.R;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.model.SubMessage;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.viewmodel.LoginViewModel;
import com.norribex.stub.server.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    static final List<String> http = Collections.synchronizedList(new ArrayList<>());
    static final List<String> uncaught = Collections.synchronizedList(new ArrayList<>());
    Application app;
    StringBuilder report = new StringBuilder();

    static byte[] readAll(InputStream in) throws java.io.IOException {
        if (in == null) return new byte[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) out.write(b, 0, n);
        return out.toByteArray();
    }

    static int proxy(int target) throws Exception {
        HttpServer p = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        p.createContext("/", ex -> {
            try {
                String uri = ex.getRequestURI().toString();
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + target + uri).openConnection();
                c.setRequestMethod(ex.getRequestMethod());
                for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                    if (h.getKey() == null || h.getKey().equalsIgnoreCase("Host") || h.getKey().equalsIgnoreCase("Content-Length")
                            || h.getKey().equalsIgnoreCase("Transfer-Encoding") || h.getKey().equalsIgnoreCase("Connection")) continue;
                    for (String v : h.getValue()) c.addRequestProperty(h.getKey(), v);
                }
                byte[] body = readAll(ex.getRequestBody());
                if (body.length > 0) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(body);
                }
                int code = c.getResponseCode();
                byte[] resp = readAll(code >= 400 ? c.getErrorStream() : c.getInputStream());
                String ct = c.getContentType();
                String bodyText = new String(resp, "UTF-8");
                String line = ex.getRequestMethod() + " " + uri + " -> " + code + " "
                        + (bodyText.length() > 300 ? bodyText.substring(0, 300) : bodyText).replace('\n', ' ');
                if (ct != null && !ct.startsWith("application/json")) line = ex.getRequestMethod() + " " + uri + " -> " + code + " [" + ct + "]";
                http.add(line);
                if (ct != null) ex.getResponseHeaders().set("Content-Type", ct);
                ex.sendResponseHeaders(code, resp.length == 0 ? -1 : resp.length);
                try (OutputStream o = ex.getResponseBody()) { o.write(resp); }
            } catch (Exception e) {
                http.add("PROXY FAIL " + ex.getRequestURI() + " " + e);
                ex.sendResponseHeaders(502, -1);
                ex.close();
            }
        });
        p.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        p.start();
        return p.getAddress().getPort();
    }

    void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                record("looper", t);
            }
            try { Thread.sleep(40); } catch (InterruptedException e) { return; }
        }
    }

    void record(String where, Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        String[] lines = w.toString().split("\n");
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (String l : lines) {
            if (n < 4 || l.contains("norribex") || l.startsWith("Caused by")) { b.append("      ").append(l.trim()).append('\n'); }
            n++;
            if (b.length() > 3000) break;
        }
        report.append("  !! ").append(where).append(": ").append(t).append('\n').append(b);
    }

    @SuppressWarnings("unchecked")
    static <T> T await(LiveData<T> liveData, java.util.function.Predicate<T> done) throws InterruptedException {
        Object[] last = new Object[1];
        liveData.observeForever(value -> last[0] = value);
        for (int i = 0; i < 200 && (last[0] == null || !done.test((T) last[0])); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return (T) last[0];
    }

    int logMark, toastMark, httpMark, uncaughtMark;

    void mark() {
        logMark = ShadowLog.getLogs().size();
        toastMark = ShadowToast.shownToastCount();
        httpMark = http.size();
        uncaughtMark = uncaught.size();
    }

    void flush(String name) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = logMark; i < logs.size(); i++) {
            ShadowLog.LogItem it = logs.get(i);
            if (it.type >= Log.WARN || it.throwable != null) {
                String m = it.msg == null ? "" : it.msg;
                report.append("  log ").append(it.type).append(' ').append(it.tag).append(": ")
                        .append(m.length() > 300 ? m.substring(0, 300) : m).append('\n');
                if (it.throwable != null) record("logged", it.throwable);
            }
        }
        if (ShadowToast.shownToastCount() > toastMark) {
            report.append("  toast(").append(ShadowToast.shownToastCount() - toastMark).append(") latest: ")
                    .append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        synchronized (http) {
            for (int i = httpMark; i < http.size(); i++) report.append("  http ").append(http.get(i)).append('\n');
        }
        synchronized (uncaught) {
            for (int i = uncaughtMark; i < uncaught.size(); i++) report.append("  UNCAUGHT ").append(uncaught.get(i)).append('\n');
        }
        System.out.println("=== " + name + "\n" + report);
        report.setLength(0);
    }


    static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void fill(View v, String text) {
        if (v instanceof EditText) ((EditText) v).setText(text);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i), text);
    }

    /** Clicks the view with the given text (or its clickable parent) and follows a started screen. */
    void press(Activity a, String text, String name) {
        drain();
        mark();
        Intent next = null;
        try {
            View v = a == null ? null : byText(a.getWindow().getDecorView(), text);
            while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            report.append("  press '").append(text).append("' view=").append(v == null ? null : v.getClass().getSimpleName()).append('\n');
            if (v != null) {
                v.performClick();
                settle(2000);
                next = shadowOf(app).getNextStartedActivity();
                report.append("  -> ").append(next == null ? null : next.getComponent() == null ? next.toString() : next.getComponent().getShortClassName() + " " + next.getExtras())
                        .append(" finishing=").append(a.isFinishing()).append('\n');
            }
        } catch (Throwable t) {
            record("press", t);
        }
        flush(name + " press " + text);
        if (next != null && next.getComponent() != null && next.getComponent().getClassName().startsWith("com.norribex")) {
            launch(next.getComponent().getClassName(), next);
        }
    }


    View vid(Activity a, String name) {
        return a.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    Intent clickId(Activity a, String name, String label, long wait) {
        drain();
        mark();
        Intent next = null;
        try {
            View v = vid(a, name);
            report.append("  click ").append(name).append(" view=").append(v == null ? null : v.getClass().getSimpleName() + " enabled=" + v.isEnabled() + " h=" + v.getHeight()).append('\n');
            if (v != null) {
                v.performClick();
                settle(wait);
                next = shadowOf(app).getNextStartedActivity();
                report.append("  -> ").append(next == null ? null : next.getComponent() == null ? next.toString() : next.getComponent().getShortClassName() + " " + next.getExtras()).append('\n');
            }
        } catch (Throwable t) {
            record("click", t);
        }
        flush(label + " click " + name);
        return next;
    }

    void drain() {
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    void clickAll(Activity a, String name) {
        List<View> rows = new ArrayList<>();
        collectRows(a.getWindow().getDecorView(), rows);
        for (View row : rows) {
            mark();
            drain();
            try {
                row.performClick();
                settle(500);
                Intent next = shadowOf(app).getNextStartedActivity();
                report.append("  click row -> ").append(next == null ? null : next.getComponent() == null ? next.toString() : next.getComponent().getShortClassName() + " " + next.getExtras()).append('\n');
                if (next != null && next.getComponent() != null) {
                    flush(name + " row click");
                    launch(next.getComponent().getClassName(), next);
                    continue;
                }
            } catch (Throwable t) {
                record("click", t);
            }
            flush(name + " row click");
        }
    }

    static void collectRows(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.add(g.getChildAt(i));
            return;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectRows(((ViewGroup) v).getChildAt(i), out);
    }

    Activity launch(String cls, Intent intent) {
        drain();
        mark();
        Activity a = null;
        try {
            if (intent == null) intent = new Intent();
            intent.setClassName(app, cls);
            Class<? extends Activity> type = Class.forName(cls).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            try {
                c.setup();
            } catch (Throwable t) {
                record("setup", t);
            }
            a = c.get();
            settle(1500);
            report.append("  finishing=").append(a.isFinishing());
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) report.append(" next=").append(next.getComponent().getShortClassName());
            report.append(" texts=").append(texts(a.getWindow().getDecorView(), new StringBuilder()));
            report.append('\n');
        } catch (Throwable t) {
            record("launch", t);
        }
        flush(cls);
        return a;
    }

    static String texts(View v, StringBuilder b) {
        if (b.length() > 250) return b.toString();
        if (v.getVisibility() != View.VISIBLE) return b.toString();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
        return b.toString();
    }

    static Intent in(Object... kv) {
        Intent i = new Intent();
        for (int k = 0; k < kv.length; k += 2) {
            String key = (String) kv[k];
            Object v = kv[k + 1];
            if (v instanceof String) i.putExtra(key, (String) v);
            else if (v instanceof Integer) i.putExtra(key, (Integer) v);
            else if (v instanceof Boolean) i.putExtra(key, (Boolean) v);
            else if (v instanceof Double) i.putExtra(key, (Double) v);
            else if (v instanceof java.io.Serializable && !(v instanceof ArrayList)) i.putExtra(key, (java.io.Serializable) v);
            else if (v instanceof ArrayList && !((ArrayList<?>) v).isEmpty() && ((ArrayList<?>) v).get(0) instanceof String)
                i.putStringArrayListExtra(key, (ArrayList<String>) v);
            else if (v instanceof ArrayList) i.putParcelableArrayListExtra(key, (ArrayList) v);
            else if (v instanceof android.os.Parcelable) i.putExtra(key, (android.os.Parcelable) v);
        }
        return i;
    }

    @Test
    public void smoke() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            StringWriter w = new StringWriter();
            e.printStackTrace(new PrintWriter(w));
            uncaught.add(t.getName() + ": " + w.toString().substring(0, Math.min(1500, w.toString().length())));
        });
        BackendServer server = new BackendServer();
        int real = server.start(0);
        int port = proxy(real);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(HttpClientManager.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(HttpClientManager.BASE_URL, "http://127.0.0.1:" + port + "/")
                .putString(HttpClientManager.OSS_ENDPOINT, "http://127.0.0.1:" + port).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CAMERA);

        // a second user to look at
        mark();
        LoginViewModel vm = new LoginViewModel(app);
        String other = "13800000002";
        vm.sendCode(other, "1", "");
        await(vm.getSendCodeState(), r -> r.status != Status.LOADING);
        vm.register(other, server.store().smsCode(other, "1"), "Other", "secret", null);
        Resource<?> r2 = await(vm.getRegisterResult(), r -> r.status != Status.LOADING);
        report.append("  register other: ").append(r2.status).append(' ').append(r2.message).append('\n');
        String phone = "13800000001";
        LoginViewModel vm2 = new LoginViewModel(app);
        vm2.sendCode(phone, "1", "");
        await(vm2.getSendCodeState(), r -> r.status != Status.LOADING);
        vm2.register(phone, server.store().smsCode(phone, "1"), "Reader", "secret", null);
        Resource<?> r1 = await(vm2.getRegisterResult(), r -> r.status != Status.LOADING);
        report.append("  register me: ").append(r1.status).append(' ').append(r1.message).append('\n');
        flush("register");
        String otherId = server.store().userId(other);
        String myId = server.store().userId(phone);


        // ---- sign-up through the screens ----
        {
            String np = "13800000005";
            Activity nc = launch("com.norribex.im.ui.activity.NewCheckCodeActivity", in());
            ((EditText) vid(nc, "cet_login_phone")).setText(np);
            clickId(nc, "linear_resend", "signup", 1500);
            String code = server.store().smsCode(np, "REGISTER");
            System.out.println("signup code " + code);
            ((EditText) vid(nc, "cet_login_password")).setText(code == null ? "000000" : code);
            Intent toReg = clickId(nc, "btn_login", "signup", 2000);
            if (toReg != null) {
                Activity ra = launch(toReg.getComponent().getClassName(), toReg);
                ((EditText) vid(ra, "edit_phone")).setText("secret1");
                ((EditText) vid(ra, "edit_pass")).setText("secret1");
                Intent toFill = clickId(ra, "liner_ensuer", "signup", 2500);
                if (toFill != null && toFill.getComponent() != null) {
                    Activity fa = launch(toFill.getComponent().getClassName(), toFill);
                    if (fa.getClass().getSimpleName().equals("FillInAccountActivity")) {
                        ((EditText) vid(fa, "edit_user_name")).setText("Newbie");
                        clickId(fa, "linear_man", "fill", 300);
                        Intent afterFill = clickId(fa, "btn_login", "fill", 4000);
                        if (afterFill != null && afterFill.getComponent() != null) launch(afterFill.getComponent().getClassName(), afterFill);
                    }
                }
            }
        }
        // splash
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        launch(launcher, main);

        // login through the screen
        drain();
        Activity login = launch("com.norribex.im.ui.activity.LoginActivity", new Intent());
        mark();
        Intent toMain = null;
        try {
            drain();
            ((EditText) login.findViewById(R.id.cet_login_phone)).setText(phone);
            ((EditText) login.findViewById(R.id.cet_login_password)).setText("secret");
            login.findViewById(R.id.btn_login).performClick();
            for (int i = 0; i < 300 && toMain == null; i++) {
                settle(40);
                toMain = shadowOf(app).getNextStartedActivity();
            }
            report.append("  after login: ").append(toMain == null ? null : toMain.getComponent() + " " + toMain.getExtras()).append('\n');
        } catch (Throwable t) {
            record("login", t);
        }
        flush("login click");
        if (toMain == null) toMain = new Intent();

        Activity m = launch("com.norribex.im.ui.activity.MainActivity", toMain);
        if (m != null) {
            int[] tabs = {R.id.main_tab_discover, R.id.main_tab_me, R.id.main_tab_chat};
            for (int tab : tabs) {
                mark();
                try {
                    m.findViewById(tab).performClick();
                    settle(2000);
                    report.append("  texts=").append(texts(m.getWindow().getDecorView(), new StringBuilder())).append('\n');
                } catch (Throwable t) {
                    record("tab", t);
                }
                flush("MainActivity tab " + app.getResources().getResourceEntryName(tab));
                if (tab == R.id.main_tab_discover) clickAll(m, "discover");
            }
        }


        // ---- flows ----
        Activity pt = launch("com.norribex.im.subscribe.activity.PublishTextActivity", in("SUBSCRIPTION_ID", "DYH1001"));
        if (pt != null) { fill(pt.getWindow().getDecorView(), "Hello readers"); press(pt, "发表", "publish text"); }
        Activity sp = launch("com.norribex.im.subscribe.activity.SubscriptionPublishActivity", in("SUBSCRIPTION_ID", "DYH1001"));
        if (sp != null) clickAll(sp, "my published");
        Activity sd = launch("com.norribex.im.subscribe.activity.SubscriptionDetailActivity", in("ID", "DYH1001"));
        if (sd != null) clickAll(sd, "sub detail");
        Activity ss = launch("com.norribex.im.subscribe.activity.SelectedSubscriptionActivity", in());
        if (ss != null) press(ss, "关注", "follow");
        launch("com.norribex.im.subscribe.activity.SubscriptionConversationActivity", in("SUBSCRIPTION_ID", "DYH1001", "SUBSCRIPTION_NAME", "Daily Classics"));
        Activity sf = launch("com.norribex.im.ui.activity.SendFriendCircleActivity", in());
        if (sf != null) { fill(sf.getWindow().getDecorView(), "My first moment"); press(sf, "发送", "send moment"); }
        Activity fc = launch("com.norribex.im.ui.activity.FriendsCircleActivity", in());
        if (fc != null) clickAll(fc, "moments");
        Activity uf = launch("com.norribex.im.ui.activity.UserFriendCircleActivity", in("USER_CODE", myId));
        if (uf != null) clickAll(uf, "my moments");
        Activity cd = launch("com.norribex.im.ui.activity.CurriculumDetailActivity", in("CURRICULUM_ID", "C2"));
        Activity sc = launch("com.norribex.im.ui.activity.SinologyCurriculumActivity", in("ACTION_PARAM", "1"));
        if (sc != null) clickAll(sc, "courses home");
        Activity ud = launch("com.norribex.im.ui.activity.UserDetailActivity", in("target_id", otherId));
        if (ud != null) press(ud, "发消息", "user detail");
        if (m != null) {
            m.findViewById(R.id.main_tab_me).performClick();
            settle(1000);
            for (String label : new String[]{"扫一扫", "新消息提醒", "账号与安全", "隐私", "设置", "收藏", "相册", "我的订阅号"}) press(m, label, "me");
        }


        Activity chat = launch("io.rong.imkit.RongConversationActivity", in("rc_conversation_type", "PRIVATE", "rc_target_id", otherId, "rc_title", "Other"));
        if (chat != null) { fill(chat.getWindow().getDecorView(), "hi there"); press(chat, "发送", "chat"); }
        Activity un = launch("com.norribex.im.ui.activity.UpdateNameActivity", in());
        if (un != null) { fill(un.getWindow().getDecorView(), "Reader2"); press(un, "保存", "rename"); }
        Activity sg = launch("com.norribex.im.ui.activity.SetSignatureActivity", in());
        if (sg != null) { fill(sg.getWindow().getDecorView(), "Reading every day"); press(sg, "发送", "signature"); }
        launch("com.norribex.im.ui.activity.MyAccountActivity", in());
        if (m != null) {
            m.findViewById(R.id.main_tab_chat).performClick();
            settle(1500);
            mark();
            report.append("  chat tab texts=").append(texts(m.getWindow().getDecorView(), new StringBuilder())).append('\n');
            report.append("  cache name of other: '").append(com.norribex.im.rebuildkit.DUserInfoCrash.Companion.instance(app).getUserInfo(otherId).getUserName()).append("'\n");
            settle(1500);
            report.append("  cache name of other later: '").append(com.norribex.im.rebuildkit.DUserInfoCrash.Companion.instance(app).getUserInfo(otherId).getUserName()).append("'\n");
            report.append("  chat tab texts later=").append(texts(m.getWindow().getDecorView(), new StringBuilder())).append('\n');
            flush("chat tab after sending");
            clickAll(m, "chat list");
        }


        Activity fc2 = launch("com.norribex.im.ui.activity.FriendsCircleActivity", in());
        if (fc2 != null) { Intent n = clickId(fc2, "frame_camera", "moments camera", 800); report.append(""); }
        Activity sfl = launch("com.norribex.im.ui.activity.SearchFriendLauncherActivity", in());
        if (sfl != null) { Intent n = clickId(sfl, "linear_search", "add friend", 800); if (n != null && n.getComponent() != null) launch(n.getComponent().getClassName(), n); }
        Activity cd2 = launch("com.norribex.im.ui.activity.CurriculumDetailActivity", in("CURRICULUM_ID", "C2"));
        if (cd2 != null) { clickId(cd2, "rel_directory", "course", 800); clickId(cd2, "rel_introduction", "course", 800); }

        SubMessage sub = new SubMessage();
        sub.setId("1");
        sub.setSenderId("DYH1001");
        sub.setName("Daily Classics");
        ArrayList<Message> msgs = new ArrayList<>();
        msgs.add(Message.obtain(otherId, Conversation.ConversationType.PRIVATE, TextMessage.obtain("hello")));
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add("http://127.0.0.1:" + port + "/static/course-c1.png");

        Object[][] plan = {
                {"com.norribex.im.subscribe.activity.ArticleCoverActivity", in("SUBSCRIPTION_ID", "DYH1001", "ARTICLE_COVER_URL", "", "ARTICLE_COVER_TITLE", "t", "ARTICLE_COVER_CONTENT", "c", "ARTICLE_CONTENT_HTML", "<p>x</p>")},
                {"com.norribex.im.subscribe.activity.ArticleDetailsActivity", in("CONTENT_DATA", sub, "PAGE_SOURCE", "")},
                {"com.norribex.im.subscribe.activity.AudioDetailsActivity", in("CONTENT_DATA", sub)},
                {"com.norribex.im.subscribe.activity.AudioListActivity", in()},
                {"com.norribex.im.subscribe.activity.MessageConversationActivity", in("SUBSCRIPTION_ID", "DYH1001", "USER_ID", otherId, "USER_NAME", "Other")},
                {"com.norribex.im.subscribe.activity.MySubscriptionActivity", in()},
                {"com.norribex.im.subscribe.activity.PictureDetailsActivity", in("CONTENT_DATA", sub)},
                {"com.norribex.im.subscribe.activity.PublishArticleActivity", in("SUBSCRIPTION_ID", "DYH1001", "SUBSCRIPTION_NAME", "Daily Classics")},
                {"com.norribex.im.subscribe.activity.PublishAudioActivity", in("SUBSCRIPTION_ID", "DYH1001")},
                {"com.norribex.im.subscribe.activity.PublishPictureActivity", in("SUBSCRIPTION_ID", "DYH1001")},
                {"com.norribex.im.subscribe.activity.PublishTextActivity", in("SUBSCRIPTION_ID", "DYH1001")},
                {"com.norribex.im.subscribe.activity.PublishVideoActivity", in("SUBSCRIPTION_ID", "DYH1001", "VIDEO_PATH", "")},
                {"com.norribex.im.subscribe.activity.SelectedSubscriptionActivity", in()},
                {"com.norribex.im.subscribe.activity.SubscriptionAutoReplyActivity", in("AUTO_REPLY_MESSAGE", "hi")},
                {"com.norribex.im.subscribe.activity.SubscriptionConversationActivity", in("SUBSCRIPTION_ID", "DYH1002", "SUBSCRIPTION_NAME", "Poetry Corner")},
                {"com.norribex.im.subscribe.activity.SubscriptionDescriptionActivity", in("SUBSCRIPTION_DESCRIPTION", "desc")},
                {"com.norribex.im.subscribe.activity.SubscriptionDetailActivity", in("ID", "DYH1002")},
                {"com.norribex.im.subscribe.activity.SubscriptionFocusActivity", in("FOCUS_MESSAGE", "welcome")},
                {"com.norribex.im.subscribe.activity.SubscriptionIntroduceActivity", in("SUBSCRIPTION_ID", "DYH1001", "SUBSCRIPTION_INTRODUCE", "intro")},
                {"com.norribex.im.subscribe.activity.SubscriptionMessageActivity", in("SUBSCRIPTION_ID", "DYH1001")},
                {"com.norribex.im.subscribe.activity.SubscriptionNameActivity", in("SUBSCRIPTION_ID", "DYH1001", "SUBSCRIPTION_NAME", "Daily Classics")},
                {"com.norribex.im.subscribe.activity.SubscriptionPublishActivity", in("SUBSCRIPTION_ID", "DYH1001")},
                {"com.norribex.im.subscribe.activity.SubscriptionQrCodeActivity", in("SUBSCRIPTION_ID", "DYH1001", "SUBSCRIPTION_NAME", "Daily Classics", "SUBSCRIPTION_PORTRAIT", "")},
                {"com.norribex.im.subscribe.activity.SubscriptionReplyActivity", in()},
                {"com.norribex.im.subscribe.activity.TextDetailActivity", in("CONTENT_DATA", sub)},
                {"com.norribex.im.subscribe.activity.VideoDetailsActivity", in("CONTENT_DATA", sub)},
                {"com.norribex.im.ui.activity.AccountAndSelfActivity", in()},
                {"com.norribex.im.ui.activity.AccountCloseActivity", in()},
                {"com.norribex.im.ui.activity.AccountClosePwdActivity", in("CHECK_CODE", "123456")},
                {"com.norribex.im.ui.activity.AccountValidationActivity", in()},
                {"com.norribex.im.ui.activity.CheckCodeActivity", in("PHONE_NUM", phone, "TYPE", "FORGET_PWD")},
                {"com.norribex.im.ui.activity.CollectionForwardActivity", in("MESSAGE_ID", new ArrayList<>(Collections.singletonList("1")), "forward_message_list", msgs)},
                {"com.norribex.im.ui.activity.CollectionVoiceDetailActivity", in("VOICE_TIME", "3", "COLLECTION_USER", "Other", "COLLECTION_TIME", String.valueOf(System.currentTimeMillis()))},
                {"com.norribex.im.ui.activity.ComplaintsReasonsActivity", in("USER_CODE", otherId, "FLAG", "USER")},
                {"com.norribex.im.ui.activity.ComplaintsUploadActivity", in("REASON_CODE", "1", "USER_CODE", otherId, "FLAG", "USER")},
                {"com.norribex.im.ui.activity.CurriculumClassListDetailActivity", in("CATEGORY_ID", "11", "CATEGORY_NAME", "Confucian texts")},
                {"com.norribex.im.ui.activity.CurriculumDetailActivity", in("CURRICULUM_ID", "C1")},
                {"com.norribex.im.ui.activity.CustomerMapActivity", in("LAT", 30.0, "LNG", 120.0, "POI", "here")},
                {"com.norribex.im.ui.activity.EmoticonMannagerActivity", in()},
                {"com.norribex.im.ui.activity.FileWebViewActivity", in()},
                {"com.norribex.im.ui.activity.FillInAccountActivity", in("PHONE_NUM", phone, "PASS_WD", "secret")},
                {"com.norribex.im.ui.activity.ForwardActivity", in("forward_message_list", msgs)},
                {"com.norribex.im.ui.activity.FriendCircleDetailActivity", in("CIRCLE_ID", "1")},
                {"com.norribex.im.ui.activity.FriendCircleMessageActivity", in("TYPE", "ALL")},
                {"com.norribex.im.ui.activity.FriendsCircleActivity", in()},
                {"com.norribex.im.ui.activity.GroupEnsureFriendsActivity", in("reciveUserids", otherId, "GROUP_ID", "G1", "MESSAGE_ID", 1)},
                {"com.norribex.im.ui.activity.InputerPhoneNumActivity", in()},
                {"com.norribex.im.ui.activity.KeFuActivity", in()},
                {"com.norribex.im.ui.activity.MuteTimeActivity", in("GROUP_ID", "G1", "USER_ID", otherId)},
                {"com.norribex.im.ui.activity.MyAccountActivity", in()},
                {"com.norribex.im.ui.activity.MyAudioCollectionActivity", in()},
                {"com.norribex.im.ui.activity.MyCollectionActivity", in("INPUT_TYPE", "INPUT_TYPE")},
                {"com.norribex.im.ui.activity.MyCollectionActivity", in("CONVERSATION_TYPE", "PRIVATE", "TARGET_ID", otherId)},
                {"com.norribex.im.ui.activity.MyCollectionFileActivity", in()},
                {"com.norribex.im.ui.activity.MyCollectionImageActivity", in()},
                {"com.norribex.im.ui.activity.MyCurriculumActivity", in()},
                {"com.norribex.im.ui.activity.MyOrderActivity", in()},
                {"com.norribex.im.ui.activity.MyOrderDetailActivity", in("ORDER_ID", "1")},
                {"com.norribex.im.ui.activity.NewCheckCodeActivity", in()},
                {"com.norribex.im.ui.activity.NewFriendListActivity", in()},
                {"com.norribex.im.ui.activity.NewMessageRemindActivity", in()},
                {"com.norribex.im.ui.activity.NotificationLockActivity", in()},
                {"com.norribex.im.ui.activity.NotificationRemindActivity", in()},
                {"com.norribex.im.ui.activity.NotificationSettingActivity", in()},
                {"com.norribex.im.ui.activity.PayResultActivity", in("PAY_RESULT", "PAY_ERROR", "ORDER_ID", "1", "ORDER_CODE", "1", "PAY_TYPE", "ALIPAY")},
                {"com.norribex.im.ui.activity.PdfFileActiviy", in("PATH", "/nonexistent.pdf")},
                {"com.norribex.im.ui.activity.PermissionSettingActivity", in()},
                {"com.norribex.im.ui.activity.PreviewImageActivity", in("IMG_URL", imgs.get(0), "POSTION", 0)},
                {"com.norribex.im.ui.activity.PrivacyActivity", in()},
                {"com.norribex.im.ui.activity.QrCodeDisplayActivity", in("target_id", myId, "qrcode_display", com.norribex.im.model.qrcode.QrCodeDisplayType.PRIVATE)},
                {"com.norribex.im.ui.activity.QrCodeDisplayWindowActivity", in()},
                {"com.norribex.im.ui.activity.RegistActivity", in("PHONE_NUM", "13800000009", "CHECK_CODE", "123456")},
                {"com.norribex.im.ui.activity.ScanActivity", in()},
                {"com.norribex.im.ui.activity.SearchFriendActivity2", in()},
                {"com.norribex.im.ui.activity.SearchFriendLauncherActivity", in()},
                {"com.norribex.im.ui.activity.SelectFriendsJoinActivity", in()},
                {"com.norribex.im.ui.activity.SelectGroupMemberActivity", in("GROUP_ID", "G1")},
                {"com.norribex.im.ui.activity.SelectGroupMemberAllowEmptyActivity", in()},
                {"com.norribex.im.ui.activity.SelectHeadPortraitActivity", in("PORTRAIT_URI", "")},
                {"com.norribex.im.ui.activity.SendFriendCircleActivity", in()},
                {"com.norribex.im.ui.activity.SetNickNameActivity", in("PHONE_NUM", "13800000009", "CHECK_CODE", "1", "PASS_WORD", "secret")},
                {"com.norribex.im.ui.activity.SetSignatureActivity", in()},
                {"com.norribex.im.ui.activity.SettingNewPwdActivity", in("check_code", "123456", "PHONE_NUM", phone)},
                {"com.norribex.im.ui.activity.SinologyCurriculumActivity", in("ACTION_PARAM", "1")},
                {"com.norribex.im.ui.activity.UpdateNameActivity", in()},
                {"com.norribex.im.ui.activity.UserDetailActivity", in("target_id", otherId)},
                {"com.norribex.im.ui.activity.UserFriendCircleActivity", in("USER_CODE", myId)},
                {"com.norribex.im.ui.activity.VideoActivity", in("videoUri", "http://127.0.0.1:" + port + "/static/v.mp4", "IMG_URI", imgs.get(0))},
                {"com.norribex.im.control.ImageActivity", in("IMGS", imgs, "INDEX", 0)},
                {"com.norribex.im.ui.WebActivity", in("action_url", "http://127.0.0.1:" + port + "/static/courses.html", "title", "t")},
                {"io.rong.imkit.RongConversationActivity", in("rc_conversation_type", "PRIVATE", "rc_target_id", otherId, "rc_title", "Other")},
        };
        java.util.Set<String> planned = new java.util.HashSet<>();
        for (Object[] p : plan) {
            planned.add((String) p[0]);
            launch((String) p[0], (Intent) p[1]);
        }
        for (ActivityInfo ai : pi.activities) {
            if (!planned.contains(ai.name) && !ai.name.equals(launcher)
                    && !ai.name.endsWith(".LoginActivity") && !ai.name.endsWith(".MainActivity")) {
                System.out.println("=== NOT PLANNED " + ai.name);
                launch(ai.name, new Intent());
            }
        }
        server.stop();
    }
}
