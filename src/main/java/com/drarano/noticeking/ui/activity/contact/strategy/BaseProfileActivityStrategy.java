/*
 * Runs the nickname editor on a contact profile screen, along with helpers that set the header
 * image and show or hide buttons from "1"-style flags. bindNickNameContaner finds the close icon,
 * edit icon and nickname field, records the current text as the baseline and wires the listeners.
 * Touching the field or tapping the edit icon swaps the edit icon for the close icon. On the IME
 * Done action, a text that differs from the baseline opens a confirm dialog. Confirming shows
 * progress, reports the field as not editable and calls the subclass's doSave; declining calls the
 * continue listener.
 */
package com.drarano.noticeking.ui.activity.contact.strategy;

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
import com.drarano.noticeking.ui.view.CircleImageView;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ViewUtil;

import java.lang.ref.SoftReference;

public abstract class BaseProfileActivityStrategy {
    private static final String TAG = "BaseProfileActivityStra";
    private ImageView mIvClose;
    public ImageView mIvEdite;
    public EditText mEtNickName;
    /**
     * Baseline that checkSave compares the field text against; it is set by refreshNickName and
     * stays null until that first runs.
     */
    protected String mOrginNickName;
    DoContinueListener mDoContinueListener;
    OnEditableChangeListener mOnEditableChangeListener;
    /**
     * Soft reference to the hosting activity; every use calls get() directly.
     */
    public SoftReference<BaseActivity> mSoftActivity;

    public BaseProfileActivityStrategy(BaseActivity activity){
        mSoftActivity = new SoftReference<>(activity);
    }

    /**
     * The view must contain iv_close, iv_editor and tv_nickname, and this must run before any
     * edit-state or dialog code touches the icons.
     */
    public void bindNickNameContaner(View v){
        mIvClose = (ImageView) v.findViewById(R.id.iv_close);
        mIvEdite = (ImageView) v.findViewById(R.id.iv_editor);
        mIvEdite.setOnClickListener(OnClickListener);
        mIvClose.setOnClickListener(OnClickListener);
        mEtNickName = (EditText) v.findViewById(R.id.tv_nickname);
        bindNickNameEditorText(mEtNickName);
    }

    private void bindNickNameEditorText(final EditText view) {
        // Takes whatever text the field holds now as the baseline, so checkSave stays false until
        // the user changes it.
        refreshNickName(view.getText().toString());
        ViewUtil.setEditTextInhibitInputSpace(view,10);
        view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_DONE){
                    if(checkSave()){
                        showDailogDoSave();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // of Done still runs after the save check.
                return false;
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setEditState(true);
                // Not consuming the touch lets the EditText still take focus and place the cursor.
                return false;
            }
        });
    }


    /**
     * A false argument does nothing, and the swap happens only once, while the close icon is not
     * yet visible.
     */
    private void setEditState(boolean isCanSave){
        if(!isCanSave)
            return;
        if(mIvClose.getVisibility()!=View.VISIBLE){
            mIvClose.setVisibility(View.VISIBLE);
            mIvEdite.setVisibility(View.GONE);
        }

    }

    public void refreshNickName(String nickName){
        // Stores a separate String with the same characters, and equals in checkSave compares
        // content, so the copy does not change the outcome. A null argument throws here.
        mOrginNickName = new String(nickName);
    }

    public boolean checkSave() {
        // True only when the field is bound, its text is non-null and that text differs from the
        // baseline: a baseline of "Tom" with text "Tom" gives false, and "Tommy" gives true.
        return mEtNickName!=null&&mEtNickName!=null&&mEtNickName.getText()!=null?!mEtNickName.getText().toString().equals(mOrginNickName):false;
    }

    public void showDailogDoSave() {
        final CustomDialog dialog = new CustomDialog.Builder(mSoftActivity.get())
                .setTitle(R.string.is_save_change_info)
                .setPositiveButton(App.getInstance().getString(R.string.confirm),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        // Progress is shown before doSave and this class never hides it, so the
                        // save path must do that; the response handler in
                        // BaseProfileSendImMsgStrategy does.
                        mSoftActivity.get().showProgressDialog();
                        changeEditabelState(mEtNickName,false);
                        doSave();
                        dialog.dismiss();
                    }
                }).setNegativeButton(App.getInstance().getString(R.string.cancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        // Declining leaves the edited text in place, and the only action is
                        // handing control to the continue listener when one is set.
                        if(mDoContinueListener!=null)
                            mDoContinueListener.doContinue();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Called from the confirm button after the progress dialog is up and the editable-change
     * listener has been told false.
     */
    protected abstract void doSave();

    /**
     * With no listener set, the state change goes nowhere.
     */
    private void changeEditabelState(View view,boolean canChange){
        if(mOnEditableChangeListener!=null){
            mOnEditableChangeListener.onEditableChangeListner(view,canChange);
        }
    }

    /**
     * Handles clicks on both icons. The edit icon enters edit mode, enables focus and cursor, and
     * puts the cursor at the end of the text. The close icon clears the text, which makes
     * checkSave true whenever the baseline was non-empty.
     */
    private View.OnClickListener OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_editor:
                    setEditState(true);
                    mEtNickName.setFocusableInTouchMode(true);
                    mEtNickName.setCursorVisible(true);
                    mEtNickName.requestFocus();
                    mEtNickName.setSelection(mEtNickName.getText().toString().length());
                    break;
                case R.id.iv_close:
                    mEtNickName.setText("");
                    break;
            }
        }
    };
    public void setDoContinueListener(DoContinueListener listener){
        this.mDoContinueListener = listener;
    }

    public interface DoContinueListener{
        void doContinue();
    }

    /**
     * A null or empty URL sets the default icon straight away. Otherwise Glide loads the URL and
     * falls back to the same icon on error.
     */
    public void setHeadIcon(String availLogo, CircleImageView imageView) {
        if(availLogo!=null&&!"".equals(availLogo))
            Glide.with(App.getInstance()).load(availLogo).error(R.drawable.geren_icon).into(imageView);
        else
            imageView.setImageResource(R.drawable.geren_icon);
    }

    /**
     * "1" shows only the friend label and returns false. Any other value, null included, shows the
     * add, edit and delete views and returns true. imContent is hidden either way.
     */
    public boolean checkIsFriend(String isFriend, View addBtn, View editBtn,TextView isFirend, TextView imContent, TextView deleteBtn) {
        if("1".equals(isFriend)){
            addBtn.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            isFirend.setVisibility(View.VISIBLE);
            imContent.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            return false;
        }else{
            addBtn.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.VISIBLE);
            isFirend.setVisibility(View.GONE);
            imContent.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * The parameter shadows the field, so the text goes to the passed view. The baseline is not
     * updated, so checkSave keeps comparing against the earlier value unless refreshNickName is
     * also called.
     */
    public boolean checkNickNameEmpty(EditText mEtNickName, String nickName) {
        if(StrUtil.isEmpty(nickName)){
            return true;
        }else{
            mEtNickName.setText(nickName);
            mEtNickName.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_222222));
            return false;
        }
    }
    /**
     * A non-empty remark name wins over the nickname; the returned string is the one displayed.
     */
    public String setNameTop(TextView topContent,String remarkName,String nickName){
        if (StrUtil.isEmpty(remarkName)){
            topContent.setText(nickName);
            return nickName;
        }else{
            topContent.setText(remarkName);
            return remarkName;
        }
    }

    /**
     * "1" shows the register label, invite line and progress view, hides tvInvite, imContent and
     * deleteBtn, and returns false. Any other value hides the register label, shows the line and
     * progress view, leaves the other three views untouched and returns true.
     */
    public boolean checkIsRegist(String isRegister, TextView tvRegister, View lineInvite, View pbInvite, TextView tvInvite, TextView imContent, TextView deleteBtn) {
        if("1".equals(isRegister)){
            tvRegister.setVisibility(View.VISIBLE);
            lineInvite.setVisibility(View.VISIBLE);
            pbInvite.setVisibility(View.VISIBLE);
            tvInvite.setVisibility(View.GONE);
            imContent.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            return false;
        }else{
            tvRegister.setVisibility(View.GONE);
            lineInvite.setVisibility(View.VISIBLE);
            pbInvite.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * A non-empty value other than "1" shows the disabled "invited" state and returns true. Null,
     * empty or "1" shows the enabled invite button and returns false.
     */
    public boolean checkIsHasInvite(String data, TextView invite) {
        if(!StrUtil.isEmpty(data)&&!"1".equals(data)){
            invite.setText(App.getInstance().getString(R.string.invited));
            invite.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
            invite.setEnabled(false);
            return true;
        }else{
            invite.setText(App.getInstance().getString(R.string.invite));
            invite.setBackgroundResource(R.drawable.shape_login_btn);
            invite.setEnabled(true);
            return false;
        }
    }

    public void setOnEditableChangeListener(OnEditableChangeListener listener){
        this.mOnEditableChangeListener = listener;
    }

    public interface OnEditableChangeListener{
        void onEditableChangeListner(View view,boolean canChange);
    }
}
