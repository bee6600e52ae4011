/*
 * Builds the about screen: the app version, the user's invite code, a QR code for an H5
 * registration link carrying that code, and entries for update check, contact, help and two
 * protocol pages. initView wires the views and clicks, and initData fills the title and invite
 * code, encodes the QR off the main thread and prepares the DownloadUtil. The update entry sends
 * an updateAPP request tagged with a random seqid. UpdateAppResult receives the response through
 * EventBus on the main thread, keeps only the one whose seqid matches, compares versions and shows
 * an UpdateDialog that starts the download. Contact and help requests go through PermissionGen
 * with codes 104 and 102, and the annotated success and fail methods with those codes handle the
 * result.
 */
package com.drarano.noticeking.ui.activity.mine;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.UpdateAppResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.login.ProtocolActivity;
import com.drarano.noticeking.ui.view.dialog.SelectPhoneDialog;
import com.drarano.noticeking.ui.view.dialog.UpdateDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.BitmapFormatTools;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.DownloadUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OpenFileMimeUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.zxing.encode.QRCodeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Log tag used when no update is needed.
	 */
	private final String TAG = AboutActivity.class.getSimpleName();
	/**
	 * 返回
	 */
	private LinearLayout linearBack;
	/**
	 * 标题
	 */
	private TextView tvTitle;
	/**
	 * 唯一序号
	 */
	private String seqid;
	/**
	 * 升级弹窗
	 */
	private UpdateDialog updateDialog;
	/**
	 * 下载管理类
	 */
	private DownloadUtil downloadUtil;
	/**
	 * 备用下载地址
	 */
	private String[] downloadUrlBak;
	/**
	 * 二维码图片控件
	 */
	private ImageView ivCode;

	/**
	 * 邀请码显示
	 */
	private TextView tvInvited;

	/**
	 * 复制邀请码
	 */
	private TextView tvInvitedCode;

	/**
	 * 服务协议
	 */
	private TextView tvProtocol;

	private TextView tvProtocol2;

	/**
	 * 邀请h5页面
	 */
	private final String h5Invite = "h5/acc_reg.html?inviteCode=";
	/**
	 * Set in initData from the login response, then read by the QR text and by the copy action.
	 */
	private String inviteCode = "";

	@Override
	protected void initView() {
		linearBack = (LinearLayout) getView(R.id.linear_back);
		tvTitle = (TextView) getView(R.id.tv_title);
		linearBack.setOnClickListener(this);

		TextView version = (TextView) findViewById(R.id.tv_version);
		// The version string gets a "V" prefix, so "1.2.3" is shown as "V1.2.3".
		String versionStr = "V" + CommonUtil.getVersionVer(mContext);
		version.setText(versionStr);

		getView(R.id.about_activity_rl_upapp).setOnClickListener(this);//升级App
		getView(R.id.about_activity_rl_phone).setOnClickListener(this);//联系我们
		getView(R.id.about_activity_rl_help).setOnClickListener(this);//帮助中心
		ivCode = (ImageView) getView(R.id.about_activity_code);//二维码图片
		tvInvited = (TextView) getView(R.id.tv_invited);
		tvInvitedCode = (TextView) getView(R.id.tv_invited_code);
		tvProtocol = (TextView) getView(R.id.layout_protocol);
		tvProtocol.setOnClickListener(this);

		tvProtocol2 = (TextView) getView(R.id.layout_protocol2);
		tvProtocol2.setOnClickListener(this);

		tvInvitedCode.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText(getString(R.string.setting_about_me));
		inviteCode = LoginResponseUtil.getLoginResonse().getInvitecode();
		tvInvited.setText(inviteCode);
		try{
			// The QR is only built for a non-empty code; otherwise ivCode keeps whatever the
			// layout gives it.
			if(!TextUtils.isEmpty(inviteCode)){
				// Glide decodes the bundled logo as a Bitmap, and the QR is then built around it
				// in the callback.
				Glide.with(mContext).load(R.drawable.logo_im_code).asBitmap().into(new SimpleTarget<Bitmap>(){
					@Override
					public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						//设置二维码
						BackgroundExecutor.execute(new Runnable() {
							@Override
							public void run() {
								// The encoded text is H5_SERVICE + "h5/acc_reg.html?inviteCode=" +
								// code + "&langtype=" + LANGUAGE_TYPE, so code "AB12" yields
								// "...acc_reg.html?inviteCode=AB12&langtype=" followed by the
								// language type; the logo is passed through createRoundConerImage
								// before being embedded.
								final Bitmap bitmap = QRCodeUtil.createQRImage(ConfigIP.H5_SERVICE +h5Invite+ inviteCode + "&langtype="+App.LANGUAGE_TYPE, 900, BitmapFormatTools.getInstance().createRoundConerImage(resource,90));
								// The bitmap was produced on a background thread, so setting it on
								// the view is posted back to the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ivCode.setImageBitmap(bitmap);
									}
								});
							}
						});
					}
				});
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Created here and used later by the update dialog and by destroy, so initData must run
		// before either.
		downloadUtil = new DownloadUtil(this);
		downloadUtil.setFileDown();
	}

	/**
	 * Loads the user's icon, falling back to the bundled logo on error, and encodes a fixed
	 * address around it on the callback thread.
	 */
	private void setDefault() {
		Glide.with(mContext).load(getLoginResponse().getIcon()).asBitmap()
				.placeholder(R.drawable.logo_im_code)
				.error(R.drawable.logo_im_code)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						final Bitmap bitmap = QRCodeUtil.createQRImage("http://qr.app.example/f/d",
								900, BitmapFormatTools.getInstance().createRoundConerImage(resource,90));
						ivCode.setImageBitmap(bitmap);
					}
				});
	}

	@Override
	protected int bindLayout() {
		return R.layout.about_activity;
	}
	
	@Override
	protected void destroy() {
		// Pairs with the DownloadUtil created in initData.
		downloadUtil.removeOnFileDownloadListener();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_invited_code: //复制邀请码
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(inviteCode);
				ToolToast.showToast(this, getString(R.string.about_copy_tip));
				break;
			case R.id.linear_back://返回
				finish();
				break;
			case R.id.about_activity_rl_help: //帮助中心
				// The result comes back to doSomethingSDCard or doFailSomethingSDCard through
				// request code 102.
				PermissionGen.with(this).addRequestCode(102).permissions
						(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).request();

				break;
			case R.id.about_activity_rl_phone://联系我们
				// The result comes back to doSomethingPhone or doFailSomethingPhone through
				// request code 104.
				PermissionGen.with(this).addRequestCode(104).permissions(Manifest.permission.CALL_PHONE,Manifest.permission.READ_PHONE_STATE).request();
				break;
			case R.id.about_activity_rl_upapp://升级App
				// The progress dialog shown here is hidden when UpdateAppResult receives a
				// response.
				showProgressDialog();
				// Stored so the EventBus response can be matched to this request.
				seqid = RandomNumberUtil.getRandomReqNo();
				new MineApi(this).updateAPP(seqid, getLoginResponse().getUfid(),2);
				break;
			case R.id.layout_protocol: //服务协议
				Bundle bundle = new Bundle();
				bundle.putString("forwardPage", "ProtocolDialog");
				forward(ProtocolActivity.class,  bundle);
				break;
			case R.id.layout_protocol2: //服务协议
				Bundle bundle2 = new Bundle();
				bundle2.putString("forwardPage", "ProtocolDialog");
				// Differs from the first protocol entry only by the extra "protocol" flag.
				bundle2.putBoolean("protocol", true);
				forward(ProtocolActivity.class, bundle2);
				break;
		}
	}
	
	/**
	 * APP升级结果
	 * @param response
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void UpdateAppResult(UpdateAppResponse response){
		// The dialog is hidden before the seqid check, so it is cleared even when the response is
		// then ignored.
		hideProgressDialog();
		// Drops responses that belong to other requests posted on the same bus.
		if(!seqid.equals(response.getSeqid())) return;
		if("0".equals(response.getRet())){
			String url = response.getUrl();//升级包下载路径
			String urlbak = response.getUrlbak();//备用地址
			
			if(urlbak != null){
				// The backup list is comma separated, so "a,b" becomes ["a", "b"]; a null value
				// resets the array so an earlier list is not reused.
				downloadUrlBak = urlbak.split(",");
			}else{
				downloadUrlBak = null;
			}
			updateApp(url, response.getAppver(),response.getUpd(),response.getUpdesc());
		}else{
			ToolToast.showToast(this, response.getDesc());
		}
	}
	
	/**
	 * 升级app
	 * @param url 升级包下载路径
	 * @param upd 更新方式
	 * @param upddesc 更新描述
	 * @param appver 最新版本号
	 */
	private void updateApp(final String url, String appver, String upd, String upddesc) {
		// The dialog is shown only when compleVer returns true for the installed version against
		// appver.
		if (StrUtil.compleVer(CommonUtil.getVersionVer(mContext), appver)) {
			// The dialog is built once, so a later check shows the one whose url, text and mode
			// were captured the first time.
			if (updateDialog == null) {

				updateDialog = new UpdateDialog(mContext);
				// upd must be numeric; a non-numeric value throws NumberFormatException here.
				int state = Integer.parseInt(upd);
				updateDialog.setContent(upddesc, state);
				updateDialog.setTitle(getString(R.string.app_update_v) + appver);
				updateDialog.setOnButtonOnClickListener(new UpdateDialog.OnButtonOnClickListener() {

					@Override
					public void update() {
						// The retry count and the backup list are reset before each start, and
						// downloadUrlBak is read at tap time, so the latest response's backups are
						// used.
						downloadUtil.resetRetryCount();
						downloadUtil.setUrlBak(downloadUrlBak);
						downloadUtil.startDownloadThread(url);
						updateDialog.dismiss();
					}

					@Override
					public void close() { // 关闭
						updateDialog.dismiss();
					}
				});
			}
			updateDialog.show(); // 有版本更新，弹升级框

		} else {
			ToolToast.showToast(this, getString(R.string.app_newversion));// 最新版本
			MontLog.e(TAG, "不用升级，current version code : " + CommonUtil.getVersionCode(mContext));
		}
	}

	@PermissionSuccess(requestCode = 104)
	public void doSomethingPhone(){
		// Both phone permissions are checked again before the contact dialog opens, otherwise a
		// denial toast is shown.
		List<String>lists=new ArrayList<>();
		lists.add(Manifest.permission.CALL_PHONE);
		lists.add(Manifest.permission.READ_PHONE_STATE);

		if(ActivityUtil.hasPermission(this,lists)){
			new SelectPhoneDialog(this, true, null).show();
		}else{
			ToolToast.showToast(this,getString(R.string.permission_phone_1)+getString(R.string.permission_refuse));
		}
	}
	@PermissionFail(requestCode = 104)
	public void doFailSomethingPhone(){

		// On denial, app details are opened with an explanation message.
		ActivityUtil.openAppDetails(this,getString(R.string.permission_phone));

	}

	@PermissionSuccess(requestCode = 102)
	public void doSomethingSDCard(){
		// Both storage permissions are checked again; when granted, only a progress dialog and a
		// start toast are shown.
		List<String>list = new ArrayList<>();
		list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if(ActivityUtil.hasPermission(this,list)){
			showProgressDialog();
			ToolToast.showToast(this,getString(R.string.download_start));
		}else{
			ToolToast.showToast(this,getString(R.string.permission_write_storage));
		}
	}

	@PermissionFail(requestCode = 102)
	public void doFailSomethingSDCard(){
		ActivityUtil.openAppDetails(this,getString(R.string.permission_write_storage));

	}

	/**
	 * 读取文件内容（gbk编码）
	 * @param is 文件输入流
	 * @return 文件转成String类型
	 */
	public String getFileString (InputStream is){
		// Decodes the stream as GBK and joins lines without separators, so "a\nb" becomes "ab"; on
		// an IOException the text read so far is returned.
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(is, "gbk");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader br = new BufferedReader (isr);
		String line;
		StringBuffer sb = new StringBuffer("");
		try {
			while((line = br.readLine()) != null)
			{
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 打开下载的文件
	 */
	private void openFile(String path){
		// Logs the path, reports success, hides the progress dialog and hands the path to
		// OpenFileMimeUtil.
		MontLog.e(TAG,"path:"+path);
		ToolToast.showToast(this,getString(R.string.download_success));
		hideProgressDialog();

		new OpenFileMimeUtil(mActivity).OpenFilePath(path);
	}
}
