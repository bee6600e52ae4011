/*
 * Tests for CustomDialog built through its Builder. Each test shows the dialog and idles the main
 * looper so the dialog's views exist before they are queried. It then checks texts and
 * visibilities and clicks a button. The first test covers a titled two-button dialog with a
 * positive listener. The second covers a dialog with no title and a single button that has no
 * listener.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomDialogTest {

    /** 对话框显示标题、提示语和两个按钮，点"确定"把对话框和 BUTTON_POSITIVE 交给监听 */
    @Test
    public void showsTextsAndCallsPositiveListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the anonymous listener store its results where the test can read
        // them afterwards, since captured locals must be effectively final.
        final int[] which = {0};
        final DialogInterface[] clicked = {null};
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setTitle("删除好友")
                .setMessage("确定要删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        clicked[0] = d;
                        which[0] = w;
                        // The listener closes the dialog itself, and the final isShowing check
                        // relies on that here.
                        d.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        // Showing posts work to the main looper, and idling runs it before findViewById is used.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("删除好友", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("确定要删除吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // With both buttons set, the separator between them is visible; the second test shows it
        // hidden with only one button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.seperate_line).getVisibility());

        dialog.findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The DialogInterface handed to the listener is the CustomDialog instance itself.
        assertEquals(dialog, clicked[0]);
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(dialog.isShowing());
    }

    /** 没有监听的按钮点了就关闭；只有一个按钮时不显示分隔线，没有标题时标题隐藏 */
    @Test
    public void buttonWithoutListenerDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setMessage("只有一个按钮")
                .setNegativeButton("知道了", null)
                .create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // An unset title, a missing positive button and the separator all become GONE, so they
        // take no space.
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.positiveButton).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.seperate_line).getVisibility());

        // This button's listener is null, yet the click still dismisses the dialog.
        dialog.findViewById(R.id.negativeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
