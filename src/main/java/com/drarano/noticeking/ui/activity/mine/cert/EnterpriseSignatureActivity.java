/*
 * Shows one company signature from the "signinfo" intent extra and lets an admin change it: the
 * English-sign SMS option, whether it is the default signature, and which people may use it. Each
 * change sends a request through MineApi, and the answer comes back through one of the @Subscribe
 * methods, which run on the main thread. Click handlers flip a toggle at once and record the
 * chosen "1"/"2" value in a field; the matching subscriber then commits that field into info or,
 * for the SMS switch, resets the toggle on failure. When dvlptype is "3", the screen also fetches
 * the status of a related mainland sending signature, and the stored response drives the "open"
 * row.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.SignInfo;
import com.drarano.noticeking.bean.request.EnterpriseSignRequest;
import com.drarano.noticeking.bean.request.SendOpenChinaRequest;
import com.drarano.noticeking.bean.response.EnterpriseSignResponse;
import com.drarano.noticeking.bean.response.SendChinaSignInfoResponse;
import com.drarano.noticeking.bean.response.SignDefaultResponse;
import com.drarano.noticeking.bean.response.SignPeopleResponse;
import com.drarano.noticeking.bean.response.SignSetPeopleResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.event.SignDefaultEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.ChooseOnlyOrgActivity;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnterpriseSignatureActivity extends BaseActivity {
    private TextView sign_chinese;
    private TextView sign_english;
    private TextView tv_title;
    private SignInfo info;
    private ToggleButton switch_sms;
    private ToggleButton switchSetDefault;
    /**
     * Either "1" (off) or "2" (on). It is set by the SMS switch click before the request is built,
     * and written into info and sendChinaSignInfoResponse only on success.
     */
    private String nftyensign;
    /**
     * Either "1" or "2", where "2" means the switch is on. initData sets it to "2" when the
     * signature is already the default, and it decides whether the people row shows everyone or a
     * count.
     */
    private String isDefault = "1";
    /**
     * The people count as text from the last SignPeopleResponse. An empty value becomes "0", and
     * it is shown with a suffix whenever isDefault is not "2".
     */
    private String total = "0";
    /**
     * Audit state of the mainland sending signature. The initial "4" lets the open row react to
     * taps, but forwarding still waits until sendChinaSignInfoResponse has arrived.
     */
    private String statu = "4";
    private TextView text_audit_status_mark;

    private View view_send_open;
    private TextView tv_stuta_send_open;
    private SendChinaSignInfoResponse sendChinaSignInfoResponse;

    private TextView tvNum;
    private RelativeLayout rlPeople;
    /**
     * Passed to the people picker as the current selection. getSignPeople replaces it, and
     * onActivityResult refills it in place with the picker's answer.
     */
    private ArrayList<GroupMember> mSelectedList;

    @Override
    protected int bindLayout() {
        return R.layout.enterprise_signature_layout;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) getView(R.id.tv_title);
        tv_title.setText(getText(R.string.enterprise_signature));
        sign_chinese = (TextView) findViewById(R.id.text_chinese_sign_mark);
        sign_english = (TextView) findViewById(R.id.text_english_sign_mark);
        text_audit_status_mark = (TextView) findViewById(R.id.text_audit_status_mark);
        switch_sms = (ToggleButton) findViewById(R.id.switch_sms);
        // 设置选项默认关闭
        switch_sms.toggleOff();
        switch_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order: no English sign shows a toast, a non-admin shows a
                // toast, and a signature under audit ("1") ignores the tap without a message.
                if(StrUtil.isEmpty(info.getEnsign())){
                    ToolToast.showToast(mContext, getString(R.string.no_ensign));
                    return;
                }
                if (!isAuth7()) {
                    ToolToast.showToast(EnterpriseSignatureActivity.this, getString(R.string.phone_manager));
                    return;
                }
                if ("1".equals(info.getAuditstate())) {
                    return;
                }
                // The UI flips before the server answers. Turning the switch off sends "1" and
                // turning it on sends "2". ModifyCompanySign sets the toggle back from info if the
                // request fails.
                if (switch_sms.getToggle()) {
                    switch_sms.toggleOff();
                    nftyensign = "1";
                } else {
                    switch_sms.toggleOn();
                    nftyensign = "2";
                }
                //修改短信商飞通知-公司签名设置
                MineApi mineApi = new MineApi(mContext);
                mineApi.isEngEnterpriseSign(getCompanySignRequest());
            }
        });
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        view_send_open = getView(R.id.layout_open_send);
        view_send_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only states "2" and "4" open the apply page, so "1" and "3" do nothing. The
                // bundle is built first, but forward runs only once the mainland response is
                // stored.
                if (statu.equals("2") || statu.equals("4")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sendChinaSignInfoResponse", sendChinaSignInfoResponse);
                    if (sendChinaSignInfoResponse != null) {
                        forward(ApplyForHongkongMSGAuthActivity.class, bundle);
                    }
                }
            }
        });
        tv_stuta_send_open = (TextView) getView(R.id.tv_go_open);
        switchSetDefault = (ToggleButton) findViewById(R.id.switch_set_default);
        switchSetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(info.getAuditstate())) {
                    return;
                }
                // Same pattern as the SMS switch: the toggle flips at once, isDefault becomes "1"
                // for off and "2" for on, and ModifySignDefault stores it into info on success.
                if (switchSetDefault.getToggle()) {
                    switchSetDefault.toggleOff();
                    isDefault = "1";
                } else {
                    switchSetDefault.toggleOn();
                    isDefault = "2";
                }
                MineApi mineApi = new MineApi(mContext);
                mineApi.adminSetDefaultSign(info.getSignid(), isDefault);
            }
        });
        tvNum = (TextView) getView(R.id.use_sign_people_num);
        rlPeople = (RelativeLayout) getView(R.id.enterprise_signature_layout_people);
        rlPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(info.getAuditstate())) {
                    return;
                }
                // The picker opens only when the signature is not the default ("1"). Its result
                // returns with request code 19, which onActivityResult matches.
                if ("1".equals(info.getDefaultCorpSign())) {
                    ChooseOnlyOrgActivity.startActivity(EnterpriseSignatureActivity.this, mSelectedList, 19);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // dvlptype "3" changes the title. When the signature is not under audit, it also shows the
        // open row and asks for the mainland sending info, which arrives in InfoSendOpenChina.
        String dvlptype = getIntent().getStringExtra("dvlptype");
        if ("3".equals(dvlptype)) {
            tv_title.setText(getString(R.string.system_sign_hk));
        }
        info = (SignInfo) getIntent().getSerializableExtra("signinfo");
        // Under audit, both switches are disabled and the three rows are greyed. The click
        // handlers repeat the same auditstate check, so taps on the people row are ignored too.
        if ("1".equals(info.getAuditstate())) {
            text_audit_status_mark.setText(getString(R.string.authorizing));
            switch_sms.setEnabled(false);
            switchSetDefault.setEnabled(false);
            RelativeLayout rlDefault = (RelativeLayout) getView(R.id.enterprise_signature_layout_default);
            RelativeLayout rlEng = (RelativeLayout) getView(R.id.enterprise_signature_layout_english);
            rlEng.setBackgroundColor(getColor(R.color.color_f5f6f6));
            rlDefault.setBackgroundColor(getColor(R.color.color_f5f6f6));
            rlPeople.setBackgroundColor(getColor(R.color.color_f5f6f6));
        } else {
            text_audit_status_mark.setText(getString(R.string.be_authorized));
            if ("3".equals(dvlptype)) {
                view_send_open.setVisibility(View.VISIBLE);
                MineApi mineApi = new MineApi(this);
                mineApi.getInfoSendChina(getSendOpenChinaRequest());
            }
        }
        if (!TextUtils.isEmpty(info.getChsign())) {
            // The first and last characters are cut off; for example, a 5-character value shows
            // its middle 3 characters.
            sign_chinese.setText(info.getChsign().substring(1, info.getChsign().length() - 1));
        } else {
            sign_chinese.setText(getString(R.string.none));
        }
        String signText = info.getEnsign();
        // Empty shows "none". Longer than one character drops the first and last characters. A
        // single character is shown as is, since substring(1, 0) would throw.
        if (StrUtil.isEmpty(signText)) {
            sign_english.setText(getString(R.string.none));
        } else if(signText.length() > 1){
            signText = signText.substring(1, signText.length() - 1);
            sign_english.setText(signText);
        }else {
            sign_english.setText(signText);
        }

        // Only "2" turns the switch on; any other value leaves it off, as set in initView.
        if (info.getNftyensign().equals("2")) {
            switch_sms.toggleOn();
        }
        // A default signature greys the people row and presets isDefault, so getSignPeople later
        // shows the "all people" text instead of a count.
        if (info.getDefaultCorpSign().equals("2")) {
            switchSetDefault.toggleOn();
            rlPeople.setBackgroundColor(getColor(R.color.color_f5f6f6));
            isDefault = "2";
        }
        LinearLayout layoutAdmin = (LinearLayout) getView(R.id.enterprise_signature_layout_admin);
        // Admins see the admin section and trigger a fetch of the allowed people, whose answer is
        // handled by getSignPeople.
        if (isAuth7()) {
            layoutAdmin.setVisibility(View.VISIBLE);
            MineApi mineApi = new MineApi(mContext);
            mineApi.adminGetCompanyPeopel(info.getSignid());
        } else {
            layoutAdmin.setVisibility(View.GONE);
        }

        // Signature type "2" hides the admin section even after the people request was already
        // sent above.
        if("2".equals(info.getSignType())){
            layoutAdmin.setVisibility(View.GONE);
        }
        // Starts empty so the picker and onActivityResult have a list before any people response
        // arrives.
        mSelectedList = new ArrayList<>();
    }

    /**
     * Signs with the current time in whole seconds plus ufid and apptoken, and adds a random
     * request number. nftyensign must be set first; the SMS click handler does that before calling
     * this.
     */
    private EnterpriseSignRequest getCompanySignRequest() {
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, t);
        EnterpriseSignRequest request = new EnterpriseSignRequest(RandomNumberUtil.getRandomReqNo(), t, ufid, acc, sign);
        request.setNftyensign(nftyensign);
        request.setSignid(info.getSignid());
        return request;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ModifyCompanySign(EnterpriseSignResponse enterpriseSign) {
        if (enterpriseSign == null) {
            return;
        }
        if ("0".equals(enterpriseSign.getRet())) {
            ToolToast.showToast(mContext, getString(R.string.modify_success));
            if (info != null) {
                info.setNftyensign(nftyensign);
            }
            if (null != sendChinaSignInfoResponse) {
                sendChinaSignInfoResponse.setNftyensign(nftyensign);
            }
            EventBus.getDefault().post(info);
        } else {
            ToolToast.showToast(mContext, enterpriseSign.getDesc());
            if (info != null && "2".equals(info.getNftyensign())) {
                switch_sms.toggleOn();
            } else {
                switch_sms.toggleOff();
            }
        }
    }


    /**
     * Carries only the common signed fields (time, ufid, account, sign, random request number),
     * with no extra parameters.
     */
    private SendOpenChinaRequest getSendOpenChinaRequest() {
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, t);
        SendOpenChinaRequest request = new SendOpenChinaRequest(RandomNumberUtil.getRandomReqNo(), t, ufid, acc, sign);

        return request;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void InfoSendOpenChina(SendChinaSignInfoResponse sendOpenChina) {
        if (sendOpenChina == null) {
            return;
        }
        if ("0".equals(sendOpenChina.getRet())) {
            sendChinaSignInfoResponse = sendOpenChina;
            if (sendChinaSignInfoResponse.getSignid() != null && sendChinaSignInfoResponse.getChsign() != null && !sendChinaSignInfoResponse.getSignid().equals("") && !sendChinaSignInfoResponse.getChsign().equals("")) {
                statu = sendChinaSignInfoResponse.getAuditstate();
                if (statu.equals("1")) {
                    tv_stuta_send_open.setText(getString(R.string.opening));
                } else if (statu.equals("2")) {
                    tv_stuta_send_open.setText(getString(R.string.unopen));
                } else if (statu.equals("3")) {
                    tv_stuta_send_open.setText(getString(R.string.opened));
                }
            } else {
                tv_stuta_send_open.setText(getString(R.string.go_open));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ModifySignDefault(SignDefaultResponse signDefault) {
        if (signDefault == null) {
            return;
        }
        if ("0".equals(signDefault.getRet())) {
            ToolToast.showToast(mContext, getString(R.string.modify_success));
            if (info != null) {
                info.setDefaultCorpSign(isDefault);
            }
            SignDefaultEvent event = new SignDefaultEvent(info.getSignid());
            event.setIsDefault(isDefault);
            EventBus.getDefault().post(event);
            if ("2".equals(isDefault)) {
                tvNum.setText(getString(R.string.set_people_all));
                rlPeople.setBackgroundColor(getColor(R.color.color_f5f6f6));
            } else {
                tvNum.setText(total + getString(R.string.ren));
                rlPeople.setBackgroundColor(getColor(R.color.white));
            }
        } else {
            ToolToast.showToast(mContext, signDefault.getDesc());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSignPeople(SignPeopleResponse signPeople) {
        if (signPeople == null) {
            return;
        }
        if ("0".equals(signPeople.getRet())) {
            if (signPeople.getParticipants() != null) {
                mSelectedList = signPeople.getParticipants();
                for (GroupMember member : mSelectedList) {
                    if ("2".equals(member.getRole())) {
                        member.setType("4");
                    } else if ("3".equals(member.getRole())) {
                        member.setType("0");
                    }
                }
                total = signPeople.getTotalNum();
                if (TextUtils.isEmpty(total)) {
                    total = "0";
                }
                if ("2".equals(isDefault)) {
                    tvNum.setText(getString(R.string.set_people_all));
                } else {
                    tvNum.setText(total + getString(R.string.ren));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 19:
                        mSelectedList.clear();
                        // The selection is replaced in place with the picker's "participant"
                        // extra. The progress dialog stays up until setSignPeople hides it.
                        mSelectedList.addAll((ArrayList<GroupMember>) data.getSerializableExtra("participant"));
                        showProgressDialog();
                        MineApi mineApi = new MineApi(null);
                        mineApi.adminSetCompanyPeopel(info.getSignid(), getSenderMember());
                        break;
                    default:
                        break;

                }
                break;

            default:
                break;
        }
    }

    /**
     * Maps each selected member to a SenderMember of targetid, role and pdepid, in list order; an
     * empty selection gives an empty list.
     */
    private List<SenderMember> getSenderMember() {
        List<SenderMember> list = new ArrayList<>(0);
        for (int i = 0; i < mSelectedList.size(); i++) {
            list.add(new SenderMember(mSelectedList.get(i).getTargetid(), mSelectedList.get(i).getRole(), mSelectedList.get(i).getPdepid()));
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSignPeople(SignSetPeopleResponse signSetPeople) {
        hideProgressDialog();
        if (signSetPeople == null) {
            return;
        }
        if ("0".equals(signSetPeople.getRet())) {
            ToolToast.showToast(mContext, getString(R.string.modify_success));
            MineApi mineApi = new MineApi(null);
            mineApi.adminGetCompanyPeopel(info.getSignid());
        } else {
            ToolToast.showToast(mContext, signSetPeople.getDesc());
        }
    }

    @Override
    protected void destroy() {
    }
}
