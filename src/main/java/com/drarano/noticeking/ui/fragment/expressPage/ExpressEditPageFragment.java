/*
 * Hosts the body-text editor of an express notice, together with sign-off checkboxes, a dropdown
 * of earlier texts, voice and OCR entry buttons and a one-time usage guide. initView wires the
 * views, restores the cached content field and posts the creation of the history popup and its
 * controller; later touch, focus and save paths use that controller. loadDataOnce shows the guide,
 * creates the voice window and, for one authentication level, requests sign info. Sign info and
 * template text arrive as EventBus events. The host activity reads and writes the text, checkbox
 * states and popups through the public methods, which cope with a view that has not been created
 * yet.
 */
package com.drarano.noticeking.ui.fragment.expressPage;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ExpressContentBean;
import com.drarano.noticeking.bean.expressNotice.ExpressNoticeHistoryBean;
import com.drarano.noticeking.bean.response.GetSignInfoResponse;
import com.drarano.noticeking.bean.stack.LimitDeepStack;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.controler.history.ExpressNoticeHistoryController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateExpressNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.MoreSmModelActivity;
import com.drarano.noticeking.ui.adapter.popupWindow.BaseHistoryWindowAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.popupWindow.VoiceInputWindow;
import com.drarano.noticeking.ui.popupWindow.notice.LocationHistoryWindow;
import com.drarano.noticeking.ui.view.EditTextWithScrollView;
import com.drarano.noticeking.ui.view.keyboard.VoiceKeyboard;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Title: ExpressEditPageFragment<br>
 * Description:编辑页 通知正文
 */

public class ExpressEditPageFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = ExpressEditPageFragment.class.getSimpleName();

    private TextView mTvTitle;

    private EditTextWithScrollView editText;

    private ImageView ivSelectVoice;

    private ImageView ivSelectOCR;

    private ImageView ivDeleteContent;

    private CheckBox checkBoxSignName;

    private CheckBox checkBoxSignDep;

    private LinearLayout checkBoxLl;
    /**
     * Nickname used in the "(...)" sign-off prefix; stays empty until a successful sign-info
     * response, so a checkbox toggled earlier writes "()".
     */
    private String signName = "";

    /**
     * Cached body text: set by setEditContent or the template event before the view exists,
     * applied in initView, and refreshed by getEditContent.
     */
    private String content;

    /**
     * Department name for the prefix, filled the same way as signName.
     */
    private String signDepName = "";
    private LocationHistoryWindow mLocationHistoryWindow;
    private BaseHistoryWindowAdapter mLocationHistoryWindowAdapter;
    private VoiceInputWindow mVoiceInputWindow;
    private ExpressNoticeHistoryController mHistoryController;

    @Override
    protected int bindLayout() {
        return R.layout.express_edit_page;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        editText = rootView.findViewById(R.id.express_edit_page_edit);
        checkBoxSignName = rootView.findViewById(R.id.check_box_signname);
        checkBoxSignDep = rootView.findViewById(R.id.check_box_signdepname);
        ivDeleteContent = rootView.findViewById(R.id.delete_content);
        ivSelectOCR = rootView.findViewById(R.id.select_voice);
        ivSelectVoice = rootView.findViewById(R.id.select_ocr);
        ivSelectTemp = rootView.findViewById(R.id.select_temptle);
        checkBoxLl = rootView.findViewById(R.id.check_box_ll);
        // The sign-off row starts hidden; only judgeAuthen shows it.
        checkBoxLl.setVisibility(View.GONE);
        checkBoxSignName.setOnClickListener(this);
        checkBoxSignDep.setOnClickListener(this);
        ivDeleteContent.setOnClickListener(this);
        ivSelectOCR.setOnClickListener(this);
        ivSelectVoice.setOnClickListener(this);
        ivSelectTemp.setOnClickListener(this);
        // 添加正文的内容变化监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while there is text to clear.
                if (TextUtils.isEmpty(s.toString())) {
                    ivDeleteContent.setVisibility(View.GONE);
                } else {
                    ivDeleteContent.setVisibility(View.VISIBLE);
                }
                // Any non-empty text closes the history dropdown, including text set by choosing a
                // history entry.
                if (!TextUtils.isEmpty(s)) {
                    if (mLocationHistoryWindow != null) {
                        mLocationHistoryWindow.dismiss();
                    }
                }
            }
        });
        // Keeps the soft keyboard closed when the page opens; it appears only when the user taps
        // the editor.
        KeyboardUtils.hideSoftInput(getActivity(), editText);

        // Restores text handed over before the view existed, via setEditContent or the template
        // event.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            ivDeleteContent.setVisibility(View.VISIBLE);
        } else {
            ivDeleteContent.setVisibility(View.GONE);
        }

        // Deferred with post, so it runs on the UI thread after initView returns. The touch
        // listener and getEditContent use mHistoryController without a null check, so they expect
        // this runnable to have run.
        editText.post(new Runnable() {
            @Override
            public void run() {
                mLocationHistoryWindow = new LocationHistoryWindow(getActivity());
                mHistoryController = new ExpressNoticeHistoryController();
                LimitDeepStack<ExpressNoticeHistoryBean> historyList = mHistoryController.getSaveController().getHistoryList();
                List<BaseHistoryWindowAdapter.BaseHistoryDataBean> list = new ArrayList();
                list.addAll(historyList);
                mLocationHistoryWindowAdapter = new BaseHistoryWindowAdapter(list, mHistoryController);
                // Passes false to the adapter's hide switch; the dropdown is closed from this
                // fragment (text entered, focus lost, setVoiceWindowDissmiss).
                mLocationHistoryWindowAdapter.setEnableHide(false);
                mLocationHistoryWindow.setAdapter(mLocationHistoryWindowAdapter);
                mLocationHistoryWindowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        BaseHistoryWindowAdapter.BaseHistoryDataBean item = (BaseHistoryWindowAdapter.BaseHistoryDataBean) adapter.getData().get(position);
                        switch (view.getId()) {
                            case R.id.iv_show_more:
                                mHistoryController.clickShowMoreMission(getActivity(), mLocationHistoryWindowAdapter);
                                break;
                            case R.id.layout_delete:
                                mHistoryController.deleteOnClick(getActivity(), mLocationHistoryWindowAdapter, mLocationHistoryWindow);
                                break;
                            // Choosing an entry replaces the whole body; an entry with empty text
                            // does nothing.
                            case R.id.tv_location:
                                if (TextUtils.isEmpty(item.getContentText())) {
                                    return;
                                }
                                editText.setText(item.getContentText());
                                // Puts the cursor after the inserted text so typing continues at
                                // the end.
                                editText.setSelection(item.getContentText().length());
                                break;
                        }
                    }
                });
            }
        });


        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The dropdown is offered only while the editor is empty. The list is reloaded
                // from the saved history on every touch so new saves show up.
                if (TextUtils.isEmpty(editText.getText())) {
                    LimitDeepStack<ExpressNoticeHistoryBean> historyList = mHistoryController.getSaveController().getHistoryList();
                    List<BaseHistoryWindowAdapter.BaseHistoryDataBean> list = new ArrayList<>();
                    list.addAll(historyList);
                    mLocationHistoryWindowAdapter.setNewData(list);
                    if (mLocationHistoryWindow != null && mLocationHistoryWindowAdapter.getData().size() > 0) {
                        if (mLocationHistoryWindow.isShowing()) {
                            // Touching while the popup is open only toggles the adapter
                            // controller's show state when it is set, then redraws.
                            if (mHistoryController.getAdapterController().isShow()) {
                                mHistoryController.getAdapterController().changeShowState();
                                mLocationHistoryWindowAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Anchored below the title, offset 10dp right and 40dp down.
                            mLocationHistoryWindow.showAsDropDown(mTvTitle, SystemUtil.dip2px(mContext, 10), SystemUtil.dip2px(mContext, 40));
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus closes the dropdown so it is not left over other views.
                if (!hasFocus) {
                    if (mLocationHistoryWindow != null) {
                        mLocationHistoryWindow.dismiss();
                    }
                }
            }
        });
    }

    private ImageView ivSelectTemp;

    /**
     * Runs the guide, voice-window setup and permission check once rather than on every view
     * creation.
     */
    @Override
    protected void loadDataOnce() {
        guide();
        mVoiceInputWindow = new VoiceInputWindow(getActivity());
        judgeAuthen();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Android toggles a CheckBox before calling its click listener, so isChecked below already
        // gives the new state. Both branches keep the rule that the text starts with at most one
        // prefix: "(name)", "(dep)" or "(depname)".
        switch (v.getId()) {
            case R.id.check_box_signdepname:
                //隐藏显示改变内容
                String deName = editText.getText().toString();
                // Example with signName "Sam" and signDepName "Ops". Name checked, department just
                // checked: "(Sam)Hi" loses "(Sam)" and becomes "(OpsSam)Hi". Department just
                // unchecked: the 7-character prefix "(OpsSam)", length 3+3+2 with 2 for the
                // brackets, is replaced, giving "(Sam)Hi".
                if (checkBoxSignName.isChecked()) {
                    if (checkBoxSignDep.isChecked()) {
                        String nick = "(" + signName + ")";
                        if (!"".equals(deName) && deName.length() >= nick.length() && deName.substring(0, nick.length()).equals(nick)) {
                            deName = deName.substring(nick.length(), deName.length());
                        }
                        deName = "(" + signDepName + signName + ")" + deName;
                    } else {
                        String nick = "(" + signDepName + signName + ")";
                        if (!"".equals(deName) && deName.length() >= signDepName.length() + signName.length() + 2 && deName.substring(0, signDepName.length() + signName.length() + 2).equals(nick)) {
                            deName = "(" + signName + ")" + deName.substring(signDepName.length() + signName.length() + 2, deName.length());
                        }
                    }
                } else {
                    // Name not checked: checking the department prepends "(Ops)", and unchecking
                    // strips a leading "(Ops)" only when the text really starts with it.
                    String depName = "(" + signDepName + ")";
                    if (checkBoxSignDep.isChecked()) {
                        deName = depName + deName;
                    } else {
                        if (!"".equals(deName) && deName.length() >= depName.length() && deName.substring(0, depName.length()).equals(depName)) {
                            deName = deName.substring(depName.length(), deName.length());
                        }
                    }
                }
                editText.setText(deName);
                break;
            // Mirror of the department case. With the department checked, checking the name turns
            // "(Ops)Hi" into "(OpsSam)Hi" and unchecking turns it back; with the department
            // unchecked, "(Sam)" is prepended or stripped.
            case R.id.check_box_signname:
                String setCheckName = editText.getText().toString();
                if (checkBoxSignDep.isChecked()) {
                    if (checkBoxSignName.isChecked()) {
                        String depName = "(" + signDepName + ")";
                        if (!"".equals(setCheckName) && setCheckName.length() >= depName.length() && setCheckName.substring(0, depName.length()).equals(depName)) {
                            setCheckName = setCheckName.substring(depName.length(), setCheckName.length());
                        }
                        setCheckName = "(" + signDepName + signName + ")" + setCheckName;
                    } else {
                        String nick = "(" + signDepName + signName + ")";
                        if (!"".equals(setCheckName) && setCheckName.length() >= signDepName.length() + signName.length() + 2 && setCheckName.substring(0, signDepName.length() + signName.length() + 2).equals(nick)) {
                            setCheckName = "(" + signDepName + ")" + setCheckName.substring(signDepName.length() + signName.length() + 2, setCheckName.length());
                        }
                    }
                } else {
                    String checkName = "(" + signName + ")";
                    if (checkBoxSignName.isChecked()) {
                        setCheckName = checkName + setCheckName;
                    } else {
                        if (!"".equals(setCheckName) && setCheckName.length() >= checkName.length() && setCheckName.substring(0, checkName.length()).equals(checkName)) {
                            setCheckName = setCheckName.substring(checkName.length(), setCheckName.length());
                        }
                    }
                }
                editText.setText(setCheckName);
                break;
            case R.id.delete_content:
                ((CreateExpressNoticeNewActivity) getActivity()).deleteContent(getString(R.string.dialog_is_clear));

                break;
            case R.id.select_ocr:
                ActivityUtil.goOCR(getActivity(), false);
                break;
            case R.id.select_voice:
                  // 语音输入
                if (VoiceKeyboard.checkPermission(getActivity())) {
                    mVoiceInputWindow.bingEditText(editText);
                    mVoiceInputWindow.showAtBottom();
                }
                break;
            case R.id.select_temptle:
                Intent intent_dou = new Intent(mContext, MoreSmModelActivity.class);
                // Marks the template request with source "1"; the template event handler only
                // accepts content whose fromWhere is "1".
                intent_dou.putExtra("TEMPLETE_FROM_TYPE", "1");
                startActivity(intent_dou);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the speech resources held by the voice window; it is null if loadDataOnce never
        // ran.
        if(mVoiceInputWindow != null){
            mVoiceInputWindow.destorySpeaker();
        }
    }

    private void judgeAuthen() {
        // Only when isAuth5() returns 4 is the sign-off row shown and sign info requested;
        // otherwise the checkboxes stay hidden and their prefixes are never used.
        if (((BaseActivity) getActivity()).isAuth5() == 4) {
            checkBoxLl.setVisibility(View.VISIBLE);
            getData();
        } else {
            checkBoxLl.setVisibility(View.GONE);
        }

    }

    private void getData() {
        // Sign type is "2" when isAuth6() holds, else "1". Nothing is returned here; the
        // GetSignInfoResponse subscriber applies the result.
        String signType = "1";
        if (((BaseActivity) getActivity()).isAuth6()) {
            signType = "2";
        }
        ContactApi mApi = new ContactApi(getActivity());
        mApi.GetSignInfo(signType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSignInfo(GetSignInfoResponse response) {
        // A failed response leaves the names unchanged and shows the server's description as a
        // toast.
        if (response.isSuccess()) {
            signName = response.getNick();
            signDepName = response.getDepname();
        } else {
            ToolToast.showToast(mContext, response.getDesc());
        }

    }

    public void setOcrWords(String wods) {
        // Null or empty input becomes "", so the calls below never receive null.
        if (TextUtils.isEmpty(wods)) {
            wods = "";
        }
        // An empty editor gets the text with the cursor at its end; otherwise the text is inserted
        // at the cursor without replacing anything.
        if (editText.getText().toString().isEmpty()) {
            editText.setText(editText.getText().toString() + wods);
            editText.setSelection(editText.getText().toString().length());
        } else {
            int index = editText.getSelectionStart();
            editText.getText().insert(index, wods);
        }
    }

    /**
     * EventBus消息事件：收到模板内容，来源 fromWhere 为 "1" 时填入正文
     *
     * @param expressContentBean 模板内容消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ExpressContentBean expressContentBean) {
        // Events from other sources are ignored. On a null fromWhere, equals throws.
        if (!expressContentBean.fromWhere.equals("1")) {
            return;
        }
        // Also caches the content, so a view created later shows it through initView.
        content = expressContentBean.content;
        if (!TextUtils.isEmpty(content)) {
            // The sender-name placeholder becomes the logged-in user's name. The four notice
            // markers and every space are removed before StrUtil.getTemplateContent gives the
            // final form.
            content = content.replace(getString(R.string.express_sender_name), getLoginResponse().getName());
            content = content.replace(GlobalConstant.Notice.TEXT, "");
            content = content.replace(GlobalConstant.Notice.NUM, "");
            content = content.replace(GlobalConstant.Notice.DATE, "");
            content = content.replace(GlobalConstant.Notice.TIME, "");
            content = content.replace(" ", "");
            content = StrUtil.getTemplateContent(content);
            editText.setText(content);
            editText.setSelection(content.length());
        }
    }

    /**
     * 获取编辑内容并保存到历史记录
     */
    public String getEditContent() {
        // Without a view, nothing is saved to history and the last cached content is returned.
        if (editText!=null){
            content = editText.getText().toString();
            mHistoryController.getSaveController().saveHistory(content);
        }
        return content;
    }

    public void setEditContent(String content) {
        // Cached first so initView can apply it when the view does not exist yet.
        this.content = content;
        if (editText!=null){
            editText.setText(content);
        }
    }

    public boolean isCheckName(){
        // Reports unchecked until the view has been created.
        if (checkBoxSignName!=null){
            return checkBoxSignName.isChecked();
        }
        return false;
    }

    public boolean isCheckDepName(){
        if (checkBoxSignDep!=null){
            return checkBoxSignDep.isChecked();
        }
        return false;
    }

    /**
     * Shows a single guide page, at most once for its label, highlighting the two input icons.
     * Tapping outside does not close it; the iv_i_know view in the guide layout does.
     */
    private void guide(){
        HighlightOptions mHighlightOptions = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint mPaint = new Paint();
                        mPaint.setColor(Color.WHITE);

                        mPaint.setStyle(Paint.Style.STROKE);
                        mPaint.setStrokeWidth(5F);
                        mPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                        // Draws a white 5px dashed ring with 10px dashes and 10px gaps, whose
                        // radius is half the highlight width plus 20px, around each highlight.
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2 + 20, mPaint);
                    }
                }).build();



        NewbieGuide.with(getActivity()).setLabel("createExpressNoticeActivityGuide").setShowCounts(1)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLightWithOptions(ivSelectVoice, HighLight.Shape.CIRCLE,mHighlightOptions)
                        .addHighLightWithOptions(ivSelectOCR, HighLight.Shape.CIRCLE,mHighlightOptions)
                        .setLayoutRes(R.layout.activity_create_express_notice_guide, R.id.iv_i_know))
                .show();
    }

    /**
     * Closes both the voice window and the history dropdown; each is skipped when not yet created.
     */
    public void setVoiceWindowDissmiss(){
        if(mVoiceInputWindow != null && mVoiceInputWindow.isShowing()){
            mVoiceInputWindow.dismiss();
        }
        if (mLocationHistoryWindow!=null){
            mLocationHistoryWindow.dismiss();
        }
    }
}
