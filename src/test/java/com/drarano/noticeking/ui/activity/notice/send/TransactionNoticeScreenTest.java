/*
 * A single test follows an activity notice's detail grid to the transaction notice screen, then
 * checks that screen's title, more button, type list, date tag insertion and template picker. The
 * notice is created through NoticeStatusPagesTest.activityNotice and read back with
 * CommonSession.sent. LoginFlow.nextScreenNow captures each intent a screen starts, and the
 * captured intent is used to build the next activity. The class runs in native graphics mode, and
 * AppStart.shoot writes a screenshot of the transaction screen to target/screens.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.AppStart;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.SendDetailType;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.ui.fragment.noticeDetail.NoticeStatusPagesTest;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.common.Wait;
import com.drarano.noticeking.ui.activity.notice.create.MoreSmModelActivity;
import com.drarano.noticeking.ui.activity.common.Views;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The sent activity's "transaction notice" button opens the transaction screen, whose argument tags write into the text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransactionNoticeScreenTest {

    @Test
    public void transactionButtonOpensTheScreenWhoseTagsAndTemplateWork() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String id = NoticeStatusPagesTest.activityNotice(sender, "年会", CommonSession.newPhone());
        Notice notice = new Gson().fromJson(CommonSession.sent(sender, id), Notice.class);
        SendNewActivityNoticeDetailActivity detail = Robolectric.buildActivity(SendNewActivityNoticeDetailActivity.class,
                new Intent(App.getContext(), SendNewActivityNoticeDetailActivity.class).putExtra("KEY_NOTICE_DRARANO", notice)).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        // 标题答前就由传来的通知显示；按钮格要等详情答来（答前加载框挡着它，事务通知按钮读详情的发送数）
        assertTrue(Wait.until(() -> "年会".equals(title.getText().toString()) && detail.responseActivity != null));

        // 详情页按钮格：点“事务通知”
        GridView grid = detail.findViewById(R.id.activity_send_new_notice_detail_grid_view);
        // The grid index stays -1 unless an item's SendDetailType type is 11; if several match,
        // the last one wins.
        int at = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((SendDetailType) grid.getAdapter().getItem(i)).getType() == 11) at = i;
        }
        assertTrue(at >= 0);
        // A null view is passed, so the click relies only on the position and id reaching the
        // grid's listener.
        grid.performItemClick(null, at, at);
        // The intent the detail screen just started is taken so that its target class can be
        // checked and then launched.
        Intent opened = LoginFlow.nextScreenNow(detail);
        assertEquals(CreateNoticeTransactionActivity.class.getName(), opened.getComponent().getClassName());

        // visible() forces layout, which the screenshot and the type list's findViewByPosition
        // both need.
        CreateNoticeTransactionActivity screen = Robolectric.buildActivity(CreateNoticeTransactionActivity.class, opened).setup().visible().get();
        // The folder is created first so the screenshot file can be written on a clean checkout.
        new File("target/screens").mkdirs();
        AppStart.shoot(screen, new File("target/screens/transaction.png"));
        assertEquals(screen.getString(R.string.title_create_transaction), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(java.util.Collections.singletonList(screen.getString(R.string.file_more)), Views.shown(screen.findViewById(R.id.iv_show_more_type)));
        // 类型格第二行：第五格显示“培训”类型的文字
        android.support.v7.widget.RecyclerView types = screen.findViewById(R.id.type_list_view);
        // findViewByPosition(4) is the fifth type cell, and it returns a view only if the list has
        // already laid it out.
        assertEquals(screen.getString(R.string.training), ((TextView) types.getLayoutManager().findViewByPosition(4).findViewById(R.id.tv_text)).getText().toString());
        EditText content = screen.findViewById(R.id.et_content);
        // Tapping the date tag on the empty content field leaves exactly "{日期}" in it, and the
        // delete icon becomes visible once the field has text.
        screen.findViewById(R.id.tv_arg_date).performClick();
        assertEquals("{日期}", content.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_delete_content).getVisibility());

        screen.findViewById(R.id.iv_select_temptale).performClick();
        Intent templates = LoginFlow.nextScreenNow(screen);
        assertEquals(MoreSmModelActivity.class.getName(), templates.getComponent().getClassName());
        // The template picker is told where it was opened from through TEMPLETE_FROM_TYPE,
        // expected here as "4".
        assertEquals("4", templates.getStringExtra("TEMPLETE_FROM_TYPE"));
    }
}
