/*
 * Edits the sign-in settings of a meeting notice: welcome text, main title, subtitle, an optional
 * SMS reminder, a map location and an allowed sign-in distance. initData reads the notice from the
 * launching intent, fills in defaults and sends a query. The QuerySignSettingResponse arrives
 * through an EventBus subscriber on the main thread and replaces those defaults with the server's
 * values and flags. Saving runs preSaveCheck, which validates the text and also sets ispushsms and
 * msg. It then sends a SignSettingRequest, first asking whether to resend the reminder when an
 * existing reminder text was edited. On a successful save with a subtitle, a cache-refresh HTTP
 * call runs and closes the screen when it succeeds.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Checkincfg;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.SignSettingPreviewBean;
import com.drarano.noticeking.bean.popupWindow.ListWindowBean;
import com.drarano.noticeking.bean.request.QuerySignSettingRequest;
import com.drarano.noticeking.bean.request.SignSettingRequest;
import com.drarano.noticeking.bean.response.QuerySignSettingResponse;
import com.drarano.noticeking.bean.response.SignSettingResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.network.okhttp.OkHttpManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.ShowLocationActivity;
import com.drarano.noticeking.ui.popupWindow.ListWindow;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签到设置界面
 *
 */
public class SignSettingActivity extends BaseActivity implements View.OnClickListener {
    /*日志TAG*/
    private static final String TAG = "SignSettingActivity";
    /**
     * et_msg holds the SMS reminder text; the other three fields are the texts shown on the
     * sign-in page and its preview.
     */
    private EditText et_welcome, et_title, et_msg,et_subhead;
    private ToggleButton tb_sms_remind;
    private View btn_preview;
    /**
     * Set by the et_msg text watcher and read only in saveSignSetting, where it helps decide
     * whether to ask about resending the reminder.
     */
    private boolean isChange = false;
    /*编辑的会议通知 bean*/
    private Notice mNotice;
    private NoticeManager noticeManager;
    private NoticeApi noticeApi;
    /*是否再次发送*/
    private String isagainsms = "1";
    /*是否发送短信提醒*/
    private String ispushsms = "1";
    /*是否给所有人签到*/
    private String iswhitelist = "1";
    /*原来的短信提醒内容*/
    private String oldMsg = "";
    /*编辑后的短信内容*/
    private String msg = "";
    /*是否第一次配置*/
    private boolean isFirstCfg = false;
    /*展示是否限定范围内申请签到 的下拉菜单*/
    private ListWindow mListWindow;
    /*标注的位置--通过地图选择的位置*/
    private String mLocatePointString;
    /*选择的地址*/
    private TextView mTvLocation;
    /*限定范围内申请签到 bean*/
    private ListWindowBean mAreaResultBean;
    /*选择的签到范围*/
    private TextView mTvLocationArea;

    @Override
    protected int bindLayout() {
        return R.layout.sign_setting;
    }

    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(this);
        et_welcome = (EditText) getView(R.id.et_welcome);
        et_title = (EditText) getView(R.id.et_title);
        et_msg = (EditText) getView(R.id.et_msg);
        et_subhead = (EditText) getView(R.id.et_subhead);
        // Starts hidden; the toggle listener and the query response later switch it between
        // VISIBLE and GONE.
        et_msg.setVisibility(View.INVISIBLE);
        // 普通用户只能查看，不能编辑
        if (!isAuth()) {
            et_msg.setEnabled(false);
        }
        tb_sms_remind = (ToggleButton) getView(R.id.tb_sms_remind);
        btn_preview = getView(R.id.btn_preview);
        btn_preview.setOnClickListener(this);
        TextView tv_mid_title = (TextView) getView(R.id.tv_title);
        tv_mid_title.setText(getString(R.string.sign_setting));
        // Focus moves to the title so that none of the EditTexts holds focus when the screen
        // opens.
        tv_mid_title.setFocusable(true);
        tv_mid_title.setFocusableInTouchMode(true);
        tv_mid_title.requestFocus();
        TextView tv_right = (TextView) getView(R.id.tv_right);
        tv_right.setText(getString(R.string.finish));
        View back = getView(R.id.linear_back);
        back.setOnClickListener(this);
        View commit = getView(R.id.linear_right);
        commit.setOnClickListener(this);

        getView(R.id.fl_sign_location).setOnClickListener(this);
        getView(R.id.fl_sign_location_area).setOnClickListener(this);
        mTvLocation = (TextView) findViewById(R.id.tv_location_name);
        // Starts empty; initAreaWindowData fills it with the distance options.
        mListWindow = new ListWindow(this);
        mTvLocationArea = (TextView) getView(R.id.tv_location_area);

        tb_sms_remind.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    //打开短信提醒开关后，显示短信内容输入框
                    et_msg.setVisibility(View.VISIBLE);
                    // For users without edit rights, turning the reminder on resets the box to the
                    // default welcome text. That fires the text watcher, so isChange then reflects
                    // whether this default differs from oldMsg.
                    if (!isAuth()) {
                        et_msg.setText(getString(R.string.sign_welcome));
                    }
                } else {
                    // GONE keeps the text. preSaveCheck ignores it while the toggle is off.
                    et_msg.setVisibility(View.GONE);
                }
            }

        });

        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trailing spaces are dropped before the comparison, so typing only trailing
                // spaces is not a change. For example, oldMsg "Hi" and the input "Hi  " become
                // "Hi", which gives isChange false. Leading spaces still count.
                String str = moveEndSpace(s.toString());
                if (!str.equals(oldMsg)) {
                    isChange = true;
                } else {
                    isChange = false;
                }

            }
        });
    }

    /***
     * 去掉末尾的空格
     */
    private String moveEndSpace(String msg) {

        // Removes one trailing space per recursive call, so "ab  " becomes "ab " and then "ab".
        // Only the space character is stripped, and an empty string comes back as it is.
        if (msg.endsWith(" ")) {
            return moveEndSpace(msg.substring(0, msg.length() - 1));

        }
        return msg;
    }

    @Override
    protected void initData() {
        noticeApi = new NoticeApi(mContext);
        noticeManager = new NoticeManager(mContext);
        // Every later step dereferences mNotice, so the intent must carry a notice.
        mNotice = noticeManager.getNoticeFromIntent(getIntent());
        // These defaults, built from the notice, stay on screen until the query response
        // overwrites them.
        et_welcome.setText(getString(R.string.sign_welcome_join) + "\"" + mNotice.getTitle() + "\"");
        et_title.setText(mNotice.getTitle());
        et_subhead.setText(DateUtil.getDateTime(mNotice.getStarttm(), mNotice.getEndtm()));
        QuerySignSettingRequest request = noticeManager.getQuerySignSettingReq(mNotice);
        // The result is not returned here. It is posted to getData(QuerySignSettingResponse).
        noticeApi.querySignSetting(request);
        initAreaWindowData();
        // Defaults to no distance limit, with value 0 and an empty location point, so a save made
        // before any server data or user choice still has a range and a point to send.
        mAreaResultBean = new ListWindowBean();
        mAreaResultBean.setItemType(0);
        mAreaResultBean.setContent(getString(R.string.sign_no_limit));
        mAreaResultBean.setValue(0);
        mTvLocationArea.setText(mAreaResultBean.getContent());
        mLocatePointString = "";
    }


    /**
     * 初始化距离选择内容
     *
     */
    private void initAreaWindowData() {
        List<ListWindowBean> list = new ArrayList<>();
        ListWindowBean bean = new ListWindowBean();
        // Header row with a title and hint. Its item type is not 0, so the click listener ignores
        // it.
        bean.setItemType(152);
        bean.setTitle(getString(R.string.please_select_sign_area));
        bean.setHint(getString(R.string.distence_to_sign_place));
        list.add(bean);

        bean = new ListWindowBean();
        // No value is set on this item, so it carries whatever value ListWindowBean holds by
        // default.
        bean.setItemType(0);
        bean.setContent(getString(R.string.sign_no_limit));
        list.add(bean);

        // Adds four distance rows whose values are in meters: 100, 200, 500 and 1000. The loop
        // runs i from 0 to 3, so the default branch is never reached.
        for (int i = 0; i < 4; i++) {
            bean = new ListWindowBean();
            bean.setItemType(0);
            switch (i) {
                case 0:
                    bean.setContent(getString(R.string.one_hundred_meter));
                    bean.setValue(100);
                    break;
                case 1:
                    bean.setContent(getString(R.string.two_hundred_meter));
                    bean.setValue(200);
                    break;
                case 2:
                    bean.setContent(getString(R.string.five_hundred_meter));
                    bean.setValue(500);
                    break;
                case 3:
                    bean.setContent(getString(R.string.one_thousand_meter));
                    bean.setValue(1000);
                    break;
                default:
                    break;
            }
            list.add(bean);
        }

        // Final order is the header at position 0, "no limit" at 1, and 100, 200, 500 and 1000
        // meters at positions 2 to 5.
        mListWindow.setList(list);
        mListWindow.setItemOnclickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter data, so position 4 picks the 500 m row.
                MultiItemEntity entity = (MultiItemEntity) adapter.getData().get(position);
                // 只响应距离选项，忽略标题项
                if (entity.getItemType() == 0) {
                    // The chosen row becomes the range that every later save sends, as its value
                    // in string form.
                    mAreaResultBean = (ListWindowBean) entity;
                    mTvLocationArea.setText(mAreaResultBean.getContent());

                    mListWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_right://保存
                saveSignSetting();
                break;
            case R.id.btn_preview://预览
                // Preview only needs a welcome text. It uses the notice's own title rather than
                // the edited et_title, and passes the constant "1" as the last argument.
                String welcome = et_welcome.getText().toString().trim();
                if (StrUtil.isEmpty(welcome)) {
                    ToolToast.showToast(mContext, getString(R.string.input_welcome_tip));
                    return;
                }
                Bundle bundle = new Bundle();
                String subhead = et_subhead.getText().toString().trim();
                String title = mNotice.getTitle();
                bundle.putSerializable("KEY_SIGN_PREVIEW_BEAN", new SignSettingPreviewBean(welcome, subhead, title, "1"));
                forward(SignPreviewWebViewActivity.class, bundle);
                break;
            case R.id.fl_sign_location:
                Intent intent = new Intent(mContext, ShowLocationActivity.class);
                // The current point, which is empty until loaded or picked, goes to the map
                // screen. Request code 256 is the one onActivityResult checks.
                intent.putExtra("intent_start_lat_and_lng", mLocatePointString);
                startActivityForResult(intent, 256);
                break;
            case R.id.fl_sign_location_area:
                mListWindow.showAtBottom();
                break;
            default:
                break;
        }
    }

    /**
     * 保存签到配置
     */
    private void saveSignSetting() {
        String welcome = et_welcome.getText().toString().trim();
        String title = et_title.getText().toString().trim();
        // msg is kept in a field because preSaveCheck may replace it with oldMsg.
        msg = et_msg.getText().toString().trim();
        if (preSaveCheck(welcome, title)) {
            String subhead = et_subhead.getText().toString().trim();
            // 用户已打开短信提醒开关，再次配置时发现短信内容变化，提示是否再次发送提醒
            if (!isFirstCfg && isChange && "2".equals(ispushsms)) {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage(getString(R.string.sign_sms_again_message));
                builder.setTitle(getString(R.string.sign_sms_again));
                builder.setPositiveButton(getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Confirm records "2" and Cancel records "1" for isagainsms. Both buttons
                        // still send the save request, so the answer only changes that flag.
                        isagainsms = "2";
                        // The range goes as a decimal string, so a 500 m choice is sent as "500".
                        SignSettingRequest signSettingRequest = noticeManager.getSignSettingRequest(mNotice, welcome, title, msg, ispushsms, isagainsms, subhead, iswhitelist, mLocatePointString, mAreaResultBean.getValue() + "", mTvLocation.getText().toString());
                        noticeApi.signSetting(signSettingRequest);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        isagainsms = "1";
                        SignSettingRequest signSettingRequest = noticeManager.getSignSettingRequest(mNotice, welcome, title, msg, ispushsms, isagainsms, subhead, iswhitelist, mLocatePointString, mAreaResultBean.getValue() + "", mTvLocation.getText().toString());
                        noticeApi.signSetting(signSettingRequest);
                    }
                });
                builder.create().show();
            } else {
                // Here isagainsms is not reassigned. It keeps its initial "1" or whatever an
                // earlier dialog answer set.
                SignSettingRequest signSettingRequest = noticeManager.getSignSettingRequest(mNotice, welcome, title, msg, ispushsms, isagainsms, subhead, iswhitelist, mLocatePointString, mAreaResultBean.getValue() + "", mTvLocation.getText().toString());
                noticeApi.signSetting(signSettingRequest);
            }
        }
    }

    /**
     * 保存签到信息前检查内容是否为空
     */
    private boolean preSaveCheck(String welcome, String title) {
        // Each failed check shows a toast and returns false, so no request is built.
        if (StrUtil.isEmpty(welcome)) {
            ToolToast.showToast(mContext, getString(R.string.sign_welcome_input));
            return false;
        }
        if (StrUtil.isEmpty(title)) {
            ToolToast.showToast(mContext, getString(R.string.sign_title_input));
            return false;
        }
        // An empty box falls back to the previous text. With the toggle on and oldMsg "Hi",
        // clearing the box still saves "Hi".
        if (StrUtil.isEmpty(msg)) {
            // 短信内容为空时沿用上次的内容
            msg = oldMsg;
        }
        // Toggle on sets ispushsms to "2". The check fails only when both the current and the
        // previous text are empty.
        if (tb_sms_remind.getToggle()) {
            ispushsms = "2";
            if (StrUtil.isEmpty(msg.trim())) {
                ToolToast.showToast(mContext, getString(R.string.sign_input_sms_content));
                return false;
            } else {
                return true;
            }
        } else {
            // Toggle off sets ispushsms to "1", and msg is reset to oldMsg whatever was typed.
            ispushsms = "1";
            // 不打开短信提醒则无论是否有内容都上传原来内容
            msg = oldMsg;
        }
        return true;
    }

    /**
     * 签到配置保存结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SignSettingResponse response) {
        // The screen closes only from refreshCache's success callback. With an empty subtitle, a
        // successful save shows the toast and stays open.
        if (response.isSuccess()) {
            ToolToast.showToast(mContext, getString(R.string.save_succ));
            // 副标题不为空则刷新会议缓存
            if (!StrUtil.isEmpty(et_subhead.getText().toString().trim())) {
                refreshCache();
            }
        } else {
            ToolToast.showToast(mContext, response.getDesc());
            MontLog.e(TAG, "save sign setting fail……");
        }
    }

    /**
     * 刷新会议缓存
     */
    private void refreshCache() {
        // The cache refresh sends the notice id and the trimmed subtitle as GET parameters.
        HashMap<String, Object> params = JavaInterfaceParams.refreshSign(mNotice.getNoticeid(), et_subhead.getText().toString().trim());
        OkHttpManager okHttpManager = new OkHttpManager(this);

        // The endpoint path is appended to the ConfigIP.UPLOADFILE base address.
        String url = ConfigIP.UPLOADFILE + "app_noticeConfigSvt.hts";
        MontLog.i(TAG, "refresh sign cache url : " + url);
        okHttpManager.get(url, params, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String result) {
                MontLog.i(TAG, "result : " + result);
                // The result is only logged, not inspected, so any successful HTTP reply closes
                // the screen.
                finish();
            }

            @Override
            public void onFailure(Call call, Object reason) {
                // On failure the call is cancelled and the screen stays open, so the user can save
                // again.
                call.cancel();
                MontLog.e(TAG, "refresh sign cache fail ...");
                ToolToast.showToast(mContext, getString(R.string.sign_second_title_fail));
            }
        });
    }

    /**
     * 查询签到配置结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QuerySignSettingResponse response) {
        if (response.isSuccess()) {
            Checkincfg checkincfg = response.getCheckincfg();
            if (checkincfg != null) {
                // 欢迎语
                String welcomesigned = checkincfg.getWelcomesigned();
                // An empty server welcome falls back to the title-based default for notice types
                // "1" and "2". Any other type keeps the text initData already set, which is the
                // same default.
                if (StrUtil.isEmpty(welcomesigned)) {
                    String noticetype = mNotice.getNoticetype();
                    if ("1".equals(noticetype)) {
                        et_welcome.setText(getString(R.string.sign_welcome_join) + "\"" + mNotice.getTitle() + "\"");
                    } else if ("2".equals(noticetype)) {
                        et_welcome.setText(getString(R.string.sign_welcome_join) + "\"" + mNotice.getTitle() + "\"");
                    }
                } else {
                    et_welcome.setText(welcomesigned);
                }
                // 签到标题
                String chkinmaintitle = checkincfg.getChkinmaintitle();
                if (StrUtil.isEmpty(chkinmaintitle)) {
                    String noticetype = mNotice.getNoticetype();
                    if ("1".equals(noticetype)) {
                        et_title.setText(mNotice.getTitle());
                    } else if ("2".equals(noticetype)) {
                        et_title.setText(mNotice.getTitle());
                    }
                } else {
                    et_title.setText(chkinmaintitle);
                }
                // 短信提醒内容
                oldMsg = checkincfg.getMsgsigned();
                if (!StrUtil.isEmpty(oldMsg)) {
                    et_msg.setText(oldMsg);
                } else {
                    et_msg.setText("");
                    oldMsg = "";
                }
                // 是否给所有人签到
                iswhitelist = checkincfg.getIswhitelist();
                // 是否第一次配置
                if ("2".equals(checkincfg.getIsfirstcfg())) {
                    isFirstCfg = true;
                }
                // 副标题
                String chkinsubtitle = checkincfg.getChkinsubtitle();
                if (!StrUtil.isEmpty(chkinsubtitle)) {
                    et_subhead.setText(chkinsubtitle);
                }
                // 是否展示短信输入框
                if ("2".equals(checkincfg.getIspushsms())) {
                    tb_sms_remind.setToggleOn();
                    et_msg.setVisibility(View.VISIBLE);
                } else {
                    tb_sms_remind.setToggleOff();
                    et_msg.setVisibility(View.GONE);
                }

                //限定范围内申请签到
                mLocatePointString = checkincfg.getCheckinlonlat();
                if (!TextUtils.isEmpty(checkincfg.getLocation()))
                    mTvLocation.setText(checkincfg.getLocation());

                // The range must be a decimal integer string, because Integer.parseInt throws
                // otherwise. "200" becomes value 200 with the label "200" plus the meter string,
                // and "0" shows the no-limit label.
                String str = checkincfg.getCheckinrange();
                if(!TextUtils.isEmpty(str)){
                    int radius = Integer.parseInt(str);
                    mAreaResultBean = new ListWindowBean();
                    mAreaResultBean.setValue(radius);
                    if(radius==0){
                        mAreaResultBean.setContent(getString(R.string.sign_no_limit));
                    }else{
                        mAreaResultBean.setContent(str+getString(R.string.meter));
                    }
                    mTvLocationArea.setText(mAreaResultBean.getContent());
                }
            }
        } else {
            // On a failed query the defaults from initData remain in place.
            ToolToast.showToast(mContext, response.getDesc());
            MontLog.e(TAG, "query sign setting fail……");
        }
    }

    @Override
    protected void destroy() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data for request code 256 is used. The address fills the
        // label, and latlng replaces the point used by later saves and map openings.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 256) {
                mTvLocation.setText(data.getStringExtra("address"));
                mLocatePointString = data.getStringExtra("latlng");
            }
        }
    }
}
