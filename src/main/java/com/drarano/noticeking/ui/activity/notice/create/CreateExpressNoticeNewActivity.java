/*
 * Runs the screen for composing and sending an express notice. Three swipeable pages each supply
 * the content: a rich-message template page, a free-text edit page and a template-SMS page. The
 * template-SMS page can be intelligent, driven by an uploaded file, or can carry a dynamic card.
 * The pager position in index decides which fragment gives the text, which request class is built
 * and which receiver controls are enabled. A send runs through sendPreview, then
 * SendPreviewDialog, then onActivityResult code 103, which hands the request to NoticeApi. The
 * reply arrives through EventBus in getData, matched by seqid. Drafts are kept in LitePal tables
 * by save, restored by getCache and cleared by delete.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CacheExpressNotice;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.bean.request.CreateExpressIntelligentNoticeRequest;
import com.drarano.noticeking.bean.request.CreateExpressNoticeRequest;
import com.drarano.noticeking.bean.response.CreateExpressNoticeResponse;
import com.drarano.noticeking.bean.response.UploadTransactionFileResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.controler.noticeFile.BaseNoticeFileTagController;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.ui.activity.notice.CommonWebViewCardActivity;
import com.drarano.noticeking.ui.activity.notice.create.setting.ExpressSettingsActivity;
import com.drarano.noticeking.ui.fragment.expressPage.ExpressEditPageFragment;
import com.drarano.noticeking.ui.fragment.expressPage.ExpressRichSmsPageFragment;
import com.drarano.noticeking.ui.fragment.expressPage.ExpressTemplateSmsPageFragment;
import com.drarano.noticeking.ui.view.CircleIndicator;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.ParamsDBUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemEnv;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Participants, copyPhoneList, receiverCount, smsNotice, richNotice, richSmsNotice, posterurl,
 * richBean, sendType and delaytm come from CreateBaseNoticeActivity and are read and written here
 * as shared state.
 */
public class CreateExpressNoticeNewActivity extends CreateBaseNoticeActivity {
    private static final String TAG = "CreateExpressNoticeNewActivity";
    /**
     * The three position values match the order in which initView adds the fragments to the pager
     * list, so each is both a page index and a mode flag.
     */
    public static final int POSITIONRICHTEMPLATE = 0;
    public static final int POSITIONEDIT = 1;
    public static final int POSITIONEDITTEMPLATE = 2;
    /**
     * Holds the current page. It changes in onPageSelected and handlerIntent, and every content,
     * request and UI branch below tests it against the position constants.
     */
    private int index = POSITIONEDIT;
    private View btnLeft;
    private View btnRight;
    private ViewPager mViewPager;
    private ExpressEditPageFragment editPageFragment;
    private ExpressRichSmsPageFragment richSmsPageFragment;
    private ExpressTemplateSmsPageFragment templateSmsPageFragment;
    private ImageView ivSelect;
    private ImageView ivCopy;
    /**
     * Sent as ntfyaccept: "2" when the accept switch is on, "1" otherwise. The switch is shown and
     * starts on only for area code 00852; a cached value overrides it in getCache.
     */
    private String isAccpet = "1";//是否接收
    /**
     * Set by uploadListener after a successful upload. Result code 1000 and onFail reset it to
     * empty, which makes the next sendPreview upload again.
     */
    private String mFileUrl = "";//文件url（给控制器）
    private String previewInfo = "";//替换好参数文件（给控制器预览）
    private String posterurlCard = "";//模板卡封面
    /**
     * Only the value "3" counts as a dynamic card, through getDynamic; deleteCard resets it to
     * empty.
     */
    private String isDynamic = "";//卡片类型(3：动态卡片)
    private String dynamicUrl = "";//动态卡片URL
    /**
     * Built in sendPreview and kept so that result code 103 sends the same object that was
     * previewed, with the same seqid; only waytype is rewritten there.
     */
    private CreateExpressNoticeRequest createExpressNoticeRequest;
    /**
     * Per-mode receiver totals: the rich count comes from the rich fragment's different-receiver
     * data, the new count mirrors receiverCount through setReceiverCount, and the file count comes
     * from the upload response's smsSendCount.
     */
    private int receiverCountRich = 0;
    private int receiverCountNew = 0;
    private int receiverCountFile = 0;
    /**
     * Replaced each time a request is built; getData drops any response whose seqid differs, so
     * only the most recently built request is acted on.
     */
    private String seqid = "";
    @Override
    protected void initView() {
        // Set before super.initView() runs; save writes the same "3" as the cache notice type, and
        // moreSettings passes noticeType to the settings screen.
        noticeType = "3";
        live_type = 0;
        super.initView();
        tv_title.setText("");
        ivSelect = (ImageView) getView(R.id.create_notice_receiver2_select_iv);
        ivCopy = (ImageView) getView(R.id.create_notice_receiver2_copy_iv);
        // Counts the fixed rows stacked under the pager, used to size its frame: 2 normally, 3
        // when the accept row is shown.
        int number = 2;
        if (getAccountAreaCode().equals("00852")) {
            findViewById(R.id.activity_create_express_notice_accpet).setVisibility(View.VISIBLE);
            number = 3;
            // Starts at "2" so that it agrees with the toggleOn() call that follows.
            isAccpet = "2";
            ToggleButton toggleButton = (ToggleButton) findViewById(R.id.switch_accept);
            toggleButton.toggleOn();
            toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    if (on) {
                        isAccpet = "2";
                    } else {
                        isAccpet = "1";
                    }
                }
            });
        }
        int miniHeight = SystemEnv.getScreenHeight(this) - (mImageHeight + mHeightSpace * number + mSendHeight + mLineWide + 10);
        FrameLayout frameLayout = (FrameLayout) getView(R.id.activity_create_express_notice_fl);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        linearParams.height = miniHeight;
        frameLayout.setLayoutParams(linearParams);
        mViewPager = (ViewPager) findViewById(R.id.activity_create_express_notice_viewpager);
        mViewPager.setPageMargin(10);
        // A limit of 3 with only three pages keeps every fragment attached, so each page's edits
        // survive while the user swipes between pages.
        mViewPager.setOffscreenPageLimit(3);
        richSmsPageFragment = new ExpressRichSmsPageFragment();
        editPageFragment = new ExpressEditPageFragment();
        templateSmsPageFragment = new ExpressTemplateSmsPageFragment();

        List<Fragment> fragentlist = new ArrayList<>();
        fragentlist.add(richSmsPageFragment);
        fragentlist.add(editPageFragment);
        fragentlist.add(templateSmsPageFragment);
        // The list order must stay rich, edit, template, or the POSITION constants would point at
        // the wrong fragments.
        EditPageAdapter adapter = new EditPageAdapter(getSupportFragmentManager(), fragentlist);
        mViewPager.setAdapter(adapter);
        CircleIndicator tab = (CircleIndicator) findViewById(R.id.indicator);
        tab.setViewPager(mViewPager);
        // The caller's "TYPE" extra picks the first page, defaulting to the edit page. The arrow
        // buttons are adjusted only for the two outer pages.
        index = getIntent().getIntExtra("TYPE", POSITIONEDIT);
        mViewPager.setCurrentItem(index);
        btnLeft = getView(R.id.activity_create_express_notice_left);
        btnRight = getView(R.id.activity_create_express_notice_right);
        if (index == POSITIONRICHTEMPLATE) {
            isRich = true;
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.VISIBLE);
        } else if (index == POSITIONEDITTEMPLATE) {
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.GONE);
        }

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // In non-SOLO mode the indicator follows the scroll offset continuously; in SOLO
                // mode it moves only when a page is selected, below.
                if (tab.getmIndicatorMode() != CircleIndicator.Mode.SOLO) {
                    tab.trigger(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (tab.getmIndicatorMode() == CircleIndicator.Mode.SOLO) {
                    tab.trigger(position, 0);
                }
                // The fragments are paused and resumed by direct calls, because the pager keeps
                // all of them alive. Leaving the edit page also hides the keyboard and the edit
                // page's voice window.
                index = position;
                if (index == POSITIONEDIT) {
                    btnLeft.setVisibility(View.VISIBLE);
                    btnRight.setVisibility(View.VISIBLE);
                    isRich = false;
                    richSmsPageFragment.onPause();
                    templateSmsPageFragment.onPause();
                } else if (index == POSITIONEDITTEMPLATE) {
                    btnLeft.setVisibility(View.VISIBLE);
                    btnRight.setVisibility(View.GONE);
                    isRich = false;
                    KeyboardUtils.hideSoftInput(mActivity);
                    editPageFragment.setVoiceWindowDissmiss();
                    richSmsPageFragment.onPause();
                    templateSmsPageFragment.onResume();
                } else if (index == POSITIONRICHTEMPLATE) {
                    btnLeft.setVisibility(View.GONE);
                    btnRight.setVisibility(View.VISIBLE);
                    isRich = true;
                    KeyboardUtils.hideSoftInput(mActivity);
                    editPageFragment.setVoiceWindowDissmiss();
                    richSmsPageFragment.onResume();
                    templateSmsPageFragment.onPause();
                }
                // Refreshes the SMS button and the receiver area for the newly selected page.
                showSendType();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // These params are captured by the keyboard listener, which resizes the bottom spacer
        // whenever the keyboard changes.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        //监听键盘弹起
        KeyboardUtils.observeKeyboardShow(getActivity(), new KeyboardUtils.KeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // When the keyboard hides, the spacer shrinks to 20 and the view scrolls to the
                // top. The scroll is posted so it runs after the new layout is applied; on the
                // rich page an open popup is also dismissed.
                if (!isShow) {
                    params.height = 20;
                    bottomView.setLayoutParams(params);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.fullScroll(View.FOCUS_UP);
                        }
                    });
                    if (index == POSITIONRICHTEMPLATE) {
                        richSmsPageFragment.dissPopup();
                    }
                } else if (index != POSITIONEDITTEMPLATE || !getDynamic()) {
                    params.height = 500;
                    bottomView.setLayoutParams(params);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }

            }
        });

        ImageView arrow = (ImageView) findViewById(R.id.activity_create_express_notice_left_array);
        ImageView arrow2 = (ImageView) findViewById(R.id.activity_create_express_notice_right_array);

        // Both sets share one alpha animation, which fades in over 500 ms and repeats forever. One
        // arrow also slides half the parent's width to the left, and the other half to the right,
        // each over 2000 ms and repeating forever.
        AnimationSet animset = new AnimationSet(true);
        AnimationSet animset2 = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        TranslateAnimation translateAnimation1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, -0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnimation1.setDuration(2000);
        translateAnimation1.setRepeatMode(Animation.RESTART);
        translateAnimation1.setRepeatCount(Animation.INFINITE);
        translateAnimation2.setDuration(2000);
        translateAnimation2.setRepeatMode(Animation.RESTART);
        translateAnimation2.setRepeatCount(Animation.INFINITE);
        animset.addAnimation(alphaAnimation);
        animset.addAnimation(translateAnimation1);
        arrow.startAnimation(animset);
        animset2.addAnimation(alphaAnimation);
        animset2.addAnimation(translateAnimation2);
        arrow2.startAnimation(animset2);
        // Must run after the pager and fragments exist, since it may write to editPageFragment and
        // change the current page.
        handlerIntent();

        isStorage();
    }

    /**
     * 处理传入的内容和收件人
     */
    private void handlerIntent() {
        Intent intent = getIntent();
        String str = intent.getStringExtra("intent_meeting_notice_text");
        // Every SearchRecvObjectBean under every key is converted and appended to participants;
        // the keys themselves are not used, and a null list under a key is skipped.
        HashMap<String, List<SearchRecvObjectBean>> signinListMap = (HashMap<String, List<SearchRecvObjectBean>>) intent.getSerializableExtra("intent_meeting_rightName");
        if (signinListMap != null) {
            Set<String> set = signinListMap.keySet();
            for (String key : set) {
                List<SearchRecvObjectBean> list = signinListMap.get(key);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        GroupMember member = ContactNameUitls.converSearchContactToGroupMember(list.get(i));
                        participants.add(member);
                    }
                }
            }
        }
        // Incoming text moves the pager to the edit page. The receiver count is refreshed only
        // when there is text and at least one participant, so recipients that arrive without text
        // are added but not recounted here.
        if (!TextUtils.isEmpty(str)) {
            editPageFragment.setEditContent(str);
            index = POSITIONEDIT;
            mViewPager.setCurrentItem(index);
            if (participants.size() > 0) {
                receiverCount = countToTollNum();
                setReceiverCount();
            }
        }
    }

    /**
     * Each participant counts as one, except that a member with role "2" or "4" and a non-empty
     * totalNum counts as totalNum instead. For example, three participants, one of them role "2"
     * with totalNum "15", give 3 - 1 + 15 = 17. A non-numeric totalNum makes Integer.valueOf throw
     * NumberFormatException.
     */
    private int countToTollNum() {
        //收件人 群成员 人数统计（根据参加者的role和totalNum）
        int number = participants.size();
        for (GroupMember member : participants) {
            String role = member.getRole();
            if (role != null && !"".equals(role)) {
                if ("2".equals(role) || "4".equals(role)) {
                    String totalNum = member.getTotalNum();
                    if (totalNum != null && !"".equals(totalNum)) {
                        number = number - 1;
                        number = number + Integer.valueOf(totalNum);
                    }
                }
            }
        }
        return number;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void destroy() {
        super.destroy();
    }

    //绑定布局
    @Override
    protected int bindLayout() {
        return R.layout.activity_create_express_notice;
    }



    /**
     * For the three receiver controls, an early return skips super.onClick, so the base class
     * never handles them while the intelligent template page or a rich template with per-receiver
     * parameters is showing. Every other click goes straight to the base class.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*这些切换的时候选择收件人地方不能弹出选择联系人的框*/
            case R.id.create_notice_receiver2_layout_tv:
            case R.id.create_notice_receiver2_select_content:
            case R.id.fl_copy_phone:
                if ((index == POSITIONEDITTEMPLATE && templateSmsPageFragment.isIntelligent())
                        || (index == POSITIONRICHTEMPLATE && richSmsPageFragment.isDynamicNoSameParams())) {
                    return;
                }
                break;
            default:
                break;
        }
        super.onClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles every result first; the cases below add this screen's own
        // handling on top.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result from SendPreviewDialog, started in sendPreview. The intelligent path builds a
            // fresh request with a new seqid. The other path reuses the stored request and only
            // maps the chosen sendType onto waytype: 3 gives "1", anything else gives "2", and a
            // missing extra defaults to 3.
            case 103:
                if (resultCode == RESULT_OK) {
                    showProgressDialog();
                    sendType = data.getIntExtra("KEY_SEND_TYPE", 3);
                    if (index == POSITIONEDITTEMPLATE && templateSmsPageFragment.isIntelligent()) {
                        NoticeApi noticeApi = new NoticeApi(this);
                        noticeApi.createExpressIntelligentNotice(getCreateExpressNoticeIntelligentRequest());
                    } else {
                        if (sendType == 3) {
                            createExpressNoticeRequest.setWaytype("1");
                        } else {
                            createExpressNoticeRequest.setWaytype("2");
                        }
                        NoticeApi noticeApi = new NoticeApi(this);
                        noticeApi.createExpressNotice(createExpressNoticeRequest);
                    }
                }
                break;
            // Both results go to the rich fragment; 131 then also re-evaluates whether the
            // receiver controls should be greyed for the new template.
            case 131:
                if (data != null) {
                    richSmsPageFragment.onActivityResult(requestCode, resultCode, data);
                    setSelectPeopleClick();
                }
                break;
            case 132:
                if (data != null) {
                    richSmsPageFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            // A new template result makes any earlier upload stale, so both upload fields are
            // cleared before the fragment processes it. sendPreview will then upload again.
            case 1000:
                if (data != null) {
                    mFileUrl = "";//替换好参数的文本上传地址通知日程时上传
                    previewInfo = "";// 参数替换后的文本
                    templateSmsPageFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            // Card selection: a dynamic card also stores its h5 URL and is forwarded to the
            // template fragment. The cover goes into both posterurl and posterurlCard, because the
            // request builder copies posterurlCard back into posterurl for dynamic-card sends.
            case 120:
                if ((data == null) || (resultCode != RESULT_OK)) return;
                isDynamic = data.getStringExtra("modeltype");//是否是动态卡片
                if (getDynamic()) {
                    dynamicUrl = data.getStringExtra("h5tmplurl");//动态卡片需要跳转的地址
                    templateSmsPageFragment.onActivityResult(requestCode, resultCode, data);
                }
                posterurl = data.getStringExtra("modelurl");//海报卡片
                posterurlCard = data.getStringExtra("modelurl");//海报卡片
                setDefaultPhoto();//显示选择的海报卡片
                break;
            default:
                break;
        }
    }

    /**
     * True only when the card type is exactly "3"; an empty or null isDynamic gives false.
     */
    private boolean getDynamic() {
        return "3".equals(isDynamic);
    }

    /**
     * Builds a brand-new request on each call, so each call also replaces seqid.
     */
    @Override
    protected Serializable getParams_2() {
        return getCreateExpressNoticeRequest();
    }

    /**
     * Builds the ordinary express request from the current page. The sign is computed from ufid,
     * apptoken and the same timestamp that goes into tm, and a new seqid is stored in the field
     * for getData to match.
     */
    private CreateExpressNoticeRequest getCreateExpressNoticeRequest() {
        CreateExpressNoticeRequest createExpressNoticeRequest = new CreateExpressNoticeRequest();
        seqid = RandomNumberUtil.getRandomReqNo();
        String currentTime = CommonUtil.getTimeStmp();
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, currentTime);
        String content = getContent();
        content = StrUtil.handleStr(content);
        createExpressNoticeRequest.setTm(currentTime);
        createExpressNoticeRequest.setAcc(acc);
        createExpressNoticeRequest.setSeqid(seqid);
        createExpressNoticeRequest.setUfid(ufid);
        createExpressNoticeRequest.setSign(sign);
        createExpressNoticeRequest.setDelaytm(delaytm);
        // For an intelligent template the content gets the notice_first1 prefix. The uploaded
        // preview text is used only when both the file URL and previewInfo are set; otherwise the
        // prefix is followed by the raw content.
        if (index == POSITIONEDITTEMPLATE && templateSmsPageFragment.isIntelligent()) {
            if (TextUtils.isEmpty(mFileUrl) || TextUtils.isEmpty(previewInfo)) {
                createExpressNoticeRequest.setContent(getString(R.string.notice_first1) + content);
            } else {
                createExpressNoticeRequest.setContent(getString(R.string.notice_first1) + previewInfo);
            }
        } else {
            createExpressNoticeRequest.setContent(content);
        }
        // Contents longer than 20 characters get a 20-character title. Contents of 20 characters
        // or fewer are used whole.
        if (content.length() > 20) {
            createExpressNoticeRequest.setTitle(content.substring(0, 20));
        } else {
            createExpressNoticeRequest.setTitle(content);
        }
        createExpressNoticeRequest.setNtfyaccept(isAccpet);
        createExpressNoticeRequest.setNtfyapp("2");
        // On the rich page the flag comes from richSmsNotice, elsewhere from smsNotice; a value of
        // 1 maps to "2" and anything else to "1". For example, smsNotice = 1 on the edit page
        // sends "2".
        createExpressNoticeRequest.setNtfysms(isRich ? 1 == richSmsNotice ? "2" : "1" : 1 == smsNotice ? "2" : "1");
        createExpressNoticeRequest.setNtfyvoice("1");
        if (live_type == 0) {
            createExpressNoticeRequest.setLivestream("1");
        } else {
            createExpressNoticeRequest.setLivestream("2");
        }
        // Card "2" is used only for a dynamic card on the template page. In that case the shared
        // posterurl field is overwritten with the card cover, so later requests and saves carry
        // that cover too.
        int card = 1;
        if (getDynamic() && index == POSITIONEDITTEMPLATE) {
            posterurl = posterurlCard;
            card = 2;
        }
        createExpressNoticeRequest.setCard(card + "");
        createExpressNoticeRequest.setPosterurl(null == posterurl ? "" : posterurl);
        createExpressNoticeRequest.setH5tmplurl(dynamicUrl);
        createExpressNoticeRequest.setLangtype(getLanguage());
        createExpressNoticeRequest.setParticipants(getSenderMember());

        // sendType 3 maps to waytype "1" and every other value to "2", the same mapping used for
        // result code 103.
        if (sendType == 3) {
            createExpressNoticeRequest.setWaytype("1");
        } else {
            createExpressNoticeRequest.setWaytype("2");
        }
        // The template fields are reset to empty first, so each branch below fills in only the
        // fields its own page uses.
        createExpressNoticeRequest.setDevice("2");
        createExpressNoticeRequest.setRmsTmplId("");
        createExpressNoticeRequest.setTmplRange("");
        createExpressNoticeRequest.setTmplid("");
        createExpressNoticeRequest.setTmpltype("");
        if (index == POSITIONEDIT) {
            //是编辑类短信不需要模板
            createExpressNoticeRequest.setTmplid("");
            createExpressNoticeRequest.setTmpltype("");
            createExpressNoticeRequest.setNtfyRms("1");
        } else if (index == POSITIONEDITTEMPLATE) {
            //设置模板ID,编辑短信类型需要的参数
            if (getDynamic()) {
                createExpressNoticeRequest.setTmplid("");
                createExpressNoticeRequest.setTmpltype("");
            } else {
                createExpressNoticeRequest.setTmplid(templateSmsPageFragment.getSelectTemplate());
                createExpressNoticeRequest.setTmpltype(templateSmsPageFragment.getSelectTemplateType());
            }
            createExpressNoticeRequest.setNtfyRms("1");
        } else if (index == POSITIONRICHTEMPLATE) {
            //富信
            if (richSmsPageFragment.getRichBean() != null) {
                createExpressNoticeRequest.setRmsTmplId(
                        richSmsPageFragment.getRichBean().getRmsTmplId());
                createExpressNoticeRequest.setTmplRange(richSmsPageFragment.getRichBean().getTmplRange());

                createExpressNoticeRequest.setRmsTmplFormatTyep(richSmsPageFragment.getRichBean().getTmplType());
                //变参模板参数
                createExpressNoticeRequest.setRmsTmplSendType(richSmsPageFragment.getRmsTmplSendType());
                createExpressNoticeRequest.setTmplSameParam(richSmsPageFragment.getTmplSameParam());
                createExpressNoticeRequest.setRmsTmplDifferentReceiver(richSmsPageFragment.getRmsTmplDifferentReceiver());
            }
            if (richNotice == 2) {
                createExpressNoticeRequest.setNtfyRms("2");
            } else {
                createExpressNoticeRequest.setNtfyRms("1");
            }
        }
        return createExpressNoticeRequest;
    }

    /**
     * Builds the request for the intelligent, file-driven template. Compared with the ordinary
     * request, it sends the raw content as tmpcontent and the uploaded file URL as tofileurl. It
     * sets no card, no participants, no waytype and no template ids, and adds the fragment's type.
     */
    private CreateExpressIntelligentNoticeRequest getCreateExpressNoticeIntelligentRequest() {
        CreateExpressIntelligentNoticeRequest createExpressNoticeRequest = new CreateExpressIntelligentNoticeRequest();
        seqid = RandomNumberUtil.getRandomReqNo();
        String currentTime = CommonUtil.getTimeStmp();
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, currentTime);
        String content = getContent();
        content = StrUtil.handleStr(content);//处理非法字符
        createExpressNoticeRequest.setTm(currentTime);
        createExpressNoticeRequest.setAcc(acc);
        createExpressNoticeRequest.setSeqid(seqid);
        createExpressNoticeRequest.setUfid(ufid);
        createExpressNoticeRequest.setSign(sign);
        createExpressNoticeRequest.setDelaytm(delaytm);
        createExpressNoticeRequest.setTmpcontent(content);
        //创建通知标题
        if (content.length() > 20) {
            createExpressNoticeRequest.setTitle(content.substring(0, 20));
        } else {
            createExpressNoticeRequest.setTitle(content);
        }
        createExpressNoticeRequest.setNtfyaccept(isAccpet);
        createExpressNoticeRequest.setNtfyapp("2");
        createExpressNoticeRequest.setNtfysms(isRich ? 1 == richSmsNotice ? "2" : "1" : 1 == smsNotice ? "2" : "1");
        if (live_type == 0) {
            createExpressNoticeRequest.setLivestream("1");
        } else {
            createExpressNoticeRequest.setLivestream("2");
        }
        createExpressNoticeRequest.setPosterurl(null == posterurl ? "" : posterurl);
        createExpressNoticeRequest.setH5tmplurl(dynamicUrl);
        createExpressNoticeRequest.setLangtype(getLanguage());

        createExpressNoticeRequest.setTofileurl(mFileUrl);//替换好参数的文本上传地址通知日程时上传
        createExpressNoticeRequest.setType(templateSmsPageFragment.getType());

        return createExpressNoticeRequest;
    }

    /**
     * Gets the text from whichever page is showing: edited text, the template body (edited or
     * stock) or the rich template's title. The result is empty when nothing is chosen. Every
     * "<br/>", in any letter case, becomes a newline, so "Hi<BR/>there" becomes "Hi\nthere".
     */
    private String getContent() {
        String content = "";
        if (index == POSITIONEDIT) {
            content = editPageFragment.getEditContent();
            content = StrUtil.handleStr(content);
        } else if (index == POSITIONEDITTEMPLATE) {//编辑类短信的坑
            if (templateSmsPageFragment.isEdit()) {
                content = templateSmsPageFragment.getEditTemplate();
            } else {
                content = templateSmsPageFragment.getTempContent();
            }
        } else if (index == POSITIONRICHTEMPLATE) {
            if (richSmsPageFragment.getRichBean() != null) {
                content = richSmsPageFragment.getRichBean().getTmplTitle();
            }
        }

        Pattern p = Pattern.compile("<br/>", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(content);
        content = m.replaceAll("\n");
        return content;
    }

    /**
     * 展开发送预览,发送人数等信息
     */
    @Override
    protected void sendPreview(int sendType) {
        // Stored so that the upload callback and result code 103 work with the send type picked
        // here.
        this.sendType = sendType;
        String content = getContent();
        // Empty content stops the send with a page-specific prompt; the dynamic-card template page
        // asks for a card rather than a template.
        if (content.equals("")) {
            if (index == POSITIONEDIT) {
                ToolToast.showToast(getApplicationContext(), getString(R.string.input_content));
                return;
            } else if (index == POSITIONRICHTEMPLATE) {
                ToolToast.showToast(getApplicationContext(), getString(R.string.express_select_rich));
                return;
            } else if (index == POSITIONEDITTEMPLATE) {
                if (getDynamic()) {
                    ToolToast.showToast(getApplicationContext(), getString(R.string.express_input_card));
                } else {
                    ToolToast.showToast(getApplicationContext(), getString(R.string.express_select_temp));
                }
                return;
            }
        }
        Intent intent = new Intent(mContext, SendPreviewDialog.class);
        int totalnum = 0;
        // The intelligent path runs in two passes. If no file URL is stored yet, this pass uploads
        // the content and returns. uploadListener then stores the URL and calls sendPreview again
        // with the same sendType, and the second pass goes on to the preview.
        if (index == POSITIONEDITTEMPLATE && templateSmsPageFragment.isIntelligent()) {
            boolean isUploadFile = templateSmsPageFragment.getFilePath();
            if (!isUploadFile) {
                ToolToast.showToast(mContext, getString(R.string.file_upload));
                return;
            }
            if (TextUtils.isEmpty(mFileUrl)) {
                showProgressDialog();
                templateSmsPageFragment.getmAffairFileTagMissionController().uploadExpressContentFile(content, uploadListener);
                return;
            }
            if (!templateSmsPageFragment.getmAffairFileTagMissionController().checkUploadFile()) {
                return;
            }
            totalnum = receiverCountFile;
            CreateExpressIntelligentNoticeRequest request = getCreateExpressNoticeIntelligentRequest();
            request.setTmpcontent(previewInfo);
            intent.putExtra("KEY_CREATE_MEETING_REQUEST", request);
        } else {
            // A rich template with per-receiver parameters takes its recipient count from the
            // fragment and must have at least one receiver. Every other page needs at least one
            // participant or copied phone number.
            if (index == POSITIONRICHTEMPLATE && richSmsPageFragment.isDynamicNoSameParams()) {
                receiverCountRich = richSmsPageFragment.isDifferentReceiverHas();
                totalnum = receiverCountRich;
                if (totalnum <= 0) {
                    ToolToast.showToast(mContext, getString(R.string.select_people_params));
                    return;
                }
            } else {
                if ((copyPhoneList == null || copyPhoneList.size() == 0)
                        && (participants == null || participants.size() == 0)) {
                    ToolToast.showToast(mContext, getString(R.string.select_people));
                    return;
                }
                totalnum = receiverCountNew;
            }

            createExpressNoticeRequest = getCreateExpressNoticeRequest();
            intent.putExtra("KEY_CREATE_MEETING_REQUEST", createExpressNoticeRequest);
        }
        // isSendMaxPeople is given receiverCount on every page; when it returns true, nothing is
        // opened.
        if (isSendMaxPeople(receiverCount)) {
            return;
        }
        intent.putExtra("totalnum", totalnum);
        intent.putExtra("KEY_SEND_TYPE", this.sendType);
        // The preview dialog's result comes back as request code 103 in onActivityResult.
        startActivityForResult(intent, 103);
        AnimUtil.fromDownToUp(mActivity);
    }

    /**
     * Delivered on the main thread by EventBus. Any response whose seqid does not match the last
     * built request is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CreateExpressNoticeResponse createRichNoticeResponse) {
        if (!seqid.equals(createRichNoticeResponse.getSeqid())) {
            return;
        }
        // Only a ret of "0" counts as success. It creates the group, sends SMS locally when
        // sendType is 2 and clears the draft. It then posts a refresh event and closes the screen.
        if ("0".equals(createRichNoticeResponse.getRet())) {
            createGroup(createRichNoticeResponse.getNoticeid(),
                    getContent());
            if (sendType == 2) {
                ProtectNameList list = new ProtectNameList(createRichNoticeResponse.getProtectList(), "1");
                sendSMS(createRichNoticeResponse.getNoticemsglist(), list);
            }
            delete();
            hideProgressDialog();
            String refresh = "3";
            // An empty or "0" delaytm means an immediate send. The refresh tag is "302" for the
            // rich page and "3" otherwise, and a delayed send gets ",0" appended, for example
            // "302,0".
            if (TextUtils.isEmpty(delaytm)
                    || "0".equals(delaytm)) {
                ToolToast.showToast(this, getString(R.string.express_success));
                refresh = POSITIONRICHTEMPLATE == index ? "302" : "3";
            } else {
                ToolToast.showToast(this, getString(R.string.notice_success));
                refresh = POSITIONRICHTEMPLATE == index ? "302,0" : "3,0";
            }
            RefreshNoticeFragmentEvent refreshNoticeFragmentEvent = new RefreshNoticeFragmentEvent();
            refreshNoticeFragmentEvent.setRefreshTag(100);
            refreshNoticeFragmentEvent.setNoticeType(refresh);
            EventBus.getDefault().post(refreshNoticeFragmentEvent);
            finish();
        } else {
            hideProgressDialog();
            ToolToast.showToast(getApplicationContext(), createRichNoticeResponse.getDesc());
        }
    }

    /**
     * Receives the result of the content upload started by sendPreview. Its UI updates are wrapped
     * in runOnUiThread.
     */
    private BaseNoticeFileTagController.OnUploadFileResponseListener uploadListener = new BaseNoticeFileTagController.OnUploadFileResponseListener() {
        @Override
        public void returnResponse(UploadTransactionFileResponse searchNoticeMainPageResponse) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                }
            });
            // A result code of "-1" means failure and only shows the server's error text. Any
            // other code stores the URL, and once the controller's check passes, it stores the
            // count and preview and re-enters sendPreview. Integer.parseInt throws if smsSendCount
            // is not numeric.
            if (!searchNoticeMainPageResponse.getResultCode().equals("-1")) {
                mFileUrl = searchNoticeMainPageResponse.getFileUrl();
                if (templateSmsPageFragment.getmAffairFileTagMissionController().checkUploadFile()) {
                    receiverCountFile = Integer.parseInt(searchNoticeMainPageResponse.getSmsSendCount());
                    previewInfo = searchNoticeMainPageResponse.getPreviewInfo();
                    sendPreview(sendType);
                }
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToolToast.showToast(App.getContext(), searchNoticeMainPageResponse.getErrInfo());
                    }
                });
            }
        }

        @Override
        public void onFail() {
            // Clearing both fields makes the next send attempt upload again from the start.
            previewInfo = "";
            mFileUrl = "";
            hideProgressDialog();
        }
    };

    @Override
    public boolean getIsCancel() {
        // Returns true, after deleting the draft, only when every page is empty, there are no
        // participants or copied numbers, and no dynamic card is set; otherwise the draft is kept.
        if (TextUtils.isEmpty(editPageFragment.getEditContent())
                && StrUtil.isEmpty(templateSmsPageFragment.getTempContent())
                && richSmsPageFragment.getRichBean() == null
                && participants.size() <= 0 && copyPhoneList.size() <= 0 && !getDynamic()) {
            delete();
            return true;
        }
        return false;
    }

    @Override
    protected void setOcrWords(String ocrWords) {
        // A null or empty OCR result is passed on as an empty string.
        ocrWords = TextUtils.isEmpty(ocrWords) ? "" : ocrWords;
        editPageFragment.setOcrWords(ocrWords);
    }

    /**
     * 获取缓存参数
     */
    @Override
    public void getCache() {
        // Restores the single cached draft, if any. String fields are copied only when non-empty,
        // so the defaults set in initView, such as the 00852 accept value, survive blank cache
        // entries.
        CacheExpressNotice noticeCache = DataSupport.findLast(CacheExpressNotice.class);
        if (noticeCache == null) {
            return;
        }
        if (!TextUtils.isEmpty(noticeCache.getContent())) {
            editPageFragment.setEditContent(noticeCache.getContent());
        }
        smsNotice = noticeCache.getNtfysms();
        richNotice = noticeCache.getRichNotice();
        richSmsNotice = noticeCache.getRichSmsNotice();
        isCreateGroup = noticeCache.isCreateGroup();
        if (!TextUtils.isEmpty(noticeCache.getPosterurl())) {
            posterurl = noticeCache.getPosterurl();
        }
        if (!TextUtils.isEmpty(noticeCache.getIsAccpet())) {
            isAccpet = noticeCache.getIsAccpet();
        }
        if (!TextUtils.isEmpty(noticeCache.getIsDynamic())) {
            isDynamic = noticeCache.getIsDynamic();
        }
        if (!TextUtils.isEmpty(noticeCache.getDynamicUrl())) {
            dynamicUrl = noticeCache.getDynamicUrl();
        }
        if (!TextUtils.isEmpty(noticeCache.getPosterurlCard())) {
            posterurlCard = noticeCache.getPosterurlCard();
        }
        templateSmsPageFragment.setIntelligent(noticeCache.isIntelligent(), dynamicUrl);
        templateSmsPageFragment.setEdit(noticeCache.getIsEditTemp());
        templateSmsPageFragment.setEditContent(noticeCache.getTemplateContent());
        templateSmsPageFragment.setSelectTemplate(noticeCache.getSelecttemplte());
        templateSmsPageFragment.setSelectTemplateType(noticeCache.getSelecttempltetype());
        // The rich template is looked up in its own table by the cached tmplId. If no row matches,
        // richBean keeps whatever value it already had.
        if (!TextUtils.isEmpty(noticeCache.getTmplId())) {
            List<RichTemplate> list = DataSupport.where("tmplId = ? ", noticeCache.getTmplId()).find(RichTemplate.class);
            if (list != null && list.size() > 0) {
                richBean = list.get(0);
            }
        }
        if (richBean != null) {
            richSmsPageFragment.setRichBean(richBean);
        }

        // super.getCache() runs last, after this screen's own state and showSendStatu.
        live_type = noticeCache.getLiveType();
        receiverCount = noticeCache.getReceiverCount();
        showSendStatu();
        super.getCache();
    }

    @Override
    public void save() {
        // Builds exactly one draft row. Both tables are cleared before saving, and
        // assignBaseObjId(0) makes LitePal insert a new row, so findLast in getCache returns this
        // one.
        templateSmsPageFragment.setDefaultUrl();
        CacheExpressNotice noticeCache = new CacheExpressNotice();
        noticeCache.setNoticeType("3");
        noticeCache.setTitle("");
        noticeCache.setContent(editPageFragment.getEditContent());
        noticeCache.setCheckName(editPageFragment.isCheckName());
        noticeCache.setCheckDep(editPageFragment.isCheckDepName());
        noticeCache.setNtfysms(smsNotice);
        noticeCache.setRichNotice(richNotice);
        noticeCache.setRichSmsNotice(richSmsNotice);
        noticeCache.setPosterurl(posterurl);
        noticeCache.setPosterurlCard(posterurlCard);
        // The receiver count saved is receiverCountNew, the normal-page count, even when a file or
        // rich count was in use.
        noticeCache.setReceiverCount(receiverCountNew);
        noticeCache.setCreateGroup(isCreateGroup);
        noticeCache.setIsAccpet(isAccpet);
        noticeCache.setTemplateContent(templateSmsPageFragment.getTempContent());
        noticeCache.setSelecttemplte(templateSmsPageFragment.getSelectTemplate());
        noticeCache.setSelecttempltetype(templateSmsPageFragment.getSelectTemplateType());
        noticeCache.setIsEditTemp(templateSmsPageFragment.isEdit());
        noticeCache.setIntelligent(templateSmsPageFragment.isIntelligent());
        noticeCache.setLiveType(live_type);
        noticeCache.setIsDynamic(isDynamic);
        noticeCache.setDynamicUrl(dynamicUrl);
        richBean = richSmsPageFragment.getRichBean();
        if (richBean != null) {
            // Only one rich template row is kept; its tmplId links it to the draft for getCache.
            DataSupport.deleteAll(RichTemplate.class);
            richBean.assignBaseObjId(0);
            richBean.save();
            noticeCache.setTmplId(richBean.getTmplId());
        }

        DataSupport.deleteAll(CacheExpressNotice.class);
        noticeCache.assignBaseObjId(0);
        noticeCache.save();
        super.save();
    }

    @Override
    public void delete() {
        // Removes the draft from both tables, clears people table "1" and drops the selected
        // recipients.
        templateSmsPageFragment.setDefaultUrl();
        DataSupport.deleteAll(CacheExpressNotice.class);
        DataSupport.deleteAll(RichTemplate.class);

        ParamsDBUtil.deleteTablePeople("1");
        deleteSelectPeople();
    }

    /**
     * Hands the text to the base class's isClearContent.
     */
    public void deleteContent(String content) {
        isClearContent(content);
    }

    @Override
    public void deleteContent() {
        // Clears only the page that is showing. The template page also drops its dynamic card, and
        // the rich page re-evaluates its receiver controls after clearing the template.
        if (index == POSITIONEDIT) {
            editPageFragment.setEditContent("");
        } else if (index == POSITIONEDITTEMPLATE) {
            deleteCard();
            templateSmsPageFragment.clearContent();
            templateSmsPageFragment.setEditContent("");
        } else if (index == POSITIONRICHTEMPLATE) {
            richSmsPageFragment.setWebViewRichBean(null);
            setSelectPeopleClick();
        }
    }

    /**
     * Clears only the card type and URL; both covers are left as they are.
     */
    public void deleteCard() {
        isDynamic = "";
        dynamicUrl = "";
    }

    @Override
    protected void onDestroy() {
        // The rich and template fragments get onDestroy called directly, and then all three
        // references are set to null, so nothing here may touch them afterwards.
        super.onDestroy();
        if (richSmsPageFragment != null) {
            richSmsPageFragment.onDestroy();
        }
        if (templateSmsPageFragment != null) {
            templateSmsPageFragment.onDestroy();
        }
        richSmsPageFragment = null;
        editPageFragment = null;
        templateSmsPageFragment = null;
    }

    @Override
    protected void preview() {
        // A dynamic card on the template page is previewed in the web card screen with a freshly
        // built request, which also replaces seqid. Any other page first copies the rich template
        // into richBean, then uses the base preview.
        if (getDynamic() && index == POSITIONEDITTEMPLATE) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_CREATE_MEETING_REQUEST", getParams_2());
            forward(CommonWebViewCardActivity.class, bundle);
        } else {
            richBean = richSmsPageFragment.getRichBean();
            super.preview();
        }
    }

    public void showSendType() {
        // On the edit page, and the non-intelligent template page, the SMS button shows only when
        // smsNotice is 1. The intelligent page greys the receiver controls and shows the upload
        // tip, then returns early so the reset below cannot overwrite it.
        if (index == POSITIONEDIT) {
            if (1 == smsNotice) {
                btn_send_sms.setVisibility(View.VISIBLE);
            } else {
                btn_send_sms.setVisibility(View.GONE);
            }
        } else if (index == POSITIONEDITTEMPLATE) {
            if (templateSmsPageFragment.isIntelligent()) {
                btn_send_sms.setVisibility(View.GONE);
                ivSelect.setImageResource(R.drawable.icon_select_people_gray);
                ivCopy.setImageResource(R.drawable.icon_copy_phone_gray);
                tv_participants.setTextColor(getColor(R.color.color_cccccc));
                tv_participants.setText(getString(R.string.upload_select_tip));
                return;
            } else {
                if (1 == smsNotice) {
                    btn_send_sms.setVisibility(View.VISIBLE);
                } else {
                    btn_send_sms.setVisibility(View.GONE);
                }
            }
        } else if (index == POSITIONRICHTEMPLATE) {
            btn_send_sms.setVisibility(View.GONE);
        }
        // Restores the normal receiver icons and count. setSelectPeopleClick may grey them again
        // for a rich template with per-receiver parameters.
        ivSelect.setImageResource(R.drawable.icon_select_people);
        ivCopy.setImageResource(R.drawable.icon_copy_phone);
        setReceiverCount();
        setSelectPeopleClick();
    }

    @Override
    protected void showSendStatu() {
        // The base status is applied first, and then the page-specific state on top of it.
        super.showSendStatu();
        showSendType();
    }

    public void setSelectPeopleClick() {
        // Has an effect only on the rich page; on the other pages showSendType alone sets the
        // receiver controls.
        if (index == POSITIONRICHTEMPLATE) {
            if (richSmsPageFragment.isDynamicNoSameParams()) {
                //复制选人禁用
                ivSelect.setImageResource(R.drawable.icon_select_people_gray);
                ivCopy.setImageResource(R.drawable.icon_copy_phone_gray);
                tv_participants.setTextColor(getColor(R.color.color_cccccc));
                tv_participants.setText(getString(R.string.select_people_params));
            } else {
                ivSelect.setImageResource(R.drawable.icon_select_people);
                ivCopy.setImageResource(R.drawable.icon_copy_phone);
                setReceiverCount();
            }
        }
    }

    @Override
    protected void setReceiverCount() {
        // Copies the base count into receiverCountNew, which sendPreview, moreSettings and save
        // use for normal pages.
        super.setReceiverCount();
        receiverCountNew = receiverCount;
    }


    /**
     * 更多设置
     */
    @Override
    public void moreSettings() {
        // Picks the count passed to the settings screen the same way sendPreview does: the file
        // count, then the rich per-receiver count, then the normal count.
        if (index == POSITIONEDITTEMPLATE && templateSmsPageFragment.isIntelligent()) {
            receiverCountMoreGroup = receiverCountFile;
        } else if (index == POSITIONRICHTEMPLATE && richSmsPageFragment.isDynamicNoSameParams()) {
            receiverCountRich = richSmsPageFragment.isDifferentReceiverHas();
            receiverCountMoreGroup = receiverCountRich;
        } else {
            receiverCountMoreGroup = receiverCountNew;
        }
        Intent intent = new Intent(mContext, ExpressSettingsActivity.class);
        intent.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
        intent.putExtra("smsNotice", smsNotice);
        intent.putExtra("totalnum", receiverCountMoreGroup);
        intent.putExtra("create_group", isCreateGroup);
        intent.putExtra("delaytm", delaytm);
        intent.putExtra("isRich", isRich);
        intent.putExtra("richNotice", richNotice);
        intent.putExtra("richSmsNotice", richSmsNotice);
        startActivityForResult(intent, REQUEST_CODE_MORE_SETTING);
    }

    /**
     * A fixed-page adapter over the three fragments; the position passed in maps directly to the
     * list index.
     */
    class EditPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;

        public EditPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // An empty list gives a null fragment rather than an exception.
            if (mFragmentList != null && mFragmentList.size() > 0) {
                return mFragmentList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page has the same title.
            return "title";
        }


    }


    /**
     * Returns one of the three POSITION constants.
     */
    public int getCurrentIndex() {
        return index;
    }

    public Handler getHandler() {
        return mHandler;
    }
}
