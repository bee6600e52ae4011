/*
 * Result dialog built on BaseDialog that shows one line of text and an icon. Both are set through
 * setters and default to empty text and the pay_success drawable.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;

public class ShowIconResultDialog extends BaseDialog{
    private String text = "";
    private int drawableid = R.drawable.pay_success;
    @Override
    protected void initView(View view) {
        ((TextView)view.findViewById(R.id.pay_result_dialog_tv)).setText(text);
        ((ImageView)view.findViewById(R.id.pay_result_dialog_image)).setImageResource(drawableid);
    }

    /**
     * Text and drawable are copied into the views only in initView, so a change takes effect only
     * when initView runs.
     */
    public void setText(String text){
        this.text = text;
    }

    public void setDrawable(int draweableid){
        this.drawableid = draweableid;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_show_icon_result;
    }

    @Override
    public void onClick(View view) {

    }
}
