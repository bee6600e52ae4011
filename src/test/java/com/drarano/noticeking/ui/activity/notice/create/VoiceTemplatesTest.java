/*
 * Writes voice templates and categories straight into the store's voicetmpl and voicesort tables,
 * then checks two screens. The voice notice screen must show a tab for a public category, holding
 * one template and one second-level row. The search screen must find only the signed-in user's own
 * template, show an empty view with a formatted message when nothing matches, and show a toast for
 * empty input. Each test signs in before it adds rows.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.SignedInUser;
import com.drarano.noticeking.server.Store;
import com.drarano.noticeking.ui.fragment.voice.ItemCommonTemplateFragment;
import com.drarano.noticeking.ui.fragment.voice.VoiceTemplateFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Voice notice templates: the public categories and their templates, and searching one's own templates. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTemplatesTest {

    /** A template at the stand-in as the template screens save it (audited and in use). */
    private static void template(String owner, String range, String lvl1, String lvl2, String title, String content) {
        Store store = SignedInUser.store();
        JsonObject t = new JsonObject();
        // One fresh id is used for both tmplId and vcTmplId.
        String id = store.newId("T");
        t.addProperty("tmplId", id);
        t.addProperty("vcTmplId", id);
        t.addProperty("createUfid", owner);
        t.addProperty("tmplRange", range);
        t.addProperty("sortLvl1", lvl1);
        t.addProperty("sortLvl2", lvl2);
        t.addProperty("tmplTitle", title);
        t.addProperty("tmplContent", content);
        t.addProperty("auditState", "3");
        t.addProperty("tmplState", "2");
        // Adds under the store's monitor, the same lock category takes, so writes to the tables
        // are serialized with any other code that synchronizes on the store.
        synchronized (store) {
            store.table("voicetmpl").add(t);
        }
    }

    /**
     * A category row: templates refer to sortcode through sortLvl1 or sortLvl2, and the
     * first-level sortdes is the tab title the test looks for.
     */
    private static void category(String code, String name) {
        JsonObject sort = new JsonObject();
        sort.addProperty("sortcode", code);
        sort.addProperty("sortdes", name);
        synchronized (SignedInUser.store()) {
            SignedInUser.store().table("voicesort").add(sort);
        }
    }

    @Test
    public void aPublicCategoryOfTheServerShowsItsTemplatesOnTheVoiceNoticeScreen() throws Exception {
        SignedInUser.signIn("发通知的人");
        // A fresh code makes this category's tab title unique, so the title search below cannot
        // match a category left by another test.
        String code = SignedInUser.store().newId("S");
        category(code, "物业通知" + code);
        // The second-level code is the first-level code plus "-1"; the template below refers to
        // both codes.
        category(code + "-1", "停水停电");
        // Owned by another user, yet it must still be listed under the category on this user's
        // screen.
        template(SignedInUser.other("物业").getUfid(), "1", code, code + "-1", "停水", "明天九点停水，请提前储水");

        CreateVoiceNoticeActivity screen = Robolectric.buildActivity(CreateVoiceNoticeActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.id_pager);
        // A one-slot array lets the lambda record the tab index; -1 means not found yet.
        int[] tab = {-1};
        assertTrue(LoginFlow.await(() -> {
            // Scans every page title on each poll, and the last match wins.
            for (int i = 0; i < pager.getAdapter().getCount(); i++) if (("物业通知" + code).equals(pager.getAdapter().getPageTitle(i))) tab[0] = i;
            return tab[0] >= 0;
        }));
        // 固定的页签在前
        assertEquals(screen.getString(R.string.voice_template_tag_person), pager.getAdapter().getPageTitle(0));
        // Switching to the found tab and then idling the main looper lets the pager create that
        // page's fragment before the child fragments are searched.
        pager.setCurrentItem(tab[0]);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ItemCommonTemplateFragment page = null;
        for (Fragment f : ((VoiceTemplateFragment) screen.getSupportFragmentManager().findFragmentById(R.id.create_voice_notice_template_fl)).getChildFragmentManager().getFragments()) {
            // Pages are matched by their levelCode argument; if none matches, page stays null and
            // the next line throws.
            if (f instanceof ItemCommonTemplateFragment && f.getArguments() != null && code.equals(f.getArguments().getString("levelCode"))) page = (ItemCommonTemplateFragment) f;
        }
        RecyclerView templates = page.getView().findViewById(R.id.fragment_item_list2);
        android.widget.ListView levels = page.getView().findViewById(R.id.fragment_item_list1);
        // Exactly one template: the one added under the code-1 level.
        assertTrue(LoginFlow.await(() -> templates.getAdapter().getItemCount() == 1));
        // Exactly one second-level row, the code-1 category; it is read without waiting, after the
        // template wait has succeeded.
        assertEquals(1, levels.getAdapter().getCount());
    }

    /**
     * Types the words and fires the IME search action; it returns the same screen so calls can be
     * chained.
     */
    private static VoiceSearchTemplateActivity search(VoiceSearchTemplateActivity screen, String words) {
        EditText box = screen.findViewById(R.id.edit_text_search_content);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen;
    }

    @Test
    public void searchFindsOnlyMyTemplatesByTheirWordsAndSaysWhenNothingMatches() throws Exception {
        LoginResponse me = SignedInUser.signIn("发通知的人");
        // Two templates with the same title, one this user's and one another user's; the search
        // below must return only one row.
        template(me.getUfid(), "2", "", "", "开会", "下午三点在三楼开会");
        template(SignedInUser.other("别人").getUfid(), "2", "", "", "开会", "别人的开会模板");

        VoiceSearchTemplateActivity screen = Robolectric.buildActivity(VoiceSearchTemplateActivity.class).setup().get();
        RecyclerView results = screen.findViewById(R.id.search_mode_list);
        search(screen, "三楼开会");
        assertTrue(LoginFlow.await(() -> results.getAdapter().getItemCount() == 1));
        // A hit keeps the empty view hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_empty_view).getVisibility());

        search(screen, "停电");
        // With no match the screen shows the empty view, has zero rows, and formats search_toast
        // with the searched words.
        assertTrue(LoginFlow.await(() -> screen.findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE));
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(String.format(screen.getString(R.string.search_toast), "停电"), ((TextView) screen.findViewById(R.id.tv_empty_info)).getText().toString());

        // Empty input is answered with the voice_search_empty toast, which is read straight away
        // with no wait.
        search(screen, "");
        assertEquals(screen.getString(R.string.voice_search_empty), ShadowToast.getTextOfLatestToast());
    }
}
