/*
 * Shows sign-up details as rows of "description：value" text built from CustomSignUpBean items. It
 * has a close icon and two review buttons that forward their clicks to an OnClickListener. The
 * constructor inflates the layout and wires every click once. The setters then change the title,
 * the button labels, the button bar's visibility and the rows, in any order, while the dialog
 * exists.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CustomSignUpBean;

import java.util.List;

/**
 * 报名信息Dialog：逐行列出报名字段（名称：值），底部"不通过/通过"两个按钮
 */
public class CustomReportInfoDialog extends Dialog {

    private Context mContext;
    private TextView tvTitle;
    private LinearLayout llInfo;
    private View llButtons;
    private TextView tvCancel;
    private TextView tvConfirm;
    private OnClickListener listener;

    public CustomReportInfoDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_custom_report_info, null));
        tvTitle = (TextView) findViewById(R.id.title);
        llInfo = (LinearLayout) findViewById(R.id.content);
        llButtons = findViewById(R.id.dialog_linear_btn);
        tvCancel = (TextView) findViewById(R.id.negativeButton);
        tvConfirm = (TextView) findViewById(R.id.positiveButton);
        // The close icon only dismisses the dialog; the listener is not told.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both buttons read the listener field at click time, so setListener may be called after
        // construction. With no listener a click does nothing. Neither button dismisses the dialog
        // by itself, so the listener decides whether to close it.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    public void setConfirmText(String text) {
        tvConfirm.setText(text);
    }

    /**
     * 底部审核按钮是否显示
     */
    public void setIncludeBtnVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button bar takes no space.
        llButtons.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCustomSignUpBeanList(List<CustomSignUpBean> list) {
        // Old rows are removed first, so repeated calls replace the rows instead of appending to
        // them. A null list leaves the content empty.
        llInfo.removeAllViews();
        if (list == null) {
            return;
        }
        for (CustomSignUpBean bean : list) {
            TextView tv = new TextView(mContext);
            // A null value shows as nothing after the separator. For example, description "Name"
            // with a null value renders as "Name：".
            String value = bean.getParamValue() == null ? "" : bean.getParamValue();
            tv.setText(bean.getParamDesc() + "：" + value);
            // Padding is given in raw pixels: 8 above and 8 below each row, not scaled by density.
            tv.setPadding(0, 8, 0, 8);
            llInfo.addView(tv);
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        /**
         * 不通过
         */
        void onCancel(View v);

        /**
         * 通过
         */
        void onConfirm(View v);
    }
}
