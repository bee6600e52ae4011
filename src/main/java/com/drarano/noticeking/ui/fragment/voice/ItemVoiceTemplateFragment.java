/*
 * Shows one of three voice-template lists, chosen by the int "type" argument: person, company or
 * history. History reads up to 10 VoiceTemplate rows stored locally through LitePal with dbType
 * "1", newest sortTime first. Person and company first show JSON cached under
 * "KEY_VOICE_TEMPLATE_CACHE" plus the type number, then ask VoiceApi and replace the list when the
 * reply with the matching seqid arrives. updateViewStatus switches between the list and a per-type
 * empty message, and only the person type offers the create button. Tapping a template posts it on
 * EventBus.
 */
package com.drarano.noticeking.ui.fragment.voice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.voice.CompanyVoiceTemplateResponse;
import com.drarano.noticeking.bean.voice.PersonVoiceTemplateResponse;
import com.drarano.noticeking.bean.voice.VoiceTemplate;
import com.drarano.noticeking.bean.voice.VoiceTemplateResponse;
import com.drarano.noticeking.business.voice.VoiceApi;
import com.drarano.noticeking.ui.activity.notice.create.CreateVoiceTemplateActivity;
import com.drarano.noticeking.ui.adapter.voice.VoiceTemplateAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class ItemVoiceTemplateFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ItemVoiceTemplateFragment";

    public static final String PARAM_TYPE = "type";

    public static final int TYPE_PERSON = 1;
    public static final int TYPE_COMPANY = 2;
    public static final int TYPE_HISTORY = 3;
    /**
     * Set in loadDataOnce. Before that it is 0, which matches none of the three types.
     */
    private int type;

    private VoiceTemplateAdapter adapter;
    private List<VoiceTemplate> dataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private String seqId;
    private ToolSharedPreference preference;
    private TextView tvEmpty;
    private TextView tvCreateTemplate;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        preference = new ToolSharedPreference(getContext().getApplicationContext(), "KEY_CACHE_PREFERENCE");

        tvEmpty = (TextView) view.findViewById(R.id.empty_tv);
        tvCreateTemplate = (TextView) view.findViewById(R.id.create_template_tv);
        tvCreateTemplate.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.item_list1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VoiceTemplateAdapter(dataList, new VoiceTemplateAdapter.OnViewClickListener() {
            @Override
            public void onClick(VoiceTemplate template) {
                EventBus.getDefault().post(template);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadDataOnce() {
        Bundle arguments = getArguments();
        // getInt returns 0 when the key is missing. In that case no request is sent, and an empty
        // list leaves the views as they are.
        type = arguments.getInt(PARAM_TYPE);
        // The cache is loaded before the request, so the cached list stays on screen until the
        // reply replaces it.
        loadCacheTemplateData();
        requestTemplateData();
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_item_voice_template;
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
     * 加载历史缓存数据用来展示
     */
    private void loadCacheTemplateData() {
        if (type == TYPE_HISTORY) {
            // Filters on dbType "1", sorts by sortTime descending and keeps at most 10 rows.
            List<VoiceTemplate> data = DataSupport.where("dbType = ? ", "1").order("sortTime desc").limit(10).find(VoiceTemplate.class);
            refreshAdapter(data);
        } else {
            // For example, TYPE_COMPANY (2) reads "KEY_VOICE_TEMPLATE_CACHE2".
            String KEY_CACHE = "KEY_VOICE_TEMPLATE_CACHE" + type;
            String string = preference.getStringData(KEY_CACHE, "");
            if (!StrUtil.isEmpty(string)) {
                VoiceTemplateResponse templateResponse = new Gson().fromJson(string, VoiceTemplateResponse.class);
                if (templateResponse != null && templateResponse.isSuccess()) {
                    refreshAdapter(templateResponse.getTmplList());
                }
            }
        }
        // refreshAdapter already calls this when there is data. This call also covers an empty or
        // unreadable cache, so the empty message still appears.
        updateViewStatus();
    }

    /**
     * 请求服务器返回的数据
     */
    private void requestTemplateData() {
        VoiceApi api = new VoiceApi();
        // TYPE_HISTORY has no case here. seqId then stays null, both getData handlers drop every
        // reply, and history shows only local rows.
        switch (type) {
            case TYPE_PERSON:
                seqId = api.getPersonTemplate();
                break;
            case TYPE_COMPANY:
                seqId = api.getCompanyTemplate();
                break;
        }
    }


    /**
     * There is one subscriber per response class, but both check the same seqId, so only the reply
     * to this fragment's own request is applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(PersonVoiceTemplateResponse event) {
        if (seqId == null || !seqId.equals(event.getSeqid())) {
            return;
        }
        onResponseData(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CompanyVoiceTemplateResponse event) {
        if (seqId == null || !seqId.equals(event.getSeqid())) {
            return;
        }
        onResponseData(event);
    }

    private void onResponseData(VoiceTemplateResponse event) {
        // A reply with ret other than "0" keeps the list currently shown.
        if ("0".equals(event.getRet())) {
            refreshAdapter(event.getTmplList());
        }
    }

    /**
     * Replaces the whole list. A null list empties it, and then the empty state is shown.
     */
    private void refreshAdapter(List<VoiceTemplate> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        updateViewStatus();
    }

    private void updateViewStatus() {
        // For a type outside the three constants, an empty list changes no views.
        if (dataList.isEmpty()) {
            if (type == TYPE_HISTORY) {
                recyclerView.setVisibility(View.GONE);
                tvEmpty.setText(R.string.voice_template_history_empty);
                tvCreateTemplate.setVisibility(View.GONE);
            } else if (type == TYPE_PERSON) {
                recyclerView.setVisibility(View.GONE);
                tvEmpty.setText(R.string.voice_template_person_empty);
                tvCreateTemplate.setVisibility(View.VISIBLE);
            } else if (type == TYPE_COMPANY) {
                recyclerView.setVisibility(View.GONE);
                tvEmpty.setText(R.string.voice_template_company_empty);
                tvCreateTemplate.setVisibility(View.GONE);
            }
        } else {
            // Whenever there is data, the empty text is cleared and the create button is hidden,
            // whatever the type.
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setText("");
            tvCreateTemplate.setVisibility(View.GONE);
        }
    }
}
