/*
 * Drives the express notice editor to its rich page and clicks its template selector, which starts
 * the template picker for a result. The test then opens that picker from the started intent, picks
 * the first card of the first rich grid, and hands the picker's result back to the editor. The
 * started intent and the result intent each go through Parcelled.copy before they are reused. The
 * main looper is idled before the last check so posted UI work has run. NEW_YEAR must show on the
 * picked card and afterwards on the rich page.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarano.noticeking.LoggedIn;
import com.drarano.noticeking.R;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.ui.activity.common.Views;
import com.drarano.noticeking.ui.fragment.ItemRichFragment;
import com.drarano.noticeking.ui.fragment.expressPage.ExpressRichSmsPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The express screen's rich page: 点击选择模板, a template card picked, and the template shown on the page. */
@RunWith(RobolectricTestRunner.class)
public class RichTemplatePickTest {

    /**
     * The text expected on the first card of the rich grid and, after the pick, on the rich page;
     * both checks use contains, so extra text around it does not fail them.
     */
    private static final String NEW_YEAR = "新春佳节，恭祝您阖家幸福、万事如意！";   // 数据文件里春节的模板

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aPickedRichTemplateShowsOnItsCardAndOnTheRichPage() throws Exception {
        LoggedIn.account();
        CreateExpressNoticeNewActivity editor = CreateNoticeJobs.open(CreateExpressNoticeNewActivity.class);
        ((ViewPager) editor.findViewById(R.id.activity_create_express_notice_viewpager)).setCurrentItem(CreateExpressNoticeNewActivity.POSITIONRICHTEMPLATE);
        ExpressRichSmsPageFragment rich = null;
        // If several fragments match, the last one wins; if none matches, rich stays null and the
        // click below throws a NullPointerException.
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) if (f instanceof ExpressRichSmsPageFragment) rich = (ExpressRichSmsPageFragment) f;
        rich.getView().findViewById(R.id.select_temptle).performClick();
        // Kept in pick because it does two jobs: it launches the picker, and later it is the
        // request intent handed to receiveResult.
        Intent pick = Parcelled.copy(shadowOf(editor).getNextStartedActivityForResult().intent);

        MoreRichModelActivity picker = Robolectric.buildActivity(MoreRichModelActivity.class, pick).setup().visible().get();
        // A one-slot array, because the lambda can only capture effectively final variables but
        // must record the grid it finds.
        RecyclerView[] grid = new RecyclerView[1];
        LoggedIn.await("a template card", () -> {
            // Only the first ItemRichFragment that has a view fills grid[0]; later ones are
            // skipped by the null check. The wait ends once that grid has bound a view holder at
            // position 0.
            for (Fragment f : TemplateCataloguesTest.fragments(picker)) {
                if (f instanceof ItemRichFragment && f.getView() != null && grid[0] == null) grid[0] = f.getView().findViewById(R.id.fragment_item_rich);   // 春节
            }
            return grid[0] != null && grid[0].findViewHolderForAdapterPosition(0) != null;
        });
        View card = grid[0].findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Views.texts(card.findViewById(R.id.item_rich_template_layout_ll_rich_template_linearlayout)).contains(NEW_YEAR));
        // Clicking the card's overlay view should set a result and finish the picker, which the
        // next line checks.
        card.findViewById(R.id.item_rich_template_layout_ll_alpha).performClick();
        assertTrue(picker.isFinishing());

        // The editor does not get the result on its own, so the picker's result code and a copy of
        // its result intent are passed to the editor here.
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), Parcelled.copy(shadowOf(picker).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.shown(rich.getView().findViewById(R.id.express_rich_page_rich_template_linearlayout)).contains(NEW_YEAR));
    }
}
