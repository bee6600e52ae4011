/*
 * Shows a scannable code for an activity notice's sign-up and sign-in page, and lets the user
 * share that page or go back. The page address comes from the launching intent; if it is absent,
 * the notice detail is queried after a 3 second delay. The answer arrives through a main-thread
 * @Subscribe handler, which accepts only the response to the latest request. setCode then draws
 * the code and fills the share data that the share button requires. The refresh label serves as
 * both the loading message and the retry button.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.ProtectName;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.request.QueryActivityNoticeDetailRequest;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.BitmapFormatTools;
import com.drarano.noticeking.util.CommonDialogUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ShareUtil.ShareToUtils;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.ViewCalculateUtil;
import com.drarano.noticeking.zxing.encode.QRCodeUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动报名签到码
 */
public class ActivityNoticeEnrollSignActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ActivityNoticeEnrollSignActivity";
	private String mNoticeId;
	private NoticeApi noticeApi;
	private NoticeManager noticeManager;
	/**
	 * Holds the most recent detail request; its seqid is the only one getData accepts, and while
	 * it is null every detail response is ignored.
	 */
	QueryActivityNoticeDetailRequest noticeDetailRequest;
	/**
	 * Stays null until setCode runs, so a share tap made before then only shows a toast.
	 */
	private ShareBean mShareBean;
	private TextView text_view_title;
	private ImageView iv_sign_qr;
	private TextView tv_refresh;

	@Override
	protected int bindLayout() {
		return R.layout.activity_notice_enroll_sign_qrcode;
	}

	@Override
	protected void initView() {
		((TextView) getView(R.id.tv_title)).setText(getString(R.string.activity_notice));
		findViewById(R.id.linear_back).setOnClickListener(this);
		getView(R.id.ll_share).setOnClickListener(this);
		getView(R.id.btn_return_home_page).setOnClickListener(this);
		text_view_title = (TextView) getView(R.id.text_view_title);
		iv_sign_qr = (ImageView) getView(R.id.iv_sign_qr);
		tv_refresh = (TextView) getView(R.id.tv_sign_refresh);
		tv_refresh.setOnClickListener(this);

		ViewCalculateUtil.setViewLinearLayoutParam(getView(R.id.ll_l1),ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,60,60,60,60);
		ViewCalculateUtil.setViewLinearLayoutParam(getView(R.id.ll_l2),ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,100,60,60,60);
		ViewCalculateUtil.setTextSize((TextView)getView(R.id.text_tv1),45);

		ViewCalculateUtil.setViewLinearLayoutParam(text_view_title,ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,0,0,24,0);
		ViewCalculateUtil.setTextSize(text_view_title,45);

		ViewCalculateUtil.setViewLinearLayoutParam(getView(R.id.text_tv2),ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,36,0,0,0);
		ViewCalculateUtil.setTextSize((TextView)getView(R.id.text_tv2),45);

		// The code frame and the image inside it are both sized 550 by 550, so the image fills its
		// frame.
		ViewCalculateUtil.setCircelLinearLayoutParam(getView(R.id.fr_qr),550,550,60,0,0,0);
		ViewCalculateUtil.setCircelFrameLayoutParam(iv_sign_qr,550,550,0,0,0,0);
		ViewCalculateUtil.setTextSize(tv_refresh,40);

		ViewCalculateUtil.setViewLinearLayoutParam(getView(R.id.text_tv3),ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,60,100,0,0);
		ViewCalculateUtil.setTextSize((TextView)getView(R.id.text_tv3),40);

		ViewCalculateUtil.setViewLinearLayoutParam(getView(R.id.ll_share),600,120,0,0,0,0);
		ViewCalculateUtil.setViewLinearLayoutParam(getView(R.id.share_activity),ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,0,0,15,0);
		ViewCalculateUtil.setTextSize((TextView)getView(R.id.share_activity),45);

		ViewCalculateUtil.setViewLinearLayoutParam(getView(R.id.btn_return_home_page),600,120,30,0,0,0);
		ViewCalculateUtil.setTextSize((TextView)getView(R.id.btn_return_home_page),45);
	}

	@Override
	protected void initData() {
		noticeApi = new NoticeApi(mContext);
		noticeManager = new NoticeManager(mContext);
		// A missing notice id stays null and is passed unchanged into any later detail request.
		mNoticeId = getIntent().getStringExtra("KEY_NOTICE_ID_DRARANO");
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		String url = getIntent().getStringExtra("url");
		// TextUtils.isEmpty treats both null and "" as having no address.
		if (!TextUtils.isEmpty(url)) { //已有二维码地址---直接显示
			setCode(url, title, content);
		} else { //无二维码地址---延迟后重新查询
			tv_refresh.setText(getString(R.string.notice_enter_code_loading));
			// Waits 3000 ms before the first query; until then the label shows the loading text.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					queryActivityDetail();
				}
			}, 3000);
		}
	}

	/**
	 * 调用接口重新查询二维码地址
	 */
	private void queryActivityDetail() {
		tv_refresh.setText(getString(R.string.notice_enter_code_loading));
		tv_refresh.setVisibility(View.VISIBLE);
		// Each call builds a new request that replaces the stored one. If refresh is tapped twice,
		// the first response's seqid no longer matches and getData drops it.
		noticeDetailRequest = noticeManager.getQueryActivityNoticeDetailRequest(mNoticeId, "1");
		noticeApi.queryActivityNoticeDetail(noticeDetailRequest);
	}

	/**
	 * 活动详情查询
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getData(QueryActivityNoticeDetailResponse response) {
		// Drops responses to other or outdated requests. The request must therefore be stored
		// before the API call, as queryActivityDetail does.
		if (noticeDetailRequest == null || !response.getSeqid().equals(noticeDetailRequest.getSeqid())) {
			return;
		}
		// On failure, logs the ret code, shows an error toast and turns the label into a refresh
		// prompt, so that tapping it retries through onClick.
		if (!response.isSuccess()) {
			MontLog.e(TAG, "ret:" + response.getRet());
			ToolToast.showToast(mContext, getString(R.string.build_code_error));
			tv_refresh.setText(getString(R.string.refresh));
			tv_refresh.setVisibility(View.VISIBLE);
		} else {
			// A null or empty address counts as missing; any other value goes to
			// setCode.
			if (!TextUtils.isEmpty(response.getNh5url())) {
				setCode(response.getNh5url(), response.getTitle(), response.getContent());
			} else {
				ToolToast.showToast(mContext, getString(R.string.build_code_error));
				tv_refresh.setText(getString(R.string.refresh));
				tv_refresh.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_back://返回按钮点击
			// Both the back control and the return-home button close this screen.
			case R.id.btn_return_home_page:
				finish();
				break;
			case R.id.ll_share://分享
				// Sharing needs an address that is not empty, which only setCode provides.
				if (mShareBean == null || mShareBean.getUrl() == null || mShareBean.getUrl().isEmpty()) {
					ToolToast.showToast(mContext, getString(R.string.share_code));
					return;
				}
				// The Notice carries only the id, the address and the type; the title and content
				// for the share come from mShareBean.
				Notice notice = new Notice();
				notice.setNoticeid(mNoticeId);
				notice.setNh5url(mShareBean.getUrl());
				notice.setNoticetype("2");

				ShareToUtils.toShareWindow(this, notice, "3", mShareBean);
				break;
			case R.id.tv_sign_refresh:
				queryActivityDetail();
				break;
		}
	}

	/**
	 * 设置生成二维码
	 */
	private void setCode(String url, String title, String content) {
		text_view_title.setText(title);
		// Clears and hides the status label, since a code address is now known.
		tv_refresh.setText("");
		tv_refresh.setVisibility(View.GONE);

		try {
			// Encodes the address at size 500, with the logo drawable converted to a bitmap and
			// passed in. Any exception is only printed, and the image view then keeps whatever it
			// showed before.
			Bitmap qrCodeBitmap = QRCodeUtil.createQRImage(url, 500, BitmapFormatTools.getInstance().drawable2Bitmap(getResources().getDrawable(R.drawable.logo_im_code)));
			iv_sign_qr.setImageBitmap(qrCodeBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//分享二维码数据
		mShareBean = new ShareBean();
		mShareBean.setUrl(url);
		mShareBean.setContent(content);
		mShareBean.setTitle(title);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getData(ProtectNameList response) {
		List<ProtectName> protectNames = response.getProtectList();
		String flag = response.getFlag();
		// Only flag "3" opens the protect dialog; lists with any other flag, including null, are
		// ignored.
		if ("3".equals(flag)) {
			CommonDialogUtil.showProtectDialog(this, protectNames);
		}
	}

	/**
	 * No cleanup is done here; the delayed query posted in initData is not removed.
	 */
	@Override
	protected void destroy() {
	}
}
