/*
 * Lets the user give part of their notice-count or minute balance to a set of receivers, and
 * reports which receivers failed. initData shows the static cached balance, and the main-thread
 * getData subscriber refreshes it. Receivers come from three pickers whose results
 * onActivityResult merges into receiverCount. setSendNum multiplies that count by the per-receiver
 * amount in num, and the button label shows the total. sendGive checks the input against the
 * balance for the chosen type, then ModifyGive posts the request and turns the reply into a result
 * dialog. The fields type, num, sendNum and receiverCount are shared by all of these steps, so
 * each change to them is followed by setSendNum.
 */
package com.drarano.noticeking.ui.activity.mine.recharge;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.BalanceVoList;
import com.drarano.noticeking.bean.CopyPhoneStringBean;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.popupWindow.ListWindowCommonBean;
import com.drarano.noticeking.bean.response.MessageLengthResponse;
import com.drarano.noticeking.bean.response.RechargeGiveResponse;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.CopyPhoneNumActivity;
import com.drarano.noticeking.ui.activity.notice.VoiceSearchContactActivity;
import com.drarano.noticeking.ui.adapter.popupWindow.SelectShareWindowAdapter;
import com.drarano.noticeking.ui.popupWindow.ListWindow;
import com.drarano.noticeking.ui.view.dialog.Custom5Dialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeGiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the voice-search contact picker; onActivityResult also handles the literal
     * codes 19 (a "participant" extra) and 461 (the pasted-phone list).
     */
    protected static final int REQUEST_VOICE_CONTACT = 107;
    private final String TAG = "RechargeGiveActivity";
    private TextView tvSms;//短信余额
    private TextView tvVideo;//分钟余额
    private View viewType;//赠送类型
    private TextView tvType;//赠送类型显示
    private TextView tvSelectPeople;//接受对象显示
    private View viewVoice;//语音选择通讯录
    private View viewContact;//选择通讯录
    private TextView tvNum;//赠送数量显示
    private EditText editTextNum;//赠送数量编辑
    private Button btnSend;//赠送

    //余额类型：有线条数和无线分钟
    private String GIVE_TYPE_TIAO = "2";
    /**
     * These codes are compared with equals against type and sent as the give type in the request;
     * "2" is the notice-count type and "3" the minute type.
     */
    private String GIVE_TYPE_FENGZHONG = "3";
    private int sms;//通知条数
    private int video;//直播时长
    private String type = GIVE_TYPE_TIAO;//默认通知条数
    /**
     * Raw text of the per-receiver amount, rewritten on every edit; it can be empty, and
     * setSendNum and showDialog parse it as an int.
     */
    private String num = "10";//默认赠送个数
    /**
     * Total to give, equal to receiverCount times num; it is reset to 0 when either is missing and
     * is checked against sms or video before sending.
     */
    private int sendNum = 0;//总赠送数量
    protected ArrayList<GroupMember> participants = new ArrayList<>(0);//选择的联系人
    protected ArrayList<CopyPhoneStringBean> copyPhoneList = new ArrayList<>(0);//选择的通讯录
    /**
     * Always recomputed as participantCount plus copyPhoneList.size() whenever a picker returns.
     */
    protected int receiverCount = 0;//接受者人数
    /**
     * Taken from ActivityUtil.getReceiverCount(data) rather than participants.size(), and kept so
     * a pasted-list result can rebuild the total without the picker's intent.
     */
    private int participantCount = 0;

    @Override
    protected void initView() {
        LinearLayout imgBack = (LinearLayout) getView(R.id.linear_back);
        imgBack.setOnClickListener(this);
        TextView title = (TextView) getView(R.id.tv_title);
        title.setText(getString(R.string.give_title));
        //余额栏
        tvSms = (TextView) getView(R.id.activity_recharge_give_tv_sms);
        tvVideo = (TextView) getView(R.id.activity_recharge_give_tv_video);
        //选择赠送类型
        viewType = getView(R.id.activity_recharge_give_ll_type);
        tvType = (TextView) getView(R.id.activity_recharge_give_tv_type);
        tvType.setText(getString(R.string.recharge_msg_num));//默认选中通知条数
        //接受对象
        tvSelectPeople = (TextView) getView(R.id.create_notice_receiver2_layout_tv);
        viewVoice = getView(R.id.fl_copy_phone);
        viewContact = getView(R.id.create_notice_receiver2_select_content);
        tvSelectPeople.setText(getString(R.string.give_select_people));
        //赠送数量
        tvNum = (TextView) getView(R.id.activity_recharge_give_tv_num);
        // The unit suffix starts as count units to match the default type; selectType swaps it to
        // minutes.
        tvNum.setText(getString(R.string.give_num) + "(" + getString(R.string.tiao) + ")");
        editTextNum = (EditText) getView(R.id.activity_recharge_give_edit_num);
        editTextNum.setText(num);
        // Puts the cursor after the default text so typing appends to it.
        editTextNum.setSelection(num.length());
        //确认赠送
        btnSend = (Button) getView(R.id.activity_recharge_give_send);
        //监听
        viewType.setOnClickListener(this);
        tvSelectPeople.setOnClickListener(this);
        viewVoice.setOnClickListener(this);
        viewContact.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        //文本改变事件
        editTextNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //文本变化之后
            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero clears the field, which fires this callback again with empty
                // text; num then becomes "" and setSendNum resets sendNum to 0. For example,
                // typing "0" leaves an empty field and a plain button label.
                num = s.toString();
                if (!TextUtils.isEmpty(num) && "0".equals(num.substring(0,1))){
                    editTextNum.setText("");
                }else {
                    // Any non-empty text without a leading zero goes through Integer.parseInt
                    // inside setSendNum once receivers exist.
                    setSendNum();
                }
            }
        });

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_recharge_give;
    }

    @Override
    protected void initData() {
        // Requests a fresh balance and at once shows the static cached response; if that cache is
        // still null, setAccount changes nothing and the balance labels keep their layout text.
        CommonUtil.queryBalance(this);
        setAccount(balanceCountBean);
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
            case R.id.activity_recharge_give_ll_type://选择赠送类型
                selectType();
                break;
            case R.id.create_notice_receiver2_select_content://选择通讯录跳转
                // Passes the current participants list along with the picker title; the chosen
                // members come back in onActivityResult.
                ActivityUtil.goParticipant(mActivity, participants, getString(R.string.give_select_people1), "1");
                break;
            case R.id.fl_copy_phone: // 通讯录选择
                VoiceSearchContactActivity
                        .startActivity(this, participants, getString(R.string.give_select_people_search), REQUEST_VOICE_CONTACT);
                break;
            case R.id.create_notice_receiver2_layout_tv:
                // Uses request code 461, which onActivityResult reads back as the pasted-phone
                // result.
                CopyPhoneNumActivity.startActivity(this, 461, copyPhoneList);
                break;
            case R.id.activity_recharge_give_send://赠送
                sendGive();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or a cancelled picker leaves the current selection unchanged.
        if (data == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 19:
                @SuppressWarnings("unchecked")
                ArrayList<GroupMember> participant =
                        (ArrayList<GroupMember>) data.getSerializableExtra("participant");
                // The picker result replaces the participants instead of merging with them, while
                // pasted phones are kept. For example, 3 picked plus 2 pasted gives receiverCount
                // 5.
                participants.clear();
                participants.addAll(participant);
                participantCount = ActivityUtil.getReceiverCount(data);
                receiverCount = participantCount + copyPhoneList.size();
                setReceiverCount();
                break;
            case REQUEST_VOICE_CONTACT:
                @SuppressWarnings("unchecked")
                ArrayList<GroupMember> result =
                        (ArrayList<GroupMember>) data.getSerializableExtra("intent_result_contact_list");
                participants.clear();
                participants.addAll(result);

                participantCount = ActivityUtil.getReceiverCount(data);
                receiverCount = participantCount + copyPhoneList.size();
                setReceiverCount();
                break;
            case 461:
                // Replaces the whole pasted list and reuses the participantCount stored from the
                // last picker result.
                copyPhoneList = (ArrayList<CopyPhoneStringBean>) data
                        .getSerializableExtra("key_intent_copy_phone_result");
                receiverCount = participantCount + copyPhoneList.size();
                setReceiverCount();
                break;
            default:
                break;
        }
    }

    private void setReceiverCount() {
        // With exactly one receiver the label shows that name; with more it shows the first name
        // plus "..." and the total. Participant names take priority over pasted names, so 2
        // participants and 1 pasted phone show the first participant's name and 3.
        if (receiverCount > 0) {
            if (receiverCount ==1){
                if (participants != null && participants.size() > 0) {//逗号
                    tvSelectPeople.setText(String.format(getString(R.string.select_people_ed1), participants.get(0).getName()));
                }else {
                    if (copyPhoneList != null && copyPhoneList.size() > 0){
                        tvSelectPeople.setText(String.format(getString(R.string.select_people_ed1), copyPhoneList.get(0).getName()));
                    }
                }
            }else {
                if (participants != null && participants.size() > 0) {//逗号
                    tvSelectPeople.setText(String.format(getString(R.string.select_people_ed),
                            participants.get(0).getName() + "...", receiverCount + ""));
                }else {
                    if (copyPhoneList != null && copyPhoneList.size() > 0){
                        tvSelectPeople.setText(String.format(getString(R.string.select_people_ed),
                                copyPhoneList.get(0).getName() + "...", receiverCount + ""));
                    }
                }
            }

            tvSelectPeople.setTextColor(getResources().getColor(R.color.color_459afe));
        } else {
            tvSelectPeople.setText(getString(R.string.give_select_people));
            tvSelectPeople.setTextColor(getResources().getColor(R.color.color_999999));
        }
        // The total depends on receiverCount, so the button is recomputed after every selection
        // change.
        setSendNum();//刷新赠送数量
    }

    /**
     * Builds the receiver list for the request: each group member sends its targetid, role and
     * pdepid, and each pasted phone sends the phone number as its id with role "1" and an empty
     * department.
     */
    private List<SenderMember> getSenderMember() {
        List<SenderMember> senderMembers = new ArrayList<>(0);
        for (int i = 0; i < participants.size(); i++) {
            senderMembers.add(new SenderMember(participants.get(i).getTargetid(), participants.get(i).getRole(),
                    participants.get(i).getPdepid()));
        }
        //增加粘贴号码
        if (copyPhoneList != null){
            for (int i = 0;i < copyPhoneList.size();i++){
                senderMembers.add(new SenderMember(copyPhoneList.get(i).getPhone(), "1", ""));
            }
        }
        return senderMembers;
    }

    /**
     * EventBus subscriber on the main thread; it keeps only responses with resultCode "0" and
     * stores them statically, so initData in a later instance can show them at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MessageLengthResponse balanceCountBean) {
        if (balanceCountBean == null) {
            return;
        }
        if ("0".equals(balanceCountBean.getResultCode())) {

            RechargeGiveActivity.balanceCountBean = balanceCountBean;

            setAccount(balanceCountBean);

        }
    }

    private void setAccount(MessageLengthResponse balanceCountBean) {
        if (balanceCountBean !=null){
            MontLog.e(TAG,"MessageLengthResponse");
            // Both balances are read from the first entry of TzBalanceVoList, and their strings
            // are parsed as ints.
            sms = Integer.parseInt(((BalanceVoList) balanceCountBean.getTzBalanceVoList().get(0)).getNoticePackNum());//有限条数
            video = Integer.parseInt(((BalanceVoList) balanceCountBean.getTzBalanceVoList().get(0)).getNoticePackDut());//无线时长
            //余额
            tvSms.setText(sms + "");
            tvVideo.setText(video + "");
        }
    }


    /*选择赠送类型*/
    public void selectType() {
        // Builds a bottom list whose header entry has item type 2 and whose two options have item
        // type 1 with values 0 and 1; setContentValue marks the option matching the current type.
        ListWindow mShareWindow = new ListWindow(this);//弹出窗口控件
        ArrayList<MultiItemEntity> arrayList = new ArrayList<>();
        ListWindowCommonBean mTitle = new ListWindowCommonBean();
        mTitle.setTitle(getString(R.string.give_type));
        mTitle.setItemType(2);
        arrayList.add(mTitle);
        arrayList.add(setContentValue(getString(R.string.recharge_msg_num), 0));//有线
        arrayList.add(setContentValue(getString(R.string.recharge_live_num), 1));//无线
        SelectShareWindowAdapter mSelectAdapter = new SelectShareWindowAdapter(arrayList);//弹出窗口适配器
        mShareWindow.setAdapter(mSelectAdapter);
        mShareWindow.showAtBottom();
        mShareWindow.setItemOnclickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Value 0 switches to the count type and value 1 to the minute type, each also
                // changing the type label and the unit in the amount label; any other value leaves
                // type unchanged.
                ListWindowCommonBean item = (ListWindowCommonBean) adapter.getData().get(position);
                //窗口条目点击事件
                if (item.getValue() == 0) {
                    type = GIVE_TYPE_TIAO;
                    tvType.setText(getString(R.string.recharge_msg_num));
                    tvNum.setText(getString(R.string.give_num) + "(" + getString(R.string.tiao) + ")");
                } else if (item.getValue() == 1) {
                    type = GIVE_TYPE_FENGZHONG;
                    tvType.setText(getString(R.string.recharge_live_num));
                    tvNum.setText(getString(R.string.give_num) + "(" + getString(R.string.fenzhong) + ")");
                }
                // Recomputes so the button total uses the newly chosen unit.
                setSendNum();
                mShareWindow.dismiss();
            }
        });
    }

    //设置填充内容
    private ListWindowCommonBean setContentValue(String content, int value) {
        ListWindowCommonBean listWindowCommonBean = new ListWindowCommonBean();
        listWindowCommonBean.setContent(content);
        listWindowCommonBean.setValue(value);
        listWindowCommonBean.setItemType(1);
        // Only the option whose code equals the current type is flagged as selected.
        if (value == 0) {
            if (GIVE_TYPE_TIAO.equals(type)) {
                listWindowCommonBean.setSelect(true);
            } else {
                listWindowCommonBean.setSelect(false);
            }
        }
        if (value == 1) {
            if (GIVE_TYPE_FENGZHONG.equals(type)) {
                listWindowCommonBean.setSelect(true);
            } else {
                listWindowCommonBean.setSelect(false);
            }

        }
        return listWindowCommonBean;
    }

    //赠送操作
    private void sendGive() {
        //判断赠送数量
        if (TextUtils.isEmpty(editTextNum.getText().toString())) {
            ToolToast.showToast(this, getString(R.string.give_num_input));//赠送数量不能为空
            return;
        }
        //判断赠送对象
        if (receiverCount <= 0) {
            ToolToast.showToast(this, getString(R.string.give_select_people));//赠送对象不能为空
            return;
        } else if (receiverCount > Integer.parseInt(GIVE_NUM_MAX)) {//接口限制
            ToolToast.showToast(this, String.format(getString(R.string.give_select_max), GIVE_NUM_MAX));//赠送对象上限
            return;
        }
        //判断赠送数量足否
        if (GIVE_TYPE_TIAO.equals(type)) {//条数赠送
            if (sendNum > sms) {//赠送数量大于账户余额
                ToolToast.showToast(this, getString(R.string.give_num_tip));
                return;
            }
        } else {//分钟赠送
            if (sendNum > video) {
                ToolToast.showToast(this, getString(R.string.give_num_tip));
                return;
            }
        }
        ModifyGive();
    }

    /*刷新总赠送数量*/
    private void setSendNum() {
        // A total exists only when there are receivers and an amount. For example, receiverCount 3
        // and num "10" give sendNum 30, and the button reads give (total 30 plus unit).
        if (receiverCount > 0 && !TextUtils.isEmpty(num)) {
            sendNum = receiverCount * Integer.parseInt(num);
            if (GIVE_TYPE_TIAO.equals(type)) {
                btnSend.setText(getString(R.string.give_send) + "(" + getString(R.string.word_total) + sendNum + getString(R.string.tiao) + ")");//赠送（共N条)
            } else {
                btnSend.setText(getString(R.string.give_send) + "(" + getString(R.string.word_total) + sendNum + getString(R.string.fenzhong) + ")");//赠送（共N分钟)
            }

        } else {
            btnSend.setText(getString(R.string.give_send));//赠送
            sendNum = 0;
        }
    }



    public void ModifyGive() {
        // The progress dialog shown here is hidden again by the callback branches, through
        // toastFail or posted runnables.
        showProgressDialog();
        String accountType;
        // An account area code of "00852" selects account type "2"; every other code selects "1".
        if (getAccountAreaCode().equals("00852")) {
            accountType = "2";
        } else {
            accountType = "1";
        }
        HashMap<String, Object> params = JavaInterfaceParams
                .getParamsGive(accountType, type, num, sendNum + "", getSenderMember());

        String url = ConfigIP.RECHARGE_URL + "fin_onlineRchg.hts";
        ((App) getApplicationContext()).getOkHttpManager().post(url, params, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                MontLog.e("RechargeGiveActivity", "余额转赠返回：" + response);
                RechargeGiveResponse mRechargeGiveResponse = new Gson().fromJson(response, RechargeGiveResponse.class);
                if (mRechargeGiveResponse == null) {
                    toastFail(getString(R.string.not_network_connection));
                    return;
                }
                String resultCode = mRechargeGiveResponse.getResultCode();
                // resultCode "0" builds the result dialog, "-1" shows the server's errInfo, and
                // any other code only hides the progress dialog.
                if ("0".equals(resultCode)) {

                    final String effCount = mRechargeGiveResponse.getEffCount();
                    final String bakCount = mRechargeGiveResponse.getBakCount();
                    final  String data = mRechargeGiveResponse.getData();

                    // data is parsed as a JSON array of phone strings, which the dialog shows
                    // under the failure heading. Each phone is looked up in contacts: the first
                    // match's name is used, or its nickname when the name is empty, and unmatched
                    // numbers stay as the raw phone, one per line.
                    List<String> list = JSONArray.parseArray(data, String.class);
                    MontLog.e(TAG,"成功：" + effCount + "失败：" + bakCount + "list" + data);
                    final StringBuffer stringBuffer = new StringBuffer();
                    for (String phone : list) {
                        String substring = phone;
                        List<SearchRecvObjectBean> name = ContactNameUitls.searchAllNameByPhoneOrName(substring);
                        if (name != null && name.size() > 0) {
                            SearchRecvObjectBean bean = name.get(0);
                            String name1 = bean.getName();
                            if (TextUtils.isEmpty(name1)) {
                                name1 = bean.getNickName();
                            }
                            stringBuffer.append(name1);
                            stringBuffer.append("\n");
                        } else {
                            stringBuffer.append(phone);
                            stringBuffer.append("\n");
                        }
                    }
                    // Requests the balance again so the getData subscriber can refresh the shown
                    // amounts after the transfer.
                    CommonUtil.queryBalance(mContext);//重新查询
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            showDialog(effCount, bakCount, stringBuffer);
                        }
                    });

                } else if ("-1".equals(resultCode)) {
                    toastFail(mRechargeGiveResponse.getErrInfo());
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, Object e) {
                toastFail(getString(R.string.not_network_connection));
            }
        });

    }

    /**
     * Shows the message with the application context and hides the progress dialog on the UI
     * thread, so it can be called from network callbacks.
     */
    private void toastFail(final String toastMessage) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToolToast.showToast(App.getContext(), toastMessage);
                hideProgressDialog();
            }
        });
    }

    private void showDialog(String effCount, String bakCount, StringBuffer buffer) {
        // The success total is the successful receiver count times the per-receiver amount. For
        // example, effCount "3" and num "10" give 30, in count units unless the minute type is
        // chosen.
        int giveSuccessNum = Integer.parseInt(effCount) * Integer.parseInt(num);
        String type2 = getString(R.string.tiao);
        if (GIVE_TYPE_FENGZHONG.equals(type)) {
            type2 = getString(R.string.fenzhong);
        }
        Custom5Dialog mCustom5Dialog = new Custom5Dialog(this);
        mCustom5Dialog.setTitle(getString(R.string.dialog_give_title));
        // The unit text is appended to the format string, and effCount and the computed total then
        // fill its placeholders.
        mCustom5Dialog.setContent(String.format(getString(R.string.dialog_give_success) + type2, effCount, giveSuccessNum + ""));
        mCustom5Dialog.setFailPhone(String.format(getString(R.string.dialog_give_fail), bakCount), buffer.toString());
        mCustom5Dialog.show();
    }

    /**
     * Calls showDialog with fixed values: 14 phone lines, effCount "100" and bakCount "20". The
     * success total is 100 times the current num, so an empty amount field makes parseInt throw.
     */
    private void testData() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("13800000001").append("\n");
        stringBuffer.append("13800000002").append("\n");
        stringBuffer.append("13800000001").append("\n");
        stringBuffer.append("13800000002").append("\n");
        stringBuffer.append("13800000001").append("\n");
        stringBuffer.append("13800000002").append("\n");
        stringBuffer.append("13800000001").append("\n");
        stringBuffer.append("13800000002").append("\n");
        stringBuffer.append("13800000001").append("\n");
        stringBuffer.append("13800000002").append("\n");
        stringBuffer.append("13800000001").append("\n");
        stringBuffer.append("13800000002").append("\n");
        stringBuffer.append("13800000001").append("\n");
        stringBuffer.append("13800000002").append("\n");
        showDialog("100", "20", stringBuffer);

    }
}
