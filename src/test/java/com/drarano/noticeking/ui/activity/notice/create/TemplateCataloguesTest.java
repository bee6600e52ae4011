/*
 * Checks the template catalogues the create screens offer: the express template page's grid,
 * express template search, the rich template screen with and without a second level, and the
 * poster screen's groups. Before each test a user signs in, and its ufid and account stamp the
 * rich catalogue requests. fragments flattens an activity's whole fragment tree;
 * RichTemplatePickTest uses it too. Every test except the one without a second level polls with
 * Wait.until until a list or container reaches its expected count.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.QueryExpressNoticeTemplateDescRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.QueryExpressNoticeTemplateDescResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.ui.activity.common.Wait;
import com.drarano.noticeking.ui.fragment.ItemRichFragment;
import com.drarano.noticeking.util.ConfigIP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The template catalogues the create screens pick from (express, rich, poster), served from the stand-in's data file. */
@RunWith(RobolectricTestRunner.class)
public class TemplateCataloguesTest {

    /**
     * The signed-in user's login reply, set before every test; its ufid and account go into the
     * catalogue requests.
     */
    private LoginResponse me;

    @Before
    public void signIn() throws Exception {
        me = SignedInUser.signIn("模板用户");
    }

    /**
     * Returns every fragment under the activity, depth first and each parent before its children,
     * so fragments held by child managers, such as rich grid pages, are found as well.
     */
    static List<Fragment> fragments(FragmentActivity a) {
        List<Fragment> out = new ArrayList<>();
        collect(a.getSupportFragmentManager().getFragments(), out);
        return out;
    }

    private static void collect(List<Fragment> fs, List<Fragment> out) {
        for (Fragment f : fs) {
            // The manager's list can hold null slots; they are skipped and have no subtree to
            // visit.
            if (f == null) continue;
            out.add(f);
            // Recursing before moving to the next sibling gives this order: for A with child B and
            // a sibling C, out is A, B, C.
            collect(f.getChildFragmentManager().getFragments(), out);
        }
    }

    @Test
    public void theExpressPageListsTheCataloguesCategoriesBesideItsOwnEntries() throws Exception {
        // The TYPE extra makes the screen open on its template page instead of its default page.
        CreateExpressNoticeNewActivity screen = CreateNoticeJobs.open(CreateExpressNoticeNewActivity.class,
                new Intent().putExtra("TYPE", CreateExpressNoticeNewActivity.POSITIONEDITTEMPLATE));       // 模板页
        RecyclerView[] grid = new RecyclerView[1];
        assertTrue(Wait.until(() -> {
            for (Fragment f : fragments(screen)) {
                if (f instanceof com.drarano.noticeking.ui.fragment.expressPage.ExpressTemplateSmsPageFragment && f.getView() != null) {
                    // Assigned for each matching fragment, so the last one with a view wins.
                    grid[0] = f.getView().findViewById(R.id.express_template_page_recyclerview);
                }
            }
            // Six entries in all: the page's own entries next to the catalogue's categories, as
            // the trailing comment lists them.
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() == 6;   // 通用、图片、万能卡、智能与目录的通知公告、人事
        }));
    }

    @Test
    public void searchingTheExpressTemplatesFindsTheOneWithTheWord() throws Exception {
        ModelSearchActivity search = Robolectric.buildActivity(ModelSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModelSearchActivity.class).putExtra("TEMPLETE_FROM_TYPE", "2")).setup().get();
        EditText input = search.findViewById(R.id.edit_text_search_content);
        input.setText("放假");
        // The search runs through the IME search action, not a button click; the wait then expects
        // exactly one hit.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.search_mode_list);
        assertTrue(Wait.until(() -> found.getAdapter().getItemCount() == 1));
    }

    @Test
    public void aRichCataloguesSecondLevelTabListsItsTemplates() throws Exception {
        // stamp fills in the signed-in ufid, and acc is set separately. The whole response is then
        // passed to the screen as its TEMPLETE extra.
        QueryExpressNoticeTemplateDescRequest desc = AppClient.stamp(new QueryExpressNoticeTemplateDescRequest(), me.getUfid());
        desc.setAcc(me.getAcc());
        QueryExpressNoticeTemplateDescResponse catalogue = AppClient.call(ConfigIP.BUSIENSS_URL_RICH + "50010002", desc, QueryExpressNoticeTemplateDescResponse.class);
        // 速递页的富信分类打开富信模板页的方式
        MoreRichModelActivity screen = Robolectric.buildActivity(MoreRichModelActivity.class,
                new Intent(App.getContext(), MoreRichModelActivity.class).putExtra("TEMPLETE_SELECT_TITLE", "30").putExtra("TEMPLETE", catalogue)).setup().get();
        assertTrue(Wait.until(() -> {
            for (Fragment f : fragments(screen)) {
                if (f instanceof ItemRichFragment && f.getView() != null) {
                    RecyclerView grid = f.getView().findViewById(R.id.fragment_item_rich);
                    // Succeeds as soon as any ItemRichFragment grid holds exactly one item.
                    if (grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1) return true;      // 春节：一个模板
                }
            }
            return false;
        }));
    }

    @Test
    public void aRichCatalogueWithoutSecondLevelListStillShowsItsCategories() throws Exception {
        QueryExpressNoticeTemplateDescRequest desc = AppClient.stamp(new QueryExpressNoticeTemplateDescRequest(), me.getUfid());
        desc.setAcc(me.getAcc());
        QueryExpressNoticeTemplateDescResponse catalogue = AppClient.call(ConfigIP.BUSIENSS_URL_RICH + "50010002", desc, QueryExpressNoticeTemplateDescResponse.class);
        // Removes the second level from the fetched catalogue, so the screen gets only first-level
        // categories; no title extra is passed in this case.
        catalogue.setLevel2s(null);
        MoreRichModelActivity screen = Robolectric.buildActivity(MoreRichModelActivity.class,
                new Intent(App.getContext(), MoreRichModelActivity.class).putExtra("TEMPLETE", catalogue)).setup().get();
        // Read with no wait: the tab list must already be filled by setup, with one tab for each
        // first-level category.
        RecyclerView tabs = screen.findViewById(R.id.activity_more_sm_model_rv_rich);
        assertEquals(catalogue.getLevel1s().size(), tabs.getAdapter().getItemCount());
    }

    @Test
    public void thePosterScreenShowsAGroupPerPosterType() throws Exception {
        PhotoModelActivity screen = Robolectric.buildActivity(PhotoModelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoModelActivity.class)).setup().get();
        LinearLayout groups = screen.findViewById(R.id.activity_photo_model_ll_add);
        // Three child views are expected in the container, one for each poster type.
        assertTrue(Wait.until(() -> groups.getChildCount() == 3));               // 会议海报、活动海报、名片
    }
}
