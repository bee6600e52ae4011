/*
 * Shows a notice the user received in a web page chosen by notice type, with a matching title in
 * the title bar. On first load an unread notice is reported as read and marked read locally. The
 * back button either closes the screen or, for a meeting notice still waiting for a join decision,
 * opens a popup whose state change is posted as a RefreshReceiveMeetingEvent; getData consumes
 * such events and updates the notice's join state, which the next back press checks again.
 */
package com.drarano.noticeking.ui.fragment.webview;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.request.NoticeAlreadyReadRequest;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.event.RefreshReceiveMeetingEvent;
import com.drarano.noticeking.ui.popupWindow.notice.AlterJoinAndTimeConflictWindow;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe: 接收通知WebView
 * =======================================================
 */
public class CommonWebViewRecvNoticeFragment extends CommonWebViewNoticeFragment implements View.OnClickListener {

    private final String TAG = "CommonWebViewRecvNoticeFragment";
    /**
     * Title bar: initView gives it a drawable background and onFinishListener replaces that with a
     * plain colour.
     */
    private LinearLayout llTitle;
    private TextView tvTitle;

    public static CommonWebViewRecvNoticeFragment newInstance(Notice notice, String syncType) {
        CommonWebViewRecvNoticeFragment fragment = new CommonWebViewRecvNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NOTICE", notice);
        bundle.putString("SYNCTYPE", syncType);
        bundle.putSerializable("PROGRESS", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        llTitle = (LinearLayout) getView(R.id.include_title_ll);
        Drawable drawable = getResources().getDrawable(R.drawable.title_content_bg);
        llTitle.setBackground(drawable);

        tvTitle = (TextView) getView(R.id.tv_title);
        getView(R.id.linear_back).setOnClickListener(this);
    }

    @Override
    protected void loadDataOnce() {
        super.loadDataOnce();
        // Status "1" marks an unread notice: a read request is sent through NoticeApi and the
        // local copy is set to "2" without waiting for a reply.
        if ("1".equals(notice.getIsreaded())) {
            NoticeManager noticeManager = new NoticeManager(mContext);
            NoticeAlreadyReadRequest noticeAlreadyRead = noticeManager.getNoticeAlreadyRequest(notice);
            new NoticeApi(mContext).noticeAlreadyRead(noticeAlreadyRead);
            notice.setIsreaded("2");
        }
    }

    @Override
    protected void getH5() {
        // Notice types other than 1 to 4 keep the generic title and leave h5 unchanged.
        String title = getString(R.string.notice);
        if ("1".equals(noticeType)) {
            title = getString(R.string.meet_notice);
            String noticestatus =  notice.getNoticestatus();
            String isjoin;
            // A meeting with status "9" reports join state "4" in the URL whatever isjoin holds.
            if ("9".equals(noticestatus)) {
                isjoin = "4";
            } else {
                isjoin = notice.getIsjoin();
            }
            h5 = CommonUtil.getMeetingDetailH5(notice) + "&2&" + isjoin;
        } else if ("2".equals(noticeType)) {
            title = getString(R.string.activity_notice);
            h5 = CommonUtil.getActivityDetailH5WithSuffix(notice);
        } else if ("3".equals(noticeType)) {
            title = getString(R.string.express_notice);
            // Express URLs end with "&2&", the signed-in user's ufid, "&" and the notice subtype.
            h5 = notice.getH5url() + "&2&" + LoginResponseUtil.getLoginResonse().getUfid() + "&" + notice.getSubtype();
        } else if ("4".equals(noticeType)) {
            // File notices only get a title; h5 is not set here.
            title = getString(R.string.file_notice);
        }
        // Skipped when the title view has not been bound.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        MontLog.e(TAG, "h5 : " + h5);
    }

    @Override
    public void onFinishListener(WebView webView) {
        // The solid colour replaces the drawable background before the parent's finish handling
        // runs.
        llTitle.setBackgroundColor(App.getContext().getResources().getColor(R.color.possible_result_points));
        super.onFinishListener(webView);
    }

    @Override
    protected void finishLoaded(WebView webView) {
        super.finishLoaded(webView);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_common_webview_recv;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                handlerBackClick();
                break;
        }
    }

    private void handlerBackClick() {
        switch (noticeType) {
            case "1":
                // 会议通知，其他状态即参与和截止都不需要提醒
                if (checkMeetingNoticeNoNeedAlter(notice)) {
                    // A true result means a reminder is needed, so the popup opens and the screen
                    // stays open; false closes the screen directly.
                    AlterJoinAndTimeConflictWindow alterWindow = new AlterJoinAndTimeConflictWindow(getActivity(), notice);
                    alterWindow.setJoinStateChangeListener(new AlterJoinAndTimeConflictWindow.JoinStateChangeListener() {
                        @Override
                        public void onStateChange(String newState) {
                            // The event is posted from the UI thread; getData in this fragment
                            // receives it as well and updates the notice.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RefreshReceiveMeetingEvent refreshReceiveMeetingEvent = new RefreshReceiveMeetingEvent();
                                    refreshReceiveMeetingEvent.joinTag = newState;
                                    refreshReceiveMeetingEvent.noticeId = notice.getNoticeid();
                                    EventBus.getDefault().post(refreshReceiveMeetingEvent);
                                }
                            });
                        }
                    });
                    alterWindow.showAtCenter();
                } else {
                    finish();
                }
                break;
            default:// 其他通知直接关闭
                finish();
                break;
        }
    }

    private boolean checkMeetingNoticeNoNeedAlter(Notice notice) {
        // Returns true only when the meeting is neither closed (status "9" or "7") nor over, and
        // the user has neither joined ("1") nor chosen "2"; a null notice returns false.
        if (notice == null) {
            return false;
        }
        String noticestatus = notice.getNoticestatus();
        boolean isneed = true;
        switch (noticestatus) {
            case "9":
            case "7":
                // 截止和已结束
                isneed = false;
                break;
            default:
                try {
                    // endtm is compared in seconds with the current time in seconds; for example
                    // endTime 100 against currentTime 200 means the meeting is over, so no
                    // reminder is shown.
                    long endTime = Long.valueOf(notice.getEndtm());
                    long currentTime = Calendar.getInstance().getTime().getTime() / 1000;
                    if (endTime < currentTime) {
                        isneed = false;
                    } else {
                        if ("2".equals(notice.getIsjoin())) {
                            isneed = false;
                        } else if ("1".equals(notice.getIsjoin())) {// 参与
                            isneed = false;
                        } else {
                            isneed = true;
                        }
                    }
                } catch (Exception e) {
                    // A null or non-numeric endtm lands here and also skips the reminder.
                    isneed = false;
                }
                break;
        }
        return isneed;
    }

    private void finish() {
        // The web view is released before the host activity finishes.
        x5WebView.release();
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(RefreshReceiveMeetingEvent event) {
        // Events without an id or for another notice are ignored; a match stores the new join
        // state so the next back press sees it and, for "1" or "2", closes directly.
        String noticeId = event.getNoticeId();
        if (!TextUtils.isEmpty(noticeId)) {
            if (noticeId.equals(notice.getNoticeid())) {
                notice.setIsjoin(event.joinTag);
            }
        }
    }
}
