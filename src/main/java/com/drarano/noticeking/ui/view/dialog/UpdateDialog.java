/*
 * Shows an app-update dialog with a title, scrollable release notes, an update button, a close
 * button and a percentage progress bar that the caller drives. Button taps are forwarded to
 * OnButtonOnClickListener. When setContent receives the forced value 2, the close button is
 * hidden, the dialog cannot be cancelled, and the back key finishes every stacked activity and
 * ends the process.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.feng.skin.manager.base.ActivityStackManager;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.view.progressDialog.PercentProgressBar;
import com.drarano.noticeking.util.StrUtil;

import java.util.LinkedList;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    public interface OnButtonOnClickListener {
        void update();

        void close();
    }

    private Context mContext;
    private PercentProgressBar progress;
    private TextView tv_update_title;
    private TextView tv_update_text;
    private TextView tv_update;
    private OnButtonOnClickListener onButtonOnClickListener;
    private int isUpgrade;
    /**
     * Value of isUpgrade that marks a forced update; every other value is treated as optional.
     */
    private final int FORCE = 2;

    public UpdateDialog(Context context) {
        super(context, R.style.updateDialog);
        setContentView(R.layout.dialog_update);
        mContext = context;
        Window dialogWindow = getWindow();
        // Full width, height wrapped to the content, centred on screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        init();
    }

    private void init() {
        findViewById(R.id.tv_update_close).setOnClickListener(this);
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_update.setOnClickListener(this);
        tv_update_text = (TextView) findViewById(R.id.tv_update_text);
        // Lets long release notes scroll inside the TextView.
        tv_update_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_update_title = (TextView) findViewById(R.id.tv_update_title);
        progress = (PercentProgressBar) findViewById(R.id.progressbar);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_close:
                // Both branches call the listener directly, so it has to be set before the dialog
                // receives any tap.
                onButtonOnClickListener.close();
                break;
            case R.id.tv_update:

                onButtonOnClickListener.update();

                break;
        }
    }

    public void setContent(String text, int isupgrade) {
        this.isUpgrade = isupgrade;

        //版本升级字符串处理
        if(!StrUtil.isEmpty(text)) {
            // Each "|" becomes a line break, so "Fix A|Fix B" shows on two lines. Null or empty
            // text leaves the current text unchanged.
            text = text.replace("|", "\n");
            tv_update_text.setText(text);
        }

        // 强制升级不显示关闭按钮
        if (isupgrade == FORCE) {
            // Nothing here undoes this, so a later call with a non-forced value leaves the close
            // button hidden and the dialog non-cancelable.
            findViewById(R.id.tv_update_close).setVisibility(View.GONE);
            setCancelable(false);
        }

    }

    public void setTitle(String title) {
        tv_update_title.setText(title);
    }

    public TextView getTv_update() {
        return tv_update;
    }

    /**
     * This class never updates the bar after looking it up; the caller sets progress through this
     * reference.
     */
    public ProgressBar getProgress() {
        return progress;
    }

    public OnButtonOnClickListener getOnButtonOnClickListener() {
        return onButtonOnClickListener;
    }

    public void setOnButtonOnClickListener(OnButtonOnClickListener onButtonOnClickListener) {
        this.onButtonOnClickListener = onButtonOnClickListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In forced mode the back key exits the app instead of closing the dialog, and returning
        // true consumes it. Other keys, and back in optional mode, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isUpgrade == FORCE) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出APP
     */
    private void exitApp() {
        // When the dialog was built with a non-Activity context, nothing happens here, but
        // onKeyDown still consumes the back press.
        if (mContext instanceof Activity) {
            // Clearing the mode means a further back press no longer takes the forced-exit path.
            isUpgrade = 0;
            LinkedList<Activity> activityStackList = ActivityStackManager.getActivityStackList();
            Activity activity = null;
            for (int i = 0; i < activityStackList.size(); i++) {
                // Finishes every stacked activity except one whose getSimpleName() equals
                // "MainActivity"; that one is finished after the dialog is dismissed.
                if (!activityStackList.get(i).getClass().getSimpleName().equals("MainActivity")) {
                    activityStackList.get(i).finish();
                } else {
                    activity = activityStackList.get(i);
                }
            }
            // The dialog is dismissed before MainActivity is finished and System.exit(0) ends the
            // process.
            dismiss();
            if(activity!=null)
                activity.finish();
            System.exit(0);
        }
    }

}
