/*
 * Exercises the main screen's notice tab against the back end reached through AppClient: its
 * received and sent lists, refresh, load more, select and delete, drafts, the history switch and
 * the home search. Each test signs in, opens MainActivity and finds list pages by sync type and
 * page type, walking every fragment under the tab's child manager. Notices created after the
 * screen is open appear only after onRefresh, so most tests refresh and then poll with
 * LoggedIn.await. The static helpers openMain, list and titles are shared with the other list
 * tests.
 */
package com.drarano.noticeking.ui.fragment.recv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CacheExpressNotice;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.notice.HomeSearchActivity;
import com.drarano.noticeking.ui.fragment.NewNoticeManageFragment;
import com.drarano.noticeking.util.NoticeCreateCacheUtil;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The notice tab of the main screen against the back-end stand-in: received and sent lists,
 * refresh, load more, delete, and the home search.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListsTest {

    /**
     * The signed-in account that receives the notices.
     */
    private LoginResponse me;
    /**
     * The second account that sends to me and is sent to.
     */
    private LoginResponse other;
    private MainActivity main;

    /**
     * The other account is made before the sign-in, and the main screen is opened last, so every
     * test starts on a shown notice tab.
     */
    @Before
    public void setUp() throws Exception {
        other = AppClient.account(AppClient.newPhone(), "other1");
        me = LoggedIn.account();
        main = openMain();
    }

    /** The main screen as the launcher opens it, with its notice tab. */
    public static MainActivity openMain() {
        // Built through the full lifecycle and made visible. The idle lets the tab's fragments and
        // pager pages attach before they are looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("EXTRA_BUNDLE", "")).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private NewNoticeManageFragment tab() {
        // Found by the tag "newnoticeFragment". The cast gives null when the tag is missing, and
        // callers would then throw on getView().
        return (NewNoticeManageFragment) main.getSupportFragmentManager().findFragmentByTag("newnoticeFragment");
    }

    private NewReceiveNoticeListFragment list(String syncType, String noticeType) {
        return list(main, syncType, noticeType);
    }

    /** The shown list page of the main screen's notice tab for the sync type and page type. */
    public static NewReceiveNoticeListFragment list(MainActivity main, String syncType, String noticeType) {
        // Every fragment below the tab is collected first, because the list pages sit at different
        // depths inside the tab's pager.
        List<Fragment> all = new ArrayList<>();
        collect(((NewNoticeManageFragment) main.getSupportFragmentManager().findFragmentByTag("newnoticeFragment")).getChildFragmentManager(), all);
        for (Fragment f : all) {
            // Requiring a view and the resumed state leaves out pages that exist but are not in
            // use. Both the sync type and the page type must match.
            if (f instanceof NewReceiveNoticeListFragment && f.getView() != null && f.isResumed()) {
                NewReceiveNoticeListFragment l = (NewReceiveNoticeListFragment) f;
                if (syncType.equals(l.getSyncType()) && noticeType.equals(l.getNoticeType())) return l;
            }
        }
        return null;
    }

    /**
     * Pre-order walk of the fragment tree. Null entries in getFragments are skipped before they
     * are added or recursed into.
     */
    private static void collect(FragmentManager fm, List<Fragment> out) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            out.add(f);
            collect(f.getChildFragmentManager(), out);
        }
    }

    static List<String> titles(NewReceiveNoticeListFragment list) {
        List<String> titles = new ArrayList<>();
        // Returns an empty list while the page or its adapter is missing, so await predicates can
        // call it before the first load without throwing. Titles keep the adapter's order and
        // duplicates.
        if (list == null || list.receiveAdapter == null) return titles;
        for (Notice n : list.receiveAdapter.getData()) titles.add(n.getTitle());
        return titles;
    }

    @Test
    public void receivedListShowsANoticeFromAnotherUserAfterRefreshAndSentListShowsMine() throws Exception {
        // Received lists use sync type "2". Sent lists, tested further down, use "1".
        NewReceiveNoticeListFragment received = list("2", "0");
        assertNotNull(received);
        // Waits for the first load to end, so the onRefresh below starts a new fetch that includes
        // both notices created next.
        LoggedIn.await("first page loaded", () -> !received.isRefreshing && received.receiveAdapter != null);

        AppClient.meetingNotice(other, "项目周会", me.getAcc());
        AppClient.meetingNotice(me, "我发的通知", other.getAcc());
        received.onRefresh();
        LoggedIn.await("received notice listed", () -> titles(received).contains("项目周会"));
        assertEquals(1, received.receiveAdapter.getData().size());
        // The received page of type "1" has loaded only its first page.
        assertEquals(1, list("2", "1").pageIndex);

        // The right-hand title button switches the tab to the sent lists and is left selected.
        tab().getView().findViewById(R.id.tv_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab().getView().findViewById(R.id.tv_title_right).isSelected());
        NewReceiveNoticeListFragment sent = list("1", "0");
        assertNotNull(sent);
        LoggedIn.await("sent notice listed", () -> titles(sent).contains("我发的通知"));
        assertTrue(!titles(sent).contains("项目周会"));
    }

    @Test
    public void aRichExpressDraftIsListedOnceInTheSentList() throws Exception {
        // A local draft is saved before the sent list is opened. The assert below expects one
        // draft entry whose type is "302".
        CacheExpressNotice draft = new CacheExpressNotice();
        draft.setNoticeType("3");
        draft.setTitle("富信草稿");
        draft.setTmplId("tmpl-1");
        draft.saveThrows();

        tab().getView().findViewById(R.id.tv_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewReceiveNoticeListFragment sent = list("1", "0");
        // Waits until at least one draft shows, so the assert checks that the draft is listed once
        // and not repeated.
        LoggedIn.await("sent list loaded", () -> sent.receiveAdapter != null && !sent.isRefreshing && !drafts(sent).isEmpty());
        assertEquals(Collections.singletonList("302"), drafts(sent));
    }

    /** The types of the local drafts shown in the list. */
    private static List<String> drafts(NewReceiveNoticeListFragment list) {
        List<String> types = new ArrayList<>();
        for (Notice n : list.receiveAdapter.getData()) {
            // Local drafts are told apart by a notice status equal to
            // NoticeCreateCacheUtil.CACHETYPE, and only their notice types are kept.
            if (NoticeCreateCacheUtil.CACHETYPE.equals(n.getNoticestatus())) types.add(n.getNoticetype());
        }
        return types;
    }

    @Test
    public void loadMoreAddsTheNextPage() throws Exception {
        // Twelve received notices are created. The first page shows 10, load more adds the
        // remaining 2 and the page index moves from 1 to 2.
        for (int i = 1; i <= 12; i++) AppClient.meetingNotice(other, "通知" + i, me.getAcc());
        NewReceiveNoticeListFragment received = list("2", "0");
        received.onRefresh();
        LoggedIn.await("first page", () -> received.receiveAdapter.getData().size() == 10);

        received.mLoadMoreListener.onLoadMore();
        LoggedIn.await("second page", () -> received.receiveAdapter.getData().size() == 12);
        assertEquals(2, received.pageIndex);
    }

    @Test
    public void deletingTheSelectedNoticesRemovesThemHereAndAtTheServer() throws Exception {
        AppClient.meetingNotice(other, "待删除", me.getAcc());
        NewReceiveNoticeListFragment received = list("2", "0");
        received.onRefresh();
        LoggedIn.await("listed", () -> titles(received).contains("待删除"));

        // Select mode, select all, then delete. The delete asks for confirmation in a dialog, and
        // its positive button is clicked.
        received.changeToSelectModel();
        received.ll_select_all.performClick();
        received.ll_del.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        LoggedIn.await("removed from the list", () -> received.receiveAdapter.getData().isEmpty());

        received.onRefresh();
        // Gives the refresh time to start, so the wait below is not met by the idle state from
        // before it.
        Thread.sleep(300);
        LoggedIn.await("server answered", () -> !received.isRefreshing);
        // The refresh returns nothing, so the delete also reached the server, not only the
        // adapter.
        assertTrue(received.receiveAdapter.getData().isEmpty());
    }

    @Test
    public void homeSearchFindsTheReceivedNotice() throws Exception {
        AppClient.meetingNotice(other, "年度总结大会", me.getAcc());
        tab().getView().findViewById(R.id.iv_search).performClick();
        // The search button starts HomeSearchActivity, and that intent is then used to build the
        // search screen.
        Intent started = Parcelled.copy(shadowOf(main).getNextStartedActivity());
        assertEquals(HomeSearchActivity.class.getName(), started.getComponent().getClassName());

        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class, started).setup().get();
        EditText input = search.findViewById(R.id.edit_text_search_content);
        input.setText("总结");
        // Acts like the keyboard's search key. The search starts without any button in the screen
        // being clicked.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recive_notice_list);
        LoggedIn.await("received notice found", () -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        // The received section's title is shown once the search has found a received notice.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_recieve_title).getVisibility());
    }

    /** The received list starts with history shown, so its switch offers to hide it; each tap turns the switch. */
    @Test
    public void theHistorySwitchSaysWhatItsTapDoes() throws Exception {
        NewReceiveNoticeListFragment received = list("2", "0");
        LoggedIn.await("first page loaded", () -> !received.isRefreshing && received.receiveAdapter != null);
        View page = received.getView();
        TextView history = page.findViewById(R.id.tv_hide_history);
        assertEquals(main.getString(R.string.hide_history), history.getText().toString());

        // The options button opens the menu that holds the history switch, so it is clicked before
        // each switch tap.
        page.findViewById(R.id.iv_button_add_right_bottom).performClick();
        page.findViewById(R.id.layout_hide_history).performClick();
        LoggedIn.await("history hidden", () -> main.getString(R.string.load_history).equals(history.getText().toString()));
        page.findViewById(R.id.iv_button_add_right_bottom).performClick();
        page.findViewById(R.id.layout_hide_history).performClick();
        LoggedIn.await("history shown", () -> main.getString(R.string.hide_history).equals(history.getText().toString()));
    }

    @Test
    public void theSearchViewSelectAndOptionButtonsShowTheirWords() throws Exception {
        NewReceiveNoticeListFragment received = list("2", "0");
        LoggedIn.await("first page loaded", () -> !received.isRefreshing && received.receiveAdapter != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Views.shown gives the words a view shows. Each of these four buttons is expected to show
        // exactly one word.
        assertEquals(Collections.singletonList(main.getString(R.string.search)), Views.shown(tab().getView().findViewById(R.id.iv_search)));
        assertEquals(Collections.singletonList(main.getString(R.string.view_mode)), Views.shown(main.findViewById(R.id.iv_select_model)));
        assertEquals(Collections.singletonList(main.getString(R.string.select)), Views.shown(main.findViewById(R.id.iv_open_select)));
        assertEquals(Collections.singletonList(main.getString(R.string.options)), Views.shown(received.getView().findViewById(R.id.iv_button_add_right_bottom)));
    }
}
