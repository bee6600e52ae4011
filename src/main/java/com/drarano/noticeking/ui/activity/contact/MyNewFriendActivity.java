/*
 * Shows the signed-in user's list of recent phone contacts and lets the user export, search,
 * invite, delete one or delete all of them. initView first fills the list from the local cache and
 * asks the server for up to 500 entries. The replies come back as EventBus events on the main
 * thread: RecentPhoneList applies a list reply only if its seqid matches the latest request, and
 * RecentPhone handles add and delete results. myAddPhoneList backs the adapter, and reverse
 * rewrites it in place. isDeleteAll, positonToDelete and phoneToDelete carry a pending delete from
 * the confirm dialog to the matching server reply.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.request.InviteNewRequest;
import com.drarano.noticeking.bean.response.InviteNewResponse;
import com.drarano.noticeking.bean.response.RecentMemberListRespone;
import com.drarano.noticeking.bean.response.RecentPhoneEditResponse;
import com.drarano.noticeking.bean.response.RecentPhoneResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.search.SearchSystAndUplinkMsgActivity;
import com.drarano.noticeking.ui.adapter.contact.ReyclerMyRecent4Adapter;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.recylerview.SlideReyclerView;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.NewFriendContactUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.RecentMemberDbUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：我的新朋友
 */

public class MyNewFriendActivity extends AddPhoneCommonActivity {

    private static final String TAG = "MyNewFriendActivity";
    /**
     * RecentPhone uses these three states to tell which delete the next flag 1 reply answers. Each
     * finished or failed delete sets the state back to STATE_DEFAULT.
     */
    private static final int STATE_DEFAULT = 0;   // 默认
    private static final int STATE_DELETE_ALL = 1; // 删除所有
    private static final int STATE_DELETE_SINGLE = 2;  // 删除单个

    private boolean flag = false;
    private SlideReyclerView addPhoneList;
    private ReyclerMyRecent4Adapter myAddPhoneAdapter;
    /**
     * This is the same list object that is handed to the adapter. reverse and the delete branches
     * change its contents in place and then notify the adapter.
     */
    private ArrayList<RecentMember> myAddPhoneList;
    private TextView tvNum;
    private ContactApi contactApi;
    /**
     * Holds the signed-in user's id, read in initView. It is the key for every RecentMemberDbUtil
     * read and write here.
     */
    private String ufid = "";

    private String mSeqid;  // 回执 用来判断自己发出消息request ,response

    /**
     * 删除状态：默认、删除所有、删除单个
     */
    private int isDeleteAll = STATE_DEFAULT;

    /**
     * 获取需要删除朋友 的所在 position 保证 item 删除后数据同步
     */
    private Integer positonToDelete = null;

    /**
     * 待删除朋友的手机号，用于在响应返回时重新定位其所在 position
     */
    private String phoneToDelete = null;

    @Override
    protected int bindLayout() {
        return R.layout.activity_my_new_friend;
    }


    @Override
    protected void initView() {
        // These inherited fields are set before super.initView() runs, so they already hold their
        // values if the parent's setup reads them.
        HASOUPFILE = true;
        activityToFlag = 1;
        super.initView();
        tvTitle.setText(getString(R.string.contact_my_new_friend));
        ((LinearLayout) getView(R.id.linear_right)).setOnClickListener(this);
        ((ImageView) getView(R.id.iv_right)).setImageResource(R.drawable.search_notice);
        tvNum = (TextView) getView(R.id.layout_new_friend_title_add_num);

        ufid = LoginResponseUtil.getLoginResonse().getUfid();

        // 添加朋友list
        contactApi = new ContactApi(this);
        // The backing list is created before the server request goes out, so a reply handled by
        // reverse always has a list to fill.
        myAddPhoneList = new ArrayList<>();

        // 请求服务器获取最新数据
        getRecentPhone("500");
        addPhoneList = (SlideReyclerView) getView(R.id.layout_new_friend_list);
        addPhoneList.setLayoutManager(new LinearLayoutManager(this));
        addPhoneList.setSlideEnable(true);

        myAddPhoneAdapter = new ReyclerMyRecent4Adapter((BaseActivity) getActivity(), myAddPhoneList);
        addPhoneList.setAdapter(myAddPhoneAdapter);

        // The cached rows are shown at once. When the server reply with a matching seqid arrives,
        // RecentPhoneList replaces them.
        reverse(RecentMemberDbUtil.getRecentMembers(ufid));
		/*
			导出我的新朋友手机号
		*/
        tvOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The export uses the adapter's current data. An empty list only shows a prompt to
                // add new friends and writes nothing.
                if (myAddPhoneAdapter.getData() != null && myAddPhoneAdapter.getData().size() > 0) {
                    outNewFriendToFile(myAddPhoneAdapter.getData());
                } else {
                    ToolToast.showToast(MyNewFriendActivity.this, getString(R.string.phone_add_new_friend));
                }

            }
        });
        /**
         * 删除所有
         */
        getView(R.id.activity_my_new_friend_tv_delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog opens only when the list has entries. Otherwise a toast
                // explains there is nothing to delete.
                if (myAddPhoneAdapter.getData().size() > 0) {
                    new CustomDialog.Builder(MyNewFriendActivity.this)
                            .setTitle(R.string.new_friend_delete_all_is)
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                    showProgressDialog();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The state is set before the delete request goes out.
                                            // When the flag 1 reply arrives, RecentPhone then
                                            // takes the delete-all branch, clears the cache and
                                            // empties the list.
                                            isDeleteAll = STATE_DELETE_ALL;
                                            NewFriendContactUtil.deleteAll(contactApi, ufid);
                                        }
                                    }).start();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                }
                            })
                            .create().show();
                } else {
                    ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.phone_add_new_friend));
                }
            }
        });

        // 点击查看手机新朋友详情
        myAddPhoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The member is passed under the key "RecentMember". The profile screen has to
                // read the same key.
                bundle.putSerializable("RecentMember", myAddPhoneAdapter.getData().get(position));
                forward(ProfileActivityMynewfriend.class, bundle);
            }
        });

        myAddPhoneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The member is taken from the position the adapter reports. Its phone and name
                // are captured as finals so the confirm button's listener can use them later.
                RecentMember member = (RecentMember) adapter.getData().get(position);
                switch (view.getId()) {
                    // 邀请至上行平台操作
                    case R.id.iv_has_regist:
                        final String phone = member.getPhone();
                        final String nick = member.getName();
                        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                        builder.setMessage("");
                        builder.setTitle(getString(R.string.isinvite));
                        builder.setPositiveButton(getString(R.string.confirm),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        inviteNew(nick, phone);
                                    }
                                });
                        builder.setNegativeButton(getString(R.string.cancel),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                        break;
                    default:
                        break;
                }
            }
        });

        /*
         * 删除操作
         */
        myAddPhoneAdapter.setOnDeleteClickListener(new ReyclerMyRecent4Adapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(View v, final int position, final RecentMember mData) {
                // The index is stored when the delete icon is tapped, before the dialog is
                // answered. The single-delete branch of RecentPhone later locates the member in
                // myAddPhoneList again by its phone, in case the list changed meanwhile.
                positonToDelete = position;
                new CustomDialog.Builder(mActivity)
                        .setTitle(mActivity.getString(R.string.dialog_title))
                        .setMessage(mActivity.getString(R.string.delete_friend))
                        .setPositiveButton(mActivity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete API takes a list, so the single member is wrapped in
                                // a one-element list.
                                List<RecentMember> mList = new ArrayList<>();
                                mList.add(mData);
                                positonToDelete = position;
                                // The phone is kept because the index alone could point at another
                                // member if the list is refilled before the reply arrives.
                                phoneToDelete = mData.getPhone();
                                // The progress dialog stays up until RecentPhone hides it.
                                // RecentPhone does this first for every reply, whether it succeeds
                                // or fails.
                                showProgressDialog();
                                // 每次删除调用后台接口时 动画推迟到请求服务器返回动画变化
                                new ContactApi(mContext).DeleteRecentPhoneList(mList);
                                // This marks the pending delete as single. When the flag 1 reply
                                // comes back, RecentPhone removes only the matching phone.
                                isDeleteAll = STATE_DELETE_SINGLE;
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                })
                        .create()
                        .show();
            }
        });

    }


    /**
     * 邀请使用上行宝
     */
    private void inviteNew(String name, String photophone) {
        // The InviteNewRequest is built only to be written to the log. contactApi.inviteNew
        // receives just the name and phone.
        MontLog.i(TAG, "InviteNewRequest:" + createInviteNewRequest(photophone));
        contactApi.inviteNew(name, photophone);
    }

    /**
     * 构建邀请请求
     */
    private InviteNewRequest createInviteNewRequest(String photophone) {
        // Each request gets a fresh random sequence number. The timestamp is in whole seconds: for
        // example, 12345678 ms becomes "12345".
        String seqId = RandomNumberUtil.getRandomReqNo();
        String timestap = String.valueOf((System.currentTimeMillis() / 1000));
        String appid = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        // This local ufid comes from getLoginResponse() and hides the field of the same name. The
        // signature is computed from ufid, apptoken and the timestamp, in that order.
        String ufid = getLoginResponse().getUfid();
        String signStr = CommonUtil.getSign(ufid, apptoken, timestap);
        InviteNewRequest request = new InviteNewRequest(seqId, timestap, ufid, appid,
                photophone, signStr);
        return request;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteNewResult(InviteNewResponse data) {
        String ret = data.getRet();
        String desc = data.getDesc();
        // Only a ret of "0" counts as success. Any other value, including null, shows the failure
        // text with the server's desc appended.
        if (ret != null && "0".equals(ret)) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.inivited_sms));
        } else {
            ToolToast.showToast(getApplicationContext(), getString(R.string.inivited_fail) + desc);
        }


    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first. The search button is the only view handled here,
        // and it opens the search screen with the "search_type_my_new_friend" type.
        super.onClick(v);
        switch (v.getId()) {
            // 搜索消息
            case R.id.linear_right:
                SearchSystAndUplinkMsgActivity.startActivity(this, "search_type_my_new_friend", null);
                break;
        }
    }


    /**
     * 获取我的新朋友 <p>
     */
    private void getRecentPhone(String maxNum) {
        // Each call replaces mSeqid. A reply to an earlier call then no longer matches and is
        // dropped by RecentPhoneList.
        mSeqid = RandomNumberUtil.getRandomReqNo();
        contactApi.GetRecentPhoneList(maxNum, "1", mSeqid);
    }

    /**
     * 获取最新手机列表的响应
     * 只处理自己发出请求（seqid 一致）的回执
     *
     * @param respone
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RecentPhoneList(RecentMemberListRespone respone) {
        // A failed reply leaves the list and cache as they were. It shows the server's desc only
        // when that text is not empty.
        if (respone.isSuccess()) {
            // 获取用户接口 有数据
            // Only the response to the most recent getRecentPhone call is applied, because
            // every call replaces mSeqid. A successful reply with an empty phone list clears
            // both the cache and the screen.
            if (mSeqid.equals(respone.getSeqid())) {
                if (respone.getPhones() != null && respone.getPhones().size() > 0) {
                    // The cache is overwritten with the server's list before the screen shows it.
                    // The next time the activity opens, it starts from this data.
                    RecentMemberDbUtil.saveRecentMemberWithThread(respone.getPhones(), ufid);
                    reverse(respone.getPhones());
                } else {
                    RecentMemberDbUtil.delete(ufid);
                    reverse(null);
                }
            }
        } else {
            if (!TextUtils.isEmpty(respone.getDesc())) {
                ToolToast.showToast(mContext, respone.getDesc());
            }
        }
    }

    /**
     * 增加新联系人 、删除 反馈
     * 删除所有 或者删除指定的 某一个
     * flag = 0 标示 增加新联系时
     * flag = 1 标示  删除 所有或者 单个 区分 isDeleteAll
     *
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RecentPhone(RecentPhoneResponse response) {
        // The progress dialog is hidden before any branch runs. A reply with a flag other than 0
        // or 1 does nothing else.
        hideProgressDialog();
        if (response.isSuccess()) {
            if (response.getFlag() == 0) {
                // A flag 0 reply means a contact was added. The full list is fetched again, and it
                // reaches the screen through RecentPhoneList.
                getRecentPhone("500");
            } else if (response.getFlag() == 1) {
                // 删除所有数据
                if (isDeleteAll == STATE_DELETE_ALL) {
                    // A new empty list is shown. The cache was already cleared, so the screen and
                    // the stored rows both end up empty.
                    ArrayList<RecentMember> list = new ArrayList<RecentMember>();
                    // 删除当前即可
                    RecentMemberDbUtil.delete(ufid);
                    ToolToast.showToast(mContext, getString(R.string.delete_people_success));
                    // 还原状态
                    isDeleteAll = STATE_DEFAULT;
                    reverse(list);
                }
                /*
                 * 单个数据删除
				 */
                else if (isDeleteAll == STATE_DELETE_SINGLE) {
                    MontLog.e(TAG, getString(R.string.delete_people_success));
                    // The search runs only if a single delete was actually started. If the stored
                    // phone is no longer in the list, positonToDelete stays null and nothing is
                    // removed.
                    if (positonToDelete != null) {
                        positonToDelete = null;
                        for (int i = 0; i < myAddPhoneList.size(); i++) {
                            if (TextUtils.equals(myAddPhoneList.get(i).getPhone(), phoneToDelete)) {
                                positonToDelete = i;
                                break;
                            }
                        }
                    }
                    if (positonToDelete != null) {
                        // The cache row is removed by phone before the in-memory entry. The phone
                        // is read from the list while the entry is still there.
                        RecentMemberDbUtil.deleteByPhone(ufid, myAddPhoneList.get(positonToDelete).getPhone());
                        // The cast to int picks remove(int index) rather than remove(Object).
                        // Passing the Integer directly would look for an element equal to it.
                        myAddPhoneList.remove((int) positonToDelete);

                        myAddPhoneAdapter.setNewData(myAddPhoneList);
                        myAddPhoneAdapter.notifyDataSetChanged();

                        ToolToast.showToast(mContext, getString(R.string.delete_people_success));
                        // The counter shows the remaining count against the 500 maximum. For
                        // example, 12 members become 11 and the label reads "(11/500)".
                        tvNum.setText("(" + myAddPhoneAdapter.getData().size() + "/500)");
                        //刷新通讯录本地缓存数据
                        ContactNameUitls.refreshAllNameList();
                        ContactNameUitls.initAllNameList();
                    }
                    // 还原状态
                    isDeleteAll = STATE_DEFAULT;
                    positonToDelete = null;
                    phoneToDelete = null;
                } else {
                    // 通过延时 达到数据更新
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MontLog.e(TAG, getString(R.string.delete_people_success));
                            List<RecentMember> realList = RecentMemberDbUtil.getRecentMembers(ufid);
                            myAddPhoneList.clear();
                            // The cache rows replace the list contents, and the counter is set
                            // from the size of the cache list.
                            myAddPhoneList.addAll(realList);
                            myAddPhoneAdapter.notifyDataSetChanged();
                            tvNum.setText("(" + realList.size() + "/500)");
                            //刷新通讯录本地缓存数据
                            ContactNameUitls.refreshAllNameList();
                            ContactNameUitls.initAllNameList();
                        }
                    }, 1000);
                }
            }
        } else {
            // The failure toast shows the server's desc. The cached list and the screen are left
            // unchanged.
            ToolToast.showToast(mContext, response.getDesc());
            // On failure a pending delete-all or single delete state is reset.
            if (isDeleteAll == STATE_DELETE_ALL || isDeleteAll == STATE_DELETE_SINGLE) {
                isDeleteAll = STATE_DEFAULT;
                positonToDelete = null;
                phoneToDelete = null;
            }
        }
    }

    /**
     * 用给定列表刷新新朋友数据及数量显示
     *
     * @param realList
     */
    private void reverse(List<RecentMember> realList) {
        // A null list is treated as empty. A failed or empty server reply then clears the screen
        // and shows "(0/500)".
        if (realList == null) {
            realList = new ArrayList<RecentMember>();
        }
        // The list is cleared and refilled rather than replaced, so the object passed to the
        // adapter stays the same. For example, three members give "(3/500)".
        myAddPhoneList.clear();
        myAddPhoneList.addAll(realList);
        myAddPhoneAdapter.notifyDataSetChanged();
        tvNum.setText("(" + realList.size() + "/500)");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditRecentPhoneResponse(RecentPhoneEditResponse response) {
        // A successful edit, where ret is "0", triggers a fresh fetch. The edited entry then comes
        // back from the server rather than being patched locally.
        if ("0".equals(response.getRet())) {
            getRecentPhone("500");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null if initView never ran. Its own EventBus registration is removed here
        // so it stops receiving events after the activity is destroyed.
        if (myAddPhoneAdapter != null) {
            myAddPhoneAdapter.unRegistEventBus();
        }
    }
}
