/*
 * Feeds a RecyclerView from a list of TimeItemBean in which row 0 is a header whose layout and
 * binding come from the subclass, and every later row shows one bean's description with
 * single-choice highlighting. Subclasses supply the two layout ids and the header binding.
 * onCreateViewHolder picks the holder from the type that getItemViewType returns, and
 * onBindViewHolder routes by holder class. Tapping a normal row rewrites the selected flag of
 * every bean in the shared list, redraws all rows and posts a ChangeRemindEvent on the default
 * EventBus.
 */
package com.common.ui.view.bouncemenu;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.bean.TimeItemBean;
import com.common.event.ChangeRemindEvent;
import com.drarano.common.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BounceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Shared with the caller and changed in place by the click handler; index 0 belongs to the
     * header row, so that bean is never bound as a normal row.
     */
    private List<TimeItemBean> list;
    private final int NORMAL_ITEM = 0x10;
    private final int TOP_ITEM = 0x11;
    private String TAG="BounceAdapter";
    public BounceAdapter(Context context, List<TimeItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than NORMAL_ITEM gets the header layout; getItemViewType only ever
        // returns these two constants.
        if (viewType == NORMAL_ITEM) {
            View view = LayoutInflater.from(context).inflate(ItemLayoutId(), parent, false);
            return new NormalHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(TopItemLayoutId(), parent, false);
            return new TopHolder(view);
        }
    }
    /**
     * Both background branches are needed because holders are recycled; without the white branch a
     * row that is no longer selected would keep its grey highlight.
     */
    protected void onBindNormalHolder(NormalHolder holder, final int position) {
        TimeItemBean bean = list.get(position);
        holder.getTextView(R.id.tv_text).setText(bean.getDesc());
        if (bean.isSelected()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#d4d0c8"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Clears every flag first so that only the tapped bean stays selected, then
        // notifyDataSetChanged rebinds all rows so the old highlight turns white. The event
        // carries the bean's flag, its description as the object and the clicked position, e.g.
        // tapping the third row posts index 2.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击预约提醒item事件
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(false);
                }
                list.get(position).setSelected(true);
                notifyDataSetChanged();
                ChangeRemindEvent event=new ChangeRemindEvent();
                event.setFlag(list.get(position).getFlage());
                event.setObj(list.get(position).getDesc());
                event.setIndex(position);
                EventBus.getDefault().post(event);
            }
        });
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalHolder) {
            onBindNormalHolder((NormalHolder) holder, position);
        } else if (holder instanceof TopHolder) {
            onBindTopHolder((TopHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header too, so a list of n beans gives one header and n - 1 normal rows; an
        // empty list shows nothing, not even the header.
        return list.size();
    }

    protected abstract void onBindTopHolder(TopHolder holder);

    protected abstract int ItemLayoutId();

    protected abstract int TopItemLayoutId();

    public class NormalHolder extends RecyclerView.ViewHolder{
        View view;
        public NormalHolder(View itemView) {
            super(itemView);
            view = itemView;
        }

        /**
         * Searches the row by id on every call; nothing is cached.
         */
        public TextView getTextView(int id) {
            return (TextView) view.findViewById(id);
        }
    }
    public class TopHolder extends RecyclerView.ViewHolder{
      public   View tv_cancel;
      public    View tv_confirm;
        /**
         * Looks up both header views by id once, when the holder is created; a field is null if
         * the subclass's header layout has no view with that id.
         */
        public TopHolder(View itemView) {
            super(itemView);
            tv_cancel = itemView.findViewById(R.id.tv_cancel);
            tv_confirm = itemView.findViewById(R.id.tv_confirm);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TOP_ITEM;
        }
        return NORMAL_ITEM;
    }
}
