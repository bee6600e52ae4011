/*
 * Dialog that collects a new member's name, phone and job, checks them, and passes them with an
 * optional start position to caller-set listeners. The constructors inflate the layout and wire
 * the views, and the caller then sets the listeners, title and department label. "Finish" checks
 * the input, reports it and dismisses. "Add next" checks the input and reports it together with a
 * result callback, and leaves the dialog open. When the receiver calls that callback's
 * onAddSuccess, the three fields are cleared for the next entry. The close icon notifies its
 * listener and dismisses.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.BaseSubListDataBean;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.ToolToast;

public class AddDeptMenberDailog extends Dialog {
    //开始的位置
    Integer mStartPosition = null;
    Context mContext;
    private TextView mTvTitle;
    private EditText mEtInputName,mEtInputPhone,mEtInputJob;
    private TextView mTvDept;
    private TextView mTvFinish,mTvAddNext;

    //设置监听
    OnCloseClickListener mOnCloseClickListener;
    OnFinishClickListener mOnFinishClickListener;
    OnAddNextClickListener mOnAddNextClickListener;

    //这个用于给CallBack
    private OnAddNextResultCallBack mOnAddNextResultCallBack;

    public AddDeptMenberDailog(Context context) {
        super(context, R.style.Dialog);
        init(context);
    }

    public AddDeptMenberDailog(Context context,int startPosition) {
        super(context, R.style.Dialog);
        // The position is a boxed Integer, so the one-argument constructor leaves it null, and
        // both listeners receive it unchanged.
        mStartPosition = startPosition;
        init(context);
    }

    /**
     * The layout is inflated with no parent, so addContentView gives it full width and content
     * height. initView has to run after this, because it looks up the close icon through the
     * dialog, which only finds views already added as content.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取LayoutInflater对象
        View layout = inflater.inflate(R.layout.dialog_add_dept_menber, null);
        addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(layout);
    }

    private void initView(View view) {
        View vClose = findViewById(R.id.iv_close);
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnCloseClickListener != null){
                    mOnCloseClickListener.onClick();
                }
                dismiss();
            }
        });
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvTitle.setText(mContext.getString(R.string.title_add_dept_member));
        mEtInputName = view.findViewById(R.id.et_name_input);
        mEtInputPhone = view.findViewById(R.id.et_phone_input);
        mEtInputJob = view.findViewById(R.id.et_job_input);
        mTvDept = view.findViewById(R.id.tv_dept);
        mTvFinish = view.findViewById(R.id.tv_finish);
        mTvAddNext = view.findViewById(R.id.tv_add_next);

        //设置限制
        mEtInputName.setFilters(new InputFilter[]{new MaxTextLengthFilter(10, App.getInstance().getString(R.string.add_compan_member_name_alter))});
        // The length caps are 10 characters for name, 18 for phone and 15 for job, each filter
        // also getting a message string. The phone cap of 18 equals the upper bound that
        // checkToFinish accepts.
        mEtInputPhone.setFilters(new InputFilter[]{new MaxTextLengthFilter(18, App.getInstance().getString(R.string.add_company_member_phone_alter))});
        mEtInputJob.setFilters(new InputFilter[]{new MaxTextLengthFilter(15, App.getInstance().getString(R.string.add_company_menber_job_alter))});

        //设置监听
        mOnAddNextResultCallBack = new OnAddNextResultCallBack() {
            // The same callback instance goes to every add-next listener call. On success it
            // clears the three inputs but keeps the title, department label and start position.
            // onAddFail leaves the input untouched.
            @Override
            public void onAddSuccess() {
                //清空输入框
                mEtInputName.setText("");
                mEtInputPhone.setText("");
                mEtInputJob.setText("");
            }

            @Override
            public void onAddFail() {

            }
        };

        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击完成 进行校验
                if(checkToFinish()){
                    // With no listener set, valid input is dropped, but the dialog still dismisses
                    // below.
                    if(mOnFinishClickListener != null)
                    mOnFinishClickListener.onClick(mEtInputName.getText().toString(),
                            mEtInputPhone.getText().toString(),
                            mEtInputJob.getText().toString(),
                            mStartPosition);
                    dismiss();
                }
            }
        });

        // Unlike finish, this path never dismisses. The fields are only cleared when the receiver
        // calls onAddSuccess on the callback it was given.
        mTvAddNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击完成 进行校验
                if(checkToFinish()){
                    if(mOnAddNextClickListener != null)
                        mOnAddNextClickListener.onClick(mOnAddNextResultCallBack,
                                mEtInputName.getText().toString(),
                                mEtInputPhone.getText().toString(),
                                mEtInputJob.getText().toString(),
                                mStartPosition);
                }
            }
        });

    }

    /**
     * 点击完成检测
     */
    private boolean checkToFinish() {

        // The checks run in order and only the first failure shows a toast: a non-empty name, then
        // a phone length from 8 to 18 inclusive. For example, name "Li" with phone "1234567" (7
        // characters) shows the phone message and returns false. The job field is never checked
        // and may be empty.
        boolean isAble = false;
        //开始校验
        if(TextUtils.isEmpty(mEtInputName.getText())){
            ToolToast.showToast(mContext, mContext.getString(R.string.name_empty_altert));
            isAble = false;
        }else if(mEtInputPhone.getText().toString().length() < 8||
                mEtInputPhone.getText().toString().length() > 18){
            ToolToast.showToast(mContext, App.getInstance().getString(R.string.add_company_member_phone_alter));
            isAble = false;
        }else{
            isAble = true;
        }

        return isAble;
    }

    /**
     * 设置开始位置
     */
    public void setStartPosition(int startPosition){
        // This overrides the position for later clicks. Once set, it cannot be reset to null.
        mStartPosition = startPosition;
    }

    public interface OnCloseClickListener {
        void onClick();
    }

    public interface OnFinishClickListener {
        void onClick(String memberName, String memberPhone, String memberJob,Integer startPosition);
    }

    public interface OnAddNextClickListener {
        void onClick(OnAddNextResultCallBack onAddNextResultCallBack, String memberName, String memberPhone, String memberJob, Integer startPosition);
    }

    public void setTvTitle(String title) {
        // Replaces the default title that initView set from resources.
        mTvTitle.setText(title);
    }

    public void setTvDept(BaseSubListDataBean dept) {
        // Only Dept instances set the label to their org name. Any other bean, or null, leaves the
        // label as it was.
        if (dept instanceof Dept) {
            Dept d = (Dept) dept;
            mTvDept.setText(d.getOrgname());
        }
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        mOnCloseClickListener = listener;
    }

    public void setOnFinishClickListener(OnFinishClickListener listener) {
        mOnFinishClickListener = listener;
    }

    public void setOnAddNextClickListener(OnAddNextClickListener listener) {
        mOnAddNextClickListener = listener;
    }

    /**
     * This callback is handed to OnAddNextClickListener so the receiver can report whether the
     * entry was stored. Only onAddSuccess has an effect, which is clearing the inputs.
     */
    public interface OnAddNextResultCallBack{
        void onAddSuccess();
        void onAddFail();
    }
}
