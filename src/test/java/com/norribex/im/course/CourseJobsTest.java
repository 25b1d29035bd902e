/*
 * Walks Carol's account (13800000003) through the course screens. openCourse reaches a course's
 * detail from the discover tab, and scrollToEnd brings a list's last item into view. Progress,
 * collections and orders are then checked on screen, in the backend store or through ApiUser.
 */
package com.norribex.im.course;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norribex.im.ApiUser;
import com.norribex.im.AppDriver;
import com.norribex.im.R;
import com.norribex.im.ui.activity.CurriculumDetailActivity;
import com.norribex.im.ui.activity.MyCurriculumActivity;
import com.norribex.im.ui.activity.MyOrderActivity;
import com.norribex.im.ui.activity.PayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
            ApiUser.login(d, "13800000003", "carol123").postJson("edu/course/record/progress",
                    "{\"courseId\":\"C1\",\"courseVideoId\":\"C1V1\",\"progress\":\"150000\"}");

            openCourse(d, "Reading the Analects");
            d.tap("目录");
            // Progress 150000 against a lesson of 05:00, which is 300000 in milliseconds, reads as
            // 50%.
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
            // Each pay type is tried in turn from the same detail screen; going back from the
            // result screen returns there for the next round.
            for (String way : new String[]{"WeChat Pay", "Alipay"}) {
                d.tap("购买课程");
                d.waitForText("￥19.90");
                d.tap(way);
                d.tap("确认支付");
                d.waitFor(() -> d.screen() instanceof PayResultActivity);
                d.waitForText("支付失败");
                d.back();
            }
            // Both attempts are stored as unpaid orders of user 10003, in the order they were
            // tried.
            assertEquals(Arrays.asList("WXPAY UNPAID", "ALIPAY UNPAID"), d.server.store().ordersOf("10003"));
            d.back();
            d.tap("我的课程");
            d.tap("我的订单");
            d.waitFor(() -> d.screen() instanceof MyOrderActivity);
            d.waitForText("未支付");
            // Two backs leave the orders screen and the my-courses screen before the course is
            // opened again.
            d.back();
            d.back();
            d.tap("The Great Learning");
            d.waitFor(() -> d.screen() instanceof CurriculumDetailActivity);

            d.tap("目录");
            // The catalogue is scrolled to its end so Chapter one is attached and can be tapped.
            scrollToEnd(d, "Opening");
            d.tap("Chapter one");
            d.waitForText("确认支付"); // the locked lesson asks to buy the course
            // Playing the locked lesson directly through the API answers with code 20800 instead
            // of the video.
            String play = ApiUser.login(d, "13800000003", "carol123").send("GET", "edu/course/video/C2V2/play/V22", null, null);
            assertEquals(20800, JsonParser.parseString(play).getAsJsonObject().get("code").getAsInt());
        } finally {
            d.stop();
        }
    }

    private static void openCourse(AppDriver d, String title) {
        d.tap(R.id.main_tab_discover);
        // The discover list is scrolled to its end so the Courses entry is attached.
        scrollToEnd(d, "Moments");
        d.tap("Courses");
        d.tap("更多 >"); // the first category's grid
        d.tap(title);
        d.waitFor(() -> d.screen() instanceof CurriculumDetailActivity);
    }

    /** Scrolls the list that shows this text to its end, as a swipe up does. */
    private static void scrollToEnd(AppDriver d, String shown) {
        // Climbs from the text view to its enclosing RecyclerView and scrolls to the adapter's
        // last position (item count minus one). settle then lets the UI finish the scroll before
        // the next lookup.
        View view = d.waitForText(shown);
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        d.settle();
    }
}
