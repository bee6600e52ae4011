/*
 * Shows the contacts collected so far for a notice as a list with a close icon on each row, plus
 * buttons to add more or confirm. The constructor copies the name-to-results map and turns it into
 * mContactList, which the adapter displays. Tapping a row's close icon reports that contact to the
 * AddContactClickMission and then removes the row. Either button notifies the callback first and
 * then calls setEndabe(false). That call hides the whole card if no contacts remain, or else
 * freezes the list and hides both buttons.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.layout.notice;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.XunfeiVoice.adapter.layoutController.ConfirmContactListAdapter;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.aiconsole.AiContactSelectBean;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人添加,确认模块
 */
public class AddPhoneLayoutController extends AbstractNoticeBussinessLayoutController {

    AddContactClickMission mAddContactClickMission;
    /**
     * Copy of the constructor's map. Unlike the call-confirm card, the list is built from this
     * copy.
     */
    HashMap<String, List<SearchRecvObjectBean>> contactMap = new HashMap<>();
    /**
     * 列表组件
     */
    private RecyclerView mListView;

    /**
     * 列表组件适配器
     */
    private ConfirmContactListAdapter mAdapter;

    /**
     * 联系人对象
     */
    private List<AiContactSelectBean> mContactList;


    /**
     * 继续添加按钮
     */
    private TextView mTvAdd;

    /**
     * 确认按钮
     */
    private TextView mTvOk;

    public AddPhoneLayoutController(AddContactClickMission addContactClickMission, HashMap<String, List<SearchRecvObjectBean>> contacts) {
        mAddContactClickMission = addContactClickMission;
        contactMap.putAll(contacts);
        mContactList = converMapToList(contactMap);
    }

    @Override
    public void bindLayout(View bindView) {
        super.bindLayout(bindView);
    }

    @Override
    protected void initView(View bindView) {
        mListView = bindView.findViewById(R.id.list_view_contact);
        mListView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        mAdapter = new ConfirmContactListAdapter(mContactList);
        mListView.setAdapter(mAdapter);
        mTvAdd = bindView.findViewById(R.id.tv_add);
        mTvOk = bindView.findViewById(R.id.tv_ok);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read before the row is removed, so the delete callback receives the
                // contact that is about to disappear.
                AiContactSelectBean aiContactSelectBean = (AiContactSelectBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_close:
                        //界面删除
                        if (mAddContactClickMission != null) {
                            mAddContactClickMission.deleteContact(aiContactSelectBean);
                        }
                        // The row is removed from mContactList, the list given to the adapter's
                        // constructor, by the same position. Every row is then redrawn.
                        mContactList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAddContactClickMission != null) {
                    mAddContactClickMission.addConteactButtonClick();
                }
                // Each button press is final: the card disables itself right after the callback
                // returns.
                AddPhoneLayoutController.this.setEndabe(false);
            }
        });
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAddContactClickMission != null) {
                    mAddContactClickMission.confirmContactButtonClick();
                }

                AddPhoneLayoutController.this.setEndabe(false);

            }
        });
    }


    @Override
    public void setEndabe(boolean enable) {
        // Before binding only super runs; bindLayout applies the state again after initView.
        super.setEndabe(enable);
        if (!enable && mAdapter != null) {
            // Once the user has deleted every contact, the whole bound view is hidden instead of
            // showing an empty, frozen list.
            if (mContactList.size() == 0) {//当用户没有添加联系的选项页面消失
                getBindView().setVisibility(View.GONE);
            } else {
                mListView.setEnabled(false);
                mTvAdd.setVisibility(View.GONE);
                mTvOk.setVisibility(View.GONE);
                // enable is always false in this branch, so the adapter is told to show its rows
                // as disabled before they are redrawn.
                mAdapter.setEnable(enable);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_ai_comfirm_contacts;
    }

    public int getLayoutType() {

        return 70011;
    }

    /**
     * Callbacks for adding more contacts, confirming the list, and removing one contact.
     */
    public interface AddContactClickMission {
        void addConteactButtonClick();

        void confirmContactButtonClick();

        void deleteContact(AiContactSelectBean aiContactSelectBean);
    }
}
