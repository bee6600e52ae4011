/*
 * Multi-type adapter for a voice help screen. Type 9000 rows show a big title, and type 9001 rows
 * show a titled section whose example list opens and closes with an arrow. lastShowPosition makes
 * sections act as an accordion unless setShowAllHelp was called. defaultShowPosition, set directly
 * or through setAnswerCategory, picks the section that opens on bind. Taps on an example are
 * forwarded to OnTipsClickListener, and the two filter methods split help beans by their onDefault
 * flag.
 */
package com.drarano.noticeking.util.XunfeiVoice.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.XunfeiVoice.bean.HelpListBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceMainHelpTextBean;

import java.util.ArrayList;
import java.util.List;

public class AiVoiceHelpListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    Activity mActivity;
    /**
     * These constants are compared with getLayoutPosition, so they hold only while the title is
     * row 0 and the sections follow in this order.
     */
    public static final int POSITION_TITLE = 0;
    public static final int POSITION_MEETING_HELP = 1;
    public static final int POSITION_ACTIVITY_HELP = 2;
    public static final int POSITION_NORMAL_HELP = 3;
    public static final int POSITION_PHONE_CALL = 4;
    private String answerCategory = "";
    private boolean isShowAll;

    public AiVoiceHelpListAdapter(Activity activity, List<MultiItemEntity> data) {
        super(data);
        mActivity = activity;

        addItemType(9000, R.layout.item_help_big_title);
        addItemType(9001, R.layout.item_help_title_and_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 9000:
                setBigTitle(helper, (HelpListBean) item);
                break;
            case 9001:
                setHelpTipsItem(helper, (HelpListBean) item);
                break;
        }
    }

    /**
     * 设置title
     */
    private void setBigTitle(BaseViewHolder helper, HelpListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
    }


    private class TipsAapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public TipsAapter(@Nullable List<String> data) {
            super(R.layout.item_help_tip_text, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_text, item);
        }
    }

    private void setHelpTipsItem(final BaseViewHolder baseViewHolder, HelpListBean item) {
        View lineTop = baseViewHolder.getView(R.id.line_top);
        // The top divider is hidden only for the first section, the one directly below the title.
        if (baseViewHolder.getLayoutPosition() == POSITION_MEETING_HELP) {
            lineTop.setVisibility(View.GONE);
        } else {
            lineTop.setVisibility(View.VISIBLE);
        }
        ImageView ivTitleIcon = baseViewHolder.getView(R.id.iv_title_icon);
        ivTitleIcon.setImageResource(item.getTitleDrawableResId());
        baseViewHolder.setText(R.id.tv_title, item.getTitle());
        TextView tvTipAndShow = baseViewHolder.getView(R.id.tv_tip_and_show);
        tvTipAndShow.setText(item.getTips());
        final RecyclerView listView = baseViewHolder.getView(R.id.item_list);
        // A new layout manager and HelpExampleAdapter are set on every bind, so a recycled row
        // shows this item's tips.
        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        listView.setAdapter(new HelpExampleAdapter(item.getTipsItem()));

        final ImageView ivShowAndHide = baseViewHolder.getView(R.id.iv_show_and_hide);
        // Every bind starts collapsed; the calls at the end reopen the section when it should be
        // shown.
        listView.setVisibility(View.GONE);
        ivShowAndHide.setImageResource(R.drawable.icon_arrow_right);
        ivShowAndHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收起
                if (listView.getVisibility() == View.VISIBLE) {
                    ivShowAndHide.setImageResource(R.drawable.icon_arrow_right);
                    listView.setVisibility(View.GONE);
                    // 收起的是上次展开的条目时清除记录
                    if (lastShowPosition == baseViewHolder.getLayoutPosition()) {
                        lastShowPosition = -1;
                    }
                } else {// 展开
                    // 将上一个条目关闭（显示全部时不关闭）
                    if (lastShowPosition >= 0 && !isShowAll) {
                        // getViewByPosition returns null for a row that is not on screen, hence
                        // the null checks; such a row starts collapsed when it is next bound.
                        RecyclerView lastListView = (RecyclerView) getViewByPosition(lastShowPosition, R.id.item_list);
                        if (lastListView != null) {
                            lastListView.setVisibility(View.GONE);
                        }
                        ImageView lastIvShowAndHide = (ImageView) getViewByPosition(lastShowPosition, R.id.iv_show_and_hide);
                        if (lastIvShowAndHide != null) {
                            lastIvShowAndHide.setImageResource(R.drawable.icon_arrow_right);
                        }
                    }
                    ivShowAndHide.setImageResource(R.drawable.icon_arrow_down);
                    listView.setVisibility(View.VISIBLE);
                    // Example: opening section 2 while section 1 is open collapses section 1 and
                    // records 2.
                    lastShowPosition = baseViewHolder.getLayoutPosition();
                }

            }
        });

        // The tag marks that the touch listener is already attached, so a recycled RecyclerView
        // does not gain another listener on each bind and fire several callbacks per tap.
        if (listView.getTag(R.id.item_list) == null) {
            listView.setTag(R.id.item_list, Boolean.TRUE);
            listView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List<String> data = adapter.getData();
                    // The adapter passed in is the one on this list when tapped, so position
                    // indexes the tips it currently shows.
                    if (data.size() > 0) {
                        String order = data.get(position);
                        if (mOnTipsClickListener != null) {
                            mOnTipsClickListener.OnTipClick(order);
                        }
                    }
                }
            });
        }


        // Replays the click so expansion takes the same path as a user tap, including closing the
        // last opened section unless all sections are shown.
        if (isShowAll){
            ivShowAndHide.callOnClick();
        }else{
            if (baseViewHolder.getLayoutPosition() == defaultShowPosition) {
                ivShowAndHide.callOnClick();
            }
        }

    }

    /**
     * -1 means no section opens by default and no section is recorded as open.
     */
    private int defaultShowPosition = -1;
    private int lastShowPosition = -1;


    OnTipsClickListener mOnTipsClickListener;

    public void setOnTipsClickListener(OnTipsClickListener onTipsClickListener) {
        mOnTipsClickListener = onTipsClickListener;
    }

    public void setAnswerCategory(String answerCategory) {
        this.answerCategory = answerCategory;
        // The default only takes effect when rows bind, so this must be called before binding.
        // Unknown categories fall back to the normal-help section.
        switch (answerCategory) {
            case "TZWMEETING.meeting_notify":
                setDefaultShowPosition(POSITION_MEETING_HELP);
                break;
            case "TZWMEETING.meetingNotify":
                setDefaultShowPosition(POSITION_ACTIVITY_HELP);
                break;
            case "TZWMEETING.NORMAL_NOTICE":
                setDefaultShowPosition(POSITION_NORMAL_HELP);
                break;
            case "TZWMEETING.PHONE_CALL":
                setDefaultShowPosition(POSITION_PHONE_CALL);
                break;
            default:
                setDefaultShowPosition(POSITION_NORMAL_HELP);
        }
    }

    /**
     * 默认展开显示的item
     */
    public void setDefaultShowPosition(int defaultShowPosition) {
        this.defaultShowPosition = defaultShowPosition;
    }


    /**
     * 显示全部的help
     */
    public void setShowAllHelp() {
        // Once set, every section expands when bound, and opening one no longer collapses the
        // previous one.
        isShowAll = true;
    }

    /**
     * 遍历得到子文本集合
     */
    public List<String> fliterSubList(List<VoiceMainHelpTextBean> subText) {
        // Returns, in input order, the text of each bean whose onDefault is "0"; an empty input
        // gives an empty list.
        List<String> subList = new ArrayList<>();
        for (int i = 0; i < subText.size(); i++) {
            VoiceMainHelpTextBean textBean = subText.get(i);
            if (textBean.getOnDefault().equals("0")) {
                subList.add(textBean.getText());
            }
        }

        return subList;
    }

    /**
     * 过滤默认展示的条目
     */
    public List<VoiceMainHelpTextBean> fliterDefaultList(List<VoiceMainHelpTextBean> subText1) {
        // Keeps whole beans whose onDefault is "1"; beans with any value other than "0" or "1"
        // appear in neither filtered list.
        List<VoiceMainHelpTextBean> defaultList = new ArrayList<>();
        for (int i = 0; i < subText1.size(); i++) {
            VoiceMainHelpTextBean textBean = subText1.get(i);
            if (textBean.getOnDefault().equals("1")) {
                defaultList.add(textBean);
            }
        }
        return defaultList;
    }

    public interface OnTipsClickListener {
        void OnTipClick(String tip);
    }
}
