/*
 * Drives LoginViewModel against a local backend: it sends a code, registers with the code the
 * server stored, logs in, then asks the view model to connect to IM. The first connect uses the
 * token from the login answer and must succeed with the current IM user id as data. The second
 * uses the same user prefix with a wrong suffix and must fail with code 31006. Every LiveData
 * result is read through await, which pumps the main looper until the value stops loading.
 */
package com.norribex.im.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.norribex.im.model.LoginEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.user.UserInfo;
import com.norribex.im.viewmodel.LoginViewModel;
import com.norribex.stub.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After login the app connects to IM with the token it stored; a rejected token comes back as
 * error 31006, the code the login screen retries on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginConnectTest {
    /**
     * A fresh backend per test, stopped in tearDown so its port and threads do not outlive the
     * test.
     */
    private final BackendServer server = new BackendServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Observes forever and keeps the latest value. It loops until that value is neither null nor
     * LOADING, idling the main looper and sleeping 25 ms per pass. After 200 passes, about five
     * seconds, it returns whatever arrived, which may still be null or LOADING.
     */
    private static <T> Resource<T> await(LiveData<Resource<T>> liveData) throws InterruptedException {
        Object[] last = new Object[1];
        liveData.observeForever(value -> last[0] = value);
        for (int i = 0; i < 200 && (last[0] == null || ((Resource<?>) last[0]).status == Status.LOADING); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        @SuppressWarnings("unchecked") Resource<T> result = (Resource<T>) last[0];
        return result;
    }

    @Test
    public void loginConnectsWithStoredTokenAndRejectedTokenReports31006() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server pick a free port, which it returns.
        int port = server.start(0);
        // commit writes synchronously, so the view model created next already reads the local base
        // URL.
        app.getSharedPreferences(HttpClientManager.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(HttpClientManager.BASE_URL, "http://127.0.0.1:" + port + "/").commit();
        LoginViewModel viewModel = new LoginViewModel(app);
        String phone = "13800000123";
        viewModel.sendCode(phone, "1", "");
        await(viewModel.getSendCodeState());
        // The server's store yields the code it generated for this phone, so registration passes
        // without a real SMS.
        viewModel.register(phone, server.store().smsCode(phone, "1"), "Reader", "secret", null);
        assertEquals(Status.SUCCESS, await(viewModel.getRegisterResult()).status);

        viewModel.login(phone, "secret");
        LoginEntity login = await(viewModel.getLoginResult()).data;
        UserInfo.getInstance().setImToken(login.imToken); // as the login screen stores it
        // Connects with the token from the login answer; success carries the connected IM user id
        // as data.
        viewModel.setLoginSocket(login, phone, "secret");
        Resource<String> connected = await(viewModel.getLoginSocket());
        assertEquals(Status.SUCCESS, connected.status);
        assertEquals(IMManager.getInstance().getCurrentId(), connected.data);
        // The stored token starts with the user id and a dot, the userId.digest form the IM side
        // accepts.
        assertTrue(UserInfo.getInstance().getImToken().startsWith(connected.data + "."));

        LoginEntity rejected = new LoginEntity();
        // Keeps the valid user prefix but replaces the digest, so only the token check fails; the
        // expected 31006 is what the login screen retries on.
        rejected.imToken = connected.data + ".0000";
        viewModel.setLoginSocket(rejected, phone, "secret");
        Resource<String> refused = await(viewModel.getLoginSocket());
        assertEquals(Status.ERROR, refused.status);
        assertEquals(31006, refused.code);
    }
}
