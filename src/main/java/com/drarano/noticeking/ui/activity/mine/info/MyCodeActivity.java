/*
 * Shows the user's personal QR code. initData joins the constants qrSign and compId with the
 * logged-in account, separated by commas. It encrypts that text with JiaJie, keyed by MA.getMD5 of
 * GlobalConstant.QR_CODE_KEY, and hex-encodes the result into encryptJsonData, which is appended
 * to QR_URL_PREFIX as the QR content. When the user has an icon, Glide loads it as a bitmap,
 * rounds its corners and embeds it as the code's logo. With no icon, a failed load or an
 * exception, setDefaultCode embeds the bundled logo_im_code drawable instead.
 */
package com.drarano.noticeking.ui.activity.mine.info;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.BitmapFormatTools;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.JiaJie;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MA;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.zxing.encode.QRCodeUtil;

/**
 * 个人二维码界面
 */
public class MyCodeActivity extends BaseActivity implements View.OnClickListener
{

	private static final String TAG = "MyCodeActivity";

	private static final String QR_URL_PREFIX = "http://qr.example/f/d?";

	private TextView tv_title;

	private LinearLayout linear_back;
	
	/**
	 * Hex text of the encrypted bytes; if the conversion throws it stays the empty string, and the
	 * QR content is then the prefix alone.
	 */
	private String encryptJsonData;

	private ImageView iv_code;
    @Override
    protected void initView() {
		linear_back = (LinearLayout) getView(R.id.linear_back);
		tv_title = (TextView) getView(R.id.tv_title);
		linear_back.setOnClickListener(this);

		iv_code = (ImageView) getView(R.id.mycode_activity_iv_code);

    }

    @Override
    protected void initData() {

		tv_title.setText(getString(R.string.my_code));

		String qrSign = "TZW007";
		String compId = "10003";

		// 拼接二维码标识、企业id、用户账号，以逗号分隔
		String str = StrUtil.getQRStr(new String[] { qrSign, compId, LoginResponseUtil.getLoginResonse().getAcc()},",");

		// 加密拼接后的字符串
		byte[] miwen = JiaJie.encrypt(str, MA.getMD5(GlobalConstant.QR_CODE_KEY));

		// A null result ends initData before any code is drawn, so iv_code keeps whatever the
		// layout gave it.
		if(miwen==null)
		{
			ToolToast.showToast(this,getString(R.string.my_code_fail));
			return;
		}

		encryptJsonData = "";
		try {
			encryptJsonData = ETool.getHexString(miwen);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// An empty or null icon URL skips Glide entirely and draws the default-logo code at
			// once.
			if (TextUtils.isEmpty(getLoginResponse().getIcon())) {
				setDefaultCode();
			} else {
				Glide.with(mContext).load(getLoginResponse().getIcon()).asBitmap().placeholder(R.drawable.logo_im_code).error(R.drawable.logo_im_code).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

						Bitmap logo = BitmapFormatTools.getInstance().createRoundConerImage(resource, 90);

						//生成二维码
						Bitmap bitmap_qrcode = QRCodeUtil.createQRImage(QR_URL_PREFIX + encryptJsonData, 900, logo);

						iv_code.setImageBitmap(bitmap_qrcode);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						setDefaultCode();
					}
				});
			}
		} catch (Exception e){
			e.printStackTrace();
			setDefaultCode();
		}
	}

    /**
     * Builds the same QR content as the Glide path but embeds the bundled drawable as the logo;
     * initData reaches it from three places.
     */
    private void setDefaultCode() {
        Bitmap bitmap_qrcode_ = BitmapFormatTools.getInstance().drawable2Bitmap(getResources().getDrawable(R.drawable.logo_im_code));
        Bitmap bitmap_qrcode__ = QRCodeUtil.createQRImage(QR_URL_PREFIX + encryptJsonData, 900, bitmap_qrcode_);
        iv_code.setImageBitmap(bitmap_qrcode__);
    }


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.linear_back:
				finish();
				break;
		}
	}

	@Override
	protected int bindLayout() {
		return R.layout.mycode_activity;
	}

	@Override
	protected void destroy() {

	}
}
