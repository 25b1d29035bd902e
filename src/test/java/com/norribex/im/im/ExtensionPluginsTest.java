/*
 * Opens conversation screens and reads the plugin panel's titles in order. The titles differ
 * between group and private chats, and once the stored userRole is 9. Clicking the album plugin
 * starts the picker for a result; feeding three paths back should store one message per file kind.
 * The emoticon tab's grid should hold an add cell and the user's one saved emoticon, and clicking
 * the emoticon sends a CyExpressionMessage. setUp leaves only the last registered extension module
 * and connects a fixed user before each test.
 */
package com.norribex.im.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.AppDriver;
import com.norribex.im.R;
import com.norribex.im.message.CyExpressionMessage;
import com.norribex.im.model.EmoticonItem;
import com.norribex.im.net.AppInfo;
import com.norribex.im.net.SharedpreferencesHelper;
import com.norribex.im.ui.activity.EmoticonMannagerActivity;
import com.norribex.im.ui.activity.MyCollectionActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongConversationActivity;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The chat input of SealExtensionModule: its plugins by conversation type and user role, the album
 * plugin sending what the picker returns, and the emoticon tab sending the user's saved emoticons.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionPluginsTest {
    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    /**
     * Robolectric's application for the running test; open starts conversations on it and reads
     * the started intents from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // every test's application registered its module in the one process: keep this test's
        List<IExtensionModule> modules = new ArrayList<>(RongExtensionManager.getInstance().getExtensionModules());
        // Iterates over a copy so unregistering does not change the list being walked; every
        // module except the last is removed, which needs at least one to be registered.
        for (IExtensionModule module : modules.subList(0, modules.size() - 1)) {
            RongExtensionManager.getInstance().unregisterExtensionModule(module);
        }
        // Connects before any screen is opened, since each test starts a conversation right away.
        ImTestUsers.connect("plugin-user");
    }

    /**
     * Captures the intent startConversation queued on the application, builds and sets up the
     * activity from it, and idles the main looper so the input bar is laid out before plugins are
     * read.
     */
    private Activity open(Conversation.ConversationType type, String targetId) {
        RongIM.getInstance().startConversation(app, type, targetId, "chat");
        Activity screen = Robolectric.buildActivity(RongConversationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Reads each panel child's text in child order, so each child must be a TextView.
     */
    private static List<String> plugins(Activity screen) {
        ViewGroup panel = screen.findViewById(R.id.rc_plugin_panel);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            titles.add(((TextView) panel.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /**
     * Finds the child by its title; the title has to be present, because indexOf gives -1 for a
     * missing one.
     */
    private static void click(Activity screen, String plugin) {
        ViewGroup panel = screen.findViewById(R.id.rc_plugin_panel);
        panel.getChildAt(plugins(screen).indexOf(plugin)).performClick();
    }

    @Test
    public void pluginsFollowConversationTypeAndUserRole() {
        Activity group = open(GROUP, "plugin-group");
        // A group chat lists six plugins, without 阅后即焚 and with 我的收藏 third.
        assertEquals(Arrays.asList("相册", "拍视频", "我的收藏", "视频通话", "语音通话", "位置"), plugins(group));
        // A private chat adds 阅后即焚 and moves 我的收藏 after the two call plugins.
        assertEquals(Arrays.asList("相册", "拍视频", "视频通话", "语音通话", "我的收藏", "阅后即焚", "位置"), plugins(open(PRIVATE, "friend")));
        // Stored before the third screen opens, and that screen then lists 打电话 as an eighth
        // plugin.
        SharedpreferencesHelper.getInstance().write("userRole", 9);
        assertEquals(Arrays.asList("相册", "拍视频", "视频通话", "语音通话", "我的收藏", "阅后即焚", "位置", "打电话"), plugins(open(PRIVATE, "friend")));

        // Clicks the group screen opened first, so the favourites intent carries the type name
        // "GROUP" and that chat's target id.
        click(group, "我的收藏");
        Intent favourites = shadowOf(group).getNextStartedActivity();
        assertEquals(MyCollectionActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals("GROUP", favourites.getStringExtra("CONVERSATION_TYPE"));
        assertEquals("plugin-group", favourites.getStringExtra("TARGET_ID"));
    }

    @Test
    public void albumPluginSendsWhatThePickerReturns() {
        // Permissions are granted up front; the test expects the click to start the picker rather
        // than a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity screen = open(GROUP, "album-group");
        click(screen, "相册");
        // The picker is started for a result, so the result can be fed back to the same screen.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());

        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.gif", "/sdcard/DCIM/c.mp4"));
        // Returns three paths to the screen as the picker's result and idles so the sends
        // complete. The stored order shows .jpg sent as RC:ImgMsg, .gif as RC:GIFMsg and .mp4 as
        // RC:SightMsg.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = new ArrayList<>();
        // Reads the stored history of the album chat and keeps only object names, in stored order.
        for (Message message : AppDriver.history(GROUP, "album-group")) {
            sent.add(message.getObjectName());
        }
        assertEquals(Arrays.asList("RC:ImgMsg", "RC:GIFMsg", "RC:SightMsg"), sent);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void emoticonTabSendsSavedEmoticons() {
        EmoticonItem saved = new EmoticonItem();
        saved.emoticon = "http://img/smile.gif";
        saved.width = "120";
        saved.height = "80";
        // The saved emoticon is placed in AppInfo before the screen opens, and the tab's grid
        // shows it.
        AppInfo.getInstance().setEmoticonItems(new ArrayList<>(Collections.singletonList(saved)));
        Activity screen = open(PRIVATE, "emoticon-friend");
        screen.findViewById(R.id.rc_emoticon_toggle).performClick();
        // The grid lives in the first page of the emoticon pager, under recycle_view.
        RecyclerView grid = ((ViewGroup) screen.findViewById(R.id.rc_emoticon_pager)).getChildAt(0).findViewById(R.id.recycle_view);
        RecyclerView.Adapter adapter = grid.getAdapter();
        // Two items: position 0 is the cell that opens the emoticon manager, position 1 is the one
        // saved emoticon.
        assertEquals(2, adapter.getItemCount());

        // Holders are created and bound by hand so a click can be made on a known position without
        // laying out the grid.
        RecyclerView.ViewHolder add = adapter.createViewHolder(grid, adapter.getItemViewType(0));
        adapter.bindViewHolder(add, 0);
        add.itemView.findViewById(R.id.img_emoticon).performClick();
        assertEquals(EmoticonMannagerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        RecyclerView.ViewHolder cell = adapter.createViewHolder(grid, adapter.getItemViewType(1));
        adapter.bindViewHolder(cell, 1);
        cell.itemView.findViewById(R.id.img_emoticon).performClick();
        // Idles so the send started by the click finishes before the history is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Message> sent = AppDriver.history(PRIVATE, "emoticon-friend");
        assertEquals(1, sent.size());
        // Exactly one message went out, and its content carries the saved emoticon's URL.
        assertEquals("http://img/smile.gif", ((CyExpressionMessage) sent.get(0).getContent()).getUrl());
    }
}
