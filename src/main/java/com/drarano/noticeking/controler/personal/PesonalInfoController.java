/*
 * Drives personal-profile edits for an activity: replacing the avatar image and sending changed
 * profile fields to the server. uploadFile shows the activity's progress dialog, then on a
 * background thread uploads the local image to Aliyun OSS and deletes the local copy. It then runs
 * a content check on the uploaded URL, and either removes the object or posts a
 * ModifyPersonalInfoEvent carrying the URL through EventBus. The two modifyPersonalInfoRequest
 * overloads build a signed ModifyPersonalInfoRequest and hand it to MineApi. Every UI change made
 * from the background thread goes back through runOnUiThread.
 */
package com.drarano.noticeking.controler.personal;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.common.util.disyellow.DisYellowRequest;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.ModifyPersonalInfoRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.event.ModifyPersonalInfoEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.aliyunOSS.AliyunOSSUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 关于PesonalInfoController，是用来做：个人信息控制器
 */

public class PesonalInfoController {
    private static final String TAG = "PesonalInfoController";
    /**
     * Activity that owns the progress dialog and the UI thread; it is also the context given to
     * MineApi.
     */
    BaseActivity mActivity;
    private MineApi mineApi;

    public PesonalInfoController(BaseActivity activity) {
        mActivity = activity;
        mineApi = new MineApi(activity);

    }

    //上传文件到服务器
    public void uploadFile(final String Fpath) {
        //执行在异步线程中
        mActivity.showProgressDialog();
        // The upload, check and delete calls below are synchronous, so they run off the main
        // thread; the dialog was already shown on the caller's thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Key derivation example: Fpath "/sdcard/pic/a.jpg" gives filename "a.jpg",
                // extension "jpg" and key getFilePath2()+".jpg". A name with no dot yields the
                // whole filename as the extension, because lastIndexOf returns -1 and +1 makes it
                // 0.
                try {

                    //文件名
                    String filename = Fpath.substring(Fpath.lastIndexOf("/") + 1);
                    //扩展名
                    String prefile= filename.substring(filename.lastIndexOf(".") + 1);
                    //存储为新名字类型+"."+原扩展名
                    String toKey=CommonUtil.getFilePath2()+ "."+prefile;
                    //上传文件到阿里云

                    AliyunOSSUtil aliyunOSSUtil = new AliyunOSSUtil(App.getContext());
                    // Uploads into the "user" area under toKey and blocks until done. The returned
                    // map supplies the URL under "aliUrl" and the object key under "ALI_OBJ_KEY".
                    Map<String, String> map =aliyunOSSUtil.syncUpload("user", toKey, Fpath, new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            // Logs only when the callback reports the whole file transferred.
                            if (currentSize == totalSize) {
                                MontLog.i(TAG, "上传" + filename + "成功");
                            }
                        }
                    });
                    String aliUrl = map.get("aliUrl");
                    // An empty URL counts as a failed upload: the dialog is hidden and run returns
                    // before the local file is removed or anything is checked.
                    if (TextUtils.isEmpty(aliUrl)) {
                        toastPic(App.getInstance().getString(R.string.personal_modif_head_fail));
                        return;
                    }
                    //把存在本地原图像删除
                    File file = new File(Fpath);
                    // The local image is deleted as soon as the upload yields a URL, before the
                    // content check, so it is gone whichever branch follows.
                    file.delete();
                    //对上传的图片进行鉴黄检测
                    Map<String, String> isYello = new DisYellowRequest().disYellowSync(aliUrl);
                    // When CommonUtil.isYellow flags the check result, the user is told the photo
                    // violates the rules and the uploaded object is deleted by its key; no event
                    // is posted.
                    if (CommonUtil.isYellow(isYello)) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.hideProgressDialog();
                                ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.photo_violation));
                            }
                        });
                       //删除阿里云上已经上传过的图片
                        aliyunOSSUtil.delObject(map.get("ALI_OBJ_KEY"));
                    } else {
                        // Otherwise the URL is broadcast as an event with tag 7; subscribers, not
                        // this class, apply it to the profile.
                        ModifyPersonalInfoEvent modifyPersonalInfoEvent = new ModifyPersonalInfoEvent();
                        modifyPersonalInfoEvent.setTag(7);
                        modifyPersonalInfoEvent.setInfo(aliUrl);
                        EventBus.getDefault().post(modifyPersonalInfoEvent);
                    }
                } catch (Exception e) {
                    // Any exception thrown in the steps above lands here and is shown as the
                    // head-change failure toast.
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.personal_modif_head_fail));
                        }
                    });
                }
                // Reached whenever the try block does not take the early return, including after
                // the catch; it only hides the progress dialog.
                toastPic(App.getInstance().getString(R.string.personal_modif_head_success));
            }
        });
    }


    /**
     * Description： 修改头像结束后隐藏进度框
     *
     * @param modifPrint 修改头像的状态文字（未显示）
     */
    private void toastPic(final String modifPrint) {
        // The string argument is not displayed; the method only dismisses the dialog on the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.hideProgressDialog();
            }
        });
    }


    //修改个人信息
    public void modifyPersonalInfoRequest(String icon, String name) {
        // Base values come from the cached login response. Sex, birthday, email, address, proxy
        // flag, agent list and reg are fixed values rather than the user's stored ones.
        LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        ModifyPersonalInfoRequest modifyPersonalInfoRequest = new ModifyPersonalInfoRequest();
        modifyPersonalInfoRequest.setSeqid(seqid);
        modifyPersonalInfoRequest.setTm(tm);
        modifyPersonalInfoRequest.setUfid(loginResonse.getUfid());
        modifyPersonalInfoRequest.setAcc(loginResonse.getAcc());
        modifyPersonalInfoRequest.setIcon(loginResonse.getIcon());
        modifyPersonalInfoRequest.setName(loginResonse.getName());
        modifyPersonalInfoRequest.setPhone(loginResonse.getPhone());
        modifyPersonalInfoRequest.setSex("1");
        modifyPersonalInfoRequest.setBrith("");
        modifyPersonalInfoRequest.setEmail("");
        modifyPersonalInfoRequest.setAddr("");
        modifyPersonalInfoRequest.setIsuesproxy("1");
        modifyPersonalInfoRequest.setAgent(new ArrayList<>());

        modifyPersonalInfoRequest.setReg("2");
        // The sign is computed from ufid, apptoken and timestamp only, so icon and name can be
        // overridden after it without affecting it.
        String endsign = CommonUtil.getSign(loginResonse.getUfid(), apptoken, tm);
        modifyPersonalInfoRequest.setSign(endsign);

        // The caller's icon and name replace the login-response values set above.
        modifyPersonalInfoRequest.setIcon(icon);
        modifyPersonalInfoRequest.setName(name);
        mineApi.modifyPersonalInfo(modifyPersonalInfoRequest);
    }

    //修改个人信息
    public void modifyPersonalInfoRequest(String name) {
        // Starts from the profile cached on the App instance, so every field except the name is
        // resent unchanged. That cache must already be filled, or the calls below fail on null.
        QueryPersonalInfoResponse infoResponse = ((App) mActivity.getApplicationContext()).getInfoResponse();

        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();
        // The token still comes from the login response, while the ufid used in the sign comes
        // from the cached profile.
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        ModifyPersonalInfoRequest modifyPersonalInfoRequest = new ModifyPersonalInfoRequest();
        modifyPersonalInfoRequest.setSeqid(seqid);
        modifyPersonalInfoRequest.setTm(tm);
        modifyPersonalInfoRequest.setUfid(infoResponse.getUfid());
        modifyPersonalInfoRequest.setAcc(infoResponse.getAcc());
        modifyPersonalInfoRequest.setIcon(infoResponse.getIcon());
        modifyPersonalInfoRequest.setName(infoResponse.getName());
        modifyPersonalInfoRequest.setPhone(infoResponse.getPhone());
        modifyPersonalInfoRequest.setSex(infoResponse.getSex());
        modifyPersonalInfoRequest.setBrith(infoResponse.getBrith());
        modifyPersonalInfoRequest.setEmail(infoResponse.getEmail());
        modifyPersonalInfoRequest.setAddr(infoResponse.getAddr());
        modifyPersonalInfoRequest.setIsuesproxy(infoResponse.getIsuesproxy());
        modifyPersonalInfoRequest.setAgent(infoResponse.getAgent());
        modifyPersonalInfoRequest.setReg(infoResponse.getReg());
        String endsign = CommonUtil.getSign(infoResponse.getUfid(), apptoken, tm);
        modifyPersonalInfoRequest.setSign(endsign);
        // Only the name differs from the cached profile.
        modifyPersonalInfoRequest.setName(name);
        mineApi.modifyPersonalInfo(modifyPersonalInfoRequest);
    }


}
