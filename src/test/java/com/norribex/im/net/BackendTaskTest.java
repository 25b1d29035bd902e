/*
 * Starts a BackendServer on a free port, points the BASE_URL and OSS_ENDPOINT preferences at it,
 * and calls UserService and PayOrderTask as the app does. LiveData answers are gathered by await,
 * which observes forever and pumps the main looper until a predicate accepts the latest value. The
 * test registers a fresh number with the SMS code taken from the server's store. It then sets an
 * outdated access token, so the payment calls only succeed after the client renews it. Finally it
 * checks that an unknown order comes back as an ERROR Resource carrying the code and message.
 */
package com.norribex.im.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.norribex.im.model.OrderEntity;
import com.norribex.im.model.RegisterResult;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.model.Status;
import com.norribex.im.net.service.UserService;
import com.norribex.im.pay.payWayData;
import com.norribex.im.task.PayOrderTask;
import com.norribex.im.user.UserInfo;
import com.norribex.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A task call reaches the backend stand-in and comes back as a Resource: success with the data,
 * and an error answer with its code and message. The access token is sent (an outdated one is
 * renewed with the refresh token on the way).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a plain Application: the app's IM start plays no part here
public class BackendTaskTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        // Port 0 lets the server pick a free port; start returns the one it bound, which goes into
        // the URLs below.
        int port = server.start(0);
        context = RuntimeEnvironment.getApplication();
        SharedpreferencesHelper.getInstance().init(context);
        // commit writes synchronously, so both addresses are stored before HttpClientManager first
        // reads them in the test.
        context.getSharedPreferences(HttpClientManager.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(HttpClientManager.BASE_URL, "http://127.0.0.1:" + port + "/")
                .putString(HttpClientManager.OSS_ENDPOINT, "http://127.0.0.1:" + port)
                .commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(LiveData<T> liveData, java.util.function.Predicate<T> done) throws InterruptedException {
        // One-element array so the observer lambda can record values; only the latest emitted
        // value is kept.
        Object[] last = new Object[1];
        liveData.observeForever(value -> last[0] = value);
        // At most 200 rounds of 25 ms; stops early once a value exists that done accepts. If done
        // never accepts, the last value is still returned, and only a missing value fails.
        for (int i = 0; i < 200 && (last[0] == null || !done.test((T) last[0])); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("no answer from the backend", last[0]);
        return (T) last[0];
    }

    private static <T> Resource<T> awaitResource(LiveData<Resource<T>> liveData) throws InterruptedException {
        // LOADING values are passed over, so the first SUCCESS or ERROR Resource is returned.
        return await(liveData, r -> r.status != Status.LOADING);
    }

    @Test
    public void taskResultsArriveAsResources() throws Exception {
        UserService userService = HttpClientManager.getInstance(context).getClient().createService(UserService.class);
        // r -> true takes the first answer; the call only has to make the server store a code for
        // this number and type "1", which smsCode then reads.
        await(userService.sendCode("1.0", "13800000099", "1", ""), r -> true);
        String code = server.store().smsCode("13800000099", "1");
        Result<RegisterResult> registered = await(userService.register("1.0", "13800000099", "secret", code, "Reader", null), r -> true);
        // 200 is the success code in the Result envelope; its data supplies the refresh token used
        // below.
        assertEquals(200, registered.code);
        // an outdated access token: the client renews it with the refresh token and repeats the call
        UserInfo.getInstance().setAccessToken("outdated");
        UserInfo.getInstance().setRefreshToken(registered.data.refreshToken);

        PayOrderTask task = new PayOrderTask(context);
        Resource<List<payWayData>> payTypes = awaitResource(task.payWay());
        assertEquals(Status.SUCCESS, payTypes.status);
        assertEquals("WXPAY", payTypes.data.get(0).type);
        // The stored access token must have changed, which shows the renewal took place during
        // payWay.
        assertTrue(!UserInfo.getInstance().getAccessToken().equals("outdated"));

        Resource<OrderEntity> missing = awaitResource(task.orderDetail("no-such-order"));
        assertEquals(Status.ERROR, missing.status);
        // Code 40004 and the message come from the server's error answer and are carried over into
        // the Resource.
        assertEquals(40004, missing.code);
        assertEquals("no such order", missing.message);
    }
}
