/*
 * Searches the local new-friend contacts on every keystroke and lists them as RecentMember rows.
 * Input is capped at 20 characters; an empty keyword clears the list, and other keywords must pass
 * ContactNameUitls.checkSearchRule before ContactNameUitls searches names limited to the
 * new-friend type. Matches are converted to RecentMember and swapped into the list handed to the
 * adapter, and the empty view follows the result. Tapping a row opens the profile screen for that
 * member, and tapping the registration icon asks for confirmation before inviting the contact
 * through ContactApi. onDestroy also unregisters the adapter's EventBus subscription.
 */
package com.drarano.noticeking.ui.activity.common.search.missionStrategy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.request.InviteNewRequest;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.ProfileActivityMynewfriend;
import com.drarano.noticeking.ui.adapter.contact.ReyclerMyRecent4Adapter;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：联系人搜索任务
 */

public class SearchNewFriendMission extends BaseSearchMission {

    private static final String TAG = "SearchNewFriendMission";
    /**
     * Handed to the adapter when it is built; searches update it in place with clear and addAll,
     * then call notifyDataSetChanged.
     */
    private ArrayList<RecentMember> myAddPhoneList;
    private ReyclerMyRecent4Adapter myAddPhoneAdapter;

    public SearchNewFriendMission(Activity activity) {
        super(activity);
        // contactApi is a final field, so it has to be assigned in the constructor.
        contactApi = new ContactApi(activity);
    }

    @Override
    public String getSearchHint() {
        return mActivity.getString(R.string.hind_search_new_friend);
    }

    @Override
    public void setSearchEditText(EditText searchContent) {
        // setFilters replaces any filters already on the EditText with one 20-character limit,
        // passing MaxTextLengthFilter the max_search_input message.
        searchContent.setFilters(new InputFilter[] { new MaxTextLengthFilter(20, App.getContext().getString(R.string.max_search_input)) });
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        myAddPhoneList = new ArrayList<>();
        myAddPhoneAdapter = new ReyclerMyRecent4Adapter((BaseActivity) mActivity, myAddPhoneList);
        myAddPhoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes adapter.getData(), and the member is passed as a Serializable
                // under the key "RecentMember".
                Intent intent = new Intent(mActivity, ProfileActivityMynewfriend.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("RecentMember", (Serializable) myAddPhoneAdapter.getData().get(position));
                intent.putExtras(bundle1);
                mActivity.startActivity(intent);
            }
        });
        myAddPhoneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RecentMember bean = (RecentMember) adapter.getData().get(position);
                int i = view.getId();
                // Only taps on iv_has_regist open the dialog; other child views are ignored. Phone
                // and name are kept final so the dialog callback can use them.
                if (i == R.id.iv_has_regist) {
                    final String phone = bean.getPhone();
                    final String nick = bean.getName();
                    CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
                    builder.setMessage("");
                    builder.setTitle(App.getInstance().getString(R.string.isinvite));
                    builder.setPositiveButton(App.getInstance().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The invite is sent only after the user confirms; cancel just closes
                            // the dialog.
                            inviteNew(nick, phone);
                        }
                    });
                    builder.setNegativeButton(App.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        return myAddPhoneAdapter;
    }

    @Override
    public void loadMoreData(int page) {

    }

    @Override
    public boolean isSearchByEarchLetter() {
        return true;
    }

    @Override
    public void doSearchMission(Activity activity, String keyword) {
        // An empty keyword clears the list; a non-empty keyword that fails checkSearchRule does
        // nothing, so the previous results stay shown.
        if (TextUtils.isEmpty(keyword)) {
            clearResult();
        } else {
            if (ContactNameUitls.checkSearchRule(keyword)) {
                onSearch(keyword);
            }
        }
    }



    private void onSearch(String keyword) {
        List<SearchRecvObjectBean> allSearchResult = ContactNameUitls.searchAllNameFliterType(keyword, new String[]{SearchRecvObjectBean.TYPE_NEW_FRIEND});
        // A null or empty result clears the list and shows the empty view. Example: if "ab"
        // matches two new friends, the list holds those two members and the empty view is hidden.
        if (allSearchResult != null && allSearchResult.size() > 0) {
            List<RecentMember> contactsBeanList = new ArrayList<>();
            for (int i = 0; i < allSearchResult.size(); i++) {
                RecentMember contactsBean = ContactNameUitls.converSearchContactToRecntMenber(allSearchResult.get(i));
                contactsBeanList.add(contactsBean);
            }
            myAddPhoneList.clear();
            myAddPhoneList.addAll(contactsBeanList);
            myAddPhoneAdapter.notifyDataSetChanged();
            showEmpty(false);
        } else {
            myAddPhoneList.clear();
            myAddPhoneAdapter.notifyDataSetChanged();
            showEmpty(true);
        }
    }

    @Override
    public void clearResult() {
        // Besides the empty view requested by super, this also empties the displayed list.
        super.clearResult();
        myAddPhoneList.clear();
        myAddPhoneAdapter.notifyDataSetChanged();
        showEmpty(true);
    }


    private final ContactApi contactApi;

    private void inviteNew(String name, String phoneNum) {
        InviteNewRequest inviteNewRequest = createInviteNewRequest(phoneNum);
        MontLog.i(TAG, "InviteNewRequest:" + inviteNewRequest);
        // ContactApi receives only the name and phone number.
        contactApi.inviteNew(name, phoneNum);
    }

    /**
     * 邀请新人请求
     */
    private InviteNewRequest createInviteNewRequest(String phone) {

        String reqno = RandomNumberUtil.getRandomReqNo();
        // Seconds since the epoch as a string, e.g. 12345 ms gives "12". The sign is computed from
        // ufid, apptoken and that time.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, time);
        return new InviteNewRequest(reqno, time, ufid, acc, phone, sign);
    }

    @Override
    public void onDestroy() {
        // super unregisters this mission; the adapter holds its own EventBus registration, and the
        // null check covers the case where getAdapter never ran.
        super.onDestroy();
        if(myAddPhoneAdapter != null){
            myAddPhoneAdapter.unRegistEventBus();
        }
    }
}
