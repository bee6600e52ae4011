/*
 * Shows a read-only detail page for a file notice that has already been sent, built from a Notice
 * and a GetSendFileNoticeDetailResponse passed in the starting Intent. initView binds the widgets
 * and click handlers and sizes the poster image. initData resets every field to an empty default
 * and calls setPageContent only when both extras are present. setPageContent fills the poster,
 * owner avatar, content text, notification channels and file count, and copies the files into
 * fileList. The file row hands that list to ReadFileDetailActivity, and the settings action
 * forwards the notice and response to NewSendNoticeDetailSettingActivity.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.GetSendFileNoticeDetailResponse;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.SystemEnv;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LookSendFileNoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SendFileNoticeDetailActivity";
    private TextView tv_title;
    private CircleImageView iv_head;
    private ImageView iv_model;
    private TextView tv_name;
    private LinearLayout linear_back;
    private Notice notice;
    private RelativeLayout rv_file_detail;
    private RelativeLayout rv_notice_type;
    private TextView tv_notice_type;
    private TextView tv_file_count;
    /**
     * Owned by this page and filled in place by setPageContent, so the list sent to the
     * file-detail page always reflects the last response shown.
     */
    private ArrayList<FileBean> fileList;
    private GetSendFileNoticeDetailResponse response;


    @Override
    protected int bindLayout() {
        return R.layout.activity_look_send_file_notice_detail;
    }

    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(LookSendFileNoticeDetailActivity.this);
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_name = (TextView) getView(R.id.activity_look_send_file_notice_detail_tv_content);
        iv_model = (ImageView) getView(R.id.activity_look_send_file_notice_detail_iv_model);
        // 海报图宽度铺满，高度为屏幕宽度的一半
        ViewGroup.LayoutParams lp = iv_model.getLayoutParams();
        int width = SystemEnv.getScreenWidth(mContext);
        // The params read above are discarded and replaced with LinearLayout params, so the
        // poster's parent is expected to be a LinearLayout; a 1080 px wide screen gives a
        // full-width, 540 px tall poster.
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 2);
        iv_model.setLayoutParams(lp);

        iv_head = (CircleImageView) getView(R.id.activity_look_send_file_notice_detail_iv_head);
        rv_file_detail = (RelativeLayout) getView(R.id.rv_file_detail);
        tv_file_count = (TextView) getView(R.id.tv_file_count);
        rv_notice_type = (RelativeLayout) getView(R.id.rv_notice_type);
        tv_notice_type = (TextView) getView(R.id.tv_notice_type);
        linear_back.setOnClickListener(LookSendFileNoticeDetailActivity.this);
        rv_file_detail.setOnClickListener(this);
        rv_notice_type.setOnClickListener(this);

        TextView tv_right = (TextView) getView(R.id.tv_right);
        tv_right.setText(getString(R.string.notice_setting));
        findViewById(R.id.linear_right).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.file_notice));
        // These defaults are what the page shows when the extras are missing: empty text, no
        // channel label and a file count of 0.
        fileList = new ArrayList<>();
        tv_name.setText("");
        tv_file_count.setText("0");
        tv_notice_type.setText("");

        Serializable responseSer = getIntent().getSerializableExtra("KEY_NOTICE_SEND");
        Serializable noticeSer = getIntent().getSerializableExtra("KEY_NOTICE_DRARANO");
        // Both extras are required; if either is absent, notice and response stay null and the
        // page keeps its defaults.
        if (responseSer != null && noticeSer != null){
            this.notice = (Notice) noticeSer;
            this.response = (GetSendFileNoticeDetailResponse) responseSer;
            setPageContent(this.response);
        }
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.rv_file_detail:
                Intent itFileDetail = new Intent();
                itFileDetail.setClass(this, ReadFileDetailActivity.class);
                // fileList stays empty until setPageContent runs, so without valid extras the
                // detail page receives an empty list.
                itFileDetail.putExtra("fileList",fileList) ;
                startActivity(itFileDetail);
                break;

            case R.id.linear_right:
                // The notice is read again from the Intent rather than from the field, so this
                // works even when setPageContent never ran, though response may then be null.
                Serializable noticeSer = getIntent().getSerializableExtra("KEY_NOTICE_DRARANO");
                if (noticeSer != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_NOTICE_DRARANO", noticeSer);
                    bundle.putSerializable("KEY_NOTICE_SEND", response);
                    forward(NewSendNoticeDetailSettingActivity.class,bundle);
                }
                break;
        }
    }

    private void setPageContent(GetSendFileNoticeDetailResponse response) {
        if (response == null) {
            return;
        }
        this.response = response;

        // notice is dereferenced without a check; initData sets it before calling here, which
        // keeps it non-null.
        Glide.with(mContext).load(notice.getPosterurl())
                .error(R.drawable.default_file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_model);
        Glide.with(mContext).load(notice.getOwnerurl())
                .error(R.drawable.default_file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_head);
        // A null content shows as an empty string instead of the text "null".
        tv_name.setText((response.getContent() == null) ? "" : response.getContent());

        String ntfyapp = response.getNtfyapp();
        String ntfysms = response.getNtfysms();
        String noticeType = "";
        // The two codes select the label: app "2" with sms "1" gives the app label, both "2" give
        // the app and SMS labels joined by two spaces, both "1" give the "none" label, and any
        // other combination leaves it empty.
        if ("1".equals(ntfyapp)) {
            if ("1".equals(ntfysms)) {
                noticeType = noticeType + getString(R.string.none);
            } else if ("2".equals(ntfysms)) {
                noticeType = noticeType + getString(R.string.sms_message);
            }
        } else if ("2".equals(ntfyapp)) {
            if ("1".equals(ntfysms)) {
                noticeType = noticeType + getString(R.string.app_message);
            } else if ("2".equals(ntfysms)) {
                noticeType = getString(R.string.app_message) + "  " + getString(R.string.sms_message);
            }
        }
        tv_notice_type.setText(noticeType);
        List<FileBean> filelist = response.getFilelist();
        if (filelist != null && filelist.size() > 0) {
            // Clearing first keeps a repeated call from appending the same files twice.
            fileList.clear();
            fileList.addAll(response.getFilelist());
            tv_file_count.setText(String.valueOf(filelist.size()));
        }else{
            tv_file_count.setText("0");
        }
    }
}
