/*
 * Shows the same share sheet as a full-screen dialog built on BaseDialog, reading its ShareBean
 * from the fragment arguments instead of an Intent. The share buttons follow the same steps as the
 * Activity version. Each may report a count through MineApi, then calls a helper chosen by share
 * type, and on success posts a ShareDialogEvent and then dismisses. Work that needs a Context uses
 * mActivity from BaseDialog. QQ outcomes arrive through listener once onActivityResult passes a
 * result to the Tencent SDK.
 */
package com.drarano.noticeking.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.event.ShareDialogEvent;
import com.drarano.noticeking.ui.view.dialog.BaseDialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ShareUtil.QQShareUtil;
import com.drarano.noticeking.util.ShareUtil.WXShareUtil;
import com.drarano.noticeking.util.ToolToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class CommonShareDialog2 extends BaseDialog {

    private final String TAG = "CommonShareDialog2";

    /**
     * Filled from the arguments in initView; while it is null, the four WX and QQ branches in
     * onClick do nothing.
     */
    private ShareBean mShareBean;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the Dialog_FullScreen theme supplies the look,
        // and setStyle has to run here, before the dialog is created.
        setStyle(0, R.style.Dialog_FullScreen);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_share;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The key must match the one the caller put into the arguments Bundle; a Serializable
            // of another type would make the cast throw ClassCastException.
            Serializable bean = bundle.getSerializable("KEY_SHARE_BEAN_DRARANO");
            if (bean != null) {
                mShareBean = (ShareBean) bean;
            }
        }

        //关闭弹窗
        view.findViewById(R.id.image_view_cloe_preview_send).setOnClickListener(this);
        //微信会话分享
        view.findViewById(R.id.wxwechatshare).setOnClickListener(this);
        //微信朋友圈分享
        view.findViewById(R.id.wxfriendshare).setOnClickListener(this);
        //QQ传大
        view.findViewById(R.id.qqmsgshare).setOnClickListener(this);
        //QQ朋友圈
        view.findViewById(R.id.qqzoneshare).setOnClickListener(this);
        //新浪微博分享
        view.findViewById(R.id.sinashare).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view_cloe_preview_send://关闭弹窗
                // Only dismisses; unlike the listener's close paths, no AnimUtil animation is
                // played here.
                dismiss();
                break;
            case R.id.wxwechatshare://微信会话分享
                if (mShareBean != null) {
                    //统计分享次数
                    if (mShareBean.isShareCount()) {
                        // ShareCount runs before the share is tried, so it happens even if the
                        // share fails; each target sends its own code string.
                        MineApi mine = new MineApi(mActivity);
                        mine.ShareCount("3");
                    }
                    WXShareUtil wxShareUtil = new WXShareUtil(mActivity);
                    boolean isFinish = false;
                    // Type 1 shares a web page from url, title and content, type 2 an image and
                    // type 3 a file; any other type leaves isFinish false and leads to the install
                    // toast.
                    switch (mShareBean.getShareType()) {
                        case 1:
                            isFinish = wxShareUtil.webpageShare(mShareBean.getUrl(), mShareBean.getTitle(), mShareBean.getContent(), 0);
                            break;
                        case 2:
                            isFinish = wxShareUtil.imageShare(mShareBean.getImageurl(), 0);
                            break;
                        case 3:
                            isFinish = wxShareUtil.fileShare(mShareBean.getFilePath(), 0);
                            break;
                    }
                    // A true result posts the refresh event, then dismisses; false always shows
                    // the install text and keeps the dialog up.
                    if (isFinish) {
                        postRefresh();
                        dismiss();
                    } else {
                        ToolToast.showToast(mActivity, getString(R.string.share_install_wechat));
                    }
                }

                break;
            case R.id.wxfriendshare://微信朋友圈分享
                if (mShareBean != null) {
                    //统计分享次数
                    if (mShareBean.isShareCount()) {
                        MineApi mine = new MineApi(mActivity);
                        mine.ShareCount("4");
                    }
                    WXShareUtil wxShareUtil = new WXShareUtil(mActivity);
                    boolean isFinish = false;
                    // Same flow as the session branch, with 1 instead of 0 and no case for type 3,
                    // so a file bean ends at the install toast here.
                    switch (mShareBean.getShareType()) {
                        case 1:
                            isFinish = wxShareUtil.webpageShare(mShareBean.getUrl(), mShareBean.getTitle(), mShareBean.getContent(), 1);
                            break;
                        case 2:
                            isFinish = wxShareUtil.imageShare(mShareBean.getImageurl(), 1);
                            break;
                    }
                    if (isFinish) {
                        postRefresh();
                        dismiss();
                    } else {
                        ToolToast.showToast(mActivity, getString(R.string.share_install_wechat));
                    }
                }
                break;
            case R.id.qqmsgshare://QQ传大
                if (mShareBean != null) {
                    //统计分享次数
                    if (mShareBean.isShareCount()) {
                        MineApi mine = new MineApi(mActivity);
                        mine.ShareCount("1");
                    }
                    QQShareUtil qqShareUtil = new QQShareUtil(mActivity.getApplicationContext());
                    // Nothing is known yet when this returns; the result comes back through
                    // listener, so the dialog stays open until a callback arrives. Types other
                    // than 1 and 2 do nothing.
                    switch (mShareBean.getShareType()) {
                        case 1:
                            qqShareUtil.webpageShare(mActivity, mShareBean.getUrl(), mShareBean.getTitle(), mShareBean.getContent(), true, listener);
                            break;
                        case 2:
                            qqShareUtil.imageShare(mActivity, mShareBean.getImageurl(), true, listener);
                            break;
                    }
                }

                break;
            case R.id.qqzoneshare://QQ朋友圈
                if (mShareBean != null) {
                    //统计分享次数
                    if (mShareBean.isShareCount()) {
                        MineApi mine = new MineApi(mActivity);
                        mine.ShareCount("2");
                    }
                    QQShareUtil qqShareUtil = new QQShareUtil(mActivity.getApplicationContext());
                    // Mirrors the branch above, with false in place of true.
                    switch (mShareBean.getShareType()) {
                        case 1:
                            qqShareUtil.webpageShare(mActivity, mShareBean.getUrl(), mShareBean.getTitle(), mShareBean.getContent(), false, listener);
                            break;
                        case 2:
                            qqShareUtil.imageShare(mActivity, mShareBean.getImageurl(), false, listener);
                            break;
                    }
                }

                break;
            case R.id.sinashare://新浪微博分享
                // Only a toast; it needs no bean.
                ToolToast.showToast(mActivity, getString(R.string.updateing));
                break;
        }
    }

    /**
     * Built with the instance, so the same listener object goes to the QQ helper calls and to
     * Tencent.onActivityResultData.
     */
    private IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // Only a completed QQ share posts the refresh event; onCancel dismisses without it.
            postRefresh();

            MontLog.e(TAG, "onComplete");
            dismiss();
            AnimUtil.fromUpToDown(mActivity);
        }

        @Override
        public void onError(UiError uiError) {
            MontLog.e(TAG, "onError");
            // Only code -16 shows the SDK's own message; every other code shows share_error, and
            // the dialog stays open.
            if (uiError.errorCode == -16) {
                ToolToast.showToast(mActivity, uiError.errorMessage);
            } else {
                ToolToast.showToast(mActivity, getString(R.string.share_error));
            }

        }

        @Override
        public void onCancel() {
            MontLog.e(TAG, "onCancel");
            dismiss();
            AnimUtil.fromUpToDown(mActivity);
        }
    };


    /**
     * 分享回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Passes the result to the Tencent SDK along with listener, which is how the QQ outcome
        // reaches the three callbacks above.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);

    }

    private void postRefresh(){
        // Sent on the default EventBus after a WX helper returns true or when QQ reports
        // onComplete.
        EventBus.getDefault().post(new ShareDialogEvent());
    }


}
