/*
 * Shows express-notice templates in two linked lists: a category column and the templates of the
 * chosen category. loadDataOnce takes a category code from the arguments, fills the lists from a
 * per-code cached JSON response, and then requests templates from the server. The EventBus
 * subscriber getData accepts only the reply matching the stored request's seqid. refreshAdapter
 * turns each returned group into a LevelBean, records its templates in map and shows the first
 * group; tapping a category swaps the right-hand list using map. Tapping a template posts it, may
 * cache it for the editor, and finishes the host activity.
 */
package com.drarano.noticeking.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CacheExpressNotice;
import com.drarano.noticeking.bean.ExpressContentBean;
import com.drarano.noticeking.bean.noticetempl.LevelBean;
import com.drarano.noticeking.bean.noticetempl.Template;
import com.drarano.noticeking.bean.noticetempl.Tmpl;
import com.drarano.noticeking.bean.request.QueryExpressNoticeTemplateRequest;
import com.drarano.noticeking.bean.response.QueryExpressNoticeTemplateResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.notice.create.CreateExpressNoticeNewActivity;
import com.drarano.noticeking.ui.adapter.Model2Adapter;
import com.drarano.noticeking.ui.adapter.SmModelMoreAdapter;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class ItemFragment extends BaseFragment {

	private static final String TAG = "ItemFragment";
	private ListView list_temp;
	private ListView list_temp_detail;
	/**
	 * One LevelBean per non-null group of the last response, in response order; positions in
	 * list_temp index into it.
	 */
	private List<LevelBean> levelBeanlist;
	private List<Template> tempDetail;
	/**
	 * Keyed by the same LevelBean instances stored in levelBeanlist, so a lookup with a bean from
	 * that list finds its templates; refreshAdapter puts an empty list for groups without
	 * templates.
	 */
	private HashMap<LevelBean, List<Template>> map;
	private Model2Adapter adapterTemp;
	private SmModelMoreAdapter adapterTempDetail;
	/**
	 * Stored so getData can match replies by seqid.
	 */
	private QueryExpressNoticeTemplateRequest templateRequest;
	private ToolSharedPreference preference;
	@Override
	protected int bindLayout() {
		return R.layout.fragment_item;
	}

	private String selecttemplte= "";
	/**
	 * The value "6" makes a template tap also cache the choice and open the editor.
	 */
	private String fromWhere;

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		preference=new ToolSharedPreference(getContext().getApplicationContext(), "KEY_CACHE_PREFERENCE");
		list_temp = (ListView) view.findViewById(R.id.fragment_item_list1);
		adapterTemp = new Model2Adapter(getActivity(), levelBeanlist);
		list_temp.setAdapter(adapterTemp);

		list_temp_detail = (ListView) view.findViewById(R.id.fragment_item_list2);
		adapterTempDetail = new SmModelMoreAdapter<>(getActivity(), tempDetail);
		list_temp_detail.setAdapter(adapterTempDetail);

		list_temp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped category in the adapter, then shows that category's templates;
				// the position indexes levelBeanlist, which refreshAdapter keeps in the same order
				// as the adapter rows.
				adapterTemp.setClickPosition(position);
				adapterTempDetail.clear();
				adapterTempDetail.addAll(map.get(levelBeanlist.get(position)));
			}
		});
		list_temp_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Template template = (Template) adapterTempDetail.getAllData().get(position);
				String tmplcontent=template.getTmplcontent();
					   ExpressContentBean   expressContentBean=new ExpressContentBean();
					expressContentBean.content= StrUtil.getTemplateContent(tmplcontent);
					expressContentBean.templteid=template.getTmplid();
					// "3" tags the choice as coming from this template list; the company list uses
					// "2".
					expressContentBean.templtetype="3";
					expressContentBean.fromWhere=fromWhere;
					// Posted for every caller, before the "6" branch.
					EventBus.getDefault().post(expressContentBean);
					if("6".equals(fromWhere)){
						// Becomes true if the content contains any one of the four placeholder
						// markers; a single marker is enough.
						boolean isEditTemp=false;
						if(expressContentBean.content.contains(GlobalConstant.Notice.TEXT)){
							isEditTemp=true;
						}
						if(expressContentBean.content.contains(GlobalConstant.Notice.NUM)){
							isEditTemp=true;
						}
						if(expressContentBean.content.contains(GlobalConstant.Notice.DATE)){
							isEditTemp=true;
						}
						if(expressContentBean.content.contains(GlobalConstant.Notice.TIME)){
							isEditTemp=true;
						}
						// Reuses the latest cached draft row, or creates one if none exists, then
						// saves the template fields so the editor can load them.
						CacheExpressNotice cacheExpressNotice = DataSupport.findLast(CacheExpressNotice.class);
						if (cacheExpressNotice == null) {
							cacheExpressNotice = new CacheExpressNotice();
						}
						cacheExpressNotice.setTemplateContent(expressContentBean.content);
						cacheExpressNotice.setIsEditTemp(isEditTemp);
						cacheExpressNotice.setSelecttemplte(expressContentBean.templteid);
						cacheExpressNotice.setSelecttempltetype(expressContentBean.templtetype);
						cacheExpressNotice.save();
						Bundle bundle = new Bundle();
						bundle.putInt("TYPE", 2);
						forward(CreateExpressNoticeNewActivity.class, bundle);
					}
					// Closes the picker after every template tap.
					getActivity().finish();

			}
		});
	}

	@Override
	protected void loadDataOnce() {
		levelBeanlist = new ArrayList<>();
		map = new HashMap<>();
		tempDetail = new ArrayList<>();
		Bundle bundle = getArguments();
		// Category code chosen by the caller; it also picks the cache key, so code "7" reads
		// KEY_CACHE_EXPRESS_MODE_MORE7.
		String code = bundle.getString("code");
		selecttemplte = bundle.getString("TEMPLETE_SELECT");
		adapterTempDetail.setSelectBg(selecttemplte);
		fromWhere = bundle.getString("TEMPLETE_FROM_TYPE");
              String key="KEY_CACHE_EXPRESS_MODE_MORE"+code;

		// The cached response is shown first; an empty string or an unsuccessful response is
		// skipped, and the lists stay empty until the server replies.
		String modelJson=preference.getStringData(key, "");
		if(!StrUtil.isEmpty(modelJson)) {
			Gson gson=new Gson();
			QueryExpressNoticeTemplateResponse	response=gson.fromJson(modelJson,QueryExpressNoticeTemplateResponse.class);
			if(response!= null&&response.isSuccess())
				refreshAdapter(response);
		}

		String tmplType = "";
		// Code "0" is not sent as a category: the request goes out with an empty code and tmplType
		// "1". Any other code is sent as given, with an empty tmplType. This runs after the cache
		// key is built, so the key still uses the original code.
		if ("0".equals(code)) {
			tmplType = "1";
			code = "";
		}

		NoticeManager noticeManager = new NoticeManager(getActivity());
		//获取通知模板
		templateRequest = noticeManager.getQueryExpressNoticeTempleteRequest(1, 500, code, "", tmplType);
		NoticeApi loaderApi = new NoticeApi(getActivity());
		// Requests page 1 with page size 500; the second argument 2 is passed through to
		// NoticeApi.
		loaderApi.queryExpressNoticeTemplet(templateRequest, 2);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getData(QueryExpressNoticeTemplateResponse response) {
		// Replies for other requests, or that arrive before templateRequest exists, are dropped.
		if (templateRequest != null && templateRequest.getSeqid().equals(response.getSeqid())) {
			if ("0".equals(response.getRet())) {
				refreshAdapter(response);
			} else {
				ToolToast.showToast(getActivity(), response.getDesc());
			}
			return;
		}
	}

	/**
	 * Rebuilds the categories from the response. A null list leaves both lists unchanged, and any
	 * exception is logged while the lists keep what they showed.
	 */
	private void refreshAdapter(QueryExpressNoticeTemplateResponse response) {
		try {
			List<Tmpl> tmpllist = response.getTmpllist();
			if (tmpllist != null) {
				levelBeanlist.clear();
				boolean isSet=false;
				for (int i=0;i< tmpllist.size();i++) {
					Tmpl tmpl=tmpllist.get(i);
					if(tmpl!=null) {
						LevelBean bean = new LevelBean();
						bean.setSortcode(tmpl.getSortcode());
						bean.setSortdes(tmpl.getSortdes());
						levelBeanlist.add(bean);
						// Groups without templates map to an empty list, so the category click
						// handler can addAll the result directly.
						map.put(bean, tmpl.getTmpletes() != null ? tmpl.getTmpletes() : new ArrayList<Template>());
						// With groups whose sortcodes are "0" and "5", two categories are built,
						// isSet becomes true and the category column is hidden, while the
						// right-hand list shows the first group's templates.
						if("0".equals(tmpl.getSortcode())){
							isSet=true;
						}
					}
				}
				// Adapter rows are replaced in the same order as levelBeanlist, so click positions
				// line up.
				adapterTemp.clear();
				adapterTemp.addAll(levelBeanlist);
				if(isSet){
					list_temp.setVisibility(View.GONE);
				}
				adapterTempDetail.clear();
				// Defaults the template list to the first category; with no groups the template
				// list stays empty.
				if (levelBeanlist.size() > 0) {
					adapterTempDetail.addAll(map.get(levelBeanlist.get(0)));
				}
			}
		} catch (Exception e) {
			MontLog.e(TAG, "refreshAdapter failed: " + e);
		}
	}
}
