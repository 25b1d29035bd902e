/*
 * Calls the invite helper twice from one Robolectric activity: first while activity lookup is
 * unchecked, reading back the SENDTO intent it started, then with lookup enforced so no app
 * matches and the helper must fall back. The body captured in the first pass is the expected
 * clipboard text of the second, so the passes must stay in this order.
 */
package com.norribex.im.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Inviting phone contacts opens the SMS app addressed to all their numbers with the invitation;
 * without an SMS app the invitation goes to the clipboard and a toast says so.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteSmsTest {

    @Test
    public void inviteOpensSmsAppOrFallsBackToClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmsManager.sendInviteSMS(activity, Arrays.asList("13800000001", "13800000002"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The data URI may carry the separators percent-encoded as %3B, so they are restored
        // before comparing; each number is followed by a semicolon, the last one included.
        assertEquals("smsto:13800000001;13800000002;", sms.getData().toString().replace("%3B", ";"));
        assertEquals("13800000001;13800000002;", sms.getStringExtra("address"));
        String invitation = sms.getStringExtra("sms_body");
        assertTrue(invitation, invitation.contains(activity.getPackageName()));

        // With checking on, Robolectric throws ActivityNotFoundException for an intent nothing
        // resolves, as on a device without an SMS app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles SENDTO now
        SmsManager.sendInviteSMS(activity, Arrays.asList("13800000001"));
        // Runs work queued on the main looper before the clipboard and toast are read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(invitation, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("发送邀请短信失败", ShadowToast.getTextOfLatestToast());
    }
}
