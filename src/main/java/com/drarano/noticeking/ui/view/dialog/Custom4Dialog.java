/*
 * Shows a full-screen help dialog whose layout is inflated and wired in the constructor, so every
 * setter can be called right after construction. It has two display modes. setContent fills a
 * plain, scrollable text view. setFormVisible fills one of five example panels chosen by a type
 * key, shows the panel's scroll view and hides the plain text. Both paths turn newlines into HTML
 * breaks before rendering. The confirm image dismisses the dialog, and setFormVisible also
 * dismisses it when the content or the type is empty.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.PhoneUtils;
import com.drarano.noticeking.util.SystemUtil;

/**
 * 自定义Dialog
 */
public class Custom4Dialog extends Dialog implements View.OnClickListener {

    private ImageView dialog_comfirm;

    private TextView dialog_titlle;
    private TextView dialog_content;

    private ScrollView dialogFormScroll;
    private TextView dialogFormContent;
    private TextView dialogFormContentOcr;
    private TextView dialogFormContentRich;
    private TextView dialogFormContentAIM;
    private TextView dialogFormCopyPhoneRich;

    private LinearLayout formExpress;
    private LinearLayout fromOcr;
    private LinearLayout fromRich;
    private LinearLayout fromAIM;
    private View fromCopyPhone;

    /**
     * Set in each constructor before initView, because initView reads it to get the screen size.
     */
    private Context mContext;

    public Custom4Dialog(Context context) {
        // Uses R.style.Dialog as the theme.
        super(context, R.style.Dialog);
        mContext=context;
        initView(context);
    }

    public Custom4Dialog(Context context, int theme) {
        super(context, theme);
        mContext=context;
        initView(context);
    }

    private void initView(Context context){
        // The content view must be set before the findViewById calls below, because they search
        // it.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_custom4, null));

        final Window dialogWindow = this.getWindow();
        // 设置显示位置和动画
        dialogWindow.setGravity(Gravity.CENTER);
        // The same style is also passed as the window animation resource.
        dialogWindow.setWindowAnimations(R.style.Dialog);
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is sized to the full screen width and height reported by PhoneUtils.
        lp.width =  PhoneUtils.getScreenWidth(mContext); // 宽度
        lp.height = PhoneUtils.getScreenHeight(mContext); // 高度
        getWindow().setAttributes(lp);


        dialog_titlle = (TextView) findViewById(R.id.dialog_titlle);
        dialog_content = (TextView) findViewById(R.id.dialog_content);
        dialog_comfirm = (ImageView) findViewById(R.id.dialog_comfirm);

        dialogFormScroll = (ScrollView) findViewById(R.id.layout_form_example_scrollView);
        dialogFormContent = (TextView) findViewById(R.id.layout_notice_affair_des_tv);
        dialogFormContentOcr = (TextView) findViewById(R.id.showocr_imagehelp_dialog_tv);

        dialogFormContentRich = (TextView) findViewById(R.id.layout_notice_rich_des_tv);
        dialogFormContentAIM = (TextView) findViewById(R.id.layout_notice_aim_des_tv);
        dialogFormCopyPhoneRich = (TextView) findViewById(R.id.layout_copy_rich_des_tv);

        formExpress=(LinearLayout) findViewById(R.id.layout_notice_affair_des);
        fromOcr=(LinearLayout) findViewById(R.id.showocr_imagehelp_dialog);

        fromRich=(LinearLayout) findViewById(R.id.layout_notice_rich_des);
        fromAIM=(LinearLayout) findViewById(R.id.layout_notice_aim_des);
        fromCopyPhone=findViewById(R.id.show_copy_phone_up);

        dialog_comfirm.setOnClickListener(this);
        // Lets the plain text view scroll its own text when the text is taller than the view.
        dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        // The confirm image is the only view registered with this listener.
        if (v.getId() == R.id.dialog_comfirm) {
            dismiss();
        }
    }



    public void setTitle(String title) {
        // An empty or null title leaves the current title text unchanged.
        if (!TextUtils.isEmpty(title)) {
            dialog_titlle.setText(title);
        }
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Html.fromHtml treats raw newlines as spaces, so each one becomes <br> first. Empty
            // input leaves the old text in place.
            dialog_content.setText(Html.fromHtml(content.replace("\n", "<br>")));
        }
    }

    /**
     * Type keys for setFormVisible. They are compared with equals, so matching is exact and
     * case-sensitive.
     */
    public final static String FROMEXPRESS = "express";
    public final static String FROMOCR = "ocr";
    public final static String FROMRICH = "rich";
    public final static String FROMAIM = "aim";
    public final static String FROMCOPYPHONE = "copyphone";

    /**
     * ocr 快递单短信 富信 显示内容
     */
    public void setFormVisible(String content, String type){
        // Empty content dismisses the dialog instead of showing an empty panel.
        if (!TextUtils.isEmpty(content)) {
            if(TextUtils.isEmpty(type)){
                dismiss();
                return;
            }

            // Each branch fills one panel's text and makes that panel VISIBLE and the other four
            // GONE. An unrecognised type matches no branch, so the panels keep their previous
            // visibility while the scroll view is still shown below.
            if (FROMEXPRESS.equals(type)){
                dialogFormContent.setText(Html.fromHtml(content.replace("\n", "<br>")));
                formExpress.setVisibility(View.VISIBLE);
                fromOcr.setVisibility(View.GONE);
                fromRich.setVisibility(View.GONE);
                fromAIM.setVisibility(View.GONE);
                fromCopyPhone.setVisibility(View.GONE);
            }else if (FROMOCR.equals(type)){
                dialogFormContentOcr.setText(Html.fromHtml(content.replace("\n", "<br>")));
                formExpress.setVisibility(View.GONE);
                fromOcr.setVisibility(View.VISIBLE);
                fromRich.setVisibility(View.GONE);
                fromAIM.setVisibility(View.GONE);
                fromCopyPhone.setVisibility(View.GONE);
            }else if (FROMRICH.equals(type)){
                dialogFormContentRich.setText(Html.fromHtml(content.replace("\n", "<br>")));
                formExpress.setVisibility(View.GONE);
                fromOcr.setVisibility(View.GONE);
                fromRich.setVisibility(View.VISIBLE);
                fromAIM.setVisibility(View.GONE);
                fromCopyPhone.setVisibility(View.GONE);
            }else if (FROMCOPYPHONE.equals(type)){
                dialogFormCopyPhoneRich.setText(Html.fromHtml(content.replace("\n", "<br>")));
                formExpress.setVisibility(View.GONE);
                fromOcr.setVisibility(View.GONE);
                fromRich.setVisibility(View.GONE);
                fromAIM.setVisibility(View.GONE);
                fromCopyPhone.setVisibility(View.VISIBLE);
                // Only the copyphone panel fixes the scroll height, at 210 dp with 8 dp side
                // margins. That height stays for later calls until setScrollerVieHightwWrapContent
                // resets it.
                setScrollerVieHightw(SystemUtil.dip2px(mContext,210));
            }else if (FROMAIM.equals(type)){
                dialogFormContentAIM.setText(Html.fromHtml(content.replace("\n", "<br>")));
                formExpress.setVisibility(View.GONE);
                fromOcr.setVisibility(View.GONE);
                fromRich.setVisibility(View.GONE);
                fromAIM.setVisibility(View.VISIBLE);
                fromCopyPhone.setVisibility(View.GONE);
            }

            // Reached for every non-empty content and type, and switches the dialog from plain
            // text to the form view.
            dialogFormScroll.setVisibility(View.VISIBLE);
            dialog_content.setVisibility(View.GONE);

        }else{
            dismiss();
        }
    }

    /**
     * 自适应高度
     */
    public void setScrollerVieHightwWrapContent(){
        // Applies only when the scroll view already has LinearLayout params. The new params carry
        // no margins, so the 8 dp sides set by setScrollerVieHightw are lost.
        if(dialogFormScroll.getLayoutParams() instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);;
            dialogFormScroll.setLayoutParams(linearParams);
        }
    }

    /**
     * 设置高度
     * @param heightPix
     */
    public void setScrollerVieHightw(int  heightPix){
        if(dialogFormScroll.getLayoutParams() instanceof LinearLayout.LayoutParams){
            // The height is in pixels, so callers convert dp first, as setFormVisible does with
            // dip2px. The margins are 8 dp converted to pixels, on the left and right only.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPix);
            linearParams.setMargins(SystemUtil.dip2px(mContext,8), 0, SystemUtil.dip2px(mContext,8), 0);
            dialogFormScroll.setLayoutParams(linearParams);
        }
    }
}
