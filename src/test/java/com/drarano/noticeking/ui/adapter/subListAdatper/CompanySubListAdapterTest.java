/*
 * Exercises CompanySubListAdapter as a foldable tree built from a flat list of departments and
 * members. Each department row starts folded, a click on it inserts or removes its direct children
 * in place, and members appear under the department their did names. Rows are read back two ways:
 * through getItem levels and names, and through the text and padding bound into a fresh holder, so
 * the assertions see both the flattened list and what each row renders.
 */
package com.drarano.noticeking.ui.adapter.subListAdatper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.BaseSubListDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompanySubListAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The id is passed as orgid and in two more positions, with forgid as the parent id; the item
     * type marks the row as a company-group row.
     */
    private static Dept dept(String orgid, String forgid, String name) {
        Dept d = new Dept(orgid, forgid, orgid, orgid, name, "1", "", "0");
        d.setItemType(Dept.ITEM_TYPE_DEFAULT_COMPAY_GROUP);
        return d;
    }

    /**
     * The phone is passed twice, and it is what shown() prints as a member's current-item name, so
     * a member with an empty phone prints nothing after its level.
     */
    private static DeptMember member(String phone, String did, String name) {
        DeptMember m = new DeptMember("", phone, phone, name, "", "", "", "", did, "2", "1");
        m.setItemType(DeptMember.ITEM_TYPE_MEMBER_DEFAULT);
        return m;
    }

    /**
     * Creates a holder for the row's view type and binds the position into it, so the returned
     * TextView carries the text, padding and click handling the adapter sets for that row.
     */
    private TextView bind(CompanySubListAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(context);
        CompanySubListAdapter.SubListHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return (TextView) holder.itemView;
    }

    /**
     * Renders every visible row as level:name, separated by spaces; a row with an empty name
     * leaves only the level and colon, e.g. "2:".
     */
    private static String shown(CompanySubListAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            BaseSubListDataBean b = adapter.getItem(i);
            sb.append(b.getLevel()).append(':').append(b.getNameOfCurrentItem()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void rowsFollowTheTreeAndTappingADepartmentExpandsOrFoldsIt() {
        Dept org = dept("O1", "0", "测试公司");
        Dept sales = dept("D1", "O1", "销售部");
        DeptMember boss = member("13800000001", "O1", "老板");
        DeptMember seller = member("13800000002", "D1", "小王");
        DeptMember add = member("", "D1", "添加成员");
        add.setBussinessData(false);
        // Children come before their parents in this list, so the expected order below shows the
        // adapter arranging rows by the tree, not by input order.
        List<BaseSubListDataBean> all = new ArrayList<>(Arrays.asList(seller, add, org, sales, boss));

        CompanySubListAdapter adapter = new CompanySubListAdapter(all, context, null);
        assertEquals("0:O1", shown(adapter));                 // 收起时只显示机构
        // A folded department's text starts with the right-pointing triangle; once expanded it
        // shows the down-pointing one.
        assertEquals("▸ 测试公司", bind(adapter, 0).getText().toString());

        bind(adapter, 0).performClick();
        // Expanding the root adds only its direct children at level 1, department D1 and then the
        // root's member; D1's own members stay hidden until D1 is expanded.
        assertEquals("0:O1 1:D1 1:13800000001", shown(adapter));
        TextView salesRow = bind(adapter, 1);
        assertEquals("▸ 销售部", salesRow.getText().toString());

        salesRow.performClick();
        // Expanding D1 inserts its two members right after it at level 2, ahead of the root's
        // member, which moves from position 2 to 4.
        assertEquals("0:O1 1:D1 2:13800000002 2: 1:13800000001", shown(adapter));
        assertEquals("▾ 销售部", bind(adapter, 1).getText().toString());
        TextView sellerRow = bind(adapter, 2);
        // A member row shows the name, two spaces, then the phone.
        assertEquals("小王  13800000002", sellerRow.getText().toString());
        float density = context.getResources().getDisplayMetrics().density;
        // The indent is 15dp plus 20dp per level, each converted to px and truncated on its own;
        // at density 1.0 a level-2 row gets 15 + 20 * 2 = 55 px.
        assertEquals((int) (15 * density) + (int) (20 * density) * 2, sellerRow.getPaddingLeft());
        // The member built with bussinessData false renders as a plus sign and its name instead of
        // name and phone.
        assertEquals("+ 添加成员", bind(adapter, 3).getText().toString());

        bind(adapter, 1).performClick();                      // 再点收起
        // Folding D1 removes both its members, leaving the same three rows as after the first
        // expansion.
        assertEquals("0:O1 1:D1 1:13800000001", shown(adapter));
    }
}
