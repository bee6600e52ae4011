/*
 * Lets the user set a notice's sign-up options and hands them back to the caller: a contact line,
 * a maximum head count, an optional sign-up time, and which sign-up items are collected. initView
 * reads the caller's extras and builds mSignItemList. That list holds four fixed items (from the
 * report_name, report_phone, report_card and report_email strings), followed by custom items.
 * initView also wires the list adapter, the add-item popup and the date picker. Row taps and popup
 * confirmations change each item's flag in place: "1" means not collected, and "2" or "3" mean
 * collected as required or optional. On back or slide-back, the values go into a result Intent
 * with code 300 and are also posted as a TelAndReportBean on the default EventBus.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CustomSignUpBean;
import com.drarano.noticeking.bean.SignUpItemBean;
import com.drarano.noticeking.bean.TelAndReportBean;
import com.drarano.noticeking.controler.notice.ReportNameController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.ActivitySignUpItemAdapter;
import com.drarano.noticeking.ui.popupWindow.AddSignUpItemWindow;
import com.drarano.noticeking.ui.view.SelectDateTimeView;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReportNameSettingsActivity extends BaseActivity implements View.OnClickListener {

    private EditText editTextContact;
    private ImageView ivDelete;
    private ActivitySignUpItemAdapter mAdapter;
    /**
     * Extra key used both to read the incoming custom items and to return the edited ones.
     */
    public static final String INTENT_KEY_COSTUM_ITEM_LIST = "intent_key_costum_item_list";

    private String contact;   //联系人
    /**
     * Flag string whose first four characters set the flags of the four fixed items in
     * initListData; getEnroll rebuilds it from the list on return.
     */
    private String enroll;      //报名选项
    /**
     * True when an existing notice is edited; it bolds the inputs, locks items that
     * checkIsOnlineItem accepts, and makes getCostumItemResult keep the incoming paramName values.
     */
    private boolean isEdit;
    /**
     * Used as seconds: onTimeSelect multiplies it by 1000 before comparing it with the picked time
     * in milliseconds.
     */
    private String endTime = "";  //报名截止时间
    /**
     * Held as a string of seconds; empty means no sign-up time, which the delete icon restores.
     */
    private String reportTime = "";  //报名时间
    private String noticeType;   //类型
    private ArrayList<CustomSignUpBean> costmItemList = new ArrayList<>();  //自定义报名项；
    private  String reportNum = "";
    private EditText editTextReportNum;
    private TextView tvReportTime;
    private SelectDateTimeView selectDateTimeView;
    /**
     * Indices 0 to 3 hold the fixed items and every later index a custom item; getEnroll and
     * getCostumItemResult both depend on that split.
     */
    private List<SignUpItemBean> mSignItemList;
    private AddSignUpItemWindow mAddSignUpItemWindow;
    /**
     * Supplies the list checks used here: duplicate titles, the list size limit and whether an
     * item is online.
     */
    private ReportNameController mReportNameController;
    private final String TAG="ReportNameSettingsActivity";

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mReportNameController = new ReportNameController(this);
        //获取上一个Activity 传递的数据
        contact = getIntent().getStringExtra("contact");
        enroll = getIntent().getStringExtra("enroll");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        endTime = getIntent().getStringExtra("endTime");
        reportTime = getIntent().getStringExtra("reportTime");
        noticeType = getIntent().getStringExtra("KEY_NOTICE_TYPE_DRARANO");
        // Entries from index 4 onward of mSignItemList are built from this list in the same order.
        // getCostumItemResult recovers each custom item's paramName from this list by title
        // when editing.
        costmItemList = (ArrayList<CustomSignUpBean>) getIntent().getSerializableExtra(INTENT_KEY_COSTUM_ITEM_LIST);
        reportNum = getIntent().getStringExtra("ENROLL_MAX_NUM");
        ((TextView) this.getView(R.id.tv_title)).setText(getString(R.string.activity_report_setting));
        this.getView(R.id.linear_back).setOnClickListener(this);

        this.getView(R.id.linear_right).setOnClickListener(this);

        this.getView(R.id.linear_right).setVisibility(View.GONE);

        //初始化 联系人 输入框
        editTextContact = this.getView(R.id.edit_text_contact);
        // With no contact from the caller, the field is prefilled with the logged-in user's phone
        // and name separated by a space.
        if(StrUtil.isEmpty(contact)){
            editTextContact.setText(getLoginResponse().getPhone() + " " + getLoginResponse().getName());
        }else{
            editTextContact.setText( contact);
        }
        // Puts the cursor after the prefilled text.
        editTextContact.setSelection(editTextContact.getText().length());

        //初始化报名人数
        editTextReportNum = this.getView(R.id.edit_text_report_num);
        // The hint shows the same ENROLL_NUM_MAX limit that afterTextChanged enforces below.
        editTextReportNum.setHint(String.format(getString(R.string.report_num_hint), ENROLL_NUM_MAX));
        if (!StrUtil.isEmpty(reportNum)){
            editTextReportNum.setText(reportNum);
        }

        editTextReportNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text=editable.toString();
                if (!TextUtils.isEmpty(text)){
                    //注意不能让用户输入0开头的数字
                    if ("0".equals(text.substring(0,1))){
                        // A leading zero clears the whole field, so the count can never start with
                        // 0; setText re-enters this watcher with empty text, which passes.
                        editTextReportNum.setText("");
                        return;
                    }
                    // Over the limit, the last character is removed wherever the cursor is.
                    // setText re-enters this watcher, so with a limit of 100 the text 2000 becomes
                    // 200 and then 20, with a toast at each step.
                    if (Integer.parseInt(text)>Integer.parseInt(ENROLL_NUM_MAX)){
                        int index_last=Selection.getSelectionEnd(editable);
                        String str=editable.toString();
                        text=str.substring(0,str.length()-1);
                        editTextReportNum.setText(text);
                        Editable newable = editTextReportNum.getText();
                        // The text is now one character shorter, so the old cursor end is clamped
                        // to the new length to keep the selection in range.
                        if(index_last>newable.length()){
                            index_last=newable.length();
                        }
                        Selection.setSelection(newable,index_last);//这里用index_last原因在于我们截取了最后一个字符
                        ToolToast.showToast(App.getContext(), String.format(App.getContext().getString(R.string.report_num_hint1), ENROLL_NUM_MAX));
                        return;
                    }
                }
            }
        });
        RecyclerView recyclerView = this.getView(R.id.recyler_sign_up_item_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSignItemList = initListData();

        mAdapter = new ActivitySignUpItemAdapter(mSignItemList, this);
        // If name or phone arrived unselected (flag "1"), the adapter's default-must-give state
        // starts off; the click handler changes it later.
        if (mSignItemList.get(0).getEnRollFlag().equals("1") ||
                mSignItemList.get(1).getEnRollFlag().equals("1")) {
            mAdapter.setDefaultMustGiveOnSelect(false);
        }
        mAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);

        // The add-item button sits in a footer view below all items, and is only shown and
        // clickable when noticeType is "2".
        View notDataView = View.inflate(this, R.layout.view_add_new_report_name, null);
        FrameLayout addNew = notDataView.findViewById(R.id.fl_add_item);
        if (noticeType.equals("2")) {
            addNew.setVisibility(View.VISIBLE);
            addNew.setOnClickListener(this);
        } else {
            addNew.setVisibility(View.GONE);
        }



        mAdapter.addFooterView(notDataView);
        mAddSignUpItemWindow = new AddSignUpItemWindow(this);
        mAddSignUpItemWindow.setOnAddButtonClickListener(new AddSignUpItemWindow.OnAddButtonClickListener() {
            @Override
            public void onClick(View v) {
                // This button only checks the typed title: empty input or a title already in
                // mSignItemList shows a toast, and anything else just clears the field.
                EditText etInput = mAddSignUpItemWindow.getEtInput();
                if (TextUtils.isEmpty(etInput.getText())) {
                    ToolToast.showToast(mActivity, getString(R.string.please_input_content));
                } else {
                    String text = etInput.getText().toString();
                    boolean isHasSame = mReportNameController.checkHasSameTitle(text, mSignItemList);
                    if (isHasSame) {
                        ToolToast.showToast(ReportNameSettingsActivity.this, getString(R.string.report_name_has));
                    } else {
                        etInput.setText("");
                    }
                }
            }
        });
        mAddSignUpItemWindow.getButtonCancel().setOnClickListener(v -> mAddSignUpItemWindow.dismiss());
        mAddSignUpItemWindow.getButtonOk().setOnClickListener(v -> {
            ArrayList<String> selectList = mAddSignUpItemWindow.getAdpater().getSelectList(); //将所有勾选的内容保存到 selectList 里面
            // Only custom items (index above 3) follow the window's selection. Unchecked ones drop
            // to flag "1". Checked ones keep their current flag, unless it is "1".
            for (int i = 0; i < mSignItemList.size(); i++) {    //按 selectList 同步自定义项的勾选状态
                SignUpItemBean signUpItemBean = mSignItemList.get(i);
                String itemTitle = signUpItemBean.getItemTitle();
                if (i > 3) {
                    if (selectList.contains(itemTitle)) {
                        if ("1".equals(signUpItemBean.getEnRollFlag())) {
                            signUpItemBean.setEnRollFlag(signUpItemBean.isSelectMustGive() ? "2" : "3");
                        }
                        mSignItemList.get(i).setHasSelect(true);
                    } else {
                        signUpItemBean.setHasSelect(false);
                        signUpItemBean.setEnRollFlag("1");
                    }
                }
            }
            // Each selected title not yet in the list is appended as a new selected optional item,
            // unless checkListSizeNotLong refuses; titles already present were handled by the loop
            // above.
            for (int i = 0; i < selectList.size(); i++) {
                String str = selectList.get(i);
                boolean isHasSame = mReportNameController.checkHasSameTitle(str, mSignItemList);
                if (!isHasSame) {
                    KeyboardUtils.hideSoftInput(ReportNameSettingsActivity.this);
                    SignUpItemBean signUpItemBean = generateNewItem(str, true);
                    boolean canAdd = mReportNameController.checkListSizeNotLong(mSignItemList);
                    if (canAdd) {
                        mSignItemList.add(signUpItemBean);
                    }
                }
            }
            // One full refresh after both loops covers changed flags and appended rows alike.
            mAdapter.notifyDataSetChanged();
            mAddSignUpItemWindow.dismiss();
        });

        ivDelete = this.getView(R.id.report_name_setting_tv_report_iv_delete);
        ivDelete.setVisibility(View.GONE);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both the label and reportTime returns an empty sign-up time to the
                // caller.
                tvReportTime.setText("");
                reportTime = "";
                ivDelete.setVisibility(View.GONE);
            }
        });
        tvReportTime = this.getView(R.id.report_name_setting_tv_report_time);
        if (!TextUtils.isEmpty(reportTime)) {
            tvReportTime.setText(DateUtil.getDelayTime(reportTime));
            ivDelete.setVisibility(View.VISIBLE);
        }
        this.getView(R.id.report_name_setting_ll_report_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dateTimeStr = tvReportTime.getText().toString();
                Date dat;
                // An empty label opens the picker at the current time; otherwise the shown text is
                // parsed back so the picker starts at the chosen time.
                if ("".equals(dateTimeStr)) {
                    dat = new Date(System.currentTimeMillis());
                } else {
                    dat = DateUtil.getDateByStr_(dateTimeStr);
                }

                selectDateTimeView.show(tvReportTime, dat, 0);
            }
        });
        selectDateTimeView = new SelectDateTimeView(mActivity, TimePickerView.Type.ALL);
        selectDateTimeView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(View v, Calendar calendar) {
                // Picked times after the deadline are rejected. So is a time more than one minute
                // in the past: the 60000 ms margin lets a time within the last minute pass.
                long end = Long.parseLong(endTime);
                if (calendar.getTimeInMillis() > end * 1000) {
                    ToolToast.showToast(ReportNameSettingsActivity.this, getString(R.string.reporttm_tip));
                } else {
                    if ((calendar.getTimeInMillis() + 60000) < System.currentTimeMillis()) {
                        ToolToast.showToast(ReportNameSettingsActivity.this, getString(R.string.reporttm_tip2));
                    } else {
                        // Stored in whole seconds: a pick of 1500999 ms stores "1500", the same
                        // unit as endTime.
                        reportTime = String.valueOf(calendar.getTimeInMillis() / 1000);
                        String dataTime = DateUtil.getYYYYMMDDHHmmByCalendar_(calendar);
                        tvReportTime.setText(dataTime);
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // In edit mode the three inputs are drawn bold.
        if (this.isEdit) {
            editTextContact.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvReportTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            editTextReportNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // The library listener is registered as a touch listener on the RecyclerView and routes
        // taps on row child views to mOnItemChildClickListener.
        recyclerView.addOnItemTouchListener(mOnItemChildClickListener);
    }

    /**
     * 生成一个新的Item
     *
     * @param signInName
     * @param hasSelect
     */
    private SignUpItemBean generateNewItem(String signInName, boolean hasSelect) {
        // Items added from the popup start collected but optional; hasSelect comes from the
        // caller, which passes true.
        SignUpItemBean signUpItemBean = new SignUpItemBean();
        signUpItemBean.setEnRollFlag("3");  //1=不选择,2 = 可选必填 3 = 可选非必填
        signUpItemBean.setHasSelect(hasSelect);
        signUpItemBean.setSelectMustGive(false);  // false 表示非必填
        signUpItemBean.setItemTitle(signInName);
        return signUpItemBean;
    }

    /**
     * 用于生成 以及获取 报名列表信息
     *
     * @return list<SignUpItemBean>
     */
    private List<SignUpItemBean> initListData() {
        List<SignUpItemBean> result = new ArrayList<>();
        // A non-empty enroll must hold at least four characters, each becoming one fixed item's
        // flag: "2213" makes name and phone required, card not collected and email optional.
        if (enroll != null && !enroll.equals("")) {
            char dataOne = enroll.charAt(0);
            SignUpItemBean signUpItemBeanOne = generateSignUpBean(getString(R.string.report_name), true);
            signUpItemBeanOne.setEnRollFlag("" + dataOne);
            result.add(signUpItemBeanOne);

            char dataTwo = enroll.charAt(1);
            SignUpItemBean signUpItemBeanTwo = generateSignUpBean(getString(R.string.report_phone), true);
            signUpItemBeanTwo.setEnRollFlag("" + dataTwo);
            result.add(signUpItemBeanTwo);

            char dataThree = enroll.charAt(2);
            SignUpItemBean signUpItemBeanThree = generateSignUpBean(getString(R.string.report_card), false);
            signUpItemBeanThree.setEnRollFlag("" + dataThree);
            result.add(signUpItemBeanThree);

            char dataFour = enroll.charAt(3);
            SignUpItemBean signUpItemBeanFour = generateSignUpBean(getString(R.string.report_email), false);
            signUpItemBeanFour.setEnRollFlag("" + dataFour);
            result.add(signUpItemBeanFour);

        } else {
            // Without enroll, all four fixed items start with flag "1", with name and phone marked
            // as default must-give.
            result.add(generateSignUpBean(getString(R.string.report_name), true));
            result.add(generateSignUpBean(getString(R.string.report_phone), true));
            result.add(generateSignUpBean(getString(R.string.report_card), false));
            result.add(generateSignUpBean(getString(R.string.report_email), false));
        }

        // Custom items take their title from paramDesc and their flag from paramType, keep the
        // caller's paramName, and go after the four fixed ones.
        if (costmItemList != null && costmItemList.size() > 0) {
            for (int i = 0; i < costmItemList.size(); i++) {
                CustomSignUpBean customSignUpBean = costmItemList.get(i);
                SignUpItemBean signUpItemBean = new SignUpItemBean();
                signUpItemBean.setItemTitle(customSignUpBean.getParamDesc());
                signUpItemBean.setEnRollFlag(customSignUpBean.getParamType());
                signUpItemBean.setParamName(customSignUpBean.getParamName());
                result.add(signUpItemBean);
            }
        }
        return result;
    }

    /**
     * 根据标题生成一个未选择的基础报名项
     */
    private SignUpItemBean generateSignUpBean(String title, boolean defaultMustGive) {
        SignUpItemBean signUpItemBean = new SignUpItemBean();
        signUpItemBean.setItemTitle(title);
        // Only name and phone pass true here; the click handler treats those two rows differently
        // from the rest.
        signUpItemBean.setDefaultMustGive(defaultMustGive);
        signUpItemBean.setEnRollFlag("1");
        return signUpItemBean;
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected int bindLayout() {

        return R.layout.activity_report_name_setting;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linear_back:
                // Back returns the current settings instead of discarding them.
                returnReportNameSetttings();
                break;
            case R.id.fl_add_item:
                // The popup is given the current list before it is shown at the bottom.
                mAddSignUpItemWindow.setItemOnSelect(mSignItemList);
                mAddSignUpItemWindow.showAtBottom();
                break;
            default:
                break;
        }
    }

    private void returnReportNameSetttings() {
        // Fields are read at exit, so text typed after the last change is included.
        contact = editTextContact.getText().toString().trim();
        reportNum=editTextReportNum.getText().toString().trim();
        // getCostumItemResult still reads the incoming costmItemList while it runs; the assignment
        // replaces it only once the result is built.
        costmItemList=getCostumItemResult();
        Intent intent = new Intent();
        intent.putExtra("contact", contact);
        intent.putExtra("enroll", getEnroll());
        intent.putExtra("reportTime", reportTime);
        intent.putExtra("ENROLL_MAX_NUM", reportNum);
        intent.putExtra(INTENT_KEY_COSTUM_ITEM_LIST,costmItemList);
        // The same values go out twice: as the activity result with code 300 and as a
        // TelAndReportBean on the default EventBus.
        setResult(300, intent);
        TelAndReportBean bean = new TelAndReportBean();
        bean.setTel(contact);
        bean.setReport(getEnroll());
        bean.setReportTime(reportTime);
        bean.setReportNum(reportNum);
        bean.setCostrmItemList(costmItemList);
        EventBus.getDefault().post(bean);

        finish();
    }

    /**
     * 获取 自定义部分的Item
     */
    private ArrayList<CustomSignUpBean> getCostumItemResult() {
        ArrayList<CustomSignUpBean> result = new ArrayList<>();
        // Only custom items from index 4 on are considered; the fixed items travel in the enroll
        // string instead.
        if (mSignItemList.size() > 4) {  //下标 4 开始的这些都是 自定义Item 项
            for (int i = 4; i < mSignItemList.size(); i++) {
                SignUpItemBean signUpItemBean = mSignItemList.get(i);
                // Items with flag "1" are left out, so an unchecked custom item is absent from the
                // result.
                if (!signUpItemBean.getEnRollFlag().equals("1")) {  //已勾选的报名项
                    CustomSignUpBean customSignUpBean = new CustomSignUpBean();
                    if(isEdit){
                        String paramName = "";
                        // paramName is matched by title. A custom item not found in the
                        // incoming list gets an empty paramName.
                        for (CustomSignUpBean incoming : costmItemList) {  //按标题在 costmItemList 中查找
                            if (TextUtils.equals(signUpItemBean.getItemTitle(), incoming.getParamDesc())) {
                                paramName = incoming.getParamName();
                                break;
                            }
                        }
                        customSignUpBean.setParamName(paramName);
                        customSignUpBean.setParamDesc(signUpItemBean.getItemTitle());
                        customSignUpBean.setParamType(signUpItemBean.getEnRollFlag());
                    }else{
                        customSignUpBean.setParamName("");
                        customSignUpBean.setParamDesc(signUpItemBean.getItemTitle());
                        customSignUpBean.setParamType(signUpItemBean.getEnRollFlag());
                    }
                    result.add(customSignUpBean);
                }
            }
        }
        return result;
    }

    private void resetSelectReportItem(TextView textView) {
        ColorStateList colorStateList = textView.getTextColors();
        if (Color.parseColor("#578ace") == colorStateList.getDefaultColor()) {
            textView.setBackgroundResource(R.drawable.circle_bg_3bbd51);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setTag(2);
        }
    }

    /**
     * 获取报名项
     */
    private String getEnroll() {
        // Reads the adapter's data, so its first four rows must be the fixed items. Their flags
        // plus the fixed suffix form six characters; flags 2, 2, 1, 3 give "221311".
        StringBuilder result = new StringBuilder();
        List<SignUpItemBean> dataList = mAdapter.getData();// 获取Adapter 中的列表
        for (int i = 0; i < 4; i++) {
            // 默认四个勾选项
            result.append(dataList.get(i).getEnRollFlag());
        }
        // 末尾固定追加两位标志
        result.append("1");
        result.append("1");
        return result.toString();
    }

    @Override
    public void onSlideBack() {
        // A slide-back gesture also returns the settings, after the base class handling runs.
        super.onSlideBack();
        returnReportNameSetttings();
    }

    OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The row's bean is taken from the adapter data at the tapped position.
            SignUpItemBean bean = (SignUpItemBean) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.iv_delete:
                    // Deleting removes the title from the popup as well, then removes the row from
                    // mSignItemList by position.
                    mAddSignUpItemWindow.deleteItem(bean.getItemTitle());
                    mSignItemList.remove(position);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.iv_has_select:
                    // Name and phone rows toggle the adapter-wide default-must-give state instead
                    // of their own flags.
                    if (bean.isDefaultMustGive()) {
                        if (isEdit) {
                            if (mAdapter.isDefaultMustGiveOnSelect()) {
                                // In edit mode, while that state is on, every item in the list,
                                // fixed ones included, is reset to optional (flag "3") with an
                                // empty paramName before the toggle.
                                for (int i = 0; i < mSignItemList.size(); i++) {
                                    mSignItemList.get(i).setParamName("");
                                    mSignItemList.get(i).setEnRollFlag("3");
                                    mSignItemList.get(i).setSelectMustGive(false);   // false 表示非必填
                                }
                            }
                        }
                        mAdapter.changeDefaultMustGiveOnToutch();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (bean.isHasSelect()) {   //原来有选中,此时标记为没有选中
                            // In edit mode, an item that checkIsOnlineItem accepts cannot be
                            // unchecked: it only loses its paramName, and the list is not
                            // refreshed.
                            if (isEdit && mReportNameController.checkIsOnlineItem(bean)) {
                                bean.setParamName("");
                                return;
                            }
                            bean.setHasSelect(false);
                            bean.setEnRollFlag("1"); //1=不选择;
                        } else {
                            bean.setHasSelect(true);
                            // Checking any item switches the adapter's default-must-give state on;
                            // the new flag follows the item's required setting.
                            mAdapter.setDefaultMustGiveOnSelect(true);
                            if (bean.isSelectMustGive()) {
                                bean.setEnRollFlag("2"); //2 = 可选必填
                            } else {
                                bean.setEnRollFlag("3"); //3 = 可选非必填
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.tv_must_give:
                    // Name and phone rows ignore the required toggle, and so do online items while
                    // editing.
                    if (bean.isDefaultMustGive()) {
                        return;
                    }
                    if (isEdit) {   //判断是否可以修改
                        if (mReportNameController.checkIsOnlineItem(bean)) {
                            return;
                        }
                    }
                    TextView tvMustGive = (TextView) view;
                    // Toggles between required (flag "2") and optional (flag "3"), changing the
                    // flag and selectMustGive together so they stay in step.
                    if (bean.isSelectMustGive()) {
                        bean.setEnRollFlag("3");  // 3 = 可选非必填
                        bean.setSelectMustGive(false);
                    } else {
                        bean.setEnRollFlag("2"); // 2 = 可选必填
                        bean.setSelectMustGive(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

}
