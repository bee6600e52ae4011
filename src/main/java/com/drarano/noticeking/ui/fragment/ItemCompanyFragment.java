/*
 * Shows a single list of company notice templates and lets the user pick one. loadDataOnce first
 * fills the list from a JSON response cached in shared preferences, then asks the server for page
 * 1 of the company templates. The reply arrives through the EventBus subscriber getData, which
 * accepts only the reply whose seqid matches the stored request and passes it to refreshAdapter.
 * Tapping a template posts it as an ExpressContentBean, may cache it and open the notice editor,
 * and then finishes the host activity.
 */
package com.drarano.noticeking.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CacheExpressNotice;
import com.drarano.noticeking.bean.CompanyTmpl;
import com.drarano.noticeking.bean.ExpressContentBean;
import com.drarano.noticeking.bean.request.QueryNoticeCompanyTemplateRequest;
import com.drarano.noticeking.bean.response.QueryNoticeCompanyTemplateResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.notice.create.CreateExpressNoticeNewActivity;
import com.drarano.noticeking.ui.adapter.SmModelMoreAdapter;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class ItemCompanyFragment extends BaseFragment {

	private static final String TAG = "ItemCompanyFragment";
	private ListView list_temp_detail;
	/**
	 * Reassigning this field in loadDataOnce does not change the list the adapter was built with,
	 * so the rows shown and read back on click come from the adapter's getAllData.
	 */
	private List<CompanyTmpl> tempDetail;

	private SmModelMoreAdapter adapterTempDetail;
	private RelativeLayout rl_empty;
	/**
	 * Kept so getData can tell its own reply apart, by seqid, from other company-template replies
	 * on the bus.
	 */
	private QueryNoticeCompanyTemplateRequest templateRequest;

	private LinearLayout ll_list;

	private ToolSharedPreference preference;
	@Override
	protected int bindLayout() {
		return R.layout.fragment_item;
	}

	/**
	 * Selected template id taken from the arguments, used here only to highlight the matching row.
	 */
	private String selecttemplte = "";
	/**
	 * Caller code from the TEMPLETE_FROM_TYPE argument; it is copied into each posted bean, and
	 * the value "6" also caches the choice and opens the editor.
	 */
	private String fromWhere;

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// The shared layout has two lists; this fragment has no category column, so the first list
		// is hidden and only the template list is used.
		view.findViewById(R.id.fragment_item_list1).setVisibility(View.GONE);
		ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
		rl_empty = (RelativeLayout) view.findViewById(R.id.ll_template_empty);
		preference=new ToolSharedPreference(getContext().getApplicationContext(), "KEY_CACHE_PREFERENCE");

		list_temp_detail = (ListView) view.findViewById(R.id.fragment_item_list2);
		adapterTempDetail = new SmModelMoreAdapter<>(getActivity(), tempDetail);
		list_temp_detail.setAdapter(adapterTempDetail);
		list_temp_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are read back from the adapter's data, which refreshAdapter replaces, so
				// the position maps to the list currently shown.
				CompanyTmpl companyTmpl = (CompanyTmpl) adapterTempDetail.getAllData().get(position);

				ExpressContentBean   expressContentBean=new ExpressContentBean();
				expressContentBean.content=StrUtil.getTemplateContent(companyTmpl.getTmplContent());
				expressContentBean.templteid=companyTmpl.getTmplId();
				// "2" tags the choice as a company template; ItemFragment uses "3" for its
				// templates.
				expressContentBean.templtetype="2";
				expressContentBean.fromWhere=fromWhere;
				// Posted before the fromWhere check, so subscribers receive the choice for every
				// caller, not only for "6".
				EventBus.getDefault().post(expressContentBean);
				if("6".equals(fromWhere)){
					// isEditTemp becomes true when the content contains any one of the four
					// markers TEXT, NUM, DATE or TIME; content with only a DATE marker still sets
					// it.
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
					// Updates the newest cached notice draft in place, or starts a new one if the
					// table is empty, so the editor opened below finds the chosen template there.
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
				// Runs for every caller, so the picker closes after any selection.
				getActivity().finish();
			}
		});
	}

	@Override
	protected void loadDataOnce() {
		tempDetail = new ArrayList<>();
		Bundle bundle = getArguments();
		// Arguments must be set, and initView must already have created adapterTempDetail and
		// preference, since both are used here.
		selecttemplte = bundle.getString("TEMPLETE_SELECT");
		adapterTempDetail.setSelectBg(selecttemplte);
		fromWhere = bundle.getString("TEMPLETE_FROM_TYPE");


		// The cached response fills the list while the network request is pending; a blank string
		// or an unsuccessful cached response is skipped.
		String modelJson=preference.getStringData("KEY_CACHE_COMPANY_MODE", "");
		if(!StrUtil.isEmpty(modelJson)) {
			Gson gson=new Gson();
			QueryNoticeCompanyTemplateResponse response =gson.fromJson(modelJson, QueryNoticeCompanyTemplateResponse.class);
			if(response!= null&&response.isSuccess())
				refreshAdapter(response);
		}

		NoticeManager noticeManager = new NoticeManager(getActivity());
		// Only page 1 is requested, with page size 50, and no further page is fetched.
		templateRequest = noticeManager.getQueryCompayTempleteRequest(1, 50, "2");//2 表示公司模板
		NoticeApi loaderApi = new NoticeApi(getActivity());
		loaderApi.queryCompanyTemplet(templateRequest);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getData(QueryNoticeCompanyTemplateResponse response) {
		// Replies whose seqid differs, or that arrive before loadDataOnce has created the request,
		// are ignored.
		if (templateRequest != null && templateRequest.getSeqid().equals(response.getSeqid())) {
			// A ret of "0" means success; any other code shows the server's desc text as a toast
			// and leaves the list unchanged.
			if ("0".equals(response.getRet())) {
				refreshAdapter(response);
			} else {
				ToolToast.showToast(getActivity(), response.getDesc());
			}
			return;
		}
	}

	/**
	 * Replaces the adapter rows with the response's templates and shows the list. A null or empty
	 * list, or any exception, shows the empty placeholder instead and does not clear the old
	 * adapter rows.
	 */
	private void refreshAdapter(QueryNoticeCompanyTemplateResponse response) {
		try {
			List<CompanyTmpl> tmpllist = response.getTmplList();
			if (tmpllist != null&&tmpllist.size()>0) {
				adapterTempDetail.clear();
				adapterTempDetail.addAll(tmpllist);
				ll_list.setVisibility(View.VISIBLE);
				rl_empty.setVisibility(View.GONE);
			}else {
				ll_list.setVisibility(View.GONE);
				rl_empty.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		    ll_list.setVisibility(View.GONE);
			rl_empty.setVisibility(View.VISIBLE);
		}
	}
}
