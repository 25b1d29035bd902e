/*
 * Logs into the running app and drives its me tab. The first test changes Alice's portrait through
 * a second API session and checks that tapping the avatar opens ImageActivity with just that URL.
 * The second test routes the app through HoldingProxy, which forwards every request to the backend
 * but holds the answer to my-subscription until a latch is released. The subscription row must
 * stay hidden while the user info is shown and appear once the held answer arrives.
 */
package com.norribex.im.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norribex.im.ApiUser;
import com.norribex.im.AppDriver;
import com.norribex.im.R;
import com.norribex.im.control.ImageActivity;
import com.norribex.im.net.AppInfo;
import com.norribex.im.net.HttpClientManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * The me tab of the main screen: the big portrait and the my-subscription row.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    @Test
    public void bigAvatarOpensThePortraitTheBackendHolds() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // Alice sets her portrait from another device
            ApiUser alice = ApiUser.login(d, "13800000001", "alice123");
            // The portrait URL is built from the backend's own base, so the test can compare it
            // verbatim to the IMGS extra.
            String portrait = alice.url("static/avatar-1.png");
            alice.postForm("user/set_portrait_uri", "portraitUri=" + portrait);

            d.tap("我的");
            d.waitForText("Alice");
            d.tap(R.id.user_img);
            assertTrue(d.screen() instanceof ImageActivity);
            assertEquals(Collections.singletonList(portrait), d.screen().getIntent().getStringArrayListExtra("IMGS"));
        } finally {
            d.stop();
        }
    }

    @Test
    public void subscriptionRowShowsWhenItsAnswerComesAfterTheUserInfo() throws Exception {
        // Clears any subscription a previous test left in the shared AppInfo, so the row can only
        // come from the held answer.
        AppInfo.getInstance().setMySubscription(null); // as in a new process: no subscription known yet
        AppDriver d = AppDriver.login("13800000002", "bob123");
        // Forwards to the backend the driver uses and holds only requests whose path ends with
        // subscription/my-subscription.
        HoldingProxy proxy = new HoldingProxy(ApiUser.base(d), "subscription/my-subscription");
        try {
            // The base URL is switched after login, so only the me tab's requests go through the
            // proxy.
            d.app.getSharedPreferences(HttpClientManager.SETTINGS, Context.MODE_PRIVATE).edit()
                    .putString(HttpClientManager.BASE_URL, proxy.url()).commit();
            d.tap("我的");
            d.waitForText("Bob");
            // While the answer is held the row must be absent even though the name is already
            // shown.
            assertNull(d.find("我的订阅号"));
            proxy.release.countDown();
            d.waitForText("我的订阅号");
        } finally {
            // Counting down again is harmless on a released latch and frees a handler thread still
            // waiting, so stopping the server does not leave it blocked.
            proxy.release.countDown();
            proxy.server.stop(0);
            d.stop();
        }
    }

    /** Passes the app's requests on to the backend; the answers to one path wait for release. */
    private static final class HoldingProxy {
        /**
         * Count 1: a single countDown releases every held request at once.
         */
        final CountDownLatch release = new CountDownLatch(1);
        final HttpServer server;

        HoldingProxy(String target, String heldPath) throws Exception {
            // Binds loopback on a free port; a backlog of 0 leaves the queue length to the system
            // default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // A thread pool lets other requests be answered while a held one waits in
            // release.await().
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", ex -> {
                try {
                    // Compares only the path's end, so a query string or prefix does not matter.
                    if (ex.getRequestURI().getPath().endsWith(heldPath)) {
                        release.await();
                    }
                    HttpURLConnection c = (HttpURLConnection) new URL(target + ex.getRequestURI().toString().substring(1)).openConnection();
                    c.setRequestMethod(ex.getRequestMethod());
                    // Repeated header values are joined with commas into one request property.
                    for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                        c.setRequestProperty(h.getKey(), String.join(",", h.getValue()));
                    }
                    // Output is enabled only when there is a body; setDoOutput would turn an empty
                    // GET into a request with a body.
                    byte[] body = ex.getRequestBody().readAllBytes();
                    if (body.length > 0) {
                        c.setDoOutput(true);
                        try (OutputStream out = c.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    int status = c.getResponseCode();
                    byte[] answer;
                    // HttpURLConnection throws from getInputStream on status 400 and above, so the
                    // error stream is read instead; a null stream gives an empty answer.
                    try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                        answer = in == null ? new byte[0] : in.readAllBytes();
                    }
                    ex.getResponseHeaders().set("Content-Type", c.getContentType());
                    // -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown
                    // length.
                    ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(answer);
                    }
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            });
            server.start();
        }

        /**
         * Ends with a slash because the app appends paths to the base URL, as the forwarding step
         * does.
         */
        String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
    }
}
