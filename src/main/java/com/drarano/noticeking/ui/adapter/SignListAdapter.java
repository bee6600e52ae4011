/*
 * A RecyclerView adapter for signature entries. Each row shows the signature name, a default mark
 * and a hint chosen from the signature type, the user's authorization and the audit state, plus a
 * detail link. Whole-row taps go through the adapter's own onClick, which reads the position
 * stored in the row's tag and passes it to the registered OnItemClickListener. The detail link
 * either posts a SignDetailEvent over EventBus or opens EnterpriseSignatureActivity with the
 * SignInfo. addItem replaces the list and addMoreItem appends to it.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SignInfo;
import com.drarano.noticeking.event.SignDetailEvent;
import com.drarano.noticeking.ui.activity.mine.cert.EnterpriseSignatureActivity;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.UserAccessUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignListAdapter extends RecyclerView.Adapter<SignListAdapter.ViewHolder> implements View.OnClickListener {
    private List<SignInfo> dataList;
    private Context mContext;
    private LayoutInflater mInflater;
    private final String TAG = "SignListAdapter";

    public SignListAdapter(Context context, List<SignInfo> dataList) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size() == 0 ? 0 : dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_sign_list, parent, false);
        // The adapter itself listens on every row; the position arrives later through the tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final SignInfo model = dataList.get(position);
        // Drops the first and last characters of chsign; for example "abcd" shows as "bc". The
        // value needs at least two characters.
        holder.tvName.setText(model.getChsign().substring(1, model.getChsign().length() - 1));
        // The checked mark appears only when getDefaultPersonalSign is "2"; the audit branches
        // below may replace it.
        if ("2".equals(model.getDefaultPersonalSign()))
            holder.ivSelect.setImageResource(R.drawable.queding);
        else {
            holder.ivSelect.setImageResource(R.drawable.circle_icon);
        }
        // Type "2" shows a fixed hint and hides the detail link. Other types show the link and a
        // hint chosen by isAuth7 and the audit state.
        if ("2".equals(model.getSignType())) {
            holder.tvHint.setText(App.getContext().getString(R.string.sign_tzw));
            holder.tvdetail.setVisibility(View.GONE);
        } else {
            holder.tvdetail.setVisibility(View.VISIBLE);
            // Under isAuth7, a signature that is not the corporate default gets a status in
            // parentheses. Audit states "1" and "2" also switch the mark to the unselected icon,
            // overriding the mark set above.
            if (UserAccessUtil.isAuth7()) {
                if ("2".equals(model.getDefaultCorpSign())) {
                    holder.tvHint.setText(App.getContext().getString(R.string.sign_default_admin));
                }  else { //未授权
                    if ("1".equals(model.getAuditstate())){ //审核中
                        holder.tvHint.setText("("+App.getContext().getString(R.string.authorizing)+")");
                        holder.ivSelect.setImageResource(R.drawable.icon_unselect);
                    } else if ("2".equals(model.getAuditstate())){ //审核不通过
                        holder.tvHint.setText("("+App.getContext().getString(R.string.no_author)+")");
                        holder.ivSelect.setImageResource(R.drawable.icon_unselect);
                    } else{ //需授权
                        holder.tvHint.setText("("+App.getContext().getString(R.string.be_authorized)+")");
                    }
                }
            } else {
                if ("2".equals(model.getDefaultCorpSign())) {
                    holder.tvHint.setText(App.getContext().getString(R.string.sign_default));
                } else
                    holder.tvHint.setText("");
            }
        }
        // Set on every bind so that onClick gets the current position even after the holder is
        // reused.
        holder.itemView.setTag(position);
        holder.tvdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MontLog.e(TAG, "position = " + position + "signid = " + model.getSignid());
                // Audit state "2" posts an event carrying the signid. Any other state opens the
                // activity with the whole SignInfo stored under "signinfo".
                if ("2".equals(model.getAuditstate())){
                    EventBus.getDefault().post(new SignDetailEvent(model.getSignid()));
                } else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("signinfo", model);
                    Intent intent = new Intent(mContext, EnterpriseSignatureActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSelect;
        TextView tvName;
        TextView tvHint;
        TextView tvdetail;

        public ViewHolder(View view) {
            super(view);
            ivSelect = (ImageView) view.findViewById(R.id.iv_sign_selected);
            tvName = (TextView) view.findViewById(R.id.tv_sign_name);
            tvdetail = (TextView) view.findViewById(R.id.tv_sign_detail);
            tvHint = (TextView) view.findViewById(R.id.tv_sign_tip);
        }
    }

    /**
     * Replaces all content, while addMoreItem appends; both redraw the whole list.
     */
    public void addItem(List<SignInfo> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addMoreItem(List<SignInfo> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }


    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Does nothing until a listener is set. The cast relies on the Integer tag stored in
     * onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
