/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norribex.im.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * The chat input: a text line with send, the plugin panel and the emoticon panel, filled from
 * the registered extension modules for the conversation it is bound to.
 */
public class RongExtension extends LinearLayout {
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private boolean fireStatus;
    private IPluginModule resultPlugin;
    private IPluginModule permissionPlugin;
    private final EditText editText;
    private final GridLayout pluginPanel;
    private final LinearLayout emoticonPanel;
    private final LinearLayout tabBar;
    private final FrameLayout pager;
    private final List<IEmoticonTab> tabs = new ArrayList<>();
    /** The registered modules, or the kit's default one when the app registered none. */
    private final List<IExtensionModule> modules = new ArrayList<>();

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.rc_extension, this);
        editText = findViewById(R.id.rc_edit_text);
        pluginPanel = findViewById(R.id.rc_plugin_panel);
        emoticonPanel = findViewById(R.id.rc_emoticon_panel);
        tabBar = findViewById(R.id.rc_emoticon_tab_bar);
        pager = findViewById(R.id.rc_emoticon_pager);
        findViewById(R.id.rc_send).setOnClickListener(v -> sendText());
        findViewById(R.id.rc_plugin_toggle).setOnClickListener(v -> {
            emoticonPanel.setVisibility(GONE);
            pluginPanel.setVisibility(pluginPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
        });
        findViewById(R.id.rc_emoticon_toggle).setOnClickListener(v -> {
            pluginPanel.setVisibility(GONE);
            boolean show = emoticonPanel.getVisibility() != VISIBLE;
            emoticonPanel.setVisibility(show ? VISIBLE : GONE);
            if (show && pager.getChildCount() == 0 && !tabs.isEmpty()) {
                selectTab(0);
            }
        });
    }

    /** Binds the input to a conversation shown by the fragment and asks the modules for its content. */
    public void bind(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        Context context = fragment.requireActivity();
        pluginPanel.removeAllViews();
        tabBar.removeAllViews();
        pager.removeAllViews();
        tabs.clear();
        int iconSize = (int) (48 * getResources().getDisplayMetrics().density);
        modules.clear();
        modules.addAll(RongExtensionManager.getInstance().getExtensionModules());
        if (modules.isEmpty()) {
            modules.add(new DefaultExtensionModule(context));
        }
        for (IExtensionModule module : modules) {
            module.onAttachedToExtension(this);
            List<IPluginModule> plugins = module.getPluginModules(type);
            for (IPluginModule plugin : plugins == null ? new ArrayList<IPluginModule>() : plugins) {
                TextView item = new TextView(context);
                item.setText(plugin.obtainTitle(context));
                item.setGravity(Gravity.CENTER);
                Drawable icon = plugin.obtainDrawable(context);
                if (icon != null) {
                    icon.setBounds(0, 0, iconSize, iconSize);
                    item.setCompoundDrawables(null, icon, null, null);
                }
                item.setOnClickListener(v -> {
                    resultPlugin = plugin;
                    plugin.onClick(fragment, this);
                });
                pluginPanel.addView(item);
            }
            List<IEmoticonTab> moduleTabs = module.getEmoticonTabs();
            if (moduleTabs != null) {
                tabs.addAll(moduleTabs);
            }
        }
        for (int i = 0; i < tabs.size(); i++) {
            ImageView tab = new ImageView(context);
            tab.setImageDrawable(tabs.get(i).obtainTabDrawable(context));
            tab.setLayoutParams(new LayoutParams(iconSize, iconSize));
            int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            tabBar.addView(tab);
        }
    }

    /** Tells the modules the input is gone. */
    public void unbind() {
        for (IExtensionModule module : modules) {
            module.onDetachedFromExtension();
        }
        modules.clear();
        fragment = null;
    }

    private void selectTab(int index) {
        pager.removeAllViews();
        View page = tabs.get(index).obtainTabPager(fragment.requireActivity());
        if (page != null) {
            pager.addView(page);
        }
        tabs.get(index).onTableSelected(index);
    }

    private void sendText() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        editText.setText("");
        sendContent(TextMessage.obtain(text));
    }

    /** Sends a content into the bound conversation (what the kit's plugins send). */
    public void sendContent(MessageContent content) {
        RongIMClient.getInstance().sendMediaMessage(Message.obtain(targetId, conversationType, content), null, null, null);
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** Burn-after-reading mode, switched by the DestructPlugin. */
    public boolean isFireStatus() {
        return fireStatus;
    }

    public void setFireStatus(boolean fireStatus) {
        this.fireStatus = fireStatus;
        editText.setHint(fireStatus ? getContext().getString(R.string.rc_fire_hint) : null);
    }

    /** Starts an activity whose result goes to the plugin. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // This stub only remembers the plugin and passes requestCode on unchanged, unlike the
        // SDK's RongExtension, which rejects codes of 256 and above and packs the plugin's
        // position into the upper bits of the code.
        resultPlugin = plugin;
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Asks for permissions; the answer goes to the plugin's onRequestPermissionResult. */
    public void requestPermissionForPluginResult(String[] permissions, int requestCode, IPluginModule plugin) {
        permissionPlugin = plugin;
        fragment.requestPermissions(permissions, requestCode);
    }

    public void showRequestPermissionFailedAlter(String content) {
        new AlertDialog.Builder(getContext()).setMessage(content).setPositiveButton(android.R.string.ok, null).show();
    }

    /** From the fragment: an activity result for the plugin that started it (or was clicked last). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here the result goes to whichever plugin was set last, unlike the SDK, which finds the
        // plugin from the upper bits of requestCode and passes it only the low byte.
        if (resultPlugin != null) {
            resultPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** From the fragment: a permission answer for the plugin that asked. */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only an ImagePlugin gets the answer in this stub, unlike the SDK, which hands it to the
        // asking plugin when that plugin implements IPluginRequestPermissionResultCallback.
        if (permissionPlugin instanceof ImagePlugin && fragment != null) {
            ((ImagePlugin) permissionPlugin).onRequestPermissionResult(fragment, this, requestCode, permissions, grantResults);
        }
    }
}
