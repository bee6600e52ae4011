package com.drarano.noticeking.ui.fragment.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.request.AddFriendRequest;
import com.drarano.noticeking.bean.request.CreateOrganizationRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.contact.ContactUsers;
import com.drarano.noticeking.util.ConfigIP;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeContactFragmentTest {

    @Test
    public void contactTabShowsFriendsAndOrganisationsOfTheServer() throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        String friendPhone = ContactUsers.newPhone();
        ContactUsers.register(friendPhone, "李四");
        AddFriendRequest.Friend friend = new AddFriendRequest.Friend();
        friend.setFacc(friendPhone);
        friend.setNick("李四");
        AddFriendRequest add = new AddFriendRequest(AppClient.seqid(), AppClient.tm(), me.getUfid(), me.getPhone(), Collections.singletonList(friend), "");
        assertEquals("0", AppClient.call(ConfigIP.CONTACT_URL + "10020004", add).get("ret").getAsString());
        CreateOrganizationRequest org = new CreateOrganizationRequest(AppClient.seqid(), AppClient.tm(), "", me.getPhone(), "测试公司", "1", "10", "", "", "");
        org.setUfid(me.getUfid());
        assertEquals("0", AppClient.call(ConfigIP.CONTACT_URL + "10030001", org).get("ret").getAsString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_address_list).performClick();
        TextView title = main.findViewById(R.id.title_myfriends);
        RecyclerView teams = main.findViewById(R.id.listView_teams);
        ContactUsers.await(() -> title.getText().toString().contains("(1") && teams.getAdapter().getItemCount() > 0);
        RecyclerView friends = main.findViewById(R.id.listView_myfriends);
        assertTrue(friends.getAdapter().getItemCount() >= 1);
        // 机构存入本地库，下次打开先读库（Dept 没有无参构造）
        List<Dept> depts = DataSupport.findAll(Dept.class);
        assertEquals(1, depts.size());
        assertEquals("测试公司", depts.get(0).getOrgname());
    }
}
