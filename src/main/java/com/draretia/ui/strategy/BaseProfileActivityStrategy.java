/*
 * Drives the shared nickname editor and relation-dependent views of a profile screen.
 * bindNickNameContaner must run first: it looks up the close icon, edit icon and nickname field
 * that every other nickname method uses, and it records the field's current text as the saved
 * baseline. When the keyboard's done action fires and checkSave finds the text differs from that
 * baseline, showDailogDoSave asks for confirmation. Confirming calls the subclass's doSave, and
 * cancelling calls the continue listener. The remaining helpers only switch view visibility or
 * text based on a relation code or string input. The activity is reached only through a
 * SoftReference.
 */
package com.draretia.ui.strategy;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ViewUtil;
import com.drarano.noticeking.ui.view.CircleImageView;

import java.lang.ref.SoftReference;

public abstract class BaseProfileActivityStrategy {
    private static final String TAG = "BaseProfileActivityStra";

    public EditText mEtNickName;
    private ImageView mIvClose;
    public ImageView mIvEdite;
    /**
     * Every dialog, progress indicator and result call goes through get() on this reference.
     */
    public SoftReference<BaseActivity> mSoftActivity;

    /**
     * The baseline that checkSave compares the field against; it is set by refreshNickName.
     */
    protected String mOrginNickName;
    /**
     * Called after the dialog's cancel button and, in subclasses, after a successful save.
     */
    DoContinueListener mDoContinueListener;
    OnEditableChangeListener mOnEditableChangeListener;


    public BaseProfileActivityStrategy(BaseActivity baseActivity) {
        this.mSoftActivity = new SoftReference<>(baseActivity);
    }


    public void bindNickNameContaner(View rootView) {
        mIvClose = (ImageView) rootView.findViewById(R.id.iv_close);
        mIvEdite = (ImageView) rootView.findViewById(R.id.iv_editor);
        mIvEdite.setOnClickListener(OnClickListener);
        mIvClose.setOnClickListener(OnClickListener);
        mEtNickName = (EditText) rootView.findViewById(R.id.tv_nickname);
        bindNickNameEditorText(mEtNickName);
    }

    /**
     * Takes the field's current text as the baseline, so a freshly bound field never counts as
     * changed.
     */
    private void bindNickNameEditorText(EditText mEtNickName) {
        refreshNickName(mEtNickName.getText().toString());
        ViewUtil.setEditTextInhibitInputSpace(mEtNickName, 10);
        mEtNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action can start a save. The dialog appears only if the text
                // really changed from the baseline.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkSave()) {
                        showDailogDoSave();
                    }
                }
                // Returning false leaves the event unconsumed, so the IME's default done handling
                // still runs.
                return false;
            }
        });


        mEtNickName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the field switches the icons to edit mode.
                setEditState(true);
                // Returning false lets the touch reach the EditText, so normal focusing and cursor
                // placement still happen.
                return false;
            }
        });
    }


    /**
     * Only a true argument changes anything: it shows the close icon and hides the edit icon,
     * once. A false argument leaves the icons as they are.
     */
    private void setEditState(boolean state) {
        if (state && mIvClose.getVisibility() != View.VISIBLE) {
            mIvClose.setVisibility(View.VISIBLE);
            mIvEdite.setVisibility(View.GONE);
        }
    }

    public void refreshNickName(String nickName) {
        // Stores a new String copy as the baseline. For example, baseline "Tom" with field "Tommy"
        // makes checkSave return true, and field "Tom" makes it return false.
        mOrginNickName = new String(nickName);
    }

    /**
     * Returns false when the field is not yet bound or has no text object, so a save is never
     * offered in those cases.
     */
    public boolean checkSave() {
        if (mEtNickName != null) {
            if (mEtNickName.getText() != null) {
                String newNickName = mEtNickName.getText().toString();
                return !newNickName.equals(mOrginNickName);
            }
        }
        return false;
    }

    private View.OnClickListener OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.iv_close:
                    // Clearing the field makes checkSave true unless the baseline is already
                    // empty.
                    mEtNickName.setText("");
                    break;
                case R.id.iv_editor:
                    setEditState(true);
                    // These steps make the field focusable and show the cursor, then place the
                    // cursor after the last character. For example, "Tommy" puts the selection at
                    // index 5.
                    mEtNickName.setFocusableInTouchMode(true);
                    mEtNickName.setCursorVisible(true);
                    mEtNickName.requestFocus();
                    mEtNickName.setSelection(mEtNickName.getText().toString().length());
                    break;
            }
        }
    };

    /**
     * The dialog is built on the activity from the soft reference.
     */
    public void showDailogDoSave() {
        new CustomDialog.Builder(mSoftActivity.get())
                .setTitle(R.string.is_save_change_info)
                .setPositiveButton(App.getInstance().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        // Shows progress, then tells the listener the field is no longer editable,
                        // then starts the subclass save. In the send-message subclass, the
                        // progress is hidden by its response handler.
                        mSoftActivity.get().showProgressDialog();
                        changeEditabelState(mEtNickName, false);
                        doSave();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(App.getInstance().getString(com.drarano.common.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();

                        // Cancel keeps the edited text but moves on without saving.
                        if (mDoContinueListener != null) {
                            mDoContinueListener.doContinue();
                        }
                    }
                })
                .create()
                .show();
    }


    /**
     * Does nothing when no OnEditableChangeListener has been set.
     */
    private void changeEditabelState(View switchView, boolean switchOnValue) {
        if (mOnEditableChangeListener != null) {
            mOnEditableChangeListener.onEditableChangeListner(switchView, switchOnValue);
        }
    }

    protected abstract void doSave();

    public interface DoContinueListener {
        void doContinue();
    }


    public interface OnEditableChangeListener {
        void onEditableChangeListner(View v, boolean isEditable);
    }

    public void setDoContinueListener(DoContinueListener mDoContinueListener) {
        this.mDoContinueListener = mDoContinueListener;
    }


    public void setHeadIcon(String headPicUrl, CircleImageView headIv) {
        // A null or empty URL skips Glide and shows the default drawable directly. A failed load
        // falls back to the same drawable.
        if (headPicUrl != null && !"".equals(headPicUrl)) {
            Glide.with(App.getInstance())
                    .load(headPicUrl)
                    .error(R.drawable.geren_icon)
                    .into(headIv);

        } else {
            headIv.setImageResource(R.drawable.geren_icon);
        }
    }

    public boolean checkIsFriend(String relation, View invite_pannel, View del_pannel, TextView tocchat, TextView del, TextView invite) {

        // Relation "1" shows only the chat entry and returns false. Any other value, including
        // null, shows the invite and delete views and returns true.
        if ("1".equals(relation)) {
            invite_pannel.setVisibility(View.GONE);
            del_pannel.setVisibility(View.GONE);
            tocchat.setVisibility(View.VISIBLE);
            del.setVisibility(View.GONE);
            invite.setVisibility(View.GONE);
            return false;
        } else {
            invite_pannel.setVisibility(View.VISIBLE);
            del_pannel.setVisibility(View.VISIBLE);
            tocchat.setVisibility(View.GONE);
            del.setVisibility(View.VISIBLE);
            invite.setVisibility(View.VISIBLE);
            return true;
        }

    }


    /**
     * Returns true and leaves the field untouched when StrUtil.isEmpty reports the new name empty.
     * Otherwise it fills the field, sets the dark text colour and returns false.
     */
    public boolean checkNickNameEmpty(EditText nick_name, String nickNameNew) {

        if (StrUtil.isEmpty(nickNameNew)) {
            return true;
        } else {
            nick_name.setText(nickNameNew);
            nick_name.setTextColor(App.getInstance().getResources().getColor(com.drarano.common.R.color.text_color_222222));
            return false;
        }
    }

    /**
     * A non-empty remark wins over the nickname. The returned string is the one shown.
     */
    public String setNameTop(TextView textView, String remark, String nickNameNew) {
        if (StrUtil.isEmpty(remark)) {
            textView.setText(nickNameNew);
            return nickNameNew;
        } else {
            textView.setText(remark);
            return remark;
        }

    }

    public boolean checkIsRegist(String relation, TextView tocchat_friend, View addfriend_btn_pannel, View send_im_msg_pannel, TextView tocchat, TextView del, TextView invite) {
        // Relation "1" shows the friend chat entry and both panels, hides chat, delete and invite,
        // and returns false. Other values hide the friend chat entry but leave chat, delete and
        // invite as they were.
        if ("1".equals(relation)) {
            tocchat_friend.setVisibility(View.VISIBLE);
            addfriend_btn_pannel.setVisibility(View.VISIBLE);
            send_im_msg_pannel.setVisibility(View.VISIBLE);
            tocchat.setVisibility(View.GONE);
            del.setVisibility(View.GONE);
            invite.setVisibility(View.GONE);
            return false;
        } else {
            tocchat_friend.setVisibility(View.GONE);
            addfriend_btn_pannel.setVisibility(View.VISIBLE);
            send_im_msg_pannel.setVisibility(View.VISIBLE);
            return true;
        }
    }

    public boolean checkIsHasInvite(String relation, TextView invite_btn) {
        // An empty relation or "1" gives an enabled invite button and returns false. Any other
        // value shows the disabled invited state and returns true.
        if (StrUtil.isEmpty(relation) || "1".equals(relation)) {
            invite_btn.setText(App.getInstance().getString(R.string.invite));
            invite_btn.setBackgroundResource(R.drawable.shape_login_btn);
            invite_btn.setEnabled(true);
            return false;

        } else {
            invite_btn.setText(App.getInstance().getString(R.string.invited));
            invite_btn.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
            invite_btn.setEnabled(false);
            return true;
        }
    }

    public void setOnEditableChangeListener(OnEditableChangeListener onEditableChangeListener) {
        mOnEditableChangeListener = onEditableChangeListener;
    }
}
