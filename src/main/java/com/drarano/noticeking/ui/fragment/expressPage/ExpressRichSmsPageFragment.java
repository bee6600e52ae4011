/*
 * Lets the user pick a rich-message template on the express notice screen, shows it in an embedded
 * rich view, and keeps the chosen template and its parameters for the host activity. On first load
 * it requests the template category list through NoticeApi. The reply arrives through an EventBus
 * subscriber that matches it to the request by sequence id, and the categories fill a three-column
 * grid. A category tap, the select button or the search button each open a chooser activity for
 * result RICHCODE, and the returned template is applied through setWebViewRichBean. For dynamic
 * templates a toggle switches between one parameter set for everyone and per-recipient parameters;
 * the latter are edited in another activity (RICHPARAMS) and then loaded from a database table in
 * the background. The public getters turn this state into send-type, shared-parameter and
 * per-recipient values.
 */
package com.drarano.noticeking.ui.fragment.expressPage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ParsmsInfo;
import com.drarano.noticeking.bean.RmsTmplDifferent;
import com.drarano.noticeking.bean.noticetempl.LevelBean;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.bean.request.QueryExpressNoticeTemplateDescRequest;
import com.drarano.noticeking.bean.response.QueryExpressNoticeTemplateDescResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.notice.create.CreateExpressNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateRichParamsActivity;
import com.drarano.noticeking.ui.activity.notice.create.MoreRichModelActivity;
import com.drarano.noticeking.ui.activity.notice.create.MoreSearchRichModelActivity;
import com.drarano.noticeking.ui.adapter.GirdRecyclerViewExpressTemplateAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.richView.RichTemplateLinearLayout;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.ParamsDBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rich short message page of "Send Express Board" page
 */
public class ExpressRichSmsPageFragment extends BaseFragment implements View.OnClickListener,
        GirdRecyclerViewExpressTemplateAdapter.OnItemClickListener {

    /**
     * Request codes dispatched in onActivityResult: RICHCODE for both template chooser activities,
     * RICHPARAMS for the per-recipient parameter editor.
     */
    public final static int RICHCODE = 0x83;
    public final static int RICHPARAMS = 0x84;


    private ImageView ivDeleteContent;
    private RelativeLayout rlNoTemplate;
    private RelativeLayout llTemplate;

    /**
     * Renders the selected template and holds the answers typed into its blanks; most getters
     * below read answers from it.
     */
    RichTemplateLinearLayout richLinearLayout;

    private QueryExpressNoticeTemplateDescRequest mTemplateDescRequest;
    /**
     * Base for category icon URLs; each icon is this prefix plus the category description plus
     * ".png".
     */
    private final static String iconUrl = "https://icons.example/help/icons/mms/android/xxhdpi/";
    private LinearLayout llNotNetWork;
    /**
     * Latest successful category response, forwarded unchanged to the chooser activity as the
     * "TEMPLETE" extra; null until a non-empty response arrives.
     */
    private QueryExpressNoticeTemplateDescResponse response;
    private GirdRecyclerViewExpressTemplateAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout llSameContent;
    private ToggleButton toggleSame;

    /**
     * TMPLTYPESTATIC and TMPLTYPESENDSAME share "1", and TMPLTYPEDYNAMIC and TMPLTYPESENDNOSAME
     * share "2". The first pair is tested against tmplType and the second against rmsTmplSendType,
     * so the field being compared decides the meaning.
     */
    public final String TMPLTYPESTATIC = "1";
    public final String TMPLTYPEDYNAMIC = "2";
    public final String TMPLTYPESENDSAME = "1";
    public final String TMPLTYPESENDNOSAME = "2";
    /**
     * Grid entries built from responses; a non-empty list also tells getData that a grid is
     * already shown, so a failed request keeps it visible.
     */
    private List<LevelBean> mListTitle = new ArrayList<>();
    //存储选中模板id
    private String selectTemplate = "";
    /**
     * 选中的webview的bean
     */
    private RichTemplate richBean = null;
    //如果是单条普通富信，拿到的是模板内容
    private String contentParams = "";
    //发送内容是否相同，默认为true
    boolean isSameContent = true;
    //TMPLTYPESTATIC:静态   TMPLTYPEDYNAMIC:动态
    private String tmplType = TMPLTYPESTATIC;
    // TMPLTYPESENDSAME:群发发送内容相同   TMPLTYPESENDNOSAME:群发发送内容不相同
    String rmsTmplSendType = TMPLTYPESENDSAME;
    /**
     * Per-recipient parameter rows, null until the first RICHPARAMS result; its size is the
     * recipient count reported by isDifferentReceiverHas.
     */
    private ArrayList<ParsmsInfo> mDataModels;
    //动态不同参数备份
    Map<Integer, List<String>> sameAnswerListCache = new HashMap<>();


    @Override
    protected int bindLayout() {
        return R.layout.express_rich_page;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ivDeleteContent = (ImageView) view.findViewById(R.id.delete_temptle);
        ImageView ivSelectTemptleContent = (ImageView) view.findViewById(R.id.select_temptle);
        rlNoTemplate = (RelativeLayout) view.findViewById(R.id.ll_no_template_rich);
        llTemplate = (RelativeLayout) view.findViewById(R.id.ll_template);
        llNotNetWork = (LinearLayout) view.findViewById(R.id.ll_template_network_break);
        // The network-error panel stays hidden until a request fails or returns no categories.
        llNotNetWork.setVisibility(View.GONE);

        ivDeleteContent.setOnClickListener(this);
        ivSelectTemptleContent.setOnClickListener(this);
        view.findViewById(R.id.express_rich_page_search).setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.express_rich_page_recyclerview);
        // Categories are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        richLinearLayout = (RichTemplateLinearLayout) view.findViewById(R.id.express_rich_page_rich_template_linearlayout);
        llSameContent = (LinearLayout) view.findViewById(R.id.express_rich_page_ll_same_content);
        llSameContent.setVisibility(View.GONE);
        toggleSame = (ToggleButton) view.findViewById(R.id.toggle_params);
        //默认申请设置相同内容
        toggleSame.setToggleOff();

        // Turning the toggle on enters per-recipient mode. It snapshots the answers typed in same
        // mode, then opens the parameter editor 150 ms later through the host activity's handler.
        // Turning it off restores that snapshot into the rich view.
        toggleSame.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                //开启:不相同
                if (on) {
                    isSameContent = false;

                    rmsTmplSendType = TMPLTYPESENDNOSAME;

                    // Snapshot taken before the mode change so the shared answers can be refilled
                    // if the user switches back.
                    sameAnswerListCache = richLinearLayout.getAnswerListMap();
                    ((CreateExpressNoticeNewActivity) getActivity()).getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toDifferentParamsActivity();
                        }
                    }, 150);

                } else {
                    isSameContent = true;

                    rmsTmplSendType = TMPLTYPESENDSAME;
                }

                // The rich view is told the new mode before any answers are refilled into it.
                richLinearLayout.setRichSameContent(isSameContent);
                if (!on) {
                    if (sameAnswerListCache != null) {
                        richLinearLayout.backFillAnswer(sameAnswerListCache);
                    }
                }

                ((CreateExpressNoticeNewActivity) getActivity()).setSelectPeopleClick();
            }
        });


        // A bean stored through setRichBean before the view existed is rendered here, once
        // richLinearLayout has been found.
        boolean isVisible = false;
        if (richBean != null) {
            setRichDatas(richBean);
            isVisible = true;
        }

        setWebViewVisibility(isVisible);


        TextView tvSelect = (TextView) getView(R.id.tv_select_template_intro);
        // The intro text joins two string resources with an HTML line break.
        tvSelect.setText(Html.fromHtml(getString(R.string.rich_intro_web) + "<br>" + getString(R.string.rich_intro)));
        tvSelect.setOnClickListener(this);
    }

    @Override
    protected void loadDataOnce() {
        showProgressDialog();
        // The request is kept so getData can match the reply by its sequence id.
        mTemplateDescRequest = new NoticeManager(mContext).getQueryExpressNoticeTempleteDescRequest();
        new NoticeApi(mContext).queryRichTemplateDesc(mTemplateDescRequest);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryExpressNoticeTemplateDescResponse response) {
        hideProgressDialog();
        // Replies with another sequence id, or arriving with no request made, are ignored; the
        // progress dialog is hidden either way.
        if (mTemplateDescRequest == null || !mTemplateDescRequest.getSeqid().equals(response.getSeqid())) {
            return;
        }
        // A ret of "0" is success; any other value shows the error panel only when no grid has
        // been built yet.
        if ("0".equals(response.getRet())) {
            //表示网络访问成功
            refreshAdapter(response);
        } else {
            //表示网络访问失败
            if (mListTitle != null && mListTitle.size() > 0) {
                llNotNetWork.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                llNotNetWork.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }
    }


    private void refreshAdapter(QueryExpressNoticeTemplateDescResponse response) {
        hideProgressDialog();
        // An empty or null category list is treated like a failure and shows the error panel.
        if (response.getLevel1s() != null && response.getLevel1s().size() > 0) {
            this.response = response;
            for (LevelBean b : response.getLevel1s()) {
                LevelBean levelBean = new LevelBean();
                levelBean.setSortcode(b.getSortcode());
                levelBean.setSuperiorcode(b.getSuperiorcode());
                // Copies are made so the stored response keeps its original beans. The icon name
                // uses the raw description, while the label appends the R.string.rich suffix.
                levelBean.setUrl(iconUrl + b.getSortdes() + ".png");
                levelBean.setSortdes(b.getSortdes() + getString(R.string.rich));
                mListTitle.add(levelBean);
            }
            adapter = new GirdRecyclerViewExpressTemplateAdapter(getActivity(), mListTitle);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            llNotNetWork.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            llNotNetWork.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(LevelBean levelBean) {
        // The tapped category's sortcode is passed to the chooser as the TEMPLETE_SELECT_TITLE
        // extra.
        startRichActivity(levelBean.getSortcode());
    }

    @Override
    public void onPause(){
        super.onPause();
        // Null check because the view may not have been created yet.
        if (richLinearLayout!=null)
        richLinearLayout.pause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // select_temptle opens the chooser with an empty category code; search opens the search
        // chooser, also with an empty code, and passes the current template id.
        switch (view.getId()) {
            case R.id.select_temptle:
                startRichActivity("");
                break;

            case R.id.express_rich_page_search:
                intent = new Intent(mContext, MoreSearchRichModelActivity.class);
                intent.putExtra("TEMPLETE_SELECT", selectTemplate);
                intent.putExtra("TEMPLETE_SELECT_CODE", "");
                intent.putExtra("TEMPLETE_SELECT_RICH_HAS_PEOPLE", hasPeopleData());
                startActivityForResult(intent, RICHCODE);
                break;

            case R.id.delete_temptle:
                //清空数据。创建了新短信
                ((CreateExpressNoticeNewActivity) getActivity()).isClearContent(getString(R.string.dialog_is_clear));
                break;

        }
    }


    /**
     * 刷新WebView显示的内容
     */
    public void setWebViewRichBean(RichTemplate richBean) {
        // A null bean resets every selection field to its default (static, same content, no
        // template id or content) and clears per-recipient rows. Choosing the template already
        // shown returns early, so typed answers are not rebuilt.
        boolean isVisible = false;
        if (null == richBean) { //没有选中富信模板
            this.richBean = richBean;
            isVisible = false;
            selectTemplate = "";
            contentParams = "";
            isSameContent = true;
            rmsTmplSendType = TMPLTYPESENDSAME;
            tmplType = TMPLTYPESTATIC;

            if (mDataModels != null) mDataModels.clear();
        } else {
            if (null != this.richBean && this.richBean.getRmsTmplId().equals(richBean.getRmsTmplId())) {   //选中了同一个富信模板，无操作
                return;
            }

            setRichDatas(richBean);
            isVisible = true;
        }

        setWebViewVisibility(isVisible);

    }


    /**
     * 根据条件设置显示隐藏
     */
    private void setWebViewVisibility(boolean isVisible) {
        // The null checks let this run before initView. Every dynamic template shown forces
        // same-content mode and the toggle off, discarding earlier per-recipient rows.
        if (isVisible) {
            if (richLinearLayout != null && rlNoTemplate != null) {
                rlNoTemplate.setVisibility(View.GONE);
                llTemplate.setVisibility(View.VISIBLE);
                richLinearLayout.setVisibility(View.VISIBLE);

                if (TMPLTYPESTATIC.equals(tmplType)) {
                    llSameContent.setVisibility(View.GONE);
                } else {    //动态的
                    llSameContent.setVisibility(View.VISIBLE);
                    isSameContent = true;
                    rmsTmplSendType = TMPLTYPESENDSAME;
                    toggleSame.setToggleOff();
                    if (mDataModels != null) mDataModels.clear();
                }
            }
        } else {
            if (richLinearLayout != null && rlNoTemplate != null) {
                rlNoTemplate.setVisibility(View.VISIBLE);
                llTemplate.setVisibility(View.GONE);
                richLinearLayout.setVisibility(View.GONE);

                // Hiding the template also destroys the rendered rich views.
                removeAllRichView();
            }
        }
    }

    /**
     * tmplType becomes static only for getTmplType() equal to "1"; any other value counts as
     * dynamic. The template's SMS content is kept because it is sent to the parameter editor, and
     * old rich views are destroyed before the new template is set.
     */
    private void setRichDatas(RichTemplate richBean) {
        this.richBean = richBean;
        if (TMPLTYPESTATIC.equals(this.richBean.getTmplType())) {   //1 静态。单条普通富（无参数）
            tmplType = TMPLTYPESTATIC;
        } else {    //2 动态（有参数）。单条普通富短（有参数）；群发富短（相同参数/不相同参数）
            tmplType = TMPLTYPEDYNAMIC;
        }
        this.selectTemplate = this.richBean.getRmsTmplId();
        this.contentParams = this.richBean.getTmplSmsContent();

        removeAllRichView();
        richLinearLayout.setRichTemplate(this.richBean);
    }


    /**
     * 清除所有的富媒体view
     */
    private void removeAllRichView() {
        richLinearLayout.destroy();
    }

    /**
     * Returns the currently applied template, or null when none is selected.
     */
    public RichTemplate getRichBean() {
        return richBean;
    }

    /**
     * Only stores the bean, without rendering or changing visibility; initView renders a bean
     * stored here before the view exists.
     */
    public void setRichBean(RichTemplate richBean) {
        this.richBean = richBean;
    }

    /**
     * The rich view is released before the base fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (richLinearLayout != null)
            richLinearLayout.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rich view resumes only when the host activity reports current index 0; the cast
        // requires the host to be CreateExpressNoticeNewActivity.
        if (richLinearLayout!=null&&((CreateExpressNoticeNewActivity)getActivity()).getCurrentIndex() == 0)
        richLinearLayout.resume();
    }


    private void startRichActivity(String code) {
        Intent intent;
        // Refreshes selectTemplate from the applied bean so the chooser receives the current
        // template id.
        if (richBean != null) {
            selectTemplate = richBean.getRmsTmplId();
        }
        intent = new Intent(mContext, MoreRichModelActivity.class);
        intent.putExtra("TEMPLETE_SELECT", selectTemplate);
        intent.putExtra("TEMPLETE_SELECT_TITLE", code);
        intent.putExtra("TEMPLETE_SELECT_RICH_HAS_PEOPLE", hasPeopleData());
        intent.putExtra("TEMPLETE", response);
        startActivityForResult(intent, RICHCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // resultCode is not checked, so returning from the editor always reloads rows. Until
            // the background load posts back, mDataModels is the cleared list and the recipient
            // count reads 0.
            case RICHPARAMS:
                // The current list is cleared, and a new list filled by the background task
                // replaces it on the main thread.
                if (mDataModels != null) {
                    mDataModels.clear();
                } else {
                    mDataModels = new ArrayList<>();
                }

                final ArrayList<ParsmsInfo> loadedModels = new ArrayList<>();
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The rows are loaded off the main thread into a fresh list, and the field
                        // is replaced only on the main thread through the posted runnable.
                        ParamsDBUtil.getTablePeople(loadedModels, "1");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mDataModels = loadedModels;
                            }
                        });
                    }
                });
                break;
            case RICHCODE:
                if (data != null) {
                    // data is null when the chooser returns without a result; otherwise the
                    // "template" extra is applied, and it may itself be null, which resets the
                    // selection.
                    setWebViewRichBean((RichTemplate) data.getSerializableExtra("template"));
                }
                break;
        }
    }

    /**
     * True only if the concatenated answers are non-empty, e.g. ["", "a"] gives "a" (true) while
     * ["", ""] gives "" (false).
     */
    private boolean hasAnswer() {
        List<String> answerList = richLinearLayout.getAnswerList();
        if (answerList == null || answerList.size() == 0) {
            return false;
        }
        StringBuffer answers = new StringBuffer();
        for (int i = 0; i < answerList.size(); i++) {
            answers.append(answerList.get(i));
        }
        if (TextUtils.isEmpty(answers.toString())) {
            return false;
        } else {
            return true;
        }
    }

    //内容不相同时，收到事件则跳转编辑参数界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CreateRichParams(final Event.CreateRicnParamsJumpEvent event) {
        // The jump event is acted on only in per-recipient mode.
        if (!isSameContent) {
            toDifferentParamsActivity();
        }
    }


    /**
     * 跳转编辑参数界面
     */
    final void toDifferentParamsActivity() {
        // The editor receives the INTENTTYPE extra "1" and the template's SMS content, and returns
        // under RICHPARAMS.
        Intent intent = new Intent(mContext, CreateRichParamsActivity.class);
        intent.putExtra("INTENTTYPE", "1");
        intent.putExtra("RICHCONTNENT", contentParams);
        startActivityForResult(intent, RICHPARAMS);
    }


    /**
     * TMPLTYPESENDSAME unless per-recipient mode was chosen with the toggle.
     */
    public String getRmsTmplSendType() {
        return rmsTmplSendType;
    }

    /**
     * 相同发送时的参数，以逗号分隔
     */
    public String getTmplSameParam() {
        // Static templates and per-recipient mode give "". Otherwise the typed answers are joined
        // in order with commas, e.g. ["Tom", "3pm"] becomes "Tom,3pm".
        String tmplSameParam = "";
        if (TMPLTYPESTATIC.equals(tmplType)) {    //静态没有参数
            tmplSameParam = "";
        } else {
            if (TMPLTYPESENDNOSAME.equals(getRmsTmplSendType())) {
                tmplSameParam = "";
            } else {
                List<String> answerList = richLinearLayout.getAnswerList();
                StringBuffer answers = new StringBuffer();
                for (int i = 0; i < answerList.size(); i++) {
                    answers.append(answerList.get(i));
                    if (i != answerList.size() - 1) {
                        answers.append(",");
                    }
                }
                tmplSameParam = answers.toString();
            }
        }
        return tmplSameParam;
    }

    /**
     * 不相同发送的收件人数
     */
    public int isDifferentReceiverHas() {
        // Returns 0 both when rows were never loaded and when the list is empty.
        if (mDataModels != null && mDataModels.size() > 0) {
            return mDataModels.size();
        }
        return 0;
    }

    /**
     * Builds entries only in per-recipient mode, one per row. Each entry gets the row's phone and
     * the values from list index 1 onward joined by commas, so index 0 is skipped. A row with
     * values [a, "Tom", "3pm"] gives "Tom,3pm". In every other case it returns an empty list.
     */
    public List<RmsTmplDifferent> getRmsTmplDifferentReceiver() {
        List<RmsTmplDifferent> rmsTmplDifferentList = new ArrayList<>();
        if (TMPLTYPESENDNOSAME.equals(getRmsTmplSendType())) {
            if (mDataModels != null && mDataModels.size() > 0) {
                for (ParsmsInfo parmMnsInfo : mDataModels) {
                    StringBuffer answers = new StringBuffer();
                    RmsTmplDifferent rmsTmplDifferent = new RmsTmplDifferent();
                    rmsTmplDifferent.setReceiverPhone(parmMnsInfo.phone);
                    for (int i = 1; i < parmMnsInfo.list.size(); i++) {
                        answers.append(parmMnsInfo.list.get(i).getRealValue());
                        if (i != parmMnsInfo.list.size() - 1) {
                            answers.append(",");
                        }
                    }
                    rmsTmplDifferent.setTmplDiffernetParam(answers.toString());
                    rmsTmplDifferentList.add(rmsTmplDifferent);
                }

            } else {
                rmsTmplDifferentList.clear();
            }
        } else {
            rmsTmplDifferentList.clear();
        }

        return rmsTmplDifferentList;
    }

    /**
     * True only when the template is dynamic and the send type is TMPLTYPESENDNOSAME.
     */
    public boolean isDynamicNoSameParams() {
        if (TMPLTYPESTATIC.equals(tmplType)) {
            return false;
        } else {    //动态
            if (TMPLTYPESENDNOSAME.equals(getRmsTmplSendType())) {  //不相同
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * True when per-recipient rows exist or any shared answer is non-empty; passed to both
     * choosers as TEMPLETE_SELECT_RICH_HAS_PEOPLE.
     */
    public boolean hasPeopleData() {
        if ((mDataModels != null && mDataModels.size() > 0) || hasAnswer()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes the rich view's fill-blank popup if the view exists.
     */
    public void dissPopup() {
        if (richLinearLayout != null) {
            richLinearLayout.dissFillBlankViewPopup();
        }
    }
}
