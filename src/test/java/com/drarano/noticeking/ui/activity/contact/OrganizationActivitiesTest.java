/*
 * Builds an organisation with one department and one member through the contact requests in
 * organisation. It then opens the organisation pages the way their static startActivity methods
 * launch them. The first test checks the listed count and the Dept and DeptMember rows that
 * LitePal holds afterwards. The second checks the rendered texts and that the empty-state views
 * stay hidden once content has loaded.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.util.ConfigIP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Organisations and departments: the department page lists what the back-end stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationActivitiesTest {

    /** An organisation 测试公司 of mine at the stand-in, with a department 销售部 that holds 小王; answers its id. */
    private static String organisation(LoginResponse me) throws Exception {
        // The server answers the new orgid for the created organisation.
        CreateOrganizationRequest create = new CreateOrganizationRequest(AppClient.seqid(), AppClient.tm(), me.getUfid(), me.getPhone(), "测试公司", "1", "10", "", "", "");
        String orgid = AppClient.call(ConfigIP.CONTACT_URL + "10030001", create).get("orgid").getAsString();
        // orgid fills three id arguments, and the new department's id also comes back under the
        // key orgid.
        AddChildDeptRequest addDept = new AddChildDeptRequest(AppClient.seqid(), AppClient.tm(), me.getUfid(), me.getPhone(), orgid, orgid, orgid, "销售部", "");
        String deptid = AppClient.call(ConfigIP.CONTACT_URL + "10030002", addDept).get("orgid").getAsString();
        // The member is given by phone only, and the ufid argument is left empty.
        DeptMember worker = new DeptMember("", "13900003333", "13900003333", "小王", "", "", "", "", deptid, "1", "1");
        AddChildDeptMemberRequest addMember = new AddChildDeptMemberRequest(AppClient.seqid(), AppClient.tm(), me.getUfid(), me.getPhone(), orgid, orgid, deptid,
                new ArrayList<>(Collections.singletonList(worker)), "");
        // A ret of "0" is required before the id is returned, so a failed member add stops the
        // test here.
        assertEquals("0", AppClient.call(ConfigIP.CONTACT_URL + "10030005", addMember).get("ret").getAsString());
        return orgid;
    }

    @Test
    public void organisationPageListsItsDepartmentsAndMembersAndKeepsThemLocally() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        String orgid = organisation(me);

        // 通讯录里点机构时的打开方式
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dept org = new Dept(orgid, "0", orgid, orgid, "测试公司", "1", "", "2");
        OrganizationManageActivity.startActivity(host, org);
        // The intent startActivity built is captured from the host rather than run, and then
        // builds the page.
        Intent opened = Parcelled.copy(shadowOf(host).getNextStartedActivity());
        Activity page = Robolectric.buildActivity(OrganizationManageActivity.class, opened).setup().get();
        assertEquals("测试公司", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        ListView list = page.findViewById(R.id.listView);
        // The list fills after the server replies, so the count is awaited.
        ContactUsers.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);   // 销售部与机构里的我
        // Departments are stored locally with forgid set to the organisation's id.
        List<Dept> depts = DataSupport.where("forgid = ?", orgid).find(Dept.class);
        assertEquals(1, depts.size());
        assertEquals("销售部", depts.get(0).getOrgname());
        // Members stored under did = orgid are the organisation's direct members, which here is
        // only the signed-in user. 小王 belongs to the department.
        List<DeptMember> members = DataSupport.where("did = ?", orgid).find(DeptMember.class);
        assertEquals(1, members.size());
        assertEquals(me.getPhone(), members.get(0).getPhone());
        assertTrue(DataSupport.findAll(Dept.class).size() >= 1);
    }

    /** The organisation page opened from the contact tab lists its department with no 新建 of an empty organisation and no empty-list mark under it. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void organisationPageShowsItsDepartmentWithoutTheEmptyMarks() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        String orgid = organisation(me);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrganizationManageActivityNew.startActivity(host, new Dept(orgid, "0", orgid, orgid, "测试公司", "1", "", "2"));
        Activity page = Robolectric.buildActivity(OrganizationManageActivityNew.class, Parcelled.copy(shadowOf(host).getNextStartedActivity())).setup().visible().get();
        RecyclerView depts = page.findViewById(R.id.first_org_list);
        RecyclerView members = page.findViewById(R.id.sub_org_list);
        // 成员列表载入前，它自己的空列表提示（该部门暂无成员）在显示
        ContactUsers.await(() -> Views.texts(depts).contains("销售部") && Views.texts(members).contains("小王") && !depts.isLayoutRequested());

        // Checked only after the wait sees both lists filled and the department list laid out, so
        // the empty-state views have had their chance to hide.
        assertFalse("新建 of an empty organisation", page.findViewById(R.id.linear_no_organization).isShown());
        // Either id may be absent from this layout, and a missing view counts as hidden.
        for (int id : new int[]{R.id.iv_iamge, R.id.tv_empty_text}) {
            View empty = page.findViewById(id);
            assertTrue("empty-list mark", empty == null || !empty.isShown());
        }
    }
}
