/*
 * Hosts the contacts home tab: it embeds an AddContactFragment driven by a
 * HomeContactMissionStrategy and adds a batch-delete bar over the friend list. A long press on a
 * friend item turns on delete mode. In that mode the strategy's selected-delete list is the shared
 * state that select-all, cancel and the delete count all read and change. Confirming sends the
 * selected ufids, joined by commas, to deleteByApi. The fragment also starts multi-party video
 * calls from a picker result. Two seconds after the first data load it requests organization data,
 * and the EventBus handler replaces the stored Dept and DeptMember rows and rebuilds the contact
 * name lists.
 */
package com.drarano.noticeking.ui.fragment.contact;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.response.GetDeptListResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.controler.videoCall.VideoCallStartController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.AddContactNewActivity;
import com.drarano.noticeking.ui.activity.contact.strategy.BaseProfileSendImMsgStrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.HomeContactMissionStrategy;
import com.drarano.noticeking.ui.adapter.contact.ReyclerMyFriendAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class HomeContactFragment extends BaseFragment {


    private static final String TAG = "HomeContactFragment";
    /**
     * Views of the batch-delete bar. The three inner views are looked up inside ll_batch_del, not
     * in the whole layout.
     */
    protected View ll_batch_del, ll_cancel, ll_del, ll_select_all;
    protected TextView tv_del_count;
    private AddContactFragment mAddContactFragment;
    private ImageView iv_select_all;
    private TextView tv_select_all;
    private ImageView iv_del;
    /**
     * The same instance is given to mAddContactFragment. Its getSelectDeleteFriendList is the one
     * selection list that both fragments work on.
     */
    private HomeContactMissionStrategy mHomeStratage;
    /**
     * Created in initView on the main thread. loadDataOnce and the organization result handler
     * post to it, so initView must run before either.
     */
    private Handler mHandler;


    @Override
    protected int bindLayout() {
        return R.layout.fragment_home_contact;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // This must run first: showDeleteBar, called further down, dereferences
        // mAddContactFragment, which is created here.
        initFragment();
        mHandler = new Handler();
        ImageView iv_video_call = (ImageView) view.findViewById(R.id.iv_video_call);
        iv_video_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 32121 is matched in onActivityResult, which starts the call with
                // the picked members.
                AddContactNewActivity.startActivityForMutiVideoCall(getActivity(), getString(R.string.select_people), 32121);
            }
        });
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeStratage.onMissionTopFinishButton();

            }
        });

        ImageView iv_right_search = (ImageView) view.findViewById(R.id.iv_right_search);
        iv_right_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string key is passed to the strategy, which decides what the search jump
                // does.
                mHomeStratage.missionJumpTo("mission_jump_to_search");
            }
        });
        ll_batch_del = view.findViewById(R.id.ll_batch_del);

        ll_del = ll_batch_del.findViewById(R.id.ll_del);
        ll_cancel = ll_batch_del.findViewById(R.id.ll_cancel);
        ll_select_all = ll_batch_del.findViewById(R.id.ll_select_all);
        iv_select_all = (ImageView) ll_select_all.findViewById(R.id.iv_select_all);
        tv_select_all = (TextView) ll_select_all.findViewById(R.id.tv_select_all);

        // The bar starts hidden, which also leaves slide menus enabled on the embedded list.
        showDeleteBar(false);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAndReturn();
            }
        });

        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
        tv_del_count = (TextView) ll_del.findViewById(R.id.tv_del_count);
        iv_del = (ImageView) ll_del.findViewById(R.id.iv_del);
        // Shows the empty count, e.g. the delete text followed by "(0)", until setDelCount runs
        // with a real selection.
        tv_del_count.setText(getString(R.string.delete) + "(0)");
    }

    /**
     * The delete bar and the slide menu are kept exclusive: showing the bar disables slide menus
     * on the embedded fragment, and hiding it re-enables them.
     */
    private void showDeleteBar(boolean is) {
        if (is) {
            ll_batch_del.setVisibility(View.VISIBLE);
            mAddContactFragment.setSlideMenuEnable(false);
        } else {
            ll_batch_del.setVisibility(View.GONE);
            mAddContactFragment.setSlideMenuEnable(true);
        }

    }

    private void initFragment() {
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // replacement can then be lost on restore.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        mAddContactFragment = new AddContactFragment();
        ArrayList<GroupMember> groupMembers = new ArrayList<>();

        // The strategy starts with an empty member list. Delete selections are held separately in
        // its select-delete list.
        mHomeStratage = new HomeContactMissionStrategy(groupMembers, (BaseActivity) getActivity());
        mAddContactFragment.setMissionStrategy(mHomeStratage);
        ft.replace(R.id.fl_container, mAddContactFragment);
        ft.commitAllowingStateLoss();

        mAddContactFragment.setItemLongClickListener(new AddContactFragment.OnListItemLongClickListener() {
            @Override
            public void onListItemLongClick(BaseQuickAdapter adapter, View view, int position, String missionType) {

                // Only friend items enter delete mode. Long presses on any other mission type fall
                // through and do nothing.
                switch (missionType) {
                    case "item_click_type_my_friend":
                        ReyclerMyFriendAdapter friendAdapter = (ReyclerMyFriendAdapter) adapter;


                        friendAdapter.setDisplayDelBtn(true);
                        friendAdapter.notifyDataSetChanged();
                        showDeleteBar(true);

                        // The listener is set again on every friend long press, replacing the
                        // previous one, so only one delete handler is ever attached.
                        ll_del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // With nothing selected, the tap is ignored and no confirmation
                                // dialog opens.
                                if (mHomeStratage.getSelectDeleteFriendList().size() == 0) {
                                    return;
                                }

                                new CustomDialog.Builder(getActivity())
                                        .setTitle(R.string.is_delete)
                                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                dialog.cancel();
                                                showProgressDialog();
                                                // The progress dialog is hidden by a fixed 5000 ms
                                                // timer posted on ll_del, not by the delete result,
                                                // whether or not the request has finished.
                                                ll_del.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideProgressDialog();
                                                    }
                                                }, 5000L);
                                                List<Member> selectDeleteFriendList = mHomeStratage.getSelectDeleteFriendList();
                                                MontLog.d(TAG, "" + selectDeleteFriendList.size());

                                                StringBuilder stringBuilder = new StringBuilder();
                                                // Joins the ufids with commas and no trailing
                                                // separator. For ufids 12, 34 and 56 the result is
                                                // "12,34,56". An empty list cannot reach here
                                                // because of the size check above.
                                                for (int i = 0; i < selectDeleteFriendList.size(); i++) {
                                                    Member member = selectDeleteFriendList.get(i);
                                                    if (i == selectDeleteFriendList.size() - 1) {
                                                        stringBuilder.append("" + member.getUfid());
                                                    } else {
                                                        stringBuilder.append(member.getUfid() + ",");
                                                    }

                                                }
                                                MontLog.d(TAG, stringBuilder.toString());
                                                mHomeStratage.deleteByApi(stringBuilder.toString());

                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                dialog.cancel();
                                            }
                                        }).create().show();
                            }
                        });
                        // Brings the label and icon up to date with any selection already held
                        // when delete mode opens.
                        setDelCount();
                        break;
                }

            }

            @Override
            public void onLayoutItemLongClcik() {

            }
        });

        // The strategy reports each selection change here, so per-item taps keep the count label
        // in step without the fragment tracking them.
        mHomeStratage.setOnSelectDeleteListChange(new HomeContactMissionStrategy.OnSelectDeleteListChange() {
            @Override
            public void notifyDeleteListChange(List<Member> deletedMemberList) {
                setDelCount();
            }
        });

    }

    private void cancelAndReturn() {
        ReyclerMyFriendAdapter friendAdapter = mAddContactFragment.getFriendAdapter();
        List<MultiItemEntity> data = friendAdapter.getData();

        for (int i = 0; i < data.size(); i++) {
            // Item type 186 marks Member entries. Only those are cast and cleared; other rows in
            // the mixed list are left alone.
            if (data.get(i).getItemType() == 186) {
                ((Member) data.get(i)).setSelectToDelete(false);
            }
        }
        // The list is cleared in place, so the strategy sees the empty selection too.
        mHomeStratage.getSelectDeleteFriendList().clear();
        friendAdapter.setDisplayDelBtn(false);
        friendAdapter.notifyDataSetChanged();
        showDeleteBar(false);
        friendAdapter.notifyDataSetChanged();

        // Resets the select-all control to its unselected look, matching switchSelectAll(false,
        // ...), so the next select-all tap selects everything again.
        iv_select_all.setSelected(false);
        iv_select_all.setImageResource(R.drawable.notice_selected_normal);
        tv_select_all.setText(getString(R.string.select_all));
        tv_select_all.setTextColor(Color.parseColor("#000000"));
        setDelCount();

    }

    /*全选*/
    private void selectAll() {
        ReyclerMyFriendAdapter friendAdapter = mAddContactFragment.getFriendAdapter();
        // The select-all toggle state lives only in the ImageView's selected flag. A tap flips
        // between clearing all and selecting all.
        boolean selected = iv_select_all.isSelected();
        if (selected) {
            switchSelectAll(false, getString(R.string.select_all), R.drawable.notice_selected_normal);
            List<MultiItemEntity> data = friendAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getItemType() == 186) {
                    ((Member) data.get(i)).setSelectToDelete(false);
                }
            }
            mHomeStratage.getSelectDeleteFriendList().clear();
        } else {
            switchSelectAll(true, getString(R.string.select_not_all), R.drawable.queding);
            List<MultiItemEntity> data = friendAdapter.getData();
            List<Member> friendList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getItemType() == 186) {
                    Member member = (Member) data.get(i);
                    member.setSelectToDelete(true);
                    friendList.add(member);

                }
            }
            // Clearing before addAll makes the selection exactly the current friend entries.
            // Members picked one by one earlier are not added twice.
            mHomeStratage.getSelectDeleteFriendList().clear();
            mHomeStratage.getSelectDeleteFriendList().addAll(friendList);
        }
        friendAdapter.notifyDataSetChanged();
        setDelCount();
    }


    /**
     * A true value shows the selected state with blue text, and false shows black text. The caller
     * supplies the matching label and icon.
     */
    private void switchSelectAll(boolean is, String selectallCn, int icons) {
        iv_select_all.setSelected(is);
        tv_select_all.setText(selectallCn);
        if (is) {
            tv_select_all.setTextColor(Color.parseColor("#1296db"));
        } else {
            tv_select_all.setTextColor(Color.parseColor("#000000"));
        }
        iv_select_all.setImageResource(icons);
    }

    private void setDelCount() {
        if (tv_del_count != null)
            tv_del_count.setText(mContext.getString(R.string.delete) + "(" + mHomeStratage.getSelectDeleteFriendList().size() + ")");
        switchDelIcon(mHomeStratage.getSelectDeleteFriendList().size());
    }

    /**
     * The parameter named position receives the selection count. Any positive count shows the
     * pressed icon with blue text, and zero shows the normal icon with grey text.
     */
    protected void switchDelIcon(int position) {
        if (position > 0) {
            iv_del.setImageResource(R.drawable.notice_delete_press);
            tv_del_count.setTextColor(Color.parseColor("#1296db"));
        } else {
            iv_del.setImageResource(R.drawable.notice_delete_dormal);
            tv_del_count.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 加载一次
     */
    @Override
    protected void loadDataOnce() {
        // 获取组织成员

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after the first load. The subscriber below handles a
                // GetDeptListResponse, and its failure log names this request.
                ContactApi contactApi = new ContactApi(App.getContext());
                contactApi.getUserOrgAndmenber(false);
            }
        }, 2000);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Nickname change result. KEY_POSITION carries the friend adapter position as a string.
        if (requestCode == BaseProfileSendImMsgStrategy.REQUEST_CHANGE_NICK_NAME
                && resultCode == BaseProfileSendImMsgStrategy.RESULT_CHANGE_NICK_NAME) {
            String stringExtra = data.getStringExtra(BaseProfileSendImMsgStrategy.KEY_POSITION);
            String newnickName = data.getStringExtra(BaseProfileSendImMsgStrategy.KEY_NEW_NICK_NAME);
            if (!TextUtils.isEmpty(stringExtra)) {
                // The string must parse as an integer within the adapter's data range. Otherwise
                // valueOf or get throws.
                Integer adpterPosition = Integer.valueOf(stringExtra);
                List data1 = mAddContactFragment.getFriendAdapter().getData();
                MultiItemEntity multiItemEntity = (MultiItemEntity) data1.get(adpterPosition);
                if (multiItemEntity.getItemType() == 186) {
                    Member member = (Member) multiItemEntity;
                    // The member is updated in place. The single-entry list below refreshes that
                    // member's name in ContactNameUitls as well as in the list view.
                    member.setFnick(newnickName);
                    List<SearchRecvObjectBean> searchRecvObjectBeens = new ArrayList<>();

                    // 刷新昵称
                    SearchRecvObjectBean searchRecvObjectBean = ContactDictionaryUtil.convertMemberToSearchOjectBean(member);
                    searchRecvObjectBeens.add(searchRecvObjectBean);
                    ContactNameUitls.setContactInforHasRefresh(true, searchRecvObjectBeens);
                    mAddContactFragment.getFriendAdapter().notifyDataSetChanged();
                }

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 32121) {
            //多方音视频

            VideoCallStartController callStartController = new VideoCallStartController();
            ArrayList groupMemberArrayList = (ArrayList) data.getSerializableExtra("intent_result_contact_list");
            // A null or empty pick starts no call. 6542 is the request code handed to
            // startVideoCall.
            if (groupMemberArrayList != null && groupMemberArrayList.size() > 0) {
                callStartController.startVideoCall(getActivity(), groupMemberArrayList, 6542);
            }
        }

    }

    /**
     * EventBus BACKGROUND mode keeps these database writes off the main thread when the event is
     * posted from it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getOrganizationListAndMenberResult(GetDeptListResponse getDeptListResponse) {

        String ret = getDeptListResponse.getRet();
        getDeptListResponse.getDesc();
        // Only a ret of exactly "0" counts as success. A null or any other value takes the failure
        // branch.
        if (ret != null && "0".equals(ret)) {

            //保存
            DataSupport.deleteAll(Dept.class);
            // The Dept table was emptied just above, so the stored rows afterwards are exactly
            // those in this response.
            List<Dept> orglist = getDeptListResponse.getOrglist();

            MontLog.d(TAG, "orgerList size" + orglist.size());

            for (int j = 0; j < orglist.size(); j++) {
                Dept dept = orglist.get(j);
                // A failed save is logged and tried once more. The result of the second attempt is
                // not checked.
                if (!dept.save()) {
                    MontLog.e(TAG, "getOrganizationListAndMenberResult Dept fail" + dept.getOrgname());
                    dept.save();
                }
            }

            // DeptMember rows are replaced the same way as Dept: delete all, then save each with
            // one retry.
            DataSupport.deleteAll(DeptMember.class);

            List<DeptMember> deptMembers = getDeptListResponse.getOrgmemlist();
            MontLog.d(TAG, "deptMembers size" + deptMembers.size());
            for (int j = 0; j < deptMembers.size(); j++) {
                DeptMember deptMember = deptMembers.get(j);
                if (!deptMember.save()) {
                    MontLog.e(TAG, "getOrganizationListAndMenberResult DeptMember fail" + deptMember.getName());
                    deptMember.save();
                }
            }

            // mHandler was created on the main thread, so the name lists are rebuilt there 2000 ms
            // after the rows are stored.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ContactNameUitls.refreshAllNameList();

                    ContactNameUitls.initAllNameList();
                }
            }, 2000);
        } else {
            // On failure the stored tables are left untouched, and the name lists are built from
            // whatever they already hold.
            MontLog.e(TAG, "接口 getUserOrgAndmenber " + "同步组织和组织成员失败 ");
            ContactNameUitls.initAllNameList();
        }
    }

}
