/*
 * Customizes the chat input extension. It fixes which plugins appear in group and private chats,
 * appends one shared custom emoticon tab to the kit's tabs, and points CustomerEmoticonTask at the
 * current conversation whenever the extension attaches. The other lifecycle overrides only forward
 * to the base class.
 */
package com.norribex.im.im;

import android.content.Context;

import com.norribex.im.net.AppInfo;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.DestructPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class SealExtensionModule extends DefaultExtensionModule {

    /**
     * The tab is created once per module, so every call to getEmoticonTabs returns the same
     * instance.
     */
    private CustomerEmoticonTab customerEmoticonTab;

    public SealExtensionModule(Context context) {
        super(context);
        customerEmoticonTab = new CustomerEmoticonTab();
    }

    @Override
    public void onInit(String appKey) {
        super.onInit(appKey);
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
    }

    @Override
    public void onConnect(String token) {
        super.onConnect(token);
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        super.onAttachedToExtension(extension);
        // The static target is overwritten on each attach, so emoticon sends follow the chat that
        // attached last.
        CustomerEmoticonTask.config(extension.getTargetId(),extension.getConversationType());
    }

    @Override
    public void onDetachedFromExtension() {
        super.onDetachedFromExtension();
    }

    @Override
    public void onReceivedMessage(Message message) {
        super.onReceivedMessage(message);
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {

        // Group chats get images, video capture, favorites, video and voice calls, and location,
        // but no destruct plugin.
        if (conversationType == Conversation.ConversationType.GROUP) {
            List<IPluginModule> moduleList = new ArrayList<>();
            moduleList.add(new SealImgPlug());
            moduleList.add(new CustomerSightPlugin());
            moduleList.add(new SealFilePlug());
            moduleList.add(new VideoPlugin());
            moduleList.add(new AudioPlugin());
            moduleList.add(new DefaultLocationPlugin());
            return moduleList;
        }

        // Private chats add the destruct plugin and list favorites after the call plugins, and the
        // list order sets the panel order.
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            List<IPluginModule> moduleList = new ArrayList<>();
            moduleList.add(new SealImgPlug());
            moduleList.add(new CustomerSightPlugin());
            moduleList.add(new VideoPlugin());
            moduleList.add(new AudioPlugin());
            moduleList.add(new SealFilePlug());
            moduleList.add(new DestructPlugin());
            moduleList.add(new DefaultLocationPlugin());
            // Only role 9 gets the dial button. The role is read every time the list is built, so
            // a role change takes effect the next time the panel is built.
            if(AppInfo.getInstance().getUserRole() == 9){
                moduleList.add(new PhonePlugin());
            }

            return moduleList;
        }

        // Any other conversation type falls back to the kit's default plugins.
        return super.getPluginModules(conversationType);
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        List<IEmoticonTab> iEmoticonTabList = super.getEmoticonTabs();
        // The custom tab is appended after the kit's own tabs, so it appears last.
        iEmoticonTabList.add(customerEmoticonTab);
        return iEmoticonTabList;
    }
}
