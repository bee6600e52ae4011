/*
 * Shows rich-media templates in a RecyclerView as square cards, each half the screen wide, with a
 * title, an ID, a marker for type "2" templates and a preview button. Tapping a card normally
 * reports it straight to the ClickListener. When the tap would switch the selection to a different
 * type "2" template while recipients are set, a confirmation dialog comes first. The selected id
 * and the recipients flag come from setSelectBg and setSelectDynamicHasPeople, and
 * setClickListener must be called before any card is tapped. The preview button opens
 * PreRichActivity with the whole list and the tapped position, using request code 131.
 */
package com.drarano.noticeking.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.ui.activity.notice.create.PreRichActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.richView.RichTemplateLinearLayout;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.SystemEnv;

import java.util.ArrayList;

/**
 * 富媒体模板adapter
 */
public class RichTemplateAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private String TAG = "RichTemplateAdapter";
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<RichTemplate> models;
    private ClickListener clickListener;
    /**
     * An empty string means no template is selected. selectRichDynamicAndHasData treats null the
     * same way.
     */
    private String mSelectTemplteid = "";
    /**
     * Set through setSelectDynamicHasPeople and only read when a card is tapped.
     */
    private boolean has = false;

    public RichTemplateAdapter(Context context, ArrayList<RichTemplate> models) {
        super();
        // The inflater uses the application context. The stored context is still used for dialogs,
        // resources and starting activities.
        mInflater = LayoutInflater.from(context.getApplicationContext());
        this.context = context;
        this.models = models;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rich_template_layout, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final int position) {
        TextView tv_pre = (TextView) holder.getView(R.id.item_rich_template_layout_tv_pre);
        TextView tv_title = (TextView) holder.getView(R.id.item_rich_template_tv_title);
        TextView tv_id = (TextView) holder.getView(R.id.item_rich_template_tv_id);
        ImageView iv_params = (ImageView) holder.getView(R.id.item_rich_template_layout_iv_params);
        FrameLayout fl = (FrameLayout) holder.getView(R.id.item_rich_template_layout_fl);
        LinearLayout ll_alpha = (LinearLayout) holder.getView(R.id.item_rich_template_layout_ll_alpha);
        RichTemplateLinearLayout richTemplateLinearLayout = (RichTemplateLinearLayout) holder.getView(R.id.item_rich_template_layout_ll_rich_template_linearlayout);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.item_rich_template_layout_ll);

        // For example, on a 1080 px wide screen where dip2px(8) returns 24, width is 540 − 24 =
        // 516 px. That value is used for both sides of the card and for the overlay.
        int width = SystemEnv.getScreenWidth(context) / 2 - CommonUtil.dip2px(context, 8);

        // Each cast assumes a particular parent: fl sits in a LinearLayout and ll_alpha in a
        // FrameLayout. Changing that in the item layout throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        fl.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) ll_alpha.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = width;
        ll_alpha.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ll.getLayoutParams();
        layoutParams2.width = width;
        // Only the width is fixed for the text block. Its height follows the title and ID text.
        layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        ll.setLayoutParams(layoutParams2);


        final RichTemplate richTemplate = models.get(position);

        richTemplateLinearLayout.setList(true);
        richTemplateLinearLayout.setRichTemplate(richTemplate);
        tv_title.setText(richTemplate.getTmplTitle());
        // Shown as "ID:" followed by the template id, so a null id prints as "ID:null".
        tv_id.setText("ID:" + richTemplate.getRmsTmplId());
        String tmplType = richTemplate.getTmplType();

        // This is set on every bind because holders are reused. Only type "2" shows the marker,
        // and null or any other type hides it.
        if ("2".equals(tmplType)) {
            iv_params.setVisibility(View.VISIBLE);
        } else {
            iv_params.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mSelectTemplteid)) {
            boolean equals = mSelectTemplteid.equals(richTemplate.getRmsTmplId());
        }
        ll_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decides at tap time, from the current selection and flag, whether to confirm
                // first or report the template directly.
                if (selectRichDynamicAndHasData(models.get(position))) {
                    showDialogChange(view, models.get(position));
                } else {
                    clickListener.OnClickListener(view, models.get(position));
                }
            }
        });

        tv_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to Activity, so this adapter must be built with an Activity
                // context for the preview button to work.
                Intent intent = new Intent(context,
                        PreRichActivity.class);
                // The ArrayList goes in as a Serializable extra, so every RichTemplate in it must
                // be serializable when the intent is bundled.
                intent.putExtra("templates", models);
                intent.putExtra("position", position);
                ((Activity) context).startActivityForResult(intent, 131);
                AnimUtil.fromCloseNUll((Activity) context);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return models == null ? 0 : models.size();
    }


    /**
     * Neither click path checks clickListener for null, so it must be set before the first tap.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped view and template, either straight away or after the dialog's OK.
     */
    public interface ClickListener {
        void OnClickListener(View view, RichTemplate temp);
    }


    /**
     * 是否已经选择了富媒体模板
     *
     * @param mSelectTemplteid
     */
    public void setSelectBg(String mSelectTemplteid) {
        // Only stores the id. Rows are not redrawn, and the value is read when a card is tapped.
        this.mSelectTemplteid = mSelectTemplteid;
    }

    /**
     * 是否是选择的是动态富媒体，并且已经设置了接受人
     *
     * @param has
     */
    public void setSelectDynamicHasPeople(boolean has) {
        this.has = has;
    }


    /**
     * 已选择其他模板，且该模板为动态富媒体并已设置接受人
     */
    private boolean selectRichDynamicAndHasData(RichTemplate richTemplate) {
        // True only when all four conditions hold. For example, with selected "A", tapping "B" of
        // type "2" while has is true gives true and the dialog shows. Tapping "A" itself, tapping
        // a type "1" template, or having has false all give false, and the listener is called
        // directly.
        return !TextUtils.isEmpty(mSelectTemplteid) &&
                !mSelectTemplteid.equals(richTemplate.getRmsTmplId()) &&
                "2".equals(richTemplate.getTmplType()) &&
                has;
    }

    /**
     * OK closes the dialog and forwards the original view and template to clickListener. Cancel
     * only closes it, so the selection stays unchanged.
     */
    private void showDialogChange(final View v, final RichTemplate richTemplate) {
        new CustomDialog.Builder(context).setTitle(R.string.dialog_is_change_template).setCancelable(true).setPositiveButton(context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        dialog.cancel();
                        clickListener.OnClickListener(v, richTemplate);
                    }
                }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).create().show();
    }

    public void destroy() {
    }
}
