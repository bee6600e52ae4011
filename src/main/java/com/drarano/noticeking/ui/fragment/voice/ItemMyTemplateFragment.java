/*
 * Lists the voice templates the user has submitted, with a button that opens
 * CreateVoiceTemplateActivity. loadDataOnce shows JSON cached under "KEY_VOICE_TEMPLATE_CACHE".
 * onStart sends a getMySubmitTemplate request when the fragment is visible, and setUserVisibleHint
 * sends it again each later time the fragment becomes visible. getData replaces the list only for
 * the reply whose seqid matches the latest request. A template can be selected, which posts it on
 * EventBus, only when its audit and template states match fixed values. Otherwise a tip is shown,
 * and editing reopens the create screen with the template's fields.
 */
package com.drarano.noticeking.ui.fragment.voice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.voice.MyVoiceTemplateResponse;
import com.drarano.noticeking.bean.voice.VoiceTemplate;
import com.drarano.noticeking.bean.voice.VoiceTemplateResponse;
import com.drarano.noticeking.business.voice.VoiceApi;
import com.drarano.noticeking.ui.activity.notice.create.CreateVoiceTemplateActivity;
import com.drarano.noticeking.ui.adapter.voice.FillVoiceTemplateAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemMyTemplateFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private FillVoiceTemplateAdapter adapter;
    /**
     * Shared with the adapter, which updateAdapter creates lazily. It is changed in place before
     * each update.
     */
    private List<VoiceTemplate> dataList = new ArrayList<>();
    private String seqId;
    private ToolSharedPreference preference;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        preference = new ToolSharedPreference(getContext().getApplicationContext(), "KEY_CACHE_PREFERENCE");

        view.findViewById(R.id.create_template_tv).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.item_list1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void loadDataOnce() {
        // Same prefix as the keys in ItemVoiceTemplateFragment but with no type suffix, so it does
        // not read their entries.
        String KEY_CACHE = "KEY_VOICE_TEMPLATE_CACHE";
        String string = preference.getStringData(KEY_CACHE, "");
        if (!StrUtil.isEmpty(string)) {
            VoiceTemplateResponse templateResponse = new Gson().fromJson(string, VoiceTemplateResponse.class);
            if (templateResponse != null && templateResponse.isSuccess()) {
                List<VoiceTemplate> tmplList = templateResponse.getTmplList();
                if (tmplList != null) {
                    dataList.addAll(tmplList);
                }
                updateAdapter();
            }
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_my_voice_submit;
    }

    /**
     * Stays true until onStart has sent the first request while visible. Until then
     * setUserVisibleHint sends nothing, so the first load does not send the request twice.
     */
    boolean isFirstRunOnStart = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every later switch to visible sends a new request and overwrites seqId, so only the
        // newest reply is accepted.
        if (isVisibleToUser && !isFirstRunOnStart) {
            VoiceApi api = new VoiceApi();
            seqId = api.getMySubmitTemplate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()) {
            VoiceApi api = new VoiceApi();
            seqId = api.getMySubmitTemplate();
            isFirstRunOnStart = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MyVoiceTemplateResponse event) {
        if (seqId == null || !seqId.equals(event.getSeqid())) {
            return;
        }
        // A reply with ret other than "0" leaves the current list and its visibility unchanged.
        if (!"0".equals(event.getRet())) {
            return;
        }
        dataList.clear();
        List<VoiceTemplate> list = event.getTmplList();
        if (list != null) {
            dataList.addAll(list);
        }
        updateAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_template_tv:
                Intent intent = new Intent(mContext, CreateVoiceTemplateActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the adapter over dataList on the first call and only notifies it afterwards. The list
     * view is hidden while dataList is empty.
     */
    private void updateAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new FillVoiceTemplateAdapter(dataList, 2, new FillVoiceTemplateAdapter.OnViewClickListener() {
                @Override
                public void onClick(VoiceTemplate template) {
                    // Only a template with audit state "3" and template state "2" is posted for
                    // use. Any other one shows its audit description, or the default tip when the
                    // description is empty.
                    if ("3".equals(template.getAuditState())
                            && "2".equals(template.getTmplState())) {
                        EventBus.getDefault().post(template);
                    } else {
                        if (!TextUtils.isEmpty(template.getAuditDec())) {
                            ToolToast.showToast(getContext(), template.getAuditDec(), true);
                        } else {
                            ToolToast.showToast(getContext(), getString(R.string.voice_select_tip_no_pass));
                        }
                    }
                }

                @Override
                public void onEditClick(VoiceTemplate template) {
                    Intent intent = new Intent(mContext, CreateVoiceTemplateActivity.class);
                    intent.putExtra("templateId", template.getTmplId());
                    intent.putExtra("templateContent", template.getTmplContent());
                    // Template range "3" is passed on as 1; every other value, null included,
                    // becomes 2.
                    if ("3".equals(template.getTmplRange())) {
                        intent.putExtra("templateRange", 1);
                    } else {
                        intent.putExtra("templateRange", 2);
                    }
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
        }
        if (dataList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
