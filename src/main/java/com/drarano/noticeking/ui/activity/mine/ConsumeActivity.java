/*
 * Shows the user's recharge records in a RecyclerView with pull-to-refresh. initView sets the
 * title and back button, and initSwipeRefresh builds the refresh layout and the list, whose
 * adapter is given the data list. The first load is posted TIME ms after initData, and each pull
 * clears data and loads again. getConsume posts to fin_RchgRec.hts through the app's OkHttp
 * manager and parses the JSON with Gson. It then waits another TIME ms on mHandler before
 * appending the records or showing the error text, and stops the spinner.
 */
package com.drarano.noticeking.ui.activity.mine;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.RchgrecVoList;
import com.drarano.noticeking.bean.response.RechargeRecordResponse;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.ConsumeAdapter;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 消费记录
 */
@Deprecated
public class ConsumeActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 下拉刷新
	 */
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * 下拉刷新控件所需
	 */
	private RecyclerView recycler;
	private ConsumeAdapter adapter;
	private List<RchgrecVoList> data;
	private final String TAG = ConsumeActivity.class.getSimpleName();
	/**
	 * Delay in milliseconds for the first load, for each refresh and before a success or error
	 * result is applied.
	 */
	private final int TIME = 1000;
	@Override
	protected void initView() {

		TextView tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.mine_consume_count));
		findViewById(R.id.linear_back).setOnClickListener(this);
		initSwipeRefresh();
	}

	private void initSwipeRefresh(){
		//下拉刷新
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_consume_layout_refreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// data is the list given to the adapter; it is cleared first so a refresh
						// does not append to the old records.
						data.clear();
						getConsume();
					}
				}, TIME);
			}
		});
		// Posted so the spinner is turned on after the layout is attached, which shows it during
		// the first load.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		//初始化SwipeRefreshLayout样式
		swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
		swipeRefreshLayout.setEnabled(true);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		recycler = (RecyclerView) findViewById(R.id.activity_consume_layout_list);
		recycler.setLayoutManager(linearLayoutManager);

		// Created here in initView, so it exists before the delayed load in initData or any
		// refresh touches it.
		data = new ArrayList<RchgrecVoList>();
		adapter = new ConsumeAdapter(this, data);
		recycler.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getConsume();
			}
		}, TIME);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.linear_back://返回
				finish();
				break;
		}
	}

	/**
	 * 获取消费记录
	 */
	private void getConsume(){
		// The request parameters come from JavaInterfaceParams; this method adds none of its own.
		HashMap params= JavaInterfaceParams.getParamsConSume();
		App app= (App) getApplicationContext();
		app.getOkHttpManager().post(ConfigIP.RECHARGE_URL + "fin_RchgRec.hts", params, new ICommonCallBack() {
			@Override
			public void onSuccess(Call call, final String response) {
				// Gson maps the body onto RechargeRecordResponse; UI changes below are posted to
				// mHandler instead of run on the callback thread.
				final RechargeRecordResponse httpResponse = new Gson().fromJson(response, RechargeRecordResponse.class);
				// A result code of "0" means success; any other code shows getErrInfo in a toast.
				if("0".equals(httpResponse.getResultCode())){
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							adapter.addItem(httpResponse.getTzRchgrecVoList());
							swipeRefreshLayout.setRefreshing(false);
						}
					}, TIME);
				}else {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ToolToast.showToast(getApplicationContext(),httpResponse.getErrInfo());
							swipeRefreshLayout.setRefreshing(false);
						}
					}, TIME);
				}
			}

			@Override
			public void onFailure(Call call, Object error) {
				MontLog.e(TAG,"请求失败");
				// On failure the spinner is stopped right away, with no delay and no message to
				// the user.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				});
			}
		});
	}
	@Override
	protected int bindLayout() {
		return R.layout.activity_consume_layout;
	}

	@Override
	protected void destroy() {

	}
}
