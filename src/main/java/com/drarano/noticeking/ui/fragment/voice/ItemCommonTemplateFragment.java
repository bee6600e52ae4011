/*
 * Shows a two-pane picker of common voice templates for the level code passed in the arguments.
 * The left ListView lists LevelBean categories, and the right RecyclerView lists the templates of
 * the chosen category. loadDataOnce first fills both panes from JSON cached in shared preferences,
 * then asks VoiceApi for fresh data and keeps the returned seqid. getData accepts only the reply
 * with that seqid and passes it to refreshAdapter, which rebuilds the categories and shows the
 * first one's templates. Tapping a template posts that VoiceTemplate on EventBus.
 */
package com.drarano.noticeking.ui.fragment.voice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.LevelBean;
import com.drarano.noticeking.bean.voice.CommonVoiceTemplateResponse;
import com.drarano.noticeking.bean.voice.VoiceTemplate;
import com.drarano.noticeking.business.voice.VoiceApi;
import com.drarano.noticeking.ui.adapter.Model2Adapter;
import com.drarano.noticeking.ui.adapter.voice.VoiceTemplateAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemCommonTemplateFragment extends BaseFragment {

    /**
     * Argument key read in loadDataOnce. It also becomes the suffix of the cache key, so each
     * level code has its own cache entry.
     */
    public static final String PARAM_LEVEL_CODE = "levelCode";
    private static final String TAG = "ItemCommonTemplateFragment";

    private List<LevelBean> levelList = new ArrayList<>();
    /**
     * Maps each category to its templates. Lookups always pass the same LevelBean objects stored
     * in levelList, so the stored key is found again.
     */
    private HashMap<LevelBean, List<VoiceTemplate>> map = new HashMap<>();
    /**
     * Backs adapterTempDetail. It is changed in place and then followed by notifyDataSetChanged,
     * so the adapter keeps the same list reference.
     */
    private List<VoiceTemplate> dataListDetail = new ArrayList<>();
    private Model2Adapter adapterTemp;
    private VoiceTemplateAdapter adapterTempDetail;
    private ListView list;
    private RecyclerView listDetail;
    private String seqId;
    private ToolSharedPreference preference;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Same preference file as the other voice-template fragments. The entries are kept apart
        // only by their key strings.
        preference = new ToolSharedPreference(getContext().getApplicationContext(), "KEY_CACHE_PREFERENCE");
        list = (ListView) view.findViewById(R.id.fragment_item_list1);
        adapterTemp = new Model2Adapter(getActivity(), levelList);
        list.setAdapter(adapterTemp);
        listDetail = (RecyclerView) view.findViewById(R.id.fragment_item_list2);
        listDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterTempDetail = new VoiceTemplateAdapter(dataListDetail, new VoiceTemplateAdapter.OnViewClickListener() {
            @Override
            public void onClick(VoiceTemplate template) {
                EventBus.getDefault().post(template);
            }
        });
        listDetail.setAdapter(adapterTempDetail);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row, then swaps the right pane to that category's templates. A
                // category with no map entry leaves the pane empty.
                adapterTemp.setClickPosition(position);
                dataListDetail.clear();
                List<VoiceTemplate> list = map.get(levelList.get(position));
                if (list != null) {
                    dataListDetail.addAll(list);
                }
                adapterTempDetail.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadDataOnce() {
        Bundle arguments = getArguments();
        String levelCode = arguments.getString(PARAM_LEVEL_CODE);
        // For example, level code "A1" gives the key "KEY_COMMON_VOICE_TEMPLATE_CACHEA1". The
        // cache is only read here.
        String KEY_CACHE = "KEY_COMMON_VOICE_TEMPLATE_CACHE" + levelCode;
        String string = preference.getStringData(KEY_CACHE, "");
        if (!StrUtil.isEmpty(string)) {
            CommonVoiceTemplateResponse templateResponse = new Gson().fromJson(string, CommonVoiceTemplateResponse.class);
            if (templateResponse != null && templateResponse.isSuccess()) {
                // The cached copy is shown first, so the panes have content before the network
                // reply replaces it.
                refreshAdapter(templateResponse);
            }
        }
        VoiceApi api = new VoiceApi();
        // Any CommonVoiceTemplateResponse whose seqid differs from this one is ignored by getData.
        seqId = api.getCommonVoiceTemplate(levelCode);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_item_voice_common;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CommonVoiceTemplateResponse event) {
        // seqId stays null until loadDataOnce sends the request, so events that arrive earlier are
        // dropped.
        if (seqId == null || !seqId.equals(event.getSeqid())) {
            return;
        }
        if ("0".equals(event.getRet())) {
            refreshAdapter(event);
        }
    }

    private void refreshAdapter(CommonVoiceTemplateResponse event) {

        // Both the cached path and the event path come through here, so the null and ret checks
        // cover the cached JSON as well.
        if (event == null) {
            return;
        }
        if (!"0".equals(event.getRet())) {
            return;
        }
        List<CommonVoiceTemplateResponse.VoiceTemplateLevel> vcTmpllist = event.getVcTmpllist();
        // A null list leaves the current panes as they are, but both adapters are still notified
        // below.
        if (vcTmpllist != null) {
            levelList.clear();
            dataListDetail.clear();
            for (int i = 0; i < vcTmpllist.size(); i++) {
                CommonVoiceTemplateResponse.VoiceTemplateLevel data = vcTmpllist.get(i);
                if (data == null) {
                    continue;
                }
                LevelBean bean = new LevelBean();
                bean.setSortcode(data.getSortcode());
                bean.setSortdes(data.getSortdes());
                levelList.add(bean);
                List<VoiceTemplate> vcTmpls = data.getVcTmpls();
                // A category without templates gets no map entry. Both lookups treat a null result
                // as an empty list.
                if (vcTmpls != null) {
                    map.put(bean, vcTmpls);
                }
            }
            adapterTemp.clear();
            adapterTemp.addAll(levelList);
            // The first category's templates are shown by default after each rebuild.
            if (levelList.size() > 0) {
                List<VoiceTemplate> list = map.get(levelList.get(0));
                if (list != null) {
                    dataListDetail.addAll(list);
                }
            }
        }
        adapterTemp.notifyDataSetChanged();
        adapterTempDetail.notifyDataSetChanged();
    }
}
