/*
 * Shows the detail of one received file notice: poster, sender, content, attached files and a
 * discussion thread, with a box for posting comments. initData first renders any cached copy of
 * the last successful detail response for the notice id, then asks NoticeApi for a fresh one. The
 * detail and comment results arrive through EventBus subscribers on the main thread. A successful
 * detail result is cached and re-rendered through setPageContent, and a successful comment
 * triggers a new detail fetch. setPageContent fills the shared fields fileList, name and phone,
 * which the click handlers then read.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Comment;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.request.GetFileNoticeDetailRequest;
import com.drarano.noticeking.bean.request.SendFileNoticeCommentRequest;
import com.drarano.noticeking.bean.response.GetRecvFileNoticeDetailResponse;
import com.drarano.noticeking.bean.response.SendFileNoticeCommentResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.controler.notice.ArrowMissionController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.CommentAdapter;
import com.drarano.noticeking.ui.adapter.ReadFileDetailAdapter;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OpenFileMimeUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;
import com.tencent.qcloud.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @deprecated 老版文件通知详情页面
 */
@Deprecated
public class ReceiveFileNoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RecvFileNoticeDetailActivity";

    //文件状态栏显示所有文件
    private boolean isOpenAllFile = true;
    //开始讨论跟随状态栏显示讨论信息
    private boolean isOpenDiscuss = false;
    //模板图片,通知图片
    private ImageView iv_model;
    //通知标题
    private TextView tv_title;
    // 返回
    private LinearLayout linear_back;
    // 发件人
    private TextView tv_creater;
    // 通知内容
    private TextView tv_content;
    // 文件数量
    private TextView tv_file_count;
    // list显示的文件
    private ListView listview_file;
    // 查看更多文件
    private LinearLayout linear_file_more;
    // 查看更多文件显示
    private TextView tv_file_more;
    // 查看更多文件的箭头
    private ImageView iv_file_more;
    // 讨论组
    private LinearLayout linear_discuss;
    // 开启讨论组的体现
    private TextView tv_open_discuss;
    // 开启讨论组的箭头
    private ImageView iv_open_discuss;
    // 电话按钮
    private ImageView ivPhone;
    // list的评论
    private ListView listview_discuss;
    // 评论输入框的提示
    private LinearLayout linear_edit_tip;
    // 评论输入框
    private EditText edittext;
    // 评论输入框表情
    private ImageView iv_emotion;
    // 发送评论
    private TextView iv_send;
    // 通知实体类
    private Notice notice;
    /**
     * Cache in a preference file where each key is a notice id and each value is the Gson JSON of
     * that notice's last successful detail response; it is emptied entirely once it holds more
     * than 20 entries.
     */
    private ToolSharedPreference preference;
    // 文件list
    private List<FileBean> fileList;
    // 文件适配器
    private ReadFileDetailAdapter fileAdapter;
    // 评论
    private ArrayList<Comment> commentList;
    // 评论适配器
    private CommentAdapter commentAdapter;
    // 电话
    private String phone = "";
    /**
     * Together with phone, set from the latest rendered response and passed to the contact screen
     * by the phone button; both stay empty strings until a response has been rendered.
     */
    private String name = "";
    // 图片人头像
    private CircleImageView iv_head;

    /**
     * Optional intent extras: the full notice list and this notice's index in it, handed to the
     * arrow controller for previous/next browsing.
     */
    public static final String INTENT_NOTICE_LIST = "intent_notice_list";
    public static final String INTENT_NOTICE_POSTION = "intent_notice_postion";

    /**
     * Created in initView and configured in initData, so it must exist before the intent extras
     * are read there.
     */
    private ArrowMissionController mArrowMissionController;

    /**
     * accessApi
     */
    private NoticeApi meetingApi;

    /**
     * 绑定布局
     *
     * @return 布局id
     */
    @Override
    protected int bindLayout() {
        return R.layout.activity_recv_file_notice_detail;
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {

        SoftHideKeyBoardUtil.assistActivity(this);
        // Used for both network calls; results are not returned here but delivered later to the
        // @Subscribe methods below.
        meetingApi = new NoticeApi(getActivity());

        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_content = (TextView) getView(R.id.activity_recv_file_notice_detail_tv_content);
        tv_creater = (TextView) getView(R.id.tv_creater);
        tv_file_count = (TextView) getView(R.id.tv_file_count);
        iv_model = (ImageView) getView(R.id.activity_recv_file_notice_detail_iv_model);
        iv_head = (CircleImageView) getView(R.id.activity_recv_file_notice_detail_iv_head);
        ivPhone = (ImageView) getView(R.id.activity_recv_file_notice_detail_iv_phone);
        listview_file = (ListView) getView(R.id.listview_file);
        linear_file_more = (LinearLayout) getView(R.id.linear_file_more);
        tv_file_more = (TextView) getView(R.id.tv_file_more);
        iv_file_more = (ImageView) getView(R.id.iv_file_more);
        linear_discuss = (LinearLayout) getView(R.id.linear_discuss);
        tv_open_discuss = (TextView) getView(R.id.tv_open_discuss);
        iv_open_discuss = (ImageView) getView(R.id.iv_open_discuss);
        listview_discuss = (ListView) getView(R.id.listview_discuss);
        linear_edit_tip = (LinearLayout) getView(R.id.linear_edit_tip);
        edittext = (EditText) getView(R.id.edittext);
        iv_emotion = (ImageView) getView(R.id.iv_emotion);
        iv_send = (TextView) getView(R.id.iv_send);

        // 上一页、下一页
        View llLeftArrow = findViewById(R.id.ll_left_arrow);
        View llRightArrow = findViewById(R.id.ll_right_arrow);
        ImageView ivLeftArrow = (ImageView) findViewById(R.id.iv_left_arrow);
        ImageView ivRightArrow = (ImageView) findViewById(R.id.iv_right_arrow);
        // The four arrow views are looked up directly and only handed to the controller; it
        // receives the notice list and position later, in initData.
        mArrowMissionController = new ArrowMissionController(this, ivLeftArrow, ivRightArrow, llLeftArrow, llRightArrow);

        linear_back.setOnClickListener(this);
        linear_file_more.setOnClickListener(this);
        linear_discuss.setOnClickListener(this);
        iv_emotion.setOnClickListener(this);
        iv_send.setOnClickListener(this);
        ivPhone.setOnClickListener(this);

        // The placeholder tip is hidden while the box has focus or holds text, and shown again
        // only when focus leaves an empty box.
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linear_edit_tip.setVisibility(View.GONE);
                } else {
                    if (edittext.getText().length() > 0) {
                        linear_edit_tip.setVisibility(View.GONE);
                    } else {
                        linear_edit_tip.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.file_notice));

        // Must be created before the cache lookup further down in this method.
        preference = new ToolSharedPreference(ReceiveFileNoticeDetailActivity.this, "receFileNoticeDetail");

        Intent intent = getIntent();
        // A missing extra falls back to an empty Notice, so the later notice.getNoticeid() calls
        // always have an object to read from.
        notice = (Notice) intent.getSerializableExtra("KEY_NOTICE_DRARANO");
        if (null == notice) notice = new Notice();
        ArrayList<Notice> noticeArrayList = (ArrayList<Notice>) intent.getSerializableExtra(INTENT_NOTICE_LIST);
        // Defaults to -1 when absent; the controller is only set up when the list extra is
        // present.
        int position = intent.getIntExtra(INTENT_NOTICE_POSTION, -1);
        if (noticeArrayList != null) {
            mArrowMissionController.setNoticeArrayList(noticeArrayList);
            mArrowMissionController.setNoticePosition(position);
            mArrowMissionController.init();
        }

        tv_content.setText("");
        tv_file_count.setText("0");

        // 文件
        fileList = new ArrayList<>();
        fileAdapter = new ReadFileDetailAdapter(getActivity(), fileList);
        listview_file.setAdapter(fileAdapter);
        // Row positions index the full fileList; because the collapsed view shows its first four
        // entries as a prefix, tapping row 2 opens fileList.get(2) in either state.
        listview_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fileList != null) {
                    // 打开文件
                    new OpenFileMimeUtil(ReceiveFileNoticeDetailActivity.this).OpenFile(fileList.get(position));
                }
            }
        });

        // 讨论组
        tv_open_discuss.setText(getString(R.string.file_up_discuss));
        // The discussion list starts visible with the collapse label while isOpenDiscuss is false;
        // the linear_discuss click toggles from here.
        iv_open_discuss.setImageResource(R.drawable.meeting_summary_comment_down);
        listview_discuss.setVisibility(View.VISIBLE);

        commentList = new ArrayList<>();
        commentAdapter = new CommentAdapter(getActivity(), commentList);
        listview_discuss.setAdapter(commentAdapter);

        // 缓存的通知数据
        String jsonString = preference.getStringData(notice.getNoticeid(), "");
        // With no cached entry the default "" is parsed; Gson returns null for empty input, so
        // setPageContent returns early and the blank placeholders stay until the network result
        // arrives.
        GetRecvFileNoticeDetailResponse getFileNoticeDetailResponse = new Gson().fromJson(jsonString, GetRecvFileNoticeDetailResponse.class);

        // Cached content is shown at once; the fresh request below then overwrites it when its
        // response is delivered.
        setPageContent(getFileNoticeDetailResponse);

        // 获取文件通知详情
        getFileNoticeDetail();
    }

    /**
     * 获取文件通知详情
     */
    private GetFileNoticeDetailRequest createGetFileNoticeDetailRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        // Request time is in epoch seconds, e.g. 1700000000123 ms becomes "1700000000"; the same
        // string is passed to getSign, so the signature and the reqtime field match.
        String reqtime = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String ufid = getLoginResponse().getUfid();
        String noticeid = notice.getNoticeid();
        String sign = CommonUtil.getSign(ufid, getLoginResponse().getApptoken(), reqtime);

        return new GetFileNoticeDetailRequest(reqno, reqtime, ufid, acc, noticeid, sign);
    }

    /**
     * 获取文件通知详情
     */
    private void getFileNoticeDetail() {
        GetFileNoticeDetailRequest getFileNoticeDetailRequest = createGetFileNoticeDetailRequest();
        // Logged before the call so the request can be seen even if the call itself fails.
        MontLog.i(TAG, "GetFileNoticeDetailRequest:" + getFileNoticeDetailRequest);
        // 接口调用
        meetingApi.getRecvFileNoticeDetail(getFileNoticeDetailRequest);
    }

    /**
     * 获取文件通知详情结果
     *
     * @param getFileNoticeDetailResponse GetRecvFileNoticeDetailResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFileNoticeDetailResult(GetRecvFileNoticeDetailResponse getFileNoticeDetailResponse) {
        // Any ret other than the string "0", including null, counts as failure: the server's desc
        // is shown as a toast and the page is left unchanged.
        String ret = getFileNoticeDetailResponse.getRet();// 0成功,非0失败
        String desc = getFileNoticeDetailResponse.getDesc();// 描述
        if (ret == null || !"0".equals(ret)) {
            ToolToast.showToast(getActivity(), desc);
        } else {

            // Only a successful load updates the controller's position.
            mArrowMissionController.setNewPosition();

            // 成功
            if (preference.getAll().size() > 20) {
                // More than 20 stored notices empties the whole cache before saving, e.g. 21
                // entries become 0, then 1 after the save below.
                preference.Clear();
            }
            // Stored under the notice id that initData reads on the next open of this notice.
            preference.saveStringData(notice.getNoticeid(), new Gson().toJson(getFileNoticeDetailResponse));

            setPageContent(getFileNoticeDetailResponse);
        }
    }

    /**
     * 发送文件通知评论
     */
    private SendFileNoticeCommentRequest createSendFileNoticeCommentRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        String reqtime = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String ufid = getLoginResponse().getUfid();
        String noticeid = notice.getNoticeid();
        // The text is read while building the request; sendFileNoticeComment clears the box only
        // after this returns.
        String content = edittext.getText().toString();
        String sign = CommonUtil.getSign(ufid, getLoginResponse().getApptoken(), reqtime);

        return new SendFileNoticeCommentRequest(reqno, reqtime, ufid, acc, noticeid, content, sign);
    }

    /**
     * 发送文件通知评论
     */
    private void sendFileNoticeComment() {
        SendFileNoticeCommentRequest sendFileNoticeCommentRequest = createSendFileNoticeCommentRequest();
        MontLog.i(TAG, "SendFileNoticeCommentRequest:" + sendFileNoticeCommentRequest);
        // 接口调用
        meetingApi.sendFileNoticeComment(sendFileNoticeCommentRequest);
        // The box is cleared and the keyboard closed right after dispatch, before the server
        // replies.
        edittext.setText("");
        closeInputMethod();
    }

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive reports whether the input method is active; the hide call runs only then.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(edittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 发送文件通知评论结果
     *
     * @param sendFileNoticeCommentResponse SendFileNoticeCommentResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendFileNoticeCommentResult(SendFileNoticeCommentResponse sendFileNoticeCommentResponse) {
        String ret = sendFileNoticeCommentResponse.getRet();
        String desc = sendFileNoticeCommentResponse.getDesc();
        if (ret == null || !"0".equals(ret)) {
            // The failure toast puts the localized failure text in front of the server's desc.
            ToolToast.showToast(getActivity(), getString(R.string.file_discuss_fail) + desc);
        } else {
            // On success the whole detail is fetched again, which re-renders the comment list and
            // refreshes the cache.
            getFileNoticeDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭页面
            case R.id.linear_back:
                finish();
                break;
            //电话
            case R.id.activity_recv_file_notice_detail_iv_phone:
                // phone and name come from the last setPageContent, or are empty strings if
                // nothing has been rendered yet.
                ActivityUtil.goContactActivity(this, phone, name, true);
                break;
            // 以下显示文件更多和隐藏不显示额文件
            case R.id.linear_file_more://文件数量更多
                // A true isOpenAllFile means the collapsed state, with only the first four files
                // and the "more" label. The button is visible only when there are more than four
                // files (see setPageContent), so the four get calls stay inside the list.
                isOpenAllFile = !isOpenAllFile;
                if (isOpenAllFile) {
                    tv_file_more.setText(getString(R.string.file_more));
                    iv_file_more.setImageResource(R.drawable.pick_down);
                    List<FileBean> fileBeanList = new ArrayList<>();
                    for (int i = 0; i < 4; i++) {
                        fileBeanList.add(fileList.get(i));
                    }
                    // Only the adapter's contents are swapped; fileList itself keeps every file.
                    fileAdapter.clear();
                    fileAdapter.addAll(fileBeanList);
                } else {
                    tv_file_more.setText(getString(R.string.file_up));
                    iv_file_more.setImageResource(R.drawable.pick_up_icon);
                    fileAdapter.clear();
                    fileAdapter.addAll(fileList);
                }
                break;
            case R.id.linear_discuss://开始讨论
                // A false isOpenDiscuss means the list is currently shown, so the click hides it;
                // the flag flips afterwards, and the next click shows the list again.
                if (isOpenDiscuss) {
                    tv_open_discuss.setText(getString(R.string.file_up_discuss));
                    iv_open_discuss.setImageResource(R.drawable.meeting_summary_comment_down);
                    listview_discuss.setVisibility(View.VISIBLE);
                } else {
                    tv_open_discuss.setText(getString(R.string.file_down_discuss));
                    iv_open_discuss.setImageResource(R.drawable.meeting_summary_comment_up);
                    listview_discuss.setVisibility(View.GONE);
                }

                isOpenDiscuss = !isOpenDiscuss;
                break;
            // 发送评论
            case R.id.iv_send:
                // Empty text is rejected; up to 300 characters are accepted, and 301 or more are
                // rejected.
                if (edittext.getText().length() <= 0) {
                    ToolToast.showToast(getApplicationContext(), getString(R.string.file_discuss_null));
                } else if (edittext.getText().toString().length() > 300) {//字数超出300不能发送
                    ToolToast.showToast(this, getString(R.string.file_discuss_mun));
                } else {
                    sendFileNoticeComment();
                }
                break;
        }
    }

    private void setPageContent(GetRecvFileNoticeDetailResponse getRecvFileNoticeDetailResponse) {
        // A null response comes from a cache miss in initData.
        if (getRecvFileNoticeDetailResponse == null) {
            return;
        }

        // The response's poster URL is preferred; when it is empty, the URL from the notice passed
        // in the intent is used, with default_file shown if loading fails.
        if (TextUtils.isEmpty(getRecvFileNoticeDetailResponse.getPosterurl())) {
            Glide.with(mContext)
                    .load(notice.getPosterurl())
                    .error(R.drawable.default_file)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_model);

        } else {

            Glide.with(mContext)
                    .load(getRecvFileNoticeDetailResponse.getPosterurl())
                    .error(R.drawable.default_file)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_model);

        }

        // Same fallback for the sender's head: response icon first, then the notice owner URL,
        // with geren_icon shown if loading fails.
        if (TextUtils.isEmpty(getRecvFileNoticeDetailResponse.getIcon())) {
            Glide.with(mContext)
                    .load(notice.getOwnerurl())
                    .error(R.drawable.geren_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_head);

        } else {

            Glide.with(mContext)
                    .load(getRecvFileNoticeDetailResponse.getIcon())
                    .error(R.drawable.geren_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_head);

        }

        // 发送人
        tv_creater.setText(getRecvFileNoticeDetailResponse.getPname() == null ? "" : getRecvFileNoticeDetailResponse.getPname());
        // 通知内容
        tv_content.setText(getRecvFileNoticeDetailResponse.getContent() == null ? "" : getRecvFileNoticeDetailResponse.getContent());
        // 文件
        fileList = getRecvFileNoticeDetailResponse.getFilelist();
        List<FileBean> fileBeanList = new ArrayList<>();
        // An absent or empty list sets the count to 0, empties the adapter and hides the more
        // toggle.
        if (fileList == null || fileList.size() <= 0) {

            tv_file_count.setText("0");
            fileAdapter.clear();
            linear_file_more.setVisibility(View.GONE);
        } else {
            tv_file_count.setText(String.valueOf(fileList.size()));
            // E.g. 7 files: the count shows "7", four are listed, and the toggle is shown and
            // reset to collapsed whatever its earlier state. With 3 files, all three are listed
            // and the toggle is hidden.
            if (fileList.size() > 4) {

                for (int i = 0; i < 4; i++) {
                    fileBeanList.add(fileList.get(i));
                }

                linear_file_more.setVisibility(View.VISIBLE);
                isOpenAllFile = true;
                tv_file_more.setText(getString(R.string.file_more));
                iv_file_more.setImageResource(R.drawable.pick_down);
            } else {
                linear_file_more.setVisibility(View.GONE);
                fileBeanList.addAll(fileList);
            }

            fileAdapter.clear();
            fileAdapter.addAll(fileBeanList);
        }

        // 讨论评论
        List<Comment> fromJson = getRecvFileNoticeDetailResponse.getCommentlist();
        // Comments are replaced only for a non-empty list; a null or empty list leaves the earlier
        // comments on screen.
        if (fromJson != null && fromJson.size() > 0) {
            commentList.clear();
            commentList.addAll(fromJson);
            commentAdapter.clear();
            commentAdapter.addAll(commentList);
        }

        // Stored exactly as returned, without the null-to-empty mapping applied to tv_creater
        // above; the phone button reads these values.
        name = getRecvFileNoticeDetailResponse.getPname();
        phone = getRecvFileNoticeDetailResponse.getPphone();
    }

    /**
     * No teardown runs in this hook.
     */
    @Override
    protected void destroy() {
    }
}
