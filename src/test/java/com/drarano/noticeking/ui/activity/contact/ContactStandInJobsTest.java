/*
 * Robolectric tests run contact flows against the answers held by ServerFixture. They register
 * accounts and build organisations, departments and members through AppClient calls, then drive
 * the search, organisation and create screens. They follow the activities those screens start
 * through LoginFlow.nextScreen or the activity shadow. The last test writes an .xls workbook with
 * jxl and hands it to the create fragment as a picked file, then checks both the screen and the
 * records in ServerFixture.store. Waits go through ContactUsers.await or LoginFlow.await because
 * the screens load their data asynchronously.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.request.AddChildDeptMemberRequest;
import com.drarano.noticeking.bean.request.AddChildDeptRequest;
import com.drarano.noticeking.bean.request.CreateOrganizationRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.ServerFixture;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.fragment.orgAdndDept.CreateDeptFragment;
import com.drarano.noticeking.util.ConfigIP;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** Contact jobs that rest on the stand-in's answers: a stranger found by phone, an organisation member's profile and search, an organisation made from an Excel sheet. */
@RunWith(RobolectricTestRunner.class)
public class ContactStandInJobsTest {

    @Test
    public void aStrangerFoundByPhoneOffersAddAndNoDelete() throws Exception {
        ContactUsers.signIn("我");
        String stranger = ContactUsers.newPhone();
        // The stranger is registered but never befriended, so the profile must treat it as a
        // non-friend.
        ContactUsers.register(stranger, "路人甲");

        SearchPhoneActivity search = Robolectric.buildActivity(SearchPhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchPhoneActivity.class)).setup().get();
        EditText input = search.findViewById(R.id.edit_text_search_content);
        input.setText(stranger);
        // onEditorAction with IME_ACTION_SEARCH starts the search as the keyboard's search key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.listview);
        ContactUsers.await(() -> found.getAdapter().getCount() == 1);
        // The row is built from the adapter with a null convertView, and clicking its rv_user view
        // fires the row's listener.
        found.getAdapter().getView(0, null, found).findViewById(R.id.rv_user).performClick();

        Intent opened = LoginFlow.nextScreen(search);
        assertEquals(ProfileActivity_phonecotact.class.getName(), opened.getComponent().getClassName());
        ProfileActivity_phonecotact profile = Robolectric.buildActivity(ProfileActivity_phonecotact.class, opened).setup().get();
        // Visibility is set once the profile's data has loaded, so the test waits for the add
        // button before checking that delete is hidden.
        ContactUsers.await(() -> profile.findViewById(R.id.tv_add_friend).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.btnDel).getVisibility());
    }

    /** A second number whose account has no name opens the phone-contact profile, not the first number's row. */
    @Test
    public void aNamelessAccountFoundAfterAnotherOpensThePhoneProfile() throws Exception {
        ContactUsers.signIn("我");
        String first = ContactUsers.newPhone();
        ContactUsers.register(first, "路人甲");
        String nameless = ContactUsers.newPhone();
        // This account is registered with an empty name.
        ContactUsers.register(nameless, "");

        SearchPhoneActivity search = Robolectric.buildActivity(SearchPhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchPhoneActivity.class)).setup().get();
        EditText input = search.findViewById(R.id.edit_text_search_content);
        input.setText(first);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.listview);
        // The first search must show its row before the second runs, so the second result follows
        // an existing row.
        ContactUsers.await(() -> found.getAdapter().getCount() == 1);
        input.setText(nameless);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second search opens a profile directly instead of listing a row, so the test waits
        // for any started activity.
        ContactUsers.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(ProfileActivity_phonecotact.class.getName(), opened.getComponent().getClassName());
        // phoneTemp must carry the nameless number, not the first one.
        assertEquals(nameless, opened.getStringExtra("phoneTemp"));
    }

    @Test
    public void anOrganisationMembersProfileShowsTheNameTheMemberHasThere() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        CreateOrganizationRequest create = new CreateOrganizationRequest(AppClient.seqid(), AppClient.tm(), me.getUfid(), me.getPhone(), "名字公司", "1", "10", "", "", "");
        // The new organisation's id is read from the orgid field of the answer.
        String orgid = AppClient.call(ConfigIP.CONTACT_URL + "10030001", create).get("orgid").getAsString();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrganizationManageActivity.startActivity(host, new Dept(orgid, "0", orgid, orgid, "名字公司", "1", "", "2"));
        // The intent started by the host is copied through Parcelled before the page is built from
        // it.
        Activity page = Robolectric.buildActivity(OrganizationManageActivity.class, Parcelled.copy(shadowOf(host).getNextStartedActivity())).setup().get();
        ListView list = page.findViewById(R.id.listView);
        ContactUsers.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);   // 机构里的我
        // Clicking row 0 (position 0, id 0) fills the sub list with that entry's members.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ListView member = page.findViewById(R.id.subListView);
        member.performItemClick(member.getAdapter().getView(0, null, member), 0, 0);

        Intent opened = LoginFlow.nextScreen(page);
        assertEquals(com.draretia.ui.ProfileActivity_org.class.getName(), opened.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(com.draretia.ui.ProfileActivity_org.class, opened).setup().get();
        assertEquals("张三", ((TextView) profile.findViewById(R.id.name_top)).getText().toString());
    }

    /** 通讯录 → 搜索：同步下来的组织成员按名字找得到 */
    @Test
    public void theContactSearchFindsAMemberOfMyOrganisation() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        CreateOrganizationRequest create = new CreateOrganizationRequest(AppClient.seqid(), AppClient.tm(), me.getUfid(), me.getPhone(), "搜索公司", "1", "10", "", "", "");
        String orgid = AppClient.call(ConfigIP.CONTACT_URL + "10030001", create).get("orgid").getAsString();
        AddChildDeptRequest addDept = new AddChildDeptRequest(AppClient.seqid(), AppClient.tm(), me.getUfid(), me.getPhone(), orgid, orgid, orgid, "销售部", "");
        // The new department's id also comes back in the orgid field.
        String deptid = AppClient.call(ConfigIP.CONTACT_URL + "10030002", addDept).get("orgid").getAsString();
        String colleague = ContactUsers.newPhone();
        DeptMember worker = new DeptMember("", colleague, colleague, "欧阳同事", "", "", "", "", deptid, "1", "1");
        AddChildDeptMemberRequest addMember = new AddChildDeptMemberRequest(AppClient.seqid(), AppClient.tm(), me.getUfid(), me.getPhone(), orgid, orgid, deptid,
                new ArrayList<>(Collections.singletonList(worker)), "");
        // Adding the member must answer ret "0" before the contact tab is opened.
        assertEquals("0", AppClient.call(ConfigIP.CONTACT_URL + "10030005", addMember).get("ret").getAsString());

        MainActivity main = ContactUsers.contactTab();
        // 通讯录打开 2 秒后同步全部组织并存库，再 2 秒后重建搜索所用的名单
        assertTrue(LoginFlow.await(() -> DataSupport.where("phone = ?", colleague).count(DeptMember.class) == 1));
        // Intents started while the main screen starts are drained, so the next nextScreen returns
        // the one from the search click.
        while (LoginFlow.nextScreenNow(main) != null) {
            // 首页启动时打开的页面不算
        }
        main.findViewById(R.id.iv_right_search).performClick();
        SearchContactsActivity search = Robolectric.buildActivity(SearchContactsActivity.class, LoginFlow.nextScreen(main)).setup().visible().get();
        EditText input = search.findViewById(R.id.edit_text_search_content);
        RecyclerView found = search.findViewById(R.id.search_list);
        // Setting the text inside the retried check filters again on each try, which picks up the
        // name list once it has been rebuilt.
        assertTrue(LoginFlow.await(() -> {
            input.setText("欧阳");
            return found.getAdapter().getItemCount() == 1;
        }));
        // Measuring and laying out the list by hand makes the RecyclerView create its rows, so
        // their texts can be read.
        found.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 480, 800);
        assertTrue(Views.texts(found).toString(), Views.texts(found).contains("欧阳同事"));
    }

    @Test
    public void anExcelSheetUploadedOnTheCreateScreenBecomesTheOrganisation() throws Exception {
        LoginResponse me = ContactUsers.signIn("李四");
        File xls = new File(RuntimeEnvironment.getApplication().getCacheDir(), "org.xls");
        WritableWorkbook book = Workbook.createWorkbook(xls);
        WritableSheet sheet = book.createSheet("组织架构", 0);
        String worker = ContactUsers.newPhone();
        // The sheet has a department section with each department and its parent, then a member
        // section with name, phone and department. The worker's fresh number links the member to
        // the 测试组 department.
        String[][] rows = {{"部门关系表"}, {"表格科技"}, {"部门", "上级部门"}, {"研发部", "表格科技"}, {"测试组", "研发部"},
                {"员工关系表"}, {"姓名", "手机号", "部门"}, {"王五", worker, "测试组"}};
        // Label takes the column first and the row second, so k is the column and r is the row.
        for (int r = 0; r < rows.length; r++) for (int k = 0; k < rows[r].length; k++) sheet.addCell(new Label(k, r, rows[r][k]));
        // The workbook must be written before close, or the file holds no sheet.
        book.write();
        book.close();

        Activity screen = Robolectric.buildActivity(CreateOrgDeptActivity.class).setup().get();
        CreateDeptFragment fragment = null;
        // If several CreateDeptFragment instances are present the last one wins; if none is
        // present, fragment stays null and the next line throws.
        for (Fragment f : ((CreateOrgDeptActivity) screen).getSupportFragmentManager().getFragments()) if (f instanceof CreateDeptFragment) fragment = (CreateDeptFragment) f;
        // 文件管理器选中的表格交回创建页
        fragment.onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xls)));
        Dialog replace = ShadowDialog.getLatestDialog();
        // The dialog is answered with its negative button only when one is showing; otherwise the
        // upload goes on.
        if (replace != null && replace.isShowing()) replace.findViewById(R.id.negativeButton).performClick();

        TextView title = screen.findViewById(R.id.tv_title);
        // The title changes to the organisation's name from the sheet once the upload has been
        // handled.
        ContactUsers.await(() -> "表格科技".equals(title.getText().toString()));
        // 上传成功后同步全部组织（10030016）：创建页列出表格里的部门与成员
        RecyclerView list = screen.findViewById(R.id.sub_list);
        ContactUsers.await(() -> list.getAdapter().getItemCount() == 3);   // 机构、研发部（收起）与上传的人
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertTrue(Views.texts(list).toString(), Views.texts(list).containsAll(Arrays.asList("▾ 表格科技", "▸ 研发部")));
        // The latest toast must be the upload-success text.
        assertEquals(screen.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        JsonObject org = ServerFixture.store().find("depts", "orgname", "表格科技");
        // Members of the new organisation are those whose rootorgid equals its orgid.
        List<JsonObject> members = ServerFixture.store().filter("deptmembers", m -> ServerFixture.str(m, "rootorgid").equals(ServerFixture.str(org, "orgid")));
        assertEquals(2, members.size());                     // 上传的人与王五
        JsonObject team = ServerFixture.store().find("depts", "orgname", "测试组");
        // 测试组's forgid must be 研发部's orgid, as the parent column said.
        assertEquals(ServerFixture.str(ServerFixture.store().find("depts", "orgname", "研发部"), "orgid"), ServerFixture.str(team, "forgid"));
        JsonObject wang = ServerFixture.store().find("deptmembers", "phone", worker);
        // The worker's did points to 测试组, the department named in their row.
        assertEquals(ServerFixture.str(team, "orgid"), ServerFixture.str(wang, "did"));
        assertEquals("王五", ServerFixture.str(wang, "orgnick"));
        // The first member in the store must be the signed-in uploader, and the other is 王五.
        assertTrue(ServerFixture.str(members.get(0), "phone").equals(me.getPhone()));
    }
}
