/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imkit;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** The kit's own module: image and file plugins, no emoticon tab of its own. */
public class DefaultExtensionModule implements IExtensionModule {
    private static final String TAG = "DefaultExtensionModule";
    public DefaultExtensionModule(Context context) {
    }

    @Override
    public void onInit(String appKey) {
        Log.d(TAG, "init " + appKey);
    }

    @Override
    public void onConnect(String token) {
        Log.d(TAG, "connected");
    }

    @Override
    public void onDisconnect() {
        Log.d(TAG, "disconnected");
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        Log.d(TAG, "attached to " + extension.getConversationType() + " " + extension.getTargetId());
    }

    @Override
    public void onDetachedFromExtension() {
        Log.d(TAG, "detached");
    }

    @Override
    public void onReceivedMessage(Message message) {
        Log.d(TAG, "received " + message.getObjectName());
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> list = new ArrayList<>();
        list.add(new ImagePlugin());
        list.add(new FilePlugin());
        return list;
    }

    /** A new list each time, so a subclass may add its own tabs to it. */
    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return new ArrayList<>();
    }
}
