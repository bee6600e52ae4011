/*
 * Shows the details of a notice the user has sent, on an abstract Android screen whose subclass
 * supplies the notice type through getNoticeType() and fills the detail response fields. initView
 * builds a grid of action cells and a ViewPager of status fragments, and which pages exist depends
 * on that type. initData reads the notice from the intent, creates the action item objects and
 * asks for the unread reply count. A tap on a grid cell goes through onItemClick to another
 * screen, a dialog or an API call, and the answers come back through onActivityResult or the
 * EventBus subscriber methods. The current page index is shared by the scroll, bottom-button,
 * again and preview-result handlers, and it picks which fragment receives load-more and resend
 * calls.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.common.util.EmojiFilter;
import com.flyco.tablayout.SlidingTabLayout;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Alm;
import com.drarano.noticeking.bean.CacheActivityNotice;
import com.drarano.noticeking.bean.CacheMeetNotice;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.ProtectName;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.SendCommonMessage;
import com.drarano.noticeking.bean.SendDetailType;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.request.CreateGroupByNoticeRequest;
import com.drarano.noticeking.bean.request.MeetingNoticeCancelRequest;
import com.drarano.noticeking.bean.response.CreateGroupByNoticeResponse;
import com.drarano.noticeking.bean.response.GetSendFileNoticeDetailResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.MeetingNoticeCancelResponse;
import com.drarano.noticeking.bean.response.MessageLengthResponse;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryExpressNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.bean.response.UplinkMessageUnReadNumResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.CommonWebView2SendDetailActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateActivityNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateMeetingNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.live.StartLiveActivity;
import com.drarano.noticeking.ui.adapter.GirdViewSendDetailAdapter;
import com.drarano.noticeking.ui.fragment.UpLinkMsgFragment;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewAttendMeetingStatusDetailFragment;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewDisscussDetailFragment;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewLookDetailStatusFragment;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewReportDetailStatusFragment;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewSendDetailStatusFragment;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewSignDetailStatusFragment;
import com.drarano.noticeking.ui.view.ScrollViewGridView;
import com.drarano.noticeking.ui.view.ScrollViewPager;
import com.drarano.noticeking.ui.view.ScrollViewSendBaseNotice;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.dialog.CreateGroupDialog;
import com.drarano.noticeking.ui.view.dialog.CustomAgainDialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonDialogUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.GroupUtil;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.ShareFileUtils;
import com.drarano.noticeking.util.ShareUtil.ShareToUtils;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemEnv;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 发出的通知详情基类
 */

public abstract class SendNewBaseNoticeDetailActivity extends
        BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "SendNewBaseNoticeDetailActivity";
    /**
     * 上传会议总结
     */
    protected final int REQUEST_CODE_UPLOAD_MEETING_SUMMARY = 257;
    /**
     * 选择发送方式预览
     */
    public static final int REQUEST_CODE_SEND_PREVIEW = 258;
    /**
     * 分享文件
     */
    public static final int REQUEST_CODE_SHARE = 259;
    /**
     * 列表项 查看
     */
    protected final int gridIndexLook = 1;
    /**
     * 列表项 编辑
     */
    protected final int gridIndexEdit = 2;
    /**
     * 列表项 添加接收人
     */
    protected final int gridIndexAddPeopel = 3;
    /**
     * 列表项 群组
     */
    protected final int gridIndexGroup = 4;
    /**
     * 列表项 直播
     */
    protected final int gridIndexLive = 5;
    /**
     * 列表项 取消
     */
    protected final int gridIndexCanle = 6;
    /**
     * 列表项 现场签到
     */
    protected final int gridIndexSing = 7;
    /**
     * 列表项 修改报名
     */
    protected final int gridIndexReport = 8;
    /**
     * 列表项 转发
     */
    protected final int gridIndexShare = 9;
    /**
     * 列表项 总结
     */
    protected final int gridIndexSummary = 10;
    /**
     * 列表项 订单详情
     */
    protected final int gridIndexTransaction = 11;
    /**
     * 列表项 复制
     */
    protected final int gridIndexCopy = 12;
    /**
     * 列表项 回复
     */
    protected final int gridIndexReplay = 13;
    /**
     * 列表项 发送状态
     */
    protected final int gridIndexSend = 14;

    /**
     * 当前拿到的通知
     */
    protected Notice mNotice;
    /**
     * 通知管理
     */
    protected NoticeManager noticeManager;

    /**
     * 通知api
     */
    protected NoticeApi noticeApi;

    /**
     * Back bar in the title row; its click reaches onClick, which finishes the activity.
     */
    private LinearLayout linearBack;

    /**
     * 标题
     */
    protected TextView tvTitle;

    /**
     * 集合
     */
    private GirdViewSendDetailAdapter adapter;


    /**
     * Group-name dialog, built on the first tap in popuCreateGroupChatDialog and shown again on
     * later taps, so it is created at most once per activity instance.
     */
    private AlertDialog alertDialog;

    /**
     * Action items for the grid. initData creates all of them, but only typeSee and sendStatu get
     * a type, text and icon there; the others start empty and have no type code until something
     * sets one.
     */
    protected SendDetailType typeSee;
    protected SendDetailType transaction;
    protected SendDetailType editNotice;
    protected SendDetailType addPeople;
    protected SendDetailType signCode;
    protected SendDetailType reportCode;
    protected SendDetailType share;
    protected SendDetailType live;
    protected SendDetailType summary ;
    protected SendDetailType copy;
    protected SendDetailType cancle;
    protected SendDetailType replay;
    protected SendDetailType sendStatu;
    /**
     * Full action list that the expand/collapse toggle rebuilds from. setListData fills the grid
     * from its own parameter, while the toggle reads this field, so the two must hold the same
     * items for the toggle to show the right cells.
     */
    protected List<SendDetailType> data;

    /**
     * 通知的group聊天ID，为0或空时可创建群聊
     */
    protected String groupId;

    /**
     * 通知人数，超过500不能建群
     */
    protected int allPeopleCount;
    /**
     * Meeting-cancel dialog, built once in cancelMeeting and dismissed in onActivityResult when
     * the send-way preview returns with DIALOGTYPE 1.
     */
    private CustomAgainDialog cancelDialog1;


    /**
     * 转发的通知信息
     */
    protected ShareBean mShareBean;
    /**
     * Detail responses by notice type: file for "4", express for "3", activity for "2" and meeting
     * for "1". Nothing in this class assigns them, yet the report, summary, transaction, copy and
     * cancel handlers read them directly, so the matching one must be loaded before those cells
     * are tapped.
     */
    protected GetSendFileNoticeDetailResponse responseFile;
    protected QueryExpressNoticeDetailResponse responseExpress;
    protected QueryActivityNoticeDetailResponse responseActivity;
    protected QueryMeetingNoticeDetailResponse responseMeet;
    /**
     * Send options chosen in the cancel dialog, kept until the preview returns so that
     * cancelMeetingDo can read the app, msm and content values from it.
     */
    private SendCommonMessage message;
    /**
     * Send way returned by the preview screen. It stays 0 until a preview result arrives, and the
     * cancel response handler sends SMS only when it is 2.
     */
    private int sendType;
    private ScrollViewGridView gridView;
    private ScrollViewPager viewPager;
    /**
     * 再发一次-取消列表-按钮
     */
    public TextView tvAgain;
    public TextView tvAgainReport;
    /**
     * 取消列表-按钮 - 不通过
     */
    public TextView tvNoPass;
    /**
     * 取消列表-按钮 - 通过
     */
    public TextView tvPass;
    /**
     * 取消列表-按钮 - 加入群组
     */
    public TextView tvJoinGroup;
    /**
     * Row holding the pass, no-pass, join-group and report-again buttons; onPageSelected shows it
     * only on page 1 of an activity notice.
     */
    private LinearLayout rlBotton;
    /**
     * Discussion input bar; onPageSelected shows it only on page 2 of an operations notice.
     */
    private LinearLayout rlDisscuss;

    /**
     * 讨论-内容
     */
    public EditText etDisscuss;
    public TextView tvSend;
    /**
     * Set to 1 by cancelMeeting and to any value through setDialogType. The
     * REQUEST_CODE_SEND_PREVIEW branch of onActivityResult reads it to choose between cancelling
     * the meeting and resending from a fragment.
     */
    private int DIALOGTYPE =1;//1 取消   2再发一次----用来区分选择发送方式时处理逻辑
    private ImageView ivDownUp;
    /**
     * When true, tempList holds every item of data and the arrow points up; when false, the grid
     * shows only the first five.
     */
    private boolean isDown = false;//判断是否需要缩放，及处于当前的缩放状态
    /**
     * Backing list handed to the grid adapter. It is always cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same list object.
     */
    private List<SendDetailType> tempList;
    protected final int detalTime = 300;
    private ScrollViewSendBaseNotice scrollView;
    private ImageView ivToTop;
    private boolean backflag = false;

    /**
     * Current ViewPager page, updated in onPageSelected. Page 0 is always the send-status
     * fragment; what pages 1 and 2 hold depends on the notice type.
     */
    private int index = 0;
    /**
     * 子布局
     */
    private NewSendDetailStatusFragment sendDetailStatusFragment;
    /**
     * initViewPager creates only the fragments that belong to the current notice type and the rest
     * stay null, so callers choose among them by notice type and index.
     */
    private NewAttendMeetingStatusDetailFragment attendMeetingStatusDetailFragment;
    private NewLookDetailStatusFragment lookDetailStatusFragment;
    private NewDisscussDetailFragment disscussDetailFragment;
    private NewReportDetailStatusFragment reportDetailStatusFragment;
    private NewSignDetailStatusFragment signDetailStatusFragment;

    /**
     * Height of the send-status fragment, re-read on every scroll event and used in the
     * back-to-top threshold.
     */
    private int mHeight  =0;
    /**
     * Tab strip height taken from its LayoutParams in initViewPager. It is a pixel size only when
     * the layout gives the strip a fixed height; the size constants WRAP_CONTENT and MATCH_PARENT
     * are negative numbers.
     */
    private int tabHeight = 0;

    @Override
    protected int bindLayout() {
        return R.layout.activity_send_new_notice_detail;
    }

    /**
     * Binds views and builds the grid, the pager and the bottom bars. Both initGridView and
     * initViewPager call getNoticeType(), so the subclass must return a valid type at this point.
     */
    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(this);

        linearBack = (LinearLayout) getView(R.id.linear_back);

        linearBack.setOnClickListener(this);

        tvTitle = (TextView)getView(R.id.tv_title);
        // Blank until initData puts the notice title here, which happens only when the intent
        // yields a notice.
        tvTitle.setText("");


        initGridView();
        initViewPager();

        initAgain();
    }

    /**
     * Binds the bottom bars. The button row and the discussion bar start hidden and onPageSelected
     * toggles them; tvAgain keeps whatever visibility the layout gives it until a page is
     * selected.
     */
    private void initAgain(){
        tvAgain = (TextView)getView(R.id.layout_notice_send_detail_bottom_tv_again);
        // tvAgain is the only bottom button given a listener here. Its click calls again(), which
        // sends the request to the fragment on the current page.
        tvAgain.setOnClickListener(this);

        rlBotton = (LinearLayout)getView(R.id.layout_notice_send_detail_bottom_linear_bottom);
        rlBotton.setVisibility(View.GONE);

        rlDisscuss = (LinearLayout)getView(R.id.activity_send_new_notice_detail_bottom_discuss);
        rlDisscuss.setVisibility(View.GONE);

        etDisscuss = (EditText) getView(R.id.layout_file_commdicuss_edittext);
        tvSend = (TextView) getView(R.id.layout_file_commdicuss_tv_send);
        // The pass, no-pass, join-group and report-again buttons are only looked up here; this
        // class sets no listener on them.
        tvNoPass = (TextView) getView(R.id.btn_not_pass);
        tvPass = (TextView) getView(R.id.btn_pass);
        tvJoinGroup = (TextView) getView(R.id.btn_group);
        tvAgainReport = (TextView) getView(R.id.btn_again);

    }

    /**
     * 初始化gridview
     */
    private void initGridView() {
        tempList = new ArrayList<SendDetailType>();
        gridView = (ScrollViewGridView) findViewById(R.id.activity_send_new_notice_detail_grid_view);
        // The adapter reads tempList, so the grid shows exactly what tempList holds after each
        // notifyDataSetChanged.
        adapter = new GirdViewSendDetailAdapter(this,tempList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // Toggle between showing all items and only the first five. setListData makes it visible
        // only when there are more than five items.
        ivDownUp = (ImageView)findViewById(R.id.activity_send_new_notice_detail_down_up);
        ivDownUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing copies exactly the first five entries of the data field, so that
                // field needs at least five items whenever the toggle is visible.
                if(isDown){//收起
                    tempList.clear();
                    for(int i=0;i<5;i++){
                            tempList.add(data.get(i));
                    }
                    adapter.notifyDataSetChanged();

                    ivDownUp.setImageResource(R.drawable.icon_drop_down);
                    isDown = false;
                }else{
                    tempList.clear();
                    tempList.addAll(data);
                    adapter.notifyDataSetChanged();
                    ivDownUp.setImageResource(R.drawable.icon_drop_up);
                    isDown = true;
                }

            }
        });

       /**
         * 创建指引页面
         */

        if(getNoticeType().equals("2") || getNoticeType().equals("1") ){
            // Posted so the guide runs after the grid's first layout pass, when
            // gridView.getChildAt(3) exists and can be highlighted. Only meeting ("1") and
            // activity ("2") notices get the guide.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    guide();
                }
            });
        }



        ivToTop = (ImageView)getView(R.id.activity_send_new_notice_detail_iv_to_top);
        ivToTop.setOnClickListener(this);
        // Hidden at the start; the scroll-changed listener below shows it once the user has
        // scrolled past the upper content.
        ivToTop.setVisibility(View.GONE);
        scrollView = (ScrollViewSendBaseNotice)getView(R.id.activity_send_new_notice_detail_scrollvew);
        // When the scroll view reports that it reached the bottom, the load-more call goes to the
        // fragment on the current page. A meeting notice on page 1 loads more attendance rows, for
        // example, while page 2 of an operations notice (discussion) and express notices past page
        // 0 do nothing.
        scrollView.setOnScrollToBottomListener(new ScrollViewSendBaseNotice.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean toBottom) {
                    if(toBottom){
                        if(getNoticeType().equals("3")){//通行证
                            sendDetailStatusFragment.onLoadingMore();
                        }else if(getNoticeType().equals("4")){//运营
                            if(index == 0){
                                sendDetailStatusFragment.onLoadingMore();
                            }else  if(index == 1){
                                lookDetailStatusFragment.onLoadingMore();
                            }else if(index == 2){

                            }
                        }else if(getNoticeType().equals("2")){//活动
                            if(index == 0){
                                sendDetailStatusFragment.onLoadingMore();
                            }else  if(index == 1){
                                reportDetailStatusFragment.onLoadingMore();
                            }else if(index == 2){
                                signDetailStatusFragment.onLoadingMore();
                            }
                        }else if(getNoticeType().equals("1")){//会议
                            if(index == 0){
                                sendDetailStatusFragment.onLoadingMore();
                            }else  if(index == 1){
                                attendMeetingStatusDetailFragment.onLoadingMore();
                            }else if(index == 2){
                                signDetailStatusFragment.onLoadingMore();
                            }
                        }
                    }
            }
        });
        // Shows the back-to-top button once the scroll offset passes the grid, the send-status
        // fragment and the tab strip. With a grid of 400 px, a fragment of 600 px and tabs of 120
        // px the threshold is 1120, so y = 1200 shows the button and y = 1000 hides it.
        scrollView.setOnObservableScrollViewScrollChanged(new ScrollViewSendBaseNotice.OnHoldTabScrollViewScrollChanged() {
            @Override
            public void onObservableScrollViewScrollChanged(int x, int y, int oldX, int oldY) {

                // On page 2 of an operations notice the fragment height is treated as 0, so the
                // button appears after only the grid and the tab strip have scrolled by.
                if(index == 2 && getNoticeType().equals("4")){
                    mHeight = 0;
                }else{
                    mHeight = sendDetailStatusFragment.getHeight();
                }

                int gridHeight = gridView.getHeight();

                    if (y >= gridHeight + mHeight + tabHeight ) {
                        //滚动超过列表区域时显示回到顶部按钮
                        ivToTop.setVisibility(View.VISIBLE);
                    } else {
                        //否则隐藏回到顶部按钮
                        ivToTop.setVisibility(View.GONE);
                    }


            }
        });


    }

    /**
     * Creates the action objects, takes the notice and the backflag extra from the intent, then
     * starts the balance query and the unread reply request.
     */
    @Override
    protected void initData() {
        data = new ArrayList<SendDetailType>();
        // Look is the only item this method adds to data; sendStatu is fully set up but not added
        // here.
        typeSee = new SendDetailType();
        typeSee.setType(gridIndexLook);
        typeSee.setText(getString(R.string.notice_detail_button_look));
        typeSee.setDrawableid(R.drawable.icon_notice_detail_see);
        data.add(typeSee);

        transaction = new SendDetailType();
        editNotice = new SendDetailType();
        addPeople = new SendDetailType();
        signCode = new SendDetailType();
        reportCode = new SendDetailType();
        share = new SendDetailType();
        live = new SendDetailType();
        cancle = new SendDetailType();
        summary = new SendDetailType();
        copy = new SendDetailType();
        mShareBean = new ShareBean();
        replay = new SendDetailType();


        sendStatu = new SendDetailType();
        sendStatu.setType(gridIndexSend);
        sendStatu.setText(getString(R.string.notice_detail_button_sendstatus));
        sendStatu.setDrawableid(R.drawable.icon_notice_detail_sendingstate);

        // noticeApi must exist before requestUplinkUnread runs at the end of this method.
        noticeApi = new NoticeApi(this);
        
        Intent intent = getIntent();
        noticeManager = new NoticeManager(this);
        // The notice can be null here. Setting the title and requestUplinkUnread both check for
        // that, but the handlers behind the live, cancel, copy and group items use mNotice without
        // a check.
        mNotice = noticeManager.getNoticeFromIntent(intent);

        // Defaults to false when the intent has no such extra.
        backflag = intent.getBooleanExtra("backflag",false);

         if(mNotice != null){
             tvTitle.setText(mNotice.getTitle());
         }


        CommonUtil.queryBalance(mContext);

        // Asks for the unread reply count only for meeting and activity notices; the badge is
        // updated when an UplinkMessageUnReadNumResponse event arrives.
        requestUplinkUnread();

    }

    /**
     * 设置data---包括几种类型的
     */
    public void setListData(List<SendDetailType> data){
        // A null argument leaves the grid as it is. For a list that is not null, every item is
        // shown; with more than five the toggle appears in its expanded state, and with five or
        // fewer it is hidden.
        if(data != null){
            tempList.clear();
            // A list of 7 items shows all 7, makes the toggle visible with the up arrow and sets
            // isDown true. A list of 4 items shows 4 and hides the toggle.
            if(data.size()>5){

                ivDownUp.setVisibility(View.VISIBLE);
               tempList.addAll(data);
               ivDownUp.setImageResource(R.drawable.icon_drop_up);
               isDown = true;
           }else{
                tempList.addAll(data);
                ivDownUp.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        // Handles the back bar, the again button and the back-to-top button; grid cells are
        // handled by onItemClick instead.
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.layout_notice_send_detail_bottom_tv_again:

                again();

                break;
            case R.id.activity_send_new_notice_detail_iv_to_top:
                // Jumps to the top. The scroll-changed callback then sees a y below the threshold
                // and hides ivToTop.
                scrollView.scrollTo(0,0);
                break;
            default:
                break;
        }

    }

    /**
     * Sends the again button to the current page. Page 0 opens the send-status dialog. Page 1
     * opens the look dialog for operations notices, the attendance dialog for meetings, and does
     * nothing for activities. Page 2 starts sign-in again for any type other than operations.
     */
    private void again(){
        if(index == 0){
                sendDetailStatusFragment.noticeDialog();
        }else  if(index == 1){

               if(getNoticeType().equals("4")){
                   lookDetailStatusFragment.noticeDialog();
               }else if(getNoticeType().equals("2")){

               }else  if(getNoticeType().equals("1")){
                   attendMeetingStatusDetailFragment.noticeDialog();
               }


        }else if(index == 2 ){

              if(getNoticeType().equals("4")){

              }else{
                  //签到
                  signDetailStatusFragment.tvAgainSign();
              }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell is looked up through the adapter, that is in tempList, so the position matches
        // what the collapsed or expanded grid shows right now.
        SendDetailType s = (SendDetailType) adapter.getItem(position);
        onItemClick(s);
    }

    public void onItemClick(SendDetailType s) {
        // Switches on the item's type code. For edit, add receivers, live, cancel, transaction and
        // copy, an item whose isChangeTextColor() is true does nothing.
        switch (s.getType()) {
            case gridIndexLook://查看
                // 会议、活动、 通行证:H5地址
                if(getNoticeType().equals("4")){//运营
                    // Operations notices open the native file-notice view, which needs
                    // responseFile; until that response is loaded the tap has no effect.
                    if(responseFile != null){
                        Bundle b = new Bundle();
                        b.putSerializable("KEY_NOTICE_DRARANO", mNotice);
                        b.putSerializable("KEY_NOTICE_SEND", responseFile);
                        forward(LookSendFileNoticeDetailActivity.class, b);
                    }

                }else {//通知H5
                    // Every other type opens the shared web view with the notice, sync type "1"
                    // and the matching detail response. A type outside 1, 2 and 3 sends no
                    // KEY_NOTICE_SEND entry.
                    Bundle b = new Bundle();
                    b.putSerializable("KEY_NOTICE_DRARANO", mNotice);
                    b.putString("KEY_SYNC_TYPE_DRARANO", "1");
                    if (getNoticeType().equals("3")) {
                        b.putSerializable("KEY_NOTICE_SEND", responseExpress);
                    } else if (getNoticeType().equals("2")) {
                        b.putSerializable("KEY_NOTICE_SEND", responseActivity);
                    } else if (getNoticeType().equals("1")) {
                        b.putSerializable("KEY_NOTICE_SEND", responseMeet);
                    }
                    b.putBoolean("isSetting", true);
                    forward(CommonWebView2SendDetailActivity.class, b);
                }
                break;
            case gridIndexEdit://编辑
                //活动、会议通知编辑
                if(!s.isChangeTextColor()){
                    Bundle bundle = new Bundle();
                    // Only activity and meeting notices put a response into the bundle; for any
                    // other type the edit screen is opened with an empty bundle.
                    if (getNoticeType().equals("2")) {
                        bundle.putSerializable("KEY_NOTICE_SEND", responseActivity);
                    } else if (getNoticeType().equals("1")) {
                        bundle.putSerializable("KEY_NOTICE_SEND", responseMeet);
                    }
                    forward(EditNoticeSendActivity.class, bundle);
                }
                break;
            case gridIndexAddPeopel://添加接收人
                //添加接收人
                if(!s.isChangeTextColor()){
                    Bundle b = new Bundle();
                    b.putSerializable("KEY_NOTICE_DRARANO", mNotice);
                    // Passes the detail response that matches the notice type to the add-receiver
                    // screen, along with the notice itself.
                    if (getNoticeType().equals("3")) {
                        b.putSerializable("KEY_NOTICE_SEND", responseExpress);
                    } else if (getNoticeType().equals("2")) {
                        b.putSerializable("KEY_NOTICE_SEND", responseActivity);
                    } else if (getNoticeType().equals("1")) {
                        b.putSerializable("KEY_NOTICE_SEND", responseMeet);
                    }
                    forward(AddReceiverActivity.class, b);
                }
                break;
            //群组
            case gridIndexGroup://群组聊天
               // No disabled check for the group item; popuCreateGroupChatDialog applies its own
               // group-id, size and count rules.
               popuCreateGroupChatDialog();
                break;
            //直播
            case gridIndexLive://直播
                if(!s.isChangeTextColor()){
                    //活动、会议直播界面
                    Intent intent = new Intent(mContext, StartLiveActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("KEY_NOTICE_DRARANO", mNotice);
                    mContext.startActivity(intent);
                }
                break;
            //取消
            case gridIndexCanle://取消
                if(!s.isChangeTextColor()){
                    // A notice with status "11" is cancelled through cancelSend, with no send
                    // options. Any other status goes through cancelMeeting's dialog and the
                    // send-way preview.
                    if ("11".equals(mNotice.getNoticestatus())) {
                        cancelSend();
                    } else {
                        cancelMeeting();
                    }
                }
                break;
            //现场签到
            case gridIndexSing://签到
                //活动现场签到
                Intent intent2 = new Intent(this, SendActivityNoticeReportNameQrActivity.class);
                // Opens the same QR screen as the report item below; here the from-where extra is
                // 1 and no share bean or report status is passed.
                intent2.putExtra("KEY_NOTICE_DRARANO", mNotice);
                intent2.putExtra("KEY_FROM_WHERE_drarano", 1);
                startActivity(intent2);
                break;
            //修改报名
            case gridIndexReport://修改报名
                //活动
                Intent intent3 = new Intent(this, SendActivityNoticeReportNameQrActivity.class);
                intent3.putExtra("KEY_NOTICE_DRARANO", mNotice);
                intent3.putExtra("KEY_SHARE_BEAN_DRARANO", mShareBean);
                // Reads responseActivity, so this item needs the activity detail to be loaded; the
                // inside flag was written by the ActivityInsideEvent handler.
                intent3.putExtra("KEY_REPORT_STATUS", responseActivity.getInsideActivity());
                startActivity(intent3);
                break;
            //转发
            case gridIndexShare://转发
                // 会议、活动
                if (getNoticeType().equals("2")) {
                    // Activity notices open the share window with the share bean, meetings open
                    // the share screen, and every other type does nothing.
                    ShareToUtils.toShareWindow(mContext, mNotice, "1", mShareBean);
                } else if (getNoticeType().equals("1")) {
                    ShareToUtils.toShareActivity(mContext, mNotice, "1");
                }

                break;
            //总结
            case gridIndexSummary://总结
                //会议总结
               String  ishasminutes = responseMeet.getIshasminutes();
                // A missing minutes flag counts as "1", so the upload screen opens and its result
                // returns under REQUEST_CODE_UPLOAD_MEETING_SUMMARY; any other value opens the
                // summary reading screen.
                if(ishasminutes == null){
                    ishasminutes ="1";
                }
                if ("1".equals(ishasminutes)) {
                    Intent intent = new Intent(mContext, MeetingSummaryUploadActivity.class);
                    intent.putExtra("KEY_NOTICE_DRARANO", mNotice);
                    startActivityForResult(intent, REQUEST_CODE_UPLOAD_MEETING_SUMMARY);
                } else {
                    Intent intent = new Intent(mContext, MeetingSummaryReadActivity.class);
                    intent.putExtra("KEY_NOTICE_DRARANO", mNotice);
                    startActivity(intent);
                }

                break;
            //订单详情
            case gridIndexTransaction://订单详情
                //会议、活动、通行证:交易记录
                // 1.活动、会议
                if (!s.isChangeTextColor()) {
                    // Passes the number sent, success plus failure, with empty strings counted as
                    // 0: sdsucc "12" and sdfail "" give 12 + 0 = 12. A value that is not numeric
                    // makes parseInt throw NumberFormatException. Any type other than "2" reads
                    // responseMeet.
                    if ("2".equals(getNoticeType())) {
                        String succ = responseActivity.getSdsucc();
                        String fail = responseActivity.getSdfail();
                        succ = TextUtils.isEmpty(succ) ? "0" : succ;
                        fail = TextUtils.isEmpty(fail) ? "0" : fail;
                        CreateNoticeTransactionActivity.startActivity(SendNewBaseNoticeDetailActivity.this, mNotice, Integer.valueOf(Integer.parseInt(succ) + Integer.parseInt(fail)));
                    } else {
                        String succ = responseMeet.getSdsucc();
                        String fail = responseMeet.getSdfail();
                        succ = TextUtils.isEmpty(succ) ? "0" : succ;
                        fail = TextUtils.isEmpty(fail) ? "0" : fail;
                        CreateNoticeTransactionActivity.startActivity(SendNewBaseNoticeDetailActivity.this, mNotice, Integer.valueOf(Integer.parseInt(succ) + Integer.parseInt(fail)));
                    }
                }
                break;
            //复制
            case gridIndexCopy ://复制
                //编辑界面:会议、活动
                if(!s.isChangeTextColor()){
                    // copyNotice builds a draft only for activity and meeting notices; it does
                    // nothing for other types.
                    copyNotice();
                }
                break;
            //回复
            case gridIndexReplay://回复
                //回复列表
                ExportUplinkMsgActivity.startActivity(this, mNotice);
                break;
            //发送状态
            case gridIndexSend ://发送状态
                // Opens the send-state list for this notice with the extra argument "1".
                SendNoticeStateActivity.startActivity(this, mNotice, "1");
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Finishes directly, the same as tapping the back bar.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled preview leaves the cancel dialog open and
        // sends nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case REQUEST_CODE_SEND_PREVIEW: {

                // The preview's send type defaults to 3; 3 maps to way type "1" and any other
                // value to "2". A preview that returns 2, for example, gives waytype "2", and
                // sendType 2 later makes the cancel response send SMS.
                sendType = data.getIntExtra("KEY_SEND_TYPE", 3);
                String waytype = ((sendType == 3) ? "1" : "2");

                // Cancel flow: progress is shown, the dialog is closed, and the request is built
                // from the stored message, with getSubStr(title, 0, 12) passed as the
                // protect-words argument.
                if(DIALOGTYPE == 1 ){           //取消
                    showProgressDialog();
                    cancelDialog1.dismiss();
                    cancelMeetingDo(waytype, message.getApp(), message.getMsm(), message.getContent(), StrUtil.getSubStr(tvTitle.getText().toString().trim(),0,12));

                }else if(DIALOGTYPE == 2){       //再次发送通知

                    // Resend flow: the fragment is chosen by index and notice type in the same way
                    // as in again(), and it receives the way type picked in the preview.
                    if (index == 0){
                        //发送
                        sendDetailStatusFragment.noticeAgain(waytype);
                    }else if(index == 1){

                        if(getNoticeType().equals("2")){
                            reportDetailStatusFragment.noticeAgain(waytype);
                        }else if(getNoticeType().equals("1")){
                            attendMeetingStatusDetailFragment.noticeAgain(waytype);
                        }else if(getNoticeType().equals("4")){
                              lookDetailStatusFragment.noticeAgain(waytype);
                        }
                    }else if(index == 2){
                        //在次签到
                        signDetailStatusFragment.noticeAgain(waytype);
                    }

                }


                break;
            }
            // Shares the returned file path when data is present; execution then falls into
            // default, which only breaks.
            case REQUEST_CODE_SHARE: {
                if (data != null) {
                    String filePath = data.getStringExtra("filePath");
                    ShareFileUtils.shareFile(mContext, filePath);
                }
            }

            default:
                break;
        }
    }

    public int getSendType() {
        // Last send type returned by the preview, or 0 if no preview has returned yet.
        return sendType;
    }


    /** 点击群组项时弹出创建群聊天的对话框<br/>*/
    protected void popuCreateGroupChatDialog() {
        // Runs only while no group exists, meaning groupId is null or "0". More than 500 receivers
        // shows the limit toast (500 passes, 501 is blocked), and after that canCreateGroup checks
        // the 200-group cap. When a group already exists the tap does nothing.
        if("0".equals(groupId)||groupId==null){
            if(allPeopleCount > 500){
                ToolToast.showToast(mContext,getString(R.string.create_notice_group_max));
                return;
            }
            if(!canCreateGroup()){
                return;
            }
            // Built once and shown again on later taps, so the create path never stacks two
            // dialogs.
            if(alertDialog==null){
                alertDialog = createGroupChat(mContext,mNotice,getNoticeType());
            }
            alertDialog.show();
        }
    }

    /**
     * Counts local groups whose creator equals the logged-in user's ufid; 200 or more blocks
     * creation and 199 still allows it. A null local list allows creation, and when there is no
     * login response no group is counted.
     */
    private boolean canCreateGroup(){
        List<Group> local_groups = GroupUtil.getGroup("1");
        if(local_groups == null){
            return true;
        }
        int created_group_count = 0;
        LoginResponse loginResponse = getLoginResponse();
        for(Group group : local_groups){
            if(loginResponse != null && loginResponse.getUfid().equals(group.getCreater())){
                created_group_count += 1;
            }
        }
        if(created_group_count >= 200){
            // The format string is the max-group text joined with the group word, and 200 fills
            // its placeholder.
            ToolToast.showToast(getApplicationContext(), String.format(getString(R.string.create_group_max) + getString(R.string.group), 200));
            return false;
        }
        return true;

    }
    /**
     * Shows a name dialog filled in with the notice title. On confirm an empty name or a name with
     * emoji is refused with a toast and the dialog stays open; otherwise the create request is
     * sent, the dialog closes and progress is shown until a CreateGroupByNoticeResponse arrives.
     */
    public AlertDialog createGroupChat(final Context context, final Notice mNotice, final String type) {
    final CreateGroupDialog dialog = new CreateGroupDialog(context);
    dialog.setGroupName(mNotice.getTitle());
    dialog.setOnClickListener(new CreateGroupDialog.OnClickListener() {
        @Override
        public void onClick(View v) {
            String groupName = dialog.getGroupName();
            if (StrUtil.isEmpty(groupName)) {
                ToolToast.showToast(context.getApplicationContext(), getString(R.string.input_group_name));
                return;
            }
            if (EmojiFilter.containsEmoji(groupName)) {
                ToolToast.showToast(context.getApplicationContext(), getString(R.string.content_not_emoji));
                return;
            }
            CreateGroupByNoticeRequest request = noticeManager.getCreateGroupByNoticeRequest(mNotice, type, groupName);
            ContactApi contactApi = new ContactApi(null);
            contactApi.createGroupByNotice(request);
            // Dismissed before the answer arrives, so after a failure the user taps the group item
            // again, which shows the same dialog object.
            dialog.dismiss();
            showProgressDialog();
        }
    });
    dialog.show();
    return dialog;
}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CreateGroupByNoticeResponse response) {
        hideProgressDialog();
        if(response.isSuccess()){
            groupId = response.getGroupid();
        }else if("MNWOS1058".equals(response.getRet())){
            ToolToast.showToast(mContext, getString(R.string.create_group_fail)+":" + response.getDesc());
        } else {
            ToolToast.showToast(mContext, getString(R.string.create_group_fail)+":" + response.getDesc());
        }
    }

    /** 刷新通知的groupid<br/>*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroup(Event.GetGroupEvent getGroupEvent) {
        // The event key "4" resets groupId to "0", which opens the create-group dialog path again.
        if(getGroupEvent!=null){
            if("4".equals(getGroupEvent.getKey())){
                groupId = "0";
            }
        }
    }


    /**
     * 取消还未发送的通知
     */
    protected void cancelSend() {
        // Confirmation dialog; only the positive button sends the cancel request, and both buttons
        // close the dialog.
        new CustomDialog.Builder(this).setTitle(getString(R.string.dialog_cancel_title)).setCancelable(true)
                //添加按钮文字
                .setPositiveButton(getString(R.string.cancel_notice_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelSendingNotice();
                dialog.dismiss();
                dialog.cancel();
            }
        }).setNegativeButton(getString(R.string.cancel_notice_not_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        })
                .create().show();
    }


    private void cancelSendingNotice() {
        // Builds a cancel request with empty comment, app, msm and protect words, and sets no way
        // type or device, unlike cancelMeetingDo. sendType is not changed here, so SMS sending in
        // the response handler depends on any earlier preview.
        MeetingNoticeCancelRequest request = noticeManager.getMeetingNoticeCancelRequest(mNotice, "",
                "", "", "");
        noticeApi.cancelMeetingNotice(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MeetingNoticeCancelResponse response) {
        if (response.isSuccess()) {

            setCancelView();

            String noticeType = "0";
            if (getNoticeType().equals("1")) {
                ToolToast.showToast(mContext, getString(R.string.meetting_cancle));
                // For meetings, SMS is sent with the protect list flagged "2" only when the
                // preview chose send type 2, and the meeting detail is queried again.
                if (sendType == 2) {
                    sendSMS(response.getNoticemsglist(), new ProtectNameList(response.getProtectList(), "2"));
                }
                noticeManager.queryMeetingNoticeDetail(getIntent(), "1");
                noticeType = "1,0,99";
            } else if (getNoticeType().equals("2")) {
                ToolToast.showToast(mContext, getString(R.string.send_cancle_success));
                noticeType = "2,0,99";
            } else if (getNoticeType().equals("3")) {
                ToolToast.showToast(mContext, getString(R.string.send_cancle_success));
                if ("5".equals(mNotice.getSubtype()) || "6".equals(mNotice.getSubtype())) {
                    noticeType = "303,0,99";
                } else if ("3".equals(mNotice.getSubtype()) || "4".equals(mNotice.getSubtype())) {
                    noticeType = "302,0,99";
                } else {
                    noticeType = "3,0,99";
                }
            }

            // 刷新列表
            RefreshNoticeFragmentEvent event = new RefreshNoticeFragmentEvent();
            event.setRefreshTag(100);
            event.setNoticeType(noticeType);//当前取消的通知的类型
            EventBus.getDefault().post(event);

            // Progress is hidden on both branches; on failure the server description is shown.
            hideProgressDialog();
        } else {
            hideProgressDialog();
            ToolToast.showToast(mContext, response.getDesc());
        }
    }

    /**
     * 取消会议
     */
    private void cancelMeeting() {
        // Tells the coming preview result that this is a cancel. The dialog is built once, from
        // the creator name (or the logged-in user's name when it is empty) followed by the
        // formatted cancel text with the title.
        DIALOGTYPE =1;
        if (cancelDialog1 == null) {
            String creatername = responseMeet.getCreatername();
            if (StrUtil.isEmpty(creatername)) {
                creatername = this.getLoginResponse().getName();
            }
            final StringBuilder text = new StringBuilder(creatername);
            text.append(String.format(getString(R.string.cancel_title), tvTitle.getText().toString().trim()));
            cancelDialog1 = CommonDialogUtil.createDialog(mContext, "", getString(R.string.notice_detail_button_cancle_meet), text.toString(), isAuth(), new CommonDialogUtil.OnClickPositiveListener() {
                @Override
                public void onPositiveClick(SendCommonMessage message) {
                    // The SMS way (2) stops here when isSendSMS() returns false. Otherwise the
                    // message is kept and the preview opens for a result, and the confirmation
                    // comes back in onActivityResult.
                    if (message.getWaytype() == 2 && !isSendSMS()) {
                        return;
                    }
                    SendNewBaseNoticeDetailActivity.this.message = message;
                    Intent intent = new Intent(mContext, SendPreviewDialog.class);
                    intent.putExtra("KEY_CREATE_MEETING_REQUEST", message);
                    // totalnum is the participant count, so responseMeet.getParticipants() must
                    // not be null here.
                    intent.putExtra("totalnum", responseMeet.getParticipants().size());
                    intent.putExtra("KEY_SEND_TYPE", message.getWaytype());
                    startActivityForResult(intent, REQUEST_CODE_SEND_PREVIEW);
                    AnimUtil.fromDownToUp(mActivity);
                }
            });
        }
        cancelDialog1.show();
    }

    /**
     * Builds the full cancel request with the send way and device "2"; the answer is handled in
     * getData(MeetingNoticeCancelResponse).
     */
    private void cancelMeetingDo(String waytype, String app, String msm, String comment, String protectWords) {
        MeetingNoticeCancelRequest request = noticeManager.getMeetingNoticeCancelRequest(mNotice, comment,
                app, msm, protectWords);
        request.setWaytype(waytype);
        request.setDevice("2");
        noticeApi.cancelMeetingNotice(request);
    }

    /**
     * Called after a cancel succeeds, before the toast and the refresh event, so the subclass can
     * show the cancelled state.
     */
    protected abstract void setCancelView();


    /**
     * 获取 滑动布局的 标题
     * @return
     */
    private List<String> getTitleData(){
        // Tab titles in the order initViewPager adds fragments. The adapter's page count is this
        // list's size, so titles and fragments must stay the same length: 1 for express notices, 3
        // for types 1, 2 and 4.
        List<String> title = new ArrayList<>();
        title.add(getString(R.string.notice_send_statu));
        if(getNoticeType().equals("3")){//通行证

        }else if(getNoticeType().equals("4")){//运营
            title.add(getString(R.string.notice_look_statu));
            title.add(getString(R.string.discuss));

        }else if(getNoticeType().equals("2")){//活动
            title.add(getString(R.string.notice_enter_statu));
            title.add(getString(R.string.notice_sign_statu));
        }else if(getNoticeType().equals("1")){//会议
            title.add(getString(R.string.notice_meet_statu));
            title.add(getString(R.string.notice_sign_statu));
        }
        return title;
    }



    private void initViewPager(){
        viewPager = (ScrollViewPager)findViewById(R.id.layout_send_notice_detail_fragment_pager);
        SlidingTabLayout tabLayout = (SlidingTabLayout)findViewById(R.id.layout_send_notice_detail_fragment_tablayout);

        // Read before any layout pass, so this is the declared layout height, not a measured one.
        tabHeight = tabLayout.getLayoutParams().height;
        List<Fragment> lists = new ArrayList<>();
        sendDetailStatusFragment = new NewSendDetailStatusFragment();
        lists.add(sendDetailStatusFragment);

        if(getNoticeType().equals("3")){//通行证


                // Express notices have a single tab, so the strip is narrowed to a third of the
                // screen width: 360 px on a 1080 px screen. The cast needs the strip's parent to
                // be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
                params.width =   SystemEnv.getScreenWidth(this)/3;
                tabLayout.setLayoutParams(params);

        }else if(getNoticeType().equals("4")){//运营
            lookDetailStatusFragment = new NewLookDetailStatusFragment();
            disscussDetailFragment = new NewDisscussDetailFragment();
            lists.add(lookDetailStatusFragment);
            lists.add(disscussDetailFragment);

        }else if(getNoticeType().equals("2")){//活动
            reportDetailStatusFragment = new NewReportDetailStatusFragment();
            signDetailStatusFragment = new NewSignDetailStatusFragment();
            lists.add(reportDetailStatusFragment);
            lists.add(signDetailStatusFragment);
        }else if(getNoticeType().equals("1")){//会议
            attendMeetingStatusDetailFragment = new NewAttendMeetingStatusDetailFragment();
            signDetailStatusFragment = new NewSignDetailStatusFragment();
            lists.add(attendMeetingStatusDetailFragment);
            lists.add(signDetailStatusFragment);
        }


        // Uses the fragment list built above and titles from getTitleData, in matching order.
        TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), lists, getTitleData());
        viewPager.setAdapter(adapter);

        // Sizes page 0 to the space left under the fixed parts; see getViewPageHeight.
        viewPager.resetHeight(0,getViewPageHeight());
        tabLayout.setViewPager(viewPager);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // index is updated first because the scroll, again and preview handlers all read
                // it.
                index = position;
                viewPager.resetHeight(position,getViewPageHeight());

                viewPager.setCurrentItem(position);


               // The text is reset to "again" on every page change; only the sign page below
               // changes it.
               tvAgain.setText(getString(R.string.again));

                if(index == 0){//发送
                    // 再发一次  去掉 讨论
                    tvAgain.setVisibility(View.VISIBLE);
                    rlBotton.setVisibility(View.GONE);
                    rlDisscuss.setVisibility(View.GONE);//讨论
                }else  if(index == 1){
                    //查看，讨论，修改报名，取消群组
                    if(getNoticeType().equals("4")){//运营
                        tvAgain.setVisibility(View.VISIBLE);
                        rlBotton.setVisibility(View.GONE);
                    }else if(getNoticeType().equals("2")){
                        //活动
                        tvAgain.setVisibility(View.GONE);
                        rlBotton.setVisibility(View.VISIBLE);
                    }else{
                        tvAgain.setVisibility(View.VISIBLE);
                        rlBotton.setVisibility(View.GONE);
                    }
                    rlDisscuss.setVisibility(View.GONE);//讨论

                }else if(index == 2){
                    //签到

                    if(getNoticeType().equals("4")){//运营
                        tvAgain.setVisibility(View.GONE);
                        rlBotton.setVisibility(View.GONE);
                        rlDisscuss.setVisibility(View.VISIBLE);//讨论
                    }else{
                        rlDisscuss.setVisibility(View.GONE);
                        tvAgain.setVisibility(View.VISIBLE);
                        rlBotton.setVisibility(View.GONE);

                        // On the sign page, isTag "2" keeps the "again" text and any other value
                        // shows the sign-people label.
                        if("2".equals(signDetailStatusFragment.getIsTag())){
                            tvAgain.setText(getString(R.string.again));
                        }else{
                            tvAgain.setText(getString(R.string.people_sign));
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 创建指引页面,提示添加接收人
     */

    private void guide() {
        // Draws a white dashed circle around the highlighted cell, with a 5 px stroke and 10/10
        // dashes, whose radius is half the cell width plus 20; a cell 120 px wide gives radius 80.
        HighlightOptions options = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5);
                paint.setPathEffect(new DashPathEffect(new float[]{
                        10, 10
                }, 0));
                canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2 + 20, paint);
            }
        }).build();
        // The guide targets the fourth grid cell under a fixed label with show count 1. Tapping
        // elsewhere does not close it; only the iv_i_know view in the guide layout does.
        NewbieGuide.with(this).setLabel("sendNoticeActivityGuide")
                .setShowCounts(1)
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false)
                        .addHighLightWithOptions(gridView.getChildAt(3), HighLight.Shape.CIRCLE,options)
                        .setLayoutRes(R.layout.activity_send_notice_guide, R.id.iv_i_know))

                .show();

    }

    /**
     * 收到守护词返回接口
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ProtectNameList bean){
        // Shows the protect-word dialog only for flag "2", the flag the cancel handler passes
        // along with sendSMS.
        List<ProtectName> list_protect = bean.getProtectList();
        if("2".equals(bean.getFlag())){
            CommonDialogUtil.showProtectDialog(this,list_protect);
        }
    }

    /**
     * 获取滑动布局的的高度
     * @return
     */
    private int getViewPageHeight() {
        // Screen height minus fixed margins of 70 dp and 90 dp, the grid's height and the tab
        // height. A 1920 px screen at 3x density with a 400 px grid and 120 px tabs gives 1920 −
        // 210 − 270 − 400 − 120 = 920. Before the grid is laid out its height reads 0.
        final int screenHeight = SystemEnv.getScreenHeight(this);

       return screenHeight- CommonUtil.dip2px(this,70) - gridView.getHeight()
               - tabHeight- CommonUtil.dip2px(this,90);
    }

    /**
     * 拨打电话用的号码和姓名
     */
    private String phone = "";
    private String name = "";

    /**
     * Stores the number and name, then requests both phone permissions under request code 104;
     * callPhone() later reads the stored values.
     */
    public void callPhone(String phone,String name) {
        this.phone = phone;
        this.name = name;
        PermissionGen.with(this)
                .addRequestCode(104)
                .permissions("android.permission.CALL_PHONE",
                        "android.permission.READ_PHONE_STATE"
                )
                .request();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the permission results to PermissionGen, which handles them by request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 调用打电话
     */

    protected void callPhone() {
        // Checks both permissions again, then opens the contact screen with the stored phone and
        // name, or shows a refusal toast.
        List<String> permissionList = new ArrayList<>();
        permissionList.add("android.permission.CALL_PHONE");
        permissionList.add("android.permission.READ_PHONE_STATE");
        if (ActivityUtil.hasPermission(SendNewBaseNoticeDetailActivity.this, permissionList)) {
            ActivityUtil.goContactActivity(SendNewBaseNoticeDetailActivity.this, phone, name, true);
        } else {
            ToolToast.showToast(SendNewBaseNoticeDetailActivity.this, getString(R.string.permission_phone_1) + getString(R.string.permission_refuse));
        }
    }

    /**
     * 复制
     */
    private void copyNotice() {
        // Builds a cached draft from the loaded detail and opens the create screen with the draft,
        // the receivers and the source id. Activities built from an H5 template are refused with a
        // toast.
        if ("2".equals(getNoticeType())) {
            //如果是h5发布的活动不允许复制
            String h5tmplurl = responseActivity.getH5tmplurl();
            if(!TextUtils.isEmpty(h5tmplurl)){
                ToolToast.showToast(this,getString(R.string.notice_detail_button_nocopy_activity));
                return;
            }

            CacheActivityNotice notice = new CacheActivityNotice();
            notice.setNoticeType("2");//活动

            //海报 自由通知的海报，修改
            notice.setPosterurl(responseActivity.getPosterurl());
            //标题
            notice.setTitle(responseActivity.getTitle());
            //内容
            notice.setContent(responseActivity.getContent());

            //地址简称
            notice.setAddress(responseActivity.getLocation());
            //地址详情
            notice.setAddressDtail(responseActivity.getDetailaddr());
            //公里地址对应坐标
            notice.setLatlng(responseActivity.getLonlat());

            notice.setLivePwd(responseActivity.getLivepwd());
            //直播类型
            int liveType = 0;
            // Livestream "1" gives 0 (none); "2" gives 1 (public) or 2 when a live password is
            // set; any other value stays 0.
            if (!TextUtils.isEmpty(responseActivity.getLivestream())&&"1".equals(responseActivity.getLivestream())) {
                liveType = 0;//直播类型：无
            } else if (!TextUtils.isEmpty(responseActivity.getLivestream())&&"2".equals(responseActivity.getLivestream())) {
                if (TextUtils.isEmpty(responseActivity.getLivepwd())) {
                    liveType = 1;//直播类型：公开
                } else {
                    liveType = 2;//直播类型：密码
                }
            }
            notice.setLiveType(liveType);

            //是否支持语音播报
            notice.setNtfysms("2".equals(responseActivity.getNtfysms()) ? 1 : 0);
            //是否创建群组
            String groupid = responseActivity.getGroupid();
            boolean createGroup = false;
            if (!TextUtils.isEmpty(groupid) && !"0".equals(groupid)) {
                createGroup = true;
            }
            notice.setCreateGroup(createGroup);
            //提醒 获取开始前的提醒
            int remindBeforeWay = 0;
            int remindBeforeMinutes = 0;
            List<Alm> alms = responseActivity.getAlms();
            // Only the first alarm is copied. The ntfysms/ntfphone pairs map 2/1 to 2, 1/2 to 1,
            // 2/2 to 3 and anything else to 0: "2", "2" with almtm "30" gives way 3 and 30
            // minutes. almtm must be numeric or Integer.valueOf throws.
            if (alms != null && alms.size() > 0) {
                Alm activityRemindMsg = responseActivity.getAlms().get(0);
                if (null != activityRemindMsg) {
                    int almtm = Integer.valueOf(activityRemindMsg.getAlmtm());
                    String ntfysms = activityRemindMsg.getNtfysms();
                    String ntfphone = activityRemindMsg.getNtfphone();
                    if ("2".equals(ntfysms) && "1".equals(ntfphone)) {
                        remindBeforeWay = 2;
                    } else if ("1".equals(ntfysms) && "2".equals(ntfphone)) {
                        remindBeforeWay = 1;
                    } else if ("2".equals(ntfysms) && "2".equals(ntfphone)) {
                        remindBeforeWay = 3;
                    } else {
                        remindBeforeWay = 0;
                    }
                    remindBeforeMinutes = almtm;
                }
            } else {
                remindBeforeWay = 0;
                remindBeforeMinutes = 0;
            }
            notice.setRemindBeforeWay(remindBeforeWay);
            notice.setRemindBeforeMinutes(remindBeforeMinutes);

            //联系方式
            notice.setContact(responseActivity.getContact());
            //报名
            notice.setEnroll(responseActivity.getEnrollfalg());
            //自定义列表
            notice.setCostumItemList(responseActivity.getCustomizes());
            //复制活动的接收人数
            int cpSdsucc = StrUtil.getIntByObj(responseActivity.getSdsucc());//成功
            int cpSdfail = StrUtil.getIntByObj(responseActivity.getSdfail());//失败
            int cpSding = StrUtil.getIntByObj(responseActivity.getSding());//正在发送
            // The receiver count is success plus failure plus in progress, each read through
            // getIntByObj: 10, 2 and 1 give 13.
            notice.setReceiverCount(cpSdsucc + cpSdfail + cpSding);//复制接收人数
            // Runs the contact lookups on the calling thread before the screen opens.
            List<GroupMember> participantList = getPartcipants(responseActivity.getParticipants());
            Intent intent = new Intent();
            intent.setClass(this, CreateActivityNoticeNewActivity.class);
            intent.putExtra("NOTICE_TYPE_COPY", notice);
            intent.putExtra("NOTICE_TYPE_PEOPLE", (Serializable) participantList);
            intent.putExtra("NOTICE_TYPE_ID", responseActivity.getActiveid());
            startActivity(intent);
        } else if ("1".equals(getNoticeType())) {
            CacheMeetNotice notice = new CacheMeetNotice();
            // The meeting draft also gets notice type "2", the same as the activity draft above.
            notice.setNoticeType("2");
            //会议海报
            notice.setPosterurl(responseMeet.getPosterurl());
            //会议标题
            notice.setTitle(responseMeet.getTitle());
            //会议内容
            notice.setContent(responseMeet.getContent());
            //会议地址
            notice.setAddress(responseMeet.getLocation());
            //地址详情
            notice.setAddressDtail(responseMeet.getDetailaddr());
            //公里地址对应坐标
            notice.setLatlng(responseMeet.getLonlat());

            notice.setLivePwd(responseMeet.getLivepwd());
            //直播类型 int类型的 0 ：无 1：公开 2：密码
            int liveType = 0;
            if (!TextUtils.isEmpty(responseMeet.getLivestream())&&"1".equals(responseMeet.getLivestream())) {
                liveType = 0;//直播类型：无
            } else if (!TextUtils.isEmpty(responseMeet.getLivestream())&&"2".equals(responseMeet.getLivestream())) {
                if (TextUtils.isEmpty(responseMeet.getLivepwd())) {
                    liveType = 1;//直播类型：公开
                } else {
                    liveType = 2;//直播类型：密码
                }
            }
            notice.setLiveType(liveType);

            //是否支持语音播报 1：支持 0 ：不支持
            notice.setNtfysms("2".equals(responseMeet.getNtfysms()) ? 1 : 0);
            //是否创建群组
            String groupid = responseMeet.getGroupid();
            boolean createGroup = false;
            if (!TextUtils.isEmpty(groupid) && !"0".equals(groupid)) {
                createGroup = true;
            }
            notice.setCreateGroup(createGroup);
            //会议 提醒
            int remindBeforeWay = 0;
            int remindBeforeMinutes = 0;
            List<Alm> alms = responseMeet.getAlms();
            if (alms != null && alms.size() > 0) {
                Alm meetRemindMsg = responseMeet.getAlms().get(0);
                if (null != meetRemindMsg) {
                    remindBeforeMinutes = Integer.valueOf(meetRemindMsg.getAlmtm());
                    String ntfysms = meetRemindMsg.getNtfysms();
                    String ntfphone = meetRemindMsg.getNtfphone();
                    if ("2".equals(ntfysms) && "1".equals(ntfphone)) {
                        remindBeforeWay = 2;
                    } else if ("1".equals(ntfysms) && "2".equals(ntfphone)) {
                        remindBeforeWay = 1;
                    } else if ("2".equals(ntfysms) && "2".equals(ntfphone)) {
                        remindBeforeWay = 3;
                    } else {
                        remindBeforeWay = 0;
                    }
                }
            } else {
                remindBeforeWay = 0;
                remindBeforeMinutes = 0;
            }
            notice.setRemindBeforeWay(remindBeforeWay);
            notice.setRemindBeforeMinutes(remindBeforeMinutes);

            String ntfphnum = responseMeet.getNtfphnum();
            int remindTime = 0;
            // An empty ntfphnum gives 0; any other value must parse as an integer.
            if (!TextUtils.isEmpty(ntfphnum)) {
                remindTime = Integer.valueOf(responseMeet.getNtfphnum());
            } else {
                remindTime = 0;
            }
            notice.setRemindTime(remindTime);

            //是否加急
            int urgent = 2;
            String noticeurg = responseMeet.getNoticeurg();
            // Only "2" keeps urgent at 2; any other value, null included, becomes 1.
            if ("2".equals(noticeurg)) {
                urgent = 2;
            } else {
                urgent = 1;
            }
            notice.setUrgent(urgent);
            //复制会议的接收人列表
            int cpSdsucc = StrUtil.getIntByObj(responseMeet.getSdsucc());//成功
            int cpSdfail = StrUtil.getIntByObj(responseMeet.getSdfail());//失败
            int cpSding = StrUtil.getIntByObj(responseMeet.getSding());//正在发送
            notice.setReceiverCount(cpSdsucc + cpSdfail + cpSding);//复制接收人数

            List<GroupMember> participantList = getPartcipants(responseMeet.getParticipants());
            Intent intent = new Intent();
            intent.setClass(this, CreateMeetingNoticeNewActivity.class);
            intent.putExtra("NOTICE_TYPE_COPY", notice);
            intent.putExtra("NOTICE_TYPE_PEOPLE", (Serializable) participantList);
            intent.putExtra("NOTICE_TYPE_ID", responseMeet.getMeetid());
            startActivity(intent);
        }
    }
    /**
     * Fills in each member in place with icon, name and type from a local contact search filtered
     * by its role. Role "4" becomes type "3" and role "2" becomes type "4", both with a total
     * count; other roles become "0". A member with no match gets a formatted phone number as its
     * name and type "0". A null list yields a new empty list. Show and hide of progress happen in
     * the same call, because the search runs on the calling thread.
     */
    private List<GroupMember> getPartcipants(List<GroupMember> oldMemberList) {
        showProgressDialog();
        for (int i = 0; oldMemberList != null && i < oldMemberList.size(); i++) {
            GroupMember member = oldMemberList.get(i);
            String[] strings = new String[]{member.getRole()};
            String targetid = member.getTargetid();
            List<SearchRecvObjectBean> list = ContactNameUitls.searchAllNameByPhoneOrName(targetid);
            List<SearchRecvObjectBean> filterList = ContactNameUitls.fliterSearchBeanByTypeInCopyNotice(list, strings);
            if (filterList != null && filterList.size() > 0) {
                SearchRecvObjectBean searchRecvObjectBean = filterList.get(0);
                oldMemberList.get(i).setIcon(searchRecvObjectBean.getHeadUrl());
                oldMemberList.get(i).setName(searchRecvObjectBean.getName());
                if ("4".equals(member.getRole())) {
                    oldMemberList.get(i).setType("3");
                    oldMemberList.get(i).setTotalNum(searchRecvObjectBean.getTotalNum());
                } else if ("2".equals(member.getRole())) {
                    oldMemberList.get(i).setType("4");
                    oldMemberList.get(i).setTotalNum(searchRecvObjectBean.getTotalNum());
                } else {
                    oldMemberList.get(i).setType("0");
                }
            } else {
                oldMemberList.get(i).setName(OrgnazitionUtil.statPhone(member.getTargetid()));
                oldMemberList.get(i).setType("0");
            }
        }
        List<GroupMember> resultList = oldMemberList == null ? new ArrayList<GroupMember>() : oldMemberList;
        hideProgressDialog();
        return resultList;
    }

    /**
     * 收到活动详情的内部外部活动
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getData(Event.ActivityInsideEvent event){
        // Runs on a background thread and writes straight into responseActivity, so that response
        // must already be set when the event arrives.
        responseActivity.setInsideActivity(event.getIsInside());
    }
    

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(UplinkMessageUnReadNumResponse response) {
        // When ret is "0", puts the parsed unread total on the first reply item in data and
        // refreshes the grid. A total that does not parse is caught and logged, and the badge
        // stays as it was.
        if (response.getRet().equals("0")) {
            try {
                int unReadCount = Integer.parseInt(response.getUnreadTotal());
                if (data != null) {
                    for (SendDetailType menu : data) {
                        if (menu.getType() == gridIndexReplay) {
                            menu.setUnReadNum(unReadCount);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemMsgRead(Event.RefreshMsgReadEvent event) {
        // A read or a single delete lowers the badge locally by one; a bulk delete asks for the
        // count again.
        if (event.getKey().equals("key_uplink_has_read")) {
            if (event.getValue().equals(UpLinkMsgFragment.VALUE_HAS_READ)) {
                //未读申请总数数字减一
                refreshUnreadCount();
            }
        } else if(event.getKey().equals("key_uplink_has_delete")){
            requestUplinkUnread();//刷新未读个数
        }else if(event.getKey().equals("key_uplink_has_delete_one")){
            refreshUnreadCount();//刷新未读个数
        }
    }
    /**
     * Subtracts one from the first reply item's count without sending a new request, then
     * refreshes the grid.
     */
    private void refreshUnreadCount(){
        if(data!=null){
            for(SendDetailType menu : data){
                if(menu.getType()==gridIndexReplay){
                    int curUnReadCount = menu.getUnReadNum();
                    menu.setUnReadNum(curUnReadCount-1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    private void requestUplinkUnread() {
        // Sends the request only for meeting ("1") and activity ("2") notices that have an id.
        if (mNotice != null && !TextUtils.isEmpty(mNotice.getNoticeid()) && ("1".equals(mNotice.getNoticetype()) || "2".equals(mNotice.getNoticetype()))) {
            noticeApi.getUplinkMsgUnReadNum(mNotice.getNoticeid());
        }
    }

    public Notice getNotice() {
        return mNotice;
    }

    public QueryExpressNoticeDetailResponse getResponseExpress() {
        return responseExpress;
    }

    public GetSendFileNoticeDetailResponse getResponseFile(){return responseFile;}

    public QueryActivityNoticeDetailResponse getResponseActivity() {
        return responseActivity;
    }

    public QueryMeetingNoticeDetailResponse getResponseMeet() {
        return responseMeet;
    }

    public String getGroupId(){
        return groupId;
    }

    public ScrollViewPager getViewPager(){
        return viewPager;
    }

    /**
     * Chooses which flow the next preview result runs: 1 cancels the meeting, 2 resends from the
     * current page.
     */
    public void setDialogType(int DIALOGTYPE){
        this.DIALOGTYPE = DIALOGTYPE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MessageLengthResponse response){
        // A null response is ignored. A result code of "0" is stored in the static
        // balanceCountBean, which every instance shares; other codes leave the old value.
        if (response == null) {
            return;
        }
        if ("0".equals(response.getResultCode())) {
            SendNewBaseNoticeDetailActivity.balanceCountBean = response;
        }
    }


    /**
     * The subclass gives the type, as labelled in this class: "1" meeting, "2" activity, "3" pass,
     * "4" operations. Any other value gets only the send-status page and no type-specific actions.
     */
    protected abstract String getNoticeType();


    /**
     * Pager adapter over the given fragments and titles. getCount uses the title list, so there
     * must be no more titles than fragments.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        private List<String> title;
        private List<Fragment> mFragmentList;

        public TabPageIndicatorAdapter(FragmentManager fm, List<Fragment> lits, List<String> list) {
            super(fm);
            this.title = list;
            this.mFragmentList = lits;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position);
        }

        @Override
        public int getCount() {
            return title.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter is
            // notified, so pages are instantiated again.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Pages are shown on instantiate and hidden on destroy rather than detached;
            // destroyItem does not call super, so each fragment stays in the fragment manager.
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            getSupportFragmentManager().beginTransaction().hide((Fragment) object).commit();
        }

    }
}
