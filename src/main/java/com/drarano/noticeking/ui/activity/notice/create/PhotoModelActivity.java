/*
 * Lists poster templates of one kind and acts on the one the user taps. initData reads the kind
 * and a fromMain flag from the intent, and getData then sends a signed query through NoticeApi.
 * The answer arrives as a PhotoModelResponse event on the main thread, and each template group
 * becomes a PhotoModelLinearLayout row that reports taps to onItemClick. A tap returns the
 * template as a result, stores it in the cached express notice, or opens
 * CreateExpressCardActivity. A template with type "-1" asks for camera and storage permissions and
 * opens the gallery through PhotoOrCropUtil.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CacheExpressNotice;
import com.drarano.noticeking.bean.PosterList;
import com.drarano.noticeking.bean.Posters;
import com.drarano.noticeking.bean.request.PhotoModelRequest;
import com.drarano.noticeking.bean.response.PhotoModelResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.PhotoModelLinearLayout;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.PhotoOrCropUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 模板
 *
 */
public class PhotoModelActivity extends BaseActivity implements View.OnClickListener, PhotoModelLinearLayout.OnItemClickListener {
    private static final String TAG = "PhotoModelActivity";
    private LinearLayout llAdd;
    private List<PosterList> list;
    private TextView tvTitle;
    /**
     * Kinds requested when the intent names neither card kind; the whole comma list is sent as one
     * postertype value.
     */
    public static final String POSTERTYPE = "1,2,3,4";
    public static final String CARDTYPE = "3";
    public static final String CARDTYPEBIG = "5";
    public static final int CARD = 120;

    private String type = POSTERTYPE;
    private PhotoOrCropUtil photoOrCropUtil;
    private ArrayList<String> listUrl;
    private boolean fromMain = false;

    @Override
    protected int bindLayout() {
        return R.layout.activity_photo_model;
    }

    @Override
    protected void initView() {
        llAdd = (LinearLayout) getView(R.id.activity_photo_model_ll_add);
        getView(R.id.linear_back).setOnClickListener(this);
        tvTitle = (TextView) getView(R.id.tv_title);
        tvTitle.setText(getString(R.string.photo_model));
        list = new ArrayList<>();

    }

    @Override
    protected void initData() {
        // Any type other than "3" or "5", null included, falls back to POSTERTYPE, so type.equals
        // in onItemClick does not meet null.
        type = getIntent().getStringExtra("type");
        fromMain = getIntent().getBooleanExtra("fromMain",false);
        if (CARDTYPE.equals(type)) {
            tvTitle.setText(getString(R.string.templte_card));
        } else if (CARDTYPEBIG.equals(type)) {
            tvTitle.setText(getString(R.string.home_avder));
        } else {
            type = POSTERTYPE;
        }
        // The crop helper must exist before any activity result arrives, because onActivityResult
        // forwards to it without a null check.
        photoOrCropUtil = new PhotoOrCropUtil(this);

        photoOrCropUtil.setPhotoURLListener(new PhotoOrCropUtil.PhotoURLListener() {
            @Override
            public void uploadFile(File file) {
                // The picked image goes to the card editor with the URLs of the first template
                // group, and this screen closes; a null file gives an empty path.
                String path = file == null ? "" : file.getPath();
                Intent intent = new Intent();
                intent.putExtra("modelurl", path);
                intent.putStringArrayListExtra("list", listUrl);
                intent.setClass(PhotoModelActivity.this, CreateExpressCardActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void uploadFiles(List<File> list) {
                ArrayList<String> paths = new ArrayList<String>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        paths.add(list.get(i).getPath());
                    }
                }
            }
        });
        getData(type);
    }

    /**
     * 获取模板
     */
    private void getData(String postertype) {
        PhotoModelRequest request = new PhotoModelRequest();
        String reqNo = RandomNumberUtil.getRandomReqNo();
        String tmStmp = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();
        String acc = getLoginResponse().getAcc();
        // The signature covers ufid, app token and timestamp, and the same timestamp is sent as
        // tm, so both come from one getTimeStmp call.
        String sign = CommonUtil.getSign(getLoginResponse().getUfid(), apptoken, tmStmp);

        request.setSeqid(reqNo);
        request.setTm(tmStmp);
        request.setUfid(getLoginResponse().getUfid());
        request.setAcc(acc);
        request.setSign(sign);
        request.setPostertype(postertype);
        request.setCount("100");
        request.setIndex("1");
        NoticeApi api = new NoticeApi(this);
        // No reply is returned here; it arrives as a PhotoModelResponse event handled by
        // photoModelResult.
        api.queryPhotoModel(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoModelResult(PhotoModelResponse response) {
        if (response == null) {
            return;
        }
        // Ret "0" means success; any other code shows the server's desc as a toast and adds no
        // rows.
        if ("0".equals(response.getRet())) {
            list = response.getPosterlist();
            if (list != null) {
                // For the large card kind, every poster URL of the first group is collected and
                // later passed to the card editor as the list extra.
                if (CARDTYPEBIG.equals(type) && !list.isEmpty()) {
                    listUrl = new ArrayList<>();
                    List<Posters> posters = list.get(0).getPosters();
                    for (Posters des :
                            posters) {
                        listUrl.add(des.getPosterurl());
                    }
                }
                showPhotoModel(list);
            }
        } else {
            ToolToast.showToast(this, response.getDesc());
        }
    }

    private void showPhotoModel(List<PosterList> list) {
        for (int i = 0; i < list.size(); i++) {

            // Rows are only appended, one per group in response order, and each reports taps to
            // this activity.
            PhotoModelLinearLayout phone = new PhotoModelLinearLayout(this, list.get(i).getTypedesc(), list.get(i).getPosters(), type);
            phone.setOnItemClickListener(this);
            llAdd.addView(phone);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.linear_back) {
            finish();

        }
    }

    @Override
    public void onItemClick(Posters posters) {
        // When opened from main, the large card kind goes to the card editor; other kinds are
        // written into the cached express notice, and CreateExpressNoticeNewActivity opens with
        // TYPE 2.
        if (fromMain){
            if (CARDTYPEBIG.equals(type)){
                noticeCardSelect(posters);
            }else{
                // findLast gives the most recently saved row, so that row is updated in place; a
                // new row is made only when none exists.
                CacheExpressNotice cache = DataSupport.findLast(CacheExpressNotice.class);
                if (cache == null) {
                    cache = new CacheExpressNotice();
                }
                cache.setPosterurl(posters.getPosterurl());
                cache.setPosterurlCard(posters.getPosterurl());
                cache.setIsDynamic(posters.getPostertype());
                cache.setDynamicUrl(posters.getH5tmplurl());
                cache.save();
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE",2);
                forward(CreateExpressNoticeNewActivity.class,bundle);
                finish();
            }
        }else{
            if (CARDTYPEBIG.equals(type)) {
                noticeCardSelect(posters);
            }else{
                // Otherwise the template goes back to the caller as an OK result; only card kind
                // "3" also carries its poster type and H5 template URL.
                Intent intent = new Intent();
                intent.putExtra("modelurl", posters.getPosterurl());
                if (type.equals(CARDTYPE)) {
                    intent.putExtra("modeltype", posters.getPostertype());
                    intent.putExtra("h5tmplurl", posters.getH5tmplurl());
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    private void noticeCardSelect(Posters posters) {
        // Type "-1" is the custom entry; request code 102 routes the outcome through PermissionGen
        // to doSomethingPic or doFailSomethingPic.
        if ("-1".equals(posters.getPostertype())) {
            //自定义
            PermissionGen.with(this).addRequestCode(102).permissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).request();
        } else {
            Intent intent = new Intent();
            intent.putExtra("modelurl", posters.getPosterurl());
            intent.putStringArrayListExtra("list", listUrl);
            intent.setClass(this, CreateExpressCardActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        photoOrCropUtil.onActivityResult(requestCode, resultCode, data);
    }

    // 权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system callback to PermissionGen, which calls the method annotated with the
        // matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }

    @PermissionSuccess(requestCode = 102)
    public void doSomethingPic() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The three permissions are checked again before the gallery opens; if the check fails, a
        // toast is shown and nothing opens.
        if (ActivityUtil.hasPermission(this, permissions)) {
            photoOrCropUtil.gallery();
        } else {
            ToolToast.showToast(PhotoModelActivity.this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomethingPic() {
        // On refusal the app's settings page is opened with the camera-and-storage permission
        // text.
        ActivityUtil.openAppDetails(PhotoModelActivity.this,getString(R.string.permission_camera_and_read_storage));
    }
}
