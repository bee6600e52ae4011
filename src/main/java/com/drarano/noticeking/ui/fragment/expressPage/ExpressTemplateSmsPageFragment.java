/*
 * Runs the quick-notice template page: a three-column grid of template categories, a
 * fill-in-the-blank text view for SMS and intelligent templates, and a web view plus edit box for
 * card templates. loadDataOnce fills the grid from a cached JSON reply, then sends a request whose
 * reply comes back through the EventBus getData handler and is matched by sequence id. Tapping a
 * category opens another activity, and a chosen template returns as an ExpressContentBean event
 * that sets the text and redraws through isEditText or setCardView. The type field holds the
 * current mode and decides which views setEditContent shows. Card music is started and paused with
 * the fragment's resume and pause and the host's current index.
 */
package com.drarano.noticeking.ui.fragment.expressPage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.AnswerRange;
import com.drarano.noticeking.bean.ExpressContentBean;
import com.drarano.noticeking.bean.noticetempl.LevelBean;
import com.drarano.noticeking.bean.request.QueryExpressNoticeTemplateDescRequest;
import com.drarano.noticeking.bean.response.QueryExpressNoticeTemplateDescResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.controler.noticeFile.CreateIntelligentModelController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateExpressNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateIntelligentModelActivity;
import com.drarano.noticeking.ui.activity.notice.create.ModelSearchActivity;
import com.drarano.noticeking.ui.activity.notice.create.MoreSmModelActivity;
import com.drarano.noticeking.ui.activity.notice.create.PhotoModelActivity;
import com.drarano.noticeking.ui.adapter.GirdRecyclerViewExpressTemplateAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.EditTextWithScrollView;
import com.drarano.noticeking.ui.view.FillBlankView;
import com.drarano.noticeking.ui.view.X5WebView;
import com.drarano.noticeking.ui.view.dialog.Custom4Dialog;
import com.drarano.noticeking.ui.view.dialog.SetPersonalNameDailog;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快讯
 *
 */
public class ExpressTemplateSmsPageFragment extends BaseFragment implements View.OnClickListener, GirdRecyclerViewExpressTemplateAdapter.OnItemClickListener {
    /**
     * Placeholder shown when there is no template text, unless the page is in card mode.
     */
    private RelativeLayout rlNoTemplate;
    /**
     * llTemplate holds the fill-blank text; llNotNetWork replaces the grid when no category list
     * could be shown.
     */
    private LinearLayout llTemplate, llNotNetWork;
    /**
     * ivDeleteContent and ivSelectTemplate switch icons between SMS mode and intelligent mode, and
     * so does what they do in onClick.
     */
    private ImageView ivDeleteContent, ivSelectTemplate, ivSelectCard, ivDeleteContentCard, ivSelectTemplateCard, ivSelectMainCard;
    private GirdRecyclerViewExpressTemplateAdapter adapter;
    private ImageView ivDes;//说明
    private RecyclerView recyclerView;
    /**
     * Shows tempContent with the blank ranges that isEditText works out.
     */
    private FillBlankView fbvContent;
    /**
     * Card-mode text box; its watcher copies only non-empty text into tempContent.
     */
    private EditTextWithScrollView editCard;
    /**
     * Card container, made visible by setCardView.
     */
    private FrameLayout frameLayoutCard;

    /**
     * Base for category icon addresses; refreshAdapter appends an icon name and ".png".
     */
    private final String iconUrl = "https://atz.oss-cn-shanghai.aliyuncs.com/help/icons/sms/android/xxhdpi/";//图片链接
    /**
     * Mode codes held in type: CARD sends content to editCard and the web view, and every other
     * mode sends it to fbvContent.
     */
    private final String SMS = "1";   //短信类
    private final String INTELLIGENT = "3"; //智能类
    private final String CARD = "2"; //万能卡
    private final String IMAGE = "4"; //图片类

    /**
     * Sort codes of the extra grid entries that refreshAdapter puts in front; onItemClick matches
     * three of them, so TYPECOMPANY falls to its SMS branch.
     */
    private final String TYPECOMPANY = "-1"; //企业
    private final String TYPEINTELLIGENT = "-2"; //智能
    private final String TYPEDYNAMIC = "-3"; //万能卡
    private final String TYPEIMAGE = "-4"; //图片
    /**
     * Passed to bindAddFileContainer, and the starting value of isClick that lets playMusic start.
     */
    private final String OPEN = "1";

    /**
     * Current mode; setEditContent sets it back to SMS when the text is emptied outside card mode.
     */
    private String type = SMS;  //1文字，2万能卡，3智能，4图片
    /**
     * Id of the chosen template, sent as the TEMPLETE_SELECT extra; empty means none is chosen.
     */
    private String selectTemplate = "";//选中的模版id
    private String selectTemplateType = SMS;//选中的模版类型：1.短信类；2.富媒体万能卡；3.智能；4.图片类

    /**
     * Recomputed by isEditText: true only in SMS mode when the text holds one of the four
     * placeholders.
     */
    private boolean isEdit = false;//是否可编辑
    /**
     * Card template address from request 120 or setIntelligent; setCardView formats it into the
     * page URL.
     */
    private String dynamicUrl = "";
    /**
     * Current template text; setEditContent turns null into "".
     */
    private String tempContent = "";

    //获取模版分类的相关变量
    private List<LevelBean> listTitle = new ArrayList<>();
    /**
     * Kept so getData can match a reply to this request by seqid.
     */
    private QueryExpressNoticeTemplateDescRequest templateDescRequest;

    /**
     * Stored under SetPersonalNameDailog.KEY_SP_NOT_EXPRSSTEMPLE, so the rename dialog is offered
     * at most once.
     */
    private boolean isShowModifyName = false;//是否显示修改过名字 true 显示过 false 未显示过

    /**
     * Sender name put in place of the name placeholder: the login name, or the nickname when that
     * is empty.
     */
    private String name;
    /**
     * Last template text from an event; the rename callback edits it later.
     */
    private String content;
    private ToolSharedPreference preference;//用于保存用户是否修改过姓名
    /**
     * Handles the attachment area used in intelligent mode; getFilePath asks it whether a file is
     * attached.
     */
    private CreateIntelligentModelController mAffairFileTagMissionController;
    /**
     * Attachment area, shown only in intelligent mode.
     */
    private View hasLoadFile;
    /**
     * Built in code with the application context; onDestroy sets it to null, and each web method
     * checks for that.
     */
    private X5WebView mWebView;
    private LinearLayout llWebView;

    @Override
    protected int bindLayout() {
        return R.layout.express_template_page;
    }

    /**
     * Binds the views and listeners; until this runs, setEditContent only stores the text, because
     * rlNoTemplate is still null.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        rlNoTemplate = (RelativeLayout) rootView.findViewById(R.id.ll_no_template);
        llNotNetWork = (LinearLayout) rootView.findViewById(R.id.ll_template_network_break);
        llNotNetWork.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.express_template_page_recyclerview);
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(manager);

        rootView.findViewById(R.id.express_template_page_search).setOnClickListener(this);

        fbvContent = (FillBlankView) rootView.findViewById(R.id.express_template_page_fbv_content);
        llTemplate = (LinearLayout) rootView.findViewById(R.id.ll_template);
        ivDeleteContent = (ImageView) rootView.findViewById(R.id.delete_temptle);
        ivSelectTemplate = (ImageView) rootView.findViewById(R.id.select_temptle);
        ivDeleteContent.setOnClickListener(this);
        ivSelectTemplate.setOnClickListener(this);

        frameLayoutCard = (FrameLayout) rootView.findViewById(R.id.express_template_page_card);
        frameLayoutCard.setVisibility(View.GONE);
        ivSelectTemplateCard = (ImageView) rootView.findViewById(R.id.select_temptle_card);
        ivSelectCard = (ImageView) rootView.findViewById(R.id.select_card);
        ivSelectMainCard = (ImageView) rootView.findViewById(R.id.select_main_card);
        ivDeleteContentCard = (ImageView) rootView.findViewById(R.id.delete_temptle_card);
        ivSelectTemplateCard.setOnClickListener(this);
        ivSelectCard.setOnClickListener(this);
        ivSelectMainCard.setOnClickListener(this);
        ivDeleteContentCard.setOnClickListener(this);
        ivDeleteContentCard.setVisibility(View.GONE);
        llWebView = (LinearLayout) rootView.findViewById(R.id.express_template_page_card_webview);
        // The web view is created here and added to fill llWebView, not inflated from the layout.
        mWebView=new X5WebView(App.getContext());
        // Page JavaScript can call AndroidWebView.isClick to set the music flag.
        mWebView.addJavascriptInterface(new JsInterface(), "AndroidWebView");
        llWebView.addView(mWebView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setListener(new X5WebView.onListener() {
            @Override
            public void onDownListener(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            }

            @Override
            public void onFinishListener(WebView view) {
                // When a page finishes loading, music is stopped unless the host is on index 2;
                // this cast expects CreateExpressNoticeNewActivity as the host.
                if (((CreateExpressNoticeNewActivity) getActivity()).getCurrentIndex()!=2){
                    stopMusic();
                }
            }

            @Override
            public void onTitleListener(String data) {
            }

            @Override
            public void onTelListener(String tel) {

            }
        });

        editCard = (EditTextWithScrollView) rootView.findViewById(R.id.express_template_page_care_edit);
        editCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text only hides the clear button and leaves tempContent as it was, so
                // delete_temptle_card clears tempContent itself.
                if (TextUtils.isEmpty(s.toString())) {
                    ivDeleteContentCard.setVisibility(View.GONE);
                } else {
                    ivDeleteContentCard.setVisibility(View.VISIBLE);
                    tempContent = s.toString();
                }
            }
        });

        hasLoadFile = rootView.findViewById(R.id.express_template_page_has_load_file);
        hasLoadFile.setVisibility(View.GONE);

        ivDes = (ImageView) rootView.findViewById(R.id.express_template_page_des);
        ivDes.setVisibility(View.GONE);
        ivDes.setOnClickListener(this);

        mAffairFileTagMissionController = new CreateIntelligentModelController(getActivity());
        // Ties the attachment controller to its view in the OPEN state.
        mAffairFileTagMissionController.bindAddFileContainer(hasLoadFile, OPEN);

        // Applies any text stored by setEditContent before the views existed.
        setEditContent(tempContent);

        KeyboardUtils.observeKeyboardShow(getActivity(), new KeyboardUtils.KeyboardChangeListener(){
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // Closes the fill-blank popup when the keyboard hides.
                if (!isShow) {
                    if (fbvContent != null) {
                        fbvContent.dissPopup();
                    }
                }
            }
        });
    }

    /**
     * Shows cached categories at once, then asks the server for fresh ones; getData hides the
     * progress dialog when any reply arrives.
     */
    @Override
    protected void loadDataOnce() {
        // Cache store "KEY_CACHE_PREFERENCE", key "KEY_TEMPLATE_DESC"; an empty string means
        // nothing is cached.
        ToolSharedPreference toolSharedPreference = new ToolSharedPreference(getActivity().getApplicationContext(), "KEY_CACHE_PREFERENCE");
        String json = toolSharedPreference.getStringData("KEY_TEMPLATE_DESC", "");
        if (!StrUtil.isEmpty(json)) {
            Gson gson = new Gson();
            QueryExpressNoticeTemplateDescResponse response = gson.fromJson(json, QueryExpressNoticeTemplateDescResponse.class);
            // A cached reply is used only when it parses and reports success.
            if (response != null && response.isSuccess()) {
                refreshAdapter(response);
            }
        }
        showProgressDialog();
        NoticeManager noticeManager = new NoticeManager(mContext);
        // The request is kept so its seqid can filter replies in getData.
        templateDescRequest = noticeManager.getQueryExpressNoticeTempleteDescRequest();
        new NoticeApi(mContext).queryExpressNoticeTemplateDesc(templateDescRequest);

        // Needed by the sender-name replacement and by the card page URL.
        name = getLoginResponse().getName();
        if (StrUtil.isEmpty(name)) {
            name = getLoginResponse().getNkname();
        }
        preference = new ToolSharedPreference(getActivity());
        // Reloads the once-only rename flag from preferences.
        isShowModifyName = new ToolSharedPreference(getActivity()).getBooleanData(SetPersonalNameDailog.KEY_SP_NOT_EXPRSSTEMPLE, false);

    }

    /**
     * Main-thread EventBus handler; it hides the progress dialog even for a reply to some other
     * request, then ignores replies whose seqid differs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryExpressNoticeTemplateDescResponse queryExpressNoticeTemplateDescResponse) {
        hideProgressDialog();
        if (templateDescRequest != null && templateDescRequest.getSeqid().equals(queryExpressNoticeTemplateDescResponse.getSeqid())) {
            // ret "0" means success; on failure the grid stays if earlier categories exist, and
            // otherwise the error view shows.
            if ("0".equals(queryExpressNoticeTemplateDescResponse.getRet())) {
                refreshAdapter(queryExpressNoticeTemplateDescResponse);
            } else {
                if (null != listTitle && listTitle.size() > 0) {
                    llNotNetWork.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    llNotNetWork.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 刷新adapter
     */
    private void refreshAdapter(QueryExpressNoticeTemplateDescResponse queryExpressNoticeTemplateDescResponse) {
        hideProgressDialog();
        listTitle = queryExpressNoticeTemplateDescResponse.getLevel1s();
        // A reply with no category list shows the error view in place of the grid.
        if (null != listTitle) {
            for (LevelBean bean : listTitle) {
                // The icon address uses the plain sort name, before the suffix is added to it on
                // the next line.
                bean.setUrl(iconUrl + bean.getSortdes() + ".png");
                bean.setSortdes(bean.getSortdes() + getString(R.string.temp));
            }
            LevelBean levelBean0 = new LevelBean();
            levelBean0.setSortcode("0");
            levelBean0.setSortdes(getString(R.string.templte) + getString(R.string.temp));
            levelBean0.setUrl(iconUrl + getString(R.string.templte) + ".png");
            listTitle.add(0, levelBean0);

            LevelBean levelBean4 = new LevelBean();
            levelBean4.setSortcode(TYPEIMAGE);
            levelBean4.setSortdes(getString(R.string.home_avder));
            levelBean4.setUrl(iconUrl + getString(R.string.templte_card_image) + ".png");
            listTitle.add(0, levelBean4);

            LevelBean levelBean3 = new LevelBean();
            levelBean3.setSortcode(TYPEDYNAMIC);
            levelBean3.setSortdes(getString(R.string.templte_card));
            levelBean3.setUrl(iconUrl + getString(R.string.templte_card) + ".png");
            listTitle.add(0, levelBean3);

            LevelBean levelBean2 = new LevelBean();
            levelBean2.setSortcode(TYPEINTELLIGENT);
            levelBean2.setSortdes(getString(R.string.templte_intellect) + getString(R.string.temp));
            levelBean2.setUrl(iconUrl + getString(R.string.templte_intellect) + ".png");
            listTitle.add(0, levelBean2);

            // The company entry is added only when isAuth5 returns 3, 4 or 5.
            if (((BaseActivity) getActivity()).isAuth5() == 3 || ((BaseActivity) getActivity()).isAuth5() == 4 || ((BaseActivity) getActivity()).isAuth5() == 5) {
                LevelBean levelBean1 = new LevelBean();
                levelBean1.setSortcode(TYPECOMPANY);
                levelBean1.setSortdes(getString(R.string.templte_company) + getString(R.string.temp));
                levelBean1.setUrl(iconUrl + getString(R.string.templte_company) + ".png");
                listTitle.add(0, levelBean1);
            }
            // A new adapter is made on every refresh, replacing the cached list's adapter.
            adapter = new GirdRecyclerViewExpressTemplateAdapter(getActivity(), listTitle);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            llNotNetWork.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            llNotNetWork.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on sort code; the company, general and server entries all reach the last branch,
     * which opens MoreSmModelActivity with that sort code as TEMPLETE_SELECT_TITLE.
     */
    @Override
    public void onItemClick(LevelBean levelBean) {
        if (TYPEINTELLIGENT.equals(levelBean.getSortcode())) {
            type = INTELLIGENT;
            ivDeleteContent.setImageResource(R.drawable.icon_intellignet_edit);
            ivSelectTemplate.setImageResource(R.drawable.icon_template_main);
            startActivity(new Intent(mContext, CreateIntelligentModelActivity.class));
        } else if (TYPEDYNAMIC.equals(levelBean.getSortcode())) {
            toDynamicCard();
        } else if (TYPEIMAGE.equals(levelBean.getSortcode())) {
            type = IMAGE;
            Intent intent = new Intent(mContext, PhotoModelActivity.class);
            // Image mode opens PhotoModelActivity with "5"; card mode opens it with "3".
            intent.putExtra("type", "5");
            startActivity(intent);
        } else {
            type = SMS;
            ivDeleteContent.setImageResource(R.drawable.icon_delete_content);
            ivSelectTemplate.setImageResource(R.drawable.icon_template1);
            Intent intent = new Intent(mContext, MoreSmModelActivity.class);
            intent.putExtra("TEMPLETE_SELECT", selectTemplate);
            intent.putExtra("TEMPLETE_SELECT_TITLE", levelBean.getSortcode());
            intent.putExtra("TEMPLETE_FROM_TYPE", "2");
            startActivity(intent);
        }
    }

    /**
     * Starts the card picker through the host activity with request 120, so the result reaches the
     * host first; case 120 of onActivityResult reads h5tmplurl from it.
     */
    private void toDynamicCard() {
        type = CARD;
        Intent intent = new Intent(mContext, PhotoModelActivity.class);
        intent.putExtra("type", "3");
        getActivity().startActivityForResult(intent, 120);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * select_temptle has no break and shares the select_temptle_card handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_temptle:

            case R.id.select_temptle_card://选择模板按钮
                //去模板选择页面
                if (type.equals(INTELLIGENT)) {//若在智能模版页面中，则清空内容
                    clearContent();
                    setEditContent("");
                } else {
                    Intent intent = new Intent(mContext, MoreSmModelActivity.class);
                    intent.putExtra("TEMPLETE_SELECT", selectTemplate);
                    intent.putExtra("TEMPLETE_FROM_TYPE", "2");
                    startActivity(intent);
                }
                break;

            case R.id.delete_temptle://删除内容按钮
                // In intelligent mode the delete icon opens the editor with the current text;
                // otherwise the host asks before clearing.
                if (type.equals(INTELLIGENT)) {//若在智能模版页面中，则转入编辑页面
                    Intent intent = new Intent(mContext, CreateIntelligentModelActivity.class);
                    intent.putExtra("value", tempContent);
                    startActivity(intent);
                } else {
                    ((CreateExpressNoticeNewActivity) getActivity()).isClearContent(getString(R.string.dialog_is_clear));
                }
                break;

            case R.id.express_template_page_search://搜索
                Intent intent = new Intent(mContext, ModelSearchActivity.class);
                intent.putExtra("TEMPLETE_FROM_TYPE", "2");
                startActivity(intent);
                break;

            case R.id.express_template_page_des://说明
                // Shows the operation description dialog for the intelligent template.
                Custom4Dialog dialog = new Custom4Dialog(getActivity());
                dialog.setTitle(getString(R.string.text_operate_des));
                dialog.setFormVisible(getString(R.string.notice_intellgent_desc), "express");
                dialog.show();
                break;

            case R.id.select_card:
                toDynamicCard();
                break;

            case R.id.select_main_card:
                // With text present the host asks before clearing the card; with none, the card is
                // removed and the page reset at once.
                if (!TextUtils.isEmpty(editCard.getText().toString())) {
                    ((CreateExpressNoticeNewActivity) getActivity()).isClearContent(getString(R.string.dialog_is_clear_card));
                }else {
                    ((CreateExpressNoticeNewActivity) getActivity()).deleteCard();
                    clearContent();
                    setEditContent("");
                }

                break;

            case R.id.delete_temptle_card:
                // Clears the selection and the text by hand, because the watcher leaves
                // tempContent alone on empty text.
                selectTemplate = "";
                selectTemplateType = "";
                tempContent = "";
                editCard.setText(tempContent);
                break;
        }
    }

    /**
     * 选择模板后的返回，在此刷新数据界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ExpressContentBean expressContentBean) {
        if (!expressContentBean.fromWhere.equals("2")) {
            return;
        }
        content = expressContentBean.content;
        if (!TextUtils.isEmpty(content)) {
            if (!StrUtil.isEmpty(name)) {
                // Offers a rename only when the text holds the sender placeholder and the offer
                // has not been made before.
                if (content.contains(getString(R.string.express_sender_name)) && !isShowModifyName) {
                    QueryPersonalInfoResponse response= ((App) getActivity().getApplicationContext()).getInfoResponse();
                    // If the profile name differs from what statPhone returns for the phone, the
                    // flag is saved and no dialog is shown.
                    if (response != null && !OrgnazitionUtil.statPhone(response.getPhone()).equals(response.getName())) {//默认姓名校验通过
                        isShowModifyName=true;
                        preference.saveBooleanData(SetPersonalNameDailog.KEY_SP_NOT_EXPRSSTEMPLE, true);
                    }
                    if(!isShowModifyName){
                        SetPersonalNameDailog setPersonalNameDailog = new SetPersonalNameDailog(getActivity());
                        setPersonalNameDailog.setOnChangeNameSuccessListener(new SetPersonalNameDailog.OnChangeNameSuccessListener() {
                            @Override
                            public void onSuccess(String newName) {
                                content = content.replace(name, newName);
                                tempContent = content;
                                if (type.equals(CARD)) {
                                    editCard.setText(tempContent);
                                } else {
                                    isEditText(tempContent);
                                }
                                name=newName;

                                QueryPersonalInfoResponse infoResponse=((App) getActivity().getApplicationContext()).getInfoResponse();
                                infoResponse.setName(newName);
                                // Posts the updated profile on the EventBus with the new name.
                                EventBus.getDefault().post(infoResponse);
                            }
                        });
                        setPersonalNameDailog.create();
                        setPersonalNameDailog.show();
                        // Marked as shown when the dialog opens, whether or not the user renames.
                        isShowModifyName=true;
                        preference.saveBooleanData(SetPersonalNameDailog.KEY_SP_NOT_EXPRSSTEMPLE, true);
                    }
                }
                // Runs whether or not the dialog was shown, so the text never keeps the
                // placeholder.
                content = content.replace(getString(R.string.express_sender_name), name);
            }
            selectTemplate = expressContentBean.templteid;
            selectTemplateType = expressContentBean.templtetype;
            ((CreateExpressNoticeNewActivity) getActivity()).showSendType();
            // The text passes through StrUtil.getTemplateContent before it is stored and shown.
            content = StrUtil.getTemplateContent(content);
            tempContent = content;

            // Card mode writes to the edit box and puts the cursor at the end; other modes switch
            // the layout and rebuild the blanks.
            if (type.equals(CARD)) {
                editCard.setText(tempContent);
                editCard.setSelection(tempContent.length());
            } else {
                if (type.equals(INTELLIGENT)) {
                    hasLoadFile.setVisibility(View.VISIBLE);
                    ivDes.setVisibility(View.VISIBLE);
                    ivDeleteContent.setImageResource(R.drawable.icon_intellignet_edit);
                    ivSelectTemplate.setImageResource(R.drawable.icon_template_main);
                }
                rlNoTemplate.setVisibility(View.GONE);
                llTemplate.setVisibility(View.VISIBLE);

                isEditText(tempContent);
            }
        } else {
            // An empty template text resets the page to its empty state.
            clearContent();
            setEditContent("");
        }
    }

    /**
     * Stores the text even before the views exist; empty text outside card mode resets everything
     * to SMS, while empty text in card mode only hides the placeholder when a card address is set.
     */
    public void setEditContent(String content) {
        this.tempContent = null == content ? "" : content;
        if (rlNoTemplate == null) {
            return;
        }
        if (TextUtils.isEmpty(tempContent)) {
            if (!type.equals(CARD)) {
                rlNoTemplate.setVisibility(View.VISIBLE);
                llTemplate.setVisibility(View.GONE);
                hasLoadFile.setVisibility(View.GONE);
                ivDes.setVisibility(View.GONE);
                frameLayoutCard.setVisibility(View.GONE);
                ivDeleteContent.setImageResource(R.drawable.icon_delete_content);
                ivSelectTemplate.setImageResource(R.drawable.icon_template1);

                // Clearing editCard fires its watcher, which hides the card clear button.
                editCard.setText("");
                selectTemplate = "";
                selectTemplateType = "";
                isEdit = false;
                type = SMS;
                dynamicUrl = "";
                // Releases the web view's content as part of the reset.
                setDefaultUrl();
            } else {
                if (!TextUtils.isEmpty(dynamicUrl)) {
                    rlNoTemplate.setVisibility(View.GONE);
                    llTemplate.setVisibility(View.GONE);
                }
            }


        } else {
            rlNoTemplate.setVisibility(View.GONE);

            if (type.equals(CARD)) {
                llTemplate.setVisibility(View.GONE);
            } else {
                llTemplate.setVisibility(View.VISIBLE);
                if (type.equals(INTELLIGENT)) {
                    hasLoadFile.setVisibility(View.VISIBLE);
                    ivDes.setVisibility(View.VISIBLE);
                    ivDeleteContent.setImageResource(R.drawable.icon_intellignet_edit);
                    ivSelectTemplate.setImageResource(R.drawable.icon_template_main);
                }
            }
        }

        // Card mode reloads the card page on every call through setCardView.
        if (type.equals(CARD)) {
            editCard.setText(tempContent);
            editCard.setSelection(tempContent.length());
            setCardView();
        } else {
            isEditText(tempContent);
        }
        ((CreateExpressNoticeNewActivity) getActivity()).showSendType();
    }


    /**
     * Builds blank ranges only in SMS mode: each "{" with at least three more characters after it
     * marks [i, i+4); with length 10, "{" at 3 gives 3..7 and "{" at 8 is skipped.
     */
    private void isEditText(String tempContent) {
        List<AnswerRange> answerRanges = new ArrayList<>();
        isEdit = false;
        if (type.equals(SMS)) {
            if (!TextUtils.isEmpty(tempContent)) {
                int length = tempContent.length();
                // 每个“{”开头的四个字符作为一个可填空区间
                for (int i = 0; i < length; i++) {
                    String str_subscript = tempContent.substring(i, i + 1);
                    if ("{".equals(str_subscript)) {
                        if (i + 4 <= tempContent.length()) {
                            AnswerRange answerRange = new AnswerRange();
                            answerRange.start = i;
                            answerRange.end = i + 4;
                            String temp = tempContent.substring(i, i + 4);
                            // The answer is set only when the four characters are exactly DATE,
                            // TIME or NUM; other ranges keep no answer.
                            if (GlobalConstant.Notice.DATE.equals(temp)) {
                                answerRange.answer = GlobalConstant.Notice.DATE;
                            } else if (GlobalConstant.Notice.TIME.equals(temp)) {
                                answerRange.answer = GlobalConstant.Notice.TIME;
                            } else if (GlobalConstant.Notice.NUM.equals(temp)) {
                                answerRange.answer = GlobalConstant.Notice.NUM;
                            }
                            answerRanges.add(answerRange);
                        }
                    }
                }
                // isEdit checks for the placeholders anywhere in the text, even where no range was
                // built.
                if (tempContent.contains(GlobalConstant.Notice.TEXT)) {
                    isEdit = true;
                }
                if (tempContent.contains(GlobalConstant.Notice.NUM)) {
                    isEdit = true;
                }
                if (tempContent.contains(GlobalConstant.Notice.DATE)) {
                    isEdit = true;
                }
                if (tempContent.contains(GlobalConstant.Notice.TIME)) {
                    isEdit = true;
                }
            }
        }
        // Called in every mode; outside SMS mode the list is empty, so no blanks show.
        fbvContent.setData(tempContent, answerRanges);
    }

    public String getSelectTemplate() {
        return selectTemplate;
    }

    public void setSelectTemplate(String selectTemplate) {
        this.selectTemplate = selectTemplate;
    }

    public String getSelectTemplateType() {
        return selectTemplateType;
    }

    public void setSelectTemplateType(String selectTemplateType) {
        this.selectTemplateType = selectTemplateType;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getTempContent() {
        return tempContent;
    }

    /**
     * Returns the filled-in text with the remaining placeholders and every space removed, so "a b"
     * becomes "ab"; empty content gives "".
     */
    public String getEditTemplate() {
        String content = fbvContent.getContent();
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return content.replace(GlobalConstant.Notice.TEXT, "").replace(GlobalConstant.Notice.NUM, "")
                .replace(GlobalConstant.Notice.DATE, "").replace(GlobalConstant.Notice.TIME, "").replace(" ", "");
    }

    public boolean isIntelligent() {
        if (type.equals(INTELLIGENT)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only sets the mode: intelligent wins, a non-empty address picks card and stores it, and
     * otherwise SMS keeps the old dynamicUrl; views change at the next setEditContent.
     */
    public void setIntelligent(boolean intelligent, String dynamicUrl) {
        if (intelligent) {
            type = INTELLIGENT;
        } else {
            if (!TextUtils.isEmpty(dynamicUrl)) {
                type = CARD;
                this.dynamicUrl = dynamicUrl;
            } else {
                type = SMS;
            }
        }
    }

    /**
     * Returns "2" when tempContent holds any of the four placeholders and "1" otherwise, whatever
     * the current mode.
     */
    public String getType() {
        String tempStr = tempContent;
        if (tempStr.contains(GlobalConstant.Notice.DATE) || tempStr.contains(GlobalConstant.Notice.TIME)
                || tempStr.contains(GlobalConstant.Notice.TEXT) || tempStr.contains(GlobalConstant.Notice.NUM)) {
            return "2";
        } else {
            return "1";
        }
    }

    /**
     * True when the attachment controller reports a non-empty file path.
     */
    public boolean getFilePath() {
        if (!TextUtils.isEmpty(mAffairFileTagMissionController.getFilePath())) {
            return true;
        } else {
            return false;
        }
    }

    public CreateIntelligentModelController getmAffairFileTagMissionController() {
        return mAffairFileTagMissionController;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 120:
                if (null != data) {
                    dynamicUrl = data.getStringExtra("h5tmplurl");
                    setCardView();

                }
                break;
            case 1000:
                if (null != data) {
                    mAffairFileTagMissionController.onActivityResult(requestCode, resultCode, data);
                }
            default:
                break;
        }
    }

    /**
     * Formats CARDURL with dynamicUrl in the first slot and the URI-encoded sender name in the
     * third, leaving the other slots empty.
     */
    private void setCardView() {
        if (frameLayoutCard != null) {
            frameLayoutCard.setVisibility(View.VISIBLE);
            if (mWebView != null){
                String url = String.format(GlobalConstant.WEBVIEWURL.CARDURL, dynamicUrl, ""
                        , Uri.encode(name), "", "", "");
                mWebView.loadUrl(url);
            }

        }
    }

    /**
     * Bridge for page JavaScript; WebView runs these calls on its own thread, not the main one.
     */
    private class JsInterface {
        @JavascriptInterface
        public void isClick(String message) {
            MontLog.e("click","click = "+message);
            // playMusic plays only while this value equals OPEN.
            isClick = message;
        }
    }

    /**
     * Resets only the fields: mode "1", the same as SMS, music flag open, and no card address;
     * callers then call setEditContent("") to redraw.
     */
    public void clearContent() {
        isClick = "1";
        type = "1";
        dynamicUrl = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (llWebView != null) {
            if (mWebView != null) {
                mWebView.destroy();
                mWebView = null;
            }
            llWebView.removeAllViews();
            llWebView = null;
        }
        // Only asks the VM to run garbage collection.
        System.gc();
    }

    /**
     * Resuming the fragment resumes the web view and may restart card music.
     */
    @Override
    public void onResume() {
        super.onResume();
        playMusic();
    }

    /**
     * Pausing the fragment always stops card music.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopMusic();
    }

    /**
     * Music flag, set from page JavaScript and reset by clearContent.
     */
    private  String isClick = OPEN;

    /**
     * Always resumes the web view, but starts the page's playMusic only when the flag is OPEN and
     * the host is on index 2.
     */
    public void playMusic(){
        if (mWebView!=null) {
            mWebView.onResume();
            if (OPEN.equals(isClick)&&((CreateExpressNoticeNewActivity)getActivity()).getCurrentIndex()==2){
                mWebView.loadUrl("javascript:playMusic()");
            }
        }
    }
    /**
     * Pauses the web view and calls the page's stopMusic, whatever tab is showing.
     */
    public void stopMusic() {
        if (mWebView!=null) {
            mWebView.onPause();
            mWebView.loadUrl("javascript:stopMusic()");
        }
    }

    /**
     * Called from the reset branch of setEditContent to release the card page.
     */
    public void setDefaultUrl() {
        if (mWebView != null) {
            mWebView.release();
        }
    }
}
