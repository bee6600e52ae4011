/*
 * Lets the user choose between language types 1 and 2, marking the current one from
 * App.LANGUAGE_TYPE with a visible selector image. Choosing a type different from the current one
 * calls MultiLanguageUtil.updateLanguage and sets RESULT_OK, which SettingActivity reacts to. Any
 * click, including back, refreshes App.LANGUAGE_TYPE from MultiLanguageUtil and finishes the
 * screen.
 */
package com.drarano.noticeking.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.MultiLanguageUtil;

/**
 * 功能： 语言设置界面
 */
public class SetLanguageActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layout_language_cn;
    private LinearLayout layout_language_hk;
    private ImageView iv_language_selector_cn;
    private ImageView iv_language_selector_hk;
    /**
     * Captured in initData and compared in onClick, so choosing the language already in use sets
     * no result.
     */
    private int languageType;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.mine_setting));
        getView(R.id.linear_back).setOnClickListener(this);
        layout_language_cn = (LinearLayout) findViewById(R.id.layout_language_cn);
        layout_language_hk = (LinearLayout) findViewById(R.id.layout_language_hk);
        iv_language_selector_cn = (ImageView) findViewById(R.id.iv_language_selector_cn);
        iv_language_selector_hk = (ImageView) findViewById(R.id.iv_language_selector_hk);

        layout_language_cn.setOnClickListener(this);
        layout_language_hk.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        languageType = App.LANGUAGE_TYPE;
        // Any value other than 1 or 2 leaves both selector images at their layout defaults.
        if (languageType == 1) {
            iv_language_selector_cn.setVisibility(View.VISIBLE);
            iv_language_selector_hk.setVisibility(View.INVISIBLE);
        } else if (languageType == 2) {
            iv_language_selector_cn.setVisibility(View.INVISIBLE);
            iv_language_selector_hk.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_language;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_language_cn) {
            if (languageType != 1) {
                MultiLanguageUtil.getInstance().updateLanguage(1);//更新语言(1中文,2繁体)
                // RESULT_OK tells the caller that the language really changed.
                setResult(RESULT_OK);
            }
        } else if (v.getId() == R.id.layout_language_hk) {
            if (languageType != 2) {
                MultiLanguageUtil.getInstance().updateLanguage(2);//更新语言(1中文,2繁体)
                setResult(RESULT_OK);
            }
        } else if (v.getId() == R.id.linear_back) {

        }

        //获取当前语言类型
        App.LANGUAGE_TYPE = MultiLanguageUtil.getInstance().getLanguageType();
        // Runs for every click, so back also closes the screen; without a setResult call the
        // result stays RESULT_CANCELED.
        finish();
    }

    @Override
    protected void destroy() {

    }
}
