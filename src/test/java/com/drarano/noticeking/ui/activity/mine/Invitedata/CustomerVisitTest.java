/*
 * Walks the customer return-visit flow. openCustomers signs in under a given name, adds one
 * customer to the store's "visit" table and opens InviteAndVisitListActivity. visitPage moves the
 * pager to its second page and finds the ReturnVisitListFragment there. openVisits taps the
 * customer's row to reach VisitInfoDataActivity. openSubmit waits for that screen's column list
 * and then taps through to SubmitVisitInfoDataActivity. On the form, the name and phone fields are
 * found by view ids 2 and 3; in the record table, cells are found by ids starting from 1. The
 * tests submit or refuse a visit and then read the "visit" table back.
 */
package com.drarano.noticeking.ui.activity.mine.Invitedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.ServerFixture;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.server.Store;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.fragment.myCustom.ReturnVisitListFragment;
import com.drarano.noticeking.ui.view.HRecyclerView;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Customers: the return-visit list from the server, a customer's visit records, submitting a visit. */
@RunWith(RobolectricTestRunner.class)
public class CustomerVisitTest {

    /**
     * customerPhone is the seeded customer's phone, set by openCustomers and used to find the
     * saved visit. visits is set by openSubmit and is read again after the form has closed.
     */
    private String customerPhone;
    private VisitInfoDataActivity visits;

    private InviteAndVisitListActivity openCustomers(String myName) throws Exception {
        LoginResponse me = SignedInUser.signIn(myName);
        // A fresh phone on each call lets the saved visit be found by its phone alone.
        customerPhone = LoginFlow.newPhone();
        JsonObject customer = new JsonObject();            // 一位待回访的客户
        customer.addProperty("ufid", me.getUfid());
        customer.addProperty("name", "王五");
        customer.addProperty("phone", customerPhone);
        customer.addProperty("orgName", "五金公司");
        // The row is added while holding the store's monitor; the other reads and writes of this
        // table in the class also take it.
        synchronized (SignedInUser.store()) {
            SignedInUser.store().table("visit").add(customer);
        }
        // A bare Activity acts as the caller, so the intent built by startActivity can be taken
        // from its shadow and replayed into a real InviteAndVisitListActivity.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        InviteAndVisitListActivity.startActivity(mine, "0", "0", "0", "0");
        return Robolectric.buildActivity(InviteAndVisitListActivity.class, Parcelled.copy(shadowOf(mine).getNextStartedActivity())).setup().get();
    }

    private static ReturnVisitListFragment visitPage(InviteAndVisitListActivity list) {
        ((ViewPager) list.findViewById(R.id.view_page)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The pages live in the child fragment manager of the fragment in
        // activity_invite_and_visit_fragment, not in the activity's own manager.
        for (Fragment f : list.getSupportFragmentManager().findFragmentById(R.id.activity_invite_and_visit_fragment).getChildFragmentManager().getFragments()) {
            if (f instanceof ReturnVisitListFragment) return (ReturnVisitListFragment) f;
        }
        // Throwing here fails the test with a clear message instead of a later
        // NullPointerException.
        throw new AssertionError("no return-visit page");
    }

    /** A tap on the customer's row opens the customer's visit records. */
    private VisitInfoDataActivity openVisits(InviteAndVisitListActivity list) throws Exception {
        ReturnVisitListFragment page = visitPage(list);
        RecyclerView rows = page.getView().findViewById(R.id.list_view);
        // Exactly one row is expected: the customer openCustomers added.
        assertTrue(LoginFlow.await(() -> page.mAdapter.getData().size() == 1));
        assertEquals("王五", page.mAdapter.getData().get(0).getName());
        // measure(0, 0) leaves both sizes unspecified. The layout that follows gives the list
        // 1080x1920, so the first row's view holder exists when it is looked up.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = LoginFlow.nextScreenNow(list);
        assertEquals(VisitInfoDataActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(VisitInfoDataActivity.class, detail).setup().get();
    }

    private SubmitVisitInfoDataActivity openSubmit(InviteAndVisitListActivity list) throws Exception {
        visits = openVisits(list);
        // The record text containing the customer's company confirms that the right customer's
        // screen opened.
        assertTrue(((TextView) visits.findViewById(R.id.activity_visit_info_data_tv_record)).getText().toString().contains("五金公司"));
        // columnList is private, so reflection reads it inside the wait. Once setAccessible(true)
        // has run, IllegalAccessException is not expected; if it occurs, it becomes a test
        // failure.
        java.lang.reflect.Field columns = VisitInfoDataActivity.class.getDeclaredField("columnList");
        columns.setAccessible(true);
        // the visit form is built from the column list of the screen's reply
        assertTrue(LoginFlow.await(() -> {
            try {
                return !((java.util.List<?>) columns.get(visits)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        visits.findViewById(R.id.activity_visit_info_data_tv_visit).performClick();
        Intent submit = LoginFlow.nextScreenNow(visits);
        assertEquals(SubmitVisitInfoDataActivity.class.getName(), submit.getComponent().getClassName());
        return Robolectric.buildActivity(SubmitVisitInfoDataActivity.class, submit).setup().get();
    }

    @Test
    public void aVisitToACustomerOfTheListIsSubmittedWithTheCustomerFilledIn() throws Exception {
        SubmitVisitInfoDataActivity form = openSubmit(openCustomers("回访员"));
        // 姓名、手机号由列表带入
        assertEquals("王五", ((EditText) form.findViewById(2)).getText().toString());
        assertEquals(customerPhone, ((EditText) form.findViewById(3)).getText().toString());
        ((EditText) form.findViewById(R.id.item_edit_voice_ocr_edit)).setText("已电话回访，\"满意\"");
        form.findViewById(R.id.activity_submit_visit_info_data_tvsubmit).performClick();

        Store store = SignedInUser.store();
        // The test waits for the form to close before reading the toast and the table, because
        // saving goes through the server.
        assertTrue(LoginFlow.await(() -> form.isFinishing()));
        assertEquals(form.getString(R.string.credentials_submit_succ), ShadowToast.getTextOfLatestToast());
        JsonObject saved = null;
        synchronized (store) {
            // The last matching row is kept; only one is expected, since the phone is new for this
            // test.
            for (JsonObject v : store.table("visit")) if (customerPhone.equals(ServerFixture.str(v, "visitPhone"))) saved = v;
        }
        assertNotNull(saved);
        assertEquals("已电话回访，\"满意\"", ServerFixture.str(saved, "visitContent"));
        // The visitor is the name that was passed to openCustomers.
        assertEquals("回访员", ServerFixture.str(saved, "visitor"));

        // 回访记录不是新的客户：客户列表仍只有王五一行，其记录表只有这一条
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        InviteAndVisitListActivity.startActivity(mine, "0", "0", "0", "0");
        VisitInfoDataActivity records = openVisits(Robolectric.buildActivity(InviteAndVisitListActivity.class, Parcelled.copy(shadowOf(mine).getNextStartedActivity())).setup().get());
        HRecyclerView table = records.findViewById(R.id.activity_visit_info_data_hrecyclerview);
        // The wait needs only a non-empty adapter. The exact count of 1 is checked afterwards, so
        // an extra row caused by the submitted visit would fail it.
        assertTrue(LoginFlow.await(() -> table.getRecyclerView() != null && table.getRecyclerView().getAdapter().getItemCount() > 0));
        assertEquals(1, table.getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void aRequiredFieldLeftEmptyOrAShortPhoneIsRefusedBeforeSending() throws Exception {
        SubmitVisitInfoDataActivity form = openSubmit(openCustomers("回访员"));
        // Counted after openSubmit, so both refusals are judged against the table as it stood
        // before the presses.
        int visitsBefore;
        synchronized (SignedInUser.store()) {
            visitsBefore = SignedInUser.store().table("visit").size();
        }
        ((EditText) form.findViewById(2)).setText("");
        form.findViewById(R.id.activity_submit_visit_info_data_tvsubmit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(2)).setText("王五");
        ((EditText) form.findViewById(3)).setText("1381234");
        form.findViewById(R.id.activity_submit_visit_info_data_tvsubmit).performClick();
        assertEquals(form.getString(R.string.phone_error1), ShadowToast.getTextOfLatestToast());
        // Idling runs any work the presses posted, so a send that slipped through would show in
        // the count.
        shadowOf(Looper.getMainLooper()).idle();
        List<JsonObject> visits = SignedInUser.store().table("visit");
        synchronized (SignedInUser.store()) {
            assertEquals(visitsBefore, visits.size());
        }
        assertTrue(!form.isFinishing());
    }

    /** 注册时未填名字的账号回访：记录表的回访人为其号码 */
    @Test
    public void aVisitByAnAccountWithoutANameShowsItsPhoneAsTheVisitor() throws Exception {
        // An empty name passed to signIn gives an account with no name.
        SubmitVisitInfoDataActivity form = openSubmit(openCustomers(""));
        ((EditText) form.findViewById(R.id.item_edit_voice_ocr_edit)).setText("已回访");
        form.findViewById(R.id.activity_submit_visit_info_data_tvsubmit).performClick();
        assertTrue(LoginFlow.await(form::isFinishing));
        // The account's own phone is the visitor text expected in the table.
        String myPhone = LoginResponseUtil.getLoginResonse().getPhone();
        // This reuses the records screen that openSubmit left open beneath the form, after the
        // form has finished.
        View table = visits.findViewById(R.id.activity_visit_info_data_hrecyclerview);
        assertTrue(LoginFlow.await(() -> {
            // The table is measured and laid out again on every try, so rows bound after a reply
            // get sizes before their texts are searched for the phone.
            table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            table.layout(0, 0, 480, 800);
            return Views.texts(table).contains(myPhone);
        }));
    }

    /** At 480x800 the record table's cells stand under their headers, the last one cut where its header is. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void visitRecordCellsStandUnderTheirHeaders() throws Exception {
        InviteAndVisitListActivity list = openCustomers("回访员");
        // This row carries visitPhone as a visit record for the seeded customer; openVisits still
        // expects a single row in the customer list.
        JsonObject record = new JsonObject();              // 王五的一条回访记录
        record.addProperty("ufid", LoginResponseUtil.getLoginResonse().getUfid());
        record.addProperty("visitPhone", customerPhone);
        record.addProperty("phone", customerPhone);
        synchronized (SignedInUser.store()) {
            SignedInUser.store().table("visit").add(record);
        }
        VisitInfoDataActivity visits = openVisits(list);
        HRecyclerView table = visits.findViewById(R.id.activity_visit_info_data_hrecyclerview);
        assertTrue(LoginFlow.await(() -> table.getRecyclerView() != null && table.getRecyclerView().getChildCount() > 0));
        // Idling lets pending layout finish before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = table.getRecyclerView().getChildAt(0);
        LinearLayout titles = table.getmRightTitleLayout();
        // Cell ids 1 to 3 are compared with the header children at indexes 0, 2 and 4. For
        // example, i = 1 checks header child 2 against cell id 2, so headers sit at even indexes
        // in the title layout.
        for (int i = 0; i < 3; i++) {
            assertEquals("column " + (i + 1), left(titles.getChildAt(2 * i)), left(row.findViewById(i + 1)));
        }
        Rect phone = new Rect(), header = new Rect();
        row.findViewById(3).getGlobalVisibleRect(phone);
        titles.getGlobalVisibleRect(header);
        assertEquals(customerPhone, ((TextView) row.findViewById(3)).getText().toString());
        // getGlobalVisibleRect clips to the visible part of a view, so equal right edges mean the
        // phone cell ends where the header strip ends.
        assertEquals(header.right, phone.right);
    }

    /**
     * Returns the view's x position on screen, from the first slot that getLocationOnScreen fills.
     */
    private static int left(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[0];
    }
}
