/*
 * Shows a received file notice with its poster, sender avatar, creator name, text, attachments and
 * discussion comments, and lets the user post a comment or open a contact page for the sender.
 * loadDataOnce first renders any cached response, stored as JSON under the notice id, and then
 * asks NoticeApi for fresh details. The EventBus handler for that response type caches the result
 * and re-renders it through setPageContent. A successful comment post triggers another detail
 * fetch, so the new comment appears through the same path. setPageContent and the click handlers
 * share fileList, commentList and the two toggle flags, so the attachment toggle depends on
 * setPageContent having filled fileList first.
 */
package com.drarano.noticeking.ui.fragment.recv;

import android.os.Bundle;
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
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Comment;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.request.GetFileNoticeDetailRequest;
import com.drarano.noticeking.bean.request.NoticeAlreadyReadRequest;
import com.drarano.noticeking.bean.request.SendFileNoticeCommentRequest;
import com.drarano.noticeking.bean.response.GetRecvFileNoticeDetailResponse;
import com.drarano.noticeking.bean.response.SendFileNoticeCommentResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.adapter.CommentAdapter;
import com.drarano.noticeking.ui.adapter.ReadFileDetailAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OpenFileMimeUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveFileNoticeDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ReceiveFileNoticeDetailFragment";
    private TextView iv_send;
    private ToolSharedPreference preference;
    /**
     * As the code uses it, true means the attachment list is collapsed to its first four entries
     * with the "more" label shown; false means every file is listed.
     */
    private boolean isOpenAllFile = true; // 展开所有附件
    /**
     * Starts false while the discussion list is visible, so true here means the list is hidden.
     */
    private boolean isOpenDiscuss; // 展开讨论


    private LinearLayout linear_back;
    private TextView tv_content, tv_creater, tv_file_count;
    private ImageView iv_model;
    private CircleImageView iv_head;
    private ImageView ivPhone;
    private ListView listview_file;
    private LinearLayout linear_file_more;
    private TextView tv_file_more;
    private ImageView iv_file_more;
    private LinearLayout linear_discuss;
    private TextView tv_open_discuss;
    private ImageView iv_open_discuss;
    private ListView listview_discuss;
    private List<FileBean> fileList;
    private ArrayList<Comment> commentList;
    private ReadFileDetailAdapter fileAdapter;
    private CommentAdapter commentAdapter;
    private Notice notice;

    private NoticeApi meetingApi;
    /**
     * Filled from the latest detail response in setPageContent and passed to the contact page when
     * the phone icon is tapped; stays empty until a response is rendered.
     */
    private String phone = "";  // 电话号
    private String name = "";  // 姓名
    private LinearLayout linear_edit_tip;
    private EditText edittext;
    private TextView tv_title;

    /**
     * 获取实例
     */
    public static ReceiveFileNoticeDetailFragment newInstance(Notice notice) {
        ReceiveFileNoticeDetailFragment fragment = new ReceiveFileNoticeDetailFragment();
        Bundle bundle = new Bundle();
        // This key must match the one loadDataOnce reads back, or the notice is not found.
        bundle.putSerializable("KEY_NOTICE_DRARANO", notice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle saveInstance) {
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
        iv_send = (TextView) getView(R.id.iv_send);

        linear_back.setOnClickListener(this);

        linear_file_more.setOnClickListener(this);

        linear_discuss.setOnClickListener(this);
        iv_send.setOnClickListener(this);

        ivPhone.setOnClickListener(this);

        // The hint overlay is shown only when the box is unfocused and empty; focusing it or
        // leaving text in it keeps the hint hidden.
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


    @Override
    protected void loadDataOnce() {
        //sharedPreferences存储的文件名
        preference = new ToolSharedPreference(mContext, "receFileNoticeDetail");
        // The notice read here supplies the cache key and the id for every request below.
        if (getArguments() != null) notice = (Notice) getArguments().getSerializable("KEY_NOTICE_DRARANO");
        else getActivity().finish();
        /**初始化信息*/
        tv_content.setText("");
        // Blank defaults stay on screen when neither the cache nor the network supplies a
        // response.
        tv_file_count.setText("0");
        fileList = new ArrayList<FileBean>();
        fileAdapter = new ReadFileDetailAdapter(getActivity(), fileList);
        listview_file.setAdapter(fileAdapter);
        // Positions map straight into fileList because the adapter always holds a leading run of
        // fileList, either the first four files or all of them.
        listview_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fileList != null) {
                    // 打开附件
                    OpenFileMimeUtil openFile = new OpenFileMimeUtil(mContext);
                    openFile.OpenFile(fileList.get(position));
                }
            }
        });

        // Initial state: the discussion list is visible and labelled for collapsing, which matches
        // isOpenDiscuss being false.
        tv_open_discuss.setText(getString(R.string.file_up_discuss));
        iv_open_discuss.setImageResource(R.drawable.meeting_summary_comment_down);
        // 默认打开讨论区
        listview_discuss.setVisibility(View.VISIBLE);
        commentList = new ArrayList<Comment>();
        commentAdapter = new CommentAdapter(getActivity(), commentList);
        listview_discuss.setAdapter(commentAdapter);
        /**先显示缓存的通知详情，再请求最新详情*/
        String noticeDetailJson = preference.getStringData(notice.getNoticeid(), "");
        // When the cache yields no response object, setPageContent's null check leaves the blank
        // defaults in place until getFileNoticeDetail's result arrives.
        GetRecvFileNoticeDetailResponse response = (new Gson()).fromJson(noticeDetailJson, GetRecvFileNoticeDetailResponse.class);
        setPageContent(response);
        getFileNoticeDetail();

        //判断已读，发消息去服务器修改未读消息的状态
        if ("1".equals(notice.getIsreaded())) {
            NoticeAlreadyReadRequest request = new NoticeManager(mContext).getNoticeAlreadyRequest(notice);
            meetingApi.noticeAlreadyRead(request);
            //保存修改已读状态
            notice.setIsreaded("2");
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_recv_file_notice_detail;
    }

    /**
     * 通知-请求详情
     */
    private GetFileNoticeDetailRequest createGetFileNoticeDetailRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        // Seconds since the epoch; the same tm value goes into both the sign and the request, so
        // the two must stay paired.
        String tm = String.valueOf(System.currentTimeMillis() / 1000L);
        String acc = getLoginResponse().getAcc();
        String ufid = getLoginResponse().getUfid();
        String noticeid = notice.getNoticeid();
        // 计算签名sign
        String sign = CommonUtil.getSign(ufid, getLoginResponse().getApptoken(), tm);
        return new GetFileNoticeDetailRequest(reqno, tm, ufid, acc, noticeid, sign);
    }

    /**
     * 请求通知详情
     */
    private void getFileNoticeDetail() {
        GetFileNoticeDetailRequest request = createGetFileNoticeDetailRequest();
        MontLog.i(TAG, "GetFileNoticeDetailRequest:" + request);
        // No result is returned here; the reply is handled by getFileNoticeDetailResult.
        meetingApi.getRecvFileNoticeDetail(request);

    }

    /**
     * Runs on the main thread because it updates views. When ret is null or anything other than
     * "0", only the server's desc is toasted, and the cache and screen keep their previous
     * content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFileNoticeDetailResult(GetRecvFileNoticeDetailResponse response) {
        String resRet = response.getRet();
        String resDesc = response.getDesc();
        if (resRet == null || !"0".equals(resRet)) {
            ToolToast.showToast(getActivity(), resDesc);
            return;
        }
        // Caps the cache kept in this preference file. At 20 entries a save makes 21. The next
        // save sees 21 > 20, wipes everything, and stores one entry. From this fragment's writes,
        // the file never holds more than 21 entries.
        if (preference.getAll().size() > 20) {
            preference.Clear();
        }

        // Overwrites the entry for this notice id, so the next visit first shows this latest
        // response.
        preference.saveStringData(notice.getNoticeid(), (new Gson()).toJson(response));
        setPageContent(response);
    }

    private SendFileNoticeCommentRequest createSendFileNoticeCommentRequest() {
        String reqno = RandomNumberUtil.getRandomReqNo();
        String tm = String.valueOf(System.currentTimeMillis() / 1000L);
        String acc = getLoginResponse().getAcc();
        String ufid = getLoginResponse().getUfid();
        String noticeid = notice.getNoticeid();
        // The comment text is captured here, before sendFileNoticeComment clears the box.
        String content = edittext.getText().toString();
        // 计算签名sign
        String sign = CommonUtil.getSign(ufid, getLoginResponse().getApptoken(), tm);
        return new SendFileNoticeCommentRequest(reqno, tm, ufid, acc, noticeid, content, sign);
    }

    /**
     * 发送讨论
     */
    private void sendFileNoticeComment() {
        SendFileNoticeCommentRequest request = createSendFileNoticeCommentRequest();
        MontLog.i(TAG, "SendFileNoticeCommentRequest:" + request);
        meetingApi.sendFileNoticeComment(request);
        // The box is cleared as soon as the request is sent, without waiting for the reply, so a
        // failed post does not restore the typed text.
        edittext.setText("");
        closeInputMethod();
    }

    /**
     * 关闭软键盘
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // The no-argument isActive only checks whether the input method is active at all; hiding
        // is then requested against the edit box's window.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(edittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendFileNoticeCommentResult(SendFileNoticeCommentResponse response) {
        String resRet = response.getRet();
        String resDesc = response.getDesc();
        // On success the whole detail is fetched again rather than appending locally, so the
        // comment list and cache are refreshed from the server's copy.
        if (resRet != null && "0".equals(resRet)) {
            getFileNoticeDetail();
        } else ToolToast.showToast(getActivity(), getString(R.string.file_discuss_fail) + resDesc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                getActivity().finish();
                break;
            case R.id.linear_file_more:
                // The button is only made visible when there are more than four files, which the
                // copy loop below needs. For example, with 7 files the first tap shows all 7, and
                // the second tap goes back to files 0 to 3.
                isOpenAllFile = !isOpenAllFile;
                if (isOpenAllFile) {
                    tv_file_more.setText(getString(R.string.file_more));
                    iv_file_more.setImageResource(R.drawable.pick_down);
                    List<FileBean> fileOpenList = new ArrayList<FileBean>();
                    for (int i = 0; i < 4; i++) {
                        fileOpenList.add(fileList.get(i));
                    }
                    fileAdapter.clear();
                    fileAdapter.addAll(fileOpenList);
                } else {
                    tv_file_more.setText(getString(R.string.file_up));
                    iv_file_more.setImageResource(R.drawable.pick_up_icon);
                    fileAdapter.clear();
                    fileAdapter.addAll(fileList);
                }
                break;
            case R.id.linear_discuss:
                // Because the flag starts false with the list visible, the first tap sets it true
                // and hides the list, and the next tap shows it again.
                isOpenDiscuss = !isOpenDiscuss;
                if (isOpenDiscuss) {
                    tv_open_discuss.setText(getString(R.string.file_down_discuss));
                    iv_open_discuss
                            .setImageResource(R.drawable.meeting_summary_comment_up);
                    listview_discuss.setVisibility(View.GONE);
                } else {
                    tv_open_discuss.setText(getString(R.string.file_up_discuss));
                    iv_open_discuss
                            .setImageResource(R.drawable.meeting_summary_comment_down);
                    listview_discuss.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_send:
                /**
                 * 点击发表
                 */
                if (edittext.getText().length() <= 0) {
                    ToolToast.showToast(App.getContext(), getString(R.string.file_discuss_null));
                    return;
                }
                if (edittext.getText().toString().length() > 300) {
                    ToolToast.showToast(App.getContext(), getString(R.string.file_discuss_mun));
                    return;
                } else {

                    sendFileNoticeComment();
                }

                break;
            case R.id.activity_recv_file_notice_detail_iv_phone:
                //跳转到通讯录,编辑联系人页面
                ActivityUtil.goContactActivity(mContext, phone, name, true);
                break;
        }
    }

    private void setPageContent(GetRecvFileNoticeDetailResponse response) {
        // A null response arrives here when nothing was cached, so the method simply keeps the
        // current screen.
        if (response == null) return;
        /**模板 用户头像 联系人处理*/
        //模板
        if (TextUtils.isEmpty(response.getPosterurl())) {
            Glide.with(mContext).load(notice.getPosterurl()).error(R.drawable.default_file).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_model);
        } else {
            Glide.with(mContext).load(response.getPosterurl()).error(R.drawable.default_file).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_model);
        }
        //用户头像
        if (TextUtils.isEmpty(response.getIcon())) {
            Glide.with(mContext).load(notice.getOwnerurl()).error(R.drawable.geren_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_head);
        } else {
            Glide.with(mContext).load(response.getIcon()).error(R.drawable.geren_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_head);
        }

        // 创建人
        tv_creater.setText(response.getPname() == null ? "" : response.getPname());
        // 内容
        tv_content.setText(response.getContent() == null ? "" : response.getContent());

        // fileList is replaced by the response's own list and becomes the source for item clicks
        // and the more/less toggle, while the adapter only receives a copied subset.
        fileList = response.getFilelist();
        // 默认展示最多4条附件
        List<FileBean> fileOpenList = new ArrayList<FileBean>();
        if (fileList != null) {
            tv_file_count.setText(String.valueOf(fileList.size()));
            // With 7 files the count shows 7, files 0 to 3 are listed, the more button appears and
            // the flag resets to collapsed. With 3 files, all 3 are listed and the button is
            // hidden.
            if (fileList.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    fileOpenList.add(fileList.get(i));
                }
                linear_file_more.setVisibility(View.VISIBLE);
                isOpenAllFile = true;
                tv_file_more.setText(getString(R.string.file_more));
                iv_file_more.setImageResource(R.drawable.pick_down);
            } else {
                linear_file_more.setVisibility(View.GONE);
                fileOpenList.addAll(fileList);
            }
            fileAdapter.clear();
            fileAdapter.addAll(fileOpenList);
        } else {
            tv_file_count.setText("0");
            linear_file_more.setVisibility(View.GONE);
        }

        List<Comment> commentlist = response.getCommentlist();
        // A missing comment list leaves the earlier comments displayed. When present, the comments
        // are copied into commentList and then into the adapter, replacing both.
        if (commentlist != null) {
            commentList.clear();
            commentList.addAll(commentlist);
            commentAdapter.clear();
            commentAdapter.addAll(commentList);
        }
        // These feed the contact button; the name is stored as returned, without the empty-string
        // default that the creator label uses.
        name = response.getPname();
        phone = response.getPphone();
    }
}
