/*
 * Turns a list of notices into rows for the outbox (syncType "1") or the inbox (syncType "2"),
 * using three layouts: meeting/activity, express/file and rich media. getItemViewType maps each
 * notice's noticetype, and for type "3" its subtype, to one of the view-type codes. getLayoutRes
 * and getViewHolder turn that code into a layout and a matching holder. bindData lets the base
 * class bind the shared fields, then casts the holder back by noticetype and fills the
 * type-specific views through the BaseHomeModel picked in the constructor. The casts hold only
 * while bindData's type tests agree with getItemViewType's for the same notice.
 */
package com.drarano.noticeking.ui.adapter.sendAndRecieve;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.controler.base.ShowMoreController;
import com.drarano.noticeking.controler.notice.RecieveAndSendNoticeListController;
import com.drarano.noticeking.ui.activity.common.CodeQrHtmlActivity;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.model.homeModel.BaseHomeModel;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.model.homeModel.RecievieTypeHomeModel;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.model.homeModel.SendTypeHomeModel;
import com.drarano.noticeking.ui.view.richView.RichTemplateLinearLayout;
import com.drarano.noticeking.ui.view.textView.ExpandableTextView;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.NoticeCreateCacheUtil;

import java.util.List;

/**
 * 发件箱，收件箱 多个类型 item 公用的数据适配器
 * <p>
 * 1、会议
 * 2、活动
 * 3、速递
 * 4、文件
 * 5、富媒体
 */
public class HomeMutiLayoutModelAdapter extends BaseSendAndRecieveAdapter implements ShowMoreController.ClickShowMoreAdapter {
    /**
     * View-type codes in the 100s; getItemViewType returns one per position, and both getLayoutRes
     * and getViewHolder switch on that same value, so a code added here must be handled in all
     * three.
     */
    final int NOTICE_TYPE_TODO = 100; //待办
    final int NOTICE_TYPE_MEETING = 101; //会议
    final int NOTICE_TYPE_ACTIVITY = 102; //活动
    final int NOTICE_TYPE_EXPRESS = 103; //电子速递
    final int NOTICE_TYPE_RICH = 104; //富媒体
    final int NOTICE_TYPE_VOICE = 105; //语音
    final int NOTICE_TYPE_FILE = 106; //文件
    final int NOTICE_TYPE_FOCUS = 107; //关注
    /**
     * Same object as mBussinisHandlerMethod, kept with the BaseHomeModel type so the bind helpers
     * can call its tag methods without casting each time.
     */
    BaseHomeModel mHomeModel; //业务handler


    /**
     * @param context  上下文
     * @param data     数据
     * @param syncType 同步类别 "1:发件箱 ，2：收件箱"
     * @param listType 该数据类型
     */
    public HomeMutiLayoutModelAdapter(Activity context, List<? extends Notice> data, String syncType, String listType) {
        // The base constructor runs first, then syncType picks the model: only "1" gives the
        // outbox model, and any other value, including "2", gives the inbox model. A null syncType
        // throws a NullPointerException here.
        super(context, data, syncType, listType);
        //发件箱
        if (syncType.equals("1")) {
            mBussinisHandlerMethod = new SendTypeHomeModel(context);
        } else { //收件箱
            mBussinisHandlerMethod = new RecievieTypeHomeModel(context);
        }
        // This cast requires both model classes to be BaseHomeModel subtypes; otherwise the
        // constructor throws ClassCastException.
        mHomeModel = (BaseHomeModel) mBussinisHandlerMethod;
    }


    /**
     * The base class binds the common fields first, then this picks a helper from the notice's
     * noticetype. A type with no case here, for example "5", gets only the base binding, and a
     * null noticetype makes the string switch throw.
     */
    @Override
    public void bindData(BaseNoticeViewHolder holder, Notice notice, int position) {
        super.bindData(holder, notice, position);
        String noticetype = notice.getNoticetype();
        //收件箱
        if (syncType.equals("2")) {
            switch (noticetype) {
                case "1": //会议
                    bindMeetingAndActvity((MeetingAndActivityViewHodler) holder, notice, position);
                    break;
                case "2":
                    //活动
                    bindMeetingAndActvity((MeetingAndActivityViewHodler) holder, notice, position);
                    break;
                case "3":
                    //电子速递
                    if (notice.getSubtype() != null && RecieveAndSendNoticeListController.checkIsRichNotice(notice)) {
                        bindRich((RichHolder) holder, notice, position);
                        return;
                    }
                    bindExpressAndFile((ExpressAndFileViewHolder) holder, notice, position);
                    break;
                case "4":
                    //文件
                    bindExpressAndFile((ExpressAndFileViewHolder) holder, notice, position);
                    break;
            }
        } else {
            //发件箱
            switch (noticetype) {
                case "1":
                    //会议
                    bindMeetingAndActvity((MeetingAndActivityViewHodler) holder, notice, position);
                    break;
                case "2":
                    //活动
                    bindMeetingAndActvity((MeetingAndActivityViewHodler) holder, notice, position);
                    break;
                case "3":
                    //电子速递
                    if (notice.getSubtype() != null && (notice.getSubtype().equals(Notice.SUB_TYPE_RICH_STATIC_MODLE) || notice.getSubtype().equals(Notice.SUB_TYPE_RICH_ACTIVE_MODEL))) {
                        bindRich((RichHolder) holder, notice, position);
                        return;
                    }
                    bindExpressAndFile((ExpressAndFileViewHolder) holder, notice, position);
                    break;
                case "4":
                    //文件
                    bindExpressAndFile((ExpressAndFileViewHolder) holder, notice, position);
                    break;
                // Only the outbox branch has a "302" case. In the inbox, a "302" notice is given a
                // RichHolder by getItemViewType but gets nothing beyond the base binding here.
                case "302":
                    //富媒体
                    bindRich((RichHolder) holder, notice, position);
                    break;
            }
        }

    }

    /**
     * 绑定会议活动界面及数据
     */
    private void bindMeetingAndActvity(MeetingAndActivityViewHodler holder, Notice notice, int position) {
        // Sets the type tag first. Then, for notices whose status equals
        // NoticeCreateCacheUtil.CACHETYPE, it hides the option icons, shows the placeholder view
        // and puts the cache tag on the unread view. Calling equals on the constant lets a null
        // status fall through to the else branch, which restores both views for a reused holder.
        mHomeModel.setNoticeTag(holder.notiecTypeTag, notice);
        if (NoticeCreateCacheUtil.CACHETYPE.equals(notice.getNoticestatus())) {
            holder.mFl_icon_container.setVisibility(View.GONE);
            holder.viewSitBottomPosition.setVisibility(View.VISIBLE);
            mHomeModel.setCachTag(holder.tv_unread, notice);
        } else {
            holder.mFl_icon_container.setVisibility(View.VISIBLE);
            holder.viewSitBottomPosition.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定富媒体界面和数据
     */
    private void bindRich(RichHolder holder, Notice notice, int position) {
        // The rich template is rendered into the container. Tap and long-tap listeners go on
        // richCover rather than the row, so the overlay receives the gestures for this row's
        // notice and position.
        holder.richLinearLayout.setRichTemplate(notice.getRmsTemplate());
        holder.richLinearLayout.setRichEditContent(false);
        holder.richCover.setOnClickListener(getListener(notice, holder.tv_unread, position, holder.cb_select_del, holder.viewSelectCover));
        holder.richCover.setOnLongClickListener(getLongListener(notice, holder, position, holder.cb_select_del));

        // Hiding the owner bar and showing the placeholder for cached notices mirrors the meeting
        // helper. The else branch resets both views, because recycled holders keep whatever state
        // the previous notice left.
        if (NoticeCreateCacheUtil.CACHETYPE.equals(notice.getNoticestatus())) {
            holder.ll_bottom_view.setVisibility(View.GONE);
            holder.viewSitBottomPosition.setVisibility(View.VISIBLE);
            mHomeModel.setCachTag(holder.tv_unread, notice);
        } else {
            holder.ll_bottom_view.setVisibility(View.VISIBLE);
            holder.viewSitBottomPosition.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定快速速递/文件界面和数据
     */
    private void bindExpressAndFile(ExpressAndFileViewHolder holder, Notice notice, int position) {
        // Fills the file name and the express tag through the model, then installs a link handler
        // on the expandable title.
        mHomeModel.setFileName(holder.tvFileName, notice);
        mHomeModel.addExpressTag(holder.noticeTitle, holder.ivTag, notice);
        holder.noticeTitle.setLinkClickListener((type, str, transformedText) -> {
            switch (type) {
                case LINK_TYPE:
                    if (TextUtils.isEmpty(str)) {
                        return;
                    }
                    String htmlStr = "";
                    if (!(str.startsWith("http://") || str.startsWith("https://"))) {
                        htmlStr = "http://" + str;
                    } else {
                        htmlStr = str;
                    }
                    Intent intent = new Intent(mContext, CodeQrHtmlActivity.class);
                    intent.putExtra("html", htmlStr);
                    mContext.startActivity(intent);
                    break;
                // For a phone tap, the tapped text goes to ActivityUtil.goContactActivity as both
                // of its string arguments, together with false.
                case PHONE_TYPE:
                    ActivityUtil.goContactActivity(mContext, str, str, false);
                    break;
            }
        });

        getListener(notice, holder.tv_unread, position, holder.cb_select_del, holder.viewSelectCover);
        getLongListener(notice, holder, position, holder.cb_select_del);
        if (NoticeCreateCacheUtil.CACHETYPE.equals(notice.getNoticestatus())) {
            holder.ll_bottom_view.setVisibility(View.GONE);
            holder.viewSitBottomPosition.setVisibility(View.VISIBLE);
            mHomeModel.setCachTag(holder.tv_unread, notice);
        } else {
            holder.ll_bottom_view.setVisibility(View.VISIBLE);
            holder.viewSitBottomPosition.setVisibility(View.GONE);
        }

    }

    /**
     * 通过实现此方法创建ViewHodler
     *
     * @param viewType
     * @param view
     * @return
     */
    @Override
    protected BaseNoticeViewHolder getViewHolder(int viewType, View view) {
        // The two branches map codes the same way: MEETING and ACTIVITY give the meeting holder,
        // RICH gives RichHolder, and every other code, including VOICE in the inbox, gives
        // ExpressAndFileViewHolder. Each holder's initView looks up ids that exist only in the
        // layout getLayoutRes pairs with the same code, so the two methods must change together.
        if (syncType.equals("2")) {
            switch (viewType) {
                //会议
                case NOTICE_TYPE_MEETING:
                    return new MeetingAndActivityViewHodler(view);
                //活动
                case NOTICE_TYPE_ACTIVITY:
                    return new MeetingAndActivityViewHodler(view);
                //电子速递
                case NOTICE_TYPE_EXPRESS:
                    return new ExpressAndFileViewHolder(view);
                //富媒体
                case NOTICE_TYPE_RICH:
                    return new RichHolder(view);
                //文件
                case NOTICE_TYPE_FILE:
                    return new ExpressAndFileViewHolder(view);
                default:
                    return new ExpressAndFileViewHolder(view);
            }
        } else {
            switch (viewType) {
                //会议
                case NOTICE_TYPE_MEETING:
                    return new MeetingAndActivityViewHodler(view);
                //活动
                case NOTICE_TYPE_ACTIVITY:
                    return new MeetingAndActivityViewHodler(view);
                //电子速递
                case NOTICE_TYPE_EXPRESS:
                    return new ExpressAndFileViewHolder(view);
                //富媒体
                case NOTICE_TYPE_RICH:
                    return new RichHolder(view);
                //语音
                case NOTICE_TYPE_VOICE:
                    return new ExpressAndFileViewHolder(view);
                //文件
                case NOTICE_TYPE_FILE:
                    return new ExpressAndFileViewHolder(view);
                default:
                    return new ExpressAndFileViewHolder(view);
            }
        }
    }

    /**
     * 返回每个item布局
     *
     * @param viewType 根据类型返回对应的View
     * @return
     */
    @Override
    protected int getLayoutRes(int viewType) {
        // Mirrors getViewHolder one to one: the meeting holder uses
        // item_home_notice_meeting_and_activity, RichHolder uses item_home_noitce_rich, and all
        // other codes use item_home_notice_express_and_file.
        if (syncType.equals("2")) {
            switch (viewType) {
                //会议
                case NOTICE_TYPE_MEETING:
                    return R.layout.item_home_notice_meeting_and_activity;
                //活动
                case NOTICE_TYPE_ACTIVITY:
                    return R.layout.item_home_notice_meeting_and_activity;
                //电子速递
                case NOTICE_TYPE_EXPRESS:
                    return R.layout.item_home_notice_express_and_file;
                //富媒体
                case NOTICE_TYPE_RICH:
                    return R.layout.item_home_noitce_rich;
                //文件
                case NOTICE_TYPE_FILE:
                    return R.layout.item_home_notice_express_and_file;
                default:
                    return R.layout.item_home_notice_express_and_file;
            }
        } else {
            switch (viewType) {
                //会议
                case NOTICE_TYPE_MEETING:
                    return R.layout.item_home_notice_meeting_and_activity;
                //活动
                case NOTICE_TYPE_ACTIVITY:
                    return R.layout.item_home_notice_meeting_and_activity;
                //电子速递
                case NOTICE_TYPE_EXPRESS:
                    return R.layout.item_home_notice_express_and_file;
                //富媒体
                case NOTICE_TYPE_RICH:
                    return R.layout.item_home_noitce_rich;
                //语音
                case NOTICE_TYPE_VOICE:
                    return R.layout.item_home_notice_express_and_file;
                //文件
                case NOTICE_TYPE_FILE:
                    return R.layout.item_home_notice_express_and_file;
                default:
                    return R.layout.item_home_notice_express_and_file;
            }
        }

    }

    /**
     * Works out the code from the notice at this position, using the same rule for both sync
     * types. Examples: noticetype "1" gives 101; "3" with a non-null subtype that the controller
     * calls rich gives 104; "3" otherwise gives 103; "302" gives 104; any unknown type gives 103.
     * A null noticetype throws.
     */
    @Override
    public int getItemViewType(int position) {
        Notice notice = mData.get(position);
        String noticetype = notice.getNoticetype();
        switch (noticetype) {
            case "1":
                //会议
                return NOTICE_TYPE_MEETING;
            case "2":
                //活动
                return NOTICE_TYPE_ACTIVITY;
            case "3":
                // 电子速递 or 富媒体
                if (notice.getSubtype() != null && RecieveAndSendNoticeListController.checkIsRichNotice(notice)) {
                    return NOTICE_TYPE_RICH;
                }
                return NOTICE_TYPE_EXPRESS;
            case "4":
                //文件
                return NOTICE_TYPE_FILE;
            case "302":
                //富媒体
                return NOTICE_TYPE_RICH;
            default:
                return NOTICE_TYPE_EXPRESS;
        }
    }

    /**
     * 会议活动相关item
     */
    public class MeetingAndActivityViewHodler extends BaseNoticeViewHolder {
        /**
         * Placeholder that the bind helpers show in place of the option icons for cached notices.
         */
        View viewSitBottomPosition; //占位View

        public MeetingAndActivityViewHodler(View view) {
            super(view);
        }


        @Override
        protected void initView(View view) {
            super.iv_notice_state = view.findViewById(R.id.tv_tag_join);
            super.noticeTitle = view.findViewById(R.id.tv_title);
            super.text_view_meeting_start_time = view.findViewById(R.id.tv_date);
            super.layout_live = view.findViewById(R.id.view_live);
            super.layout_meeting_summary = view.findViewById(R.id.view_summary);
            super.tv_unread = view.findViewById(R.id.tv_unread);
            super.layout_share = view.findViewById(R.id.view_share);
            super.cb_select_del = view.findViewById(R.id.bt_select);
            super.mView = view;
            super.iv_poster = view.findViewById(R.id.iv_cover);
            super.tv_notice_name = view.findViewById(R.id.tv_owner_name);
            super.iv_creator_icon = view.findViewById(R.id.iv_owner_icon);
            super.tv_create_time = view.findViewById(R.id.tv_create_time);
            super.tv_location = view.findViewById(R.id.tv_loaction);
            // ll_location and tv_location are the same view here, and so are ll_date and tv_date.
            // Visibility changes made through either name affect that one view.
            super.ll_location = view.findViewById(R.id.tv_loaction);
            super.ll_date = view.findViewById(R.id.tv_date);
            super.mFl_icon_container = view.findViewById(R.id.ll_option_cotainer);
            super.view_meeting_summary_isread = view.findViewById(R.id.view_meeting_summary_isread);
            super.ll_bottom_view = view.findViewById(R.id.owner_container);
            super.layoutClock = view.findViewById(R.id.view_remine);
            super.viewSelectCover = view.findViewById(R.id.view_select_cover);
            // The reject and agree views are new Views that are not in the layout, so any change
            // made to them does not appear on screen.
            super.layoutRejectJoin = new View(mContext);
            super.layoutAgressJoin = new View(mContext);
            super.notiecTypeTag = (TextView) view.findViewById(R.id.tv_notice_tag);
            super.layout_reply = view.findViewById(R.id.view_reply);
            viewSitBottomPosition = view.findViewById(R.id.view_sit_position);
        }

    }

    /**
     * Holder for the rich-media layout. It binds only the owner bar, selection and unread views
     * from the base fields, plus the template container and its tap overlay.
     */
    public class RichHolder extends BaseNoticeViewHolder {
        RichTemplateLinearLayout richLinearLayout; //富媒体容器
        /**
         * Overlay above the rich template that receives the row's tap and long-tap listeners in
         * bindRich.
         */
        View richCover;
        View viewSitBottomPosition;

        public RichHolder(View view) {
            super(view);
        }

        @Override
        protected void initView(View view) {
            super.layout_live = view.findViewById(R.id.view_live);
            super.tv_unread = view.findViewById(R.id.tv_unread);
            super.cb_select_del = view.findViewById(R.id.bt_select);
            super.mView = view;
            // The rich layout has no poster, so the base poster field gets a detached ImageView
            // that is never shown.
            super.iv_poster = new ImageView(mContext);
            super.tv_notice_name = view.findViewById(R.id.tv_owner_name);
            super.iv_creator_icon = view.findViewById(R.id.iv_head_icon);
            super.tv_create_time = view.findViewById(R.id.tv_date);
            super.ll_bottom_view = view.findViewById(R.id.owner_container);
            super.viewSelectCover = view.findViewById(R.id.view_select_cover);
            super.layout_reply = view.findViewById(R.id.view_reply);
            richLinearLayout = view.findViewById(R.id.rich_template_linearlayout);
            richCover = view.findViewById(R.id.view_cover_rich);
            viewSitBottomPosition = view.findViewById(R.id.view_sit_position);
        }

        /**
         * In the inbox, the owner bar is shown. In the outbox, the bar is shown but the owner name
         * and avatar are hidden. Any other syncType leaves the views as they are.
         */
        @Override
        public void setOwnerVisible() {
            if (syncType.equals("2")) {
                //收件箱
                ll_bottom_view.setVisibility(View.VISIBLE);
            } else if (syncType.equals("1")) {
                //发件箱
                ll_bottom_view.setVisibility(View.VISIBLE);
                tv_notice_name.setVisibility(View.GONE);
                iv_creator_icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for the express/file layout. Its own noticeTitle field is an ExpandableTextView that
     * hides the inherited noticeTitle; bindExpressAndFile sets the link handler on this field.
     */
    public class ExpressAndFileViewHolder extends BaseNoticeViewHolder {
        ExpandableTextView noticeTitle;
        TextView tvFileName; //文件/速递名称
        ImageView ivTag; //标识： 图片 或 表格
        View viewSitBottomPosition; //占位View

        public ExpressAndFileViewHolder(View view) {
            super(view);
        }


        @Override
        protected void initView(View view) {
            noticeTitle = view.findViewById(R.id.tv_title);
            super.layout_live = view.findViewById(R.id.view_live);
            super.tv_unread = view.findViewById(R.id.tv_unread);
            super.cb_select_del = view.findViewById(R.id.bt_select);
            super.mView = view;
            // As in RichHolder, the poster field gets a detached ImageView because this layout has
            // no poster.
            super.iv_poster = new ImageView(mContext);
            super.tv_notice_name = view.findViewById(R.id.tv_owner_name);
            super.iv_creator_icon = view.findViewById(R.id.iv_head_icon);
            super.tv_create_time = view.findViewById(R.id.tv_date);
            super.ll_bottom_view = view.findViewById(R.id.owner_container);
            super.viewSelectCover = view.findViewById(R.id.view_select_cover);
            super.layout_reply = view.findViewById(R.id.view_reply);
            tvFileName = view.findViewById(R.id.tv_file_name);
            ivTag = view.findViewById(R.id.iv_tag);
            viewSitBottomPosition = view.findViewById(R.id.view_sit_position);
        }

        /**
         * Same owner-bar rule as RichHolder: it shows the bar for both boxes and hides name and
         * avatar only in the outbox.
         */
        @Override
        public void setOwnerVisible() {
            if (syncType.equals("2")) {
                //收件箱
                ll_bottom_view.setVisibility(View.VISIBLE);
            } else if (syncType.equals("1")) {
                //发件箱
                ll_bottom_view.setVisibility(View.VISIBLE);
                tv_notice_name.setVisibility(View.GONE);
                iv_creator_icon.setVisibility(View.GONE);
            }
        }
    }

}
