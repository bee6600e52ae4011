package com.drarano.noticeking.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.ui.view.richView.RichTemplateLinearLayout;

/**
 * 富媒体模板预览的一页：显示模板内容，“使用”把模板以结果码 131 交回（键 template），“关闭”返回。
 * 页面切换、界面暂停时由 PreRichActivity 调用 pause / resume 停止和恢复音视频。
 */
public class PreRichFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "PreRichFragment";

    private RichTemplate mTemplate;
    private RichTemplateLinearLayout mRichLayout;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_pre_rich;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRichLayout = (RichTemplateLinearLayout) view.findViewById(R.id.fragment_pre_rich_template);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        view.findViewById(R.id.fragment_pre_rich_close).setOnClickListener(this);
        view.findViewById(R.id.fragment_pre_rich_use).setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTemplate = (RichTemplate) bundle.getSerializable("templates");
        }
        if (mTemplate != null) {
            tvTitle.setText(mTemplate.getTmplTitle());
            mRichLayout.setRichTemplate(mTemplate);
        }
    }

    @Override
    protected void loadDataOnce() {
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.fragment_pre_rich_use:
                if (mTemplate != null) {
                    Intent intent = new Intent();
                    intent.putExtra("template", mTemplate);
                    activity.setResult(131, intent);
                }
                activity.finish();
                break;
            case R.id.fragment_pre_rich_close:
                activity.finish();
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (mRichLayout != null) {
            mRichLayout.pause();
        }
    }

    public void resume() {
        if (mRichLayout != null) {
            mRichLayout.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mRichLayout != null) {
            mRichLayout.destroy();
        }
        super.onDestroy();
    }
}
