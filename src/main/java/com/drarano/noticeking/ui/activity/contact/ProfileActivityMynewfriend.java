/*
 * Displays one saved recent contact that arrives as the serialized "RecentMember" intent extra,
 * and lets the user edit or delete it. initView wires the buttons and initData fills the fields
 * from that contact, finishing the screen if none was passed. A single button switches between
 * view and edit mode through edtitState; the first click unlocks the fields and records oldPhone,
 * and a later click validates and sends the edit through ContactApi. Edit and delete results come
 * back as EventBus events on the main thread: a successful save returns the screen to view mode,
 * and a successful delete removes the local copy and closes the screen.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.response.RecentPhoneEditResponse;
import com.drarano.noticeking.bean.response.RecentPhoneResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RecentMemberDbUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的朋友资料界面
 */
public class ProfileActivityMynewfriend extends BaseActivity
{
    private static final String TAG = ProfileActivityMynewfriend.class.getSimpleName();

    /**
     * The two mode values are only compared with each other through edtitState, so their actual
     * numbers carry no meaning beyond being distinct.
     */
    private static final int STATE_SCANE = 6001;
    private static final int STATE_EDIT = 6002;
    private TextView name_top;
    private EditText tv_name;
    private EditText tv_phone;
    private EditText tv_email;
    private TextView tvEditData;
    private TextView btnDel;
    private LinearLayout linear_back;
    private ImageView ivCallPhone;

    private String acc = "";
    private String ufid = "";

    /**
     * Starts in view mode. Only changeEditState changes it, and both the edit button handler and
     * onEditRecentPhoneResponse read it to decide what to do.
     */
    private int edtitState = STATE_SCANE;

    /**
     * Holds the phone text as it was when edit mode was entered and is sent as the first argument
     * of editRecentPhoneList. Because it is captured before any typing, it keeps the pre-edit
     * number even when the phone field itself is changed.
     */
    private String oldPhone = "";
    private TextView tv_title;
    /**
     * Set from the intent in initData. It supplies the initial field values, becomes the single
     * item of the delete request, and provides the phone used to remove the local database row
     * after a successful delete.
     */
    private RecentMember recentMember;


    @Override
    protected int bindLayout()
    {
        return R.layout.activity_profile_mynewfriend;
    }

    @Override
    protected void initView()
    {
        linear_back = (LinearLayout) getView(R.id.linear_back);
        tv_title = (TextView) getView(R.id.tv_title);
        name_top = (TextView) this.getView(R.id.name_top);
        tv_name = (EditText) this.getView(R.id.tv_name);
        tv_phone = (EditText) this.getView(R.id.tv_phone);
        tv_email = (EditText) this.getView(R.id.tv_email);

        tvEditData = (TextView) getView(R.id.tv_edite_data);
        btnDel = (TextView) getView(R.id.btnDel);

        ivCallPhone = (ImageView) this.getView(R.id.iv_call_phone);
        ivCallPhone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the current text of the phone and name fields rather than recentMember's
                // values, so a successfully saved edit is what gets used.
                ActivityUtil.goContactActivity(ProfileActivityMynewfriend.this, tv_phone.getText().toString(),
                        tv_name.getText().toString(), false);
            }

        });

        // 返回
        linear_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        //删除好友
        btnDel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
                builder.setTitle(mActivity.getString(R.string.dialog_title));
                builder.setMessage(mActivity.getString(R.string.delete_friend));
                builder.setPositiveButton(mActivity.getString(R.string.confirm), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The progress dialog shown here is hidden in RecentPhone when the delete
                        // response event arrives. The delete call takes a list, so this one
                        // contact is wrapped in a single-element list.
                        showProgressDialog();
                        List<RecentMember> list = new ArrayList<RecentMember>();
                        list.add(recentMember);
                        ContactApi contactApi = new ContactApi(mContext);
                        contactApi.DeleteRecentPhoneList(list);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });
        //编辑资料 or 保存资料
        tvEditData.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // In view mode a click only unlocks the fields. In edit mode a click saves, but
                // only if validation passes, and the screen stays in edit mode until a success
                // response switches it back.
                if (edtitState == STATE_SCANE)
                {
                    //可编辑
                    changeEditState();
                }
                else if (edtitState == STATE_EDIT)
                {
                    //可保存
                    if (checkPreSave())
                    {
                        //保存操作
                        saveEditData();
                    }

                }
            }
        });
    }

    /**
     * Each failed check shows its own toast and stops at the first problem. The name must be 1 to
     * 10 characters and the phone 9 to 17 characters; the email is optional but must match the
     * pattern when present.
     */
    private boolean checkPreSave()
    {
        String weiliaoName = tv_name.getText().toString();
        String phone = tv_phone.getText().toString();
        String phone_tail = tv_email.getText().toString();

        if (TextUtils.isEmpty(weiliaoName))
        {
            ToolToast.showToast(mContext, getString(R.string.phone_name_hint2));
            return false;
        }
        else if (weiliaoName.length() > 10)
        {
            ToolToast.showToast(mContext, getString(R.string.name_length_should_shorter_than_10));
            return false;
        }

        if (TextUtils.isEmpty(phone))
        {
            ToolToast.showToast(mContext, getString(R.string.phone_mobile_hint1));
            return false;
        }
        else if (phone.length() <= 8 || phone.length() >= 18)
        {
            ToolToast.showToast(mContext, getString(R.string.please_input_right_phone) );
            return false;
        }

        if (!TextUtils.isEmpty(phone_tail))
        {
            if (!phone_tail.matches("[a-zA-Z0-9_.+-]+[@][a-zA-Z0-9_-]+([.][a-zA-Z0-9_-]+)+"))
            {
                ToolToast.showToast(mContext, getString(R.string.please_in_put_right_email));
                return false;
            }
        }

        return true;
    }

    /**
     * Toggles between the two modes and updates the button text, the delete and call buttons, and
     * whether the three fields can be edited.
     */
    private void changeEditState()
    {
        if (edtitState == STATE_SCANE)
        {
            edtitState = STATE_EDIT;

            // The length caps of 10, 18 and 25 characters are enforced while typing, each with its
            // own message. checkPreSave still applies its own limits at save time.
            tv_name.setFilters(new InputFilter[]
                    {new MaxTextLengthFilter(10, getString(R.string.name_length_should_shorter_than_10))});
            tv_phone.setFilters(new InputFilter[]
                    {new MaxTextLengthFilter(18, getString(R.string.please_input_right_phone))});
            tv_email.setFilters(new InputFilter[]
                    {new MaxTextLengthFilter(25, getString(R.string.email_should_shorter_than_25))});

            //记录当前电话
            oldPhone = tv_phone.getText().toString();

            tvEditData.setText(R.string.save_edit_data);
            btnDel.setVisibility(View.GONE);

            tv_email.setEnabled(true);
            tv_phone.setEnabled(true);
            tv_name.setEnabled(true);

            // Moves the cursor to the end of each field so that typing appends to the existing
            // text instead of inserting at the start.
            tv_email.setSelection(tv_email.getText().toString().length());
            tv_phone.setSelection(tv_phone.getText().toString().length());
            tv_name.setSelection(tv_name.getText().toString().length());

            ivCallPhone.setVisibility(View.GONE);
        }
        else if (edtitState == STATE_EDIT)
        {
            // Leaving edit mode locks the fields again and restores the delete and call buttons;
            // the current field text is kept.
            edtitState = STATE_SCANE;

            tvEditData.setText(R.string.edit_data);
            btnDel.setVisibility(View.VISIBLE);

            tv_email.setEnabled(false);
            tv_phone.setEnabled(false);
            tv_name.setEnabled(false);

            ivCallPhone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存用户修改的信息
     */
    private void saveEditData()
    {
        ContactApi contactApi = new ContactApi(mContext);
        // Sends the request only; the outcome arrives later in onEditRecentPhoneResponse, and the
        // screen stays in edit mode until then.
        contactApi.editRecentPhoneList(
                oldPhone, tv_phone.getText().toString(), tv_email.getText().toString(), tv_name.getText().toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditRecentPhoneResponse(RecentPhoneEditResponse response)
    {
        // A ret of "0" means success; any other value is treated as failure.
        if ("0".equals(response.getRet()))
        {
            //保存成功
            if (edtitState == STATE_EDIT)
            {
                // The header takes the saved name, and changeEditState returns the screen to view
                // mode. A success that arrives while the screen is already in view mode changes
                // nothing and shows no toast.
                name_top.setText(tv_name.getText());
                changeEditState();
                ToolToast.showToast(mContext, getString(R.string.save_succ));
            }
        }
        else
        {
            //保存失败
            ToolToast.showToast(mContext, getString(R.string.save_fail));
            // After a failure the screen stays in edit mode with the typed values, so the user can
            // correct them and save again. The server's desc is only logged here, not shown.
            Log.e(TAG, "onEditRecentPhoneResponse: " + response.getDesc());
        }
    }

    @Override
    protected void initData()
    {
        tv_title.setText(getString(R.string.profile_detail));
        Bundle bundle = getIntent().getExtras();
        // A missing or non-matching extra leaves recentMember null, which the check below handles
        // by closing the screen.
        recentMember = (RecentMember) bundle.getSerializable("RecentMember");
        ufid = LoginResponseUtil.getLoginResonse().getUfid();

        if (recentMember != null)
        {
            String tempName = recentMember.getName();
            // If the stored name is empty, the phone is shown in both the header and the name
            // field. For example, a contact with name "" and phone "13800000000" shows
            // "13800000000" twice.
            if (TextUtils.isEmpty(tempName))
            {
                tempName = recentMember.getPhone();
            }

            name_top.setText(tempName);
            tv_name.setText(tempName);
            tv_phone.setText(recentMember.getPhone());

            String email = recentMember.getEmail();
            if (!TextUtils.isEmpty(email))
            {
                tv_email.setText(recentMember.getEmail());
            }
        }
        else
        {
            // Without a contact there is nothing to show, edit or delete, so the screen closes
            // immediately.
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RecentPhone(RecentPhoneResponse response)
    {
        // The delete progress dialog is hidden for every response. When the response is
        // unsuccessful, the server's desc is shown as a toast.
        hideProgressDialog();
        if (response.isSuccess())
        {
            int flag = response.getFlag();
            // Only flag 1 counts as a completed delete. A successful response with any other flag
            // just hides the progress dialog and leaves the screen open.
            if (flag == 1)
            {
                // 删除成功
                MontLog.e(TAG, getString(R.string.delete_people_success));
                // The local row is matched by the logged-in user's ufid, read in initData,
                // together with the phone that recentMember carried from the intent.
                RecentMemberDbUtil.deleteByPhone(ufid, recentMember.getPhone());

                ToolToast.showToast(mContext, getString(R.string.delete_people_success));
                finish();
            }
        }
        else
        {
            // 删除操作执行失败
            ToolToast.showToast(mContext, response.getDesc());
        }
    }

    @Override
    protected void destroy()
    {

    }

}
