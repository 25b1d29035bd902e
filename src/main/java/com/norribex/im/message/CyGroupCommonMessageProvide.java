/*
 * Renders CyGroupCommonMessage as centred text, reusing the auth message layout. bindView and
 * getContentSummary both switch on the operation: MUTE_GROUP shows the message text directly,
 * while MUTE_USER and UN_MUTE_USER build a sentence from the data JSON through muteUser or
 * unMuteUser. The current user's id from RongIMClient decides where "你" replaces a name. Any
 * exception, whether from a null operation, bad data JSON or a null initiator id, is caught,
 * leaving blank item text or a null summary.
 */
package com.norribex.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norribex.im.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = CyGroupCommonMessage.class, showProgress = false, showSummaryWithName = false, showPortrait = false, centerInHorizontal = true)

public class CyGroupCommonMessageProvide extends IContainerItemProvider.MessageProvider<CyGroupCommonMessage> {
    public class ViewHolder {
        TextView tvContent;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Reuses the cy_group_auth_message layout and relies on it having a tv_message_content
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.cy_group_auth_message, null);
        CyGroupCommonMessageProvide.ViewHolder holder = new CyGroupCommonMessageProvide.ViewHolder();
        holder.tvContent = (TextView) view.findViewById(R.id.tv_message_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CyGroupCommonMessage content, UIMessage message) {

        CyGroupCommonMessageProvide.ViewHolder holder = (CyGroupCommonMessageProvide.ViewHolder) v.getTag();
        // A null operation makes the switch throw. The catch swallows that, so such a message
        // shows empty text.
        holder.tvContent.setText("");
        // Because the text was cleared just above, an unknown operation or a failure leaves a
        // recycled view blank rather than showing an earlier message's text.
        try {
            switch (content.getOperation()) {
                case CyGroupCommonMessage.MUTE_GROUP:
                    holder.tvContent.setText(content.getMessage());
                    break;
                case CyGroupCommonMessage.MUTE_USER:
                    // muteUser returns null when the data JSON fails to parse, and setText then
                    // shows empty text.
                    String s = muteUser(content);
                    holder.tvContent.setText(s);
                    break;
                case CyGroupCommonMessage.UN_MUTE_USER:
                    String um = unMuteUser(content);
                    holder.tvContent.setText(um);
                    break;
            }
        } catch (Exception e) {

        }

    }

    /**
     * A null operation makes the switch throw, which the catch turns into a null return; an
     * unknown operation reaches default and also returns null.
     */
    @Override
    public Spannable getContentSummary(CyGroupCommonMessage data) {
        try {
            switch (data.getOperation()) {
                case CyGroupCommonMessage.MUTE_GROUP:
                    return new SpannableString(data.getMessage());
                case CyGroupCommonMessage.MUTE_USER:
                    String s = muteUser(data);
                    // If muteUser returned null, building the SpannableString throws, and the
                    // catch returns null.
                    return new SpannableString(s);
                case CyGroupCommonMessage.UN_MUTE_USER:
                    String um = unMuteUser(data);
                    return new SpannableString(um);

                default:
                    break;
            }
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public void onItemClick(View view, int position, CyGroupCommonMessage content, UIMessage message) {

    }

    /**
     * Pairs targetUserIds with targetUserNames by index, then appends "已被", the initiator, and the
     * message. Example: ids ["a","b"], names ["Li","Wang"], current user "b", initiator "b",
     * message "X" gives "Li你已被你X". Names are joined with no separator. An id compares equal to the
     * current user only if it is a JSON string, so a numeric id always falls back to its name. A
     * names array shorter than the ids array, or a missing array, raises a JSONException, and the
     * method returns null.
     */
    private String muteUser(CyGroupCommonMessage content) {
        StringBuffer sb = new StringBuffer();
        try {
            JSONObject jsonObject = new JSONObject(content.getData());
            JSONArray userIds = jsonObject.getJSONArray("targetUserIds");
            JSONArray userNames = jsonObject.getJSONArray("targetUserNames");
            for (int i = 0; i < userIds.length(); i++) {
                Object id = userIds.get(i);
                if (id.equals(RongIMClient.getInstance().getCurrentUserId())) {
                    sb.append("你");
                } else {
                    sb.append(userNames.get(i));
                }
            }
            sb.append("已被");
            // A null sourceUserId throws a NullPointerException here; it is not caught in this
            // method and reaches the caller's catch.
            if (content.getSourceUserId().equals(RongIMClient.getInstance().getCurrentUserId())) {
                sb.append("你");
            } else {
                sb.append(content.getSourceUserNickname());
            }
            sb.append(content.getMessage());
            return sb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same target-name loop as muteUser but without the initiator. Example: ids ["a"], names
     * ["Li"], current user "z", message "Y" gives "Li已被Y".
     */
    private String unMuteUser(CyGroupCommonMessage content) {
        StringBuffer sb = new StringBuffer();
        try {
            JSONObject jsonObject = new JSONObject(content.getData());
            JSONArray userIds = jsonObject.getJSONArray("targetUserIds");
            JSONArray userNames = jsonObject.getJSONArray("targetUserNames");
            for (int i = 0; i < userIds.length(); i++) {
                Object id = userIds.get(i);
                if (id.equals(RongIMClient.getInstance().getCurrentUserId())) {
                    sb.append("你");
                } else {
                    sb.append(userNames.get(i));
                }
            }
            sb.append("已被");
            sb.append(content.getMessage());
            return sb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
