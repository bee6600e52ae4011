/*
 * Shows the detail screen for a sent notice of type "4", whose button list holds only what the
 * base setup adds plus sendStatu. initData renders any cached reply stored under the notice id,
 * then builds a signed request and sends it. getFileNoticeDetailResult caches a successful reply
 * and passes it to setPageContent, which only records the reply and its group id.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.GetFileNoticeDetailRequest;
import com.drarano.noticeking.bean.response.GetSendFileNoticeDetailResponse;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendNewFileNoticeDetailActivity extends SendNewBaseNoticeDetailActivity {

    /** log tag*/
    private static final String TAG = "NewSendFileNoticeDetailActivity";

    /** sharedPreference */
    private ToolSharedPreference preference;

    @Override
    protected String getNoticeType() {
        return "4";
    }

    @Override
    protected int bindLayout() {
        return super.bindLayout();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();

        data.add(sendStatu);

        setListData(data);

        preference = new ToolSharedPreference(SendNewFileNoticeDetailActivity.this, "sendFileNoticeDetail");
        //缓存
        String file = preference.getStringData(mNotice.getNoticeid(), "");
        GetSendFileNoticeDetailResponse fileDetailGet = new Gson().fromJson(file, GetSendFileNoticeDetailResponse.class);
        if (fileDetailGet != null) {
            setPageContent(fileDetailGet);
        }
        //获取网络
        getFileNoticeDetail();


    }

    /**
     * 创建获取文件信息请求
     */
    private GetFileNoticeDetailRequest createGetFileNoticeDetailRequest() {
        // The request is built from a random request number, the current time in whole seconds
        // (5999 ms gives "5"), the logged-in user's acc and ufid, and the notice id.
        // CommonUtil.getSign derives the sign from ufid, the app token and that same timestamp, so
        // the signed time and the sent time match.
        String reqNo = RandomNumberUtil.getRandomReqNo();

        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 当前用户的acc
        String acc = getLoginResponse().getAcc();
        // 当前用户的ufid
        String ufid = getLoginResponse().getUfid();

        String noticeid = mNotice.getNoticeid();

        // 当前用户的apptoken
        String token = getLoginResponse().getApptoken();

        String sign = CommonUtil.getSign(ufid, token, timeStamp);

        return new GetFileNoticeDetailRequest(reqNo, timeStamp, ufid, acc, noticeid, sign);
    }


    /**
     * 获取文件详情
     */
    private void getFileNoticeDetail() {
        showProgressDialog();
        GetFileNoticeDetailRequest request = createGetFileNoticeDetailRequest();
        noticeApi.getSendFileNoticeDetail(request);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFileNoticeDetailResult(GetSendFileNoticeDetailResponse response) {
        hideProgressDialog();
        String ret = response.getRet();
        String desc = response.getDesc();
        if (ret == null || !"0".equals(ret)) {
            ToolToast.showToast(getActivity(), getString(R.string.file_get_detail_error) + desc);
        } else {
            //存入缓存
            if (preference.getAll().size() > 20) {
                preference.Clear();
            }
            preference.saveStringData(mNotice.getNoticeid(), new Gson().toJson(response));
            setPageContent(response);

        }
    }

    //页面渲染数据
    private void setPageContent(GetSendFileNoticeDetailResponse fileDetailGet) {
        if (fileDetailGet == null) {
            return;
        }
        this.responseFile = fileDetailGet;
        //group 数据的设置
        groupId = responseFile.getGroupid();

    }


    /**
     * Called by PermissionGen for code 104: a grant places the call through callPhone, and a
     * refusal opens the app's details page with the phone permission message.
     */
    @PermissionSuccess(requestCode = 104)
    public void doSomethingPhone() {
        callPhone();
    }


    @PermissionFail(requestCode = 104)
    public void doFailSomethingPhone() {
        ActivityUtil.openAppDetails(this, getString(R.string.permission_phone));
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void setCancelView() {

    }
}
