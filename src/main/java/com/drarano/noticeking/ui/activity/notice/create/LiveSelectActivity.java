/*
 * Lets the user pick one of three live-stream modes for a notice (none, public or
 * password-protected) and hands the choice back to the screen that opened it. initData reads the
 * current type and password from the launching Intent. The click handlers then change live_type
 * and refresh the tick icons and the password row. Every exit goes through onBackPressed. It first
 * rolls back an unsaved private choice, then writes LIVE_TYPE and LIVE_PWD into the same Intent as
 * the RESULT_OK result. A private choice only sticks once savePassword accepts a password.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.clicklistener.DraranoWatcher;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.ToolToast;

/**
 * @description 直播类型设置页面
 */
public class LiveSelectActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlLiveClose;      // 无视频选择框
    private ImageView mIvLiveClose;      // 无视频选择框内部锁定勾选

    private LinearLayout mLlLivePublic;     // 有视频选择框
    private ImageView mIvLivePublic;     // 有视频选择框内部锁定勾选

    private LinearLayout mLlLivePrivate;    // 密码视频选择框
    private EditText mEtLivePwd;         // 密码输入框
    private ImageView mIvLiveEye;        // 密码输入框 眼睛
    private TextView mTvLivePwdSave;     // 密码输入框 保存

    /**
     * Values of live_type: 0 none, 1 public, 2 password. The same ints travel in the LIVE_TYPE
     * extra, both in and out.
     */
    private final int TYPE_LIVE_CLOSE = 0;
    protected final int TYPE_LIVE_PUBLIC = 1;
    private final int TYPE_LIVE_PRIVATE = 2;
    private String noticeType = "";
    protected int live_type = 0;
    /**
     * The mode in force before private was tapped, restored if the page closes without a saved
     * password.
     */
    private int mLastLiveType = 0;
    protected String live_pwd = "";
    /**
     * Also set true when the page opens already private with a non-empty password.
     */
    private boolean isSaveLivePwd;   // 是否密码框内容已保存
    /**
     * Says which state the next visiblePassword call applies. It starts true, so the first call
     * masks the text and flips the flag.
     */
    private boolean isShowLivePwd = true;

    @Override
    protected int bindLayout() {
        return R.layout.activity_live_select;
    }

    @Override
    protected void initView() {
        /**
         * 无视频选择框
         */
        mLlLiveClose = (LinearLayout) findViewById(R.id.linear_live_no);
        mIvLiveClose = (ImageView) findViewById(R.id.iv_live_no);
        mLlLiveClose.setOnClickListener(this);

        /**
         * 有视频选择框
         */
        mLlLivePublic = (LinearLayout) findViewById(R.id.linear_public);
        mIvLivePublic = (ImageView) findViewById(R.id.iv_public);
        mLlLivePublic.setOnClickListener(this);
        

        /**
         * 密码视频选择框
         */
        mLlLivePrivate = (LinearLayout) findViewById(R.id.linear_private);
        mLlLivePrivate.setOnClickListener(this);
        mEtLivePwd = (EditText) findViewById(R.id.edit_livepwd);
        mIvLiveEye = (ImageView) findViewById(R.id.iv_control_pwd);
        mIvLiveEye.setOnClickListener(this);
        mTvLivePwdSave = (TextView) findViewById(R.id.tv_confirm_auth);
        mTvLivePwdSave.setOnClickListener(this);
        // 返回
        findViewById(R.id.view_bottom_live_place_holder).setOnClickListener(this);
        /**
         * 密码输入框
         */
        mEtLivePwd.addTextChangedListener(new DraranoWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The save text turns blue only at exactly six characters and greys at any other
                // length, while savePassword accepts any length of six or more.
                if (s.length() == 6) {
                    initTvLivePwdTxtColor();
                } else {
                    mTvLivePwdSave.setTextColor(getResources().getColor(R.color._a8a8a8));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // LIVE_TYPE defaults to 0 (none) when absent.
        noticeType = getIntent().getStringExtra("KEY_NOTICE_TYPE_DRARANO");
        live_type = getIntent().getIntExtra("LIVE_TYPE", 0);
        live_pwd = getIntent().getStringExtra("LIVE_PWD");
        // Notice type "3" removes the password option from the page.
        if (noticeType.equals("3")) {
            mLlLivePrivate.setVisibility(View.GONE);
        }
        // hideLivePwdView opens the password row only for an incoming private type with a
        // password, and marks it saved; initLiveSelectedItem then sets the ticks.
        hideLivePwdView();
        initLiveSelectedItem();
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_bottom_live_place_holder:
                onBackPressed();
                break;
            case R.id.iv_control_pwd:
                //修改图标，输入框显示隐藏密码
                visiblePassword();
                break;
            case R.id.tv_confirm_auth:
                // isSaveLivePwd becomes true only when savePassword accepts the input; on
                // rejection a toast shows and the page stays open.
                savePassword();
                if(isSaveLivePwd){
                    onBackPressed();
                }
                break;
            case R.id.linear_live_no:
                // None and public close the page at once. Private below keeps it open so a
                // password can be typed.
                closeLive();
                onBackPressed();
                break;
            case R.id.linear_private:
                openPrivateLive();
                break;
            case R.id.linear_public:
                openPublicLive();
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Must run before the extras are written, because it may roll live_type and live_pwd back.
        closeLivingSettingLayout();
        // The launching Intent is reused, so the caller receives its own extras with these two
        // keys replaced.
        Intent intent = getIntent();
        intent.putExtra("LIVE_TYPE", live_type);
        intent.putExtra("LIVE_PWD", live_pwd);
        setResult(RESULT_OK, intent);
        finish();
        AnimUtil.fromUpToDown(this);
    }

    /**
     * 关闭设置直播的窗口
     */
    private void closeLivingSettingLayout() {
        KeyboardUtils.hideSoftInput(this);
        /** 关闭界面 密码未保存 */
        if (TYPE_LIVE_PRIVATE == live_type && !isSaveLivePwd) {
            live_type = mLastLiveType;
            live_pwd = "";
            initLiveSelectedItem();
            hideLivePwdView();
        }

        // Any non-private result drops the password and the saved flag, so only a private result
        // carries LIVE_PWD.
        if (TYPE_LIVE_PRIVATE != live_type) {
            isSaveLivePwd = false;
            live_pwd = "";
        }
    }

    /**
     * 初始化选中的直播条目
     */
    private void initLiveSelectedItem() {
        // Private mode has no tick icon of its own; both ticks are hidden and the visible password
        // row marks it.
        if (live_type == TYPE_LIVE_CLOSE) {
            /** 关闭 */
            mIvLiveClose.setVisibility(View.VISIBLE);
            mIvLivePublic.setVisibility(View.GONE);
        } else if (TYPE_LIVE_PUBLIC == live_type) {
            /** 有视频 */
            mIvLiveClose.setVisibility(View.GONE);
            mIvLivePublic.setVisibility(View.VISIBLE);
        } else {
            /** 密码 */
            mIvLiveClose.setVisibility(View.GONE);
            mIvLivePublic.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏视频密码的View
     */
    private void hideLivePwdView() {
        /** 密码有视频 */
        if (TYPE_LIVE_PRIVATE == live_type && !TextUtils.isEmpty(live_pwd)) {
            mEtLivePwd.setVisibility(View.VISIBLE);
            mIvLiveEye.setVisibility(View.VISIBLE);
            mTvLivePwdSave.setVisibility(View.VISIBLE);

            isSaveLivePwd = true;
            mEtLivePwd.setText(live_pwd);
            mEtLivePwd.setSelection(live_pwd.length());
            initTvLivePwdTxtColor();
            // Masks the pre-filled password, since isShowLivePwd is still true at this point.
            visiblePassword();
        } else {
            mEtLivePwd.setVisibility(View.GONE);
            mIvLiveEye.setVisibility(View.GONE);
            mTvLivePwdSave.setVisibility(View.GONE);
        }
    }


    /**
     * 关闭直播
     */
    private void closeLive() {
        // Reselecting the current mode does nothing, so the row and the ticks are left as they
        // are.
        if (live_type == TYPE_LIVE_CLOSE) {
            return;
        }
        live_type = TYPE_LIVE_CLOSE;
        initLiveSelectedItem();
        hideLivePwdView();
    }

    /**
     * 公开直播
     */
    private void openPublicLive() {
        if (TYPE_LIVE_PUBLIC == live_type) {
            return;
        }
        live_type = TYPE_LIVE_PUBLIC;
        initLiveSelectedItem();
        hideLivePwdView();
    }

    /**
     * 加密直播
     */
    private void openPrivateLive() {
        if (TYPE_LIVE_PRIVATE == live_type) {
            return;
        }
        // Remembered so closeLivingSettingLayout can restore it if no password gets saved.
        mLastLiveType = live_type;
        live_type = TYPE_LIVE_PRIVATE;
        initLiveSelectedItem();
        // The row is shown directly rather than through hideLivePwdView. isSaveLivePwd is not set,
        // so leaving now triggers the rollback.
        mEtLivePwd.setVisibility(View.VISIBLE);
        mIvLiveEye.setVisibility(View.VISIBLE);
        mTvLivePwdSave.setVisibility(View.VISIBLE);
    }

    /**
     * 直播密码显示、隐藏
     */
    private void visiblePassword() {
        //点击的时候获取当前光标
        int index = mEtLivePwd.getSelectionStart();
        // true masks the text with PasswordTransformationMethod; false shows plain text.
        if (isShowLivePwd) {
            mIvLiveEye.setImageResource(R.drawable.selector_pwd_visible_image_black);
            //隐藏密码：显示的是******
            mEtLivePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            //显示密码：显示的是明文
            mIvLiveEye.setImageResource(R.drawable.login_icon_visible_black);
            mEtLivePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        //显示切换后还是之前的光标位置
        mEtLivePwd.setSelection(index);
        //切换两种状态
        isShowLivePwd = !isShowLivePwd;

    }

    /**
     * 密码保存
     */
    private void savePassword() {
        String livePwd = mEtLivePwd.getText().toString();
        // Only input of six or more characters is stored. Shorter input leaves live_type, live_pwd
        // and isSaveLivePwd untouched and shows the input_live_password toast.
        if (!TextUtils.isEmpty(livePwd) && livePwd.length() >= 6) {
            KeyboardUtils.hideSoftInput(this);
            live_type = TYPE_LIVE_PRIVATE;
            live_pwd = livePwd;
            isSaveLivePwd = true;
        } else {
            String mes = getString(R.string.input_live_password);
            ToolToast.showToast(mContext, mes);
            return;
        }
    }

    /**
     * Blue marks the save text as active; the watcher greys it again when the length leaves six.
     */
    private void initTvLivePwdTxtColor() {
        mTvLivePwdSave.setTextColor(Color.parseColor("#54a3ff"));
    }

}
