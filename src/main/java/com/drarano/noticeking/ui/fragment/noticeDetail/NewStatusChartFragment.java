/*
 * Base fragment that draws a notice's status chart in a WebView from a bundled HTML page and
 * offers a data-export button. Subclasses fill allCount, timing and chartString, then call
 * setChartData. setChartData either shows a message in tv_reload or loads the asset page. When
 * that page finishes loading, chartString is passed to its javascriptwith function. The page calls
 * back through the "android" JavaScript interface: jsCallAndroidDrawFinish reveals the chart, and
 * jsCallAndroidArgs routes to clickRequest, which subclasses override.
 */
package com.drarano.noticeking.ui.fragment.noticeDetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.NoticeDetailStatuBean;
import com.drarano.noticeking.ui.activity.notice.send.NoticeDetailDataOutPutActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewBaseNoticeDetailActivity;
import com.drarano.noticeking.ui.adapter.SendAdapter;
import com.drarano.noticeking.ui.fragment.BaseLoadMoreFragment;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.SystemEnv;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class NewStatusChartFragment extends BaseLoadMoreFragment implements SendAdapter.ClickPhoneListener
{
	private final String TAG = "NewStatusChartFragment";

	public static final String FRAGMENTTYPESEND = "send"; //发送成功页面传值，执行发送成功业务逻辑
	public static final String FRAGMENTTYPEREPORT = "report"; //回执页面传值，执行回执有效率业务逻辑
	public static final String FRAGMENTTYPELOOK = "look"; //查阅记录页面传值，执行查阅记录业务逻辑
	public static final String FRAGMENTTYPEATTEND = "attend"; //参与率页面传值，执行参与率业务逻辑
	public static final String FRAGMENTTYPESIGN = "sign"; //投签页面传值，执行投签业务逻辑



	/**
	 * Sent to the export screen as "fragmenttype" and expected to be one of the FRAGMENTTYPE*
	 * values above.
	 */
	protected String fragmentType = FRAGMENTTYPESEND; //默认发送的fragment页面

	protected final String color_success = "#32a676";//成功
	protected final String color_scccessing = "#fe7c00";//等待中
	protected final String color_fail = "#e83227";//失败
	protected final String color_fail1 = "#999999"; //签收无效


	protected final static String SUCCESS = "2";//成功
	protected final static String SUCCESSING = "3";//等待中
	protected final static String FAIL = "1";//失败

	protected final String fontsize = "24";//文字大小

	/**
	 * Replaced in initView with the device screen width in pixels, kept as a string.
	 */
	protected String width = "1080";//画布尺寸(宽)
	protected String heigth = "400";//画布尺寸(高)

	protected int allCount = 0;
	/**
	 * Only the value "11" changes behaviour: setChartData then shows a scheduled-notice message
	 * instead of the chart.
	 */
	protected String timing = "";  //0：不是定时   11定时

	protected int noReportCount = 0;

	/**
	 * When false, setChartData returns at once and leaves the current chart or message on screen.
	 */
	protected boolean isRefreshChart = true;//是否需要刷新图表

	/**
	 * Pixel height applied to both the WebView and its frame, and the base value returned by
	 * getHeight.
	 */
	private int webViewHeight = 400;
	protected String noticeId = "";//获取到的通知noticeId
	protected String noticeType = "1";// 通知类型

	protected ImageView tvOutPut; //数据导出按钮
	protected String title; //数据导出标题展示

	/**
	 * Inserted raw into a javascript: URL as the argument of javascriptwith, so it must be a valid
	 * JavaScript expression. A null value becomes the literal text null.
	 */
	protected String chartString;

	private TextView tv_reload;

	private WebView webView;
	private WebSettings webSettings;

	//数据输出需要改变的状态值用于判断
	protected boolean isDiaogShowTime = false;
	protected String startTime = "0";
	protected String enrollfalg = "";

	//新增输出接口时用的全局统计集合
	protected List<NoticeDetailStatuBean> statuBeanList = new ArrayList<>();

	protected int lastSuccessing;
	protected int lastFail;
	protected int lastSuccess;

	@Override
	protected void initView(View mainView, Bundle savedInstanceState)
	{
		// Set before the WebView is configured so the screen width is ready for subclasses that
		// build chartString.
		width = String.valueOf(SystemEnv.getScreenWidth(getActivity()));
		super.initView(mainView, savedInstanceState);
		initWebView();
	}

	@Override
	protected void loadDataOnce()
	{

	}

	@Override
	public void onDestroy()
	{
		// Loads an empty page and clears state before destroy, then drops the reference. Posted
		// runnables and JavaScript callbacks check webView for null and skip their work once this
		// has run.
		if (webView != null)
		{
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearFormData();
			webView.clearHistory();
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		webView = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected int bindLayout()
	{
		return 0;
	}

	@Override
	protected int getSwipeRefreshRid()
	{
		return 0;
	}

	@Override
	protected int getListViewRid()
	{
		return 0;
	}


	private void initWebView()
	{
		tvOutPut = (ImageView) contentView.findViewById(R.id.tv_output_list);
		tvOutPut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Gathers the current export state into extras at click time, so later changes to
				// these fields are reflected in what is sent.
				Intent intent = new Intent(getActivity(), NoticeDetailDataOutPutActivity.class);
				intent.putExtra("title", String.format(getString(R.string.notice_output_select_title), title));
				intent.putExtra("fragmenttype", fragmentType);
				intent.putExtra("isshowtime",isDiaogShowTime);
				intent.putExtra("starttime", startTime);
				intent.putExtra("noticeid", noticeId);
				intent.putExtra("noticetype", noticeType);
				intent.putExtra("reportenrollfalg", enrollfalg);
				intent.putExtra("statuList", (Serializable) statuBeanList);

				// Started from the activity rather than the fragment, so the result for request
				// code 259 goes to the host activity's onActivityResult.
				getActivity().startActivityForResult(intent, 259);
				AnimUtil.fromCloseNUll(getActivity());
			}
		});

		FrameLayout webFrameLayout = (FrameLayout) contentView.findViewById(R.id.layout_chart_webview_frame);
		LinearLayout.LayoutParams layoutParams;
		layoutParams = (LinearLayout.LayoutParams) webFrameLayout.getLayoutParams();
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = webViewHeight;
		webFrameLayout.setLayoutParams(layoutParams);


		tv_reload = (TextView) contentView.findViewById(R.id.layout_chart_tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the message calls clickRequest with type "2", the same path JavaScript
				// reaches through jsCallAndroidArgs.
				clickRequest("2");
			}
		});

		webView = (WebView) contentView.findViewById(R.id.webView);
		FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) webView.getLayoutParams();
		rlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		rlp.height = webViewHeight;
		webView.setLayoutParams(rlp);
		// Stays hidden until the page reports through jsCallAndroidDrawFinish that drawing is
		// complete.
		webView.setVisibility(View.GONE);
		webView.setWebViewClient(getWebViewClient());
		webView.setWebChromeClient(getWebChromeClient());
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Exposes this fragment's @JavascriptInterface methods to page scripts as the global
		// object "android".
		webView.addJavascriptInterface(this, "android");


	}

	@NonNull
	private WebViewClient getWebViewClient()
	{
		return new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Posted to the WebView's queue and checked for null, so a fragment destroyed in
				// the meantime makes no call.
				webView.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (webView != null)
						{
							webView.loadUrl("javascript:javacalljswith(" + chartString + ")");
						}
					}
				});
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
			{
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onLoadResource(WebView view, String url)
			{
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
			{
				return super.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning true stops the WebView from following links that reach this legacy
				// string overload.
				return true;
			}
		};
	}

	@NonNull
	private WebChromeClient getWebChromeClient()
	{
		return new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
			}
		};
	}

	@Override
	public void onClick(View v)
	{

	}

	/*
   *js调用android传值
   */
	@JavascriptInterface
	public void jsCallAndroidArgs(final String type)
	{
		// JavaScript-interface calls arrive off the UI thread, so the view changes in clickRequest
		// are moved onto it.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				clickRequest(type);
			}
		});
	}

	@JavascriptInterface
	public void jsCallAndroidDrawFinish()
	{
		// The fragment may already be detached when the page calls back. In that case the activity
		// is null and the reveal is skipped.
		Activity activity = getActivity();
		if (activity == null)
		{
			return;
		}
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				MontLog.e("jsCallAndroidDrawFinish", "finish");
				if (webView == null)
				{
					return;
				}
				tv_reload.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Needs initView to have run first, because it touches tv_reload and webView directly. If the
	 * notice is not scheduled and allCount is non-zero, it loads the page, and drawing continues
	 * in onPageFinished. Otherwise it shows a text message instead.
	 */
	protected void setChartData()
	{
		MontLog.e("isRefreshChart", "isRefreshChart=" + isRefreshChart);
		if(!isRefreshChart){
			return;
		}

		if ("11".equals(timing))
		{
			tv_reload.setText(getString(R.string.notice_data_timing));
			tv_reload.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else
		{
			if (allCount == 0)
			{
				tv_reload.setText(getString(R.string.notice_data_error));
				tv_reload.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			} else
			{
				webView.loadUrl("file:///android_asset/chart/index.html");
			}
		}
	}

	/**
	 * Default handling hides the chart and shows the reload text. type comes from JavaScript or
	 * from the reload tap ("2"), and only overriding subclasses read it.
	 */
	public void clickRequest(String type)
	{
		webView.setVisibility(View.GONE);
		tv_reload.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds the measured height of ll_btn_change to the chart height. Any exception, such as a
	 * missing view or a cast failure, falls back to the chart height alone. Before layout, the
	 * measured height is 0.
	 */
	public int getHeight()
	{
		try
		{
			LinearLayout ll_btn_change = (LinearLayout) contentView.findViewById(R.id.ll_btn_change);
			return webViewHeight + ll_btn_change.getMeasuredHeight();
		} catch (Exception e)
		{
			return webViewHeight;
		}

	}

	@Override
	public void OnClickPhoneListener(String phone, String name)
	{
		// The host activity must be a SendNewBaseNoticeDetailActivity, or this cast throws
		// ClassCastException.
		SendNewBaseNoticeDetailActivity activity = (SendNewBaseNoticeDetailActivity) getActivity();
		activity.callPhone(phone, name);
	}

}
