/*
 * Binds a mixed contact list to a RecyclerView: letter headers, a trailing count row, friend rows
 * with invite and delete controls, and choose-friend rows with invite buttons or checkboxes.
 * convert dispatches on each entity's item type to a binder. Each binder reads a Member's name,
 * phone, nickname and reg/invite flags, hands avatar and name display to ContactUiControler, and
 * wires click handlers. Delete taps, delete-selection taps and long presses are forwarded to
 * listeners the host sets. The delete-dot flag only affects rows bound after it is set, and
 * unRegistEventBus releases the controller's event-bus registration.
 */
package com.drarano.noticeking.ui.adapter.contact;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.controler.contact.ContactUiControler;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_friend;
import com.drarano.noticeking.ui.activity.contact.strategy.BaseProfileSendImMsgStrategy;
import com.drarano.noticeking.ui.view.clicklistener.OnInviteClickListener;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Count;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Letter;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友列表的适配器
 */
public class ReyclerMyFriendAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Receives taps on a row's delete button; it is checked for null before each call.
     */
    OnDeleteClcikListener mOnDeleteClcikListener;
    //删除小圆圈标识
    private boolean showDeleteDot;
    /**
     * Used for string resources, the invite confirmation dialog and starting the profile screen
     * for a result.
     */
    private Activity mActivity;
    //为空串时显示邀请按钮，否则显示选择框
    private String isSelected = "";
    //选中好友的集合
    private ArrayList<GroupMember> selectedList;
    //被选中的List<String>群成员
    private List<String> choosedMember;
    private int selectItem;
    //是否从群成员的添加
    private boolean isAddGroupMember;
    /**
     * Called when the invite button of a choose-friend row is tapped; the second constructor
     * leaves it null, in which case the tap does nothing.
     */
    private OnInviteClickListener inviteListener;
    /**
     * Created per adapter from the activity; it renders each row's avatar and name block and owns
     * an event-bus registration released by unRegistEventBus.
     */
    private ContactUiControler mContactUiControler;

    /**
     * Constructor for choose-friend mode: an empty isSelected gives invite buttons and any other
     * value gives checkboxes, selectedList marks members already picked, and choosedMember lists
     * phones shown as disabled.
     */
    public ReyclerMyFriendAdapter(BaseActivity activity, ArrayList<MultiItemEntity> list, ArrayList<GroupMember> selectedList, List<String> choosedMember, String isSelected, OnInviteClickListener inviteClickListener) {
        super(list);
        this.mActivity = activity;
        this.isSelected = isSelected;
        this.selectedList = selectedList;
        this.inviteListener = inviteClickListener;
        this.choosedMember = choosedMember;
        initItemType();
        mContactUiControler = new ContactUiControler(activity);
    }

    /**
     * Browse constructor: the selection lists stay null and isSelected stays empty, so
     * choose-friend rows show invite buttons rather than checkboxes.
     */
    public ReyclerMyFriendAdapter(BaseActivity activity, List<MultiItemEntity> list) {
        super(list);
        this.mActivity = activity;
        initItemType();
        mContactUiControler = new ContactUiControler(activity);
    }

    /**
     * Registers one layout per item-type code; convert switches on the same codes, so a new type
     * needs both an entry here and a case there.
     */
    private void initItemType() {

        addItemType(106, R.layout.layout_item_letter);
        addItemType(518, R.layout.layout_item_contacttitletag);
        addItemType(598, R.layout.layout_item_count);
        addItemType(157, R.layout.item_choose_friend);
        addItemType(186, R.layout.item_friend_scan_and_slide_delete);
        addItemType(0, R.layout.item_default_blank);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Resets any scroll offset that a recycled row still carries, so each bound row starts in
        // its resting position.
        helper.getConvertView().scrollTo(0, 0);
        switch (item.getItemType()) {
            //设置首字母
            case 106:
                setHeadLetter(helper, (Letter) item);
                break;
            //设置末尾联系人个数
            case 598:
                setLastContactNum(helper, (Count) item);
                break;
            //好友内容项  上下滑动和删除
            case 186:
                setScanFriendData(helper, (Member) item);
                break;
            //设置选择好友
            case 157:
                setChooseFriendData(helper, (Member) item);
                break;
            // Every other type lands here, including 0 and 518, which have layouts but no case, so
            // their views are left as inflated.
            default:
                setDefaultData(helper, item);
                break;
        }
    }

    private void setDefaultData(BaseViewHolder helper, MultiItemEntity item) {

    }

    /**
     * Binds a friend row: the label falls back from nickname to name to phone, the invite button
     * follows the reg and invite flags, and taps open the profile, delete the row or toggle its
     * delete selection.
     */
    private void setScanFriendData(final BaseViewHolder helper, final Member friendData) {
        final RelativeLayout rvItem = helper.getView(R.id.rv_item);
        View headAndNameView = helper.getView(R.id.layout_head_and_name);
        final TextView btnInVite = helper.getView(R.id.btn_invite);
        final ImageView ivCountDelete = helper.getView(R.id.iv_count_delete);
        helper.addOnClickListener(R.id.rv_item);
        rvItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnChildViewLongClickListener.onLongClick(helper, v, friendData);
                // Returning false leaves the long press unconsumed, so other long-click handling
                // can still run.
                return false;
            }
        });


        String name = friendData.getName();
        String phone = friendData.getPhone();


        // An empty name is replaced by the phone, so the label is blank only when both name and
        // phone are empty.
        if (StrUtil.isEmpty(name)) {
            name = phone;
        }
        final String fName = name;

        String icon = friendData.getIcon();
        String fnick = friendData.getFnick();
        // A non-empty nickname takes priority over the name-or-phone fallback.
        if (StrUtil.isEmpty(fnick)) {
            mContactUiControler.bindHeandiconAndNameLayout(headAndNameView, icon, fName, phone, true);
        } else {
            mContactUiControler.bindHeandiconAndNameLayout(headAndNameView, icon, fnick, phone, true);
        }

        String reg = friendData.getReg();//是否注册
        String invite = friendData.getInvite();//是否邀请

        // The invite button shows only when reg is exactly "1"; null, empty or any other value
        // hides it.
        if (StrUtil.isEmpty(reg) || !"1".equals(reg)) {
            btnInVite.setVisibility(View.GONE);
        } else {
            btnInVite.setVisibility(View.VISIBLE);
            // An empty invite flag or "1" gives the active invite button; any other value gives
            // the disabled "invited" state.
            if (StrUtil.isEmpty(invite) || "1".equals(invite)) {
                //未邀请
                btnInVite.setText(mActivity.getString(R.string.invite));
                btnInVite.setBackgroundResource(R.drawable.shape_login_btn);
                btnInVite.setOnClickListener(new View.OnClickListener() {
                    //点击邀请
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation first; only the positive button calls
                        // ContactApi.inviteNew, and it sends the member's raw name and phone, not
                        // the fallback label.
                        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
                        builder.setTitle(mActivity.getString(R.string.isinvite));

                        builder.setPositiveButton(mActivity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ContactApi friendApi = new ContactApi(mActivity);
                                friendApi.inviteNew(friendData.getName(), friendData.getPhone());
                            }
                        });

                        builder.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    }
                });
            } else {
                //已邀请
                btnInVite.setText(mActivity.getString(R.string.invited));
                btnInVite.setBackgroundResource(R.drawable.shape_login_btn_unclickable);
                // Clears a listener left from when this recycled view showed an uninvited member,
                // so an invited row cannot reopen the dialog.
                btnInVite.setOnClickListener(null);
            }
        }
        // Starts the friend profile for a result under REQUEST_CHANGE_NICK_NAME, passing the
        // account, the phone, the nickname or else the name, and the row position.
        rvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //好友联系人点击
                Intent intent = new Intent();
                intent.setClass(mActivity, ProfileActivity_friend.class);
                intent.putExtra("acc", friendData.getAcc());
                intent.putExtra("phoneTemp", friendData.getPhone());
                String fnickOrNull = friendData.getFnick();
                if (StrUtil.isEmpty(fnickOrNull)) {
                    intent.putExtra("nameTemp", friendData.getName());
                } else {
                    intent.putExtra("nameTemp", fnickOrNull);
                }
                // Position is read at tap time, not at bind time, and sent as a string; for
                // example, position 4 is sent as "4".
                intent.putExtra("key_position", helper.getLayoutPosition() + "");
                mActivity.startActivityForResult(intent, BaseProfileSendImMsgStrategy.REQUEST_CHANGE_NICK_NAME);
            }
        });

        helper.addOnClickListener(R.id.tv_delete);
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {//删除点击事件
            @Override
            public void onClick(View v) {
                getData();
                if (mOnDeleteClcikListener != null) {
                    // Passes the position current at tap time along with the member.
                    mOnDeleteClcikListener.onDelete(helper, helper.getLayoutPosition(), friendData);
                }
            }
        });
        //删除小圆圈
        if (showDeleteDot) {
            ivCountDelete.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.iv_count_delete);
        } else {
            //不出现删除图片
            ivCountDelete.setVisibility(View.GONE);
        }

        //改变按钮图片
        if (showDeleteDot) {
            // The image and selected state are set both ways from isSelectToDelete, so a recycled
            // view never keeps another row's check.
            if (friendData.isSelectToDelete()) {
                ivCountDelete.setImageResource(R.drawable.queding);
                ivCountDelete.setSelected(true);
            } else {
                ivCountDelete.setImageResource(R.drawable.circle_icon);
                ivCountDelete.setSelected(false);
            }
        }

        // Forwards a tap on the selection dot with the tap-time position; the image changes only
        // when the row is rebound after the member's isSelectToDelete changes.
        ivCountDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteSelectClickListener != null) {
                    mOnDeleteSelectClickListener.onSelect(v, helper.getLayoutPosition(), friendData);
                }
            }
        });

    }

    private void setLastContactNum(BaseViewHolder helper, Count item) {
        // Appends the localized friend_number suffix to the count text; a count text of "12" shows
        // as "12" followed by that suffix.
        helper.setText(R.id.layout_item_count_tv, item.getText() + mActivity.getString(R.string.friend_number));
    }

    private void setHeadLetter(BaseViewHolder helper, Letter item) {
        helper.setText(R.id.layout_item_letter_tv, item.getText());
    }

    /**
     * Binds a choose-friend row; the label uses the same nickname, name and phone fallback as
     * friend rows, and isSelected decides between invite buttons and a checkbox.
     */
    private void setChooseFriendData(BaseViewHolder helper, final Member item) {
        String name = item.getName();
        String phone = item.getPhone();
        String icon = item.getIcon();
        if (StrUtil.isEmpty(name)) {
            name = phone;
        }
        String fnick = item.getFnick();

        View headAndNameView = helper.getView(R.id.layout_head_and_name);
        if (StrUtil.isEmpty(fnick)) {
            helper.setText(R.id.child_name, name);
            mContactUiControler.bindHeandiconAndNameLayout(headAndNameView, icon, name, phone, true);
        } else {
            helper.setText(R.id.child_name, fnick);
            mContactUiControler.bindHeandiconAndNameLayout(headAndNameView, icon, fnick, phone, true);
        }
        final ImageView ivSelected = helper.getView(R.id.iv_selected);

        // This is an exact empty-string check, so a null isSelected takes the checkbox branch.
        if ("".equals(isSelected)) {
            String reg = item.getReg();
            String invite = item.getInvite();
            if (StrUtil.isEmpty(reg) || !"1".equals(reg)) {
                helper.setVisible(R.id.btn_invite, false);
            } else {
                helper.setVisible(R.id.btn_invite, true);
                if (StrUtil.isEmpty(invite) || "1".equals(invite)) {
                    helper.setText(R.id.btn_invite, mActivity.getString(R.string.invite));
                    helper.setBackgroundRes(R.id.btn_invite, R.drawable.shape_login_btn);
                    ((TextView) helper.getView(R.id.btn_invite)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns early when no invite listener was given, as with the browse
                            // constructor.
                            if (inviteListener == null) return;
                            inviteListener.onInviteClick(v);
                        }
                    });
                } else {
                    helper.setText(R.id.btn_invite, mActivity.getString(R.string.invited));
                    helper.setBackgroundRes(R.id.btn_invite, R.drawable.shape_login_btn_unclickable);
                }
            }
        } else {
            helper.setVisible(R.id.btn_invite, false);
            // A phone found in choosedMember gets the disabled icon and skips matching against
            // selectedList.
            if (choosedMember != null && choosedMember.size() > 0 && choosedMember.indexOf(phone) != -1) {
                //禁用的成员
                helper.setImageResource(R.id.iv_selected, R.drawable.circle_no);
            } else {
                // Reset to unchecked first, so a recycled view does not keep a previous row's
                // check.
                ivSelected.setImageResource(R.drawable.circle_icon);
                ivSelected.setSelected(false);
                if (selectedList != null && selectedList.size() > 0) {
                    for (GroupMember groupMember : selectedList) {
                        // Matches a selected GroupMember whose targetid equals this phone,
                        // ignoring entries of type "5"; every entry is scanned and any match
                        // checks the box.
                        if (!groupMember.getType().equals("5") && groupMember.getTargetid().equals(item.getPhone())) {
                            ivSelected.setImageResource(R.drawable.queding);
                            ivSelected.setSelected(true);
                        }
                    }
                }
            }
            ivSelected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards to the controller so it stops receiving events once this adapter is no longer used.
     */
    public void unRegistEventBus() {
        if (mContactUiControler != null) {
            mContactUiControler.unRegistEventBus();
        }
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public void isAddGroupMember(boolean isAddGroupMember) {
        this.isAddGroupMember = isAddGroupMember;
    }


    public void setOnDeleteClcikListener(OnDeleteClcikListener onDeleteClcikListener) {
        this.mOnDeleteClcikListener = onDeleteClcikListener;
    }

    /**
     * Only rows bound afterwards reflect the new value; rows already on screen keep their dot
     * state until they are rebound.
     */
    public void setDisplayDelBtn(boolean showDeleteDot) {
        this.showDeleteDot = showDeleteDot;
    }

    OnChildViewLongClickListener mOnChildViewLongClickListener;

    public void setOnChildViewLongClickListener(OnChildViewLongClickListener onChildViewLongClickListener) {
        this.mOnChildViewLongClickListener = onChildViewLongClickListener;
    }

    OnDeleteSelectClickListener mOnDeleteSelectClickListener;

    public void setOnDeleteSelectClickListener(OnDeleteSelectClickListener onDeleteSelectClickListener) {
        this.mOnDeleteSelectClickListener = onDeleteSelectClickListener;

    }

    /**
     * Host callback for taps on a row's selection dot while delete dots are shown.
     */
    public interface OnDeleteSelectClickListener {
        void onSelect(View view, int position, Member member);
    }

    /**
     * Host callback for long presses on a friend row, given the holder, the pressed view and its
     * member.
     */
    public interface OnChildViewLongClickListener {
        void onLongClick(BaseViewHolder baseViewHolder, View view, Member member);
    }

    /**
     * Host callback from a row's delete button, given the tap-time position and the row's entity.
     */
    public interface OnDeleteClcikListener {
        void onDelete(BaseViewHolder helper, int position, MultiItemEntity data);
    }


}
