/*
 * Shows a dialog where the user types a new personal name (at most 10 characters) and can tick a
 * "don't remind again" option. Confirming saves the option flags to shared preferences and, if the
 * name is not empty, passes it to PesonalInfoController. The result comes back later as a
 * ModifyPersonalInfoResponse posted on EventBus and delivered on the main thread to getData. On
 * success, getData notifies the listener, stores the login name and closes the dialog. Once the
 * flag is saved as true, show() returns without displaying anything.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.ModifyPersonalInfoResponse;
import com.drarano.noticeking.controler.personal.PesonalInfoController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 修改个人名称的窗口
 */
public class SetPersonalNameDailog extends AlertDialog implements View.OnClickListener {
    Activity mActivity;
    /**
     * Preference key for the "don't remind again" choice; once it is true, show() never displays
     * this dialog.
     */
    public static String KEY_SP_NOT_ALERT="key_sp_not_alert";
    /**
     * This key and the next are only ever written as true here, when the option is ticked at
     * confirmation; nothing in this class resets them.
     */
    public static String KEY_SP_NOT_MINEFRAGMENT="key_sp_not_minefragment";
    public static String KEY_SP_NOT_EXPRSSTEMPLE="key_sp_not_expresstemple";
    private PesonalInfoController mPesonalInfoController;
    private ImageView mIvSelect;
    private EditText mEtInputName;
    OnChangeNameSuccessListener mOnChangeNameSuccessListener;


    /**
     * The Activity must be a BaseActivity, since init casts it; any other Activity throws
     * ClassCastException.
     */
    public SetPersonalNameDailog(@NonNull Activity context) {
        super(context);
        init((BaseActivity) context);
    }

    /**
     * The same cast applies here, so the Context must also be a BaseActivity.
     */
    public SetPersonalNameDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init((BaseActivity) context);
    }

    private void init(@NonNull BaseActivity activity) {
        // Back and outside touches cannot close the dialog. In this class only the cancel button
        // or a successful response dismisses it.
        setCancelable(false);
        mPesonalInfoController = new PesonalInfoController(activity);
        // Registered for EventBus on every construction and unregistered in dismiss(), or in show()
        // when the dialog is not displayed.
        EventBus.getDefault().register(this);
        this.mActivity = activity;
        // The view is inflated without a parent and then handed to AlertDialog.setView as the
        // dialog body.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutResID(), null);

        setView(view);
        initView(view);
        initListener(view);
    }

    /**
     * Unregistering after dismissal means a response that arrives later is not delivered to a
     * closed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    protected void initView(View view) {
        View layoutSelectNotAlter = view.findViewById(R.id.layout_select_not_alter);
        TextView negativeButton = (TextView) view.findViewById(R.id.negativeButton);
        TextView positiveButton = (TextView) view.findViewById(R.id.positiveButton);
        positiveButton.setText(getContext().getString(R.string.mine_setting));
        mIvSelect = (ImageView) view.findViewById(R.id.iv_select);
        layoutSelectNotAlter.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

    }


    protected void initListener(View view) {
        mEtInputName = (EditText) view.findViewById(R.id.et_input_name);
        // MaxTextLengthFilter is given a limit of 10 and the too-long message text.
        mEtInputName.setFilters(new InputFilter[]{new MaxTextLengthFilter(10, App.getContext().getString(R.string.alter_name_should_shorter_than_10))});

    }

    protected void preSetContentView(Activity activity, View view) {

    }


    protected int getLayoutResID() {
        return R.layout.window_set_personal_window;
    }

    /**
     * Toggled by the check row. It starts false for each new dialog instance.
     */
    boolean isSelectNoAlter = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_not_alter://选择框
                isSelectNoAlter = !isSelectNoAlter;
                setSelectAlterState(isSelectNoAlter);
                break;
            case R.id.negativeButton:
                dismiss();
                break;
            case R.id.positiveButton:

                // The flag is saved on every confirm, even when the name is empty or the request
                // later fails. So ticking and confirming suppresses future shows whatever the
                // outcome.
                ToolSharedPreference.getInstance(App.getContext()).saveBooleanData(SetPersonalNameDailog.KEY_SP_NOT_ALERT, isSelectNoAlter);
                if (isSelectNoAlter) {
                    ToolSharedPreference.getInstance(App.getContext()).saveBooleanData(SetPersonalNameDailog.KEY_SP_NOT_MINEFRAGMENT, true);
                    ToolSharedPreference.getInstance(App.getContext()).saveBooleanData(SetPersonalNameDailog.KEY_SP_NOT_EXPRSSTEMPLE, true);

                }
                // An empty field only shows a hint toast and sends no request. A whitespace-only
                // name such as "  " is not empty to TextUtils.isEmpty, so it is sent.
                if (TextUtils.isEmpty(mEtInputName.getText().toString())) {
                    ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.phone_name_hint2));
                } else {
                    mPesonalInfoController.modifyPersonalInfoRequest(mEtInputName.getText().toString());
                }

                break;

        }
    }

    /**
     * 设置“不再提醒”的选中状态
     */
    private void setSelectAlterState(boolean selectAlterState) {
        if (selectAlterState) {
            mIvSelect.setImageResource(R.drawable.queding);
        } else {
            mIvSelect.setImageResource(R.drawable.icon_circle_unselect);
        }
    }

    /**
     * 修改个人信息返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ModifyPersonalInfoResponse response) {
        // A ret of "0" means success. The name is read again from the field when the response
        // arrives, so that text is what gets reported and stored.
        if ("0".equals(response.getRet())) {
            if (mOnChangeNameSuccessListener != null) {
                mOnChangeNameSuccessListener.onSuccess(mEtInputName.getText().toString());
            }
            LoginResponseUtil.setLoginName(mEtInputName.getText().toString());
            dismiss();
        } else {
            // On failure the server's description is toasted and the dialog stays open, so the
            // user can try again.
            ToolToast.showToast(App.getInstance(), response.getDesc());
        }
    }

    @Override
    public void show() {
        // With the flag set, the dialog is never displayed, and the registration made in init is
        // dropped so the instance does not stay subscribed.
        if (ToolSharedPreference.getInstance(App.getInstance()).getBooleanData(KEY_SP_NOT_ALERT,false)) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            return;
        } else {
            // Registers again when dismiss has already unregistered this instance and it is shown
            // a second time.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            super.show();
        }
    }


    /**
     * Receives the name as it stood in the input field when the success response arrived.
     */
    public interface OnChangeNameSuccessListener {
        void onSuccess(String newPersonalName);
    }

    public void setOnChangeNameSuccessListener(OnChangeNameSuccessListener onChangeNameSuccessListener) {
        mOnChangeNameSuccessListener = onChangeNameSuccessListener;

    }
}
