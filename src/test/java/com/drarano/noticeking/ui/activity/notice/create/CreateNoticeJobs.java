package com.drarano.noticeking.ui.activity.notice.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CopyPhoneStringBean;
import com.drarano.noticeking.server.CreatorSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Steps the notice-creation tests share: the way a user goes through the screens. */
final class CreateNoticeJobs {

    private CreateNoticeJobs() {
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).create().start().postCreate(null).resume();
        stopEndlessAnimations(c.get().getWindow().getDecorView());
        T a = c.visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Hint arrows blink forever (the express screen); Robolectric would draw their frames without end. */
    private static void stopEndlessAnimations(View v) {
        if (v.getAnimation() != null) v.clearAnimation();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) stopEndlessAnimations(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Taps the receiver line, which opens CopyPhoneNumActivity (request 461), and hands its result back. */
    static void pickCopiedPhones(Activity a, String... phones) {
        ArrayList<CopyPhoneStringBean> list = new ArrayList<>();
        for (String p : phones) {
            CopyPhoneStringBean b = new CopyPhoneStringBean();
            b.setPhone(p);
            b.setName(p);
            list.add(b);
        }
        a.findViewById(R.id.create_notice_receiver2_layout_tv).performClick();
        Intent copy = Parcelled.copy(shadowOf(a).getNextStartedActivityForResult().intent);
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(copy, Activity.RESULT_OK, Parcelled.copy(new Intent().putExtra("key_intent_copy_phone_result", list)));
    }

    /** The intent of the SendPreviewDialog that the last click opened, or null. */
    static Intent previewOpened(Activity a) {
        Intent i;
        while ((i = Parcelled.copy(shadowOf(a).getNextStartedActivity())) != null) {
            if (i.getComponent() != null && SendPreviewDialog.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** Waits for the balance that the sending screen queried when it opened (the preview reads its count from it), then opens the real preview screen with the screen's intent. */
    static SendPreviewDialog preview(Intent intent) {
        CreatorSession.await(() -> BaseActivity.balanceCountBean != null);
        return open(SendPreviewDialog.class, intent);
    }

    /** Confirms the preview (and the delayed-send question when it asks) and hands its result back to the screen. */
    static boolean confirm(Activity screen, Intent previewIntent, SendPreviewDialog p) {
        p.findViewById(R.id.text_view_confirm_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        if (!p.isFinishing() && ask != null && ask.isShowing() && ask.findViewById(R.id.positiveButton) != null) {
            ask.findViewById(R.id.positiveButton).performClick();
        }
        if (!p.isFinishing()) return false;
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        shadowOf(screen).receiveResult(previewIntent, Activity.RESULT_OK, Parcelled.copy(shadowOf(p).getResultIntent()));
        return true;
    }

    /** Taps send, confirms the real preview and answers the notice the stand-in stored. */
    static JsonObject sendThroughPreview(Activity a, CreatorSession session) {
        a.findViewById(R.id.btn_send_notice).performClick();
        Intent previewIntent = previewOpened(a);
        assertNotNull("preview opened", previewIntent);
        SendPreviewDialog p = preview(previewIntent);
        assertTrue("preview confirmed", confirm(a, previewIntent, p));
        assertTrue(CreatorSession.await(a::isFinishing));
        return session.notices().get(0);
    }

    /** Clicks the picker dialog's confirm button (the date-time pickers). */
    static void confirmPicker() {
        Dialog d = ShadowDialog.getLatestDialog();
        clickText(d.getWindow().getDecorView(), "确定");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
