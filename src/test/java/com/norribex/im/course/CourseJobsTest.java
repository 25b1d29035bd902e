package com.norribex.im.course;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norribex.im.AppDriver;
import com.norribex.im.R;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.ui.activity.CurriculumDetailActivity;
import com.norribex.im.ui.activity.MyCurriculumActivity;
import com.norribex.im.ui.activity.MyOrderActivity;
import com.norribex.im.ui.activity.PayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Courses from the launcher: lesson lengths and progress, my courses, and paying, which never
 * completes here.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    @Test
    public void lessonLengthsAndProgressReadRight() throws Exception {
        AppDriver d = AppDriver.login("13800000003", "carol123");
        try {
            // watched half of lesson 1 on another device
            call(d, login(d, "13800000003", "carol123"), "POST", "edu/course/record/progress",
                    "{\"courseId\":\"C1\",\"courseVideoId\":\"C1V1\",\"progress\":\"150000\"}");

            openCourse(d, "Reading the Analects");
            d.tap("目录");
            d.waitForText("05:00");
            d.waitForText("已学习50%");
        } finally {
            d.stop();
        }
    }

    @Test
    public void myCoursesListsACollectedCourse() throws Exception {
        AppDriver d = AppDriver.login("13800000003", "carol123");
        try {
            openCourse(d, "Reading the Analects");
            d.tap("收藏课程");
            d.waitForText("已收藏");
            d.back();

            d.tap("我的课程");
            d.waitFor(() -> d.screen() instanceof MyCurriculumActivity);
            d.waitForText("Reading the Analects");
        } finally {
            d.stop();
        }
    }

    @Test
    public void bothPayTypesEndUnpaidAndTheLessonStaysLocked() throws Exception {
        AppDriver d = AppDriver.login("13800000003", "carol123");
        try {
            openCourse(d, "The Great Learning");
            for (String way : new String[]{"WeChat Pay", "Alipay"}) {
                d.tap("购买课程");
                d.waitForText("￥19.90");
                d.tap(way);
                d.tap("确认支付");
                d.waitFor(() -> d.screen() instanceof PayResultActivity);
                d.waitForText("支付失败");
                d.back();
            }
            assertEquals(Arrays.asList("WXPAY UNPAID", "ALIPAY UNPAID"), d.server.store().ordersOf("10003"));

            d.tap("目录");
            scrollToEnd(d, "Opening");
            d.tap("Chapter one");
            d.waitForText("确认支付"); // the locked lesson asks to buy the course
            assertEquals(20800, call(d, login(d, "13800000003", "carol123"), "GET", "edu/course/video/C2V2/play/V22", null)
                    .get("code").getAsInt());
        } finally {
            d.stop();
        }
    }

    @Test
    public void orderRowsShowTheOrdersState() throws Exception {
        AppDriver d = AppDriver.login("13800000003", "carol123");
        try {
            openCourse(d, "The Great Learning");
            d.tap("购买课程");
            d.tap("Alipay");
            d.tap("确认支付");
            d.waitFor(() -> d.screen() instanceof PayResultActivity);
            d.back();
            d.back();

            d.tap("我的课程");
            d.tap("我的订单");
            d.waitFor(() -> d.screen() instanceof MyOrderActivity);
            d.waitForText("未支付");
        } finally {
            d.stop();
        }
    }

    private static void openCourse(AppDriver d, String title) {
        d.tap(R.id.main_tab_discover);
        scrollToEnd(d, "Moments");
        d.tap("Courses");
        d.tap("更多 >"); // the first category's grid
        d.tap(title);
        d.waitFor(() -> d.screen() instanceof CurriculumDetailActivity);
    }

    /** Scrolls the list that shows this text to its end, as a swipe up does. */
    private static void scrollToEnd(AppDriver d, String shown) {
        View view = d.waitForText(shown);
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        d.settle();
    }

    // ---- the same user on another device, through the backend's HTTP API ----

    private static String login(AppDriver d, String phone, String password) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))));
        return call(d, null, "POST", "user/login", "{\"username\":\"" + phone + "\",\"password\":\"" + md5 + "\"}")
                .getAsJsonObject("data").get("accessToken").getAsString();
    }

    /** The whole answer (code, msg, data). */
    private static JsonObject call(AppDriver d, String token, String method, String path, String json) throws Exception {
        String base = d.app.getSharedPreferences(HttpClientManager.SETTINGS, Context.MODE_PRIVATE).getString(HttpClientManager.BASE_URL, "");
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
