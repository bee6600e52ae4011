/*
 * Screen for composing a voice notice from a template, choosing receivers from contacts and copied
 * phone numbers, optionally scheduling a delayed send, then previewing and sending it. On open it
 * restores a draft from LitePal (the last CacheVoiceNotice row, GroupMember rows with savetype
 * 3032 and all CopyPhoneStringBean rows), and on exit it saves or clears that draft. Sending runs
 * btn_send, then isSend, then showSendNoticeDialog, which builds and stores the request and opens
 * SendPreviewDialog; a confirmed preview returns to onActivityResult, which fires the API call.
 * EventBus subscribers react to template picks, content deletion, parameter-mode changes and the
 * send response, which decides success and finishes the screen.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CopyPhoneStringBean;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.voice.CacheVoiceNotice;
import com.drarano.noticeking.bean.voice.VoiceTemplate;
import com.drarano.noticeking.bean.voice.VoiceTemplateNoticeRequest;
import com.drarano.noticeking.bean.voice.VoiceTemplateNoticeResponse;
import com.drarano.noticeking.business.voice.VoiceApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.CopyPhoneNumActivity;
import com.drarano.noticeking.ui.activity.notice.VoiceSearchContactActivity;
import com.drarano.noticeking.ui.fragment.expressPage.VoiceContentFragment;
import com.drarano.noticeking.ui.fragment.voice.VoiceTemplateFragment;
import com.drarano.noticeking.ui.view.SelectDateTimeView;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.ParamsDBUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Receiver state is kept in four fields that must stay in step: the participants and copyPhoneList
 * lists, plus participantCount and receiverCount, which every receiver-changing path recomputes
 * before redrawing the summary text.
 */
public class CreateVoiceNoticeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CreateVoiceNoticeNewActivity";
    private VoiceContentFragment contentFragment;
    private VoiceTemplateFragment templateFragment;
    private TextView tvParticipants;
    private ImageView ivSelect;
    private ImageView ivCopy;
    private View flCopyPhone;
    private View selectContent;
    /**
     * Opened on the "KEY_CACHE_PREFERENCE" file in initView; only used to flag that a history
     * template has been written.
     */
    private ToolSharedPreference preference;
    private static final int REQUEST_CODE_SEND_PREVIEW = 103;
    private static final int REQUEST_CODE_VOICE_CONTACT = 107;
    /**
     * Built and stored by showSendNoticeDialog before the preview opens, then reused when the
     * preview returns OK; it is only assigned there.
     */
    private VoiceTemplateNoticeRequest request;
    /**
     * 延时发送按钮
     */
    private LinearLayout llDelayth;
    /**
     * 延时发送时间
     */
    private TextView tvDelaytm;
    /**
     * 发送时间
     */
    private String delaytm = "";
    /**
     * 选择日期时间的pickerView
     */
    private SelectDateTimeView selectDateTimeView;
    /**
     * 清空定时发送的时间
     */
    private ImageView ivDelete;


    /**
     * Replaced or refilled from contact pickers and the cached GroupMember rows; its order decides
     * whose name leads the receiver summary.
     */
    protected ArrayList<GroupMember> participants = new ArrayList<>(0);
    /**
     * Total shown to the user and passed to the preview: participantCount plus the size of
     * copyPhoneList.
     */
    protected int receiverCount = 0;
    /**
     * Taken from the picker result intent through ActivityUtil.getReceiverCount, or from the list
     * size when restored from cache, so it is not always recomputed from participants.
     */
    private int participantCount = 0;
    /**
     * Phone numbers chosen on the copy-number screen; sent as receivers with role "1" and an empty
     * department id.
     */
    protected ArrayList<CopyPhoneStringBean> copyPhoneList = new ArrayList<>(0);

    @Override
    protected void initView() {
        // Must exist before saveToCommonHistory runs, since that method writes to it without a
        // null check.
        preference = new ToolSharedPreference(getApplicationContext(), "KEY_CACHE_PREFERENCE");
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.voice_notice_title));
        // Creates contentFragment here; loadCache, onClick and several subscribers dereference it,
        // so later setup depends on this call.
        showLayoutFragment();

        setTitleRightIcon();
        getView(R.id.linear_back).setOnClickListener(this);
        tvParticipants = (TextView) getView(R.id.create_notice_receiver2_layout_tv);
        flCopyPhone = getView(R.id.fl_copy_phone);
        selectContent = getView(R.id.create_notice_receiver2_select_content);
        ivSelect = (ImageView) getView(R.id.create_notice_receiver2_select_iv);
        ivCopy = (ImageView) getView(R.id.create_notice_receiver2_copy_iv);
        // Clicks start enabled; onChangeDifferentParams turns them off while per-receiver
        // parameters are active.
        setSelectPeopleClickStatus(true);
        getView(R.id.btn_send).setOnClickListener(this);

        // Also creates tvDelaytm and ivDelete, which initDelayTime needs before it can show a
        // cached send time.
        initOnTimeSendDialog();
    }

    /**
     * Passing null as the listener removes the click handling entirely, so the views stop
     * responding rather than ignoring taps.
     */
    private void setSelectPeopleClickStatus(boolean openClick) {
        if (openClick) {
            tvParticipants.setOnClickListener(this);
            flCopyPhone.setOnClickListener(this);
            selectContent.setOnClickListener(this);
        } else {
            tvParticipants.setOnClickListener(null);
            flCopyPhone.setOnClickListener(null);
            selectContent.setOnClickListener(null);
        }

    }

    private void setTitleRightIcon() {
        ImageView ivRight2 = (ImageView) getView(R.id.iv_right2);
        ivRight2.setImageResource(R.drawable.search_notice);
        ivRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with request code 1, which no case in onActivityResult matches, so its
                // result falls to the default branch and is forwarded to the fragments.
                Intent intent = new Intent(mContext, VoiceSearchTemplateActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ImageView ivRight1 = (ImageView) getView(R.id.iv_right1);
        ivRight1.setImageResource(R.drawable.add_menu_main_page);
        ivRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CreateVoiceTemplateActivity.class);
                // Started without a result; nothing here reacts when that screen returns.
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // loadCache must come first because it fills delaytm from the draft, which initDelayTime
        // then formats.
        loadCache();
        initDelayTime();
    }

    /**
     * delaytm holds seconds as a string, so it is multiplied by 1000 for the millisecond
     * formatter; for example "90" becomes 90000 ms. The delete icon is shown only when a time was
     * restored.
     */
    private void initDelayTime() {
        // 显示已缓存的定时发送时间
        if (delaytm != null && !delaytm.isEmpty()) {
            String timestampConvertTime = DateUtil.getYYYYMMDDHHmmByMillis(Long.parseLong(delaytm) * 1000);
            tvDelaytm.setText(timestampConvertTime);
            ivDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null fragment makes this a no-op instead of a crash.
     */
    private void setTemplateContent(VoiceTemplate content) {
        if (contentFragment == null) {
            return;
        }
        contentFragment.setSelectedContent(content);
    }

    /**
     * Confirming swaps in the new template and then resets the receiver views, since the new
     * template may change whether receivers can be picked.
     */
    private void showReplaceTemplateDialog(VoiceTemplate content) {
        new CustomDialog.Builder(this)
                .setTitle(R.string.voice_cache_dialog_content)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setTemplateContent(content);
                        resetViewStatus();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Both buttons finish the screen; the positive one keeps the draft, the negative one erases
     * the stored draft and stored receivers.
     */
    private void showExitCacheDialog() {
        new CustomDialog.Builder(this)
                .setTitle(R.string.dialog_is_save_edit)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.save_edit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        saveCache();
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.no_save_edit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteCache();
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Both fragments are added in one transaction, so they appear together in their two
     * containers.
     */
    private void showLayoutFragment() {
        contentFragment = new VoiceContentFragment();
        templateFragment = new VoiceTemplateFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.create_voice_notice_content_fl, contentFragment)
                .add(R.id.create_voice_notice_template_fl, templateFragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                // With no template chosen there is nothing worth saving, so the draft tables are
                // cleared and the screen closes without asking.
                if (contentFragment.getTemplateContent() == null) {
                    deleteCache();
                    finish();
                } else {
                    showExitCacheDialog();
                }
                break;
            case R.id.create_notice_receiver2_select_content:
                // Opens the participant picker with the current list; its result is expected under
                // request code 19 in onActivityResult.
                ActivityUtil.goParticipant(mActivity, participants, null, "303");
                break;
            case R.id.create_notice_receiver2_layout_tv:
                //从复制号码列表中选择联系人
                CopyPhoneNumActivity.startActivity(this, 461, copyPhoneList);
                break;
            case R.id.fl_copy_phone:
                // The returned contact list replaces participants in the
                // REQUEST_CODE_VOICE_CONTACT branch.
                VoiceSearchContactActivity.startActivity(this, participants, null, REQUEST_CODE_VOICE_CONTACT);
                break;
            case R.id.btn_send:
                // isSend shows its own toast on failure, so nothing more is shown here.
                if (!isSend()) {
                    return;
                }
                showSendNoticeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Back with a chosen template is consumed and turned into the save prompt. Any other key
     * release, or back with no template, clears the stored draft before the default handling runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (contentFragment != null && contentFragment.getTemplateContent() != null) {
                showExitCacheDialog();
                return true;
            }
        }
        deleteCache();
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Rebuilds only the template id and text from the cache into a new VoiceTemplate;
     * contentFragment is dereferenced without a null check. Receiver lists and counts are restored
     * through setSelectPeople.
     */
    private void loadCache() {
        CacheVoiceNotice lastCache = DataSupport.findLast(CacheVoiceNotice.class);
        if (lastCache == null) {
            return;
        }
        VoiceTemplate content = new VoiceTemplate();
        content.setVcTmplId(lastCache.getVcTmplId());
        content.setTmplContent(lastCache.getTemplateContent());
        contentFragment.setSelectedContent(content);
        delaytm = lastCache.getDelayTime();
        setSelectPeople();
    }

    /**
     * Keeps at most one cached draft: all CacheVoiceNotice rows are deleted first, and the object
     * id is set to 0 so save() inserts a fresh row. Stored receivers are likewise deleted before
     * being written again, so a repeat save does not duplicate them.
     */
    private void saveCache() {
        if (contentFragment == null || contentFragment.getTemplateContent() == null) {
            return;
        }
        VoiceTemplate templateContent = contentFragment.getTemplateContent();
        CacheVoiceNotice cache = new CacheVoiceNotice();
        cache.setContent(contentFragment.getContent());
        cache.setTemplateContent(templateContent.getTmplContent());
        cache.setVcTmplId(templateContent.getVcTmplId());
        cache.setDelayTime(delaytm);
        DataSupport.deleteAll(CacheVoiceNotice.class);
        cache.assignBaseObjId(0);
        cache.save();
        deleteSelectPeople();
        saveSelectPeople();
    }

    /**
     * Clears every draft table this screen writes, plus the people table handled by ParamsDBUtil
     * for "3".
     */
    private void deleteCache() {
        DataSupport.deleteAll(CacheVoiceNotice.class);
        ParamsDBUtil.deleteTablePeople("3");
        deleteSelectPeople();
    }

    /**
     * Deletes only GroupMember rows tagged savetype 3032, but every CopyPhoneStringBean row.
     */
    public void deleteSelectPeople() {
        String where = "savetype = ? ";
        DataSupport.deleteAll(GroupMember.class, where, "3032");
        DataSupport.deleteAll(CopyPhoneStringBean.class);
    }

    /**
     * Each participant is tagged with savetype 3032, which is how setSelectPeople and
     * deleteSelectPeople find these rows, and its id is reset to 0 so saveAll inserts new rows.
     */
    private void saveSelectPeople() {
        List<GroupMember> temp = new ArrayList<>();
        for (int i = 0; i < participants.size(); i++) {
            GroupMember p = participants.get(i);
            p.setSavetype("3032");
            p.assignBaseObjId(0);
            temp.add(p);
        }
        DataSupport.saveAll(temp);
        if (copyPhoneList != null) {
            for (CopyPhoneStringBean c : copyPhoneList) {
                c.assignBaseObjId(0);
            }
            DataSupport.saveAll(copyPhoneList);
        }
    }

    /**
     * participants is replaced with a new list, but the cached copies are appended to the existing
     * copyPhoneList. participantCount is the list size here; for example 2 contacts and 1 copied
     * number give receiverCount 3.
     */
    private void setSelectPeople() {
        participants = new ArrayList<>(0);
        String where = "savetype = ? ";
        List<GroupMember> gm = DataSupport.where(where, "3032").find(GroupMember.class);
        if (gm != null) {
            participants.addAll(gm);
        }
        List<CopyPhoneStringBean> copies = DataSupport.findAll(CopyPhoneStringBean.class);
        if (copies != null) {
            copyPhoneList.addAll(copies);
        }
        participantCount = participants.size();
        receiverCount = participantCount + copyPhoneList.size();
        setReceiverCount();
    }

    /**
     * 初始化定时发送的对话框
     */
    private void initOnTimeSendDialog() {
        // Hidden until a time is chosen or restored; clearing empties both the label and delaytm,
        // so the notice goes out immediately.
        ivDelete = (ImageView) getView(R.id.settings_activity_iv_delete);
        ivDelete.setVisibility(View.GONE);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDelaytm.setText("");
                delaytm = "";
                ivDelete.setVisibility(View.GONE);
            }
        });
        tvDelaytm = (TextView) getView(R.id.settings_activity_delaytm);
        llDelayth = (LinearLayout) getView(R.id.create_voice_notice_on_time_send_ll);
        llDelayth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the time already shown, parsed back from the label text;
                // with no time set it defaults to 360000 ms, six minutes ahead, which already
                // clears the five-minute check below.
                String oldDelaytm = tvDelaytm.getText().toString();
                Date date;
                if ("".equals(oldDelaytm)) {
                    date = new Date(System.currentTimeMillis() + 360000L);
                } else {
                    date = DateUtil.getDateByStr_(oldDelaytm);
                }
                //设置已选的时间
                selectDateTimeView.show(tvDelaytm, date, 0);
            }
        });
        selectDateTimeView = new SelectDateTimeView(mActivity, TimePickerView.Type.ALL);
        selectDateTimeView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(View v, Calendar calendar) {
                //加上5分钟的时间判断一下。
                if (calendar.getTimeInMillis() > (System.currentTimeMillis() + 300000L)) {
                    delaytm = String.valueOf(calendar.getTimeInMillis() / 1000);
                    String date = DateUtil.getYYYYMMDDHHmmByCalendar_(calendar);
                    tvDelaytm.setText(date);
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ToolToast.showToast(App.getContext(), getString(R.string.delaytm_tip));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 461:
                // A cancelled picker leaves the current receivers untouched.
                if (data == null || resultCode != RESULT_OK) {
                    return;
                }
                copyPhoneList = (ArrayList<CopyPhoneStringBean>) data.getSerializableExtra("key_intent_copy_phone_result");
                // Only the copied numbers change here, so the previous participantCount is kept.
                receiverCount = participantCount + copyPhoneList.size();
                chooseReceiver();
                break;
            case 19:
                if (data == null || resultCode != RESULT_OK) {
                    return;
                }
                // The list is cleared and refilled in place rather than replaced.
                this.participants.clear();
                this.participants.addAll((Collection<? extends GroupMember>) data
                        .getSerializableExtra("participant"));
                participantCount = ActivityUtil.getReceiverCount(data);
                receiverCount = participantCount + copyPhoneList.size();
                chooseReceiver();
                break;
            case REQUEST_CODE_VOICE_CONTACT:
                if (data == null || resultCode != RESULT_OK) {
                    return;
                }
                ArrayList<GroupMember> contactList = (ArrayList<GroupMember>) data.getSerializableExtra("intent_result_contact_list");
                participants.clear();
                participants.addAll(contactList);
                participantCount = ActivityUtil.getReceiverCount(data);
                receiverCount = participantCount + copyPhoneList.size();
                chooseReceiver();
                break;
            case REQUEST_CODE_SEND_PREVIEW:
                // Only a confirmed preview sends; backing out of it keeps the screen as it is.
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The progress dialog is hidden in getData. The stored request's content is
                // overwritten with the template's raw text before sending, replacing the processed
                // text set by getVoiceTemplateNoticeRequest.
                showProgressDialog();
                final VoiceTemplate templateContent = contentFragment.getTemplateContent();
                request.setContent(templateContent.getTmplContent());
                VoiceApi business = new VoiceApi();
                business.sendVoiceTemplateNotice(request);
                break;
            default:
                // 其余请求结果交给各个Fragment处理
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if(fragment == null){
                            continue;
                        }
                        fragment.onActivityResult(requestCode,resultCode,data);
                    }
                }
                break;
        }
    }

    /**
     * Runs on the main thread because it touches views. A ret of "0" means success; any other
     * value shows the response's desc and keeps the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(VoiceTemplateNoticeResponse resp) {
        hideProgressDialog();
        if ("0".equals(resp.getRet())) {
            String noticeType = "303";
            // A non-empty delaytm other than "0" means a scheduled send, so a different toast is
            // shown and the refresh event carries notice type "303,0" instead of "303".
            if (!TextUtils.isEmpty(delaytm) && !"0".equals(delaytm)) {
                ToolToast.showToast(this, getString(R.string.notice_success));
                noticeType = "303,0";
            } else {
                ToolToast.showToast(this, getString(R.string.express_success));
            }
            //发送成功，通知刷新通知列表
            RefreshNoticeFragmentEvent refreshNoticeFragmentEvent = new RefreshNoticeFragmentEvent();
            refreshNoticeFragmentEvent.setRefreshTag(100);
            refreshNoticeFragmentEvent.setNoticeType(noticeType);
            EventBus.getDefault().post(refreshNoticeFragmentEvent);

            // The draft is cleared before the template is recorded in history, and both happen
            // before finish, while contentFragment still holds the template.
            deleteCache();
            saveToCommonHistory(contentFragment.getTemplateContent());
            finish();
        } else {
            ToolToast.showToast(getApplicationContext(), resp.getDesc());
        }
    }

    // 删除模板内容后恢复收件人状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteTemplateContent(Event.VoiceDeleteContentEvent event) {
        resetViewStatus();
    }

    // 改变不同参数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeDifferentParams(Event.VoiceDifferentParamsEvent event) {
        if (contentFragment == null) {
            return;
        }
        // While per-receiver parameters are on, the receiver views are greyed and made
        // unclickable; turning them off restores both through resetViewStatus.
        if (contentFragment.isOpenDifferentParam()) {
            setParticipantsViewStatus(false);
            setSelectPeopleClickStatus(false);
        } else {
            resetViewStatus();
        }
    }

    /**
     * Order matters: setParticipantsViewStatus writes the hint text first, and setReceiverCount
     * then overwrites it whenever receivers are selected.
     */
    private void resetViewStatus() {
        setParticipantsViewStatus(true);
        setSelectPeopleClickStatus(true);
        setReceiverCount();
    }

    /**
     * Disabled mode shows the select_people_params text in the lighter grey.
     */
    private void setParticipantsViewStatus(boolean enabled) {
        if (enabled) {
            ivSelect.setImageResource(R.drawable.icon_select_people);
            ivCopy.setImageResource(R.drawable.icon_copy_phone);
            tvParticipants.setTextColor(getColor(R.color.color_999999));
            tvParticipants.setText(getString(R.string.select_people_hint));
        } else {
            ivSelect.setImageResource(R.drawable.icon_select_people_gray);
            ivCopy.setImageResource(R.drawable.icon_copy_phone_gray);
            tvParticipants.setTextColor(getColor(R.color.color_cccccc));
            tvParticipants.setText(getString(R.string.select_people_params));
        }
    }

    /**
     * 选择收件人之后，将名字显示在相应的view中
     */
    private void chooseReceiver() {
        setReceiverCount();
    }

    /**
     * 设置收件人的显示
     */
    protected void setReceiverCount() {
        // With one receiver the summary shows that name alone; with more, the first name gets
        // "..." and the total. For example, receiverCount 3 with two participants shows the first
        // participant's name plus "..." and "3". Participants are preferred over copied numbers
        // for the leading name.
        if (receiverCount > 0) {
            if (receiverCount == 1) {
                if (participants != null && participants.size() > 0) {
                    tvParticipants.setText(String.format(getString(R.string.select_people_ed1),
                            participants.get(0).getName()));//此时显示的第一个人的姓名后面不用...
                } else if (copyPhoneList != null && copyPhoneList.size() > 0) {
                    tvParticipants.setText(String.format(getString(R.string.select_people_ed1),
                            copyPhoneList.get(0).getName()));//此时显示的第一个人的姓名后面不用...
                }
            } else {
                if (participants != null && participants.size() > 0) {
                    tvParticipants.setText(String.format(getString(R.string.select_people_ed),
                            participants.get(0).getName() + "...", "" + receiverCount));
                } else if (copyPhoneList != null && copyPhoneList.size() > 0) {
                    tvParticipants.setText(String.format(getString(R.string.select_people_ed),
                            copyPhoneList.get(0).getName() + "...", "" + receiverCount));
                }
            }
            tvParticipants.setTextColor(getResources().getColor(R.color.color_459afe));
        } else {
            tvParticipants.setText(getString(R.string.select_people_hint));
            tvParticipants.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * 判断延时发送的时间是否正确，是否正确返回true,否则返回false
     */
    protected boolean isSend() {
        // Empty or "0" means no delay, which always passes. Otherwise the stored seconds are
        // compared with the current seconds; a time already past is rejected, though a time still
        // in the future passes even if it is now under five minutes away.
        if (TextUtils.isEmpty(delaytm) || "0".equals(delaytm)) {
            return true;
        }
        long nowTime = System.currentTimeMillis()/1000;
        if (nowTime > Long.parseLong(delaytm)) {
            ToolToast.showToast(this, getString(R.string.delaytm_tip));
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: template present; then either at least one per-receiver parameter row,
     * in parameter mode, or at least one contact or copied number. In parameter mode the receiver
     * lists are not required.
     */
    private void showSendNoticeDialog() {
        VoiceTemplate templateContent = contentFragment.getTemplateContent();
        if (templateContent == null) {
            ToolToast.showToast(getActivity(), getString(R.string.voice_notice_error_empty));
            return;
        }
        Intent intent = new Intent(mContext, SendPreviewDialog.class);
        int receiverCount = this.receiverCount;
        if (contentFragment.isOpenDifferentParam()) {
            if (!contentFragment.isExistDifferentParam()) {
                ToolToast.showToast(mContext, getString(R.string.select_people_params));
                return;
            }
        } else {
            if ((copyPhoneList == null || copyPhoneList.size() == 0) && (participants == null || participants.size() == 0)) {
                ToolToast.showToast(mContext, getString(R.string.select_people));
                return;
            }
        }
        // The request is built and stored in the field before the size limit check, so a later
        // preview result uses this exact request.
        request = getVoiceTemplateNoticeRequest(templateContent);
        intent.putExtra("KEY_CREATE_MEETING_REQUEST", request);
        // isSendMaxPeople decides whether the total is too large; when it returns true the preview
        // is not opened.
        if (isSendMaxPeople(this.receiverCount)) {
            return;
        }
        intent.putExtra("totalnum", receiverCount);
        intent.putExtra("KEY_SEND_TYPE", 3);
        startActivityForResult(intent, REQUEST_CODE_SEND_PREVIEW);
        AnimUtil.fromDownToUp(mActivity);
    }

    /**
     * 参数信息
     */
    private VoiceTemplateNoticeRequest getVoiceTemplateNoticeRequest(VoiceTemplate content) {
        VoiceTemplateNoticeRequest noticeRequest = new VoiceTemplateNoticeRequest();
        // 主题
        String differentContent = contentFragment.isOpenDifferentParam() ?
                contentFragment.getFirstDifferentParamContent() : contentFragment.getContent();
        differentContent = StrUtil.handleStr(differentContent);
        noticeRequest.setContent(differentContent);
        // Over 20 characters, the title is cut to the first 20. For example, 25 characters gives a
        // 20-character title, while exactly 20 is kept whole.
        if (differentContent.length() > 20) {
            noticeRequest.setTitle(differentContent.substring(0, 20));
        } else {
            noticeRequest.setTitle(differentContent);
        }

        noticeRequest.setDelaytm(delaytm);
        noticeRequest.setVcTmplId(content.getVcTmplId());
        // tmplSendType "2" pairs with the per-receiver parameter payload and "1" with the shared
        // parameter string; only one of the two is set.
        noticeRequest.setDevice("2");
        noticeRequest.setLangtype(getLanguage());
        noticeRequest.setParticipants(getSenderMember());
        boolean openDifferentParam = contentFragment.isOpenDifferentParam();
        noticeRequest.setTmplSendType(openDifferentParam ? "2" : "1");
        if (openDifferentParam) {
            noticeRequest.setTmplDifferentReceiver(contentFragment.getDifferentParamContent());
        } else {
            noticeRequest.setTmplSameParam(contentFragment.getSameParamContentString());
        }
        return noticeRequest;
    }

    /*
     * 获取所选择的联系人信息和复制的电话号码
     */
    protected List<SenderMember> getSenderMember() {
        // Contacts come first, each with its target id, role and department id, followed by copied
        // numbers, each with the phone as target, role "1" and an empty department.
        List<SenderMember> temps = new ArrayList<SenderMember>(0);
        //联系人
        for (int i = 0; i < participants.size(); i++) {
            temps.add(new SenderMember(participants.get(i).getTargetid(),
                    participants.get(i).getRole(), participants.get(i).getPdepid()));
        }
        //复制的电话号码
        if (copyPhoneList != null) {
            for (int i = 0; i < copyPhoneList.size(); i++) {
                temps.add(new SenderMember(copyPhoneList.get(i).getPhone(), "1", ""));
            }
        }
        return temps;
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_create_voice_notice;
    }

    @Override
    protected void destroy() {

    }

    //点击模板返回更新的界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTemplate(VoiceTemplate template) {
        if (template == null) {
            return;
        }
        VoiceTemplate selectedTemplate = contentFragment.getTemplateContent();
        if (selectedTemplate == null) {
            setTemplateContent(template);
        } else if (!selectedTemplate.getTmplId().equals(template.getTmplId())) {
            showReplaceTemplateDialog(template);
        } else {
            ToolToast.showToast(getActivity(), getString(R.string.voice_exist_selected));
        }
    }

    /**
     * History entries are VoiceTemplate rows with dbType 1, matched by tmplId. An existing row is
     * updated, otherwise a new one is inserted, and sortTime is set to now either way. The
     * preference flag records that at least one history entry exists.
     */
    private void saveToCommonHistory(VoiceTemplate template) {
        if (template == null) {
            return;
        }
        int num = DataSupport.where("tmplId=? and dbType=?", template.getTmplId(), String.valueOf(1)).count(VoiceTemplate.class);
        template.setDbType(1);
        template.setSortTime(System.currentTimeMillis());
        if (num > 0) {
            template.saveOrUpdate("tmplId=? and dbType=?", template.getTmplId(), String.valueOf(1));
        } else {
            template.save();
        }
        preference.saveBooleanData("KEY_HISTORY_VOICE_TEMPLATE_CACHE_EXIST", true);
    }
}
