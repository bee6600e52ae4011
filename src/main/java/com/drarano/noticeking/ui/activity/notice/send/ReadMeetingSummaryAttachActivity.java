/*
 * Lists the attachments of a meeting summary and opens the one the user taps. Unlike the
 * file-notice screen, it always fetches from the server: NoticeManager builds the request from the
 * "filenotice" id and NoticeApi sends it. The reply arrives as a QueryMeetingSummaryAttachResponse
 * event on the main thread and fills fileList with ActFile items. On a tap, the ActFile at that
 * position is converted to a FileBean, because OpenFileMimeUtil takes FileBean.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ActFile;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.request.PullMeetingSummaryAttachRequest;
import com.drarano.noticeking.bean.response.QueryMeetingSummaryAttachResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.MeetingSummaryAttachAdapter;
import com.drarano.noticeking.util.OpenFileMimeUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阅读会议纪要的附件详情
 */
public class ReadMeetingSummaryAttachActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "ReadFileDetailActivity";

    //标题返回
    private LinearLayout linear_back;
    private TextView tv_title;
    private ListView listview_file;
    /**
     * Holds the server's ActFile items as they are; conversion to FileBean happens only when a row
     * is tapped.
     */
    private ArrayList<ActFile> fileList;
    private MeetingSummaryAttachAdapter listAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_read_file_detail;
    }

    @Override
    protected void initView() {
        linear_back = getView(R.id.linear_back);
        tv_title = getView(R.id.tv_title);
        listview_file = getView(R.id.listview_file);
        linear_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.file_look_file));

        fileList = new ArrayList<>();
        getFileNoticeDetail(getIntent().getStringExtra("filenotice"));
        // fileList is replaced with a fresh empty list before the adapter is built, so the
        // adapter, the click handler and the response handler all work on this second instance.
        fileList = new ArrayList<>();
        listAdapter = new MeetingSummaryAttachAdapter(this, fileList);
        listview_file.setAdapter(listAdapter);
        //点击打开文件
        listview_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //打开文件
                FileBean fileBean = getFileBean(fileList.get(position));
                new OpenFileMimeUtil(ReadMeetingSummaryAttachActivity.this).OpenFile(fileBean);
            }
        });
    }

    private FileBean getFileBean(ActFile actFile) {
        // Copies name, URL, type, size, MD5 and upload time field by field; the last argument is
        // always the constant "1".
        return new FileBean(actFile.getFname(), actFile.getUrl(), actFile.getType(), actFile.getSize(), actFile.getMd5(), actFile.getUploadtm(), "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
        }
    }

    /**
     * 获取文件通知详情
     */
    private void getFileNoticeDetail(String fileNoticeID) {
        // Request fields such as sequence, time and signature are left to NoticeManager; this
        // screen supplies only the id.
        PullMeetingSummaryAttachRequest request = new NoticeManager(mContext).getMeetingSummaryAttach(fileNoticeID);
        new NoticeApi(mContext).getMeetingSummaryAttach(request);
    }


    /**
     * 获取文件通知详情回调
     *
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFileNoticeDetailResult(QueryMeetingSummaryAttachResponse response) {

        String ret = response.getRet();
        final String desc = response.getDesc();
        //判断结果
        if (ret != null && "0".equals(ret)) {
            List<ActFile> tempList = response.getFiles();
            fileList.addAll(tempList);
            listAdapter.clear();
            listAdapter.addAll(fileList);
            listAdapter.notifyDataSetChanged();
        } else {
            ToolToast.showToast(getActivity(), getString(R.string.file_get_detail_error) + desc);
        }
    }

    @Override
    protected void destroy() {

    }
}
