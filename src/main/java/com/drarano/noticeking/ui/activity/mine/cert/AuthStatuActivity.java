/*
 * Shows the account's personal and corporate certification status, quota rows and a
 * signature-application entry, and routes taps to the submit, view or select screens for each
 * certification. The cached QueryPersonalInfoResponse from App (info), together with dvlptype and
 * Validstate, decides both the status text drawn by cert() and the routing in onClick and the sign
 * button. initData renders from the cached info at once and sends a CheckAuthInfoRequest.
 * getCheckAuth accepts only the reply whose seqid matches the last request, writes the states back
 * into info, redraws and reposts info on EventBus. Other event handlers redraw after a delay or
 * query again on demand.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.QuotaAuth;
import com.drarano.noticeking.bean.request.CheckAuthInfoRequest;
import com.drarano.noticeking.bean.response.AuthStateResponse;
import com.drarano.noticeking.bean.response.CheckAuthResponse;
import com.drarano.noticeking.bean.response.EnterpriseSignInfoResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.RefreshCertSubmitEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查询认证状态
 */
public class AuthStatuActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private LinearLayout linear_back;
	private LinearLayout linear_auth_intr;
	private LinearLayout linear_auth_state;
	private LinearLayout linear_auth_sign;
	/**
	 * Status value views: index 0 is personal and 1 is corporate; cert() rewrites them on every
	 * call.
	 */
	private TextView[] textViews = new TextView[2];
	/**
	 * Account record read from App; getCheckAuth overwrites its pacert and cocert, and every
	 * routing decision reads them.
	 */
	private QueryPersonalInfoResponse info;
	private static final String TAG = "AuthStatuActivity";
	/**
	 * Request number of the latest query; replies whose seqid differs are ignored.
	 */
	private String seqid;//请求流水号
	/**
	 * Region type used for routing, where "1" selects the mainland pages; it is set from the
	 * intent extras and then from the server's codvlptype.
	 */
	private String dvlptype = "1";
	private EnterpriseSignInfoResponse response;
	private String signState;

	@Override
	protected void initView() {
		linear_back = (LinearLayout) getView(R.id.linear_back);
		tv_title = (TextView) getView(R.id.tv_title);
		linear_back.setOnClickListener(this);

		linear_auth_intr = (LinearLayout) getView(R.id.activity_auth_statu_intr);
		linear_auth_intr.setVisibility(View.GONE);

		linear_auth_state = (LinearLayout) getView(R.id.activity_auth_statu_ll);
		linear_auth_sign = (LinearLayout) getView(R.id.activity_auth_statu_sign);
		initTitle(R.id.layout_personal_auth, getString(R.string.personal_auth));//个人实名认证
		initTitle(R.id.layout_corporate_auth, getString(R.string.personal_corporate_auth)); // 企业实名认证
		// info is still null here, so this first pass shows both rows as not certified; initData
		// draws them again once info is loaded.
		cert();
		getView(R.id.acitivty_auth_statu_btn_sign).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A cocert that is null, empty or "1" sends the user to pick a corporate
				// certification type first.
				if(info.getCocert()==null || "".equals(info.getCocert())||"1".equals(info.getCocert())){
					Intent in = new Intent(mContext, SelectCorporateAuthActivity.class);
					startActivity(in);
					AnimUtil.anim_fade_out(AuthStatuActivity.this);
				}else if("4".equals(info.getCocert())){
					// Any dvlptype other than "1" goes to the Hong Kong submit page.
					if(dvlptype.equals("1")){
						forward(SubmitCorporateAuthActivity.class);
					}else{
						forward(SubmitHongkongCorporateAuthActivity.class);
					}
				}else{
					// For other states the user needs isAuth7() to apply. Only dvlptype "3" picks
					// the Hong Kong page, so for example "2" goes to the mainland page here even
					// though it reached the Hong Kong submit page above. The bundle carries a null
					// signinfo entry.
					if(isAuth7()){
						Bundle bundle = new Bundle();
						bundle.putSerializable("signinfo", null);
						if("3".equals(dvlptype)){
							forward(ApplyForHongkongSigntureActivity.class, bundle);
						}else{
							forward(ApplyForSignatureActivity.class, bundle);
						}
					}else{
						ToolToast.showToast(mContext, getString(R.string.phone_manager_get));
					}
				}
			}
		});

	}


	private void initTitle(int id, String text) {
		View view = findViewById(id);
		// Makes each status row tappable through onClick.
		view.setOnClickListener(this);
		TextView t = (TextView) view.findViewById(R.id.text_view_left_top);
		t.setText(text);
	}

	private void initValue(int id, String content, int index) {
		View view = findViewById(id);
		TextView v = (TextView) view.findViewById(R.id.text_view_left_down);
		// Empty content is shown as the personal_none string rather than left blank.
		if(StrUtil.isEmpty(content)){
			v.setText(getString(R.string.personal_none));
		}else{
			v.setText(content);
		}
		textViews[index] = v;
	}

	/**
	 * 显示认证类型
	 */
	private void cert() {
		// Personal: only pacert "2" reads as certified; any other value, an empty value or a null
		// info reads as not certified.
		if (info != null && !StrUtil.isEmpty(info.getPacert())) {
			if ("2".equals(info.getPacert())) {
				//个人认证状态:已认证
				initValue(R.id.layout_personal_auth, getString(R.string.personal_ok_auth), 0);
			} else {
				initValue(R.id.layout_personal_auth, getString(R.string.personal_none_auth), 0);
			}
		} else {
			initValue(R.id.layout_personal_auth, getString(R.string.personal_none_auth), 0);
		}

		if (info != null && !StrUtil.isEmpty(info.getCocert())) {
			// Corporate: "2" and "5" are treated alike, showing the expired text when Validstate
			// is "1" and the certified text otherwise; for example, cocert "5" with Validstate "0"
			// shows personal_ok_auth_.
			if ("2".equals(info.getCocert())) {

				if(Validstate.equals("1")){//已过期
					initValue(R.id.layout_corporate_auth, getString(R.string.personal_none_expired), 1);
				}else{
					//企业认证状态:已认证
					initValue(R.id.layout_corporate_auth, getString(R.string.personal_ok_auth_), 1);
				}
			}else if ("5".equals(info.getCocert())) {
				if(Validstate.equals("1")){//已过期
					initValue(R.id.layout_corporate_auth, getString(R.string.personal_none_expired), 1);
				}else{
					//企业认证状态:已认证
					initValue(R.id.layout_corporate_auth, getString(R.string.personal_ok_auth_), 1);
				}
			} else {
				initValue(R.id.layout_corporate_auth, getString(R.string.personal_none_auth), 1);
			}
		} else {
			//企业认证状态:未认证
			initValue(R.id.layout_corporate_auth, getString(R.string.personal_none_auth), 1);
		}
	}

	@Override
	protected void initData() {
		tv_title.setText(getString(R.string.personal_auth_state));

		info = ((App) getActivity().getApplicationContext()).getInfoResponse();
		try {
			Bundle b = getIntent().getExtras();
			if (b != null) {
				// If the bundle lacks the key, getString returns null and dvlptype stays null
				// until a reply supplies codvlptype.
				dvlptype = b.getString("dvlptype");
			}
		} catch (Exception e) {
			// Unreadable extras keep the current dvlptype.
		}
		MineApi api = new MineApi(mContext);
		// The reply comes back later as a CheckAuthResponse event, so cert() below first draws
		// from the cached info.
		api.CheckAuthInfo(CheckAuthInfo());//查询账号认证信息
		cert();

		//添加短信签名审核
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_auth_sign_v3, null);
		ImageView iv_sign_right = (ImageView) view.findViewById(R.id.iv_sign_right);

		// The signature review block is added once for each initData call.
		linear_auth_sign.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
// 返回上一页
			case R.id.linear_back:
				finish();
				break;
// 个人认证
			case R.id.layout_personal_auth:
				// A pacert that is null, empty, "1" or "4" leads to the submit page; any other
				// value opens the read-only AuthPersonActivity.
				if (info.getPacert() == null || "".equals(info.getPacert()) || "1".equals(info.getPacert())
						|| "4".equals(info.getPacert())) {
					forward(SubmitPersonAuthActivity.class);
				} else {
					forward(AuthPersonActivity.class);
				}
				break;
// 企业认证
			case R.id.layout_corporate_auth:
				// Corporate routing by cocert: "2" and "3" open the view page and "4" the submit
				// page, each chosen by dvlptype; "5" passes dvlptype on to AuthCorporate5Activity;
				// any other value does nothing.
				if (info.getCocert() == null || "".equals(info.getCocert()) || "1".equals(info.getCocert())) {
					Intent in = new Intent(this, SelectCorporateAuthActivity.class);
					startActivity(in);
					AnimUtil.anim_fade_out(AuthStatuActivity.this);
				} else if ("3".equals(info.getCocert())) {
					if (dvlptype.equals("1")) {
						forward(AuthCorporateActivity.class);
					} else {
						forward(AuthHongkongCorporateActivity.class);
					}
				} else if ("2".equals(info.getCocert())) {
					if (dvlptype.equals("1")) {
						forward(AuthCorporateActivity.class);
					} else {
						forward(AuthHongkongCorporateActivity.class);
					}
				} else if ("4".equals(info.getCocert())) {
					if (dvlptype.equals("1")) {
						forward(SubmitCorporateAuthActivity.class);
					} else {
						forward(SubmitHongkongCorporateAuthActivity.class);
					}
				} else if ("5".equals(info.getCocert())) {
					Bundle bundle = new Bundle();
					bundle.putString("dvlptype", dvlptype);
					forward(AuthCorporate5Activity.class, bundle);
				}

				break;

		}
	}


	/**
	 * 刷新认证状态
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void RefreshCertUI(Event.RefreshCertUIEvent event) {
		// The event's contents are not read; after 1000 ms info is reread from App and redrawn.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				info = ((App) getActivity().getApplicationContext()).getInfoResponse();
				cert();
			}
		}, 1000);

	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getAuthNum(AuthStateResponse response) {
		// 获取认证数量
		if (response != null && response.getQuotalist() != null) {
			// A non-null quota list reveals the intro block.
			linear_auth_intr.setVisibility(View.VISIBLE);
			// This local QuotaAuth is a header entry, separate from the info field: certtype "-1"
			// labels it with auth_type, and quotaflag "2" shows its quotanum, the send_sms_day
			// text. It is inserted at position 0 of the response's own list.
			QuotaAuth info = new QuotaAuth();
			info.setCerttype("-1");
			info.setQuotaflag("2");
			info.setQuotanum(getString(R.string.send_sms_day));
			response.getQuotalist().add(0, info);

			for (int i = 0; i < response.getQuotalist().size(); i++) {
				QuotaAuth quotaAuth = response.getQuotalist().get(i);

				// Each entry inflates a new row appended to linear_auth_state; earlier rows are
				// not removed, so a second response adds another full set.
				View view = LayoutInflater.from(mContext).inflate(R.layout.layout_auth_num, null);
				TextView type = (TextView) view.findViewById(R.id.layout_auth_num_tv_type);
				TextView num = (TextView) view.findViewById(R.id.layout_auth_num_tv_num);

				// Codes map to labels; "4" skips the row entirely through continue before it is
				// added, and an unknown code keeps the layout's default label.
				if (quotaAuth.getCerttype().equals("1")) {
					type.setText(getString(R.string.personal_none_auth));
				} else if (quotaAuth.getCerttype().equals("2")) {
					type.setText(getString(R.string.personal_none_auth) + "+" + getString(R.string.personal_recharge));
				} else if (quotaAuth.getCerttype().equals("3")) {
					type.setText(getString(R.string.personal_auth_1));
				} else if (quotaAuth.getCerttype().equals("4")) {
					// 类型4不显示
					continue;
				} else if (quotaAuth.getCerttype().equals("5")) {
					type.setText(getString(R.string.personal_auth_live));
				} else if (quotaAuth.getCerttype().equals("6")) {
					type.setText(getString(R.string.personal_auth_live) + "+" + getString(R.string.personal_recharge));
				} else if (quotaAuth.getCerttype().equals("7")) {
					type.setText(getString(R.string.personal_corporate_auth));
				} else if (quotaAuth.getCerttype().equals("8")) {
					type.setText(getString(R.string.personal_corporate_auth) + "+" + getString(R.string.personal_corporate_auth_recharge));
				} else if (quotaAuth.getCerttype().equals("-1")) {
					type.setText(getString(R.string.auth_type));
				}

				// A quotaflag of "2" shows the given count; any other flag shows the any-number
				// text.
				if (quotaAuth.getQuotaflag().equals("2")) {
					num.setText(quotaAuth.getQuotanum());
				} else {
					//提示任意条数
					num.setText(getString(R.string.personal_send_any));
				}

				linear_auth_state.addView(view);
			}

		}
	}

	private void signUI(String name, String state, String remark) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_auth_sign, null);
		TextView type = (TextView) view.findViewById(R.id.layout_auth_num_tv_type);
		TextView num = (TextView) view.findViewById(R.id.layout_auth_num_tv_obj);
		TextView state1 = (TextView) view.findViewById(R.id.layout_auth_num_tv_content);
		type.setText(name);
		num.setText(state);
		state1.setText(remark);
	}


	@Override
	protected int bindLayout() {
		return R.layout.activity_auth_statu;
	}

	@Override
	protected void destroy() {
	}

	/**
	 * 重新查询认证状态
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void RefreshCert(RefreshCertSubmitEvent event) {
		// Sends a fresh query; CheckAuthInfo replaces seqid, so any reply to an earlier query is
		// ignored from then on.
		MineApi mineApi = new MineApi(mContext);
		mineApi.CheckAuthInfo(CheckAuthInfo());
	}

	/**
	 * Stores the new seqid in the field for getCheckAuth to match. It takes ufid and acc from info
	 * and apptoken from the login for the sign, so info must already be loaded. The last argument
	 * is "0".
	 */
	private CheckAuthInfoRequest CheckAuthInfo() {
		seqid = RandomNumberUtil.getRandomReqNo();
		String timeStmp = CommonUtil.getTimeStmp();
		String apptoken = getLoginResponse().getApptoken();

		CheckAuthInfoRequest request = new CheckAuthInfoRequest(seqid, timeStmp,
				info.getUfid(), info.getAcc(), CommonUtil.getSign(info.getUfid(), apptoken, timeStmp), "0");
		return request;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getCheckAuth(CheckAuthResponse response) {
		if (response == null) {
			return;
		}
		// Only the reply to the most recent request is handled; a ret other than "0" is dropped
		// without any message.
		if (seqid != null && seqid.equals(response.getSeqid())) {

			if ("0".equals(response.getRet())) {
				String pacertstate = response.getPacertstate();
				String cocertstate = response.getCocertstate();

				// Missing states default to "1", which cert() and the routing treat as not
				// certified.
				if (pacertstate == null || "".equals(pacertstate)) {
					pacertstate = "1";
				}
				info.setPacert(pacertstate);

				if (cocertstate == null || "".equals(cocertstate)) {
					cocertstate = "1";
				}
				info.setCocert(cocertstate);

				// Replaces dvlptype with the server's value, which is used for all later routing;
				// a null codvlptype keeps the previous dvlptype.
				if (response.getCodvlptype() != null) {
					dvlptype = response.getCodvlptype();
				}

				// Validstate changes only when the server sends a value; "1" makes cert() show the
				// expired text.
				if (response.getCovalidstate() != null) {
					Validstate = response.getCovalidstate();
				}
				cert();
				// Other subscribers receive the updated info after this screen has redrawn.
				EventBus.getDefault().post(info);
			}
		}


	}
}
