/*
 * Registers a provider for CyGroupRefreshMessage that shows nothing: it makes no view, binds
 * nothing, gives no summary and ignores taps.
 */
package com.norribex.im.message;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = CyGroupRefreshMessage.class, showProgress = false, showSummaryWithName = false, showPortrait = false, centerInHorizontal = true)

public class CyGroupRefreshMessageProvide extends IContainerItemProvider.MessageProvider<CyGroupRefreshMessage> {

    /**
     * No layout is inflated; the method returns null instead of a view.
     */
    @Override
    public View newView(Context context, ViewGroup group) {

        return null;
    }

    @Override
    public void bindView(View v, int position, CyGroupRefreshMessage data, UIMessage message) {

    }

    @Override
    public Spannable getContentSummary(CyGroupRefreshMessage data) {
        // Always null, so this type contributes no summary text.
        return null;
    }

    @Override
    public void onItemClick(View view, int position, CyGroupRefreshMessage content, UIMessage message) {

    }
}
