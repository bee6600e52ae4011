/*
 * Hosts camera screens: after asking for camera permission it shows one of three fragments
 * (CaptureFragment at index 0, BaiduCameraFragment at 1 and 2), picked by the FRAGMENTINDEX extra
 * and then by the bottom buttons. Each switch opens a new transaction, drops the old fragment
 * references, replaces the content area and commits, so only one fragment is kept. When
 * IS_SHOW_CAPTURE is true the bottom bar, its selected state and its tip text are shown, and its
 * measured height goes to the fragment as BOTTONHEIGHT. When false the bar is hidden, height stays
 * 0, and back handling changes with it.
 */
package com.drarano.noticeking.ui.activity.common;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.base.ActivityStackManager;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.camera.BaiduCameraFragment;
import com.drarano.noticeking.ui.fragment.camera.CaptureFragment;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class CameraActivity  extends BaseActivity
        implements  View.OnClickListener{
    private LinearLayout ll_bottom;
    /**
     * Bundle key for the bottom bar height given to each fragment.
     */
    public static final String BOTTONHEIGHT="height";

    /**拍码的fragment的tag**/
    private final String BCAPTURE_FRAGMENT_TAG = "capturefragment";
    /**拍照的fragment的tag**/
    private final String BAIDUCAMERA_FRAGMENT_TAG = "baiducamerafragment";
    /**获取图片的fragment的tag**/
    private final String PICTURE_FRAGMENT_TAG = "baiducamerafragment1";

    private CaptureFragment mCaptureFragment;
    private BaiduCameraFragment mBaiduCameraFragment;
    private BaiduCameraFragment mPictureFragment;

    public static final String FRAGMENTINDEX = "fragmentindex";
    /**
     * Current fragment index, from 0 to 2; set from the intent and again by each button.
     */
    private int fragment_index_value = 0;
    public static final String IS_SHOW_CAPTURE = "isShowCapture";
    /**
     * When false the buttons, labels and tip view are never looked up, so initMenu must not run;
     * selectFragment checks this before calling it.
     */
    private boolean isShowCapture = true;
    private boolean isShowTip = true;

    /**
     * Bottom bar height plus a UIUtils offset. It stays 0 when the bar is hidden, and
     * onBackPressed uses that to tell the two modes apart.
     */
    private int height = 0;

    /**fragment 管理器**/
    private FragmentManager manager;
    /**
     * Shared with the init*Fragment methods, which add to it. Those methods are valid only between
     * beginTransaction and commit in initFragments.
     */
    private FragmentTransaction transaction;

    private TextView mainMenuTextViews[];
    private TextView tv_tip;


    Button btnViews[];

    @Override
    protected int bindLayout() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initView() {
        // Request code 103 ties this request to the two annotated handlers below.
        PermissionGen.with(this)
                .addRequestCode(103)
                .permissions(
                        Manifest.permission.CAMERA)
                .request();
    }

    @PermissionSuccess(requestCode = 103)
    public void doSomethingCamera(){
        List<String> lacks = new ArrayList<>();
        lacks.add(Manifest.permission.CAMERA);
        // Even on reported success it rechecks through ActivityUtil. If the camera is still not
        // granted, the screen closes and a toast names the missing permission.
        if(!ActivityUtil.hasPermission(this,lacks)){
            finish();
            ToolToast.showToast(this,getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 103)
    public void doFailSomethingCamera(){
        // On denial the app details page is opened through ActivityUtil, and the screen is not
        // closed.
        ActivityUtil.openAppDetails(this,getString(R.string.permission_camera));
    }

    @Override
    protected void initData() {
        ll_bottom = (LinearLayout) getView(R.id.activity_camera_ll_botttom);
        isShowCapture = getIntent().getBooleanExtra(IS_SHOW_CAPTURE, true);
        fragment_index_value = getIntent().getIntExtra(FRAGMENTINDEX, 0);
        // Defaults to true and is forwarded only to the picture fragment.
        isShowTip = getIntent().getBooleanExtra("isShowTip",true);
        if (isShowCapture) {
            btnViews = new Button[3];
            btnViews[0] = (Button) findViewById(R.id.activity_camera_image_scan);
            btnViews[1] = (Button) findViewById(R.id.activity_camera_image_card);
            btnViews[2] = (Button) findViewById(R.id.activity_camera_image_pic);
            btnViews[0].setOnClickListener(this);
            btnViews[1].setOnClickListener(this);
            btnViews[2].setOnClickListener(this);
            mainMenuTextViews = new TextView[3];
            mainMenuTextViews[0] = (TextView) getView(R.id.activity_camera_tv_scan);
            mainMenuTextViews[1] = (TextView) getView(R.id.activity_camera_tv_card);
            mainMenuTextViews[2] = (TextView) getView(R.id.activity_camera_tv_pic);
            tv_tip = (TextView) getView(R.id.activity_camera_tv_tip);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        // Shows the starting fragment; with no FRAGMENTINDEX extra this is the QR code screen at
        // index 0.
        selectFragment(fragment_index_value);


    }


    private void initFragments(int index) {
        if(isShowCapture)
        {
            // Measured each time a fragment is chosen, so height reflects the bar's current
            // content.
            height=getBottomHeight();
        }
        if (manager == null) {
            manager = getSupportFragmentManager();
        }
        transaction = manager.beginTransaction();
        // Old references are dropped before the new fragment is created; replace then removes
        // whatever sits in the container.
        clearCacheFragment();
        // An index outside 0 to 2 adds nothing, so the commit below carries an empty transaction.
        switch (index) {
            case 0:// 二维码
                initCaptureFragment();
                break;
            case 1:// 身份证识别
                initBaiduCameraFragment();
                break;
            case 2:// 图片
                initPictureFragment();
                break;
        }

        transaction.commit();
    }

    private void initCaptureFragment() {
        mCaptureFragment = new CaptureFragment();
        /**如果显示摄像头的。需要传一个bundle到fragment里面去。**/
        Bundle bl = new Bundle();
        bl.putInt(BOTTONHEIGHT,height);
        mCaptureFragment.setArguments(bl);
        transaction.replace(R.id.activity_camera_layout_main,
                mCaptureFragment, BCAPTURE_FRAGMENT_TAG);

    }

    private void initBaiduCameraFragment() {
        mBaiduCameraFragment = new BaiduCameraFragment();
        // Without a contentTypeFlag extra the card screen uses 2, while the picture screen below
        // uses 1. contentType is null when that extra is absent.
        int type=getIntent().getIntExtra("contentTypeFlag",2);
        String name=getIntent().getStringExtra("contentType");
        Bundle bl = new Bundle();
        bl.putInt("contentTypeFlag", type);
        bl.putString("contentType", name);
        bl.putInt(BOTTONHEIGHT,height);
        mBaiduCameraFragment.setArguments(bl);
        transaction.replace(R.id.activity_camera_layout_main,
                mBaiduCameraFragment,BAIDUCAMERA_FRAGMENT_TAG);

    }

    private void initPictureFragment() {
        mPictureFragment = new BaiduCameraFragment();
        int type=getIntent().getIntExtra("contentTypeFlag",1);
        String name=getIntent().getStringExtra("contentType");

        Bundle bl = new Bundle();
        bl.putInt("contentTypeFlag", type);
        bl.putString("contentType", name);
        bl.putInt(BOTTONHEIGHT,height);
        // Only this fragment receives isShowTip.
        bl.putBoolean("isShowTip", isShowTip);
        mPictureFragment.setArguments(bl);
        transaction.replace(R.id.activity_camera_layout_main,
                mPictureFragment,PICTURE_FRAGMENT_TAG);

    }

    /**
     * 选择显示哪个fragment
     *
     * @param index
     *            以0开始
     */
    private void selectFragment(int index) {
        // Records the index before building, then refreshes the bottom menu only when the menu
        // exists.
        fragment_index_value = index;
        initFragments(index);
        if (isShowCapture) {
            initMenu(index);
        }

    }

    /**
     * 隐藏所有fragment
     */
    private void hideAllFragments() {
        if (mCaptureFragment != null) {
            transaction.hide(mCaptureFragment);
        }
        if (mBaiduCameraFragment != null) {
            transaction.hide(mBaiduCameraFragment);
        }
        if (mPictureFragment != null) {
            transaction.hide(mPictureFragment);
        }
    }

    /**
     * 清除缓存
     */
    private void clearCacheFragment() {
        if (mCaptureFragment != null) {
            mCaptureFragment.onDestroy();
            mCaptureFragment = null;
        }
        if (mBaiduCameraFragment != null) {
            mBaiduCameraFragment.onDestroy();
            mBaiduCameraFragment = null;
        }
        if (mPictureFragment != null) {
            mPictureFragment.onDestroy();
            mPictureFragment = null;
        }
    }

    /**
     * 选择按钮
     *
     * @param index
     */
    private void initMenu(int index) {
        // Only the button and label at index are selected. For example, index 1 selects the card
        // button and label, clears the other two and sets the card tip. An index outside 0 to 2
        // selects none and leaves the tip unchanged.
        for (int i = 0; i < btnViews.length; i++) {
            if (i == index) {
                btnViews[i].setSelected(true);
            } else {
                btnViews[i].setSelected(false);
            }
        }
        for (int i = 0; i < mainMenuTextViews.length; i++) {
            if (i == index) {
                mainMenuTextViews[i].setSelected(true);
            } else {
                mainMenuTextViews[i].setSelected(false);
            }
        }
        switch (index) {
            case 0:
                tv_tip.setText(getString(R.string.code_qr_tip));
                break;
            case 1:
                tv_tip.setText(getString(R.string.ocr_card_tip));
                break;
            case 2:

                tv_tip.setText(getString(R.string.ocr_pic_tip));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_camera_image_scan:
                selectFragment(0);
                break;
            case R.id.activity_camera_image_card:
                selectFragment(1);
                break;
            case R.id.activity_camera_image_pic:
                selectFragment(2);
                break;
            default:
                break;
        }

    }

    /**
     * 获取底部的高度用来给fragment传参。
     * @return
     */
    private int getBottomHeight(){
        // Both specs are UNSPECIFIED with size 0, so the bar reports the height its content wants
        // even before layout.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        ll_bottom.measure(w, h);
        // For example, a bar measuring 150 px with 60 returned by UIUtils for 80 gives the
        // fragments a height of 210.
        return ll_bottom.getMeasuredHeight() + UIUtils.getInstance().getHeight(80) ;
    }

    /**
     * Both toggles act only while the bar is in use, so a caller cannot show it in hidden mode.
     */
    public void showBottom(){
        if(isShowCapture){
            ll_bottom.setVisibility(View.VISIBLE);
        }

    }

    public void hideBottom(){
        if(isShowCapture){
            ll_bottom.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // Height 0 means the bar was never measured. In that case, with isShowTip set, the finish
        // goes through ActivityStackManager with 2; otherwise only this screen closes.
        if(height ==0){
            if(isShowTip){
                ActivityStackManager.finishActivity(2);
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public void onSlideBack() {
        // The slide gesture follows the same back rules as the back key.
        onBackPressed();
    }

    @Override
     protected void destroy() {

     }


}
