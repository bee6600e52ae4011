/*
 * Shows call records in a list using two row layouts, picked by the item types 101 and 201. Each
 * row shows names or participants, content or call duration, a start time, and a select marker
 * that appears only in delete mode. Row clicks and long clicks go to an optional listener, which
 * gets the whole data list and the row's current position. loadNewList replaces or appends a page
 * of data, then compares its size with the expected page size to drive the footer and paging state
 * of the bound SwipeMenuRecyclerView. Delete mode and the selection list are exposed through
 * DeleteAllItemHelper's adapter interface.
 */
package com.drarano.noticeking.ui.adapter.videoCall;

import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.videoCall.BaseRecordBean;
import com.drarano.noticeking.ui.view.DraranoImageView;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.DeleteAllItemHelper;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class VideoCallRecordAdapter extends BaseMultiItemQuickAdapter<BaseRecordBean, BaseViewHolder> implements DeleteAllItemHelper.DeleteAdapterInterface {
    /**
     * Read only while a row is bound, so a change made through setDeletModel shows on screen only
     * after the rows are bound again.
     */
    private boolean isDeleteModel;
    /**
     * Returned by reference from getSelectDeleteList, so callers fill and clear this same list;
     * the shown adapter code never adds to it.
     */
    List<DeleteAllItemHelper.DeleteItemInterFace> selectToDeleteList = new ArrayList<>();
    OnCallItemClcikListener mOnCallItemClcikListener;

    /**
     * Both stay null until bindSlideRecyclerView is called; while null, setLoadMaoreView skips all
     * footer and paging handling and only refreshes the list.
     */
    private SwipeMenuRecyclerView sildeRecylerView;
    private DefaultLoadMoreView slideLoadMoreView;
    /**
     * Created in the constructor without a Looper argument, so it posts to the looper of the
     * thread that built the adapter.
     */
    private final Handler mHandler;

    public VideoCallRecordAdapter(List data) {
        super(data);
        // These type numbers must match the cases in convert; a type registered here but missing
        // there gets its layout with no data bound.
        addItemType(101, R.layout.item_fail_catch_video_call);
        addItemType(201, R.layout.item_my_video_call);
        mHandler = new Handler();
    }

    @Override
    protected void convert(final BaseViewHolder helper, BaseRecordBean bean) {
        final int itemType = bean.getItemType();
        switch (itemType) {
            case 101:
                setFaiCatchVideoCall(helper, bean);
                break;
            case 201:
                setMyVideoCallData(helper, bean);
                break;
            default:
                break;

        }

        // Both layouts must contain a view with id root, because listeners are attached to it for
        // every item type.
        View root = helper.getView(R.id.root);

        // The position is read when the click happens, not when the row is bound, so it stays
        // correct after items above it move.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCallItemClcikListener != null) {
                    mOnCallItemClcikListener.onClick(v, mData, helper.getLayoutPosition());
                }
            }
        });

        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    default:
                        break;
                }
                return false;
            }
        });
        // Returning false reports the long click as not consumed.
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnCallItemClcikListener != null) {
                    mOnCallItemClcikListener.onLongClick(v, mData, helper.getLayoutPosition());
                }
                return false;
            }
        });

    }

    /**
     * 设置 挂断信息
     */
    private void setFaiCatchVideoCall(BaseViewHolder helper, BaseRecordBean bean) {
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        TextView tv_content = (TextView) helper.getView(R.id.tv_content);
        TextView tv_date = (TextView) helper.getView(R.id.tv_date);
        DraranoImageView bt_select = (DraranoImageView) helper.getView(R.id.bt_select);
        // A non-clickable marker does not consume touches, so a tap on it falls through to the
        // row's root listener.
        bt_select.setClickable(false);
        String createPhone = bean.getCreatePhone();
        // A null creator name clears the text; otherwise getNameOrPhone may swap a masked name for
        // the phone.
        if (bean.getCreateName() != null) {
            tv_name.setText(getNameOrPhone(bean.getCreateName(), createPhone));
        } else {
            tv_name.setText("");
        }

        tv_content.setText(bean.getContent() + ",");

        tv_date.setText(DateUtil.getYYYYMMDDHHmmBySecondday(bean.getBeginTime()));
        if (isDeleteModel) {
            bt_select.setVisibility(View.VISIBLE);
        } else {
            bt_select.setVisibility(View.GONE);
        }
        // Checked state always comes from the bean, so a recycled view does not keep the previous
        // row's selection.
        bt_select.setChecked(bean.isSelect());
    }

    /**
     * 若name合法则返回，否则返回phone
     */
    private String getNameOrPhone(String name, String phone) {
        // A name longer than 4 chars whose index-3 char is '*' is treated as masked, so the phone
        // is returned instead, e.g. "abc*de" returns phone while "abcdef" returns the name. A null
        // or shorter name is returned unchanged, null included.
        if (name != null && name.length() > 4) {
            String representStr = name.charAt(3) + "";
            if (representStr.equals("*")) {
                return phone;
            } else {
                return name;
            }
        } else {
            return name;
        }
    }

    /**
     * 设置视频 通话 记录
     */
    private void setMyVideoCallData(BaseViewHolder helper, BaseRecordBean bean) {

        ImageView iv_phone_icon = (ImageView) helper.getView(R.id.iv_phone_icon);
        TextView tv_contact = (TextView) helper.getView(R.id.tv_contact);
        TextView tv_call_time = (TextView) helper.getView(R.id.tv_call_time);
        TextView tv_date = (TextView) helper.getView(R.id.tv_date);
        DraranoImageView bt_select = (DraranoImageView) helper.getView(R.id.bt_select);
        bt_select.setClickable(false);
        // Any call type other than CALL_TYPE_SEND, null included, gets the incoming icon.
        if (BaseRecordBean.CALL_TYPE_SEND.equals(bean.getCallType())) {
            iv_phone_icon.setImageResource(R.drawable.icon_call_out);
        } else {
            iv_phone_icon.setImageResource(R.drawable.icon_call_in);
        }

        //先设置多方通话
        if (bean.getMembers() != null && bean.getMembers().size() > 0) {
            StringBuilder sb = new StringBuilder();
            List<UserParams> datas = bean.getMembers();
            for (int i = 0; i < datas.size(); i++) {
                UserParams userParams = datas.get(i);
                String nameOrPhone = getNameOrPhone(userParams.getName(), userParams.getPhone());
                if (i == datas.size() - 1) {
                    if (!LoginResponseUtil.getLoginResonse().getPhone().equals(userParams.getPhone())) {
                        sb.append(nameOrPhone);
                    } else {
                        if (sb.length() > 1 && sb.substring(sb.length() - 1).equals(",")) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                    }
                } else {
                    if (!LoginResponseUtil.getLoginResonse().getPhone().equals(userParams.getPhone())) {
                        sb.append(nameOrPhone + ",");
                    }
                }
            }
            tv_contact.setText(sb.toString());

        } else if (!TextUtils.isEmpty(bean.getCreateName())) {
            tv_contact.setText(bean.getCreateName());
        } else {
            tv_contact.setText("");
        }
        // duration must hold a decimal number of seconds; a null or non-numeric value makes
        // Long.parseLong throw, and nothing here catches it.
        String callTime = DateUtil.convertSecondToString(Long.parseLong(bean.getDuration()));
        tv_call_time.setText(App.getInstance().getString(R.string.time_duration) + callTime);
        tv_date.setText(DateUtil.getYYYYMMDDHHmmBySecondday(bean.getBeginTime()));
        if (isDeleteModel) {
            bt_select.setVisibility(View.VISIBLE);
        } else {
            bt_select.setVisibility(View.GONE);
        }
        bt_select.setChecked(bean.isSelect());

    }

    /**
     * count is the expected page size. A null list on refresh empties the rows; a null list while
     * paging calls loadMoreEnd. A non-null list replaces the data on refresh or is appended
     * otherwise.
     */
    public void loadNewList(List<? extends BaseRecordBean> newList, boolean isRefresh, final int count) {
        if (newList == null) {
            if (isRefresh) {
                mData.clear();
                notifyDataSetChanged();
                loadMoreComplete();
            } else {
                loadMoreEnd();
            }
        } else {
            try {
                if (isRefresh) {
                    mData.clear();
                    mData.addAll(newList);
                } else {
                    mData.addAll(newList);
                }
                final int listSize = newList.size();
                // RecyclerView rejects adapter notifications while it computes layout, so the
                // footer update and notify are retried once after 300 ms; that delayed run does
                // not check again.
                if (getRecyclerView() != null && getRecyclerView().isComputingLayout()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLoadMaoreView(count,listSize);
                        }
                    }, 300);
                } else {
                    setLoadMaoreView(count, listSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MontLog.e("NOtice state adapter", e.getStackTrace().toString());
            }
        }

    }

    /**
     * 设置加载更多view
     */
    private void setLoadMaoreView(int count, int listSize) {
        // Example with count 20: 12 rows mean the last page, so paging is finished with no more
        // data and the footer is added if there is none; 20 rows leave paging open and remove the
        // footer. Only the footer count is checked, not whether it is this view.
        if (sildeRecylerView != null) {
            if (listSize < count) {
                //返回条数少于每页条数，已无更多数据
                loadMoreComplete();
                sildeRecylerView.loadMoreFinish(false, false);
                if (sildeRecylerView.getFooterItemCount() == 0)
                    sildeRecylerView.addFooterView(slideLoadMoreView);
            } else {
                sildeRecylerView.loadMoreFinish(false, true);
                if (sildeRecylerView.getFooterItemCount() != 0)
                    sildeRecylerView.removeFooterView(slideLoadMoreView);
            }
        }
        // Runs even with no bound list view, so the data changes from loadNewList always reach the
        // screen.
        notifyDataSetChanged();
    }

    @Override
    public List<DeleteAllItemHelper.DeleteItemInterFace> getSelectDeleteList() {
        return selectToDeleteList;
    }

    @Override
    public void setDeletModel(boolean isDelete) {
        this.isDeleteModel = isDelete;
    }

    @Override
    public List<? extends DeleteAllItemHelper.DeleteItemInterFace> getDataList() {
        // Returns the adapter's live data list, so the delete helper sees and edits the shown
        // rows.
        return getData();
    }

    public boolean isDeleteModel() {
        return isDeleteModel;
    }

    public void setOnCallItemClcikListener(OnCallItemClcikListener onCallItemClcikListener) {
        this.mOnCallItemClcikListener = onCallItemClcikListener;
    }

    public interface OnCallItemClcikListener {
        /**
         * The boolean result is ignored by the row click handler in convert.
         */
        boolean onClick(View view, List<BaseRecordBean> datas, int position);

        void onLongClick(View view, List<BaseRecordBean> datas, int position);
    }

    /**
     * Must be called before paging starts for setLoadMaoreView to manage the footer and the
     * load-more state.
     */
    public void bindSlideRecyclerView(SwipeMenuRecyclerView sildeRecylerView, DefaultLoadMoreView slideLoadMoreView) {
        this.sildeRecylerView = sildeRecylerView;
        this.slideLoadMoreView = slideLoadMoreView;
    }
}
