package com.norribex.im.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.AppDriver;
import com.norribex.im.R;
import com.norribex.im.ui.activity.EmoticonMannagerActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * Chat jobs from the launcher: the emoticon manager reached from the chat's emoticon tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;

    /** Opens the conversation row shown by name (or, before the name is known, by id) from the chats tab. */
    static void openConversation(AppDriver d, String name, String id) {
        d.tap("我的");
        d.tap("消息");
        d.waitFor(() -> d.find(name) != null || d.find(id) != null);
        d.tap(d.find(name) != null ? d.find(name) : d.find(id));
        d.waitFor(() -> d.screen() instanceof RongConversationActivity);
    }

    /** The first view of this class on the current screen. */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The picture of the cell at this position of an emoticon grid. */
    private static View emoticonCell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_emoticon);
    }

    /** Whether the cell at this position of the manager's grid shows the checked mark. */
    private static boolean checked(RecyclerView grid, int position) {
        ImageView mark = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_change);
        return mark.getVisibility() == View.VISIBLE && mark.getDrawable() != null
                && shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.icon_bq_on_changes;
    }

    private static RecyclerView chatEmoticons(AppDriver d) {
        return ((ViewGroup) d.screen().findViewById(R.id.rc_emoticon_pager)).getChildAt(0).findViewById(R.id.recycle_view);
    }

    @Test
    public void emoticonsAreAddedMovedAndDeletedFromTheChatsEmoticonTab() throws Exception {
        PickerMedia.install(3);
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            RongIMClient.deliver(PRIVATE, "10002", "10002", TextMessage.obtain("Hello Alice"));
            openConversation(d, "Bob", "10002");
            d.tap(R.id.rc_emoticon_toggle);
            d.tap(emoticonCell(chatEmoticons(d), 0));
            d.waitFor(() -> d.screen() instanceof EmoticonMannagerActivity);
            d.waitForText("表情管理(0)");

            d.tap(emoticonCell(d.screen().findViewById(R.id.recycle_view), 0));
            d.waitFor(() -> d.screen() instanceof MatisseActivity && first(d.screen().getWindow().getDecorView(), GridView.class).getChildCount() == 3);
            GridView pictures = first(d.screen().getWindow().getDecorView(), GridView.class);
            for (int i = 0; i < 3; i++) {
                d.tap(pictures.getChildAt(i));
            }
            d.tap("完成(3)");
            d.waitForText("表情管理(3)");
            List<String> added = d.server.store().emoticons("10001");
            assertEquals(3, added.size());
            RecyclerView grid = d.screen().findViewById(R.id.recycle_view);
            assertEquals(4, grid.getAdapter().getItemCount());

            d.tap("编辑");
            d.tap(emoticonCell(grid, 3));
            d.waitFor(() -> checked(grid, 3));
            d.tap("移到最前");
            // the list comes again from the server, nothing checked
            d.waitFor(() -> d.server.store().emoticons("10001").get(0).equals(added.get(2)) && !checked(grid, 3));
            List<String> moved = new ArrayList<>(d.server.store().emoticons("10001"));

            d.tap(emoticonCell(grid, 1));
            d.waitFor(() -> checked(grid, 1));
            d.tap("删除");
            d.waitForText("表情管理(2)");
            assertEquals(moved.subList(1, 3), d.server.store().emoticons("10001"));

            d.back();
            d.waitFor(() -> d.screen() instanceof RongConversationActivity);
            assertEquals(3, chatEmoticons(d).getAdapter().getItemCount());
        } finally {
            d.stop();
        }
    }
}
