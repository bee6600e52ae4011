/*
 * Shows a copied list of Notice objects in a RecyclerView, inflating a layout per view type
 * through subclass hooks and binding each row by handing its views to the
 * BaseSendAndRecieveNoticeModel in mBussinisHandlerMethod. onBindViewHolder records the row's
 * notice and lets the model lay out the first line. bindData then resets reused views, builds the
 * time text from neighbouring rows, attaches click and long-click listeners, and fills content by
 * notice type 1 to 4. When isDisplayDelBtn is on, row clicks toggle selection, updating
 * selectedNotices, the notice's checked flag, the cover view, the select callback and an EventBus
 * count event; otherwise clicks open the notice detail. mBussinisHandlerMethod is package-visible
 * and is not assigned in this class, so it must be set before any row is bound.
 */
package com.drarano.noticeking.ui.adapter.sendAndRecieve;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.event.SelectedNoticeCountEvent;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.model.BaseSendAndRecieveNoticeModel;
import com.drarano.noticeking.ui.view.DraranoImageView;
import com.drarano.noticeking.ui.view.clicklistener.LongClickListener;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses supply getLayoutRes and getViewHolder, and their holders must extend the inner
 * BaseNoticeViewHolder, because onBindViewHolder binds no other holder type.
 */
public abstract class BaseSendAndRecieveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //一共显示多少条公告，默认是显示最大数
    private int MAX_SHOW_NUM = Integer.MAX_VALUE;

    /**
     * getClass() gives the runtime subclass, so log lines from holders and listeners carry the
     * concrete adapter's name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * 判断是不是显示勾选删除按钮
     */
    protected boolean isDisplayDelBtn = false;
    /**
     * 选中的公告集合
     */
    protected List<Notice> selectedNotices;
    protected TextView tv_del_count;

    private int longClickStartPosition = -1;

    /**
     * The same viewType goes to both hooks in onCreateViewHolder: getLayoutRes picks the layout to
     * inflate, and getViewHolder wraps the inflated view.
     */
    protected abstract int getLayoutRes(int viewType);
    protected abstract BaseNoticeViewHolder getViewHolder(int viewType, View itemView);
    /**
     * Created once in the constructor from mContext and reused for every onCreateViewHolder call.
     */
    private LayoutInflater layoutInflater;
    /**
     * 上下文
     */
    public Activity mContext;
    /**
     * 数据集合
     */
    public List<Notice> mData;
    /**
     * Overwritten on every bind, so it holds the notice of the last row bound, not the one last
     * clicked or selected.
     */
    public Notice mCurrentNotice;
    /**
     * 公告列表的同步类型
     */
    public String syncType;
    /**
     * 公告类型
     */
    public String noticeTypePage;
    /**
     * When null, long presses return false, so long-press selection never starts.
     */
    public LongClickListener mListener;
    /**
     * Does all per-field rendering and navigation for rows; getBussinisHandlerMethod exposes it.
     */
    BaseSendAndRecieveNoticeModel mBussinisHandlerMethod;
    /**
     * Both callbacks are optional; each use checks for null first.
     */
    OnItemChildClickListener mOnItemChildClickListener;
    OnItemTypeClickListener mOnItemTypeClickListener;

    /**
     * data must not be null because addAll is called on it. syncType must not be null because each
     * holder calls syncType.equals when it is built.
     */
    public BaseSendAndRecieveAdapter(Activity context, List<? extends Notice> data,
                                     String syncType, String noticeTypePage) {
        this.mContext = context;
        // Rows bind from this private copy, so later changes to the caller's list do not reach the
        // adapter. The wildcard parameter lets lists of Notice subtypes be passed.
        this.mData = new ArrayList<>();
        mData.addAll(data);
        this.syncType = syncType;
        this.noticeTypePage = noticeTypePage;
        //要保证list查询和删除，不空指针
        selectedNotices = new ArrayList<>(0);
        // Uses mContext, so the Activity must be assigned before this line.
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Inner, non-static class so it can reach mContext, syncType and TAG. Those values are needed
     * while the constructor builds placeholder views and sets owner visibility.
     */
    public abstract class BaseNoticeViewHolder extends RecyclerView.ViewHolder{
        public View mView;
        //公告在最后显示的
        public View layout_express;
        //公告列表的文本或者邮局的标题
        public TextView tv_express_des;
        //全文免费 读回执状态
        public TextView iv_notice_state;
        //通知标题
        public TextView noticeTitle;
        //开始时间
        public TextView text_view_meeting_start_time;
        //通知的直播容器
        public View layout_live;
        //会议纪要的容器
        public View layout_meeting_summary;
        //文件容器
        public View layout_file;
        //文件前面显示的小文件图标
        public TextView mTvFileDes;
        //拒绝参加会议按钮
        public View layoutRejectJoin;
        //参加会议按钮
        public View layoutAgressJoin;
        //未读标示
        public TextView tv_unread;
        //分享
        public View layout_share;
        //勾选删除
        public DraranoImageView cb_select_del;
        //封面
        public ImageView iv_poster;
        //公告创建者
        public TextView tv_notice_name;
        //创建者头像
        public ImageView iv_creator_icon;
        //创建时间
        public TextView tv_create_time;
        //地址
        public TextView tv_location;
        public View ll_location;
        //日期容器
        public View ll_date;
        //会议纪要未阅显示的小红点
        public View view_meeting_summary_isread;
        public TextView mIv_dot_new_transaction;
        //添加的图标的容器
        public View mFl_icon_container;
        //创建者的容器
        View ll_bottom_view;
        //提醒容器
        View layoutClock;
        //选中覆盖的View
        public View viewSelectCover;
        //公告类型
        public TextView notiecTypeTag;
        //公告活动汇报
        public View layout_reply;

        /**
         * The order matters. initDefault puts a detached placeholder in every field first, so a
         * subclass's initView only has to assign the views its layout contains. setOwnerVisible
         * runs last, so it acts on whatever ll_bottom_view ended up as.
         */
        public BaseNoticeViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            initDefault();
            initView(itemView);
            checkBindView();
            setOwnerVisible();
        }

        /**
         * Called from the superclass constructor, so a subclass holder's own field initializers
         * have not run yet when this executes. Fields left unassigned keep their placeholders, and
         * bind calls on those change views that are never shown.
         */
        protected abstract void initView(View itemView);

        //有的控件是部分ViewHolder不需要，比如公告的显示时间，先给默认值避免空指针
        private void initDefault(){
            // Each placeholder is created with mContext and never attached to the layout, so
            // setText, setVisibility and listener calls on it have no visible effect. This lets
            // bindData treat every holder the same way.
            mTvFileDes = new TextView(mContext);
            layout_express = new TextView(mContext);
            tv_express_des = new TextView(mContext);
            iv_notice_state = new TextView(mContext);
            noticeTitle = new TextView(mContext);
            text_view_meeting_start_time = new TextView(mContext);
            layout_live = new View(mContext);
            layout_meeting_summary = new View(mContext);
            layout_file = new View(mContext);
            layoutRejectJoin = new View(mContext);
            layoutAgressJoin = new View(mContext);
            tv_unread = new TextView(mContext);
            layout_share = new View(mContext);
            cb_select_del = new DraranoImageView(mContext);
            mView = itemView;
            iv_poster = new ImageView(mContext);
            tv_notice_name = new TextView(mContext);
            iv_creator_icon = new ImageView(mContext);
            tv_create_time = new TextView(mContext);
            tv_location = new TextView(mContext);
            ll_location = new View(mContext);
            ll_date = new View(mContext);
            view_meeting_summary_isread = new ImageView(mContext);
            mIv_dot_new_transaction = new TextView(mContext);
            mFl_icon_container = new FrameLayout(mContext);
            ll_bottom_view = new View(mContext);
            layoutClock = new View(mContext);
            viewSelectCover = new View(mContext);
            notiecTypeTag = new TextView(mContext);
            layout_reply = new View(mContext);
        }
        /**
         * 控制显示状态
         */
        public void setOwnerVisible() {
            // "2" shows the owner area and "1" hides it. Any other syncType leaves the visibility
            // set by the layout, or by the placeholder if the subclass did not bind
            // ll_bottom_view.
            if (syncType.equals("2")) {
                ll_bottom_view.setVisibility(View.VISIBLE);
            }
            if (syncType.equals("1")) {
                ll_bottom_view.setVisibility(View.GONE);
            }
        }
        /**
         * Both groups only write to MontLog.e; nothing here throws or changes a field.
         */
        private void checkBindView() {
            mustBind();
            needBind();
        }
        private void needBind() {
            if (mTvFileDes == null) {
                needBindalter(mTvFileDes + "");
            }
            if (layout_live == null) {
                needBindalter(layout_live + "");
            }
            if (iv_poster == null) {
                needBindalter(iv_poster + "");
            }
            if (view_meeting_summary_isread == null) {
                needBindalter(view_meeting_summary_isread + "");
            }
        }
        private void needBindalter(String string) {
            MontLog.e(TAG, " needBind():" + string + " not bind");
        }
        private void mustBind() {
            if (layout_express == null) {
                mustBindAlter(layout_express + "");
            }
            if (iv_notice_state == null) {
                mustBindAlter(iv_notice_state + "");
            }
            if (noticeTitle == null) {
                mustBindAlter(noticeTitle + "");
            }
            if (text_view_meeting_start_time == null) {
                mustBindAlter(text_view_meeting_start_time + "");
            }
            if (layout_meeting_summary == null) {
                mustBindAlter(layout_meeting_summary + "");
            }
            if (layout_file == null) {
                mustBindAlter(layout_file + "");
            }
            if (tv_unread == null) {
                mustBindAlter(tv_unread + "");
            }
            if (layout_share == null) {
                mustBindAlter(layout_share + "");
            }
            if (cb_select_del == null) {
                mustBindAlter(cb_select_del + "");
            }
            if (tv_notice_name == null) {
                mustBindAlter(tv_notice_name + "");
            }
            if (tv_location == null) {
                mustBindAlter(tv_location + "");
            }
            if (ll_location == null) {
                mustBindAlter(ll_location + "");
            }
            if (mIv_dot_new_transaction == null) {
                mustBindAlter(mIv_dot_new_transaction + "");
            }
            if (mFl_icon_container == null) {
                mustBindAlter(mFl_icon_container + "");
            }
            if (ll_bottom_view == null) {
                mustBindAlter(ll_bottom_view + "");
            }
        }
        private void mustBindAlter(String string) {
            MontLog.e(TAG, " mustBind():" + string + " not bind");
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View layout = layoutInflater.inflate(getLayoutRes(viewType), parent, false);
        return getViewHolder(viewType, layout);
    }




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Holders of any other type are left unbound.
        if (holder instanceof BaseNoticeViewHolder) {
            BaseNoticeViewHolder baseNoticeViewHolder = (BaseNoticeViewHolder) holder;
            //先把通知的数据拿到
            mCurrentNotice = mData.get(position);
            // The model lays out the first line for this position before any field data is bound.
            mBussinisHandlerMethod.setFirstLineLayout(((BaseNoticeViewHolder) holder).mView, position);
            bindData(baseNoticeViewHolder, mCurrentNotice, position);
        }
    }

    @Override
    public int getItemCount() {
        // Takes the smaller of the list size and the cap: 10 items with a cap of 5 gives 5, and
        // with the default cap gives 10.
        return mData.size() > MAX_SHOW_NUM ? MAX_SHOW_NUM : mData.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so edits change what rows bind to until the
     * adapter is notified.
     */
    public List<Notice> getData() {
        return mData;
    }

    //数据绑定
    public void bindData(final BaseNoticeViewHolder viewHolder, final Notice notice, final int position) {

        //公告创建者
        mBussinisHandlerMethod.setText(viewHolder.tv_notice_name, notice.getOwnername());
        //创建者头像
        mBussinisHandlerMethod.setCreatorHeadIcon(viewHolder.iv_creator_icon, notice.getOwnerurl());
        //创建时间
        mBussinisHandlerMethod.setCreateTime(viewHolder.tv_create_time, notice.getCreatetm());
        //地址
        mBussinisHandlerMethod.setLoaction(viewHolder.tv_location,
                notice.getLocation() + notice.getDetailaddr(), notice);
        //还原图标的容器
        viewHolder.mFl_icon_container.setVisibility(View.GONE);
        //还原未阅、参加会议、全文免费、读回执状态
        viewHolder.iv_notice_state.setVisibility(View.GONE);
        //还原拒绝参加会议按钮
        viewHolder.layoutRejectJoin.setVisibility(View.GONE);
        //还原参加会议按钮
        viewHolder.layoutAgressJoin.setVisibility(View.GONE);
        //添加开始时间
        setStartTime(viewHolder, position, notice);

        // The GONE resets above clear state left by the previous notice on a reused holder before
        // the model decides what to show. This int selects the switch branch, and any value other
        // than 1 to 4 matches no case, so type-specific content is skipped.
        int noticeType = StrUtil.getIntByStr(notice.getNoticetype());
        //点击
        viewHolder.cb_select_del.setOnClickListener(
                getListener(notice, viewHolder.tv_unread, position, viewHolder.cb_select_del, viewHolder.viewSelectCover));
        // The row and the checkbox get equivalent listeners, so in selection mode tapping either
        // one toggles the same notice.
        viewHolder.mView.setOnClickListener(
                getListener(notice, viewHolder.tv_unread,
                        position, viewHolder.cb_select_del, viewHolder.viewSelectCover));
        //长按监听
        viewHolder.mView.setOnLongClickListener(getLongListener(notice, viewHolder, position, viewHolder.cb_select_del));
        //直播相关图标的显示隐藏
        mBussinisHandlerMethod.handlerLiveData(notice, syncType, viewHolder.layout_live,
                viewHolder.mFl_icon_container);
        //活动汇报按钮显示隐藏及时间处理
        mBussinisHandlerMethod.setBindReplyButton(viewHolder.layout_reply, notice, syncType);
        //会议纪要样式跳转
        viewHolder.layout_meeting_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded so callers can read which row was last acted on through
                // getmAdapterPosition.
                mAdapterPosition = position;
                mBussinisHandlerMethod.jumpToMeetingSummary(notice);
            }
        });
        //有些未读的处理
        mBussinisHandlerMethod.setUnreadPoint(notice, syncType, viewHolder.tv_unread);


        //列表上的信息
        handlerInfoByNoticeType(viewHolder, noticeType, notice, position);
        //是否选中勾选按钮还有状态
        mBussinisHandlerMethod.setSelectVisible(isDisplayDelBtn, viewHolder.cb_select_del);
        // The checked state comes from the notice on each bind because a reused holder may still
        // show another notice's state. The cover view follows the same flag.
        viewHolder.cb_select_del.setChecked(notice.isChecked());
        if (notice.isChecked()) {
            viewHolder.viewSelectCover.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewSelectCover.setVisibility(View.GONE);
        }
        //提醒的点击监听
        viewHolder.layoutClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the whole adapter list plus the position, so the receiver
                // can look up the notice itself.
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.callSelectClockSelectTime(v, mData, position);
                }
            }
        });
        viewHolder.layoutRejectJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewHolder.layoutAgressJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * 设置开始时间的显示
     */
    private void setStartTime(BaseNoticeViewHolder viewHolder, int position, Notice notice) {
        // An empty string stands for "no neighbour" when passed to getStartAndEndTime.
        String pre = "";
        String next = "";
        if (position > 0) {
            pre = mData.get(position - 1).getStarttm();
            if (!checkStarttm(pre)) {
                pre = mData.get(position - 1).getCreatetm();
            }
        }
        // The next notice's time is read only while position is below size minus 1, so next stays
        // empty for the last row. pre stays empty for row 0. For each neighbour, a start time
        // that fails checkStarttm falls back to its create time.
        if (position < mData.size() - 1) {
            next = mData.get(position + 1).getStarttm();
            if (!checkStarttm(next)) {
                next = mData.get(position + 1).getCreatetm();
            }
        }
        String startTm;
        String endTm;
        // A start or end time that fails checkStarttm falls back to the create time. For example,
        // an end time of "12345" is shorter than 10 characters, so createtm is used for both
        // bounds if the start also fails.
        startTm = (checkStarttm(notice.getStarttm())) ? notice.getStarttm() : notice.getCreatetm();
        endTm = (checkStarttm(notice.getEndtm())) ? notice.getEndtm() : notice.getCreatetm();
        String timeString;
        //拿到时间字符串
        timeString = mBussinisHandlerMethod.getStartAndEndTime(startTm, endTm, pre, next);
        //显示在View上
        mBussinisHandlerMethod.setTimeData(viewHolder.text_view_meeting_start_time, timeString, notice);
    }

    //按照公告类型来显示的填充内容
    private void handlerInfoByNoticeType(BaseNoticeViewHolder viewHolder, int noticeType, final Notice mNotice, final int position) {
        mNotice.getIsrecode();

        //处理每个公告上显示的数据及图标
        switch (noticeType) {
            // Meetings: the summary handling runs before the title and icon visibility are set.
            // The share click records mAdapterPosition before jumping.
            case 1:
                //如果是会议纪要去掉第一个图标
                //公告标题是处理了标签的。
                mBussinisHandlerMethod.handlerMeetingSummary(mNotice, syncType, viewHolder.layout_meeting_summary,
                        viewHolder.mFl_icon_container, viewHolder.view_meeting_summary_isread);
                mBussinisHandlerMethod.setNoticeTitle(viewHolder.noticeTitle, viewHolder.notiecTypeTag, noticeTypePage, mNotice);
                //根据公告类型控制各图标显示
                mBussinisHandlerMethod.setIconVisibleByNoticeType(mNotice,
                        viewHolder.text_view_meeting_start_time, viewHolder.ll_location, viewHolder.layout_express,
                        viewHolder.layout_file, viewHolder.layout_share, viewHolder.mFl_icon_container, viewHolder.layout_meeting_summary);
                //是否显示参加会议 或者 拒绝按钮
                mBussinisHandlerMethod.setLayoutRejectAndJoin(viewHolder.layoutAgressJoin, viewHolder.layoutRejectJoin, mNotice, syncType);
                viewHolder.layout_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapterPosition = position;
                        mBussinisHandlerMethod.jumpToShare(mNotice, syncType);
                    }
                });
                //全文免费、未读等标示，未显示时再显示参加状态
                mBussinisHandlerMethod.setNoticeState(viewHolder.iv_notice_state, viewHolder.tv_unread, mNotice, syncType);
                // Join state is shown only when setNoticeState left the state tag hidden, so a
                // free-text or read-receipt tag takes priority. This check reflects only this row
                // because bindData set the tag to GONE first.
                if (viewHolder.iv_notice_state.getVisibility() != View.VISIBLE) {
                    mBussinisHandlerMethod.setMeetingJoinSate(viewHolder.iv_notice_state, mNotice,
                            R.drawable.tag_has_join, R.drawable.tag_not_join);
                }
                //设置封面
                mBussinisHandlerMethod.setCoverImage(mNotice, viewHolder.iv_poster);
                mBussinisHandlerMethod.setClockIcon(viewHolder.layoutClock, viewHolder.mFl_icon_container, mNotice, syncType);
                break;
            // Same steps as case 1 except there is no meeting summary or join buttons. The
            // fallback state tag comes from handlerActivityReportNameState.
            case 2:
                mBussinisHandlerMethod.setNoticeTitle(viewHolder.noticeTitle, viewHolder.notiecTypeTag, noticeTypePage, mNotice);
                //根据公告类型控制各图标显示
                mBussinisHandlerMethod.setIconVisibleByNoticeType(mNotice,
                        viewHolder.text_view_meeting_start_time, viewHolder.ll_location, viewHolder.layout_express,
                        viewHolder.layout_file, viewHolder.layout_share, viewHolder.mFl_icon_container, viewHolder.layout_meeting_summary);
                viewHolder.layout_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapterPosition = position;
                        mBussinisHandlerMethod.jumpToShare(mNotice, syncType);
                    }
                });
                //全文免费、未读等标示
                mBussinisHandlerMethod.setNoticeState(viewHolder.iv_notice_state, viewHolder.tv_unread, mNotice, syncType);
                if (viewHolder.iv_notice_state.getVisibility() != View.VISIBLE) {
                    mBussinisHandlerMethod.handlerActivityReportNameState(mNotice, viewHolder.iv_notice_state);
                }

                //设置封面
                mBussinisHandlerMethod.setCoverImage(mNotice, viewHolder.iv_poster);
                mBussinisHandlerMethod.setClockIcon(viewHolder.layoutClock, viewHolder.mFl_icon_container, mNotice, syncType);
                break;
            // Sets a fixed description string and the usual state, cover and clock. It attaches no
            // share listener and shows no fallback tag when setNoticeState hides the state view.
            case 3:
                mBussinisHandlerMethod.setNoticeTitle(viewHolder.noticeTitle, viewHolder.notiecTypeTag, noticeTypePage, mNotice);
                //根据公告类型控制各图标显示
                mBussinisHandlerMethod.setIconVisibleByNoticeType(mNotice,
                        viewHolder.text_view_meeting_start_time, viewHolder.ll_location, viewHolder.layout_express,
                        viewHolder.layout_file, viewHolder.layout_share, viewHolder.mFl_icon_container, viewHolder.layout_meeting_summary);
                viewHolder.tv_express_des.setText(R.string.search_notice_content);
                //全文免费、未读等标示
                mBussinisHandlerMethod.setNoticeState(viewHolder.iv_notice_state, viewHolder.tv_unread, mNotice, syncType);
                //设置封面
                mBussinisHandlerMethod.setCoverImage(mNotice, viewHolder.iv_poster);
                mBussinisHandlerMethod.setClockIcon(viewHolder.layoutClock, viewHolder.mFl_icon_container, mNotice, syncType);
                break;
            // File notices never call setNoticeState, so iv_notice_state stays at the GONE set in
            // bindData. Unlike share, the file click does not update mAdapterPosition.
            case 4://文件
                mBussinisHandlerMethod.setNoticeTitle(viewHolder.noticeTitle, viewHolder.notiecTypeTag, noticeTypePage, mNotice);
                mBussinisHandlerMethod.setIconVisibleByNoticeType(mNotice,
                        viewHolder.text_view_meeting_start_time, viewHolder.ll_location, viewHolder.layout_express,
                        viewHolder.layout_file, viewHolder.layout_share, viewHolder.mFl_icon_container, viewHolder.layout_meeting_summary);
                viewHolder.mTvFileDes.setText(R.string.notice_file_content);
                viewHolder.layout_file.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBussinisHandlerMethod.jumpToReadFile(mNotice);
                    }
                });
                //设置封面
                mBussinisHandlerMethod.setCoverImage(mNotice, viewHolder.iv_poster);
                mBussinisHandlerMethod.setClockIcon(viewHolder.layoutClock, viewHolder.mFl_icon_container, mNotice, syncType);
                break;
        }
    }

    /**
     * Reports whether row clicks currently toggle selection instead of opening the detail.
     */
    public boolean isDisplayDelBtn() {
        return isDisplayDelBtn;
    }

    public void setTv_del_count(TextView tv_del_count) {
        this.tv_del_count = tv_del_count;
    }

    /**
     * Returns the live selection list, which click and the long-press listener add to and remove
     * from.
     */
    public List<Notice> getSelectedNotices() {
        return selectedNotices;
    }


    /**
     * 是否显示删除按钮
     */

    public void isDisplayDelBtn(boolean isDisplayDelBtn) {
        // Only the flag changes here. Rows already on screen keep their old checkbox visibility
        // until they are bound again, so the caller has to notify the adapter.
        this.isDisplayDelBtn = isDisplayDelBtn;
    }

    /**
     * 条目点击事件
     *
     * @param notice
     * @param tv_unread
     * @param position
     */
    public View.OnClickListener getListener(final Notice notice, final View tv_unread, final int position,
                                            final DraranoImageView cb_select_del, final View viewSelectCover) {
        // isDisplayDelBtn is read when the click happens, not when the row is bound, so switching
        // modes takes effect on the next tap even without a rebind.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDisplayDelBtn) {
                    // In selection mode only itemType 0 rows toggle; a tap on any other item type
                    // does nothing.
                    if (notice.getItemType() == 0) {
                        click(cb_select_del, position, notice, viewSelectCover);
                    }
                } else {
                    if (notice.getItemType() == 0) {
                        mAdapterPosition = position;

                        // The model receives the full list and position before the detail jump,
                        // which it can use for moving through neighbouring notices.
                        mBussinisHandlerMethod.setNoticeList(mData, mAdapterPosition);

                        mBussinisHandlerMethod.jumpToNoticeDetail(syncType, notice, mAdapterPosition);

                        // The unread mark is hidden only if the notice's isreaded field is already
                        // "1" when the click happens.
                        if ("1".equals(notice.getIsreaded()) && tv_unread != null) {
                            tv_unread.setVisibility(View.GONE);
                        }
                        if (mOnItemTypeClickListener != null) {
                            mOnItemTypeClickListener.onClick(v, notice.getItemType(), notice, mAdapterPosition);
                        }
                    } else {
                        // For non-zero item types mAdapterPosition is not updated, so the callback
                        // gets whatever row was last recorded.
                        if (mOnItemTypeClickListener != null) {
                            mOnItemTypeClickListener.onClick(v, notice.getItemType(), notice, mAdapterPosition);
                        }
                    }
                }
            }
        };
    }

    /**
     * 校验时间字符串：不为空、长度不小于10且不含"-"时返回true
     */
    public boolean checkStarttm(String checkStr) {

        // "0123456789" passes: it is not empty, has 10 characters and no '-'. "12345" fails on
        // length, and any string containing '-' fails.
        if (TextUtils.isEmpty(checkStr)) {
            return false;
        }
        if (checkStr.length() < 10) {
            return false;
        }
        return !checkStr.contains("-");
    }

    private void click(DraranoImageView cb_select_del, int position, Notice notice, View viewSelectCover) {
        // The checkbox's current selected state decides the direction of the toggle, and the list,
        // the notice flag and the cover are then set to the opposite.
        boolean isSelect = cb_select_del.isSelected();

        // Sets the flag on the list entry at position; notice is normally that same object, and it
        // is set again below.
        mData.get(position).setChecked(!isSelect);

        //添加选中的数据
        if (!isSelect) {
            selectedNotices.add(notice);
            notice.setChecked(true);
        } else {
            selectedNotices.remove(notice);
            notice.setChecked(false);
        }
        // Called after the list has changed, so the count already includes this toggle; selecting
        // a first notice reports 1.
        if (mOnSelectClickListener != null) {
            mOnSelectClickListener.onSelect(selectedNotices.size(), position, notice);
        }

        //点击之后进行状态反转
        cb_select_del.setChecked(!isSelect);
        if (isSelect) {
            viewSelectCover.setVisibility(View.GONE);
        } else {
            viewSelectCover.setVisibility(View.VISIBLE);
        }
        // Posts the new selection size on the default EventBus so any subscriber can update a
        // count display without holding this adapter.
        SelectedNoticeCountEvent mSelectedNoticeCountEvent = new SelectedNoticeCountEvent();
        mSelectedNoticeCountEvent.selectedNoticeCount = selectedNotices.size();
        EventBus.getDefault().post(mSelectedNoticeCountEvent);

    }

    public BaseSendAndRecieveNoticeModel getBussinisHandlerMethod() {
        return mBussinisHandlerMethod;
    }

    //添加提醒时间回调
    public void setOnItemChildClickListener(OnItemChildClickListener l) {
        // Used by the clock area's click in bindData; until it is set, taps on the clock do
        // nothing.
        this.mOnItemChildClickListener = l;
    }

    public interface OnItemChildClickListener {
        void callSelectClockSelectTime(View view, List<Notice> dataList, int position);
    }

    /**
     * Changes only the cap that getItemCount reads; the caller must notify the adapter for the row
     * count to update.
     */
    public void setMaxShowCount(int count) {
        this.MAX_SHOW_NUM = count;
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener onItemClickListener) {
        // Called from normal-mode row clicks for every item type.
        this.mOnItemTypeClickListener = onItemClickListener;
    }

    public interface OnItemTypeClickListener {
        void onClick(View view, int itemType, Notice notice, int adapterPosition);
    }

    /**
     * 选中公告的回调
     */
    public interface onSelectClickListener {
        /**
         * selectCount is the size of selectedNotices after the change.
         */
        void onSelect(int selectCount, int position, Notice notice);
    }

    onSelectClickListener mOnSelectClickListener;

    public onSelectClickListener getOnSelectClickListener() {
        return mOnSelectClickListener;
    }

    public void setOnSelectClickListener(onSelectClickListener l) {
        this.mOnSelectClickListener = l;
    }

    /**
     * Stays at the int default of 0 until a row, share or meeting-summary click records a
     * position.
     */
    public int getmAdapterPosition() {
        return mAdapterPosition;
    }

    private int mAdapterPosition;

    public void setLongClickListener(LongClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The holder is cast to BaseNoticeViewHolder; bindData always passes one, so the cast holds
     * for listeners built there.
     */
    public View.OnLongClickListener getLongListener(final Notice notice, final RecyclerView.ViewHolder holder,
                                                    final int adapterPosition, final DraranoImageView cb_select_del) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MontLog.i(TAG, "onLongClick : " + notice.getNoticeid());
                if (mListener != null) {
                    // A notice already selected is not added again and does not trigger the
                    // callbacks. The press is still consumed, so no click follows the long press.
                    if (!selectedNotices.contains(notice)) {
                        // Unlike click, this path leaves viewSelectCover and isDisplayDelBtn
                        // unchanged and posts no EventBus count event; mListener is told after the
                        // selection list is updated.
                        notice.setChecked(true);
                        cb_select_del.setChecked(true);
                        selectedNotices.add(notice);
                        if (mOnSelectClickListener != null) {
                            mOnSelectClickListener.onSelect(selectedNotices.size(), adapterPosition, notice);
                        }
                        mListener.onLongClick(v, notice, (BaseNoticeViewHolder) holder, adapterPosition);
                    }

                    return true;
                } else {
                    // Returning false leaves the long press unconsumed, so the view's normal
                    // handling continues.
                    return false;
                }
            }
        };
    }

}
