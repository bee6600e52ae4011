/*
 * Shows the files attached to a file notice and opens the file the user taps. initData uses the
 * list passed in the "fileList" intent extra. If that extra is absent, it sends a signed detail
 * request for the id in "filenotice", and the list stays empty until the reply arrives. The reply
 * comes back as a GetRecvFileNoticeDetailResponse event on the main thread;
 * getFileNoticeDetailResult appends its files to fileList and reloads the adapter. A tap looks up
 * the same position in fileList, so fileList and the adapter must stay in the same order.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.request.GetFileNoticeDetailRequest;
import com.drarano.noticeking.bean.response.GetRecvFileNoticeDetailResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.ReadFileDetailAdapter;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OpenFileMimeUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件通知的文件详情
 */
public class ReadFileDetailActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "ReadFileDetailActivity";

    //标题返回
    private LinearLayout linear_back;
    private TextView tv_title;
    private ListView listview_file;
    /**
     * The list backing the screen, filled from the intent or from the server reply; item clicks
     * index straight into it.
     */
    private ArrayList<FileBean> fileList;
    private ReadFileDetailAdapter listAdapter;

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

        //取传过来的文件列表
        ArrayList<FileBean> extraFileList = (ArrayList<FileBean>) getIntent().getSerializableExtra("fileList");
        //如果传过来的fileList为空，则向服务器请求消息文件
        if (extraFileList == null) {
            // Only this path hits the server; when the caller passes a list, the response handler
            // below is never triggered by this screen.
            getFileNoticeDetail(getIntent().getStringExtra("filenotice"));
        } else {
            fileList.addAll(extraFileList);
        }


        listAdapter = new ReadFileDetailAdapter(this, fileList);
        listview_file.setAdapter(listAdapter);
        //点击打开文件
        listview_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //打开文件
                new OpenFileMimeUtil(ReadFileDetailActivity.this).OpenFile(fileList.get(position));
            }
        });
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
        GetFileNoticeDetailRequest getFileNoticeDetailRequest = createGetFileNoticeDetailRequest(fileNoticeID);
        MontLog.i(TAG, "GetFileNoticeDetailRequest:" + getFileNoticeDetailRequest);
        new NoticeApi(mContext).getRecvFileNoticeDetail(getFileNoticeDetailRequest);
    }

    private GetFileNoticeDetailRequest createGetFileNoticeDetailRequest(String fileNoticeID) {
        String seqid = RandomNumberUtil.getRandomReqNo();
        // The timestamp is in whole seconds, for example 1700000000123 ms becomes "1700000000";
        // the same tm is both signed and sent, so they must not be computed separately.
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String ufid = getLoginResponse().getUfid();
        String apptoken = getLoginResponse().getApptoken();
        // The signature is built from ufid, apptoken and tm, so a request is only valid with the
        // login response of the current user.
        String sign = CommonUtil.getSign(ufid, apptoken, tm);

        return new GetFileNoticeDetailRequest(seqid, tm, ufid, acc, fileNoticeID, sign);
    }

    /**
     * 获取文件通知详情回调
     *
     * @param getRecvFileNoticeDetailResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFileNoticeDetailResult(GetRecvFileNoticeDetailResponse getRecvFileNoticeDetailResponse) {

        String ret = getRecvFileNoticeDetailResponse.getRet();
        final String desc = getRecvFileNoticeDetailResponse.getDesc();
        //判断结果
        if (ret != null && "0".equals(ret)) {
            ArrayList<FileBean> tempList = (ArrayList<FileBean>) getRecvFileNoticeDetailResponse.getFilelist();
            // New files are appended to whatever fileList already holds, then the adapter is
            // refilled from fileList as a whole.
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
