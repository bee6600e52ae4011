/*
 * Shows the contacts that matched a spoken name so the user can confirm who to call, with a cancel
 * button below the list. The constructor copies the caller's name-to-results map and flattens it
 * into mContactList with converMapToList. initView builds the RecyclerView and adapter from that
 * list and sends item taps and cancel taps to the CallPhoneConfirmClickMission given at
 * construction. Item taps are passed on only while enableState is true. After binding,
 * setEndabe(false) freezes the card: it hides the phone icons, disables the list and removes the
 * cancel button.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.layout.callPhone;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.XunfeiVoice.adapter.layoutController.CallPhoneComfirmAdapter;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.aiconsole.AiContactSelectBean;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.BaseLayoutController;

import java.util.HashMap;
import java.util.List;

/**
 * 打电话前，让用户确认要打电话的对象
 */
public class CallPhoneComfirmLayoutController extends BaseLayoutController {

    /**
     * 列表
     */
    private RecyclerView mListView;


    /**
     * 取消按钮
     */
    private TextView mTvCancel;


    /**
     * 列表适配器
     */
    private CallPhoneComfirmAdapter mAdapter;

    /**
     * 点击回调
     */
    CallPhoneConfirmClickMission mCallPhoneConfirmClickMission;

    /**
     * 联系人对象
     */
    List<AiContactSelectBean> mContactList;


    /**
     * Copy of the constructor's map. putAll copies only the mappings, so the result lists inside
     * are still shared with the caller.
     */
    HashMap<String, List<SearchRecvObjectBean>> mContactMap = new HashMap<>();

    /**
     * 构造方法
     */
    public CallPhoneComfirmLayoutController(HashMap<String, List<SearchRecvObjectBean>> rightName,
                                            CallPhoneConfirmClickMission callPhoneConfirmClickMission) {
        mCallPhoneConfirmClickMission = callPhoneConfirmClickMission;
        // A null map fails here, because HashMap.putAll throws NullPointerException on null.
        mContactMap.putAll(rightName);
        // The list is built from the caller's map, not from the copy above. Both have the same
        // entries at this point.
        mContactList = converMapToList(rightName);
    }


    /**
     * 初始化视图
     */
    @Override
    protected void initView(View bindView) {
        mListView = bindView.findViewById(R.id.list_view);
        mListView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        mAdapter = new CallPhoneComfirmAdapter(mContactList);
        mListView.setAdapter(mAdapter);
        mTvCancel = bindView.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives this controller itself, not a list position.
                mCallPhoneConfirmClickMission.onCancelClick(CallPhoneComfirmLayoutController.this);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // While enableState is false, taps on rows are ignored.
                if (enableState) {
                    mCallPhoneConfirmClickMission.onItemClick(adapter, view, position);
                }
            }
        });
    }


    /**
     * 复写父类方法
     * 显示/隐藏界面
     *
     * @param enable true: 显示，false, 隐藏
     */
    @Override
    public void setEndabe(boolean enable) {
        // Before binding only super runs; bindLayout applies the state again after initView.
        // Passing true changes nothing here beyond super.
        super.setEndabe(enable);
        if (!enable && mAdapter != null) {
            // Hiding the icons changes only a flag in the adapter. notifyDataSetChanged then makes
            // rows that are already bound redraw without their icons.
            mAdapter.setPhoneIconVisible(false);
            mAdapter.notifyDataSetChanged();
            mListView.setEnabled(false);
            mTvCancel.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    /**
     * Callback for the card. onItemClick receives the adapter's raw arguments, so the receiver has
     * to look up the chosen contact by position itself.
     */
    public interface CallPhoneConfirmClickMission {

        void onItemClick(BaseQuickAdapter adapter, View view, int position);

        void onCancelClick(CallPhoneComfirmLayoutController callPhoneComfirmLayoutController);
    }

    @Override
    public int getLayoutRes() {
        // Layout inflated for this card. initView expects list_view and tv_cancel in it.
        return R.layout.item_call_phone_comfirm;
    }
}
