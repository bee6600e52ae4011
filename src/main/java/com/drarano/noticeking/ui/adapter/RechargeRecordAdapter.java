/*
 * Renders recharge records in a RecyclerView, turning each record's unit, amount, account, state
 * and payment type codes into localized labels on a recycled row. addItem replaces the list
 * contents and addMoreItem appends to them, and both redraw the whole list. A row's continue-pay
 * button sends its view and adapter position to the ClickListener given through setClickListener.
 * For payment type "6" it shows a toast instead.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.RchgrecVoList;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class RechargeRecordAdapter extends RecyclerView.Adapter<RechargeRecordAdapter.ViewHolder> {
    private List<RchgrecVoList> dataList = null;
    private LayoutInflater mInflater;
    private Context mContext;
    private final String TAG = "RechargeRecordAdapter";

    public RechargeRecordAdapter(Context mContext, List<RchgrecVoList> dataList)
    {
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return (dataList.size() == 0 ? 0 : dataList.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.rechrecord_item_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    /**
     * Binds one record. rchgunit, paystate, paytype and gifttype are compared with equals, so each
     * must be non-null.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Unit "2" labels the amount with recharge_msg_num and suffix tiao, and unit "3" with
        // recharge_live_num and suffix fenzhong. Any other unit leaves both views as an earlier
        // bind left them.
        RchgrecVoList vo = dataList.get(position);

        //充值量、充值量类型
        if (vo.getRchgunit().equals("2")) {
            holder.item_tv_unit.setText(mContext.getString(R.string.recharge_msg_num) + "：");
            holder.item_tv_num.setText(vo.getInrchgnum() + mContext.getString(R.string.tiao));
        }
        else if (vo.getRchgunit().equals("3")) {
            holder.item_tv_unit.setText(mContext.getString(R.string.recharge_live_num) + "：");
            holder.item_tv_num.setText(vo.getInrchgnum() + mContext.getString(R.string.fenzhong));
        }

        // Keeps only the text before the first dot, with no rounding: "12.50" becomes "12" and
        // "30" stays "30", and the yuan string is then appended.
        String money = vo.getRchgmoney();
        int dotIndex = money.indexOf(".");
        holder.item_tv_money.setText((dotIndex >= 0 ? money.substring(0, dotIndex) : money) + mContext.getString(R.string.yuan));
        String paystate = vo.getPaystate();

        //充值账户
        holder.item_tv_acc.setText(vo.getAccname());
        // The date starts as the creation time; a paid record (state "1") switches both the label
        // and the value to the pay time below.
        holder.item_tv_type_date.setText(mContext.getString(R.string.create_pay_time));
        holder.item_tv_date.setText(vo.getCreatetime());

        // Both optional blocks start hidden and the status starts visible, so a reused row does
        // not keep another record's layout. Only state "0" shows the pending block again.
        holder.item_ll_sy_date.setVisibility(View.GONE);
        holder.item_ll_delte.setVisibility(View.GONE);
        holder.item_tv_paystatus.setVisibility(View.VISIBLE);
        //充值状态
        if (paystate.equals("0")) {
            holder.item_tv_paystatus.setText(mContext.getString(R.string.not_pay));
            holder.item_ll_sy_date.setVisibility(View.VISIBLE);
        }
        else if (paystate.equals("1")) {
            holder.item_tv_paystatus.setText(mContext.getString(R.string.pay));
            holder.item_tv_type_date.setText(mContext.getString(R.string.pay_time));
            holder.item_tv_date.setText(vo.getPaytime());
        }
        else if (paystate.equals("2")) {
            // States "2" to "7" only change the status text. Any other state leaves whatever
            // status text an earlier bind set.
            holder.item_tv_paystatus.setText(mContext.getString(R.string.pay_fail));
        }
        else if (paystate.equals("3")) {
            holder.item_tv_paystatus.setText(mContext.getString(R.string.pay_ing));
        }
        else if (paystate.equals("4")) {
            holder.item_tv_paystatus.setText(mContext.getString(R.string.pay_authorizing));
        }
        else if (paystate.equals("5")) {
            holder.item_tv_paystatus.setText(mContext.getString(R.string.pay_not_auth));
        }
        else if (paystate.equals("6")) {
            holder.item_tv_paystatus.setText(mContext.getString(R.string.pay_over));
        }
        else if (paystate.equals("7")) {
            holder.item_tv_paystatus.setText(mContext.getString(R.string.pay_cancel_over));
        }

        // The payment type is handled after the state, so for type "4" the status text set above
        // is replaced by pay_no.
        String mRechargeTo = "";
        String paytype = vo.getPaytype();
        //充值方式
        if (paytype.equals("1")) {
            mRechargeTo = mContext.getString(R.string.pay_union);
        }
        else if (paytype.equals("2")) {
            mRechargeTo = mContext.getString(R.string.pay_weixin);
        }
        else if (paytype.equals("3")) {
            mRechargeTo = mContext.getString(R.string.pay_ali);
        }
        else if (paytype.equals("4")) {//赠送
            String gifttype = vo.getGifttype();//gifttype 0-注册送 1-邀请人送 2-充值 3-签到 4-被邀请人 5-赠送 6-赠送
            // Gift records show pay_no whatever their paystate is, and take their label from
            // gifttype. Values outside "0" to "8" fall back to pay_other.
            holder.item_tv_paystatus.setText(mContext.getString(R.string.pay_no));
            if (gifttype.equals("0")) {
                mRechargeTo = mContext.getString(R.string.pay_register);
            }
            else if (gifttype.equals("1")) {
                mRechargeTo = mContext.getString(R.string.pay_people);
            }
            else if (gifttype.equals("2")) {
                mRechargeTo = mContext.getString(R.string.pay_recharge_one);
            }
            else if (gifttype.equals("3")) {
                mRechargeTo = mContext.getString(R.string.pay_sign);
            }
            else if (gifttype.equals("4")) {
                mRechargeTo = mContext.getString(R.string.pay_invited);
            }
            else if (gifttype.equals("5")) {
                mRechargeTo = mContext.getString(R.string.pay_give_to);
            }
            else if (gifttype.equals("6")) {
                mRechargeTo = mContext.getString(R.string.pay_give);
            }
            else if (gifttype.equals("7")) {
                mRechargeTo = mContext.getString(R.string.pay_company);
            }
            else if (gifttype.equals("8")) {
                mRechargeTo = mContext.getString(R.string.pay_invited_company);
            }
            else {
                mRechargeTo = mContext.getString(R.string.pay_other);
            }
        }else if (paytype.equals("5")){
            mRechargeTo = mContext.getString(R.string.pay_union_b2b);
        }else if (paytype.equals("6")){
            // Type "6" uses a fixed literal label instead of a string resource.
            mRechargeTo = "Apple Pay";
        }else if (paytype.equals("7")){
            mRechargeTo = mContext.getString(R.string.pay_server);
        }
        else {
            // Any payment type not matched above falls back to pay_other.
            mRechargeTo = mContext.getString(R.string.pay_other);
        }

        holder.item_tv_pay_type.setText(mRechargeTo);
        // Stores the row index on the item view's tag.
        holder.itemView.setTag(position);
    }

    /**
     * Looks up every row view once and attaches the buttons' click handlers. The handlers call
     * getAdapterPosition at click time, so they follow the row's current position rather than the
     * one from binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //充值量类型
        public TextView item_tv_unit;
        //充值量
        public TextView item_tv_money;
        //充值方式、充值数额
        public TextView item_tv_num, item_tv_paystatus, item_tv_acc, item_tv_type_date, item_tv_date, item_tv_pay_type;
        //待支付的充值信息
        public LinearLayout item_ll_sy_date, item_ll_pay_type, item_ll_delte;
        //待支付的充值信息，充值方式
        public TextView item_tv_sy_date, item_tv_sy_cancle_order, item_tv_sy_pay, item_tv_delete;

        public ViewHolder(View itemView) {
            super(itemView);

            item_tv_unit = itemView.findViewById(R.id.rechrecord_item_layout_text_type);
            item_tv_money =  itemView.findViewById(R.id.rechrecord_item_layout_text_money);
            item_tv_num =  itemView.findViewById(R.id.rechrecord_item_layout_text_num);
            item_tv_paystatus =  itemView.findViewById(R.id.rechrecord_item_layout_text_status);
            item_tv_acc =  itemView.findViewById(R.id.rechrecord_item_layout_text_acc);
            item_tv_type_date =  itemView.findViewById(R.id.rechrecord_item_layout_text_updata_data);
            item_tv_date =  itemView.findViewById(R.id.rechrecord_item_layout_text_data);

            item_ll_pay_type = itemView.findViewById(R.id.rechrecord_item_layout_layout_rech_fangshi);
            item_tv_pay_type =  itemView.findViewById(R.id.rechrecord_item_layout_text_rech_to);
            item_ll_sy_date =  itemView.findViewById(R.id.rechrecord_item_layout_layout_rech_stutas);
            item_tv_sy_date =  itemView.findViewById(R.id.rechrecord_item_layout_text_rech_date);
            item_tv_sy_cancle_order =  itemView.findViewById(R.id.rechrecord_item_layout_text_rech_cancle);
            item_tv_sy_pay =  itemView.findViewById(R.id.rechrecord_item_layout_text_rech_pay);

            item_ll_delte = itemView.findViewById(R.id.rechrecord_item_layout_layout_rech_stutas1);
            item_tv_delete = itemView.findViewById(R.id.rechrecord_item_layout_text_rech_delete);

            //取消订单
            item_tv_sy_cancle_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            //继续支付
            item_tv_sy_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dataList.get(getAdapterPosition()).getPaytype().equals("6")){//苹果支付不支持申请支付
                        ToolToast.showToast(mContext,mContext.getString(R.string.pay_not_support_apply_pay));
                    }else{
                        // Other payment types go to the ClickListener, which must have been set
                        // through setClickListener before the first tap.
                        clickListener.OnClickListener(item_tv_sy_pay,getAdapterPosition());
                    }

                }
            });


            //删除订单
            item_tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }


    public void addItem(List<RchgrecVoList> d) {
        // Clears and refills the list object passed to the constructor, so the caller's list
        // changes as well. notifyDataSetChanged then redraws every row.
        dataList.clear();
        dataList.addAll(d);
        notifyDataSetChanged();

    }

    public void addMoreItem(List<RchgrecVoList> d) {
        // Appends a page without clearing; records already in the list are not checked for, so
        // repeats are added as they come.
        dataList.addAll(d);
        notifyDataSetChanged();

    }

    private void Repay(int postion) {
        HashMap<String, Object> mRechargeParams;

        mRechargeParams = JavaInterfaceParams.getParamsRepay(dataList.get(postion).getMworderid(),
                dataList.get(postion).getRchgmoney(), dataList.get(postion).getPaytype());
        ((App)mContext.getApplicationContext()).getOkHttpManager().post(ConfigIP.RECHARGE_URL + "fin_onlineRchg.hts",
                mRechargeParams, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {

            }

            @Override
            public void onFailure(Call call, Object ex) {
                MontLog.e(TAG, "请求失败");
            }
        });
    }

    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the continue-pay view and the tapped row's adapter position.
     */
    public interface ClickListener {
        void OnClickListener(View view, int position);
    }
}
