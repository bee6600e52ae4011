/*
 * Lets the user pick receivers for an existing notice and then send the notice to them. The member
 * grid is kept ending with one empty GroupMember, which the adapter shows as the "+" cell. Tapping
 * that cell reaches the handler, which strips the placeholder and opens the participant picker;
 * that picker's result (request 19) refills the list and appends a new placeholder. Tapping send
 * opens a preview dialog (request 10). When the dialog returns OK, an add-member request is built
 * from every entry except the trailing placeholder and posted through NoticeApi. The reply arrives
 * as an AddNoticeMemberResponse event, which may send SMS and then closes the screen.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.request.AddNoticeMemberRequest;
import com.drarano.noticeking.bean.request.CreateActivityNoticeRequest;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.bean.response.AddNoticeMemberResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.CommonWebView2SendDetailActivity;
import com.drarano.noticeking.ui.adapter.AddRecieverAdapter;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：添加接受人
 */
public class AddReceiverActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_web_watch;
    private LinearLayout linear_back;
    private Button btn_send_notice;
    private TextView tv_title;
    private GridView gv_additerm;
    /**
     * Selected receivers plus one trailing empty GroupMember used as the add cell. Code that reads
     * the real receivers drops the last element, so the placeholder must stay last.
     */
    private List<GroupMember> menbers;
    private AddRecieverAdapter adapter;
    private Notice receiver_notice;
    /**
     * Detail response passed in by the caller; sendPreview casts it to the meeting or the activity
     * detail type depending on the notice type.
     */
    private Serializable receiver_notice_send;
    @Override
    protected int bindLayout() {
        return R.layout.activity_addreciever;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        gv_additerm = (GridView) findViewById(R.id.gv_additerm);
        btn_send_notice = (Button) findViewById(R.id.btn_send_notice);
        btn_web_watch = (Button) findViewById(R.id.btn_web_watch);
        linear_back.setOnClickListener(this);
        btn_web_watch.setOnClickListener(this);
        btn_send_notice.setOnClickListener(this);

        tv_title.setText(getString(R.string.select_people_num1));
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void initData() {
        // Both extras are also forwarded unchanged to the web preview in onClick.
        receiver_notice = (Notice) getIntent().getSerializableExtra("KEY_NOTICE_DRARANO");
        receiver_notice_send = getIntent().getSerializableExtra("KEY_NOTICE_SEND");
        // The list starts with only the placeholder, so the grid shows just the add cell and
        // sendPreview refuses to go on until a real receiver is added.
        menbers = new ArrayList<GroupMember>();
        GroupMember member = new GroupMember();
        menbers.add(member);
        adapter = new AddRecieverAdapter(this, menbers,mHandler);
        gv_additerm.setAdapter(adapter);
    }

    /**
     * 点击+的动作
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Sent by the adapter when the add cell is tapped. Removing the placeholder before
            // handing the list to the picker keeps it out of the selection. It is put back in
            // onActivityResult for request 19, whether or not the picker returns OK with data.
            if (10001 == msg.what) {
                try {// 去除参会人中的最后一条数据 +
                    if (menbers.size() > 0) {
                        menbers.remove(menbers.size() - 1);
                        ActivityUtil.goParticipant(mActivity, menbers, null, receiver_notice.getNoticetype());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the send preview started by sendPreview; request 19 carries a
        // "participant" list that replaces the selection.
        if (requestCode == 10) {
            if (RESULT_OK == resultCode && null != data) {
                // 添加参会人
                AddNoticeMemberRequest request = new AddNoticeMemberRequest();
                // The same timestamp goes into the request and into the sign, so both must use
                // this one value.
                String tm = CommonUtil.getTimeStmp();
                LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
                request.setSeqid(RandomNumberUtil.getRandomReqNo());
                request.setTm(tm);
                request.setUfid(loginResonse.getUfid());
                request.setAcc(loginResonse.getAcc());
                request.setSign(CommonUtil.getSign(loginResonse.getUfid(), loginResonse.getApptoken(), tm));
                // 获取选择的参会人
                List<GroupMember> attenders = new ArrayList<GroupMember>();
                // Works on a copy so the shared list keeps its placeholder; the element removed
                // here is that placeholder. Example: menbers [A, B, placeholder] gives
                // participants [A, B].
                attenders.addAll(menbers);
                attenders.remove(attenders.size() - 1);
                request.setParticipants(getSenderMember(attenders));
                request.setNoticeid(receiver_notice.getNoticeid());
                // Kept in a field because getNoticeresponse needs it later to decide on SMS. With
                // no extra it defaults to 3, which maps to waytype "1"; any other value maps to
                // "2".
                sendType = data.getIntExtra("KEY_SEND_TYPE", 3);
                if (sendType == 3) {
                    request.setWaytype("1");
                } else {
                    request.setWaytype("2");
                }
                request.setDevice("2");
                // The progress dialog stays up until getNoticeresponse hides it.
                showProgressDialog();
                NoticeApi api = new NoticeApi(this);
                api.addNoticeMember(request);
            }
        } else if (requestCode == 19) {
            if (RESULT_OK == resultCode && null != data) {
                {
                    // The returned list replaces the selection wholesale, then the placeholder is
                    // appended again so the add cell stays last.
                    menbers.clear();
                    menbers.addAll((ArrayList) data.getSerializableExtra("participant"));
                    menbers.add(new GroupMember());
                    adapter.notifyDataSetChanged();
                    // The title shows the count read from the result intent, or the plain title
                    // when that count is zero.
                    int count = ActivityUtil.getReceiverCount(data);
                    if (count != 0) {
                        tv_title.setText(String.format(getString(R.string.select_people_num), count + ""));
                    } else {
                        tv_title.setText(getString(R.string.select_people_num1));
                    }
                }
            } else {
                // The picker was cancelled or returned no data: the placeholder removed before it
                // opened is put back, and the title is left as it was.
                menbers.add(new GroupMember());
            }
        }
    }
    /**
     * Maps each member to a SenderMember built from its target id, role and pdepid, keeping the
     * order; an empty input gives an empty result.
     */
    protected List<SenderMember> getSenderMember(List<GroupMember> members) {
        List<SenderMember> senderMembers = new ArrayList<SenderMember>(0);
        for (int i = 0; i < members.size(); i++) {
            senderMembers.add(new SenderMember(members.get(i).getTargetid(), members.get(i).getRole(),
                    members.get(i).getPdepid()));
        }
        return senderMembers;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send_notice)
            sendPreview();
        else if (v.getId() == R.id.linear_back)
            finish();
        else if (v.getId() == R.id.btn_web_watch) {
            // The web preview gets the same two extras this screen was started with.
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("KEY_NOTICE_DRARANO", receiver_notice);
            bundle1.putSerializable("KEY_NOTICE_SEND", receiver_notice_send);
            forward(CommonWebView2SendDetailActivity.class, bundle1);
        }
    }

    /**
     * Set in onActivityResult just before the add-member call, and read when its response arrives.
     */
    private int sendType;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNoticeresponse(AddNoticeMemberResponse addNoticeresponse) {
        // A null event only clears the progress dialog; the screen stays open.
        if (addNoticeresponse == null) {
            hideProgressDialog();
            return;
        }
        // Ret "0" counts as success. SMS is sent only for send type 2, using the message list and
        // protect list from the response, before the toast and finish. Any other ret shows the
        // server's desc and leaves the screen open.
        if ("0".equals(addNoticeresponse.getRet())) {
            if (sendType == 2) {// 短信
                sendSMS(addNoticeresponse.getNoticemsglist(), new ProtectNameList(addNoticeresponse.getProtectList(), "2"));
            }
            ToolToast.showToast(this, getString(R.string.send_success));
            hideProgressDialog();
            finish();
        } else {
            hideProgressDialog();
            ToolToast.showToast(this, addNoticeresponse.getDesc());
        }
    }


    /**
     * 发送预览面板
     */
    private void sendPreview() {

        // One element means only the placeholder is present, so no receiver has been chosen.
        if (menbers.size() < 2) {
            ToolToast.showToast(mContext, getString(R.string.select_people));
        } else {
            Intent intent = new Intent(mContext, SendPreviewDialog.class);
            int type = 0;
            String noticetype = receiver_notice.getNoticetype();

            // Notice type "1" copies meeting details and "2" copies activity details. Both go
            // under the same extra key; any other type sends no request extra.
            if ("1".equals(noticetype)) {
                CreateMeetingNoticeRequest request = new CreateMeetingNoticeRequest();    // 创建会议通知请求

                QueryMeetingNoticeDetailResponse meetingNoticeDetailResponse = (QueryMeetingNoticeDetailResponse) receiver_notice_send;
                request.setTitle(meetingNoticeDetailResponse.getTitle());//设置通知标题
                request.setStarttm(meetingNoticeDetailResponse.getStarttm());//设置通知开始时间
                request.setNtfysms(meetingNoticeDetailResponse.getNtfysms());//设置短信通知
                request.setLocation(meetingNoticeDetailResponse.getLocation());//设置位置
                request.setDetailaddr(meetingNoticeDetailResponse.getDetailaddr());//设置详细地址

                intent.putExtra("KEY_CREATE_MEETING_REQUEST", request);
            } else if ("2".equals(noticetype)) {
                CreateActivityNoticeRequest request = new CreateActivityNoticeRequest();    // 创建活动通知请求

                QueryActivityNoticeDetailResponse activityNoticeDetailResponse = (QueryActivityNoticeDetailResponse) receiver_notice_send;
                request.setTitle(activityNoticeDetailResponse.getTitle());//设置活动名称
                request.setStarttm(activityNoticeDetailResponse.getStarttm());//设置开始时间
                request.setNtfysms(activityNoticeDetailResponse.getNtfysms());//设置通知提醒
                request.setLocation(activityNoticeDetailResponse.getLocation());//设置活动地点
                request.setDetailaddr(activityNoticeDetailResponse.getDetailaddr());//设置详细地址

                intent.putExtra("KEY_CREATE_MEETING_REQUEST", request);
            }

            // The count excludes the placeholder: [A, B, placeholder] gives 2.
            intent.putExtra("totalnum", menbers.size() - 1);
            // Chooses the send type for the dialog. Ntfysms "2" with waytype "1" gives 3, ntfysms
            // "2" with any other waytype gives 2, and any other ntfysms gives 1. onActivityResult
            // reads KEY_SEND_TYPE back from the result intent.
            if ("2".equals(receiver_notice.getNtfysms())) {
                String Waytype = receiver_notice.getWaytype();
                if ("1".equals(Waytype)) {
                    type = 3;
                } else {
                    type = 2;//短信
                }
            } else {
                type = 1;
            }
            intent.putExtra("KEY_SEND_TYPE", type);
            startActivityForResult(intent, 10);
            //实现activity之间的动画切换
            AnimUtil.fromDownToUp(mActivity);
        }
    }

}
