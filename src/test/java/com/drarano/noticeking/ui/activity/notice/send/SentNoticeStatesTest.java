/*
 * These tests drive a sent meeting notice's detail screen and its send-state screen under
 * Robolectric, using receiver records held on the server side. Each test logs in a fresh sender
 * and sends a meeting to new phone numbers. It then edits the stored receiver records, either the
 * signs array or the send and sendinfo properties. Finally it builds the activity from the notice
 * read back with CommonSession.sent. Server answers arrive asynchronously, so every list check
 * polls with Wait.until. The signTab helper opens the sign-in tab for the first three tests.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import static com.drarano.noticeking.ui.fragment.noticeDetail.NoticeStatusPagesTest.lists;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.common.Wait;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewSignDetailStatusFragment;
import com.drarano.noticeking.ui.fragment.send.BaseNoticeStateFragment;
import com.drarano.noticeking.ui.fragment.send.NoticeVoiceStateFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A sent meeting's sign-in tab and its send-state page (发送状态), as the stand-in answers them. */
@RunWith(RobolectricTestRunner.class)
public class SentNoticeStatesTest {

    /** The sender's sent meeting, opened as the sent list opens it, on its 签到 tab. */
    private static NewSignDetailStatusFragment signTab(LoginResponse sender, String id) throws Exception {
        // The notice is parsed from the server's sent record rather than built by hand, so the
        // activity receives the same fields a real sent notice carries.
        Notice notice = new Gson().fromJson(CommonSession.sent(sender, id), Notice.class);
        // The intent is passed through Parcelled.copy before launch, and setup() drives the
        // activity through create, start and resume before get() returns it.
        SendNewMeetingNoticeDetailActivity activity = Robolectric.buildActivity(SendNewMeetingNoticeDetailActivity.class,
                Parcelled.copy(new Intent(App.getContext(), SendNewMeetingNoticeDetailActivity.class).putExtra("KEY_NOTICE_DRARANO", notice))).setup().get();
        ((ViewPager) activity.findViewById(R.id.layout_send_notice_detail_fragment_pager)).setCurrentItem(2);
        // After the pager is moved to index 2, the manager's fragments are scanned and the first
        // NewSignDetailStatusFragment found is returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof NewSignDetailStatusFragment) return (NewSignDetailStatusFragment) f;
        // Reached only when no attached fragment is a NewSignDetailStatusFragment, which fails the
        // calling test.
        throw new AssertionError("no 签到 tab");
    }

    /**
     * Receiver a gets one sign entry and b none, so the signed filter must list a and the unsigned
     * filter must list b.
     */
    @Test
    public void signedTabListsWhoSignedAndUnsignedTabTheOthers() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String a = CommonSession.newPhone(), b = CommonSession.newPhone();
        String id = CommonSession.sendMeeting(sender, "签到会", "946688400", "4070912400", a, b);
        JsonArray signs = new JsonArray();
        signs.add("946690000");
        // Adding a signs array to a's stored receiver record is how a counts as signed; b's record
        // gets no signs key.
        CommonSession.receiver(id, a).add("signs", signs);

        NewSignDetailStatusFragment sign = signTab(sender, id);
        // The Fragment-typed copy is what the lambdas hand to NoticeStatusPagesTest.lists.
        final Fragment tab = sign;
        // 默认“已签到”一页先答复：它的答复晚于“未签到”的，就换掉“未签到”的名单
        assertTrue(Wait.until(() -> lists(tab, a)));

        // Tapping the signed filter explicitly, after the default load, checks that the same list
        // comes back when it is requested again.
        sign.getView().findViewById(R.id.fragment_new_sign_detail_status_signed).performClick();
        assertTrue(Wait.until(() -> lists(tab, a)));
        // Switching to the unsigned filter must replace the rows with b.
        sign.getView().findViewById(R.id.fragment_new_sign_detail_status_unsign).performClick();
        assertTrue(Wait.until(() -> lists(tab, b)));
    }

    /** 未签到 tab: the sender picks one of two receivers and taps 签到 (代签到); only that one is signed in. */
    @Test
    public void signingInAChosenReceiverSignsOnlyThatOne() throws Exception {
        // Here the receivers are registered accounts (account(...).getPhone()), whereas the other
        // tests use bare new numbers.
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String a = CommonSession.account(CommonSession.newPhone()).getPhone(), b = CommonSession.account(CommonSession.newPhone()).getPhone();
        String id = CommonSession.sendMeeting(sender, "代签会", "946688400", "4070912400", a, b);
        NewSignDetailStatusFragment sign = signTab(sender, id);
        final Fragment tab = sign;
        // 默认“已签到”一页（无人）先答复，同上
        assertTrue(Wait.until(() -> sign.getView().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));

        sign.getView().findViewById(R.id.fragment_new_sign_detail_status_unsign).performClick();
        assertTrue(Wait.until(() -> lists(tab, a, b)));
        ListView rows = sign.getView().findViewById(R.id.lv_main);
        // getView(0, null, rows) builds a fresh view for the first row (a, per the previous wait),
        // and performItemClick selects that row.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The sign-in button sits in the activity's bottom bar, not in the fragment's view, so it
        // is looked up through getActivity().
        sign.getActivity().findViewById(R.id.layout_notice_send_detail_bottom_tv_again).performClick();
        // Once a is signed in, the unsigned list must shrink to b alone.
        assertTrue(Wait.until(() -> lists(tab, b)));
        // On the server, a gains exactly one sign entry, and b's record still has no signs key at
        // all.
        assertEquals(1, CommonSession.receiver(id, a).getAsJsonArray("signs").size());
        assertFalse(CommonSession.receiver(id, b).has("signs"));
    }

    /** 已签到 tab: after picking one of two signed receivers, 全选 picks both. */
    @Test
    public void selectAllAfterPickingOneSignedReceiverPicksBoth() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String a = CommonSession.newPhone(), b = CommonSession.newPhone(), c = CommonSession.newPhone();
        String id = CommonSession.sendMeeting(sender, "全选会", "946688400", "4070912400", a, b, c);
        // Both a and b are marked signed with one entry each; c stays unsigned, so the signed page
        // should hold two rows.
        for (String signed : new String[]{a, b}) {
            JsonArray signs = new JsonArray();
            signs.add("946690000");
            CommonSession.receiver(id, signed).add("signs", signs);
        }
        NewSignDetailStatusFragment sign = signTab(sender, id);
        final Fragment tab = sign;
        sign.getView().findViewById(R.id.fragment_new_sign_detail_status_signed).performClick();
        assertTrue(Wait.until(() -> lists(tab, a, b)));
        ListView rows = sign.getView().findViewById(R.id.lv_main);
        // Picking one row first means choose-all starts from a partial selection of 1/2.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        sign.getView().findViewById(R.id.rv_choose_all).performClick();
        // The count reads select_all followed by "(2/2)". The total is the two signed rows on this
        // page, so the unsigned c is not counted.
        assertEquals(sign.getString(R.string.select_all) + "(2/2)", ((TextView) sign.getView().findViewById(R.id.tv_select_count)).getText().toString());
    }

    /**
     * Receiver b's record is marked with send "1" and reason 空号, and the first send-state tab must
     * list b alone with that channel and reason.
     */
    @Test
    public void sendStatePageListsTheReceiverWhoseMessageFailedWithItsChannelAndReason() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String a = CommonSession.newPhone(), b = CommonSession.newPhone();
        String id = CommonSession.sendMeeting(sender, "发送状态会", "946688400", "4070912400", a, b);
        JsonObject failed = CommonSession.receiver(id, b);
        failed.addProperty("send", "1");                       // 短信发送失败
        failed.addProperty("sendinfo", "空号");

        Notice notice = new Gson().fromJson(CommonSession.sent(sender, id), Notice.class);
        // 详情页“发送状态”打开它的方式（SendNoticeStateActivity.startActivity）
        SendNoticeStateActivity page = Robolectric.buildActivity(SendNoticeStateActivity.class,
                new Intent(App.getContext(), SendNoticeStateActivity.class).putExtra("intent_notice", notice)).setup().get();
        // Views.texts collects the tab strip's texts, and the first of them must be 快捷.
        assertEquals("快捷", Views.texts(page.findViewById(R.id.tab)).get(0));   // 第一个页签：快捷
        BaseNoticeStateFragment sms = null;
        // The sms == null guard keeps the first BaseNoticeStateFragment found rather than the
        // last.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof BaseNoticeStateFragment && sms == null) sms = (BaseNoticeStateFragment) f;
        final BaseNoticeStateFragment tab = sms;
        // The fragment's mDataList is read directly and waited on until the server's answer has
        // filled it.
        assertTrue(Wait.until(() -> tab.mDataList.size() == 1));
        assertEquals(b, tab.mDataList.get(0).getPhone());
        // 页面的列表（adapter 的数据）：发送失败的接收人、其渠道与原因
        com.drarano.noticeking.bean.notice.NoticeStateBean row = tab.mDataList.get(0);
        // Both state and type are expected to be "1" for the failed row, matching the send
        // property set on b's record.
        assertEquals("1", row.getSendState());
        assertEquals("1", row.getSendType());
        assertEquals("空号", row.getSendStateInfo());
        // Only the presence of a send time is checked, not its value.
        assertTrue(!row.getSendTime().isEmpty());
        // 语音页问的是语音渠道：没有打过电话，没有一行
        NoticeVoiceStateFragment voice = null;
        // Unlike the loop above, this one keeps the last NoticeVoiceStateFragment it finds.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof NoticeVoiceStateFragment) voice = (NoticeVoiceStateFragment) f;
        final NoticeVoiceStateFragment voiceTab = voice;
        // The voice page's page counter reaching 2 is taken as the sign that its first request was
        // answered; only then does the empty list mean anything.
        assertTrue(Wait.until(() -> voiceTab.page == 2));
        assertTrue(voiceTab.mDataList.isEmpty());
    }

    /** 快捷页：全选后滑到底加载下一页，新的一行也在选中之列（重新发送发给全部） */
    @Test
    public void rowsLoadedAfterSelectAllAreSelectedToo() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String[] phones = new String[11];
        // Eleven receivers, all marked failed: the first page holds ten rows, so exactly one row
        // must come from a second page.
        for (int i = 0; i < phones.length; i++) phones[i] = CommonSession.newPhone();
        String id = CommonSession.sendMeeting(sender, "全选会", "946688400", "4070912400", phones);
        for (String p : phones) CommonSession.receiver(id, p).addProperty("send", "1");   // 短信发送失败
        Notice notice = new Gson().fromJson(CommonSession.sent(sender, id), Notice.class);
        SendNoticeStateActivity page = Robolectric.buildActivity(SendNoticeStateActivity.class,
                new Intent(App.getContext(), SendNoticeStateActivity.class).putExtra("intent_notice", notice)).setup().visible().get();
        BaseNoticeStateFragment sms = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof BaseNoticeStateFragment && sms == null) sms = (BaseNoticeStateFragment) f;
        final BaseNoticeStateFragment tab = sms;
        assertTrue(Wait.until(() -> tab.mDataList.size() == 10));              // 第一页十行
        View bar = tab.getView().findViewById(R.id.ll_select_all);
        // Select-all is pressed while only ten rows exist, before the eleventh is loaded.
        bar.findViewById(R.id.bt_select).performClick();                        // 全选
        // Scrolling to the last loaded item, index 9, makes the list request the next page.
        tab.mListView.scrollToPosition(tab.mAdapter.getItemCount() - 1);        // 滑到底：加载下一页
        assertTrue(Wait.until(() -> tab.mDataList.size() == 11));
        // The label reading 11/11 and the adapter's eleven selected items show that the late row
        // joined the existing select-all.
        assertEquals("全选(11/11)", ((TextView) bar.findViewById(R.id.tv_select_num)).getText().toString());
        assertEquals(11, tab.mAdapter.getSelectList().size());
    }
}
