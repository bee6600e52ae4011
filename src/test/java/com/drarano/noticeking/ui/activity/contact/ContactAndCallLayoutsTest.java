/*
 * A single test inflates each layout named in LAYOUTS inside a plain Activity. It collects every
 * failure message instead of stopping at the first one, then asserts once with all of them joined.
 * A layout fails if inflating or measuring it throws a RuntimeException, if it adds no child to
 * its parent, or if its first child measures zero wide.
 */
package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.drarano.noticeking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Every layout of the contact, video call, live, voice and chat screens, rows and dialogs inflates
 * (its view classes and attributes resolve) and, measured at 480x800, is not empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAndCallLayoutsTest {

    /**
     * Names are looked up by reflection on R.layout, so each entry must be the exact resource
     * name. A name with no matching field makes getField throw a checked NoSuchFieldException
     * outside the try, which ends the whole test rather than being collected.
     */
    private static final String[] LAYOUTS = {
            "activity_add_contact_new", "activity_add_phone", "activity_add_phone_card", "activity_add_phone_edit",
            "activity_add_phone_file", "activity_add_phone_ocr", "activity_ai_voice_search_contact", "activity_chat",
            "activity_choose_group", "activity_choose_only_org", "activity_choose_phone_contacts",
            "activity_create_group", "activity_create_my_customer", "activity_create_org_dept",
            "activity_create_voice_notice", "activity_creater_group_detail", "activity_del_groupmember",
            "activity_group_list", "activity_group_manage", "activity_group_member", "activity_group_member_detail",
            "activity_group_member_more", "activity_image_view", "activity_launch_live", "activity_my_new_friend",
            "activity_my_new_friend_select", "activity_new_group_list", "activity_new_organization_manager",
            "activity_phone_contacts", "activity_profile_friend", "activity_profile_mynewfriend",
            "activity_search_contacts", "activity_search_phone", "activity_search_phone_contacts",
            "activity_start_muti_video", "activity_syn_phone", "activity_update_gnick", "activity_update_group_name",
            "activity_update_nickname", "activity_video_call_multi", "activity_video_call_multi_receive",
            "activity_video_call_p2p", "activity_video_call_p2p_receive", "activity_voice_console",
            "activity_voice_search_contact_guide", "activity_watch_live", "articulation_activity", "custom_toast",
            "fragment_choose_only_org", "fragment_contact_type_list", "fragment_conversation", "fragment_create_dep",
            "fragment_fail_catch_call", "fragment_group_list", "fragment_home_contact", "fragment_invite_and_visit",
            "fragment_item_voice_common", "fragment_item_voice_template", "fragment_live_room",
            "fragment_my_voice_submit", "fragment_organization_manger", "fragment_video_call_multi",
            "fragment_video_call_p2p", "fragment_voice_template", "fragment_watch_video", "gift_container",
            "group_live_layout", "item_ai_ask_continue", "item_ai_comfirm_contacts", "item_ai_contact",
            "item_ai_dailog_tip_text_v3_8", "item_ai_dailog_tips_v3_8", "item_ai_help_example", "item_ai_text_reply",
            "item_call_phone", "item_call_phone_comfirm", "item_choose_friend",
            "item_confirm_create_meeting_and_activity", "item_contact_slide_delete", "item_conversation",
            "item_default_blank", "item_friend_scan_and_slide_delete", "item_help_big_title", "item_help_tip_text",
            "item_help_title_and_list", "item_live_msg", "item_live_msg_sys", "item_message", "item_mydouble_list",
            "item_option_layout", "item_recent_phone4", "item_sild_delete_container", "item_team_scan",
            "item_user_order", "item_video_call_multi", "item_video_call_multi_little", "layout_add_phone_edit_item",
            "layout_edit_info", "layout_empty_list_view", "layout_item_contactfriend", "layout_item_contactheader",
            "layout_item_contactorg", "layout_item_contactsearch", "layout_item_contacttitletag", "layout_item_count",
            "layout_item_letter", "layout_refresh_recycle_view", "layout_video_call_control", "layout_video_call_ring",
            "layout_video_call_wait", "search_local_model", "start_live_4_group_chat", "start_live_activity",
            "view_input", "view_room_continue_gift"
    };

    @Test
    public void eachLayoutInflatesAndShowsSomething() throws Exception {
        // A bare Activity supplies the themed context for inflating; setup takes it through
        // create, start and resume.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failed = new ArrayList<>();
        for (String name : LAYOUTS) {
            // getInt(null) works because R.layout fields are static.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // A new parent for each layout keeps the children of earlier layouts from counting
                // toward this one.
                FrameLayout parent = new FrameLayout(host);
                // 附在父布局上，<merge> 布局也能填充
                LayoutInflater.from(host).inflate(id, parent, true);
                // The width is exactly 480, so match_parent children get 480. The height is capped
                // at 800, so wrap_content heights may be smaller.
                parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
                // Only the first child is checked, so a merge layout that adds several children
                // passes if its first child has width.
                if (parent.getChildCount() == 0 || parent.getChildAt(0).getMeasuredWidth() == 0) {
                    failed.add(name + ": nothing to show");
                }
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // An empty list passes; otherwise the message lists each failing layout on its own line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
