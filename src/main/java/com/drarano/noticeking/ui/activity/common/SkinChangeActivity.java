/*
 * Lets the user switch between the built-in theme and two skin packages loaded through
 * SkinManager. initView compares SkinManager's active skin path with the file names in
 * SkinFileUtils.SKIN_NAME to mark the current choice, wires the three thumbnails, and requests
 * read-storage permission under code 102. Tapping a skin thumbnail checks that permission, then
 * either copies the package from assets on a background thread or loads it. On success it updates
 * the check marks and posts a SkinChangeEvent on EventBus. isOfficalSelected records whether the
 * built-in theme is active and keeps a reset from running when it already is.
 */
package com.drarano.noticeking.ui.activity.common;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.config.SkinConfig;
import cn.feng.skin.manager.listener.ILoaderListener;
import cn.feng.skin.manager.loader.SkinManager;

import com.drarano.noticeking.R;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.event.SkinChangeEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.SkinFileUtils;
import com.drarano.noticeking.util.ToolToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

public class SkinChangeActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "SkinChangeActivity";
    private LinearLayout linear_back;
    private TextView tv_title;
    //换肤及相关
    private ImageView iv_default;
    private ImageView iv_red;
    private ImageView iv_green;

    private ImageView iv_default_select;
    private ImageView iv_red_select;
    private ImageView iv_green_select;

    /**
     * True while the built-in theme is active. It is read from SkinManager in initView and updated
     * by a reset and by a successful load.
     */
    private boolean isOfficalSelected = true;

    @Override
    protected int bindLayout() {
        return R.layout.skin_change_activity;
    }

    @Override
    protected void initView() {
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        linear_back.setOnClickListener(this);
        tv_title.setText(getString(R.string.change_skin));
        iv_default = findViewById(R.id.skin_change_activity_default);
        iv_red = findViewById(R.id.skin_change_activity_red);
        iv_green = findViewById(R.id.skin_change_activity_green);
        iv_default_select = findViewById(R.id.skin_change_activity_iv_default);
        iv_red_select = findViewById(R.id.skin_change_activity_iv_red);
        iv_green_select = findViewById(R.id.skin_change_activity_iv_green);
        isOfficalSelected = !SkinManager.getInstance().isExternalSkin();
        if (isOfficalSelected) {
            iv_default_select.setVisibility(View.VISIBLE);
            iv_red_select.setVisibility(View.GONE);
            iv_green_select.setVisibility(View.GONE);
        } else {
            String path = SkinManager.getInstance().getSkinPath();
            // SKIN_NAME[0] lights the green mark and SKIN_NAME[1] the red one. An external path
            // matching neither leaves both marks as the layout set them.
            if ((SkinFileUtils.getSkinDir(this) + File.separator + SkinFileUtils.SKIN_NAME[0]).equals(path)) {
                iv_red_select.setVisibility(View.GONE);
                iv_green_select.setVisibility(View.VISIBLE);
            } else if ((SkinFileUtils.getSkinDir(this) + File.separator + SkinFileUtils.SKIN_NAME[1]).equals(path)) {
                iv_red_select.setVisibility(View.VISIBLE);
                iv_green_select.setVisibility(View.GONE);
            }
            iv_default_select.setVisibility(View.GONE);
        }
        // The red thumbnail loads SKIN_NAME[1]. Permission is checked on every tap, because the
        // request at the end of initView may have been denied.
        iv_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> lstPermission = new ArrayList<>();
                lstPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (ActivityUtil.hasPermission(SkinChangeActivity.this, lstPermission)) {
                    onSkinSetClick(SkinFileUtils.SKIN_NAME[1]);
                } else {
                    ToolToast.showToast(SkinChangeActivity.this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
                }
            }
        });
        iv_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> lstPermission = new ArrayList<>();
                lstPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (ActivityUtil.hasPermission(SkinChangeActivity.this, lstPermission)) {
                    onSkinSetClick(SkinFileUtils.SKIN_NAME[0]);
                } else {
                    ToolToast.showToast(SkinChangeActivity.this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
                }
            }
        });
        // Resetting to the built-in theme is gated on the same read permission as the skin
        // thumbnails.
        iv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> lstPermission = new ArrayList<>();
                lstPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (ActivityUtil.hasPermission(SkinChangeActivity.this, lstPermission)) {
                    onSkinResetClick();
                } else {
                    ToolToast.showToast(SkinChangeActivity.this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
                }
            }
        });
        // The answer comes back through onRequestPermissionsResult, which PermissionGen routes to
        // the methods annotated for code 102.
        PermissionGen.with(this) //动态申请权限
                .addRequestCode(102)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 102)
    public void doSomethingPic() {
        // Even after a grant, checks again and shows the refusal toast if read access is still
        // missing.
        isPermissions();
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomethingPic() {
        // On denial, opens the app's settings page with a message about the storage permission.
        ActivityUtil.openAppDetails(this, getString(R.string.permission_write_storage));
    }

    private void isPermissions() {
        List<String> lstPermission = new ArrayList<>();
        lstPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!ActivityUtil.hasPermission(this, lstPermission)) {
            ToolToast.showToast(this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
        }
    }


    @Override
    protected void initData() {

    }


    /**
     * 点击恢复默认皮肤--换成默认主题
     */
    protected void onSkinResetClick() {
        // Does nothing when the built-in theme is already active, so no toast or event is sent
        // twice.
        if (!isOfficalSelected) {
            SkinManager.getInstance().restoreDefaultTheme();
            ToolToast.showToast(getApplicationContext(), getString(R.string.change_skin_success));
            isOfficalSelected = true;
            iv_default_select.setVisibility(View.VISIBLE);
            iv_red_select.setVisibility(View.GONE);
            iv_green_select.setVisibility(View.GONE);
            // Logs the custom skin path SkinConfig holds after the reset.
            MontLog.e(TAG, SkinConfig.getCustomSkinPath(getApplicationContext()));
            EventBus.getDefault().post(new SkinChangeEvent());
        }
    }

    /**
     * 点击设置换肤
     * <p>
     * 皮肤文件不存在时，在后台线程把Asset目录下的皮肤拷贝到皮肤目录；存在时加载皮肤 SkinManager.getInstance().load(xxx)
     */
    private void onSkinSetClick(final String skinName) {  //如果是检测到皮肤没有下载，要开一个后台线程把皮肤拷贝到指定的目录
        // The package is expected at skin directory plus skinName, the same form that initView
        // compares against the active path.
        final File skinFile = new File(SkinFileUtils.getSkinDir(this), skinName);
        // If the file is missing, this tap only starts the copy off the main thread and returns
        // without loading anything. A later tap finds the file and loads it.
        if (!skinFile.exists()) {
            //复制皮肤方法
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    //去把Asset目录下的皮肤拷贝到指定目录下
                    SkinFileUtils.copySkinFromAssets(getApplicationContext(), skinName);
                }
            });
            return;
        }
        // SkinManager reports the outcome through these callbacks; onStart does nothing.
        SkinManager.getInstance().load(skinFile.getAbsolutePath(), new ILoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                ToolToast.showToast(getApplicationContext(), getString(R.string.change_skin_success));
                // Uses the same mapping as initView: SKIN_NAME[0] shows the green mark and
                // SKIN_NAME[1] the red one. The event lets listening screens refresh their look.
                isOfficalSelected = false;
                iv_default_select.setVisibility(View.GONE);
                if (skinName.equals(SkinFileUtils.SKIN_NAME[0])) {
                    iv_red_select.setVisibility(View.GONE);
                    iv_green_select.setVisibility(View.VISIBLE);
                } else if (skinName.equals(SkinFileUtils.SKIN_NAME[1])) {
                    iv_red_select.setVisibility(View.VISIBLE);
                    iv_green_select.setVisibility(View.GONE);
                }
                MontLog.e(TAG, SkinConfig.getCustomSkinPath(getApplicationContext()));
                EventBus.getDefault().post(new SkinChangeEvent());
            }

            @Override
            public void onFailed() {
                // A failed load leaves isOfficalSelected and all check marks unchanged.
                ToolToast.showToast(getApplicationContext(), getString(R.string.change_skin_fail));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back row uses this listener; the thumbnails have their own listeners set in
        // initView.
        if (view.getId() == R.id.linear_back) {
            finish();
        }
    }

    @Override
    protected void destroy() {

    }
}
