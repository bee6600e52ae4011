/*
 * Main settings screen with rows leading to the security, notice, language and emergency-contact
 * screens, plus cache clearing, logout and two preference toggles. The calendar toggle saves true
 * at once and requests WRITE_CALENDAR, and onRequestPermissionsResult turns it back off if the
 * permission is refused. A RESULT_OK from SetLanguageActivity resets AreaCode and restarts
 * MainActivity. Cache size is measured and cleared on BackgroundExecutor, and the size label is
 * updated through runOnUiThread. Logout clears the push alias, the login flag and the badge, then
 * opens LoginActivity.
 */
package com.drarano.noticeking.ui.activity.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import cn.feng.skin.manager.base.ActivityStackManager;
import cn.jpush.android.api.JPushInterface;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.AreaCode;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.login.LoginActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.BadgeNumberManager.BadgeNumberManager;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.MultiLanguageUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the language screen, matched in onActivityResult.
     */
    private static int RECODE = 10010;
    /**
     * Request code for the calendar permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CALENDAR_PERMISSION = 154;

    private TextView text_right;
    /**
     * Assigned only in initTitle for the clear-cache row; getCacheSize and deleteFiles write to it
     * from their UI-thread callbacks.
     */
    private TextView tvFileSize;
    private ToggleButton mToggle_calendar;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.mine_setting));
        getView(R.id.linear_back).setOnClickListener(this);
        initTitle(R.id.layout_secret, getString(R.string.setting_secret));
        initTitle(R.id.layout_news_prompt, getString(R.string.setting_news));
        initTitle(R.id.layout_select_language, getString(R.string.setting_selecte_language));
        initTitle(R.id.layout_urgent_person_setting, getString(R.string.mine_urgent));
        initTitle(R.id.layout_clear_setting, getString(R.string.setting_clear_cache));
        findViewById(R.id.text_view_exit_app).setOnClickListener(this);

        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText(MultiLanguageUtil.getInstance().getLanguageName(mContext));

        ToggleButton toggle_encrypt_video_call = (ToggleButton) findViewById(R.id.toggle_encrypt_video_call);
        // The encrypted video call flag defaults to false when nothing is stored.
        if (ToolSharedPreference.getInstance(getActivity()).getBooleanData("KEY_ENCRYPTE_VIDEO_CALL", false)) {
            toggle_encrypt_video_call.setToggleOn();
        } else {
            toggle_encrypt_video_call.setToggleOff();
        }

        toggle_encrypt_video_call.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    ToolSharedPreference.getInstance(getActivity()).saveBooleanData("KEY_ENCRYPTE_VIDEO_CALL", true);
                } else {
                    ToolSharedPreference.getInstance(getActivity()).saveBooleanData("KEY_ENCRYPTE_VIDEO_CALL", false);
                }
            }
        });

        mToggle_calendar = (ToggleButton) findViewById(R.id.toggle_calendar);
        if (ToolSharedPreference.getInstance(getActivity()).getBooleanData("KEY_PHONE_CALENDAR_ON", false)) {
            mToggle_calendar.setToggleOn();
        } else {
            mToggle_calendar.setToggleOff();
        }
        mToggle_calendar.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    // The stored flag becomes true before the user answers the permission prompt,
                    // and a refusal is undone later in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_CALENDAR},
                            REQUEST_CALENDAR_PERMISSION);
                    ToolSharedPreference.getInstance(getActivity()).saveBooleanData("KEY_PHONE_CALENDAR_ON", true);
                } else {
                    ToolSharedPreference.getInstance(getActivity()).saveBooleanData("KEY_PHONE_CALENDAR_ON", false);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALENDAR_PERMISSION) {
            // an interrupted request delivers empty results
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Reverts both the switch and the stored flag so they stay in step after a refusal
                // or an empty result.
                mToggle_calendar.setToggleOff();
                ToolSharedPreference.getInstance(getActivity()).saveBooleanData("KEY_PHONE_CALENDAR_ON", false);
            }
        }
    }

    private void initTitle(int resId, String strTitle) {
        View view = findViewById(resId);
        view.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.text_view_left)).setText(strTitle);
        view.findViewById(R.id.image_view_left).setVisibility(View.GONE);
        // Only the clear-cache row shows a right-side size label, which reads 0KB until
        // getCacheSize reports.
        if (resId == R.id.layout_clear_setting) {
            tvFileSize = (TextView) view.findViewById(R.id.text_v_right);
            tvFileSize.setVisibility(View.VISIBLE);
            tvFileSize.setText("0KB");
        }
    }

    @Override
    protected void initData() {
        getCacheSize();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.text_view_exit_app:
                logOut();
                break;
            case R.id.layout_secret:                //安全设置
                forward(SafetySettingActivity.class);
                break;
            case R.id.layout_news_prompt:
                forward(NewNewsPromptActivity.class);
                break;
            case R.id.layout_urgent_person_setting:
                forward(UrgentPersonActivity.class);
                break;
            case R.id.layout_select_language:
                // Started for a result so that a language change can be acted on in
                // onActivityResult.
                startActivityForResult(new Intent(this, SetLanguageActivity.class), RECODE);
                break;
            case R.id.layout_clear_setting:
                clearCache();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the language screen triggers the restart, so going back or choosing
        // the same language leaves the activity stack alone.
        if (resultCode == RESULT_OK && requestCode == RECODE) {
            // Resets AreaCode, calls ActivityStackManager.clearOtherTask, and then starts
            // MainActivity.
            AreaCode.destroy();
            ActivityStackManager.clearOtherTask();
            startActivity(new Intent(mContext, MainActivity.class));
        }
    }

    private void logOut() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.setting_app_logout));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitApp();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void clearCache() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_is_clear_file));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // deleteFiles only starts background work and returns, so the dialog is dismissed
                // right away while the progress dialog takes over.
                deleteFiles();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    protected int bindLayout() {

        return R.layout.setting_layout;
    }

    private void exitApp() {
        // Logout order: remove the push alias with sequence 0, mark the user as logged out, reset
        // EnterpriseSign to the default sign in brackets, and set the app icon badge to zero.
        JPushInterface.deleteAlias(getApplicationContext(), 0);
        new ToolSharedPreference(this).saveBooleanData("USER_LOGIN_STATUS", false);
        EnterpriseSign = "【" + getString(R.string.default_sign) + "】";
        //应用图标设置数字
        BadgeNumberManager.from(App.getContext()).setBadgeNumber(0);
        // Other activities are cleared before LoginActivity is started, and the background
        // executor is shut down last, after the login screen has been requested.
        ActivityStackManager.clearOtherTask();
        startActivity(new Intent(mContext, LoginActivity.class));
        BackgroundExecutor.shutdown();
    }

    @Override
    protected void destroy() {

    }

    private void getCacheSize() {
        // Folder sizes are read off the main thread, and only the label update goes back to the UI
        // thread. Example: 1536 bytes of images plus 512 bytes of files gives a total of 2048,
        // which getFormatSize turns into the label text.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final long size1 = FileUtil.getFolderSize(new File(GlobalConstant.Config.ImagePath));
                final long size2 = FileUtil.getFolderSize(new File(GlobalConstant.Config.FilePath));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvFileSize.setText(FileUtil.getFormatSize(size1 + size2));
                    }
                });
            }
        });
    }

    private void deleteFiles() {
        // The progress dialog stays up until the UI-thread callback below hides it, after deletion
        // and re-measuring.
        showProgressDialog();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteFile(GlobalConstant.Config.ImagePath);
                FileUtil.deleteFile(GlobalConstant.Config.FilePath);

                // Sizes are read again after deleting, so the label shows what remains instead of
                // assuming zero.
                final long size1 = FileUtil.getFolderSize(new File(GlobalConstant.Config.ImagePath));
                final long size2 = FileUtil.getFolderSize(new File(GlobalConstant.Config.FilePath));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvFileSize.setText(FileUtil.getFormatSize(size1 + size2));
                        hideProgressDialog();
                    }
                });
            }
        });
    }

}
